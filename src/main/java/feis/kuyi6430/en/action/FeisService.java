package feis.kuyi6430.en.action;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import feis.kuyi6430.en.grap.GUI;

/**
 * Base service: onCreate sets ctx, gui and decorView, then runs onMain, whose errors go to onCatch.
 * A service has no window, so decorView is a plain view that is never attached: popups shown at it
 * get no parent token and stand alone as overlay windows (JoPopup.getUsableType()).
 */
public abstract class FeisService extends Service{
	public static GUI gui;
	public Context ctx;
	public View decorView;

	@Override
	public void onCreate(){
		super.onCreate();
		ctx=this;
		gui=new GUI(this);
		decorView=new View(this);
		// Windows shown at gui.decor (the command preview) use the same anchor as the others.
		gui.decor=decorView;
		try{
			onMain();
		}catch(Exception e){
			onCatch(e);
		}
	}

	public abstract void onMain() throws Exception;

	public void onCatch(Exception e){
		gui.bc(e);
	}

	public void ts(String msg){
		gui.ts(msg);
	}

	public void exit(){
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent){
		return null;
	}
}
