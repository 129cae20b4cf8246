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
		paint.setColor(color);
		// A redraw is requested only while a layout pass is in progress.
		if(isInLayout())invalidate();
	}
	int w=0,h=0;
	public void setColors(int... colors){
		// Uses w and h as they stand when called; before the first onMeasure both are 0.
		paint.setShader(JsCanvas.getLinearGradient(0,0,w,h,colors,null,1,-1));
		if(isInLayout())invalidate();
	}

	@Override
	protected void onDraw(Canvas cgr){
		cgr.drawRect(0,0,w,h,paint);
		super.onDraw(cgr);
	}

	@Override
	protected void onMeasure(int w, int h){
		// Stores the raw measure spec ints, with mode and size packed, not decoded pixel sizes.
		this.w=w;
		this.h=h;
		super.onMeasure(w, h);
	}
	
}
