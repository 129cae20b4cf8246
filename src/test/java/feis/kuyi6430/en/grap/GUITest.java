/*
 * Robolectric tests on a 400×800 dp portrait mdpi screen for the GUI helper and nearby graphics
 * code. They cover screen-relative sizing, layout params with named gravity, section-code HTML,
 * one-axis scale animations, animator and dialog settings, geometry, colour conversion, noise
 * smoothing and colour filters. The last tests cover a list click hook, password input types and
 * the ARGB seek bar's touch handling. Each test builds the object it checks, and the tests share
 * only one GUI on the application context.
 */
package feis.kuyi6430.en.grap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.LinearLayout;
import feis.kuyi6430.en.callback.JoValueChangeListener;
import feis.kuyi6430.en.grap.base.JvLine;
import feis.kuyi6430.en.grap.base.JvPoint;
import feis.kuyi6430.en.grap.base.JvRect;
import feis.kuyi6430.en.grap.draw.color.JsColor;
import feis.kuyi6430.en.grap.draw.color.JvFilter;
import feis.kuyi6430.en.grap.draw.color.JvHSV;
import feis.kuyi6430.en.grap.draw.color.JvNoise;
import feis.kuyi6430.en.grap.fast.JFListView;
import feis.kuyi6430.en.grap.fast.JvMapViews;
import feis.kuyi6430.en.grap.high.JvSeekARGB;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-port-mdpi")
public class GUITest {
	private final GUI gui = new GUI(RuntimeEnvironment.getApplication());

