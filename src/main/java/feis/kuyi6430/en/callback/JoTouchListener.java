/*
 * Gesture listener turning drags into setPosition calls and single taps into clicks on the stored
 * view; onDown must run first to save the start points. setPosition is empty here, so drags only
 * move something where it is overridden.
 */
package feis.kuyi6430.en.callback;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class JoTouchListener implements GestureDetector.OnGestureListener
{
	View.OnClickListener lis;
	int lastX;
	int lastY;
	int paramX;
	int paramY;
	View me;
	public JoTouchListener(){}
	public JoTouchListener(View v,View.OnClickListener lis){
		this.lis=lis;
		me=v;
	}
	public void setPosition(int x,int y){}
	public boolean onDown(MotionEvent e){
		lastX=(int) e.getRawX();
		lastY=(int) e.getRawY();
		paramX=(int) e.getX();
		paramY=(int) e.getY();
		return true;}
	public boolean onScroll(MotionEvent e1,MotionEvent e2,float dx,float dy){
		// For example, down at raw (100,200) and local (10,20), then a scroll to raw (130,190),
		// gives setPosition(40,10).
		int nx=((int) e2.getRawX())-lastX;
		int ny=((int) e2.getRawY())-lastY;
		setPosition(nx+paramX,ny+paramY);
		return true;
	}
	public boolean onFling(MotionEvent e1,MotionEvent e2,float ax,float ay){return false;};
	public boolean onSingleTapUp(MotionEvent e){
		if(lis!=null){
			lis.onClick(me);
		};
		return true;
	}
	public void onShowPress(MotionEvent e){}
	public void onLongPress(MotionEvent e){}
}
