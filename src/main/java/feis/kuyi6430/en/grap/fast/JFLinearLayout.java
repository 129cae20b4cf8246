/*
 * A LinearLayout wrapper with chainable setters for orientation, background, gravity, size,
 * margins, visibility and listeners. Most size and margin helpers replace the layout params with
 * new LinearLayout.LayoutParams built from the current width and height. bottom instead edits the
 * existing margin params in place, and w and h handle a view that has no params yet. An optional
 * callback runs when the view leaves its window.
 */
package feis.kuyi6430.en.grap.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import feis.kuyi6430.en.grap.GUI;

public class JFLinearLayout extends LinearLayout {
	public JFLinearLayout(Context context) {
		super(context);
	}
	public JFLinearLayout(ViewGroup group) {
		// Being added here gives the view default params before the helpers read them.
		this(group.getContext());
		group.addView(this);
	}
	public JFLinearLayout o(int orientation) {
		// Takes LinearLayout.HORIZONTAL or LinearLayout.VERTICAL.
		setOrientation(orientation);
		return this;
	}
	public <T> JFLinearLayout bg(T bg) {
		if (bg instanceof Drawable) {
			setBackgroundDrawable((Drawable) bg);
		}
		if (bg instanceof Integer) {
			// An Integer is treated as a color; bg_r is for resource ids.
			setBackgroundColor((Integer) bg);
		}
		if (bg instanceof Bitmap) {
			setBackgroundDrawable(new BitmapDrawable((Bitmap) bg));
		}
		return this;
	}
	public JFLinearLayout bg_r(int id) {
		setBackgroundResource(id);
		return this;
	}
	public JFLinearLayout layoutMargins(int left, int top) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Only width and height are copied, so top(4) after left(8) drops the left margin.
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(left, top, 0, 0);
		params(lop);
		return this;
	}
	public JFLinearLayout left(int left) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(left, 0, 0, 0);
		params(lop);
		return this;
	}
	public JFLinearLayout top(int top) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(0, top, 0, 0);
		params(lop);
		return this;
	}
	/**
	 * Sets the bottom margin and keeps the others.
	 */
	public JFLinearLayout bottom(int bottom) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Existing margin params are changed in place. Other params are copied into new
		// LinearLayout.LayoutParams that carry their width and height. Passing the same object
		// back through params() makes the platform lay the view out again.
		ViewGroup.MarginLayoutParams lop = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : new LinearLayout.LayoutParams(lp);
		lop.bottomMargin = bottom;
		params(lop);
		return this;
	}
	/** Before attaching (no params yet) the other side is wrap_content. */
	public JFLinearLayout w(int width) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// The new params carry no margins, so any margin set earlier is dropped.
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width, lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
		params(lop);
		return this;
	}
	public JFLinearLayout h(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// The width falls back to WRAP_CONTENT in the same way when no params exist yet.
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp == null ? LayoutParams.WRAP_CONTENT : lp.width, height);
		params(lop);
		return this;
	}
	public JFLinearLayout wh(int width, int height) {
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width, height);
		params(lop);
		return this;
	}
	public JFLinearLayout elevation(int elevation, int translationZ) {
		// Elevation also moves the view 2 px right and down; below API 21 nothing changes.
		if (Build.VERSION.SDK_INT >= 21) {
			setElevation(elevation);
			setTranslationZ(translationZ);
			setTranslationY(2);
			setTranslationX(2);
		}
		return this;
	}
	public JFLinearLayout gravity(String gravity) {
		// GUI.getGravity turns the string into gravity flags for this layout's children.
		setGravity(GUI.getGravity(gravity));
		return this;
	}
	public JFLinearLayout params(ViewGroup.LayoutParams lop) {
		setLayoutParams(lop);
		return this;
	}
	public JFLinearLayout la(ViewGroup group) {
		group.addView(this);
		return this;
	}
	public JFLinearLayout hide(boolean is) {
		// true keeps the layout space as INVISIBLE, and gone() frees it.
		setVisibility(is ? INVISIBLE : VISIBLE);
		return this;
	}
	public JFLinearLayout gone() {
		setVisibility(GONE);
		return this;
	}
	public <T> JFLinearLayout on(T listener) {
		// The checks are independent, so an object can be registered for several roles.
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
		// The callback fires ahead of super; setting a new listener, or null, replaces the old
		// one.
		if (od != null) {
			od.onDetached();
		}
		super.onDetachedFromWindow();
	}
}
