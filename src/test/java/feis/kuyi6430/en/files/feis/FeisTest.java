/*
 * Sets two notes in turn and expects info_length to be 27, counting only the second note. toBytes
 * must be that header plus 4 bytes, the length of "data".
 */
package feis.kuyi6430.en.files.feis;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FeisTest {

	@Test
	public void theHeaderLengthCountsOnlyTheLastNote() {
		Feis feis = new Feis(2, 3, 1);
		feis.setNote("first note");
		feis.setNote("中");
		feis.setMainDataFromString("data");
		assertEquals(27, feis.info_length);
		assertEquals(feis.info_length + 4, feis.toBytes().length);
	}
}
