package feis.kuyi6430.en.grap;

import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drag-to-move shared by the popups: dragging the handle view moves the window by the finger's
 * travel from where it was at touch-down (mirrored for a right or bottom gravity, whose offsets
 * count from that edge). Each extra argument is matched by type, so one object may act as several
 * listeners: a View.OnTouchListener sees every event first and consumes it by returning true,
 * a click and a long click come from taps on the handle, and the moved listeners get the new
 * position after every step. With a delay, the window only moves once the press has lasted that
 * many milliseconds.
 */
abstract class JvPopupMover extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener{
	final View view;
	final int delay;
	final GestureDetector detector;
	View.OnClickListener click;
	View.OnLongClickListener longClick;
	View.OnTouchListener touch;
	JvPopup.OnPopupMovedListener moved;
	JwPopup.OnPopupMovedListener movedF;
	int lastX,lastY,paramX,paramY;

	JvPopupMover(View p,int delay,Object... v){
		this.view=p;
		this.delay=delay;
		for(Object o:v){
			if(o instanceof View.OnClickListener)click=(View.OnClickListener)o;
			if(o instanceof View.OnLongClickListener)longClick=(View.OnLongClickListener)o;
			if(o instanceof View.OnTouchListener)touch=(View.OnTouchListener)o;
			if(o instanceof JvPopup.OnPopupMovedListener)moved=(JvPopup.OnPopupMovedListener)o;
			if(o instanceof JwPopup.OnPopupMovedListener)movedF=(JwPopup.OnPopupMovedListener)o;
		}
		detector=new GestureDetector(p.getContext(),this);
		// A long press would end the drag, so it is only watched for when someone listens.
		detector.setIsLongpressEnabled(longClick!=null);
		p.setOnTouchListener(this);
	}
	abstract int getX();
	abstract int getY();
	abstract int getGravity();
	abstract void moveTo(int x,int y);

	@Override
	public boolean onTouch(View v,MotionEvent e){
		if(touch!=null&&touch.onTouch(v,e))return true;
		return detector.onTouchEvent(e);
	}
	@Override
	public boolean onDown(MotionEvent p){
		lastX=(int)p.getRawX();
		lastY=(int)p.getRawY();
		paramX=getX();
		paramY=getY();
		return true;
	}
	@Override
	public boolean onSingleTapUp(MotionEvent p){
		if(click!=null)click.onClick(view);
		return true;
	}
	@Override
	public boolean onScroll(MotionEvent down,MotionEvent event,float dx,float dy){
		if(event.getEventTime()-event.getDownTime()<delay)return false;
		int g=getGravity();
		int x=paramX+((g&Gravity.HORIZONTAL_GRAVITY_MASK)==Gravity.RIGHT?-1:1)*((int)event.getRawX()-lastX);
		int y=paramY+((g&Gravity.VERTICAL_GRAVITY_MASK)==Gravity.BOTTOM?-1:1)*((int)event.getRawY()-lastY);
		moveTo(x,y);
		if(moved!=null)moved.onMove(x,y);
		if(movedF!=null)movedF.onMove(x,y);
		return true;
	}
	@Override
	public void onLongPress(MotionEvent p){
		if(longClick!=null)longClick.onLongClick(view);
	}
}
