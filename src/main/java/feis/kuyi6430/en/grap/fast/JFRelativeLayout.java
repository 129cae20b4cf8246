/*
 * Wraps RelativeLayout in chainable setters, each applying one view setting and returning the same
 * instance so calls can be strung together. Size and margin setters read the current layout params
 * and install new RelativeLayout params, so the view must already have params, for example after
 * being added to a parent. A detach listener, if set, is told before the view leaves its window.
 */
package feis.kuyi6430.en.grap.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import feis.kuyi6430.en.grap.GUI;

public class JFRelativeLayout extends RelativeLayout{
	public JFRelativeLayout(Context c){
		super(c);
	}
	/**
	 * Adds itself to the parent at once, so the parent's addView gives it the initial layout
	 * params that the size and margin setters read.
	 */
	public JFRelativeLayout(ViewGroup viewGroup){
		super(viewGroup.getContext());
		viewGroup.addView(this);
	}
	/**
	 * Chooses by runtime type: a Drawable is used as is, an Integer is taken as a color, a Bitmap
	 * is wrapped in a BitmapDrawable, and anything else leaves the background unchanged.
	 */
	public <T>JFRelativeLayout bg(T t){
	    if(t instanceof Drawable)
            setBackgroundDrawable((Drawable)t);
        if(t instanceof Integer)
            setBackgroundColor((Integer)t);
        if(t instanceof Bitmap)
            setBackgroundDrawable(new BitmapDrawable((Bitmap)t));
        return this;
    }
    public JFRelativeLayout bg_r(int i){
        setBackgroundResource(i);
        return this;
    }
	/**
	 * New params carry only width, height and these margins, so earlier margins and rules are
	 * dropped: left(10) then top(20) leaves left 0 and top 20.
	 */
	public JFRelativeLayout layoutMargins(int x,int y){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		JFRelativeLayout.LayoutParams jfl=new JFRelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
		jfl.setMargins(x, y, 0, 0);
		params(jfl);
		return this;
	}
	public JFRelativeLayout left(int x){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		JFRelativeLayout.LayoutParams jfl=new JFRelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
		jfl.setMargins(x, 0, 0, 0);
		params(jfl);
		return this;
	}
	public JFRelativeLayout top(int y){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		JFRelativeLayout.LayoutParams jfl=new JFRelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
		jfl.setMargins(0, y, 0, 0);
		params(jfl);
		return this;
	}
	public JFRelativeLayout w(int w){
        ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		params(new JFRelativeLayout.LayoutParams(w, layoutParams.height));
		return this;
	}
	public JFRelativeLayout h(int h){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		params(new JFRelativeLayout.LayoutParams(layoutParams.width, h));
		return this;
	}
	public JFRelativeLayout wh(int w,int h){
		params(new JFRelativeLayout.LayoutParams(w, h));
		return this;
	}
    /**
     * From API 21 sets elevation and translation Z and shifts the view 2 pixels right and down; on
     * older versions nothing changes.
     */
    public JFRelativeLayout elevation(int z,int space){
		if(Build.VERSION.SDK_INT>=21){
			setElevation(z);
			setTranslationZ(space);
			setTranslationY(2);
			setTranslationX(2);
		}
		return this;
	}
	public JFRelativeLayout gravity(String style){
		setGravity(GUI.getGravity(style));
		return this;
	}
	public JFRelativeLayout params(ViewGroup.LayoutParams params){
		setLayoutParams(params);
		return this;
	}
	public JFRelativeLayout la(ViewGroup viewGroup){
		viewGroup.addView(this);
		return this;
	}
	public JFRelativeLayout hide(boolean isHide){
		setVisibility(isHide? View.INVISIBLE : View.VISIBLE);
		return this;
	}
	public JFRelativeLayout gone(){
		setVisibility(View.GONE);
		return this;
	}
	/**
	 * An object implementing several of these interfaces is registered for each one.
	 */
	public <T>JFRelativeLayout on(T t){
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
