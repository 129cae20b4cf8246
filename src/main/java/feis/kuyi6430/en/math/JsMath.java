package feis.kuyi6430.en.math;

import java.util.Random;

public class JsMath {
	private static final Random random = new Random();
	
	/**
	 * Random integer from min to max, both included.
	 */
	public static int random(int min, int max){
		return min + random.nextInt(max - min + 1);
	}
	
	public static int max(int a, int b, int c){ return Math.max(a, Math.max(b, c)); }
	
	public static float max(float a, float b, float c){ return Math.max(a, Math.max(b, c)); }
	
	public static int min(int a, int b, int c){ return Math.min(a, Math.min(b, c)); }
	
	public static float min(float a, float b, float c){ return Math.min(a, Math.min(b, c)); }
	
	/**
	 * Hex digits of the value, upper case, without prefix.
	 */
	public static String hex(int value){
		return Integer.toHexString(value).toUpperCase();
	}
	
	/**
	 * Parses as a long first, so eight hex digits such as FFFFFFFF give a negative int.
	 */
	public static int parseInt(String s, int radix){
		return (int) Long.parseLong(s, radix);
	}
	
	/**
	 * part of total in whole percent; 100 when total is 0.
	 */
	public static long percent(long part, long total){
		return total == 0 ? 100 : part * 100 / total;
	}
	
	public static int percent(int part, int total){
		return (int) percent((long) part, (long) total);
	}
}
