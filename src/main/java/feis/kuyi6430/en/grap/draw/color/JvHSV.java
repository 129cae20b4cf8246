package feis.kuyi6430.en.grap.draw.color;

import android.graphics.Color;

/**
 * A colour as hue 0f-360f, saturation and value 0f-1f, plus alpha 0-255.
 */
public class JvHSV{
	public float h, s, v;
	public int a=255;
	public JvHSV(float h, float s, float v){
		this.h = h;
		this.s = s;
		this.v = v;
	}
	public JvHSV(int color){
		float[] hsv=new float[3];
		Color.colorToHSV(color, hsv);
		h = hsv[0];
		s = hsv[1];
		v = hsv[2];
		a = color>>>24;
	}
	
	/**
	 * Scales the value: 0.8f gives a darker shade, 1f keeps the colour. Capped at 1f.
	 */
	public JvHSV value(float scale){
		v = Math.min(1f, v*scale);
		return this;
	}
	
	public int toColor(){
		return Color.HSVToColor(a, new float[]{h, s, v});
	}
}
