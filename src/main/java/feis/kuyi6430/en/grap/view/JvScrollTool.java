/*
 * Reports the scroll state of a ScrollView or HorizontalScrollView through one callback. The touch
 * listener reports START on each touch event and UP on lift, then posts to the handler after 10
 * ms. The handler compares the position with the last one seen and reports SCROLLING and polls
 * again every 10 ms while it keeps changing, then a single END once it stops. lastScrollX,
 * lastScrollY and handler are shared by all inner classes, so one instance tracks one view at a
 * time.
 */
package feis.kuyi6430.en.grap.view;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

public class JvScrollTool{

	private Handler handler;
	int lastScrollY=0;
	int lastScrollX=0;
	public final static int ACTION_START=0;
	public final static int ACTION_UP=1;
	public final static int ACTION_SCROLLING=2;
	/**
	 * Passed when polling finds the position unchanged since the last check.
	 */
	public final static int ACTION_END=-1;

	public interface OnScrollListener{
		/**
		 * x and y are the current scroll offsets; cx and cy are child size minus view size, the
		 * furthest offsets scrolling can reach (negative when the child is smaller).
		 */
		void onScroll(int action,int x,int y,int cx,int cy);
	}

	public void setOnScrollListener(final ScrollView scrollView,final OnScrollListener onScrollListener){
		// The first child is the scrolled content; it must exist, since the listener and handler
		// read its size on every event.
		final View child=scrollView.getChildAt(0);
		scrollView.setClickable(true);
		// Replaces the shared handler; touch listeners from an earlier call post to whichever
		// handler was set last.
		handler=new VerticalScrollHandler(scrollView,child,onScrollListener);
		scrollView.setOnTouchListener(new VerticalTouchListener(child,scrollView,onScrollListener));
	}

	public void setOnScrollListener(final HorizontalScrollView scrollView,final OnScrollListener onScrollListener){
		final View child=scrollView.getChildAt(0);
		scrollView.setClickable(true);
		handler=new HorizontalScrollHandler(scrollView,child,onScrollListener);
		scrollView.setOnTouchListener(new HorizontalTouchListener(child,scrollView,onScrollListener));
	}

	class VerticalScrollHandler extends Handler{
		private final ScrollView scrollView;
		private final View child;
		private final OnScrollListener listener;
		VerticalScrollHandler(ScrollView scrollView,View child,OnScrollListener listener){
			super();
			this.scrollView=scrollView;
			this.child=child;
			this.listener=listener;
		}
		@Override
		public void handleMessage(Message msg){
			int scrollY=this.scrollView.getScrollY();
			int scrollX=this.scrollView.getScrollX();
			int vx=this.child.getWidth()-this.scrollView.getWidth();
			int vy=this.child.getHeight()-this.scrollView.getHeight();
			// A position unchanged for 10 ms counts as stopped: END is reported once and polling
			// ends. Otherwise the new position is saved and another check is queued.
			if(lastScrollY==scrollY&&lastScrollX==scrollX){
				this.listener.onScroll(ACTION_END,scrollX,scrollY,vx,vy);
			}else{
				lastScrollY=scrollY;
				lastScrollX=scrollX;
				this.listener.onScroll(ACTION_SCROLLING,scrollX,scrollY,vx,vy);
				handler.sendMessageDelayed(handler.obtainMessage(),10);
			}
		}
	}

	class VerticalTouchListener implements View.OnTouchListener{
		private final View child;
		private final ScrollView scrollView;
		private final OnScrollListener listener;
		VerticalTouchListener(View child,ScrollView scrollView,OnScrollListener listener){
			super();
			this.child=child;
			this.scrollView=scrollView;
			this.listener=listener;
		}
		@Override
		public boolean onTouch(View v,MotionEvent ev){
			int vx=this.child.getWidth()-this.scrollView.getWidth();
			int vy=this.child.getHeight()-this.scrollView.getHeight();
			// Runs for every touch event, moves included, and saves the current offsets as the
			// baseline the handler compares against.
			this.listener.onScroll(ACTION_START,lastScrollX=this.scrollView.getScrollX(),lastScrollY=this.scrollView.getScrollY(),vx,vy);
			switch(ev.getAction()){
				case MotionEvent.ACTION_UP:
					this.listener.onScroll(ACTION_UP,lastScrollX=this.scrollView.getScrollX(),lastScrollY=this.scrollView.getScrollY(),vx,vy);
					// Polling starts after lift, so a fling that keeps moving yields SCROLLING and
					// finally END, while a lift with no further movement yields END on the first
					// check.
					handler.sendMessageDelayed(handler.obtainMessage(),10);
					break;
			}
			// Returning false leaves the event to the scroll view, so it still scrolls.
			return false;
		}
	}

	class HorizontalTouchListener implements View.OnTouchListener{
		private final View child;
		private final HorizontalScrollView scrollView;
		private final OnScrollListener listener;
		HorizontalTouchListener(View child,HorizontalScrollView scrollView,OnScrollListener listener){
			super();
			this.child=child;
			this.scrollView=scrollView;
			this.listener=listener;
		}
		@Override
		public boolean onTouch(View v,MotionEvent ev){
			int vx=this.child.getWidth()-this.scrollView.getWidth();
			int vy=this.child.getHeight()-this.scrollView.getHeight();
			// Same flow as VerticalTouchListener: START on every event, then UP and a 10 ms poll
			// on lift, with the event left unconsumed.
			this.listener.onScroll(ACTION_START,lastScrollX=this.scrollView.getScrollX(),lastScrollY=this.scrollView.getScrollY(),vx,vy);
			switch(ev.getAction()){
				case MotionEvent.ACTION_UP:
					this.listener.onScroll(ACTION_UP,lastScrollX=this.scrollView.getScrollX(),lastScrollY=this.scrollView.getScrollY(),vx,vy);
					handler.sendMessageDelayed(handler.obtainMessage(),10);
					break;
			}
			return false;
		}
	}
	class HorizontalScrollHandler extends Handler{
		private final HorizontalScrollView scrollView;
		private final View child;
		private final OnScrollListener listener;
		HorizontalScrollHandler(HorizontalScrollView scrollView,View child,OnScrollListener listener){
			super();
			this.scrollView=scrollView;
			this.child=child;
			this.listener=listener;
		}
		@Override
		public void handleMessage(Message msg){
			int scrollX=this.scrollView.getScrollX();
			int scrollY=this.scrollView.getScrollY();
			int vx=this.child.getWidth()-this.scrollView.getWidth();
			int vy=this.child.getHeight()-this.scrollView.getHeight();
			// Same stop test as the vertical handler, checking x first.
			if(lastScrollX==scrollX&&lastScrollY==scrollY){
				this.listener.onScroll(ACTION_END,scrollX,scrollY,vx,vy);
			}else{
				lastScrollX=scrollX;
				lastScrollY=scrollY;
				this.listener.onScroll(ACTION_SCROLLING,scrollX,scrollY,vx,vy);
				handler.sendMessageDelayed(handler.obtainMessage(),10);
			}
		}
	}
}
