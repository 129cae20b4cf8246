/*
 * Wraps one status-bar notification built from a custom RemoteViews layout, and sends clicks back
 * through a broadcast receiver. The constructor draws a random code that is the notification id
 * and is also part of the broadcast action and the extra key. Setters only store values until
 * showBefore copies them into the Notification, and show or update then posts it. setContentView
 * must run before any view setter or setOnClickListener, since they all write to remoteViews. Each
 * click PendingIntent carries the instance nonce, and ClickReceiver calls the listener registered
 * for the clicked view id.
 */
package feis.kuyi6430.en.grap.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

public class JvNotify{
	/**
	 * Broadcast action for click intents: the upper-cased package name plus "-" and the code. It
	 * is the only action ClickReceiver's filter accepts.
	 */
	final String tag;
	/**
	 * Extra name under which the clicked view id travels; KEY+".nonce" names the nonce extra.
	 */
	final String KEY;
	/**
	 * Random per instance; ClickReceiver drops any broadcast whose nonce extra differs, so two
	 * instances that drew the same code do not act on each other's clicks.
	 */
	private final String nonce=UUID.randomUUID().toString();
	int code=-1;
	Context ctx;
	Notification notification;
	Intent intent;
	NotificationManager notificationManager;

	boolean clickEnabled=false;
	/**
	 * Maps view id to callback; a later listener for the same id replaces the earlier one.
	 */
	HashMap<Integer,OnClickListener>clickListeners=new HashMap<Integer,OnClickListener>();

	/**
	 * Also sets FLAG_SHOW_LIGHTS|FLAG_NO_CLEAR, which is what getFlag returns for the two names
	 * passed, and creates the content view, so the result is ready for show().
	 */
	public static JvNotify build(Context ctx,int icon,String msg,int view){
		JvNotify n=new JvNotify(ctx);
		n.setIcon(icon);
		n.setMsg(msg);
		n.setFlags(getFlag("呼吸灯")|getFlag("常驻"));
		n.setContentView(view);
		return n;
	}
	public static interface OnClickListener{
		void onClick(int id);
	}

