package feis.kuyi6430.en.grap;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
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
		assertEquals(dm.widthPixels / 2, gui.wdp(500));
		assertEquals(dm.heightPixels / 4, gui.hdp(250));
		assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, gui.wdp(-1));
		assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, gui.hdp(-2));
	}

	@Test
	public void layoutParamFormsPlaceMarginsSizeAndNamedGravity() {
		LinearLayout.LayoutParams lp = gui.jz(5, 6, 100, 200);
		assertEquals(5, lp.leftMargin);
		assertEquals(6, lp.topMargin);
		assertEquals(100, lp.width);
		assertEquals(200, lp.height);
		lp = gui.jz(1, 2, 3, 4, -1, -2, "右上");
		assertEquals(3, lp.rightMargin);
		assertEquals(4, lp.bottomMargin);
		assertEquals(Gravity.RIGHT | Gravity.TOP, lp.gravity);
		assertEquals(Gravity.CENTER, gui.jz(-1, -2, "居中").gravity);
		assertEquals(Gravity.LEFT, GUI.getGravity("左"));
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, GUI.getGravity("中下"));
	}

	@Test
	public void formHtmlTurnsSectionCodesIntoColoursAsTheCharIconRowsJoinThem() {
		// MainLayout's char-icon row: gui.formHtml(obj.id.concat(obj.label)) with id "§c", label "§c红色"
		Spanned s = (Spanned) gui.formHtml("§c".concat("§c红色"));
		assertEquals("红色", s.toString());
		ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		assertEquals(0xFFFF5555, spans[spans.length - 1].getForegroundColor());
	}
}
