/*
 * Quick Settings tile that, when tapped, launches MainActivity with the extra msg=open and then
 * tries to collapse the status bar panels.
 */
package feis.kuyi6430.code;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;

import java.lang.reflect.Method;

public class TzKg extends TileService {
	@Override
	public void onTileAdded() {
		super.onTileAdded();
	}

	@Override
	public void onTileRemoved() {
		super.onTileRemoved();
	}

	@Override
	public void onClick() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(),
				MainActivity.class);
		//把新的task栈开启到Android系统最上层
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("msg", "open");
		// getBaseContext is not an Activity, so the FLAG_ACTIVITY_NEW_TASK added above is required
		// to start an activity from it.
		getBaseContext().startActivity(intent);
		collapseStatusBar(getBaseContext());
		super.onClick();
	}
	// 通过反射收起通知栏
	public static void collapseStatusBar(Context context)
	{
		try
		{
			Object statusBarManager=context.getSystemService("statusbar");
			Method collapse;
			// The status bar service's method is named collapse up to Jelly Bean and
			// collapsePanels after it. A missing method, a null service or a refused call throws,
			// and the exception is only printed.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
				collapse = statusBarManager.getClass().getMethod("collapse");
			else 
			{
				collapse = statusBarManager.getClass().getMethod("collapsePanels");
			}
			collapse.invoke(statusBarManager);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onStartListening() {
		super.onStartListening();
	}

	@Override
	public void onStopListening() {
		super.onStopListening();
	}

}
