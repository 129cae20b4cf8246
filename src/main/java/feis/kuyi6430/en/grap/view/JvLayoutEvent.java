/*
 * Wraps LinearLayout so each of its four event hooks can be taken over by an optional callback set
 * through the overloaded 设置触摸事件监听器, chosen by the callback's type. The callback's int result
 * decides the hook: 0 makes it return false and 1 makes it return true. Any other value, like an
 * absent callback, falls through to LinearLayout's own handling.
 */
package feis.kuyi6430.en.grap.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class JvLayoutEvent extends LinearLayout{

	public JvLayoutEvent(Context ctx){
		super(ctx);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With 0 or 1 the default dispatch is skipped, so children do not get the event from it.
		if(分发!=null){
			int v=分发.分发(ev);
			if(v==0)
				return false;
			else if(v==1)
				return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(拦截!=null){
			int v=拦截.拦截(ev);
			if(v==0)
				return false;
			else if(v==1)
				return true;
		}
		return super.onInterceptTouchEvent(ev);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(响应!=null){
			int v=响应.响应(ev);
			if(v==0)
				return false;
			else if(v==1)
				return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(按键!=null){
			int v=按键.按键(event);
			if(v==0)
				return false;
			else if(v==1)
				return true;
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	private 触摸分发监听器 分发;
	private 触摸拦截监听器 拦截;
	private 触摸响应监听器 响应;
	private 触摸按键监听器 按键;

	public static interface 触摸分发监听器{
		public int 分发(MotionEvent e);
	}public static interface 触摸拦截监听器{
		public int 拦截(MotionEvent e);
	}public static interface 触摸响应监听器{
		public int 响应(MotionEvent e);
	}public static interface 触摸按键监听器{
		public int 按键(KeyEvent e);
	}

	/**
	 * Each overload fills only the slot for its callback type, leaving the other three as they
	 * were.
	 */
	public void 设置触摸事件监听器(触摸分发监听器 l){
		this.分发=l;
	}
	public void 设置触摸事件监听器(触摸拦截监听器 l){
		this.拦截=l;
	}
	public void 设置触摸事件监听器(触摸响应监听器 l){
		this.响应=l;
	}
	public void 设置触摸事件监听器(触摸按键监听器 l){
		this.按键=l;
	}
}
