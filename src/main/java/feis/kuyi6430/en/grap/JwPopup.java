package feis.kuyi6430.en.grap;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that remembers where it was shown, can be dragged by a handle view (see
 * JvPopupMover), and can refuse the dismissals its own window makes on a back key or an outside
 * touch. dismiss and finish from code always close it.
 */
public class JwPopup extends PopupWindow{
	int x,y,gravity=Gravity.CENTER;
	boolean dismissLock;
	View moveView;

	public JwPopup(){
		super();
	}
	public JwPopup(int w,int h){
		super(w,h);
	}
	public JwPopup(Context c){
		super(c);
	}
	public void setWindowType(int type){
		setWindowLayoutType(type);
	}
	public void setDismissLock(boolean lock){
		dismissLock=lock;
	}
	public void finish(){
		dismiss();
	}
	@Override
	public void dismiss(){
		if(dismissLock&&byOwnWindow())return;
		super.dismiss();
	}
	/**
	 * The popup's own window calls dismiss for a back key or an outside touch: true when the first
	 * caller outside the dismiss overrides is PopupWindow's decor view.
	 */
	private static boolean byOwnWindow(){
		for(StackTraceElement e:new Throwable().getStackTrace()){
			if(!e.getMethodName().equals("dismiss")&&!e.getMethodName().equals("byOwnWindow")){
				return e.getClassName().startsWith(PopupWindow.class.getName()+"$");
			}
		}
		return false;
	}
	@Override
	public void showAtLocation(View parent,int gravity,int x,int y){
		this.gravity=gravity;
		this.x=x;
		this.y=y;
		super.showAtLocation(parent,gravity,x,y);
	}
	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}
	/** Moves at once while showing; otherwise x and y wait for the next show. */
	public void setPosition(int x,int y){
		this.x=x;
		this.y=y;
		if(isShowing())update(x,y,-1,-1);
	}
	public void setHideNavigationBar(boolean hide){
		View v=getContentView();
		if(v!=null)v.setSystemUiVisibility(hide?View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY:0);
	}
	public void setMovePopupView(View p){
		setMovePopupView(0,p);
	}
	/**
	 * delay: milliseconds the handle must be held before it drags the window. The extras are the
	 * listeners JvPopupMover takes, among them this class's OnPopupMovedListener.
	 */
	public void setMovePopupView(int delay,View p,Object... v){
		moveView=p;
		new JvPopupMover(p,delay,v){
			@Override
			int getX(){
				return x;
			}
			@Override
			int getY(){
				return y;
			}
			@Override
			int getGravity(){
				return gravity;
			}
			@Override
			void moveTo(int x,int y){
				setPosition(x,y);
			}
		};
	}
	/** Drops the handle set last. */
	public void removeMovePopupView(){
		if(moveView!=null)moveView.setOnTouchListener(null);
		moveView=null;
	}
	public interface OnPopupMovedListener{
		void onMove(float x,float y);
	}
}
