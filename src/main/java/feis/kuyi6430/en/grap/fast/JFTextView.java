/*
 * Wraps an Android TextView in chainable setters that each apply one property and return the same
 * view, so a label can be built and styled in one expression. The size and margin helpers read the
 * view's current layout params and reapply them through params. They therefore need params to
 * exist already, as they do once the ViewGroup constructor or la has added the view to a parent.
 * autoScrollable sets a flag that isFocused reports, and an optional listener is called when the
 * view leaves its window.
 */
package feis.kuyi6430.en.grap.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import feis.kuyi6430.en.grap.GUI;

public class JFTextView extends TextView {
	/**
	 * Set only by autoScrollable and read back by isFocused.
	 */
	private boolean isFocus = false;
	private OnDetachedListener onDetachedListener;
	
	public interface  OnDetachedListener{
		void onDetached();
	}
	
	public JFTextView(Context context){
		super(context);
	}
	
	/**
	 * Adding to la here gives the view its parent's default layout params, which the size and
	 * margin helpers later read.
	 */
	public JFTextView(ViewGroup la){
		super(la.getContext());
		la.addView(this);
	}

	public JFTextView text(CharSequence text){
		setText(text);
		return this;
	}
	
	/**
	 * text must be non-null, since its toString is called directly.
	 */
	public JFTextView text(Object text){
		setText(text.toString());
		return this;
	}
	
	public JFTextView size(int size){
		setTextSize(size);
		return this;
	}
	
	/**
	 * unit is a TypedValue unit, e.g. 0 for pixels.
	 */
	public JFTextView size(int unit,int size){
		setTextSize(unit,size);
		return this;
	}
	
	public JFTextView size(float size){
		setTextSize(size);
		return this;
	}
	
	public JFTextView color(int color){
		setTextColor(color);
		return this;
	}

	public JFTextView font(Typeface font){
		setTypeface(font);
		return this;
	}
	
	public JFTextView set(CharSequence text,int size){
		text(text);
		size(size);
		return this;
	}
	
	public JFTextView set(CharSequence text,int size,int color){
		text(text);
		size(size);
		color(color);
		return this;
	}
	
	public JFTextView set(CharSequence text,int size,int color, String gra){
		text(text);
		size(size);
		color(color);
		gravity(gra);
		return this;
	}
	
	/**
	 * Only a Drawable, an Integer color or a Bitmap changes the background; any other value, null
	 * included, leaves it as it is.
	 */
	public <T> JFTextView bg(T bg){
		if(bg instanceof Drawable){setBackgroundDrawable((Drawable)bg);}
		if(bg instanceof Integer){setBackgroundColor((Integer)bg);}
		if(bg instanceof Bitmap){setBackgroundDrawable(new BitmapDrawable((Bitmap)bg));}
		return this;
	}

	public JFTextView bg_r(int res){
		setBackgroundResource(res);
		return this;
	}

	public JFTextView layoutMargins(int left, int top){
		ViewGroup.LayoutParams lp=getLayoutParams();
		// Only width and height are copied, so earlier margins, gravity and weight are dropped and
		// the right and bottom margins become zero.
		LinearLayout.LayoutParams np=new LinearLayout.LayoutParams(lp.width,lp.height);
		np.setMargins(left,top,0,0);
		params(np);
		return this;
	}

	/**
	 * left, top, right and bottom set one margin each and keep the others, so they chain.
	 */
	public JFTextView left(int left){
		margins().leftMargin=left;
		return this;
	}

	public JFTextView top(int top){
		margins().topMargin=top;
		return this;
	}

	public JFTextView right(int right){
		margins().rightMargin=right;
		return this;
	}

	public JFTextView bottom(int bottom){
		margins().bottomMargin=bottom;
		return this;
	}

	private ViewGroup.MarginLayoutParams margins(){
		ViewGroup.LayoutParams lp=getLayoutParams();
		// Existing margin params are edited in place, so left(8).top(4) both land on one object;
		// other params become LinearLayout params keeping width and height, and reapplying them
		// requests a new layout.
		ViewGroup.MarginLayoutParams np=lp instanceof ViewGroup.MarginLayoutParams?(ViewGroup.MarginLayoutParams)lp:new LinearLayout.LayoutParams(lp);
		params(np);
		return np;
	}

