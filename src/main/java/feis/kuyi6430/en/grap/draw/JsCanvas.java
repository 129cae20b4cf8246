package feis.kuyi6430.en.grap.draw;

import android.graphics.LinearGradient;
import android.graphics.Shader;

public class JsCanvas{
	/**
	 * tile is the Shader.TileMode index (0 clamp, 1 repeat, 2 mirror). A single colour is paired
	 * with end, since a gradient needs two colours.
	 */
	public static Shader getLinearGradient(float x0, float y0, float x1, float y1, int[] colors, float[] positions, int tile, int end){
		if(colors.length == 1) colors = new int[]{colors[0], end};
		return new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.values()[tile]);
	}
}
