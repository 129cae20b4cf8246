/*
 * Runs a listener with a stored array of values on a Handler's thread, either at once, after a
 * delay or at an uptime. The put methods post only while unlock is true; stop and lock(true) block
 * later posts, but tasks already queued still run. Values are kept by reference, and addValue
 * swaps in a concatenated array.
 */
package feis.kuyi6430.en.grap.post;

import android.os.Handler;

import feis.kuyi6430.en.math.array.JsArray;

public class PostUiT<T> implements Runnable {
	private PostUiT.OnPostUpListener<T> op;
	private T[] value = (T[]) new Object[0];
	private boolean unlock = true;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so this must be
	 * built on a thread that has one.
	 */
	private Handler handler = new Handler();

	public PostUiT post(OnPostUpListener<T> postListener) {
		this.op = postListener;
		return this;
	}

	@Override
	public void run() {
		if (op != null)
			op.onPost(this, value);
	}

	/**
	 * Posts without changing the values, so the listener gets what setValue or an earlier put
	 * left, at first an empty array.
	 */
	public PostUiT put() {
		if (unlock)
			handler.post(this);
		return this;
	}

	public PostUiT put(T... param) {
		setValue(param);
		if (unlock)
			handler.post(this);
		return this;
	}

	public PostUiT put(int delay) {
		if (unlock)
			handler.postDelayed(this, delay);
		return this;
	}

	public PostUiT put(int delay, T... param) {
		setValue(param);
		if (unlock)
			handler.postDelayed(this, delay);
		return this;
	}

	public PostUiT putAtTime(int uptimeMillis) {
		if (unlock)
			handler.postAtTime(this, uptimeMillis);
		return this;
	}

	public PostUiT putAtTime(int uptimeMillis, T... param) {
		setValue(param);
		if (unlock)
			handler.postAtTime(this, uptimeMillis);
		return this;
	}

	public PostUiT stop() {
		this.unlock = false;
		return this;
	}

	public PostUiT restore() {
		this.unlock = true;
		return this;
	}

	public PostUiT lock(boolean lock) {
		this.unlock = !lock;
		return this;
	}

	public boolean isPosting() {
		return unlock;
	}

	public PostUiT setValue(T... value) {
		this.value = value;
		return this;
	}

	public PostUiT addValue(T... value) {
		this.value = (T[]) JsArray.concat(this.value, value);
		return this;
	}

	public T[] value() {
		return value;
	}

	public static <T> PostUiT<T> create(PostUiT.OnPostUpListener<T> postListener) {
		// The returned subclass's run calls the listener given here.
		return new PostUiListenerTask<T>(postListener);
	}

	static class PostUiListenerTask<T> extends PostUiT<T> {
		private final PostUiT.OnPostUpListener listener;

		@Override
		public void run() {
			if (listener != null)
				listener.onPost(this, value());
		}

		PostUiListenerTask(PostUiT.OnPostUpListener listener) {
			this.listener = listener;
		}
	}

	public static interface OnPostUpListener<T> {
		public void onPost(PostUiT task, T... param);
	}
}
