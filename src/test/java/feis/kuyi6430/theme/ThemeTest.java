/*
 * Checks that Theme.parser turns "$color/#ff0000ff" into an entity of type 1 holding that colour,
 * and throws JoPuging when the leading $ is missing.
 */
package feis.kuyi6430.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import feis.kuyi6430.en.callback.JoPuging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The second theme format's values. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
	@Test
	public void aValueAfterTheMarkerGivesItsEntity() {
		Theme.Entity e = Theme.parser(null, "$color/#ff0000ff");
		assertEquals(1, e.type);
		assertEquals(0xff0000ff, e.color);
		assertThrows(JoPuging.class, () -> Theme.parser(null, "color/#ff0000ff"));
	}
}
