package feis.kuyi6430.en.grap.draw;

import android.graphics.Paint;

public class JvCanvas{
	/** on smooths the 锯齿 (jagged edges) away. */
	public static void setSawtooth(Paint p, boolean on){
		p.setAntiAlias(on);
	}
	
	/**
	 * A linear gradient across w x h at angle degrees (0 left to right, 90 bottom to top), from
	 * edge to edge. tile is the Shader.TileMode index; a single colour paints flat.
	 */
	public static void setGradient(Paint p, int w, int h, int[] colors, int angle, int tile){
		double a=Math.toRadians(angle);
		float dx=(float)Math.cos(a), dy=(float)-Math.sin(a);
		float half=(w*Math.abs(dx)+h*Math.abs(dy))/2;
		p.setShader(JsCanvas.getLinearGradient(w/2f-dx*half, h/2f-dy*half, w/2f+dx*half, h/2f+dy*half, colors, null, tile, colors[0]));
	}
}
