package feis.kuyi6430.en.action;

import android.content.Context;
import android.os.Build;

/**
 * 系统工具
 */
public class JvTools{
	/** The Android SDK level of the device. */
	public static int getSdkVersion(Context ctx){
		return Build.VERSION.SDK_INT;
	}
}
