package feis.kuyi6430.en.grap.high;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;

/**
 * Page curl (翻书): the corner of a page is lifted and laid down at the touch point. The fold is
 * the perpendicular bisector of corner and touch point; the part beyond it turns over, showing
 * its paler back.
 */
public class JvDrawBook{
	float x, y, cornerX, cornerY;
	
	public void touchPoint(float x, float y, float cornerX, float cornerY){
		this.x = x;
		this.y = y;
		this.cornerX = cornerX;
		this.cornerY = cornerY;
	}
	
	/** Folds target in place and returns it. */
	public Bitmap draw(Bitmap target){
		float nx=cornerX-x, ny=cornerY-y, len=(float)Math.hypot(nx, ny);
		if(len == 0) return target;
		nx /= len;
		ny /= len;
		float mx=(cornerX+x)/2, my=(cornerY+y)/2, big=2*(target.getWidth()+target.getHeight());
		Bitmap page=target.copy(Bitmap.Config.ARGB_8888, false);
		Canvas c=new Canvas(target);
		// The half-plane on the corner's side of the fold.
		Path lifted=halfPlane(mx, my, nx, ny, big);
		c.save();
		c.clipPath(lifted);
		c.drawColor(0, PorterDuff.Mode.CLEAR);
		c.restore();
		// Mirror across the fold: p' = p - 2((p - m)·n)n.
		float d=mx*nx+my*ny;
		Matrix m=new Matrix();
		m.setValues(new float[]{1-2*nx*nx, -2*nx*ny, 2*d*nx, -2*nx*ny, 1-2*ny*ny, 2*d*ny, 0, 0, 1});
		ColorMatrix back=new ColorMatrix(new float[]{
			0.6f, 0, 0, 0, 100,
			0, 0.6f, 0, 0, 100,
			0, 0, 0.6f, 0, 100,
			0, 0, 0, 1, 0});
		Paint p=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		p.setColorFilter(new ColorMatrixColorFilter(back));
		p.setShadowLayer(8, 0, 0, 0x66000000);
		c.save();
		c.concat(m);
		c.clipPath(lifted);
		c.drawBitmap(page, 0, 0, p);
		c.restore();
		page.recycle();
		return target;
	}
	
	/** A square of side 2*big on the side of the line through (mx,my) that the normal n points to. */
	static Path halfPlane(float mx, float my, float nx, float ny, float big){
		float ux=-ny*big, uy=nx*big;
		Path p=new Path();
		p.moveTo(mx+ux, my+uy);
		p.lineTo(mx-ux, my-uy);
		p.lineTo(mx-ux+2*nx*big, my-uy+2*ny*big);
		p.lineTo(mx+ux+2*nx*big, my+uy+2*ny*big);
		p.close();
		return p;
	}
}
