package feis.kuyi6430.en.math;

import android.util.Base64;
import feis.kuyi6430.en.math.array.JvArray;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class JvString {
	
	public static String getDateFormat(String pattern){
		return getDateFormat(System.currentTimeMillis(), pattern);
	}
	
	/**
	 * Date as 2018-05-15 22:37.16.
	 */
	public static String getDateFormat(long time){
		return getDateFormat(time, "yyyy-MM-dd HH:mm.ss");
	}
	
	public static String getDateFormat(long time, String pattern){
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
	
	/**
	 * A duration in milliseconds, such as a track position, read in UTC so that mm:ss needs no zone.
	 */
	public static String getDateFormat(int duration, String pattern){
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(duration));
	}
	
	/**
	 * Splits like JavaScript: the separator is plain text and empty pieces, trailing ones included, are kept.
	 */
	public static JvArray<String> split(String s, String separator){
		return new JvArray<String>(s.split(Pattern.quote(separator), -1));
	}
	
	/**
	 * Base64 of the UTF-8 bytes, on one line, with - and _ in place of + and / so that it can name a file.
	 */
	public static String toBase64String(String s){
		return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
	}
}
