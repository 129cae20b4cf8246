package feis.kuyi6430.en.callback;

import android.graphics.Canvas;

/**
 * The varargs m holds extra draw data and is empty when none is passed.
 */
public interface JoDrawListener<A,E>{
	void onDraw(A view,Canvas can,E...m);
}
