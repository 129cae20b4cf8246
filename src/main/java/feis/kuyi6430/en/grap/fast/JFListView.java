/*
 * A ListView wrapper whose setters return the same view, covering adapter, selection, scrolling,
 * background, size, margins and visibility. on() maps one listener object onto every list or view
 * callback it implements, and newView chains construction, adapter, background and params. Size
 * and margin helpers rebuild params from the current ones, so the list must already be in a
 * parent, as the ViewGroup constructor does. A detach callback can be set to run when the list
 * leaves its window.
 */
package feis.kuyi6430.en.grap.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class JFListView extends ListView {
	public JFListView(Context context) {
		super(context);
	}
	/**
	 * Adding itself here gives the list default params for the helpers to read.
	 */
	public JFListView(ViewGroup group) {
		this(group.getContext());
		group.addView(this);
	}
	public JFListView adapter(ListAdapter adapter) {
		setAdapter(adapter);
		return this;
	}
	public JFListView dividerHeight(int height) {
		// The height is in pixels and is applied to the divider between rows.
		setDividerHeight(height);
		return this;
	}
	public JFListView select(int position) {
		// Jumps to the row at once; smoothScroll animates toward it instead.
		setSelection(position);
		return this;
	}
	public JFListView selected(boolean is) {
		setSelected(is);
		return this;
	}
	public JFListView smoothScroll(int pos) {
		smoothScrollToPosition(pos);
		return this;
	}
	public <T> JFListView bg(T bg) {
		if (bg instanceof Drawable) {
			setBackgroundDrawable((Drawable) bg);
		}
		if (bg instanceof Integer) {
			// An Integer is a color here, while bg_r takes a resource id.
			setBackgroundColor((Integer)bg);
		}
		if (bg instanceof Bitmap) {
			setBackgroundDrawable(new BitmapDrawable((Bitmap) bg));
		}
		return this;
	}
	public JFListView bg_r(int id) {
		setBackgroundResource(id);
		return this;
	}
	public JFListView layoutMargins(int left, int top) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// The new params keep width and height only, so margins set by earlier calls are lost.
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(left, top, 0, 0);
		params(lop);
		return this;
	}
	public JFListView left(int left) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(left, 0, 0, 0);
		params(lop);
		return this;
	}
	public JFListView top(int top) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, lp.height);
		lop.setMargins(0, top, 0, 0);
		params(lop);
		return this;
	}
	public JFListView w(int width) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width, lp.height);
		params(lop);
		return this;
	}
	public JFListView h(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(lp.width, height);
		params(lop);
		return this;
	}
	public JFListView wh(int width, int height) {
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width, height);
		params(lop);
		return this;
	}
	public JFListView elevation(int elevation, int translationZ) {
		// Below API 21 nothing is applied.
		if (Build.VERSION.SDK_INT >= 21) {
			setElevation(elevation);
			setTranslationZ(translationZ);
		}
		return this;
	}
	public JFListView params(ViewGroup.LayoutParams lop) {
		setLayoutParams(lop);
		return this;
	}
	public JFListView la(ViewGroup group) {
		group.addView(this);
		return this;
	}
	public JFListView hide(boolean is) {
		// INVISIBLE keeps the space in the layout, whereas gone() releases it.
		setVisibility(is ? INVISIBLE : VISIBLE);
		return this;
	}
	public JFListView gone() {
		setVisibility(GONE);
		return this;
	}
	/**
	 * Every matching interface is registered, so one object can fill several roles.
	 * OnItemSelectedListener and OnScrollListener are the nested types inherited from AdapterView
	 * and AbsListView. Null or unrelated types are ignored. AdapterView refuses a plain
	 * OnClickListener, so it gets each clicked row's view; an OnItemClickListener, checked later, wins.
	 */
	public <T> JFListView on(T listener) {
		if (listener instanceof OnClickListener) {
			final OnClickListener click = (OnClickListener) listener;
			// The wrapper keeps the click listener in a final local so that the anonymous class
			// can call it for each row tap.
			setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					click.onClick(view);
				}
			});
		}
		if (listener instanceof OnTouchListener) {
			setOnTouchListener((OnTouchListener) listener);
		}
		if (listener instanceof OnLongClickListener) {
			setOnLongClickListener((OnLongClickListener) listener);
		}
		if (listener instanceof OnItemSelectedListener) {
			setOnItemSelectedListener((OnItemSelectedListener) listener);
		}
		if (listener instanceof AdapterView.OnItemClickListener) {
			setOnItemClickListener((AdapterView.OnItemClickListener) listener);
		}
		if (listener instanceof AdapterView.OnItemLongClickListener) {
			setOnItemLongClickListener((AdapterView.OnItemLongClickListener) listener);
		}
		if (listener instanceof OnScrollChangeListener) {
			// Receives raw scroll offset changes for the view. The OnScrollListener below instead
			// gets the visible item range and scroll state.
			setOnScrollChangeListener((OnScrollChangeListener) listener);
		}
		if (listener instanceof OnScrollListener) {
			setOnScrollListener((OnScrollListener) listener);
		}
		return this;
	}
	public static JFListView newView(ViewGroup group, ListAdapter adapter, Object bg, LinearLayout.LayoutParams lp) {
		// The constructor has already added the list to the group, so the given params replace the
		// group's defaults. A null bg matches no type and leaves the background unchanged.
		JFListView view = new JFListView(group);
		view.adapter(adapter);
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
		// Fires before super, while the platform detach work is still to come; only one listener
		// is held.
		if (od != null) {
			od.onDetached();
		}
		super.onDetachedFromWindow();
	}
}
