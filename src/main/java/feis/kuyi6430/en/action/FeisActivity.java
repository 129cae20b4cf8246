package feis.kuyi6430.en.action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import feis.kuyi6430.en.grap.GUI;

/**
 * Base activity: onCreate sets ctx and gui, then runs onMain, whose errors go to onCatch.
 */
public abstract class FeisActivity extends Activity{
	public Context ctx;
	public GUI gui;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ctx=this;
		gui=new GUI(this);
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

	public void exit(){
		finish();
	}
}
