package feis.kuyi6430.en.data;

/**
 * Numbers to and from bytes, big-endian (most significant byte first).
 */
public class JsByte {
	
	public static long bytesToLong(byte[] bytes, int off, int len){
		long v = 0;
		for(int i=0; i<len; i++) v = (v << 8) | (bytes[off + i] & 0xff);
		// A short read is sign-extended, so 2 bytes FF FF give -1 like the short they hold.
		return len < 8 ? (v << (64 - len * 8)) >> (64 - len * 8) : v;
	}
	
	/**
	 * 4 bytes read as a float, 8 as a double.
	 */
	public static double bytesToFloat(byte[] bytes, int off, int len){
		return len == 4 ? Float.intBitsToFloat((int) bytesToLong(bytes, off, 4)) : Double.longBitsToDouble(bytesToLong(bytes, off, 8));
	}
	
	public static int getUnsignedByte(byte b){
		return b & 0xff;
	}
	
	public static int toUnsignedShort(byte[] bytes, int off){
		return (int) bytesToLong(bytes, off, 2) & 0xffff;
	}
	
	public static byte[] intToBytes(int v){
		return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
	}
	
	public static byte[] longToBytes(long v){
		byte[] b = new byte[8];
		for(int i=0; i<8; i++) b[i] = (byte) (v >> (56 - i * 8));
		return b;
	}
}
