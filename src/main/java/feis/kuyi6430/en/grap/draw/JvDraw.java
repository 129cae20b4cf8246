package feis.kuyi6430.en.grap.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Draws on a bitmap of its own: loadBitmap first, then set the paint and draw, then take the
 * bitmap.
 */
public class JvDraw{
	Bitmap bitmap;
	Canvas canvas;
	Paint paint=new Paint();
	
	public void loadBitmap(int w, int h){
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}
	
	public void setColorFill(int color){
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
	}
	
	/** antiAlias smooths the edges of what is drawn next. */
	public void setColorFill(int color, boolean antiAlias){
		setColorFill(color);
		paint.setAntiAlias(antiAlias);
	}
	
	public void setColorStroke(int color, float width){
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(width);
	}
	
	public void setColor(int color){
		paint.setColor(color);
	}
	
	public void setTextSize(float size){
		paint.setTextSize(size);
	}
	
	/** Later draws are multiplied by color until reset(). */
	public void setColorFilter(int color){
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
	}
	
	/** Back to a default paint: no tint, fill style, black. */
	public void reset(){
		paint.reset();
	}
	
	public void drawRoundRect(float l, float t, float r, float b, float rx, float ry){
		canvas.drawRoundRect(l, t, r, b, rx, ry, paint);
	}
	
	/** The text's middle, both ways, is at cx,cy. */
	public void drawTextCenter(String text, float cx, float cy){
		canvas.drawText(text, cx-paint.measureText(text)/2, cy-(paint.ascent()+paint.descent())/2, paint);
	}
	
	public void drawBitmap(Bitmap b, float x, float y){
		canvas.drawBitmap(b, x, y, paint);
	}
	
	public Bitmap toBitmap(){
		return bitmap;
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}
}
