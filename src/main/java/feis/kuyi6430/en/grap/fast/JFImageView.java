/*
 * An ImageView wrapper with chainable setters for the image, background, size, margins, visibility
 * and listeners. image and bg take any object and choose a platform setter by runtime type, and
 * newView chains construction, content and params in one call. Size and margin helpers rebuild the
 * layout params from the current ones, so the view must already be in a parent. An optional
 * callback runs on detach from the window.
 */
package feis.kuyi6430.en.grap.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class JFImageView extends ImageView {
	public JFImageView(Context context) {
		super(context);
	}
	/**
	 * The group adds the view at once and supplies the default params that w, h and the margin
	 * helpers read.
	 */
	public JFImageView(ViewGroup group) {
		this(group.getContext());
		group.addView(this);
	}
	public <T> JFImageView bg(T bg) {
		if (bg instanceof Drawable) {
			setBackgroundDrawable((Drawable) bg);
		}
		if (bg instanceof Integer) {
			// Here an Integer sets a background color; in image() an Integer means a drawable
			// resource id.
			setBackgroundColor((Integer) bg);
		}
		if (bg instanceof Bitmap) {
			setBackgroundDrawable(new BitmapDrawable((Bitmap) bg));
		}
		return this;
	}
	public JFImageView bg_r(int id) {
		setBackgroundResource(id);
		return this;
	}
	public JFImageView layoutMargins(int left, int top) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// The new params keep width and height only, so a previous margin or weight is dropped.
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(left, top, 0, 0);
		params(lop);
		return this;
	}
	public JFImageView left(int left) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(left, 0, 0, 0);
		params(lop);
		return this;
	}
	public JFImageView top(int top) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(0, top, 0, 0);
		params(lop);
		return this;
	}
	public JFImageView w(int width) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width, lp.height);
		params(lop);
		return this;
	}
	public JFImageView h(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, height);
		params(lop);
		return this;
	}
	public JFImageView wh(int width, int height) {
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width, height);
		params(lop);
		return this;
	}
	public JFImageView elevation(int elevation, int translationZ) {
		// Also offsets the view by 2 px on both axes; nothing happens below API 21.
		if (Build.VERSION.SDK_INT >= 21) {
			setElevation(elevation);
			setTranslationZ(translationZ);
			setTranslationY(2);
			setTranslationX(2);
		}
		return this;
	}
	public JFImageView params(ViewGroup.LayoutParams lop) {
		setLayoutParams(lop);
		return this;
	}
	public JFImageView la(ViewGroup group) {
		group.addView(this);
		return this;
	}
	public JFImageView hide(boolean is) {
		setVisibility(is ? INVISIBLE : VISIBLE);
		return this;
	}
	public JFImageView gone() {
		setVisibility(GONE);
		return this;
	}
	public <T> JFImageView on(T listener) {
		// Every interface the object implements is registered; null or other types are ignored.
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
	public <T> JFImageView image(T image) {
		if (image instanceof Drawable) {
			setImageDrawable((Drawable) image);
		}
		if (image instanceof Integer) {
			// An Integer is treated as a resource id, unlike bg(), where it is a color.
			setImageResource((Integer) image);
		}
		if (image instanceof Bitmap) {
			setImageBitmap((Bitmap) image);
		}
		return this;
	}
	public static JFImageView newView(ViewGroup group, Object image, Object bg, LinearLayout.LayoutParams lp) {
		// The constructor already adds the view to the group, so the params passed last replace
		// the defaults the group gave it. A null image or bg falls through every type check and
		// leaves that part unset.
		JFImageView view = new JFImageView(group);
		view.image(image);
		view.bg(bg);
		view.params(lp);
		return view;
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
		// Fires before super runs; only the last listener set is kept.
		if (od != null) {
			od.onDetached();
		}
		super.onDetachedFromWindow();
	}
}
