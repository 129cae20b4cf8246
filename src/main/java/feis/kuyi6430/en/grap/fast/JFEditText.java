/*
 * An EditText wrapper whose setters each return the same view, so calls can be chained after
 * construction. Text, hint, size and color calls pass straight to the platform setters, while bg
 * and on accept any object and act on its runtime type. The layout helpers read the current layout
 * params and replace them with fresh LinearLayout.LayoutParams, so the view should already sit in
 * a parent. One optional detach callback fires when the view leaves its window.
 */
package feis.kuyi6430.en.grap.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import feis.kuyi6430.en.grap.GUI;

public class JFEditText extends EditText {
	public JFEditText(Context context) {
		super(context);
	}
	/**
	 * Adds itself to the group at once; the group then supplies default layout params, which the
	 * margin and size helpers below read.
	 */
	public JFEditText(ViewGroup group) {
		this(group.getContext());
		group.addView(this);
	}
	public JFEditText textScrollable(boolean canScroll) {
		// Passing false sets the movement method to null; it does not restore a default one.
		setMovementMethod(canScroll ? new ScrollingMovementMethod() : null);
		return this;
	}
	public JFEditText text(CharSequence text) {
		setText(text);
		return this;
	}
	public JFEditText text(Object text) {
		// Uses toString(), so a null argument throws NullPointerException.
		setText(text.toString());
		return this;
	}
	public String text() {
		return getText().toString();
	}
	public JFEditText size(int size) {
		// The platform setter reads this value as scaled pixels (sp).
		setTextSize(size);
		return this;
	}
	public JFEditText color(int color) {
		setTextColor(color);
		return this;
	}
	public JFEditText font(Typeface typeface) {
		setTypeface(typeface);
		return this;
	}
	public JFEditText hint(CharSequence hint) {
		setHint(hint);
		return this;
	}
	public JFEditText hintColor(int color) {
		setHintTextColor(color);
		return this;
	}
	public JFEditText set(CharSequence text, int textSize) {
		text(text);
		size(textSize);
		return this;
	}
	public JFEditText set(CharSequence text, int textSize, int textColor) {
		text(text);
		size(textSize);
		color(textColor);
		return this;
	}
	/**
	 * The gravity string is turned into flags by GUI.getGravity before it is applied.
	 */
	public JFEditText set(CharSequence text, int textSize, int textColor, String textGravity) {
		text(text);
		size(textSize);
		color(textColor);
		gravity(textGravity);
		return this;
	}
	public <T> JFEditText bg(T bg) {
		if (bg instanceof Drawable) {
			setBackgroundDrawable((Drawable) bg);
			// the default background's vertical padding goes with it, so the text fits a one-line row
			setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
		}
		// An Integer is taken as a color, not a resource id; bg_r handles ids. Each check stands
		// alone, and null matches none of them, so nothing changes.
		if (bg instanceof Integer) {
			setBackgroundColor((Integer) bg);
		}
		if (bg instanceof Bitmap) {
			setBackgroundDrawable(new BitmapDrawable((Bitmap) bg));
		}
		return this;
	}
	public JFEditText bg_r(int id) {
		setBackgroundResource(id);
		return this;
	}
	public JFEditText layoutMargins(int left, int top) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Builds new params that keep only width and height, so earlier margins and weight are
		// dropped: left(8) then top(4) leaves just a top margin of 4.
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(left, top, 0, 0);
		params(lop);
		return this;
	}
	public JFEditText left(int left) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(left, 0, 0, 0);
		params(lop);
		return this;
	}
	public JFEditText top(int top) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(0, top, 0, 0);
		params(lop);
		return this;
	}
	public JFEditText w(int width) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width, lp.height);
		params(lop);
		return this;
	}
	public JFEditText h(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, height);
		params(lop);
		return this;
	}
	public JFEditText wh(int width, int height) {
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width, height);
		params(lop);
		return this;
	}
	public JFEditText elevation(int elevation, int translationZ) {
		// Below API 21 the call changes nothing.
		if (Build.VERSION.SDK_INT >= 21) {
			setElevation(elevation);
			setTranslationZ(translationZ);
		}
		return this;
	}
	public JFEditText gravity(String gravity) {
		setGravity(GUI.getGravity(gravity));
		return this;
	}
	public JFEditText params(ViewGroup.LayoutParams lop) {
		setLayoutParams(lop);
		return this;
	}
	public JFEditText la(ViewGroup group) {
		group.addView(this);
		return this;
	}
	public JFEditText hide(boolean is) {
		// true keeps the view's space in the layout; gone() gives the space up.
		setVisibility(is ? INVISIBLE : VISIBLE);
		return this;
	}
	public JFEditText gone() {
		setVisibility(GONE);
		return this;
	}
	public <T> JFEditText on(T listener) {
		// Each instanceof is tested on its own, so one object that implements several interfaces
		// is registered for each. A TextWatcher is added next to earlier watchers, while the other
		// setters replace the previous listener.
		if (listener instanceof OnClickListener) {
			setOnClickListener((OnClickListener) listener);
		}
		if (listener instanceof OnTouchListener) {
			setOnTouchListener((OnTouchListener) listener);
		}
		if (listener instanceof OnLongClickListener) {
			setOnLongClickListener((OnLongClickListener) listener);
		}
		if (listener instanceof TextWatcher) {
			addTextChangedListener((TextWatcher) listener);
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
		// Runs before super, so the callback sees the view before the platform detach work. Only
		// one listener is kept, and setting null turns it off.
		if (od != null) {
			od.onDetached();
		}
		super.onDetachedFromWindow();
	}
}
