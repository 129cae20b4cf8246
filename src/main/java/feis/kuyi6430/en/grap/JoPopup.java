package feis.kuyi6430.en.grap;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window types for overlay popups.
 */
public class JoPopup{
	/**
	 * The overlay type this system lets an app add: TYPE_APPLICATION_OVERLAY from Android 8,
	 * TYPE_PHONE before it.
	 */
	public static int getUsableType(){
		return Build.VERSION.SDK_INT>=26?WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY:WindowManager.LayoutParams.TYPE_PHONE;
	}
}
