/*
 * Reads a three-byte JvFileByteBuffer through nextByte until available reaches zero, expects the
 * bytes to sum to 1+2+3 = 6, then closes it.
 */
package feis.kuyi6430.en.files;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JvFileByteBufferTest {

	@Test
	public void aBufferOfBytesReadsToItsLastByteAndCloses() throws Exception {
		JvFileByteBuffer buffer = new JvFileByteBuffer(new byte[] {1, 2, 3});
		int sum = 0;
		while (buffer.available() > 0) sum += buffer.nextByte();
		assertEquals(6, sum);
		buffer.close();
	}
}
