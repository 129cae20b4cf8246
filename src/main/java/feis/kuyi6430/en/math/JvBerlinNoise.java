/*
 * Only stores the int seed passed to its constructor.
 */
package feis.kuyi6430.en.math;

public class JvBerlinNoise {
	int seed = 0;
	public JvBerlinNoise(int seed) {
		this.seed = seed;
	}
}
