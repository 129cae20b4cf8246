/*
 * Drives a JGLoop from a TextureView. start and stop set the loop's running flag, the
 * SurfaceTexture callbacks set its ready flag, and frames are drawn only while both are true.
 * Calling start before the texture is available works, because drawing begins at
 * onSurfaceTextureAvailable.
 */
package feis.kuyi6430.en.game;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.ViewGroup;
import feis.kuyi6430.en.callback.JoDrawListener;

/**
 * A transparent TextureView, added to parent, that is redrawn frame by frame once started.
 */
public class JGTextureView extends TextureView implements TextureView.SurfaceTextureListener {
	private final JGLoop<JGTextureView> loop = new JGLoop<JGTextureView>(this){
		Canvas lock() {
			// A null canvas makes the loop skip the drawing for that frame while still
			// rescheduling the next one.
			return lockCanvas();
		}
		void unlock(Canvas canvas) {
			unlockCanvasAndPost(canvas);
		}
	};
	
	public JGTextureView(ViewGroup parent) {
		super(parent.getContext());
		// Not opaque, so whatever lies behind the view shows through where nothing is drawn.
		setOpaque(false);
		setSurfaceTextureListener(this);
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
		// The delay per frame is 1000 / max(1, count) ms, so 60 gives 16 ms, about 62 frames a
		// second.
		loop.frameCount = count;
	}
	
	public void setOnDrawListener(JoDrawListener<JGTextureView> listener) {
		loop.listener = listener;
	}
	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		loop.setReady(true);
	}
	
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}
	
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		loop.setReady(false);
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}
	
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
}