	@Test
	public void sizesAreThousandthsOfTheScreenAndLayoutConstantsPassThrough() {
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// wdp and hdp take thousandths of the screen's width and height. At mdpi the screen is
		// 400×800 px, so wdp(500) gives 200 and hdp(250) gives 200, while -1 and -2 come back
		// unchanged as MATCH_PARENT and WRAP_CONTENT.
		assertEquals(dm.widthPixels / 2, gui.wdp(500));
		assertEquals(dm.heightPixels / 4, gui.hdp(250));
		assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, gui.wdp(-1));
		assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, gui.hdp(-2));
	}

	@Test
	public void layoutParamFormsPlaceMarginsSizeAndNamedGravity() {
		// The four-argument jz takes the left and top margins, then the width and height.
		LinearLayout.LayoutParams lp = gui.jz(5, 6, 100, 200);
		assertEquals(5, lp.leftMargin);
		assertEquals(6, lp.topMargin);
		assertEquals(100, lp.width);
		assertEquals(200, lp.height);
		// The seven-argument form adds the right and bottom margins as its third and fourth
		// values, then width, height and a gravity name. Here the two-character names combine a
		// horizontal and a vertical gravity.
		lp = gui.jz(1, 2, 3, 4, -1, -2, "右上");
		assertEquals(3, lp.rightMargin);
		assertEquals(4, lp.bottomMargin);
		assertEquals(Gravity.RIGHT | Gravity.TOP, lp.gravity);
		// The three-argument form takes width, height and a gravity name, with no margins.
		assertEquals(Gravity.CENTER, gui.jz(-1, -2, "居中").gravity);
		assertEquals(Gravity.LEFT, GUI.getGravity("左"));
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, GUI.getGravity("中下"));
	}

	@Test
	public void formHtmlTurnsSectionCodesIntoColoursAsTheCharIconRowsJoinThem() {
		// MainLayout's char-icon row: gui.formHtml(obj.id.concat(obj.label)) with id "§c", label "§c红色"
		Spanned s = (Spanned) gui.formHtml("§c".concat("§c红色"));
		// Both codes are dropped from the visible text. Only the last colour span is checked, so
		// any span left by the first code does not matter.
		assertEquals("红色", s.toString());
		ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		assertEquals(0xFFFF5555, spans[spans.length - 1].getForegroundColor());
	}

	/**
	 * Runs an animation to time 50 on a 100×100 view and returns the X and Y scale of its matrix
	 * at that moment.
	 */
	private static float[] scaleHalfway(Animation anim) {
		anim.initialize(100, 100, 100, 100);
		anim.setStartTime(0);
		Transformation t = new Transformation();
		anim.getTransformation(50, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return new float[] { m[Matrix.MSCALE_X], m[Matrix.MSCALE_Y] };
	}

	@Test
	public void scalingOneAxisKeepsTheOtherAtItsSize() {
		// The X-only animation is expected to have X near 0.5 at time 50 while Y stays 1; the
		// Y-only animation is the reverse.
		float[] x = scaleHalfway(JvAnimation.animScaleX(0, 1000, 500, 500, 100));
		assertEquals(0.5f, x[0], 0.01f);
		assertEquals(1f, x[1], 0.01f);
		float[] y = scaleHalfway(JvAnimation.animScaleY(0, 1000, 500, 500, 100));
		assertEquals(1f, y[0], 0.01f);
		assertEquals(0.5f, y[1], 0.01f);
	}

	@Test
	public void animatorsTakeTheChosenDuration() {
		JvAnimator animator = new JvAnimator(new View(RuntimeEnvironment.getApplication()));
		// addFloat's second argument, 700 here, becomes the returned animator's duration.
		assertEquals(700, animator.addFloat("alpha", 700, 0f, 1f).getDuration());
	}

	@Test
	public void dialogPositionKeepsTheOtherWindowAttributes() {
		JaDialog dialog = new JaDialog(RuntimeEnvironment.getApplication());
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		// setPosition must change only the window's offset: the gravity set beforehand survives
		// and y becomes 20.
		dialog.setPosition(10, 20);
		assertEquals(Gravity.TOP | Gravity.LEFT, dialog.getWindow().getAttributes().gravity);
		assertEquals(20, dialog.getWindow().getAttributes().y);
	}

	@Test
	public void pointsLinesAndRectanglesMeasureTheirGeometry() {
		// The centre of (2,4) and (10,20) is their average, (6,12).
		JvPoint mid = new JvPoint(2, 4).getCenterPoint(new JvPoint(10, 20));
		assertEquals(6f, mid.x, 0f);
		assertEquals(12f, mid.y, 0f);
		JvRect square = new JvRect(0, 0, 100, 100);
		// (95,95) lies inside the square but is expected outside the circle: it is about 63.6 from
		// the centre (50,50), more than half the side. (50,10) is only 40 away.
		assertTrue(square.isInsideCircle(50, 10));
		assertFalse(square.isInsideCircle(95, 95));
		// Two horizontal lines count as parallel; the two diagonals of a square cross, so they do
		// not.
		assertTrue(new JvLine(0, 0, 10, 0).isParallel(new JvLine(0, 5, 20, 5)));
		assertFalse(new JvLine(0, 0, 10, 10).isParallel(new JvLine(0, 10, 10, 0)));
	}

	@Test
	public void coloursConvertBetweenHexRgbAndHsv() {
		// hex accepts both the 0x and # prefixes for the same ARGB value.
		assertEquals(0xFF112233, JsColor.hex("0xFF112233"));
		assertEquals(0xFF112233, JsColor.hex("#FF112233"));
		// hsv takes saturation and value on a 0–100 scale and returns an opaque colour. toHSV
		// gives s and v on 0–1 and hue in degrees, so pure blue reads 240.
		assertEquals(0xFFFF0000, JsColor.hsv(0, 100, 100));
		JvHSV hsv = JsColor.toHSV(0xFF0000FF);
		assertEquals(240f, hsv.h, 0.5f);
		assertEquals(1f, hsv.s, 0.01f);
		assertEquals(1f, hsv.v, 0.01f);
	}

	@Test
	public void noiseInterpolatesAlongEachAxis() {
		// Interpolating between 0 and 1 at t = 0.25 gives 0.15625, which matches 3t² − 2t³ =
		// 0.1875 − 0.03125.
		assertEquals(0.15625, JvNoise.cude_Insert(0, 1, 0.25), 1e-9);
		double[] line = new JvNoise(8).lineSmoothOf(new double[] { 0, 9, 9, 9, 1, 9, 9, 9 }, 2);
		assertEquals(0.75, line[3], 1e-9);
		double[][][] cube = new double[8][8][8];
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++)
				for (int k = 0; k < 8; k++)
					cube[i][j][k] = j + 2 * k;
		// A field linear in j and k comes back unchanged at [2][1][3]: 1 + 2·3 = 7.
		assertEquals(7.0, new JvNoise(8, 8, 8).cubeSmoothOf(cube, 2)[2][1][3], 1e-9);
	}

	@Test
	public void offsetColourShiftsChannelsByTheirValue() {
		JvFilter filter = new JvFilter();
		// 0x80402010 splits into alpha 0x80 (128), red 0x40 (64), green 0x20 and blue 0x10. In the
		// 4×5 colour matrix the offset column holds red's 64 at index 4 and alpha's 128 at index
		// 19.
		filter.setOffsetColor(0x80402010);
		assertEquals(64f, filter.getArray()[4], 0f);
		assertEquals(128f, filter.getArray()[19], 0f);
	}

	@Test
	public void listViewTakesAPlainClickListenerForItsRows() {
		final View[] clicked = new View[1];
		JFListView list = new JFListView(RuntimeEnvironment.getApplication());
		// on takes a plain View.OnClickListener, and an item click passes it the clicked row view.
		list.on(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked[0] = v;
			}
		});
		View row = new View(RuntimeEnvironment.getApplication());
		list.performItemClick(row, 0, 0);
		assertSame(row, clicked[0]);
	}

	@Test
	public void passwordKeysGiveTheFieldItsInputClass() {
		JvMapViews.Edit number = new JvMapViews.Edit(RuntimeEnvironment.getApplication());
		// After a password key is put, push applies the settings, and the EditText read back
		// carries the matching number-password or text-password input type.
		number.put("数字密码输入", true);
		number.push();
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, ((EditText) number.get("视图")).getInputType());
		JvMapViews.Edit text = new JvMapViews.Edit(RuntimeEnvironment.getApplication());
		text.put("文本密码输入", true);
		text.push();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) text.get("视图")).getInputType());
	}

	@Test
	public void seekHandleFollowsAValueSetAfterLayout() {
		final int[] alpha = { -1 };
		JvSeekARGB seek = new JvSeekARGB(RuntimeEnvironment.getApplication());
		// The bar is measured and laid out before setAlpha(0), so the handle must move to a value
		// set after the bar already has its size.
		seek.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(520, View.MeasureSpec.EXACTLY));
		seek.layout(0, 0, 600, 520);
		seek.setAlpha(0);
		seek.setJoValueChangeListener(new JoValueChangeListener() {
			@Override
			public void onValue(View v, boolean fromUser, int... m) {
				alpha[0] = m[0];
			}
		});
		// the alpha handle now sits at the bar's left end (x 50, y 100): grab it left of the bar
		long now = SystemClock.uptimeMillis();
		seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 100, 0));
		seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300, 100, 0));
		// Dragging to x 300 expects alpha 127, just under half of 255. The grab must hold even
		// though it began outside the bar.
		assertEquals(127, alpha[0]);
	}
}
