package feis.kuyi6430.en.math.array;

import java.lang.reflect.Array;
import java.util.Random;

/**
 * Static helpers on plain arrays; each returns a new array and leaves its arguments unchanged.
 */
public class JsArray {
	
	@SuppressWarnings("unchecked")
	public static <T> T[] concat(T[] a, T[] b){
		// A null array, such as the listing of a missing folder, counts as empty.
		if(a == null || b == null) return a == null ? b : a;
		T[] arr = (T[]) Array.newInstance(a.getClass().getComponentType(), a.length + b.length);
		System.arraycopy(a, 0, arr, 0, a.length);
		System.arraycopy(b, 0, arr, a.length, b.length);
		return arr;
	}
	
	public static byte[] concat(byte[] a, byte[] b){
		byte[] arr = new byte[a.length + b.length];
		System.arraycopy(a, 0, arr, 0, a.length);
		System.arraycopy(b, 0, arr, a.length, b.length);
		return arr;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T[] push(T[] a, T item){
		T[] arr = (T[]) Array.newInstance(a.getClass().getComponentType(), a.length + 1);
		System.arraycopy(a, 0, arr, 0, a.length);
		arr[a.length] = item;
		return arr;
	}
	
	public static int[] push(int[] a, int item){
		int[] arr = new int[a.length + 1];
		System.arraycopy(a, 0, arr, 0, a.length);
		arr[a.length] = item;
		return arr;
	}
	
	public static byte[] copy(byte[] a){
		return a.clone();
	}
	
	/**
	 * length elements from begin.
	 */
	public static byte[] subarray(byte[] a, int begin, int length){
		byte[] arr = new byte[length];
		System.arraycopy(a, begin, arr, 0, length);
		return arr;
	}
	
	public static String join(Object[] a, String c){
		StringBuilder sbr = new StringBuilder();
		for(int i=0; i<a.length; i++) sbr.append(i == 0 ? "" : c).append(a[i]);
		return sbr.toString();
	}
	
	public static int ignoreCaseIndexOf(String[] a, String str){
		for(int i=0; i<a.length; i++) if(a[i] != null && a[i].equalsIgnoreCase(str)) return i;
		return -1;
	}
	
	/**
	 * Element of any array, primitive ones included.
	 */
	public static Object get(Object array, int index){
		return Array.get(array, index);
	}
	
	/**
	 * Index in a flat array of row, column, with columns per row.
	 */
	public static int to1DIndex(int row, int column, int columns){
		return row * columns + column;
	}
	
	/**
	 * Row and column of flat index plus offset, with columns per row.
	 */
	public static int[] to2DIndex(int index, int offset, int columns){
		int flat = index + offset;
		return new int[]{flat / columns, flat % columns};
	}
	
	public static <T> T random(T[] a){
		return a[new Random().nextInt(a.length)];
	}
}
