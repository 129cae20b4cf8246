package feis.kuyi6430.en.grap;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import feis.kuyi6430.code.ViewUitls;
import feis.kuyi6430.en.action.JvBattery;
import feis.kuyi6430.en.callback.JoDialogListener;
import feis.kuyi6430.en.grap.view.JvDialog;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 界面工具: sizes in thousandths of the screen (wdp/hdp; negative values are the MATCH_PARENT and
 * WRAP_CONTENT constants and pass through), layout params, toasts, dialogs, error reports,
 * animations and small system helpers. The context is static: the last GUI created, or the
 * application context after swapAppContext, serves every GUI and the static helpers.
 */
public class GUI{
	public static Context ctx;
	/** A view attached to a window, used as the parent of showAtLocation. */
	public View decor;

	public GUI(Context c){
		ctx=c;
	}
	public Context getContext(){
		return ctx;
	}
	public void swapAppContext(){
		ctx=ctx.getApplicationContext();
	}
	private static DisplayMetrics dm(){
		return ctx.getResources().getDisplayMetrics();
	}
	public int wdp(int p){
		return p<0?p:(int)((long)p*dm().widthPixels/1000);
	}
	public int hdp(int p){
		return p<0?p:(int)((long)p*dm().heightPixels/1000);
	}
	/**
	 * Thousandths of the screen diagonal, so the size is the same in both orientations.
	 */
	public int hypot(int p){
		return p<0?p:(int)(p*Math.hypot(dm().widthPixels,dm().heightPixels)/1000);
	}
	public float getTextSize(int sp){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,sp,dm());
	}
	public int sp2px(int sp){
		return (int)(getTextSize(sp)+0.5f);
	}
	public boolean isVerticalScreen(){
		return ctx.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE;
	}
	/**
	 * The handler gets what=0 when the screen turns landscape and what=1 when it turns portrait.
	 */
	public void addRotateMonitor(final Handler h){
		ctx.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks(){
				int last=ctx.getResources().getConfiguration().orientation;
				@Override
				public void onConfigurationChanged(Configuration c){
					if(c.orientation!=last){
						last=c.orientation;
						h.sendEmptyMessage(last==Configuration.ORIENTATION_LANDSCAPE?0:1);
					}
				}
				@Override
				public void onLowMemory(){}
			});
	}

	//布局参数
	public LinearLayout.LayoutParams jz(int w,int h){
		return new LinearLayout.LayoutParams(w,h);
	}
	public LinearLayout.LayoutParams jz(int w,int h,String gravity){
		return jz(0,0,0,0,w,h,gravity);
	}
	public LinearLayout.LayoutParams jz(int left,int top,int w,int h){
		LinearLayout.LayoutParams lp=jz(w,h);
		lp.setMargins(left,top,0,0);
		return lp;
	}
	public LinearLayout.LayoutParams jz(int left,int top,int w,int h,String gravity){
		return jz(left,top,0,0,w,h,gravity);
	}
	public LinearLayout.LayoutParams jz(int left,int top,int right,int bottom,int w,int h,String gravity){
		LinearLayout.LayoutParams lp=jz(w,h);
		lp.setMargins(left,top,right,bottom);
		lp.gravity=getGravity(gravity);
		return lp;
	}
	public FrameLayout.LayoutParams jf(int w,int h){
		return new FrameLayout.LayoutParams(w,h);
	}
	/** Params for the child of a ScrollView. */
	public ViewGroup.LayoutParams js(int w,int h){
		return jf(w,h);
	}

	/**
	 * Names are read a character at a time: 左/右 and 上/下 pick the edges, and 中 or 居 centres
	 * the axes no edge was given for. "左" alone is only left; "居中" is the centre.
	 */
	public static int getGravity(String name){
		int h=0,v=0;
		for(char c:name.toCharArray()){
			if(c=='左')h=Gravity.LEFT;
			if(c=='右')h=Gravity.RIGHT;
			if(c=='上')v=Gravity.TOP;
			if(c=='下')v=Gravity.BOTTOM;
		}
		if(name.indexOf('中')!=-1||name.indexOf('居')!=-1){
			if(h==0)h=Gravity.CENTER_HORIZONTAL;
			if(v==0)v=Gravity.CENTER_VERTICAL;
		}
		return h|v;
	}
	public static void setTextGravity(TextView v,String name){
		v.setGravity(getGravity(name));
	}

	//提示
	public static void UiT(Runnable r){
		new Handler(Looper.getMainLooper()).post(r);
	}
	public static void ts(final Context c,final Object text,final int duration){
		UiT(new Runnable(){
				@Override
				public void run(){
					Toast.makeText(c,String.valueOf(text),duration).show();
				}
			});
	}
	public void ts(String text){
		ts(ctx,text,Toast.LENGTH_SHORT);
	}
	public void tz(String content){
		JvDialog.tz(ctx,content);
	}
	public void tz(String title,String content){
		JvDialog.tz(ctx,title,content);
	}
	/**
	 * Buttons left, centre and right call l.onLeft, onCenter and onRight; a callback that returns
	 * true closes the dialog.
	 */
	public void tz(JoDialogListener l,String title,String content,String left,String center,String right){
		JvDialog.open(this,l,title,content,right,center,left);
	}
	public static String getExceptionInfo(Throwable e){
		StringWriter w=new StringWriter();
		e.printStackTrace(new PrintWriter(w));
		return w.toString();
	}
	/**
	 * 报错: logs the whole trace and shows the title and the exception as a long toast. A null
	 * context falls back to the static one; with neither, the report is only logged.
	 */
	public static void bc(Context c,String title,Throwable e){
		Log.e("GUI",title,e);
		if(c==null)c=ctx;
		if(c!=null)ts(c,title+"\n"+e,Toast.LENGTH_LONG);
	}
	public void bc(String title,Throwable e){
		bc(ctx,title,e);
	}
	public void bc(Throwable e){
		bc(ctx,"",e);
	}

	//动画: values in thousandths as in JvAnimation; the last int is its type
	public Animation setScaleAnimation(View v,int from,int to,int d,int type){
		return setScaleAnimation(v,from,to,from,to,d,type);
	}
	public Animation setScaleAnimation(View v,int fromX,int toX,int fromY,int toY,int d,int type){
		return setScaleAnimation(v,fromX,toX,fromY,toY,500,500,d,type);
	}
	public Animation setScaleAnimation(View v,int fromX,int toX,int fromY,int toY,int pivotX,int pivotY,int d,int type){
		return start(v,JvAnimation.animScale(fromX,toX,fromY,toY,pivotX,pivotY,d,type));
	}
	/** Scales the height only, about the top edge. */
	public Animation setScaleYAnimation(View v,int from,int to,int d,int type){
		return setScaleAnimation(v,1000,1000,from,to,500,0,d,type);
	}
	public Animation setMoveXAnimation(View v,int from,int to,int d,int type){
		return start(v,JvAnimation.animMoveX(from,to,d,type));
	}
	public Animation setRotateAnimation(View v,int from,int to,int d,int type){
		return start(v,JvAnimation.animRotate(from,to,d,type));
	}
	private static Animation start(View v,Animation a){
		v.startAnimation(a);
		return a;
	}
	public static void setOnAnimationListener(final Animation a,final int i,final OnAnimationListener l){
		a.setAnimationListener(new Animation.AnimationListener(){
				@Override
				public void onAnimationStart(Animation p){}
				@Override
				public void onAnimationRepeat(Animation p){}
				@Override
				public void onAnimationEnd(Animation p){
					l.onEnd(a,i);
				}
			});
	}
	public interface OnAnimationListener{
		void onEnd(Animation a,int repeat);
	}

	//系统
	public void setClipboard(CharSequence text){
		((ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text",text));
	}
	public void setVibrator(int ms){
		((Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
	}
	public String getAppVersion(){
		try{
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),0).versionName;
		}catch(Exception e){
			bc(e);
			return "";
		}
	}
	/**
	 * {level percent, temperature in tenths of a degree, plugged}, as JvBattery reports them.
	 */
	public int[] getBattery(){
		Intent i=ctx.registerReceiver(null,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if(i==null)i=new Intent();
		return new int[]{JvBattery.getValue(i),JvBattery.getTemperature(i),JvBattery.getPlugged(i)};
	}
	/** Minecraft § codes and HTML, as ViewUitls.fromHtml renders them. */
	public CharSequence formHtml(String html){
		return ViewUitls.fromHtml(html);
	}
	public CharSequence fromHtml(String html){
		return formHtml(html);
	}
	/** Prepared players; null when the sound cannot be opened. */
	public MediaPlayer playResSound(int res){
		return MediaPlayer.create(ctx,res);
	}
	public static MediaPlayer playSdcardSound(String path){
		return MediaPlayer.create(ctx,Uri.fromFile(new File(path)));
	}
	/** Null when the package or the asset is missing. */
	public static Typeface getFontFromPackageAsset(Context c,String pkg,String asset){
		try{
			return Typeface.createFromAsset(c.createPackageContext(pkg,0).getAssets(),asset);
		}catch(Exception e){
			return null;
		}
	}
}
