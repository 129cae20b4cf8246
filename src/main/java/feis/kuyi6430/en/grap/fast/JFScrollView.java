/*
 * Extends ScrollView with chainable setters that each apply one view setting and return the same
 * instance. Size and margin setters build LinearLayout params from the current width and height,
 * so the view needs params first, for example from being added to a parent. A detach listener, if
 * set, runs before the superclass detach handling.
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
import android.widget.ScrollView;

public class JFScrollView extends ScrollView{
	public JFScrollView(Context c){
		super(c);
	}
	/**
	 * Adds itself to the parent at once, giving it the layout params that later setters read.
	 */
	public JFScrollView(ViewGroup viewGroup){
		super(viewGroup.getContext());
		viewGroup.addView(this);
	}
	/**
	 * Chooses by runtime type: Drawable as is, Integer as a color, Bitmap wrapped in a
	 * BitmapDrawable; other types leave the background unchanged.
	 */
	public <T>JFScrollView bg(T t){
	    if(t instanceof Drawable)
        	setBackgroundDrawable((Drawable)t);
        if(t instanceof Integer)
        	setBackgroundColor((Integer)t);
        if(t instanceof Bitmap)
        	setBackgroundDrawable(new BitmapDrawable((Bitmap)t));
        return this;
    }
    public JFScrollView bg_r(int i){
    	setBackgroundResource(i);
        return this;
    }
    public JFScrollView fill(boolean b){
    	setFillViewport(true);
    	return this;
    }
	/**
	 * Params are replaced whole: with 100 by 50, left(10) then top(20) gives 100 by 50 with left 0
	 * and top 20.
	 */
	public JFScrollView layoutMargins(int x,int y){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		LinearLayout.LayoutParams jfl=new LinearLayout.LayoutParams(layoutParams.width,layoutParams.height);
		jfl.setMargins(x, y, 0, 0);
		params(jfl);
		return this;
	}
	public JFScrollView left(int x){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		LinearLayout.LayoutParams jfl=new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
		jfl.setMargins(x, 0, 0, 0);
		params(jfl);
		return this;
	}
	public JFScrollView top(int y){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		LinearLayout.LayoutParams jfl=new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
		jfl.setMargins(0, y, 0, 0);
		params(jfl);
		return this;
	}
	public JFScrollView w(int w){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		params(new LinearLayout.LayoutParams(w, layoutParams.height));
		return this;
	}
	public JFScrollView h(int h){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		params(new LinearLayout.LayoutParams(layoutParams.width, h));
		return this;
	}
	public JFScrollView wh(int w,int h){
		params(new LinearLayout.LayoutParams(w, h));
		return this;
	}
    /**
     * From API 21 sets elevation and translation Z and shifts the view 2 pixels right and down;
     * older versions are unchanged.
     */
    public JFScrollView elevation(int z,int space){
		if(Build.VERSION.SDK_INT>=21){
			setElevation(z);
			setTranslationZ(space);
			setTranslationY(2);
			setTranslationX(2);
		}
		return this;
	}
	public JFScrollView params(ViewGroup.LayoutParams params){
		setLayoutParams(params);
		return this;
	}
	/**
	 * Only for a view with no parent yet; Android's addView throws IllegalStateException for a
	 * child that already has one, such as one built with the ViewGroup constructor.
	 */
	public JFScrollView la(ViewGroup viewGroup){
		viewGroup.addView(this);
		return this;
	}
	public JFScrollView hide(boolean isHide){
		setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
		return this;
	}
	public JFScrollView gone(){
		setVisibility(View.GONE);
		return this;
	}
	/**
	 * An object implementing several of these interfaces is registered for each.
	 */
	public <T>JFScrollView on(T t){
		if(t instanceof View.OnClickListener)
			this.setOnClickListener((View.OnClickListener)t);
		if(t instanceof View.OnTouchListener)
			this.setOnTouchListener((View.OnTouchListener)t);
		if(t instanceof View.OnLongClickListener)
			this.setOnLongClickListener((View.OnLongClickListener)t);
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
}
