package feis.kuyi6430.en.grap.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.HashMap;

/**
 * A notification built with Notification.Builder around a custom RemoteViews layout. Clicks on its
 * views come back by broadcast to a receiver this instance registers, until cancel().
 */
public class JvNotification{
	private static final String CHANNEL="feis.notification";
	// Ids count up from 10000, clear of JvNotify's 6430..9998.
	private static int next=10000;
	private final Context ctx;
	private final NotificationManager manager;
	private final Notification.Builder builder;
	private final int code=next++;
	private final String action;
	private final HashMap<Integer,OnClickListener> listeners=new HashMap<Integer,OnClickListener>();
	private RemoteViews views;
	private BroadcastReceiver receiver;
	private int priority=0;
	private int lights=0;

	public static interface OnClickListener{
		void onClick(int id);
	}

	public JvNotification(Context context){
		ctx=context;
		manager=(NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		builder=Build.VERSION.SDK_INT>=Build.VERSION_CODES.O?new Notification.Builder(ctx,CHANNEL):new Notification.Builder(ctx);
		action=ctx.getPackageName()+".NOTIFICATION-"+code;
	}
	public void setSmallIcon(Bitmap icon){
		builder.setSmallIcon(Icon.createWithBitmap(icon));
	}
	public void setContentView(int layout){
		views=new RemoteViews(ctx.getPackageName(),layout);
		builder.setCustomContentView(views);
	}
	public void setLights(int argb,int onMs,int offMs){
		lights=argb;
		builder.setLights(argb,onMs,offMs);
	}
	public void setPriority(int priority){
		this.priority=priority;
		builder.setPriority(priority);
	}
	public void setOngoing(boolean ongoing){
		builder.setOngoing(ongoing);
	}
	public void setImage(int id,Bitmap bitmap){
		views.setImageViewBitmap(id,bitmap);
	}
	public void setText(int id,String text){
		views.setTextViewText(id,text);
	}
	/**
	 * Call setContentView first. Each view gets its own PendingIntent (request code = view id).
	 */
	public void setOnClickListener(int id,OnClickListener listener){
		Intent intent=new Intent(action).setPackage(ctx.getPackageName()).putExtra("id",id);
		views.setOnClickPendingIntent(id,PendingIntent.getBroadcast(ctx,id,intent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE));
		listeners.put(id,listener);
		if(receiver==null){
			receiver=new ClickReceiver();
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
				ctx.registerReceiver(receiver,new IntentFilter(action),Context.RECEIVER_NOT_EXPORTED);
			}else{
				ctx.registerReceiver(receiver,new IntentFilter(action));
			}
		}
	}
	/**
	 * From Android 8 the channel holds importance and light; it is made on the first show, with
	 * a positive priority giving a high importance.
	 */
	public void show(){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O&&manager.getNotificationChannel(CHANNEL)==null){
			NotificationChannel channel=new NotificationChannel(CHANNEL,"指令包",
				priority>0?NotificationManager.IMPORTANCE_HIGH:NotificationManager.IMPORTANCE_DEFAULT);
			channel.enableLights(lights!=0);
			channel.setLightColor(lights);
			manager.createNotificationChannel(channel);
		}
		manager.notify(code,builder.build());
	}
	public void cancel(){
		manager.cancel(code);
		if(receiver!=null){
			ctx.unregisterReceiver(receiver);
			receiver=null;
		}
	}
	/**
	 * Uses the hidden status bar service; a failure is printed and swallowed.
	 */
	public void collapseStatusBar(){
		try{
			Object bar=ctx.getSystemService("statusbar");
			bar.getClass().getMethod("collapsePanels").invoke(bar);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	class ClickReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context,Intent data){
			int id=data.getIntExtra("id",-1);
			OnClickListener listener=listeners.get(id);
			if(listener!=null)listener.onClick(id);
		}
	}
}
