/*
 * Gives a LinearLayout that sits inside a ScrollView or HorizontalScrollView wrapper it creates,
 * with the wrapper added to a parent ViewGroup. Children go into this LinearLayout, while
 * background, size, margins, elevation and visibility apply to the wrapper; click, touch and
 * long-click listeners go to the inner layout and scroll-change listeners to the wrapper. o()
 * builds a new wrapper each time, so wrapper settings should come after the orientation is chosen.
 * Scroll helpers act at once or are posted with a delay on this view.
 */
package feis.kuyi6430.en.grap.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class JFScrollLayout extends LinearLayout{
	int orientation=LinearLayout.VERTICAL;
	/**
	 * Wrapper holding this layout; null until o() runs.
	 */
	ViewGroup scrollView;
	/**
	 * Parent of the wrapper; o() detaches from it and reattaches to it.
	 */
	ViewGroup layout;
	/**
	 * Leaves wrapper and parent null, so o() must run before any method that touches the wrapper.
	 */
	JFScrollLayout(Context c){
		super(c);
	}
	/**
	 * Records the parent, then builds a vertical wrapper, so on return the layout is attached and
	 * scrollable.
	 */
	public JFScrollLayout(ViewGroup viewGroup){
		this(viewGroup.getContext());
		this.layout=viewGroup;
		o(LinearLayout.VERTICAL);
	}
	/**
	 * Any value other than LinearLayout.VERTICAL gives a HorizontalScrollView. The old wrapper is
	 * first emptied and removed from the parent, since a view can have only one parent; the new
	 * wrapper is appended after the parent's other children, and nothing set on the old wrapper
	 * carries over.
	 */
	public JFScrollLayout o(int i){
		if(scrollView!=null)
			if(layout!=null){
				scrollView.removeView(this);
				layout.removeView(scrollView);
			}
		this.scrollView=i==LinearLayout.VERTICAL ? new ScrollView(this.getContext()) : new HorizontalScrollView(this.getContext());
		if(layout!=null){
			layout.addView(scrollView);
			scrollView.addView(this);
		}
		return this;
	}
    /**
     * Only the scroll bar along the wrapper's own direction is switched.
     */
    public JFScrollLayout bar(boolean bar){
        if(scrollView instanceof ScrollView)
        	((ScrollView)scrollView).setVerticalScrollBarEnabled(bar);
        if(scrollView instanceof HorizontalScrollView)
        	((HorizontalScrollView)scrollView).setHorizontalScrollBarEnabled(bar);
        return this;
    }
	/**
	 * Background goes on the wrapper, chosen by runtime type: Drawable as is, Integer as a color,
	 * Bitmap wrapped; other types change nothing.
	 */
	public <T>JFScrollLayout bg(T t){
	    if(t instanceof Drawable)
        	scrollView.setBackgroundDrawable((Drawable)t);
        if(t instanceof Integer)
        	scrollView.setBackgroundColor((Integer)t);
        if(t instanceof Bitmap)
        	scrollView.setBackgroundDrawable(new BitmapDrawable((Bitmap)t));
        return this;
    }
    public JFScrollLayout bg_r(int i){
    	scrollView.setBackgroundResource(i);
        return this;
    }
    public JFScrollLayout fill(boolean bar){
        if(scrollView instanceof ScrollView)
        	((ScrollView)scrollView).setFillViewport(true);
        if(scrollView instanceof HorizontalScrollView)
        	((HorizontalScrollView)scrollView).setFillViewport(true);
        return this;
    }
	/**
	 * The new params carry only width, height and these margins and replace the wrapper's params,
	 * so earlier margins are dropped.
	 */
	public JFScrollLayout layoutMargins(int x,int y){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		LinearLayout.LayoutParams jfl=new LinearLayout.LayoutParams(layoutParams.width,layoutParams.height);
		jfl.setMargins(x, y, 0, 0);
		params(jfl);
		return this;
	}
	public JFScrollLayout left(int x){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		LinearLayout.LayoutParams jfl=new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
		jfl.setMargins(x, 0, 0, 0);
		params(jfl);
		return this;
	}
	public JFScrollLayout top(int y){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		LinearLayout.LayoutParams jfl=new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
		jfl.setMargins(0, y, 0, 0);
		params(jfl);
		return this;
	}
	public JFScrollLayout w(int w){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		params(new LinearLayout.LayoutParams(w, layoutParams.height));
		return this;
	}
	public JFScrollLayout h(int h){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		params(new LinearLayout.LayoutParams(layoutParams.width, h));
		return this;
	}
	public JFScrollLayout wh(int w,int h){
		params(new LinearLayout.LayoutParams(w, h));
		return this;
	}
    /**
     * From API 21 lifts the wrapper and shifts it 2 pixels right and down; older versions are
     * unchanged.
     */
    public JFScrollLayout elevation(int z,int space){
		if(Build.VERSION.SDK_INT>=21){
			scrollView.setElevation(z);
			scrollView.setTranslationZ(space);
			scrollView.setTranslationY(2);
			scrollView.setTranslationX(2);
		}
		return this;
	}
	public JFScrollLayout params(ViewGroup.LayoutParams params){
		scrollView.setLayoutParams(params);
		return this;
	}
	/**
	 * Makes viewGroup the parent that o() will use from now on, then adds the current wrapper to
	 * it and this layout into the wrapper.
	 */
	public JFScrollLayout la(ViewGroup viewGroup){
		this.layout=viewGroup;
		this.layout.addView(scrollView);
		scrollView.addView(this);
		return this;
	}
	/**
	 * Acts on the wrapper, so the content hides with it; INVISIBLE keeps the space, gone() frees
	 * it.
	 */
	public JFScrollLayout hide(boolean isHide){
		scrollView.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
		return this;
	}
	public JFScrollLayout gone(){
		scrollView.setVisibility(View.GONE);
		return this;
	}
	public <T>JFScrollLayout on(T t){
		if(t instanceof View.OnClickListener)
			this.setOnClickListener((View.OnClickListener)t);
		if(t instanceof View.OnTouchListener)
			this.setOnTouchListener((View.OnTouchListener)t);
		if(t instanceof View.OnLongClickListener)
			this.setOnLongClickListener((View.OnLongClickListener)t);
		// The scroll-change listener goes on the wrapper, since the wrapper is the view that
		// scrolls.
		if(t instanceof View.OnScrollChangeListener)
			scrollView.setOnScrollChangeListener((View.OnScrollChangeListener)t);
		return this;
	}
	private OnDetachedListener onDetachedListener;
	public void setOnDetachedListener(OnDetachedListener onDetachedListener){
		this.onDetachedListener=onDetachedListener;
	}
	@Override
	protected void onDetachedFromWindow(){
		if(onDetachedListener != null)
			onDetachedListener.onDetached();
		super.onDetachedFromWindow();
	}
	public interface OnDetachedListener{
		public void onDetached();
	}
	/**
	 * Holds the target so the delayed call can replay scroll(x, y) later.
	 */
	class ScrollRunnable implements Runnable{
		private final int x;
		private final int y;
		@Override
		public void run(){
			scroll(x, y);
		}
		ScrollRunnable(int x,int y){
			this.x=x;
			this.y=y;
		}
	}
	/**
	 * The delay is in milliseconds; the scroll then runs on this view's UI thread against
	 * whichever wrapper is current at that time.
	 */
	public void scroll(int x,int y,int delay){
		postDelayed(new ScrollRunnable(x, y),delay);
	}
	public void scroll(int x,int y){
		if(scrollView instanceof ScrollView)
			((ScrollView)scrollView).smoothScrollTo(x, y);
		if(scrollView instanceof HorizontalScrollView)
			((HorizontalScrollView)scrollView).smoothScrollTo(x, y);
	}
	class ToTopRunnable implements Runnable{
		@Override
		public void run(){
			toTop();
		}
	}
	public void toTop(int delay){
		postDelayed(new ToTopRunnable(),delay);
	}
	/**
	 * Acts only on a vertical wrapper; with a horizontal one nothing happens, and toBottom works
	 * the same way.
	 */
	public void toTop(){
		if(scrollView instanceof ScrollView)
			((ScrollView)scrollView).fullScroll(ScrollView.FOCUS_UP);
	}
	class ToBottomRunnable implements Runnable{
		@Override
		public void run(){
			toBottom();
		}
	}
	public void toBottom(int delay){
		postDelayed(new ToBottomRunnable(),delay);
	}
	public void toBottom(){
		if(scrollView instanceof ScrollView)
			((ScrollView)scrollView).fullScroll(ScrollView.FOCUS_DOWN);
	}
	class ToLeftRunnable implements Runnable{
		@Override
		public void run(){
			toLeft();
		}
	}
	public void toLeft(int delay){
		postDelayed(new ToLeftRunnable(),delay);
	}
	/**
	 * Acts only on a horizontal wrapper, as does toRight; a vertical wrapper is left as is.
	 */
	public void toLeft(){
		if(scrollView instanceof HorizontalScrollView)
			((HorizontalScrollView)scrollView).fullScroll(HorizontalScrollView.FOCUS_LEFT);
	}
	class ToRightRunnable implements Runnable{
		@Override
		public void run(){
			toRight();
		}
	}
	public void toRight(int delay){
		postDelayed(new ToRightRunnable(),delay);
	}
	public void toRight(){
		if(scrollView instanceof HorizontalScrollView)
			((HorizontalScrollView)scrollView).fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	}
}
