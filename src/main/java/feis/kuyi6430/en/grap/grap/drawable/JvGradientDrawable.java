package feis.kuyi6430.en.grap.grap.drawable;

import android.graphics.drawable.GradientDrawable;

public class JvGradientDrawable{
	/**
	 * Angle in degrees as in the XML gradient: 0 left to right, 90 bottom to top, counterclockwise.
	 * The angle is rounded to the nearest multiple of 45; negatives and values past 360 wrap.
	 */
	public static GradientDrawable.Orientation getOrientation(int angle){
		int i=((Math.round(angle/45f)%8)+8)%8;
		switch(i){
			case 1:return GradientDrawable.Orientation.BL_TR;
			case 2:return GradientDrawable.Orientation.BOTTOM_TOP;
			case 3:return GradientDrawable.Orientation.BR_TL;
			case 4:return GradientDrawable.Orientation.RIGHT_LEFT;
			case 5:return GradientDrawable.Orientation.TR_BL;
			case 6:return GradientDrawable.Orientation.TOP_BOTTOM;
			case 7:return GradientDrawable.Orientation.TL_BR;
			default:return GradientDrawable.Orientation.LEFT_RIGHT;
		}
	}
}
