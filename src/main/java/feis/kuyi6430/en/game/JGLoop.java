package feis.kuyi6430.en.game;

import android.graphics.Canvas;
import android.view.View;
import feis.kuyi6430.en.callback.JoDrawListener;

/**
 * The frame thread of JGSurfaceView and JGTextureView: while started and while the surface is
 * there, it draws frameCount frames a second through the listener.
 */
abstract class JGLoop<V extends View> implements Runnable {
	private final V view;
	JoDrawListener<V> listener;
	int frameCount = 30;
	private boolean running, ready;
	private Thread thread;
	
	JGLoop(V view) {
		this.view = view;
	}
	
	abstract Canvas lock();
	
	abstract void unlock(Canvas canvas);
	
	synchronized void setRunning(boolean running) {
		this.running = running;
		check();
	}
	
	synchronized void setReady(boolean ready) {
		this.ready = ready;
		check();
	}
	
	private void check() {
		if (running && ready && thread == null) (thread = new Thread(this)).start();
	}
	
	@Override
	public void run() {
		try {
			while (true) {
				synchronized (this) {
					if (!running || !ready) {
						thread = null;
						return;
					}
					Canvas c = lock();
					if (c != null) {
						try {
							if (listener != null) listener.onDraw(view, c, view.getWidth(), view.getHeight());
						} finally {
							unlock(c);
						}
					}
				}
				Thread.sleep(1000 / Math.max(1, frameCount));
			}
		} catch (InterruptedException e) {
			synchronized (this) {
				thread = null;
			}
		}
	}
}
