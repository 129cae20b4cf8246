package feis.kuyi6430.en.grap.draw;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import feis.kuyi6430.en.grap.grap.drawable.JvGradientDrawable;
import feis.kuyi6430.en.math.JsMath;

/**
 * Animated background: a two-colour gradient whose colours drift, step by step on the main thread,
 * towards new random colours. Hue is in degrees, saturation and value in thousandths.
 */
public class JvPostDraw implements Runnable, View.OnAttachStateChangeListener{
	static final int DELAY=50, STEPS=100;
	int[] h={0, 360}, s={0, 1000}, v={0, 1000};
	int[] from, to;
	int step;
	View view;
	GradientDrawable drawable;
	Handler handler=new Handler(Looper.getMainLooper());
	
	public void hRange(int min, int max){
		h = new int[]{min, max};
	}
	public void sRange(int min, int max){
		s = new int[]{min, max};
	}
	public void vRange(int min, int max){
		v = new int[]{min, max};
	}
	
	/** Rolls new colours in the ranges; the drawing starts over from them. */
	public void update(){
		from = new int[]{random(), random()};
		to = new int[]{random(), random()};
		step = 0;
	}
	
	int random(){
		return Color.HSVToColor(new float[]{JsMath.random(h[0], h[1])%360, JsMath.random(s[0], s[1])/1000f, JsMath.random(v[0], v[1])/1000f});
	}
	
	public void startDraw(View v){
		start(v, 0);
	}
	
	/** Stops by itself when v leaves the window. */
	public void startDrawAutoDestroy(View v){
		startDrawAutoDestroy(v, 0);
	}
	
	/** angle is the gradient's direction in degrees, as in JsDraw.jb. */
	public void startDrawAutoDestroy(View v, int angle){
		start(v, angle);
		v.addOnAttachStateChangeListener(this);
	}
	
	void start(View v, int angle){
		stop();
		if(from == null) update();
		view = v;
		drawable = new GradientDrawable(JvGradientDrawable.getOrientation(angle), from);
		v.setBackground(drawable);
		handler.postDelayed(this, DELAY);
	}
	
	@Override
	public void run(){
		if(drawable == null) return;
		if(++step > STEPS){
			from = to;
			to = new int[]{random(), random()};
			step = 0;
		}
		float f=step/(float)STEPS;
		drawable.setColors(new int[]{blend(from[0], to[0], f), blend(from[1], to[1], f)});
		handler.postDelayed(this, DELAY);
	}
	
	static int blend(int a, int b, float f){
		return Color.rgb((int)(Color.red(a)+(Color.red(b)-Color.red(a))*f), (int)(Color.green(a)+(Color.green(b)-Color.green(a))*f), (int)(Color.blue(a)+(Color.blue(b)-Color.blue(a))*f));
	}
	
	/** Pauses the animation; the background keeps its current colours. */
	public void stop(){
		handler.removeCallbacks(this);
	}
	
	public void destroy(){
		stop();
		if(view != null) view.removeOnAttachStateChangeListener(this);
		view = null;
		drawable = null;
	}
	
	@Override
	public void onViewAttachedToWindow(View v){
	}
	
	@Override
	public void onViewDetachedFromWindow(View v){
		if(v == view) destroy();
		else v.removeOnAttachStateChangeListener(this);
	}
}
