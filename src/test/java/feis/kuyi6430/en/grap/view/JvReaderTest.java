/*
 * Draws a JvReader holding two lines of text into a 400×600 bitmap with native graphics, then
 * checks its pixels, that no toast appears and its line spacing. A second test checks that
 * getTextHeight grows by one line's height for each line.
 */
package feis.kuyi6430.en.grap.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JvReaderTest {
	private final JvReader reader = new JvReader(RuntimeEnvironment.getApplication());

	@Test
	public void firstDrawSpansTheViewWithSpacedLinesAndNoToast() {
		reader.setText("a\nb");
		reader.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		reader.layout(0, 0, 400, 600);
		Bitmap b = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		reader.draw(new Canvas(b));
		// Idling the main looper lets any toast posted during drawing be shown before the count is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// Pixels near the right edge must be drawn both at titleHeight from the top and at
		// titleHeight from the bottom, so the first draw covers the view's full height.
		assertNotEquals(0, b.getPixel(390, reader.titleHeight));
		assertNotEquals(0, b.getPixel(390, 600 - reader.titleHeight));
		assertEquals(0, ShadowToast.shownToastCount());
		// The second line must start lower than the font's own spacing, so extra space is added
		// between lines.
		assertTrue(reader.getLayout().getLineTop(1) > reader.getPaint().getFontSpacing());
	}

	@Test
	public void textHeightAddsUpEveryLine() {
		float one = reader.getTextHeight("a");
		assertTrue(one > 0);
		// Three lines must measure exactly three times one line.
		assertEquals(3 * one, reader.getTextHeight("a\nb\nc"), 0.01f);
	}
}
