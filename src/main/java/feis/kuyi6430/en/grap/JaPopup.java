/*
 * Extends JwPopup into a popup anchored to a parent view, movable while shown and draggable by a
 * handle view. The anchor decor plus the inherited x, y and gravity decide where showAtLocation
 * places it, and setting content shows it once an anchor exists. setMovePopupView feeds the
 * handle's touches to a GestureDetector whose listener moves the popup through setPosition and
 * forwards taps and long presses.
 */
package feis.kuyi6430.en.grap;

import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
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
	JvPopup.OnPopupMovedListener moveListener;
	
	public JaPopup(View decor){
		super(decor.getContext());
		this.decor=decor;
		setWidth(w);
		setHeight(h);
		setFocusable(false);
	}
	/**
	 * Leaves decor null, so nothing shows until an anchor is given through setParent or
	 * setContentView with a parent.
	 */
	public JaPopup(){
		super(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	public void setX(int p){
		x=p;
	}
	@Override
	public int getY(){
		return y;
	}
	public void setGravity(int g){
		gravity=g;
	}
	public void setGravity(String s){
		gravity=JvPopup.getGravity(s);
	}
	/**
	 * Stores the offset for the next show and moves an already shown popup at once through update.
	 */
	public void setPosition(int x,int y){
		this.x=x;
		this.y=y;
		if(isShowing()){
			update(x,y,-1,-1);
		}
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
	public void setContentView(View parent,View p,int x,int y){
		setPosition(x,y);
		setContentView(parent,p);
	}
	public void setContentView(View parent,View p){
		decor=parent;
		setContentView(p);
	}
	/**
	 * With an anchor set, every call shows the popup at the current gravity and offset right after
	 * the content is replaced.
	 */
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
	public void setMovePopupView(View p){
		// The cast makes the varargs array hold one null element instead of being a null array, so
		// the loops see length 1 and match no listener.
		setMovePopupView(p,(Object)null);
	}
	/**
	 * Extra arguments may be move, click or long-click listeners; one object implementing several
	 * fills each matching slot, and a later one of a kind replaces an earlier one.
	 */
	public <T> void setMovePopupView(View p,T... v){
		for(int i=0;i<v.length;i++){
			if(v[i] instanceof JvPopup.OnPopupMovedListener){
				moveListener=(JvPopup.OnPopupMovedListener)v[i];
			}
		}
		GestureDetector detector=new GestureDetector(p.getContext(),new FWTouchListener(p,v));
		p.setOnTouchListener(new GestureTouchListener(detector));
	}
	private class FWTouchListener implements GestureDetector.OnGestureListener{
		
		View view;
		int lastX,lastY,paramX,paramY;
		View.OnClickListener click;
		View.OnLongClickListener longClick;
		
		public FWTouchListener(){
			super();
		}
		public <T> FWTouchListener(View p,T... v){
			super();
			this.view=p;
			for(int i=0;i<v.length;i++){
				if(v[i] instanceof View.OnClickListener){
					click=(View.OnClickListener)v[i];
				}
				if(v[i] instanceof View.OnLongClickListener){
					longClick=(View.OnLongClickListener)v[i];
				}
			}
		}
		public <T> void setOnListener(T v){
			if(v instanceof View.OnClickListener){
				click=(View.OnClickListener)v;
			}
			if(v instanceof View.OnLongClickListener){
				longClick=(View.OnLongClickListener)v;
			}
		}
		/**
		 * Records the raw finger position and the popup offset; returning true keeps the detector
		 * reporting the rest of the gesture.
		 */
		@Override
		public boolean onDown(MotionEvent p){
			lastX=(int)p.getRawX();
			lastY=(int)p.getRawY();
			paramX=x;
			paramY=y;
			return true;
		}
		@Override
		public boolean onSingleTapUp(MotionEvent p){
			if(click!=null){
				click.onClick(view);
			}
			return true;
		}
		/**
		 * New offset is the touch-down offset plus raw finger travel: down at (100,200) with the
		 * popup at (10,20), finger now at (130,180) gives setPosition(40,0). Raw coordinates stay
		 * steady while the popup moves under the finger.
		 */
		@Override
		public boolean onScroll(MotionEvent down,MotionEvent event,float x,float y){
			int dx=(int)event.getRawX()-lastX,dy=(int)event.getRawY()-lastY;
			int xx=dx+paramX;
			int yy=dy+paramY;
			setPosition(xx,yy);
			return true;
		}
		@Override
		public void onShowPress(MotionEvent p){}
		@Override
		public boolean onFling(MotionEvent start,MotionEvent end,float vx,float vy){
			return false;
		}
		@Override
		public void onLongPress(MotionEvent p){
			if(longClick!=null){
				longClick.onLongClick(view);
			}
		}
	}
	class GestureTouchListener implements View.OnTouchListener{
		
		private final GestureDetector gestureDetector;
		
		GestureTouchListener(GestureDetector detector){
			gestureDetector=detector;
		}
		@Override
		public boolean onTouch(View v,MotionEvent event){
			return gestureDetector.onTouchEvent(event);
		}
	}	
}
