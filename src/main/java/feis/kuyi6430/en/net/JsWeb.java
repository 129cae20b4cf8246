package feis.kuyi6430.en.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import feis.kuyi6430.en.grap.GUI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 网页工具
 */
public class JsWeb{
	/**
	 * Fetches the page as UTF-8 text on a new thread and hands it to the listener on the UI
	 * thread. A failed fetch is only logged; the listener is not called.
	 */
	public static void downloadString(final String url,final OnDownloadStringListener listener){
		new Thread(new Runnable(){
				@Override
				public void run(){
					try{
						InputStream in=new URL(url).openStream();
						ByteArrayOutputStream out=new ByteArrayOutputStream();
						byte[] buf=new byte[8192];
						for(int n;(n=in.read(buf))!=-1;)out.write(buf,0,n);
						in.close();
						final String page=out.toString("UTF-8");
						GUI.UiT(new Runnable(){
								@Override
								public void run(){
									listener.onString(page);
								}
							});
					}catch(Exception e){
						Log.w("JsWeb",url,e);
					}
				}
			}).start();
	}
	/** Opens the address in the browser. */
	public static void openWeb(Context ctx,String url){
		ctx.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	public interface OnDownloadStringListener{
		void onString(String page);
	}
}
