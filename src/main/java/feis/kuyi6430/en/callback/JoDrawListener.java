package feis.kuyi6430.en.callback;

import android.graphics.Canvas;

/**
 * Draws one frame of view; size holds the view's width and height.
 */
public interface JoDrawListener<A>{
	void onDraw(A view,Canvas can,Integer...size);
}
