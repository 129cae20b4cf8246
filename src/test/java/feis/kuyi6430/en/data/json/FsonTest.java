/*
 * Checks FsonObject and FsonArray: the get methods throw on missing keys, wrong types or bad text,
 * while the opt methods return defaults or null. The tests also check that nested containers are
 * stored once and shared, that keys keep insertion order, that indexOf compares by content, and
 * that clipboard history round-trips through Tools.
 */
package feis.kuyi6430.en.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import feis.kuyi6430.code.Tools;
import feis.kuyi6430.en.utils.JvClipboard;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FsonTest {
	/**
	 * The nested keys are deliberately z before a, to show that insertion order is kept and keys
	 * are not sorted.
	 */
	private final FsonObject json = new FsonObject("{\"解析\":{\"z\":\"def\",\"a\":\"str\"},\"size\":{\"w\":1.5},\"clip\":[\"x\",{\"k\":2}]}");

	@Test
	public void getterOfTheFirstGenerationReadOrThrow() {
		assertEquals(1.5f, json.getJsonObject("size").getFloat("w"), 0f);
		assertEquals("x", json.getJsonArray("clip").getString(0));
		assertEquals(2, json.getJsonArray("clip").getJsonObject(1).getInt("k"));
		// A missing key, a value of the wrong type and malformed text all raise
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> json.getString("missing"));
		assertThrows(IllegalArgumentException.class, () -> json.getJsonObject("clip"));
		assertThrows(IllegalArgumentException.class, () -> new FsonObject("{"));
	}

	@Test
	public void optOfTheSecondGenerationGiveDefaultsAndTheStoredValues() {
		assertEquals("", json.optString("missing"));
		assertNull(json.optFsonObject("missing"));
		// A wrong type gives null here, where the get methods throw.
		assertNull(json.optFsonArray("size"));
		FsonArray clip = json.optFsonArray("clip");
		// Both methods return the same stored array, so the delete below is visible through json
		// itself.
		assertSame(clip, json.getFsonArray("clip"));
		clip.delete(0);
		assertEquals(1, clip.length);
		assertEquals("{\"k\":2}", json.getFsonArray("clip").get(0).toString());
		StringBuilder order = new StringBuilder();
		for (Map.Entry<String, Object> e : json.getFsonObject("解析").entrySet()) order.append(e.getKey());
		assertEquals("za", order.toString());
	}

	@Test
	public void likesAreFoundByContent() {
		FsonArray likes = new FsonArray("[{\"a\":1},{\"b\":2}]");
		// copy yields a separate object, so a match at index 1 proves the comparison is by
		// content, not identity.
		assertEquals(1, likes.indexOf(new FsonObject("{\"b\":2}").copy()));
		assertEquals(-1, likes.indexOf(new FsonObject("{\"c\":3}")));
	}

	@Test
	public void clipboardHistorySavedByToolsReadsBackNewestFirst() throws Exception {
		JvClipboard clip = new JvClipboard(RuntimeEnvironment.getApplication());
		clip.setText("a");
		clip.setText("b");
		// Setting "b" twice in a row adds no second entry: the history reads back as two items,
		// newest first.
		clip.setText("b");
		assertEquals("b", clip.getText());
		assertEquals("b a", Tools.toClipArray(Tools.toClipString(clip)).join(" "));
		// An empty object gives an empty history, not an error.
		assertEquals(0, Tools.toClipArray("{}").length);
	}
}
