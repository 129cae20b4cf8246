/*
 * Edits a JaSpinnerAdapter built from "a" and "b", then checks that copy reflects the edits and
 * that update replaces all the items with the one given.
 */
package feis.kuyi6430.en.grap.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JaSpinnerAdapterTest {
	@Test
	public void itemsGivenAtConstructionCanBeChangedAndCopied() {
		JaSpinnerAdapter<String> adapter = new JaSpinnerAdapter<String>(RuntimeEnvironment.getApplication(), "a", "b");
		adapter.add("c");
		adapter.remove("a");
		// After add, remove and insert, the items run d, b, c, which copy must keep in order.
		adapter.insert("d", 0);
		JaSpinnerAdapter<String> copy = adapter.copy();
		assertEquals(3, copy.getCount());
		assertEquals("d", copy.getItem(0));
		assertEquals("c", copy.getItem(2));
		adapter.update("e");
		assertEquals(1, adapter.getCount());
		assertEquals("e", adapter.copy().getItem(0));
	}
}
