/*
 * Draws Android bitmaps in code: rounded item cards, a framed background, note backgrounds with
 * jagged edges, a set of 1000x1000 icons, and a disc cut from a cover image. Every method is
 * static and stands alone. Each one creates a new bitmap, wraps it in a Canvas, paints it with a
 * new Paint, and returns it, so calls share no state. Every bitmap is ARGB_8888 except the disc,
 * which takes the cover's config. The note shapes depend on JsMath.random, so repeated calls give
 * different outlines. The three torn-edge note methods pass their bitmap to a JvDrawBook and then
 * copy it, offset, into a slightly larger bitmap.
 */
package feis.kuyi6430.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import feis.kuyi6430.en.grap.draw.color.JvHSV;
import feis.kuyi6430.en.grap.high.JvDrawBook;
import feis.kuyi6430.en.math.JsMath;

public class DrawPng {
	/**
	 * Takes the two corner images and the card colour from the theme fields. It draws a card with
	 * corner radius H/20, scales the left image into the H×H square at the left, and scales the
	 * right image into the H/2 square at the bottom-right. Example: W=400, H=100 gives radius 5, a
	 * left box of (0,0)-(100,100) and a right box of (350,50)-(400,100).
	 */
	public static Bitmap 画花枝(LoadTheme lt,int W, int H) {
		Bitmap bitmap = Bitmap.createBitmap(W, H, Config.ARGB_8888);
		Bitmap b_fruit = lt.command_item_left;
		Bitmap b_cheng = lt.command_item_right;
		Paint paint = new Paint();
		paint.setColor(lt.command_item_bg_color);
		paint.setAntiAlias(true);
		paint.setShadowLayer(5, 2, 2, 0xA0000000);
		paint.setFakeBoldText(true);//加粗

		Canvas c = new Canvas(bitmap);
		c.save();
		c.drawRoundRect(0,0,W,H,H/20,H/20,paint);
		c.restore();

		c.save();
		// The same paint is reused for the images, and drawBitmap takes the paint's alpha, so a
		// translucent card colour also fades both images.
		c.drawBitmap(b_fruit,
				new Rect(0, 0, b_fruit.getWidth(), b_fruit.getHeight()),
				new RectF(0,0,H,H), paint);
		c.restore();
		c.save();
		c.drawBitmap(b_cheng,
				new Rect(0, 0, b_cheng.getWidth(), b_cheng.getHeight()),
				new RectF(W-H/2f,H-H/2f,W,H), paint);
		c.restore();
		return bitmap;
	}

