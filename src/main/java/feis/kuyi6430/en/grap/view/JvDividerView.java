/*
 * Fills its whole measured area with one Paint. That Paint holds either a plain colour from
 * setColor or a gradient from setColors, and onMeasure rebuilds the gradient's shader for each new
 * size.
 */
package feis.kuyi6430.en.grap.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import feis.kuyi6430.en.grap.draw.JsCanvas;

public class JvDividerView extends View {
	JvDividerView(ViewGroup parent){
		super(parent.getContext());
	}
	int color=0xffffffff;
	Paint paint=new Paint();
	public void setColor(int color){
		// While a gradient shader is set, the shader decides the fill and this colour does not.
		paint.setColor(color);
		invalidate();
	}
	int w=0,h=0;
	int[] colors;
	public void setColors(int... colors){
		// Built from w and h as they stand; onMeasure builds it again for each new size.
		this.colors=colors;
		paint.setShader(JsCanvas.getLinearGradient(0,0,w,h,colors,null,1,-1));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas cgr){
		cgr.drawRect(0,0,w,h,paint);
		super.onDraw(cgr);
	}

	@Override
	protected void onMeasure(int w, int h){
		this.w=MeasureSpec.getSize(w);
		this.h=MeasureSpec.getSize(h);
		if(colors!=null)setColors(colors);
		super.onMeasure(w, h);
	}
	
}
