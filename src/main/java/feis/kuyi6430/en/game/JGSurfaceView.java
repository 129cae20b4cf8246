/*
 * Hosts a JGLoop on a SurfaceView. start and stop set the loop's running flag, the SurfaceHolder
 * callbacks set its ready flag, and frames run only while both are true. start may therefore be
 * called before the surface exists, and the first frame is posted when surfaceCreated arrives.
 */
package feis.kuyi6430.en.game;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import feis.kuyi6430.en.callback.JoDrawListener;

/**
 * A transparent SurfaceView, added to parent, that is redrawn frame by frame once started.
 */
public class JGSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * When lockCanvas returns null, the loop skips that frame's drawing but still schedules the
	 * next frame.
	 */
	private final JGLoop<JGSurfaceView> loop = new JGLoop<JGSurfaceView>(this){
		Canvas lock() {
			return getHolder().lockCanvas();
		}
		void unlock(Canvas canvas) {
			getHolder().unlockCanvasAndPost(canvas);
		}
	};
	
	public JGSurfaceView(ViewGroup parent) {
		super(parent.getContext());
		// Puts the surface above the window and makes it translucent, so undrawn pixels show what
		// lies beneath.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		getHolder().addCallback(this);
		parent.addView(this);
	}
	
	/**
	 * Starts drawing, from when the surface exists.
	 */
	public void prepare() {
		start();
	}
	
	public void start() {
		loop.setRunning(true);
	}
	
	public void stop() {
		loop.setRunning(false);
	}
	
	/**
	 * Frames drawn per second.
	 */
	public void setframeCount(int count) {
		// Read at each frame: 30 gives a 33 ms delay, and 0 or less is treated as 1, which gives a
		// 1000 ms delay.
		loop.frameCount = count;
	}
	
	public void setOnDrawListener(JoDrawListener<JGSurfaceView> listener) {
		loop.listener = listener;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		loop.setReady(true);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// A run already posted then returns without locking, and the loop posts nothing further.
		loop.setReady(false);
	}
}
