/*
 * Turns Android's device-wide TrafficStats byte counters into bytes-per-second rates by comparing
 * each call with the count and time stored by the previous call, keeping separate pairs for
 * download, upload and combined traffic. The string methods format these values with
 * JsFile.getSizeFormat. The first call on each pair compares against zero count and zero time, so
 * its value is not a real rate.
 */
package feis.kuyi6430.en.net;

import android.net.TrafficStats;

import feis.kuyi6430.en.files.JsFile;

/**
 * 返回网速
 */
public class JvNetSpeed{
		private long 下载上次总量 = 0, 下载上次时间 = 0;
		private long 上传上次总量 = 0, 上传上次时间 = 0;
		private long 全部上次总量 = 0, 全部上次时间 = 0;
		public String getDownloadSpeed(){
			return JsFile.getSizeFormat(getDownloadSpeedValue());
		}
		public String getUploadSpeed(){
			return JsFile.getSizeFormat(getUploadSpeedValue());
		}
		public String getAllSpeed(){
			return JsFile.getSizeFormat(getAllSpeedValue());
		}
		public long getDownloadSpeedValue(){
			long now = getTotalDownloadBytes();
			long snow = System.currentTimeMillis();
			// Bytes per second over the elapsed milliseconds (at least 1, so calls close together
			// do not divide by zero).
			long speed = (now-下载上次总量)*1000/Math.max(snow-下载上次时间,1);
			下载上次时间 = snow;
			下载上次总量 = now;
			return speed;
		}
		public long getUploadSpeedValue(){
			long now = getTotalUploadBytes();
			long snow = System.currentTimeMillis();
			long speed = (now-上传上次总量)*1000/Math.max(snow-上传上次时间,1);
			上传上次时间 = snow;
			上传上次总量 = now;
			return speed;
		}
		public long getAllSpeedValue(){
			long now = getTotalUploadBytes()+getTotalDownloadBytes();
			long snow = System.currentTimeMillis();
			// Elapsed time is cut to whole seconds here, so calls must be at least 1000 ms apart;
			// closer calls divide by zero and throw ArithmeticException, and 2500 ms counts as 2
			// s.
			long speed = (now-全部上次总量)/((snow-全部上次时间)/1000);
			全部上次时间 = snow;
			全部上次总量 = now;
			return speed;
		}
		private long getTotalDownloadBytes(){
			// TrafficStats returns UNSUPPORTED when the counters are unsupported; that is reported as 0.
			return TrafficStats.getTotalRxBytes()==TrafficStats.UNSUPPORTED?0:TrafficStats.getTotalRxBytes();
		}
		private long getTotalUploadBytes(){
			return TrafficStats.getTotalTxBytes()==TrafficStats.UNSUPPORTED?0:TrafficStats.getTotalTxBytes();
		}
		public static String from(long v){
			return JsFile.getSizeFormat(v);
		}
	}
