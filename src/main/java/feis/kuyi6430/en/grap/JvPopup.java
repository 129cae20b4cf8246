package feis.kuyi6430.en.grap;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Floating window added through the WindowManager. Setting its content shows it; dismiss removes
 * it. Window types and flags are given by Chinese name (getType, getFlag); position is an offset
 * from the gravity's edge.
 */
public class JvPopup{
	private static final List<String> TYPE_NAMES=Arrays.asList("电话","系统警告","优先电话","系统错误");
	private static final int[] TYPES={WindowManager.LayoutParams.TYPE_PHONE,WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
		WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,WindowManager.LayoutParams.TYPE_SYSTEM_ERROR};
	private static final List<String> FLAG_NAMES=Arrays.asList("取消触摸模型","不可触摸","不可聚焦","全屏");
	private static final int[] FLAGS={WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN};

	Context ctx;
	WindowManager wm;
	WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
	View view;
	boolean showing;

	public JvPopup(Context c){
		this(c,null);
	}
	public JvPopup(Context c,String type){
		ctx=c;
		wm=(WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
		lp.type=getType(type);
		lp.format=PixelFormat.TRANSLUCENT;
		lp.width=lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity=Gravity.CENTER;
		lp.flags=getFlag("不可聚焦");
	}
	/**
	 * From Android 8 apps may only add the overlay type, so every name gives that there; an
	 * unknown name does too.
	 */
	public static int getType(String name){
		int i=TYPE_NAMES.indexOf(name);
		return Build.VERSION.SDK_INT>=26||i<0?JoPopup.getUsableType():TYPES[i];
	}
	/** 0 for an unknown name. */
	public static int getFlag(String name){
		int i=FLAG_NAMES.indexOf(name);
		return i<0?0:FLAGS[i];
	}
	public static int getGravity(String name){
		return GUI.getGravity(name);
	}
	public void setGravity(String name){
		lp.gravity=getGravity(name);
		update();
	}
	public void setPosition(int x,int y){
		lp.x=x;
		lp.y=y;
		update();
	}
	/**
	 * An editable window takes focus, so its text fields get input. The two-argument forms leave
	 * a showing window as it is when update is false; the change then applies at the next show or
	 * update.
	 */
	public void setEditable(boolean editable){
		setEditable(editable,true);
	}
	public void setEditable(boolean editable,boolean update){
		setFlag(getFlag("不可聚焦"),!editable,update);
	}
	public void setFullScreen(boolean full){
		setFlag(getFlag("全屏"),full,true);
	}
	public void setTouchDisable(boolean disable){
		setFlag(getFlag("不可触摸"),disable,true);
	}
	public void addFlag(int flag){
		setFlag(flag,true,true);
	}
	public void addFlag(String name,boolean update){
		setFlag(getFlag(name),true,update);
	}
	private void setFlag(int flag,boolean on,boolean update){
		lp.flags=on?lp.flags|flag:lp.flags&~flag;
		if(update)update();
	}
	public void update(){
		if(showing)wm.updateViewLayout(view,lp);
	}
	public void setContentView(View v){
		dismiss();
		//the content sits in a holder, as a PopupWindow's does, so it can be animated like any child view;
		//a LinearLayout, as the callers give their content LinearLayout params (none: it fills the holder)
		view=new Holder(ctx);
		((LinearLayout)view).addView(v,v.getLayoutParams()!=null?v.getLayoutParams():new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		wm.addView(view,lp);
		showing=true;
	}
	/**
	 * Shows v over a full-screen dimmed base; tapping the base closes the window.
	 */
	public void setBaseView(View v){
		FrameLayout base=new FrameLayout(ctx);
		base.setBackgroundColor(0x80000000);
		base.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View p){
					dismiss();
				}
			});
		base.addView(v,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,lp.gravity));
		lp.width=lp.height=ViewGroup.LayoutParams.MATCH_PARENT;
		base.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(base);
	}
	public void dismiss(){
		if(showing){
			wm.removeView(view);
			((LinearLayout)view).removeAllViews();
		}
		showing=false;
	}
	public boolean isDismiss(){
		return !showing;
	}
	public void setMovePopupView(View p,Object... v){
		new JvPopupMover(p,0,v){
			@Override
			int getX(){
				return lp.x;
			}
			@Override
			int getY(){
				return lp.y;
			}
			@Override
			int getGravity(){
				return lp.gravity;
			}
			@Override
			void moveTo(int x,int y){
				setPosition(x,y);
			}
		};
	}
	/**
	 * Measures its one child as a PopupWindow's FrameLayout decor does: once, within the window's
	 * size. A plain LinearLayout measures a match-parent child again at its own exact height, and
	 * the child's match-parent children then take all of that.
	 */
	static class Holder extends LinearLayout{
		Holder(Context c){
			super(c);
		}
		@Override
		protected void onMeasure(int w,int h){
			super.onMeasure(w,h);
			View c=getChildAt(0);
			if(c==null)return;//dismissed
			MarginLayoutParams m=(MarginLayoutParams)c.getLayoutParams();
			measureChildWithMargins(c,w,0,h,0);
			setMeasuredDimension(resolveSize(c.getMeasuredWidth()+m.leftMargin+m.rightMargin,w),
				resolveSize(c.getMeasuredHeight()+m.topMargin+m.bottomMargin,h));
		}
	}
	public interface OnPopupMovedListener{
		void onMove(int x,int y);
	}
}
