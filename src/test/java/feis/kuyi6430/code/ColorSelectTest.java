/*
 * Robolectric tests of the ColorSelect popup. Each test opens the popup on opaque red over a plain
 * view, finds its hex field, then drives it by touch on the hue strip, by typed text or by the
 * help button, and reads the colour that onReturn handed back. Views are found with
 * ThemeActivityTest's helpers, which search the open windows by their text.
 */
package feis.kuyi6430.code;

import static feis.kuyi6430.code.ThemeActivityTest.find;
import static feis.kuyi6430.code.ThemeActivityTest.screen;
import static feis.kuyi6430.code.ThemeActivityTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import feis.kuyi6430.en.grap.GUI;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ColorSelectTest {
	/**
	 * A one-slot array lets the anonymous onReturn store a value from its inner class; it stays
	 * null until the confirm button runs.
	 */
	private final Integer[] picked = new Integer[1];
	private EditText hex;

	/** The picker under an anchor view, opened on red; what it returns is kept in picked. */
	@Before
	public void openOnRed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View anchor = new View(activity);
		activity.setContentView(anchor);
		// The popup is not kept; it lives in its own window and is reached through the window
		// list.
		new ColorSelect(new GUI(activity), anchor, 0xffff0000) {
			@Override
			public void onReturn(Integer... color) { picked[0] = color[0]; }
		};
		// One looper pass lets the popup window appear before views are searched.
		ShadowLooper.idleMainLooper();
		for (View v : views()) if (v instanceof EditText) hex = (EditText) v;
	}

	@Test
	public void dragOnTheStripPicksTheHueAndConfirmReturnsIt() {
		// A move at half the strip's width, from red, selects hue 180°, cyan, keeping full
		// saturation and value, so the field shows #ff00ffff.
		for (View strip : views()) if (strip.getClass().getSimpleName().equals("ColorV")) strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, strip.getWidth() / 2, 1, 0));
		assertEquals("#ff00ffff", hex.getText().toString());
		find("确认颜色").performClick();
		assertEquals(0xff00ffff, (int) picked[0]);
		assertFalse(screen().contains("颜色选择"));
	}

	@Test
	public void typedHexSetsTheColourAndBadHexKeepsIt() {
		// A valid eight-digit value sets the colour with its alpha; the five-digit text that
		// follows is not applied, so confirm still returns 0x80123456.
		hex.setText("#80123456");
		hex.setText("#12345");
		find("确认颜色").performClick();
		assertEquals(0x80123456, (int) picked[0]);
	}

	@Test
	public void helpExplainsTheHexDigits() {
		find("？").performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen().contains("颜色的选择为HSV中的H-色调"));
	}
}
