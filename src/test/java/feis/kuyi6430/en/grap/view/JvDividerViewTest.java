/*
 * Draws a JvDividerView into bitmaps with native graphics. The tests check that setColor asks for
 * a redraw at once, and that a two-colour gradient is fitted to the width measured for each draw.
 */
package feis.kuyi6430.en.grap.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JvDividerViewTest {
	private final int[] redraws = {0};
	/**
	 * invalidate is counted so the test can see that setColor asks for a redraw by itself.
	 */
	private final JvDividerView divider = new JvDividerView(new LinearLayout(RuntimeEnvironment.getApplication())){
		public void invalidate(){
			redraws[0]++;
			super.invalidate();
		}
	};

	private Bitmap draw(int w, int h){
		// The height is AT_MOST, so the view may choose any height up to h, while the bitmap stays
		// h tall.
		divider.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
		divider.layout(0, 0, w, h);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		divider.draw(new Canvas(b));
		return b;
	}

	@Test
	public void setColorRedrawsAtOnce() {
		divider.setColor(Color.RED);
		assertEquals(1, redraws[0]);
		assertEquals(Color.RED, draw(100, 10).getPixel(99, 9));
	}

	@Test
	public void gradientSpansTheViewAsItIsMeasuredNow() {
		divider.setColors(Color.RED, Color.BLUE);
		// Drawing at width 200 and then 100 checks that the gradient follows the new width: red 5
		// px from the left and blue 5 px from the right each time.
		for (int w : new int[]{200, 100}) {
			Bitmap b = draw(w, 10);
			assertTrue(Color.red(b.getPixel(5, 5)) > 200);
			assertTrue(Color.blue(b.getPixel(w - 5, 5)) > 200);
		}
	}
}
