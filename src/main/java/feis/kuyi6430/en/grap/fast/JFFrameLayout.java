/*
 * A FrameLayout wrapper whose setters return the same view, so configuration can be chained.
 * Background, visibility and listener calls forward to the platform. The size and margin helpers
 * read the current layout params and swap in new LinearLayout.LayoutParams, so they expect the
 * view to have been added to a parent, as the ViewGroup constructor does. A single detach callback
 * can watch for removal from the window.
 */
package feis.kuyi6430.en.grap.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class JFFrameLayout extends FrameLayout {
	public JFFrameLayout(Context context) {
		super(context);
	}
	/**
	 * Adding itself here gives the view default params before any helper reads them.
	 */
	public JFFrameLayout(ViewGroup group) {
		this(group.getContext());
		group.addView(this);
	}
	public <T> JFFrameLayout bg(T bg) {
		if (bg instanceof Drawable) {
			setBackgroundDrawable((Drawable) bg);
		}
		// An Integer is a color value here; resource ids go through bg_r.
		if (bg instanceof Integer) {
			setBackgroundColor((Integer) bg);
		}
		if (bg instanceof Bitmap) {
			setBackgroundDrawable(new BitmapDrawable((Bitmap) bg));
		}
		return this;
	}
	public JFFrameLayout bg_r(int id) {
		setBackgroundResource(id);
		return this;
	}
	public JFFrameLayout layoutMargins(int left, int top) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Only width and height carry over, so a margin set by an earlier call, such as left(10),
		// is lost when top(5) runs.
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(left, top, 0, 0);
		params(lop);
		return this;
	}
	public JFFrameLayout left(int left) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(left, 0, 0, 0);
		params(lop);
		return this;
	}
	public JFFrameLayout top(int top) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(0, top, 0, 0);
		params(lop);
		return this;
	}
	public JFFrameLayout w(int width) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width, lp.height);
		params(lop);
		return this;
	}
	public JFFrameLayout h(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, height);
		params(lop);
		return this;
	}
	public JFFrameLayout wh(int width, int height) {
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width, height);
		params(lop);
		return this;
	}
	public JFFrameLayout elevation(int elevation, int translationZ) {
		// Besides the requested depth, the view is also shifted 2 px right and 2 px down. On API
		// levels below 21 none of these four calls run.
		if (Build.VERSION.SDK_INT >= 21) {
			setElevation(elevation);
			setTranslationZ(translationZ);
			setTranslationY(2);
			setTranslationX(2);
		}
		return this;
	}
	public JFFrameLayout params(ViewGroup.LayoutParams lop) {
		setLayoutParams(lop);
		return this;
	}
	public JFFrameLayout la(ViewGroup group) {
		group.addView(this);
		return this;
	}
	public JFFrameLayout hide(boolean is) {
		// INVISIBLE still takes up layout space, while gone() removes it.
		setVisibility(is ? INVISIBLE : VISIBLE);
		return this;
	}
	public JFFrameLayout gone() {
		setVisibility(GONE);
		return this;
	}
	public <T> JFFrameLayout on(T listener) {
		// The checks do not stop at the first match, so a class that implements both click and
		// touch listeners gets both registered.
		if (listener instanceof OnClickListener) {
			setOnClickListener((OnClickListener) listener);
		}
		if (listener instanceof OnTouchListener) {
			setOnTouchListener((OnTouchListener) listener);
		}
		if (listener instanceof OnLongClickListener) {
			setOnLongClickListener((OnLongClickListener) listener);
		}
		return this;
	}
	
	private OnDetachedListener od;
	public static interface OnDetachedListener {
		public void onDetached();
	}
	public void setOnDetachedListener(OnDetachedListener listener) {
		od = listener;
	}
	@Override
	protected void onDetachedFromWindow() {
		// The callback fires before the platform's own detach handling; a later
		// setOnDetachedListener call replaces it.
		if (od != null) {
			od.onDetached();
		}
		super.onDetachedFromWindow();
	}
}
