package feis.kuyi6430.en.game;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import feis.kuyi6430.en.callback.JoDrawListener;

/**
 * The frame loop of JGSurfaceView and JGTextureView: while started and while the surface is there,
 * it draws frameCount frames a second through the listener, on the main thread.
 */
abstract class JGLoop<V extends View> implements Runnable {
	private final V view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	JoDrawListener<V> listener;
	int frameCount = 30;
	private boolean running, ready, posted;
	
	JGLoop(V view) {
		this.view = view;
	}
	
	abstract Canvas lock();
	
	abstract void unlock(Canvas canvas);
	
	void setRunning(boolean running) {
		this.running = running;
		check();
	}
	
	void setReady(boolean ready) {
		this.ready = ready;
		check();
	}
	
	private void check() {
		if (running && ready && !posted) posted = handler.post(this);
	}
	
	@Override
	public void run() {
		posted = false;
		if (!running || !ready) return;
		Canvas c = lock();
		if (c != null) {
			try {
				if (listener != null) listener.onDraw(view, c, view.getWidth(), view.getHeight());
			} finally {
				unlock(c);
			}
		}
		posted = handler.postDelayed(this, 1000 / Math.max(1, frameCount));
	}
}
