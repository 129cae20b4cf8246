/*
 * For two seeds, the absolute changes between 100 neighbouring x steps at y 7 must sum to more
 * than 20. Noise at x 3 must also differ between y 0 and y 1.
 */
package feis.kuyi6430.en.math;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JsNoiseTest {

	@Test
	public void seededNoiseVariesBetweenNeighboursAndWithY() {
		for (long seed : new long[] {0, 12345}) {
			double steps = 0;
			for (int x = 0; x < 100; x++) steps += Math.abs(JsNoise.noise(x + 1, 7, seed) - JsNoise.noise(x, 7, seed));
			assertTrue("seed " + seed + ": " + steps, steps > 20);
		}
		assertNotEquals(JsNoise.noise(3, 0, 0), JsNoise.noise(3, 1, 0), 0);
	}
}