	/**
	 * Same card as above, built from explicit images and colour. Here the left box is H/5*7 wide
	 * and 4H/5 tall. H/5 is integer division done before the multiply, so H=100 gives 140x80, but
	 * H=102 also gives a width of 140, not 142.8.
	 */
	public static Bitmap 画花枝(Bitmap b_fruit, Bitmap b_cheng, int c_back,int W,int H) {
		Bitmap bitmap = Bitmap.createBitmap(W, H, Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(c_back);
		paint.setAntiAlias(true);
		paint.setShadowLayer(5, 2, 2, 0xA0000000);
		paint.setFakeBoldText(true);//加粗

		Canvas c = new Canvas(bitmap);
		c.save();
		c.drawRoundRect(0,0,W,H,H/20,H/20,paint);
		c.restore();

		c.save();
		c.drawBitmap(b_fruit,
				new Rect(0, 0, b_fruit.getWidth(), b_fruit.getHeight()),
				new RectF(0,0,H/5*7,H/5f*4f), paint);
		c.restore();
		c.save();
		c.drawBitmap(b_cheng,
				new Rect(0, 0, b_cheng.getWidth(), b_cheng.getHeight()),
				new RectF(W-H/2f,H-H/2f,W,H), paint);
		c.restore();
		return bitmap;
	}

	/**
	 * Fills a light grey rounded rect with radius H/10, then strokes a coloured rounded border
	 * inset 10 px, with width H/28, radius H/8 and a reddish shadow. Example: H=280 gives radius
	 * 28, stroke 10 and border radius 35. For H under 28 the stroke width is 0, which Android
	 * draws as a one-pixel hairline.
	 */
	public static Bitmap 画背景(Context c,int W,int H,int color){
		Bitmap bitmap = Bitmap.createBitmap(W,H,Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(0xfff0f0f0);
		paint.setAntiAlias(true);

		Canvas canvas = new Canvas(bitmap);
		canvas.save();
		canvas.drawRoundRect(0,0,W,H,H/10,H/10,paint);
		canvas.restore();
		paint.setStyle(Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(H/28);
		paint.setShadowLayer(5, 2, 2, 0xA0880000);
		canvas.save();
		canvas.drawRoundRect(10, 10, W-10, H-10, H/8, H/8, paint);
		canvas.restore();
		return bitmap;
	}
	/**
	 * Builds a fixed 1000x200 bar in two steps. First it draws a rounded rect with radius 90 and a
	 * shadow, then it repaints the top half as a plain rect, so only the bottom corners stay
	 * rounded. After that the paint switches to CLEAR and cuts random triangular notches out of
	 * the right and left edges.
	 */
	public static Bitmap NoteBar(int color) {
		Bitmap bitmap = Bitmap.createBitmap(1000, 200, Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setShadowLayer(5, 4, 4, 0x88000000);
		paint.setAntiAlias(true);
		Canvas c = new Canvas(bitmap);
		c.drawColor(Color.TRANSPARENT);
		c.drawRoundRect(5, 5, 995, 195, 90, 90, paint);
		// The shadow is removed before the square top is drawn, so that rect does not cast a
		// second shadow over the upper half of the bar.
		paint.setShadowLayer(0, 0, 0, 0);
		c.drawRect(5, 5, 995, 100, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		Path p=new Path();
		// The loop bound calls JsMath.random again on each pass. The loop therefore ends at the
		// first pass where i is not below a newly drawn value, rather than after one count chosen
		// up front.
		for(int i=0;i<JsMath.random(0,3);i++){
			p.reset();
			int rx=JsMath.random(600,995);
			int ry=JsMath.random(5,155);
			int rh=ry+JsMath.random(5,20);
			// Each notch is a triangle with its base on x=995 and its tip at rx, further in.
			// Example: ry=50, rh=60, extra 10 and rx=700 give (995,50), (700,60), (995,70).
			p.moveTo(995, ry);
			p.lineTo(rx, rh);
			p.lineTo(995,rh+JsMath.random(5,20));
			p.close();
			c.drawPath(p,paint);
		}
		for(int i=0;i<JsMath.random(0,2);i++){
			p.reset();
			int rx=JsMath.random(5,80);
			int ry=JsMath.random(5,155);
			int rh=ry+JsMath.random(1,20);
			p.moveTo(5,ry);
			p.lineTo(rx,rh);
			p.lineTo(5,rh+JsMath.random(1,20));
			p.close();
			c.drawPath(p,paint);
		}
		return bitmap;
	}
	/**
	 * Traces one closed outline and fills it: across the top, down the right edge with random
	 * spikes, back along the bottom, then up the left edge with spikes. It then centres s, applies
	 * JvDrawBook, and pads the result. Spike heights come in random order, not sorted, so spikes
	 * along one edge can overlap.
	 */
	public static Bitmap NoteMinBG(String s, int color, int text, int size) {
		Bitmap bitmap = Bitmap.createBitmap(1000, 300, Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setAntiAlias(true);
		Canvas c = new Canvas(bitmap);
		c.drawColor(Color.TRANSPARENT);
		Path path = new Path();
		path.moveTo(5, 5);
		path.lineTo(995, 5);
		for(int i=0;i<JsMath.random(1,18);i++){
			int rx=JsMath.random(880,995);
			int ry=JsMath.random(5,295);
			int rh=ry+JsMath.random(5,20);
			path.lineTo(995, ry);
			path.lineTo(rx, rh);
			path.lineTo(995,rh+JsMath.random(5,20));
		}
		path.lineTo(995, 295);
		path.lineTo(5, 295);
		for(int i=0;i<JsMath.random(1,8);i++){
			int rx=JsMath.random(0,100);
			int ry=JsMath.random(5,295);
			// The left edge is traced from bottom to top, so its spikes step upward (ry minus an
			// offset), the opposite of the right edge.
			int rh=ry-JsMath.random(5,20);
			path.lineTo(5, ry);
			path.lineTo(rx, rh);
			path.lineTo(5,rh-JsMath.random(5,20));
		}
		path.close();
		c.drawPath(path,paint);
		paint.setColor(text);
		paint.setTextSize(size);
		// x is 500 minus half the text width. The baseline is 150 + (-ascent - descent)/2, which
		// puts the middle of the glyph box on y=150. Example: ascent -40 and descent 10 give a
		// baseline of 165 and a box from 125 to 175.
		c.drawText(s, 500-paint.measureText(s)/2, 150+(-paint.ascent()-paint.descent())/2, paint);
		JvDrawBook j = new JvDrawBook();
		// A random point near the top-right corner is passed together with (1000,0).
		j.touchPoint(JsMath.random(750,900),JsMath.random(20,150),1000,0);
		j.draw(bitmap);
		// Copying at (5,5) into a 1010x310 bitmap leaves a 5-pixel transparent margin on every
		// side.
		Bitmap bitmap2 = Bitmap.createBitmap(1010, 310, Config.ARGB_8888);
		new Canvas(bitmap2).drawBitmap(bitmap,5,5,null);
		return bitmap2;
	}
	/**
	 * Same torn outline, JvDrawBook pass and padding as the overload above, without text.
	 */
	public static Bitmap NoteMinBG(int color) {
		Bitmap bitmap = Bitmap.createBitmap(1000, 300, Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setAntiAlias(true);
		Canvas c = new Canvas(bitmap);
		c.drawColor(Color.TRANSPARENT);
		Path path = new Path();
		path.moveTo(5, 5);
		path.lineTo(995, 5);
		for(int i=0;i<JsMath.random(1,18);i++){
			int rx=JsMath.random(880,995);
			int ry=JsMath.random(5,295);
			int rh=ry+JsMath.random(5,20);
			path.lineTo(995, ry);
			path.lineTo(rx, rh);
			path.lineTo(995,rh+JsMath.random(5,20));
		}
		path.lineTo(995, 295);
		path.lineTo(5, 295);
		for(int i=0;i<JsMath.random(1,8);i++){
			int rx=JsMath.random(0,100);
			int ry=JsMath.random(5,295);
			int rh=ry-JsMath.random(5,20);
			path.lineTo(5, ry);
			path.lineTo(rx, rh);
			path.lineTo(5,rh-JsMath.random(5,20));
		}
		path.close();
		c.drawPath(path,paint);
		JvDrawBook j = new JvDrawBook();
		j.touchPoint(JsMath.random(750,900),JsMath.random(20,150),1000,0);
		j.draw(bitmap);
		Bitmap bitmap2 = Bitmap.createBitmap(1010, 310, Config.ARGB_8888);
		new Canvas(bitmap2).drawBitmap(bitmap,5,5,null);
		return bitmap2;
	}
	/**
	 * Square 1000x1000 version. Right spikes reach in as far as x 800 and left spikes as far as x
	 * 140, and the JvDrawBook point falls near the bottom-right. The result has a 10-pixel margin,
	 * giving 1020x1020.
	 */
	public static Bitmap NoteBG(int color) {
		Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setAntiAlias(true);
		Canvas c = new Canvas(bitmap);
		c.drawColor(Color.TRANSPARENT);
		Path path = new Path();
		path.moveTo(5, 5);
		path.lineTo(995, 5);
		for(int i=0;i<JsMath.random(1,18);i++){
			int rx=JsMath.random(800,995);
			int ry=JsMath.random(5,995);
			int rh=ry+JsMath.random(1,20);
			path.lineTo(995, ry);
			path.lineTo(rx, rh);
			path.lineTo(995,rh+JsMath.random(1,20));
		}
		path.lineTo(995, 995);
		path.lineTo(5, 995);
		for(int i=0;i<JsMath.random(1,8);i++){
			int rx=JsMath.random(0,140);
			int ry=JsMath.random(5,995);
			int rh=ry-JsMath.random(1,18);
			path.lineTo(5, ry);
			path.lineTo(rx, rh);
			path.lineTo(5,rh-JsMath.random(1,18));
		}
		path.close();
		c.drawPath(path,paint);
		JvDrawBook j = new JvDrawBook();
		j.touchPoint(JsMath.random(750,950),JsMath.random(750,950),1000,1000);
		j.draw(bitmap);
		Bitmap bitmap2 = Bitmap.createBitmap(1020, 1020, Config.ARGB_8888);
		new Canvas(bitmap2).drawBitmap(bitmap,10,10,null);
		return bitmap2;
	}
	/**
	 * Draws a check mark as two stroked quadratic curves, from (192,512) down to (512,768) and up
	 * to (896,256). The stroke width is 1000/22, which is 45 after integer division.
	 */
	public static Bitmap ok(int color) {
		Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT);
			paint.setShadowLayer(10, 10, 10, 0x88000000);
			paint.setColor(color);
			paint.setStyle(Style.STROKE );//空心
			paint.setStrokeWidth(1000 / 22);

			Path path = new Path();
			path.moveTo(192, 512);
			path.quadTo(448, 640, 512, 768);
			path.quadTo(576, 512, 896, 256);
			canvas.drawPath(path, paint);
		return bitmap;
	}
	/**
	 * Draws a bin. A grey trapezoid body comes first, then three darker slats (the outer two slant
	 * to follow the sides), then a lighter lid and handle. The lid's lower edge meets the top of
	 * the body at y=350.
	 */
	public static Bitmap delete() {
		Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT);
		paint.setShadowLayer(10, 10, 10, 0x88000000);
		paint.setColor(0xffaaaaaa);
		Path path = new Path();
		path.moveTo(200, 350);
		path.lineTo(250, 850);
		path.lineTo(750, 850);
		path.lineTo(800, 350);
		path.close();
		canvas.drawPath(path, paint);
		paint.setColor(0xff707070);
		path.reset();
		path.moveTo(300, 400);
		path.lineTo(330, 700);
		path.lineTo(370, 700);
		path.lineTo(340, 400);
		path.close();
		canvas.drawPath(path, paint);
		path.reset();
		path.moveTo(480, 400);
		path.lineTo(480, 700);
		path.lineTo(520, 700);
		path.lineTo(520, 400);
		path.close();
		canvas.drawPath(path, paint);
		path.reset();
		path.moveTo(700, 400);
		path.lineTo(670, 700);
		path.lineTo(630, 700);
		path.lineTo(660, 400);
		path.close();
		canvas.drawPath(path, paint);
		paint.setColor(0xffbbbbbb);
		canvas.drawRoundRect(400, 150, 600, 250, 40, 40, paint);
		canvas.drawRoundRect(100, 250, 900, 350, 50, 50, paint);
		return bitmap;
	}
	/**
	 * Draws two overlapping rounded squares. The back square is stroked in color at JvHSV value
	 * 0.8. Its 80-px stroke, centred on 180..700, covers 140..740.
	 */
	public static Bitmap copy(int color) {
		Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(80);
		Canvas canvas = new Canvas(bitmap);
		paint.setShadowLayer(10, 10, 10, 0x88000000);
		paint.setColor(new JvHSV(color).value(0.8f).toColor());
		canvas.drawRoundRect(180,180,700,700,100,100,paint);
		Paint gou = new Paint();
		gou.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// The CLEAR rect erases the back stroke from 280 onward, inside the front square's outer
		// edge at 260. The front square's interior then stays see-through instead of showing the
		// back outline crossing it.
		canvas.drawRoundRect(280,280,800,820,100,100,gou);
		paint.setColor(new JvHSV(color).value(1f).toColor());
		canvas.drawRoundRect(300,300,800,820,100,100,paint);
		return bitmap;
	}
	/**
	 * Draws a 10x10 board of 100-px cells, then fills the whole bitmap with color on top. Only a
	 * translucent color lets the board show through. A cell is black when hang+lie is odd: (0,1)
	 * is black and (0,0) is white.
	 */
	public static Bitmap ColorSee(int color){
		Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setShadowLayer(10, 10, 10, 0x88000000);
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT);
		for (int hang = 0; hang < 10; hang++) {
			for (int lie = 0; lie < 10; lie++) {
				int t;
				if ((hang % 2) == 0 && (lie % 2) == 1 || (hang % 2) == 1 && (lie % 2) == 0) {
					t = 0xff000000;
				} else {
					t = 0xffffffff;
				}
				paint.setColor(t);
				canvas.drawRect(hang * 100, lie * 100, hang * 100 + 100, lie * 100 + 100, paint);
			}
		}
		paint.setColor(color);
		canvas.drawRect(0, 0, 1000, 1000, paint);
		return bitmap;
	}
	public static Bitmap move() {
		Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setDither(true);
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(bitmap);
		paint.setColor(0xff797979);
		canvas.save();
		Path path = new Path();
		path.moveTo(500, 150);
		path.lineTo(300, 300);
		path.lineTo(700, 300);
		path.close();
		canvas.drawPath(path, paint);
		canvas.restore();//上
		canvas.save();
		path.reset();
		path.moveTo(150, 500);
		path.lineTo(300, 700);
		path.lineTo(300, 300);
		path.close();
		canvas.drawPath(path, paint);
		canvas.restore();//左
		canvas.save();
		path.reset();
		path.moveTo(850, 500);
		path.lineTo(700, 300);
		path.lineTo(700, 700);
		path.close();
		canvas.drawPath(path, paint);
		canvas.restore();//右
		canvas.save();
		path.reset();
		path.moveTo(500, 850);
		path.lineTo(300, 700);
		path.lineTo(700, 700);
		path.close();
		canvas.drawPath(path, paint);
		canvas.restore();//下
		paint.setColor(0xffaaaaaa);
		canvas.drawRoundRect(350, 350, 650, 650, 70, 70, paint);//框
		return bitmap;
	}
	/**
	 * The back square, at value 0.85, is drawn first. The front square, at full value, is drawn
	 * after it, so the front covers their overlap (500..700).
	 */
	public static Bitmap hide(int color) {
		Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Config.ARGB_8888);
		Paint paint = new Paint();

		paint.setStyle(Style.FILL);
		paint.setShadowLayer(5, 4, 4, 0x88000000);
		paint.setDither(true);
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(bitmap);

		paint.setColor(new JvHSV(color).value(0.85f).toColor());
		canvas.drawRoundRect(200, 200, 700, 700, 120, 120, paint);//背后;
		paint.setColor(new JvHSV(color).value(1.00f).toColor());
		canvas.drawRoundRect(500, 500, 800, 800, 100, 100, paint);//眼睛
		return bitmap;
	}
	/**
	 * Draws two dark rounded rects overlapping between y 400 and 560, five light stripes, a light
	 * oval, and the word "save" in black at size 180. The baseline is 500 plus the full text
	 * height (-ascent + descent). Example: ascent -170 and descent 45 put it at 715.
	 */
	public static Bitmap save() {
		Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setDither(true);
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(bitmap);
		paint.setColor(0xff797979);

		canvas.drawRoundRect(150, 120, 750, 560, 120, 120, paint);//上

		canvas.drawRoundRect(150, 400, 820, 860, 100, 100, paint);//下

		paint.setColor(0xffbbbbbb);
		canvas.drawRect(220, 140, 280, 400, paint);
		canvas.drawRect(320, 140, 380, 400, paint);
		canvas.drawRect(420, 140, 480, 400, paint);
		canvas.drawRect(520, 140, 580, 400, paint);
		canvas.drawRect(620, 140, 680, 400, paint);

		paint.setColor(0xffcccccc);
		canvas.drawOval(220, 460, 750, 800, paint);//球
		paint.setColor(0xff000000);
		paint.setTextSize(180);
		canvas.drawText("save", 300, 500 + (-paint.ascent() + paint.descent()), paint);
		return bitmap;
	}
	/**
	 * Strokes a rounded frame, then builds the X from four lines, two per diagonal. The pairs are
	 * offset by (-50,+50), so each arm is drawn as two parallel strokes.
	 */
	public static Bitmap close(int color) {
		Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setShadowLayer(15, 10, 20, 0x88000000);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(40);
		paint.setColor(color);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawRoundRect(150,150,850,850,200,200,paint);

		canvas.save();
		Path path = new Path();
		path.moveTo(300,250);
		path.lineTo(750,700);
		canvas.drawPath(path,paint);
		canvas.restore();

		canvas.save();
		path.reset();
		path.moveTo(250,300);
		path.lineTo(700,750);
		canvas.drawPath(path,paint);
		canvas.restore();

		canvas.save();
		path.reset();
		path.moveTo(700,250);
		path.lineTo(250,700);
		canvas.drawPath(path,paint);
		canvas.restore();

		canvas.save();
		path.reset();
		path.moveTo(750,300);
		path.lineTo(300,750);
		canvas.drawPath(path,paint);
		canvas.restore();
		return bitmap;
	}
	/**
	 * rad is half the shorter side. Example: 300x200 gives rad 100, text size 33, a hole of radius
	 * about 16.7, a label ring out to about 28.6, and a rim from 95 to 100.
	 */
	public static Bitmap 画唱片(Bitmap co,String name) {
		int W = co.getWidth();
		int H = co.getHeight();
		int rad;
		if (W > H) {
			rad = H / 2;
		} else {
			rad = W / 2;
		}
		Bitmap bitmap = Bitmap.createBitmap(W, H, co.getConfig());
		Paint paint = new Paint();
		paint.setColor(Color.YELLOW);//黄色
		paint.setTextSize(rad / 3);  //字体大小
		paint.setAntiAlias(true);
		paint.setShadowLayer(5, 2, 2, 0xA0000000);
		paint.setFakeBoldText(true);//加粗

		Canvas c = new Canvas(bitmap);

		Path pc = new Path();
		pc.addCircle(W / 2f, H / 2f, rad / 6f, Path.Direction.CCW);
		Path pd = new Path();
		pd.addCircle(W / 2f, H / 2f, rad, Path.Direction.CCW);
		Path p = new Path();
		p.addCircle(W / 2f, H / 2f, rad / 3.5f, Path.Direction.CCW);

		Path p2 = new Path();
		p2.addCircle(W / 2f, H / 2f, rad - (rad / 20f), Path.Direction.CCW);

		c.save();
		// The full disc less the small circle leaves the ring from rad/6 to rad. The centre hole
		// therefore stays transparent.
		c.clipPath(pd);//裁圆
		c.clipPath(pc, Region.Op.DIFFERENCE);//裁空心圆
		c.drawBitmap(co, 0, 0, paint);
		float len = paint.measureText(name);
		// The text is centred on x and its baseline sits rad/3 above the centre. Example: len 60
		// gives x=120 and y=67 for the 300x200 cover.
		c.drawText(name, (W / 2) - (len / 2), (H / 2) - (rad / 3), paint);
		c.restore();

		c.save();

		c.clipPath(p);//裁圆
		c.clipPath(pc, Region.Op.DIFFERENCE);//裁空心圆

		// Covers the ring between the hole and rad/3.5 with translucent white over the cover art.
		c.drawColor(0x88ffffff);
		c.restore();
		c.save();

		c.clipPath(pd);//裁圆
		c.clipPath(p2, Region.Op.DIFFERENCE);//裁空心圆
		// Clearing the rim first lets 0x88eeeeee land on empty pixels instead of blending over the
		// cover, so the rim comes out evenly translucent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		c.drawPaint(paint);
		c.drawColor(0x88eeeeee);
		c.restore();

		return bitmap;
	}
}
