/*
 * Draws four horizontal bars that pick the alpha, red, green and blue channels of a color, fills
 * the view with that color, and lets a finger drag a knob along each bar. measureSize lays the
 * bars out from the measured size. Each channel value maps linearly to the right edge of a
 * matching to_ rectangle, which is both the knob centre and the filled length. Touches and the
 * public setters write the channel fields and those edges, then update rebuilds the gradients in
 * colorLoad and redraws once measured. A JoValueChangeListener hears each change.
 */
package feis.kuyi6430.en.grap.high;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import feis.kuyi6430.en.callback.JoValueChangeListener;
import feis.kuyi6430.en.grap.base.JsMeic;
import feis.kuyi6430.en.grap.draw.JvCanvas;

public class JvSeekARGB extends View {
	JoValueChangeListener valueChangeListener;
	int width = 0;
	int height = 0;
	int 条宽 = 0;
	int 条高 = 0;
	int 边距 = 0;
	/**
	 * Bar under the finger: 0 alpha, 1 red, 2 green, 3 blue, -1 none; set on ACTION_DOWN, read on
	 * ACTION_MOVE, reset on ACTION_UP.
	 */
	int 当前 = -1;
	/**
	 * Stays false until the first onMeasure, so update before layout rebuilds the gradients but
	 * skips invalidate.
	 */
	boolean 可以更新 = false;
	int alpha = 255;
	int red = 255;
	int green = 255;
	int blue = 255;
	Paint paint = new Paint();
	/**
	 * r_ rectangles are the full bar outlines; to_ rectangles share their bounds but their right
	 * edge follows the channel value, so to_x.right is the knob centre x.
	 */
	RectF r_a = new RectF();
	RectF r_r = new RectF();
	RectF r_g = new RectF();
	RectF r_b = new RectF();
	RectF to_a = new RectF();
	RectF to_r = new RectF();
	RectF to_g = new RectF();
	RectF to_b = new RectF();
	public JvSeekARGB(Context context) {
		super(context);
		JvCanvas.setSawtooth(paint, true);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Gradients must exist before the first onDraw, and measureSize recomputes the knob edges
		// so values set before layout, when 条宽 was 0, land in the right place.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		可以更新 = true;
		colorLoad();
		measureSize();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press counts if it hits a bar or the knob circle, which reaches past the bar's top
			// and bottom; bars are tested in alpha, red, green, blue order and the first hit wins.
			if (r_a.contains(x, y) || 判断圆内(x, y, to_a)) {
				当前 = 0;
				设置A位置(x);
			} else if (r_r.contains(x, y) || 判断圆内(x, y, to_r)) {
				当前 = 1;
				设置R位置(x);
			} else if (r_g.contains(x, y) || 判断圆内(x, y, to_g)) {
				当前 = 2;
				设置G位置(x);
			} else if (r_b.contains(x, y) || 判断圆内(x, y, to_b)) {
				当前 = 3;
				设置B位置(x);
			} else {
				当前 = -1;
			}
			update();
			break;
		case MotionEvent.ACTION_UP:
			当前 = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Clamped here and again in the 设置 methods, so a drag past either end pins the value
			// at 0 or 255.
			if (x < 边距) {
				x = 边距;
			}
			if (x > width - 边距) {
				x = width - 边距;
			}
			if (当前 == 0) {
				设置A位置(x);
			} else if (当前 == 1) {
				设置R位置(x);
			} else if (当前 == 2) {
				设置G位置(x);
			} else if (当前 == 3) {
				设置B位置(x);
			}
			update();
			break;
		}
		// The event still goes through default dispatch; setClickable in the constructor makes the
		// view accept the press so later MOVE and UP events reach it.
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.argb(alpha, red, green, blue));
		drawBaseBar(canvas);
		drawPoint(canvas);
		drawValue(canvas);
	}

	public void drawBaseBar(Canvas canvas) {
		// Outlines use the per-channel inverse of the picked color so they stay visible on it,
		// e.g. a fill of (255,200,0) gives outlines of (0,55,255).
		paint.setARGB(255, 255 - red, 255 - green, 255 - blue);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRoundRect(r_a, 条高 / 2, 条高 / 2, paint);
		canvas.drawRoundRect(r_r, 条高 / 2, 条高 / 2, paint);
		canvas.drawRoundRect(r_g, 条高 / 2, 条高 / 2, paint);
		canvas.drawRoundRect(r_b, 条高 / 2, 条高 / 2, paint);

		paint.setStyle(Paint.Style.FILL);
		// The alpha bar is filled only up to its knob: a dark base first, so the partly
		// transparent gradient over it shows; the gradient still spans all of r_a so each shade
		// matches its bar position.
		paint.setColor(0xff404040);
		canvas.drawRoundRect(to_a, 条高 / 2, 条高 / 2, paint);
		paint.setShader(getGradient(r_a, gradientAlpha));
		canvas.drawRoundRect(to_a, 条高 / 2, 条高 / 2, paint);
		paint.setShader(getGradient(r_r, gradientRed));
		canvas.drawRoundRect(r_r, 条高 / 2, 条高 / 2, paint);
		paint.setShader(getGradient(r_g, gradientGreen));
		canvas.drawRoundRect(r_g, 条高 / 2, 条高 / 2, paint);
		paint.setShader(getGradient(r_b, gradientBlue));
		canvas.drawRoundRect(r_b, 条高 / 2, 条高 / 2, paint);
	}

	public void drawPoint(Canvas canvas) {
		paint.setColor(0xffff70a0);
		// The shared paint still holds the blue bar's shader, which must be cleared or the knobs
		// would be painted with that gradient.
		paint.setShader(null);
		canvas.drawCircle(to_a.right, to_a.bottom - 条高 / 2, 条高, paint);
		canvas.drawCircle(to_r.right, to_r.bottom - 条高 / 2, 条高, paint);
		canvas.drawCircle(to_g.right, to_g.bottom - 条高 / 2, 条高, paint);
		canvas.drawCircle(to_b.right, to_b.bottom - 条高 / 2, 条高, paint);
	}

	public void drawValue(Canvas canvas) {
		paint.setTextSize(条高);
		paint.setColor(Color.BLACK);
		String a = String.valueOf(alpha);
		String r = String.valueOf(red);
		String g = String.valueOf(green);
		String b = String.valueOf(blue);
		float a_w = paint.measureText(a);
		float r_w = paint.measureText(r);
		float g_w = paint.measureText(g);
		float b_w = paint.measureText(b);
		// ascent is negative, so this lifts the text: with 条高 20 the baseline is at to_x.bottom +
		// 15 + ascent, and x centres the number on the knob.
		float baseline = paint.getFontMetrics().ascent;
		canvas.drawText(a, to_a.right - a_w / 2,
				to_a.bottom + (条高 - 条高 / 4) + baseline, paint);
		canvas.drawText(r, to_r.right - r_w / 2,
				to_r.bottom + (条高 - 条高 / 4) + baseline, paint);
		canvas.drawText(g, to_g.right - g_w / 2,
				to_g.bottom + (条高 - 条高 / 4) + baseline, paint);
		canvas.drawText(b, to_b.right - b_w / 2,
				to_b.bottom + (条高 - 条高 / 4) + baseline, paint);
	}

	private LinearGradient getGradient(RectF rect, int[] color) {
		// Two-stop gradient from the rect's top-left to bottom-right corner; the bars are wide and
		// short, so the change runs mostly left to right.
		return new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
				color, null, Shader.TileMode.REPEAT);
	}

	private void measureSize() {
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// Worked layout: width 240 and height 260 give 边距 20, 条宽 200 and 条高 20, so r_a spans x 20
		// to 220, y 40 to 60; the bars sit on rows 2, 5, 8 and 11 of a 13-row grid.
		边距 = width / 12;
		条宽 = width - 边距 * 2;
		条高 = height / 13;
		r_a.set(边距, 条高 * 2, 边距 + 条宽, 条高 * 3);
		r_r.set(边距, 条高 * 5, 边距 + 条宽, 条高 * 6);
		r_g.set(边距, 条高 * 8, 边距 + 条宽, 条高 * 9);
		r_b.set(边距, 条高 * 11, 边距 + 条宽, 条高 * 12);
		to_a.set(边距, 条高 * 2, 边距 + 条宽, 条高 * 3);
		to_r.set(边距, 条高 * 5, 边距 + 条宽, 条高 * 6);
		to_g.set(边距, 条高 * 8, 边距 + 条宽, 条高 * 9);
		to_b.set(边距, 条高 * 11, 边距 + 条宽, 条高 * 12);
		// Integer math truncates: alpha 127 gives 20 + 127*200/255 = 20 + 99 = 119.
		to_a.right = 边距 + alpha * 条宽 / 255;
		to_r.right = 边距 + red * 条宽 / 255;
		to_g.right = 边距 + green * 条宽 / 255;
		to_b.right = 边距 + blue * 条宽 / 255;
	}

	public void update() {
		colorLoad();
		if (可以更新) {
			invalidate();
		}
	}

	private boolean 判断圆内(float x, float y, RectF rect) {
		// The circle tested is the one drawPoint paints: centre at the knob x and the bar's
		// vertical middle, radius 条高.
		return JsMeic.isCircleInside(x, y, rect.right, rect.bottom - 条高 / 2, 条高);
	}

	public void setJoValueChangeListener(JoValueChangeListener l) {
		this.valueChangeListener = l;
	}

	public void setColor(int color) {
		setARGB(Color.alpha(color), Color.red(color), Color.green(color),
				Color.blue(color));
	}

	/**
	 * Only the last call notifies, so update and the listener run once, after all four channels
	 * are stored.
	 */
	public void setARGB(int a, int r, int g, int b) {
		setAlpha(a, false);
		setRed(r, false);
		setGreen(g, false);
		setBlue(b);
	}

	public void setAlpha(int alpha) {
		setAlpha(alpha, true);
	}

	/**
	 * Clamps to 0..255 before moving the knob; the second listener argument is false in these
	 * setters and true in the touch paths.
	 */
	private void setAlpha(int alpha, boolean notify) {
		if (alpha < 0) {
			alpha = 0;
		}
		this.alpha = alpha <= 255 ? alpha : 255;
		to_a.right = 边距 + this.alpha * 条宽 / 255;
		if (notify) {
			update();
			if (valueChangeListener != null) {
				valueChangeListener.onValue(this, false, this.alpha, red, green,
						blue);
			}
		}
	}

	public void setRed(int red) {
		setRed(red, true);
	}

	private void setRed(int red, boolean notify) {
		if (red < 0) {
			red = 0;
		}
		this.red = red <= 255 ? red : 255;
		to_r.right = 边距 + this.red * 条宽 / 255;
		if (notify) {
			update();
			if (valueChangeListener != null) {
				valueChangeListener.onValue(this, false, alpha, this.red, green,
						blue);
			}
		}
	}

	public void setGreen(int green) {
		setGreen(green, true);
	}

	private void setGreen(int green, boolean notify) {
		if (green < 0) {
			green = 0;
		}
		this.green = green <= 255 ? green : 255;
		to_g.right = 边距 + this.green * 条宽 / 255;
		if (notify) {
			update();
			if (valueChangeListener != null) {
				valueChangeListener.onValue(this, false, alpha, red,
						this.green, blue);
			}
		}
	}

	public void setBlue(int blue) {
		setBlue(blue, true);
	}

	private void setBlue(int blue, boolean notify) {
		if (blue < 0) {
			blue = 0;
		}
		this.blue = blue <= 255 ? blue : 255;
		to_b.right = 边距 + this.blue * 条宽 / 255;
		if (notify) {
			update();
			if (valueChangeListener != null) {
				valueChangeListener.onValue(this, false, alpha, red, green,
						this.blue);
			}
		}
	}

	private void 设置A位置(float x) {
		if (x < 边距) {
			x = 边距;
		}
		if (x > width - 边距) {
			x = width - 边距;
		}
		to_a.right = x;
		// Inverse of the layout mapping: x 120 with 边距 20 and 条宽 200 gives 100*255/200 = 127.5,
		// truncated to 127; the redraw comes from the update call in dispatchTouchEvent.
		alpha = (int) ((to_a.right - 边距) * 255 / 条宽);
		if (valueChangeListener != null) {
			valueChangeListener.onValue(this, true, alpha, red, green, blue);
		}
	}

	private void 设置R位置(float x) {
		if (x < 边距) {
			x = 边距;
		}
		if (x > width - 边距) {
			x = width - 边距;
		}
		to_r.right = x;
		red = (int) ((to_r.right - 边距) * 255 / 条宽);
		if (valueChangeListener != null) {
			valueChangeListener.onValue(this, true, alpha, red, green, blue);
		}
	}

	private void 设置G位置(float x) {
		if (x < 边距) {
			x = 边距;
		}
		if (x > width - 边距) {
			x = width - 边距;
		}
		to_g.right = x;
		green = (int) ((to_g.right - 边距) * 255 / 条宽);
		if (valueChangeListener != null) {
			valueChangeListener.onValue(this, true, alpha, red, green, blue);
		}
	}

	private void 设置B位置(float x) {
		if (x < 边距) {
			x = 边距;
		}
		if (x > width - 边距) {
			x = width - 边距;
		}
		to_b.right = x;
		blue = (int) ((to_b.right - 边距) * 255 / 条宽);
		if (valueChangeListener != null) {
			valueChangeListener.onValue(this, true, alpha, red, green, blue);
		}
	}

	int[] gradientAlpha;
	int[] gradientRed;
	int[] gradientGreen;
	int[] gradientBlue;

	/**
	 * Each array is a two-stop gradient that sweeps one channel while holding the others at their
	 * current values, so each bar previews the colors it can reach; it is rebuilt on every update
	 * because the stops depend on all four values.
	 */
	public void colorLoad() {
		gradientAlpha = new int[] { Color.argb(0, red, green, blue),
				Color.argb(255, red, green, blue) };
		gradientRed = new int[] { Color.rgb(0, green, blue),
				Color.rgb(255, green, blue) };
		gradientGreen = new int[] { Color.rgb(red, 0, blue),
				Color.rgb(red, 255, blue) };
		gradientBlue = new int[] { Color.rgb(red, green, 0),
				Color.rgb(red, green, 255) };
	}
}
