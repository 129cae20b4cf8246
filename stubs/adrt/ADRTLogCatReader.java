/*
 * Stand-in for the IDE's logcat hook (AIDE's ADRT). The IDE is not rebuilt here: on a device
 * that runs without the IDE the hook does nothing, and so does this.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
	public static void onContext(Context context, String debuggerPackageName) {
	}
}
