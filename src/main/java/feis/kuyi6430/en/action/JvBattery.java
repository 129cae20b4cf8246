package feis.kuyi6430.en.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import feis.kuyi6430.en.files.JsFile;

public class JvBattery {
	public static final String PATH=
		"/sys/class/power_supply/Battery/";
	public static final String 电池信息=
		PATH.concat("uevent");
	public static final String 当前电流=
		PATH.concat("current_now");
	public static final String 当前电量=
		PATH.concat("capacity");
	public static final String 满载电压=
		PATH.concat("voltage_max");
	public static final String 当前电压=
		PATH.concat("voltage_now");
	public static final String 满载容量=
		PATH.concat("charge_full");
	public static final String 当前容量=
		PATH.concat("charge_now");
	private OnBatteryListener job;
	private BroadcastReceiver receiver;
	private Context context;
	private void initReceiver(){
		receiver=new BatteryReceiver();
	}
	class BatteryReceiver
		extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(job!=null)
				job.onBattery(getValue(intent),getTemperature(intent),getPlugged(intent));
		}
	}
	public static String[] getInfo(){
		// One entry per line of the uevent file.
		return JsFile.readSdcardString(电池信息).split("\n");
	}
	public static String getCurrent(){
		return JsFile.readSdcardString(当前电流);
	}
	public static String getCapacity(){
		return JsFile.readSdcardString(当前电量);
	}
	public static String getVoltage(){
		return JsFile.readSdcardString(当前电压);
	}
	public JvBattery(Context ctx){
		initReceiver();
		context=ctx;
		IntentFilter fliter=new IntentFilter();
		fliter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// The battery broadcast is sticky, so onReceive fires right after registering; a listener
		// set after construction misses that first delivery.
		context.registerReceiver(receiver,fliter);
	}
	public void destroy(){
		// Pair with the constructor exactly once; unregistering the same receiver twice throws
		// IllegalArgumentException.
		context.unregisterReceiver(receiver);
	}
	public void update(){
		// a null receiver just returns the sticky battery intent
		Intent batteryInfoIntent=context.registerReceiver(null,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if(job!=null)
			job.onBattery(getValue(batteryInfoIntent),getTemperature(batteryInfoIntent),getPlugged(batteryInfoIntent));
	}
	public void setOnBatteryListener(OnBatteryListener job){
		this.job=job;
	}
	public static int getLevel(Intent i){
		return i.getIntExtra("level",-1);
	}
	public static int getScale(Intent i){
		return i.getIntExtra("scale",-1);
	}
	public static int getValue(Intent i){
		// Percent of level over scale, e.g. level 45 of scale 50 gives 90. If both extras are
		// absent, -1/-1 gives 100.
		return(int)(i.getIntExtra("level",-1)*100.0f/(i.getIntExtra("scale",-1)));
	}
	public static int getPlugged(Intent i){
		return i.getIntExtra("plugged",-1);
	}
	public static int getHealth(Intent i){
		return i.getIntExtra("health",-1);
	}
	public static int getTemperature(Intent i){
		// Reported in tenths of a degree Celsius, so 312 means 31.2.
		return i.getIntExtra("temperature",-1);
	}
	/**
	 * Battery temperature in degrees Celsius, from the sticky battery broadcast (-0.1 without one).
	 */
	public static float getTemperature(Context ctx){
		Intent i=ctx.registerReceiver(null,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return getTemperature(i==null?new Intent():i)/10f;
	}
	public interface OnBatteryListener{
		void onBattery(int value,int temperature,int plugged);
	}
}
