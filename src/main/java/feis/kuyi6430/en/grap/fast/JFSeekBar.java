/*
 * Extends SeekBar with chainable setters for range, progress, background, size, margins,
 * elevation, visibility and listeners, each returning the same instance. Size and margin setters
 * build LinearLayout params from the current width and height, so the bar must already have
 * params, for example from being added to a parent. A detach listener, if set, runs before the
 * superclass detach handling.
 */
package feis.kuyi6430.en.grap.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class JFSeekBar extends SeekBar{
	public JFSeekBar(Context c){
		super(c);
	}
	/**
	 * Adds itself to the parent at once, so the size and margin setters have params to read.
	 */
	public JFSeekBar(ViewGroup viewGroup){
		super(viewGroup.getContext());
		viewGroup.addView(this);
	}
	/**
	 * Set the maximum before the progress: setProgress keeps values within the range, so prog(150)
	 * with max 100 gives 100.
	 */
	public JFSeekBar max(int max){
		setMax(max);
		return this;
	}
	public JFSeekBar prog(int prog){
		setProgress(prog);
		return this;
	}
	/**
	 * Chooses by runtime type: Drawable as is, Integer as a color, Bitmap wrapped; anything else
	 * leaves the background unchanged.
	 */
	public <T>JFSeekBar bg(T t){
	    if(t instanceof Drawable)
        	setBackgroundDrawable((Drawable)t);
        if(t instanceof Integer)
        	setBackgroundColor((Integer)t);
        if(t instanceof Bitmap)
        	setBackgroundDrawable(new BitmapDrawable((Bitmap)t));
        return this;
    }
    public JFSeekBar bg_r(int i){
    	setBackgroundResource(i);
        return this;
    }
	/**
	 * New params hold only width, height and these margins, so left(10) then top(20) ends with
	 * left 0 and top 20.
	 */
	public JFSeekBar layoutMargins(int x,int y){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		LinearLayout.LayoutParams jfl=new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
		jfl.setMargins(x, y, 0, 0);
		params(jfl);
		return this;
	}
	public JFSeekBar left(int x){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		LinearLayout.LayoutParams jfl=new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
		jfl.setMargins(x, 0, 0, 0);
		params(jfl);
		return this;
	}
	public JFSeekBar top(int y){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		LinearLayout.LayoutParams jfl=new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
		jfl.setMargins(0, y, 0, 0);
		params(jfl);
		return this;
	}
	public JFSeekBar w(int w){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		params(new LinearLayout.LayoutParams(w, layoutParams.height));
		return this;
	}
	public JFSeekBar h(int h){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		params(new LinearLayout.LayoutParams(layoutParams.width, h));
		return this;
	}
	public JFSeekBar wh(int w,int h){
		params(new LinearLayout.LayoutParams(w, h));
		return this;
	}
    /**
     * From API 21 sets elevation and translation Z, with no position shift; older versions are
     * unchanged.
     */
    public JFSeekBar elevation(int z,int space){
		if(Build.VERSION.SDK_INT>=21){
			setElevation(z);
			setTranslationZ(space);
		}
		return this;
	}
	public JFSeekBar params(ViewGroup.LayoutParams params){
		setLayoutParams(params);
		return this;
	}
	public JFSeekBar la(ViewGroup viewGroup){
		viewGroup.addView(this);
		return this;
	}
	/**
	 * INVISIBLE keeps the bar's space in the layout; gone() frees it.
	 */
	public JFSeekBar hide(boolean isHide){
		setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
		return this;
	}
	public JFSeekBar gone(){
		setVisibility(View.GONE);
		return this;
	}
	/**
	 * A seek-change listener gets progress and touch-tracking callbacks; an object implementing
	 * several interfaces is registered for each.
	 */
	public <T>JFSeekBar on(T t){
		if(t instanceof View.OnClickListener)
			this.setOnClickListener((View.OnClickListener)t);
		if(t instanceof View.OnTouchListener)
			this.setOnTouchListener((View.OnTouchListener)t);
		if(t instanceof View.OnLongClickListener)
			this.setOnLongClickListener((View.OnLongClickListener)t);
		if(t instanceof SeekBar.OnSeekBarChangeListener)
			this.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) t);
		return this;
	}
	private OnDetachedListener onDetachedListener;
	public void setOnDetachedListener(OnDetachedListener onDetachedListener){
		this.onDetachedListener=onDetachedListener;
	}
	@Override
	protected void onDetachedFromWindow(){
		if(onDetachedListener!=null)
			onDetachedListener.onDetached();
		super.onDetachedFromWindow();
	}
	public interface OnDetachedListener{
		public void onDetached();
	}
}
