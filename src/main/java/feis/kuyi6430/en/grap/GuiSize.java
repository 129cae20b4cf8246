/*
 * Converts dp and sp sizes to pixels with the display metrics read from a Context at construction;
 * build only wraps the constructor.
 */
package feis.kuyi6430.en.grap;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Unit conversion with the display metrics of one Context.
 */
public class GuiSize{
	DisplayMetrics dm;
	public GuiSize(Context ctx){
		dm=ctx.getResources().getDisplayMetrics();
	}
	public static GuiSize build(Context ctx){
		return new GuiSize(ctx);
	}
	public float dp2px(float dp){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
	}
	/**
	 * Unlike dp, sp also follows the user's font-size setting.
	 */
	public float sp2px(float sp){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm);
	}
}
