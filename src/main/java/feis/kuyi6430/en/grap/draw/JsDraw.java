package feis.kuyi6430.en.grap.draw;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import feis.kuyi6430.en.grap.grap.drawable.JvGradientDrawable;
import feis.kuyi6430.en.math.JsMath;

/**
 * Background drawables. Corner radii are given top-left, top-right, bottom-left, bottom-right; jb
 * (渐变) is a gradient whose angle follows the XML gradient (90 runs bottom to top).
 */
public class JsDraw{
	public static Drawable round(int color, int radius){
		GradientDrawable d=new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(radius);
		return d;
	}
	
	public static Drawable round(int color, int tl, int tr, int bl, int br){
		GradientDrawable d=new GradientDrawable();
		d.setColor(color);
		d.setCornerRadii(radii(tl, tr, bl, br));
		return d;
	}
	
	public static Drawable jb(int[] colors, int angle, int radius){
		return jb(colors, angle, 0, new int[]{radius});
	}
	
	public static Drawable jb(int[] colors, int angle, int[] radii){
		return jb(colors, angle, 0, radii);
	}
	
	/**
	 * type is the GradientDrawable gradient type (0 linear). One radius rounds every corner;
	 * otherwise the corners take radii[0..3] in turn, repeating a shorter array.
	 */
	public static Drawable jb(int[] colors, int angle, int type, int[] radii){
		GradientDrawable d=new GradientDrawable(JvGradientDrawable.getOrientation(angle), colors);
		d.setGradientType(type);
		if(radii.length>0)
			d.setCornerRadii(radii(radii));
		return d;
	}
	
	/**
	 * A gradient between two random colours of saturation s (percent) at full brightness, whose
	 * hues lie step degrees apart.
	 */
	public static Drawable random(int s, int step, int angle, int type, int radius){
		return jb(randomColors(s, step), angle, type, new int[]{radius});
	}
	
	public static Drawable random(int s, int step, int angle, int type, int tl, int tr, int bl, int br){
		return jb(randomColors(s, step), angle, type, new int[]{tl, tr, bl, br});
	}
	
	static int[] randomColors(int s, int step){
		float h=JsMath.random(0, 359);
		return new int[]{Color.HSVToColor(new float[]{h, s/100f, 1f}), Color.HSVToColor(new float[]{(h+step)%360, s/100f, 1f})};
	}
	
	/** Android's order of the eight radii is top-left, top-right, bottom-right, bottom-left. */
	static float[] radii(int... r){
		int[] order={0, 1, 3, 2};
		float[] f=new float[8];
		for(int i=0;i<4;i++)
			f[2*i] = f[2*i+1] = r[order[i]%r.length];
		return f;
	}
}
