package feis.kuyi6430.en.grap;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
Popup的扩展类
*/
public class JaPopup extends JwPopup
{
	
	View decor;
	/**
	 * Defaults used when the popup is shown: sized to content; JwPopup starts it centered with no
	 * offset.
	 */
	int w=ViewGroup.LayoutParams.WRAP_CONTENT,h=ViewGroup.LayoutParams.WRAP_CONTENT;
	
	public JaPopup(View decor){
		super(decor.getContext());
		this.decor=decor;
		setWidth(w);
		setHeight(h);
		setFocusable(false);
	}
	/**
	 * Without a decor view, setContentView(View) sets the content but does not show the popup.
	 */
	public JaPopup(){
		super(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	/**
	 * Only stores x; a showing popup stays where it is until the next setPosition or show.
	 */
	public void setX(int p){
		x=p;
	}
	public void setGravity(int g){
		gravity=g;
	}
	public void setGravity(String s){
		gravity=JvPopup.getGravity(s);
	}
	public void setParent(View decor){
		this.decor=decor;
	}
	public void setEditable(boolean p){
		setFocusable(p);
		setDismissLock(p);
		setTouchable(p);
	}
	public void setBackkeyDismiss(boolean p){
		setFocusable(p);
		setBackgroundDrawable(p?new BitmapDrawable():null);
	}
	public void setInputAdjustLayout(boolean p){
		setSoftInputMode(p?WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE:WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}
	/**
	 * Position is stored first so the show inside setContentView uses it.
	 */
	public void setContentView(View parent,View p,int x,int y){
		setPosition(x,y);
		setContentView(parent,p);
	}
	public void setContentView(View parent,View p){
		decor=parent;
		setContentView(p);
	}
	@Override
	public void setContentView(View p){
		super.setContentView(p);
		if(decor!=null){
			super.showAtLocation(decor,gravity,x,y);
		}
	}
	@Override
	public void dismiss(){
		if(isShowing()){
			super.dismiss();
		}
	}
	/**
	 * Each extra argument is matched by type; one object may act as move, click and long-click
	 * listener at once.
	 */
	public <T> void setMovePopupView(View p,T... v){
		setMovePopupView(0,p,v);
	}
}