	public JvNotify(Context context){
		ctx=context;
		notificationManager=(NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		notification=new Notification();
		// Math.random() is below 1, so the code lies in 6430..9998; e.g. 0.5 gives
		// (int)(0.5*3569)+6430 = 8214.
		code=random(6430,9999);
		tag=ctx.getPackageName().toUpperCase().concat("-"+code);
		KEY="feis-"+code;
		intent=new Intent(tag);
		// Limits the click broadcasts to this app's package.
		intent.setPackage(ctx.getPackageName());
		intent.putExtra(KEY+".nonce",nonce);
	}
	private int random(int min,int max){
		return (int)(Math.random()*(max-min))+min;
	}
	//私有变量---------------------------------------------------------------------------------------------------------------------------------------------------
	int flags=-1;
	Uri sound;
	/**
	 * This -1, the -1 in flags and the opaque black in ledColor mean "unset": showBefore leaves
	 * those Notification fields alone while they hold these values.
	 */
	int icon=-1;
	int ledColor=0xff000000;
	int priority=0;
	String msg="";
	int layout;
	RemoteViews remoteViews;
	//设置---------------------------------------------------------------------------------------------------------------------------------------------------
	public void setFlags(int flag){
		flags=flag;
	}
	public void setSound(Uri uri){
		sound=uri;
	}
	public void setIcon(int icon){
		this.icon=icon;
	}
	public void setLEDColor(int color){
		ledColor=color;
	}
	public void setMsg(String msg){
		this.msg=msg;
	}
	/**
	 * Maps 0 to PRIORITY_MIN, 1 to MAX, 2 to LOW and 3 to HIGH, which is not ascending order; any
	 * other value leaves priority at 0, the default level.
	 */
	public void setLevel(int l){
		int level=0;
		switch(l){
			case 0:level=Notification.PRIORITY_MIN;break;
			case 1:level=Notification.PRIORITY_MAX;break;
			case 2:level=Notification.PRIORITY_LOW;break;
			case 3:level=Notification.PRIORITY_HIGH;break;
		}
		priority=level;
	}
	//获取---------------------------------------------------------------------------------------------------------------------------------------------------
	public int getCode(){
		return this.code;
	}
	public int getLayout(){
		return this.layout;
	}
	public RemoteViews getView(){
		return this.remoteViews;
	}
	public Notification getNotification(){
		return this.notification;
	}
	//高级---------------------------------------------------------------------------------------------------------------------------------------------------
	public RemoteViews setContentView(int view){
		layout=view;
		// Replaces the RemoteViews, so click intents and view changes made on the previous one do
		// not carry over. The notification picks it up only on the next showBefore or updateView.
		remoteViews=new RemoteViews(ctx.getPackageName(),layout);
		return this.remoteViews;
	}
	/**
	 * Call setContentView first, because remoteViews is used directly. A copy of the shared intent
	 * carries the clicked id, and the request code is the id, so each view gets its own
	 * PendingIntent. Reusing an id replaces its extras. The receiver is registered once, on the
	 * first listener.
	 */
	public void setOnClickListener(int id,OnClickListener listener){
		intent.putExtra(KEY,id);
		remoteViews.setOnClickPendingIntent(id,PendingIntent.getBroadcast(ctx,id,new Intent(intent),PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE));
		clickListeners.put(new Integer(id),listener);
		// Only the first listener registers a receiver; later ones reach it through the shared
		// map.
		if(!clickEnabled){
			registerClickReceiver();
			clickEnabled=true;
		}
	}
	private void registerClickReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction(tag);
		ctx.registerReceiver(new ClickReceiver(),filter);
	}
	public void setImageViewResource(int id,int resId){
		setImageViewResource(id,resId,true);
	}
	/**
	 * Each setter in this group applies one change to remoteViews and, when refresh is true,
	 * reposts at once through updateView; pass false to batch several changes and refresh once.
	 */
	public void setImageViewResource(int id,int resId,boolean refresh){
		remoteViews.setImageViewResource(id,resId);
		if(refresh)updateView();
	}
	public void setImageViewBitmap(int id,Bitmap bitmap){
		setImageViewBitmap(id,bitmap,true);
	}
	public void setImageViewBitmap(int id,Bitmap bitmap,boolean refresh){
		remoteViews.setImageViewBitmap(id,bitmap);
		if(refresh)updateView();
	}
	public void setImageViewUri(int id,Uri uri){
		setImageViewUri(id,uri,true);
	}
	public void setImageViewUri(int id,Uri uri,boolean refresh){
		remoteViews.setImageViewUri(id,uri);
		if(refresh)updateView();
	}
	public void setTextViewText(int id,String msg){
		setTextViewText(id,msg,true);
	}
	public void setTextViewText(int id,String msg,boolean refresh){
		remoteViews.setTextViewText(id,msg);
		if(refresh)updateView();
	}
	public void setTextViewTextSize(int id,int unit,float size){
		setTextViewTextSize(id,unit,size,true);
	}
	public void setTextViewTextSize(int id,int unit,float size,boolean refresh){
		remoteViews.setTextViewTextSize(id,unit,size);
		if(refresh)updateView();
	}
	public void setProgressBar(int id,int max,int progress,boolean units){
		setProgressBar(id,max,progress,units,true);
	}
	public void setProgressBar(int id,int max,int progress,boolean units,boolean refresh){
		remoteViews.setProgressBar(id,max,progress,units);
		if(refresh)updateView();
	}
	public void setVisibility(int id,int visibility){
		setVisibility(id,visibility,true);
	}
	/**
	 * 0 maps to GONE, 1 to VISIBLE, and 2 or any other value to INVISIBLE.
	 */
	public void setVisibility(int id,int visibility,boolean refresh){
		int sign=View.INVISIBLE;
		switch(visibility){
			case 0:sign=View.GONE;break;
			case 1:sign=View.VISIBLE;break;
			case 2:sign=View.INVISIBLE;break;
		}
		remoteViews.setViewVisibility(id,sign);
		if(refresh)updateView();
	}
	//操作---------------------------------------------------------------------------------------------------------------------------------------------------
	public void updateView(){
		// Reposts only the content view and the timestamp; icon, sound, flags and the other stored
		// settings reach the Notification only through showBefore.
		notification.contentView=this.remoteViews;
		notification.when=System.currentTimeMillis();
		notificationManager.notify(code,notification);
	}
	/**
	 * Posting again under the same code replaces the earlier notification instead of adding a
	 * second one.
	 */
	public void show(){
		showBefore();
		notificationManager.notify(code,notification);
	}
	/**
	 * Copies the stored settings into the Notification without posting it. Icon, sound, LED colour
	 * and flags are copied only when they differ from their unset values, while priority, ticker
	 * text, content view and time are always overwritten.
	 */
	public void showBefore(){
		if(icon!=-1)notification.icon=icon;
		if(sound!=null)notification.sound=sound;
		if(ledColor!=0xff000000)notification.ledARGB=ledColor;
		notification.priority=priority;
		if(flags!=-1)notification.flags=flags;
		notification.tickerText=msg;
		notification.contentView=remoteViews;
		notification.when=System.currentTimeMillis();
	}
	public void update(){
		show();
	}
	public void kill(){
		// Cancels by the same code used to post, so only this instance's notification is removed.
		notificationManager.cancel(code);
	}
	/**
	 * Swaps in a new layout and posts it at once, returning the new RemoteViews so the caller can
	 * fill it.
	 */
	public RemoteViews updataView(int layout){
		RemoteViews r=setContentView(layout);
		show();
		return r;
	}
	public Context getContext(){
		return ctx;
	}
	public void collapseStatusBar(){
		try{
			// Reaches the status bar service by reflection: API 16 and below expose "collapse",
			// later versions "collapsePanels". Any failure, such as a missing method or denied
			// access, is printed and ignored.
			Object service=ctx.getSystemService("statusbar");
			Method collapse;
			if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN){
				collapse=service.getClass().getMethod("collapse");
			}else{
				collapse=service.getClass().getMethod("collapsePanels");
			}
			collapse.invoke(service);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据ID查找当前布局中的VIEW
	 * 
	 * @param id
	 * R.id.xxxx
	 * 
	 * @return 查找到的view
	 */
	public View findViewById(int id){
		// Inflates a fresh copy of the current layout, so the returned view is detached and
		// changing it does not alter the posted notification.
		LayoutInflater inflater=LayoutInflater.from(ctx);
		View v=inflater.inflate(remoteViews.getLayoutId(),null);
		return v.findViewById(id);
	}
	/**
	 * 查找当前布局可以使用的View
	 * 
	 * 
	 * @return 查找到的View集合(返回int[],查找到的viewid在[i])
	 */
	public int[] findViewsById(int id){
		LayoutInflater inflater=LayoutInflater.from(ctx);
		// The root must be a ViewGroup or the cast throws. Only direct children are listed, and a
		// child without an id yields View.NO_ID.
		ViewGroup v=(ViewGroup)inflater.inflate(remoteViews.getLayoutId(),null);
		int[] ids=new int[v.getChildCount()];
		for(int i=0;i<v.getChildCount();i++){
			ids[i]=v.getChildAt(i).getId();
		}
		return ids;
	}
	//private---------------------------------------------------------------------------------------------------------------------------------------------------
	class ClickReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context,Intent data){
			String action=data.getAction();
			// Both the action and the nonce must match. An intent without the id extra yields -1,
			// which finds a listener only if one was registered for -1.
			if(tag.equals(action)&&nonce.equals(data.getStringExtra(KEY+".nonce"))){
				int id=data.getIntExtra(KEY,-1);
				OnClickListener listener=clickListeners.get(new Integer(id));
				if(listener!=null)listener.onClick(id);
			}
		}
	}
	//static---------------------------------------------------------------------------------------------------------------------------------------------------
	public static int getFlag(String name){
		int level=0;
		if(name.equals("呼吸灯"))level=Notification.FLAG_SHOW_LIGHTS;
		if(name.equals("运行事件"))level=Notification.FLAG_ONGOING_EVENT;
		if(name.equals("持续提醒"))level=Notification.FLAG_INSISTENT;
		if(name.equals("一次提醒"))level=Notification.FLAG_ONLY_ALERT_ONCE;
		if(name.equals("单击关闭"))level=Notification.FLAG_AUTO_CANCEL;
		if(name.equals("常驻"))level=Notification.FLAG_NO_CLEAR;
		if(name.equals("前台服务"))level=Notification.FLAG_FOREGROUND_SERVICE;
		if(name.equals("群组概括"))level=Notification.FLAG_GROUP_SUMMARY;
		if(name.equals("高优先"))level=Notification.FLAG_HIGH_PRIORITY;
		if(name.equals("仅局部"))level=Notification.FLAG_LOCAL_ONLY;
		return level;
	}
}