	/** w and h keep the params' kind, so they also work inside a FrameLayout. */
	public JFTextView w(int w){
		ViewGroup.LayoutParams lp=getLayoutParams();
		lp.width=w;
		params(lp);
		return this;
	}

	public JFTextView h(int h){
		ViewGroup.LayoutParams lp=getLayoutParams();
		lp.height=h;
		params(lp);
		return this;
	}

	public JFTextView wh(int w, int h){
		// Fresh params replace the old ones, so margins and gravity set earlier are lost.
		params(new LinearLayout.LayoutParams(w,h));
		return this;
	}
  
  /*
  * true表示单行
  * false表示多行
  */
	public JFTextView single(boolean isSingle){
		setSingleLine(isSingle);
		return this;
	}
	
	public JFTextView autoScrollable(){
		isFocus=true;
		setFocusable(true);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat without limit.
		setMarqueeRepeatLimit(-1);
		return this;
	}
	
	/**
	 * Moves the view's edges relative to its parent directly rather than setting layout margins,
	 * so the parent's next layout pass can overwrite them.
	 */
	public JFTextView margins(int l,int t,int r,int b){
		setLeft(l);
		setTop(t);
		setRight(r);
		setBottom(b);
		return this;
	}
	
	public  JFTextView bold(boolean isBold){
		getPaint().setFakeBoldText(isBold);
		return this;
	}

	public JFTextView shadow(float dx,float dy,float r,int color){
		setShadowLayer(dx,dy,r,color);
		return this;
	}
	
	/*
	*仅在 Api 21 及以上生效
	*/
	public JFTextView elevation(int e,int tz){
		if(Build.VERSION.SDK_INT>= 21){
			setElevation(e);
			setTranslationZ(tz);
		}
		return this;
	}
	
	public String text(){
		return getText().toString();
	}
	
	public JFTextView gravity(String gravity){
		setGravity(GUI.getGravity(gravity));
		return this;
	}
	
	public JFTextView params(ViewGroup.LayoutParams p){
		setLayoutParams(p);
		return this;
	}
	
	public JFTextView la(ViewGroup la){
		la.addView(this);
		return this;
	}
	
	public JFTextView hide(boolean hide){
		// INVISIBLE keeps the view's space in the layout, whereas gone removes it.
		setVisibility(hide?View.INVISIBLE:View.VISIBLE);
		return this;
	}
	
	public JFTextView gone(){
		setVisibility(View.GONE);
		return this;
	}
	
	/**
	 * Each check is independent, so an object implementing several listener interfaces is
	 * registered for each; other types are ignored.
	 */
	public  <T> JFTextView on(T listener){
		if(listener instanceof  android.view.View.OnClickListener){setOnClickListener((View.OnClickListener)listener);}
		if(listener instanceof  android.view.View.OnTouchListener){setOnTouchListener((View.OnTouchListener)listener);}
		if(listener instanceof  android.view.View.OnLongClickListener){setOnLongClickListener((OnLongClickListener)listener);};
		return this;
	}

	public static JFTextView newView(ViewGroup la,String text, int size, String gravity,int color, Object bg, LinearLayout.LayoutParams lp){
		// The view is added to la first, and lp then replaces the parent's default params.
		JFTextView jftv=new JFTextView(la);
		if(text!=null){jftv.text(text);}
		jftv.size(size);
		if(gravity!=null){jftv.gravity(gravity);}
		jftv.color(color);
		jftv.bg(bg);
		jftv.params(lp);
		return jftv;
	}

	public void setOnDetachedListener(OnDetachedListener listener){
		this.onDetachedListener=listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		if(onDetachedListener!=null){onDetachedListener.onDetached();}
		super.onDetachedFromWindow();
	}

	/**
	 * Overrides View.isFocused to report the flag instead of real focus, so after autoScrollable
	 * the view answers as focused and its marquee can scroll without holding input focus.
	 */
	public boolean isFocused(){
		return isFocus;
	}
}
