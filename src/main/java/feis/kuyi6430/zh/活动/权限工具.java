package feis.kuyi6430.zh.活动;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

/**
 * 权限工具
 */
public class 权限工具{
	/** AppOpsManager's number for drawing over other apps. */
	public static final int 悬浮窗=24;

	/**
	 * Whether the app-op with this number is allowed for the app. The overlay op goes through
	 * Settings.canDrawOverlays; other numbers through AppOpsManager.
	 */
	public static boolean 权限检测(Activity act,int op){
		if(op==悬浮窗)return Settings.canDrawOverlays(act);
		try{
			AppOpsManager m=(AppOpsManager)act.getSystemService(Context.APP_OPS_SERVICE);
			Object mode=AppOpsManager.class.getMethod("checkOpNoThrow",int.class,int.class,String.class)
				.invoke(m,op,Process.myUid(),act.getPackageName());
			return((Integer)mode)==AppOpsManager.MODE_ALLOWED;
		}catch(Exception e){
			return false;
		}
	}
	/** Opens the system's overlay permission screen for this app; the result comes with requestCode. */
	public static void 悬浮窗权限设置界面(Activity act,int requestCode){
		act.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:"+act.getPackageName())),requestCode);
	}
}
