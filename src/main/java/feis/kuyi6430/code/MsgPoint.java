package feis.kuyi6430.code;

import android.content.Context;
import android.content.Intent;

/**
 * 消息角标: the count on the app's launcher icon.
 */
public class MsgPoint{
	/**
	 * Android has no public badge API; this sends the badge broadcast that launchers which show
	 * counts (Samsung, LG, Sony and others) listen for. Launchers without it ignore it.
	 */
	public static void setBadgeNumber(Context ctx,int number){
		Intent launch=ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		if(launch==null||launch.getComponent()==null)return;
		ctx.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
						  .putExtra("badge_count",Math.max(number,0))
						  .putExtra("badge_count_package_name",ctx.getPackageName())
						  .putExtra("badge_count_class_name",launch.getComponent().getClassName()));
	}
}
