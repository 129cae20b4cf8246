package feis.kuyi6430.en.grap.draw.color;

import feis.kuyi6430.en.math.JsMath;

/**
 * A colour split into its 0-255 channels.
 */
public class JvARGB{
	public int a=255, r, g, b;
	public JvARGB(int color){
		a = JsColor.a(color);
		r = JsColor.r(color);
		g = JsColor.g(color);
		b = JsColor.b(color);
	}
	/** rgb holds red, green and blue; alpha is opaque. */
	public JvARGB(int[] rgb){
		r = rgb[0];
		g = rgb[1];
		b = rgb[2];
	}
	
	public int toColor(){
		return JsColor.argb(a, r, g, b);
	}
	
	/** Hex digits without a prefix, as the other hex strings of JsColor. */
	public String toHexString(){
		return JsMath.hex(toColor());
	}
}
