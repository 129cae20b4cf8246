/*
 * Builds Android view animations from integer inputs in thousandths, so 1000 means 1.0 for scales,
 * alpha, pivots and moves, while rotation degrees and millisecond durations pass through unscaled.
 * Animations are collected two ways: an AnimationSet that plays its members together, and a
 * JvArray played one after another. play_set starts the whole set, play_arr starts the array at
 * pos and chains each next item from the end callback, and both report through OnPlayListener. The
 * pos and result fields carry playback state between calls, and setResult(-1) stops the array
 * chain.
 */
package feis.kuyi6430.en.grap;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import feis.kuyi6430.en.math.array.JvArray;

import java.util.List;

public class JvAnimation
{
	public static final int TYPE_WINDOW=0,TYPE_VIEW=1,TYPE_LAYOUT=2;
	
	/**
	 * result is handed to every OnPlayListener call and -1 stops play_arr's chain; pos is the
	 * array index play_arr starts from and the value play_set reports, raised by one when the set
	 * ends.
	 */
	private int result=0,pos=0;
	
	protected View 控件;
	
	/**
	 * Dereferenced without a null check in both end handlers, so it must be set before playing.
	 */
	private OnPlayListener 监听;
    
    /**
     * true makes the members share the set's interpolator; clearSet replaces this object instead
     * of emptying it.
     */
    protected AnimationSet 集合=new AnimationSet(true);
    
    protected JvArray<Animation> 数组=new JvArray<Animation>();
	
	public JvAnimation(){}
	
	public JvAnimation(View view){
		this();
		控件=view;
	}
	
    public void addPush(Animation an){
        数组.push(an);
		集合.addAnimation(an);
    }
    
	public void add(Animation an){
		集合.addAnimation(an);
	}
    
	public void push(Animation an){
		数组.push(an);
	}
	
    public void pushAnimMove(int fromXValue,int toXValue,int fromYValue,int toYValue,int duration,int type){
        数组.push(animMove(fromXValue,toXValue,fromYValue,toYValue,duration,type));
    }
    
    public void pushAnimMoveX(int from,int to,int d,int type){
        数组.push(animMoveX(from,to,d,type));
    }
    
    public void pushAnimMoveY(int from,int to,int d,int type){
        数组.push(animMoveY(from,to,d,type));
    }
    
    public void pushAnimScale(int fromX,int toX,int fromY,int toY,int pivotX,int pivotY,int d,int t){
        数组.push(animScale(fromX,toX,fromY,toY,pivotX,pivotY,d,t));
    }
    
    public void pushAnimScaleX(int fromX,int toX,int pivotX,int pivotY,int d,int type){
        数组.push(animScaleX(fromX,toX,pivotX,pivotY,d,type));
    }
    
    public void pushAnimScaleY(int fromY,int toY,int pivotX,int pivotY,int d,int t){
        数组.push(animScaleY(fromY,toY,pivotX,pivotY,d,t));
    }
    
    public void pushAnimScale(int fValue,int tValue,int pivotX,int pivotY,int d,int t){
        数组.push(animScale(fValue,tValue,fValue,tValue,pivotX,pivotY,d,t));
	}
    
    /**
     * Pivot 500, 500 is the centre, 0.5 of the size, under a relative type.
     */
    public void pushAnimScale(int fValue,int tValue,int d,int t){
        数组.push(animScale(fValue,tValue,fValue,tValue,500,500,d,t));
    }
    
    public void pushAnimAlpha(int fromAlpha,int toAlpha,int d){
        数组.push(animAlpha(fromAlpha,toAlpha,d));
    }
    
    public void pushAnimRotate(int fromDegrees,int toDegrees,int pivotX,int pivotY,int d,int t){
        数组.push(animRotate(fromDegrees,toDegrees,pivotX,pivotY,d,t));
    }
    
    public void pushAnimRotate(int fromDegrees,int toDegrees,int d,int t){
        数组.push(animRotate(fromDegrees,toDegrees,d,t));
    }
    
    
    
    
    
    public void addAnimMove(int fromXValue,int toXValue,int fromYValue,int toYValue,int duration,int type){
        集合.addAnimation(animMove(fromXValue,toXValue,fromYValue,toYValue,duration,type));
    }
    
    public void addAnimMoveX(int from,int to,int d,int type){
        集合.addAnimation(animMoveX(from,to,d,type));
    }
    
    public void addAnimMoveY(int from,int to,int d,int type){
        集合.addAnimation(animMoveY(from,to,d,type));
    }
    
    public void addAnimScale(int fromX,int toX,int fromY,int toY,int pivotX,int pivotY,int d,int type){
		集合.addAnimation(animScale(fromX,toX,fromY,toY,pivotX,pivotY,d,type));
	}
    
    public void addAnimScaleX(int fromX,int toX,int pivotX,int pivotY,int d,int type){
        集合.addAnimation(animScaleX(fromX,toX,pivotX,pivotY,d,type));
    }
    
    public void addAnimScaleY(int fromY,int toY,int pivotX,int pivotY,int d,int type){
        集合.addAnimation(animScaleY(fromY,toY,pivotX,pivotY,d,type));
    }
    
    public void addAnimScale(int fValue,int tValue,int pivotX,int pivotY,int d,int type){
        集合.addAnimation(animScale(fValue,tValue,fValue,tValue,pivotX,pivotY,d,type));
    }
    
    public void addAnimScale(int fValue,int tValue,int d,int type){
        集合.addAnimation(animScale(fValue,tValue,fValue,tValue,500,500,d,type));
    }
    
    public void addAnimAlpha(int fromAlpha,int toAlpha,int d){
        集合.addAnimation(animAlpha(fromAlpha,toAlpha,d));
    }
    
    public void addAnimRotate(int fromDegrees,int toDegrees,int pivotX,int pivotY,int d,int type){
        集合.addAnimation(animRotate(fromDegrees,toDegrees,pivotX,pivotY,d,type));
    }
    
    public void addAnimRotate(int fromDegrees,int toDegrees,int d,int type){
        集合.addAnimation(animRotate(fromDegrees,toDegrees,d,type));
    }
    
    /**
     * Copies into the set the slice JvArray.slice returns for these bounds; nothing is copied
     * unless start <= end and end is below the array length.
     */
    public void subarrSet(int start,int end){
		if(start<=end&&end<数组.length){
			JvArray<Animation> slice=数组.slice(start,end);
			for(int i=0;i<slice.length;i++){
				集合.addAnimation(slice.get(i));
			}
		}
    }
    
    /**
     * Appends set members start through end inclusive onto the array, e.g. start 1, end 2 copies
     * two items; nothing happens unless start <= end and end is below the set size.
     */
    public void subsetArr(int start,int end){
		List<Animation> list=集合.getAnimations();
		if(start<=end&&end<list.size()){
			for(int i=start;i<=end;i++){
				数组.push(list.get(i));
			}
		}
    }
	
	/**
	 * A new set is made, so a view still running the old one keeps it; the array is untouched.
	 */
	public void clearSet(){
		集合=new AnimationSet(true);
	}
    
    public void clearArr(){
        数组.reset();
    }
    
    public void reset(){
		clearSet();
        clearArr();
    }
    
    public JvArray<Animation> getAnimArray(){
        return 数组;
    }
    
    public AnimationSet getAnimSet(){
        return 集合;
    }
    
    /**
     * Counts only the array; members of the set are not included.
     */
    public int getCount(){
        return 数组.length;
    }
    
    /**
     * The end handler reports pos + 1 to l, the index of the item after the one that ended.
     */
    public static void addAnimationListener(Animation p,int pos,OnAnimationPlayListener l){
        p.setAnimationListener(new AnimationEndListener(l,pos));
    }
    
	public void setOnPlayListener(OnPlayListener p){
		监听=p;
	}
	
	public void setResult(int p){
		result=p;
	}
	
	public void setPos(int p){
		pos=p;
	}
	
	/**
	 * On end the set reports pos + 1, which PlaySetListener writes back into pos, so each play_set
	 * raises pos by one: pos 0 becomes 1 and the listener gets num 1. Exceptions while attaching
	 * or starting are swallowed and turned into false.
	 */
	public boolean play_set(View v){
        if(v!=null){
            try{
                addAnimationListener(集合,pos,new PlaySetListener(v));
                v.startAnimation(集合);
                return true;
            }catch (Exception e){}
        }
        return false;
    }
    
	public boolean play_set(){
		return play_set(控件);
	}
	
	/**
	 * Starts only the item at pos; later items are started one by one from PlayArrListener. Any
	 * exception from lookup or start gives false, and pos itself is not changed here.
	 */
	public boolean play_arr(View v){
		if(v==null)return false;
		try{
			PlayArrListener l=new PlayArrListener(v);
			addAnimationListener(数组.get(pos),pos,l);
			v.startAnimation(数组.get(pos));
			return true;
		}catch (Exception e){}
		return false;
	}
    
	public boolean play_arr(){
		return play_arr(控件);
	}
	
    /**
     * TYPE_WINDOW maps to RELATIVE_TO_SELF, TYPE_VIEW to RELATIVE_TO_PARENT, and TYPE_LAYOUT or
     * any other value to ABSOLUTE.
     */
    private static int getType(int type){
		switch(type){
			case TYPE_WINDOW:
			return Animation.RELATIVE_TO_SELF;
			case TYPE_VIEW:
			return Animation.RELATIVE_TO_PARENT;
		}
		return Animation.ABSOLUTE;
	}
	
	/**
	 * Turns thousandths into a float factor: 500 gives 0.5, 1000 gives 1.0.
	 */
	private static float toFraction(int p){
		return p*0.001f;
	}
	
	public static Animation animMove(int fromXValue,int toXValue,int fromYValue,int toYValue,int duration){
		return animMove(fromXValue,toXValue,fromYValue,toYValue,duration,TYPE_WINDOW);
    }
	
	/**
	 * All four coordinates share one measurement type. Example: animMove(0,1000,0,0,300) with
	 * TYPE_WINDOW slides the view right by its own width over 300 ms. Under ABSOLUTE the values
	 * are still divided by 1000, so 1000 means one pixel.
	 */
	public static Animation animMove(int fromXValue,int toXValue,int fromYValue,int toYValue,int duration,int type){
		int t=getType(type);
        Animation anim=new TranslateAnimation(t,toFraction(fromXValue),t,toFraction(toXValue),t,toFraction(fromYValue),t,toFraction(toYValue));
        anim.setDuration(duration);
        return anim;
	}
	
	/**
	 * Each of the four values gets its own type, mapped separately through getType.
	 */
	public static Animation animMove(int fromXValue,int toXValue,int fromYValue,int toYValue,int duration,int fromXType,int toXType,int fromYType,int toYType){
        Animation anim=new TranslateAnimation(getType(fromXType),toFraction(fromXValue),getType(toXType),toFraction(toXValue),getType(fromYType),toFraction(fromYValue),getType(toYType),toFraction(toYValue));
        anim.setDuration(duration);
        return anim;
    }
    
    public static Animation animMoveX(int from,int to,int d,int type){
        return animMove(from,to,0,0,d,type);
    }
    
    public static Animation animMoveX(int from,int to,int d){
        return animMoveX(from,to,d,TYPE_WINDOW);
    }
    
    public static Animation animMoveY(int from,int to,int d,int type){
        return animMove(0,0,from,to,d,type);
    }
    
    public static Animation animMoveY(int from,int to,int d){
        return animMoveY(from,to,d,TYPE_WINDOW);
    }
    
    public static Animation animScale(int fromX,int toX,int fromY,int toY,int pivotX,int pivotY,int d){
		return animScale(fromX,toX,fromY,toY,pivotX,pivotY,d,TYPE_WINDOW);
	}
    
    public static Animation animScale(int fromX,int toX,int fromY,int toY,int pivotX,int pivotY,int d,int type){
        int t=getType(type);
        Animation anim=new ScaleAnimation(toFraction(fromX),toFraction(toX),toFraction(fromY),toFraction(toY),t,toFraction(pivotX),t,toFraction(pivotY));
        anim.setDuration(d);
        return anim;
    }
	
	public static Animation animScale(int fromX,int toX,int fromY,int toY,int pivotX,int pivotY,int d,int type,int pivotXType,int pivotYType){
        Animation anim=new ScaleAnimation(toFraction(fromX),toFraction(toX),toFraction(fromY),toFraction(toY),getType(pivotXType),toFraction(pivotX),getType(pivotYType),toFraction(pivotY));
        anim.setDuration(d);
        return anim;
    }
    
    public static Animation animScale(int fValue,int tValue,int pivotX,int pivotY,int d,int type){
        return animScale(fValue,tValue,fValue,tValue,pivotX,pivotY,d,type);
    }
    
    public static Animation animScale(int fValue,int tValue,int pivotX,int pivotY,int d){
        return animScale(fValue,tValue,fValue,tValue,pivotX,pivotY,d,TYPE_WINDOW);
    }
    
    /**
     * The other axis is held at 1000, i.e. unscaled.
     */
    public static Animation animScaleX(int fromX,int toX,int pivotX,int pivotY,int d,int type){
        return animScale(fromX,toX,1000,1000,pivotX,pivotY,d,type);
    }
    
    public static Animation animScaleX(int fromX,int toX,int pivotX,int pivotY,int d){
        return animScaleX(fromX,toX,pivotX,pivotY,d,TYPE_WINDOW);
    }
    
    public static Animation animScaleY(int fromY,int toY,int pivotX,int pivotY,int d,int type){
        return animScale(1000,1000,fromY,toY,pivotX,pivotY,d,type);
    }
    
    public static Animation animScaleY(int fromY,int toY,int pivotX,int pivotY,int d){
        return animScaleY(fromY,toY,pivotX,pivotY,d,TYPE_WINDOW);
    }
    
    /**
     * 1000 is fully opaque and 0 fully transparent.
     */
    public static Animation animAlpha(int fromAlpha,int toAlpha,int d){
        Animation anim=new AlphaAnimation(toFraction(fromAlpha),toFraction(toAlpha));
        anim.setDuration(d);
        return anim;
    }
    
    public static Animation animRotate(int fromDegrees,int toDegrees,int pivotX,int pivotY,int d){
        return animRotate(fromDegrees,toDegrees,pivotX,pivotY,d,TYPE_WINDOW);
    }
    
    public static Animation animRotate(int fromDegrees,int toDegrees,int pivotX,int pivotY,int d,int type){
        return animRotate(fromDegrees,toDegrees,pivotX,pivotY,d,type,type);
    }
    
    /**
     * Degrees go to RotateAnimation unscaled; only the pivot is divided by 1000.
     */
    public static Animation animRotate(int fromDegrees,int toDegrees,int pivotX,int pivotY,int d,int pivotXType,int pivotYType){
        Animation anim=new RotateAnimation(fromDegrees,toDegrees,getType(pivotXType),toFraction(pivotX),getType(pivotYType),toFraction(pivotY));
        anim.setDuration(d);
        return anim;
    }
    
    /**
     * Pivot 500, 500 is the centre only under a relative type.
     */
    public static Animation animRotate(int fromDegrees,int toDegrees,int d,int type){
        return animRotate(fromDegrees,toDegrees,500,500,d,type);
    }
    
    public static Animation animRotate(int fromDegrees,int toDegrees,int d){
        return animRotate(fromDegrees,toDegrees,500,500,d,TYPE_WINDOW);
    }
	
	/**
	 * The listener is passed back into onPlay so a handler can attach it to the next animation, as
	 * PlayArrListener does.
	 */
	public interface OnAnimationPlayListener
	{
		void onPlay(OnAnimationPlayListener p,Animation a,int anum);
	}
	
	/**
	 * Handles the end of play_set: stores the reported index as the new pos before calling the
	 * user listener.
	 */
	class PlaySetListener implements OnAnimationPlayListener
	{
		private final View view;
		
		PlaySetListener(View v){
			this.view=v;
		}
		@Override
		public void onPlay(OnAnimationPlayListener l,Animation m,int anum){
			pos=anum;
			监听.onPlay(JvAnimation.this,view,m,pos,result);
		}
	}
	
	/**
	 * Only the end of an animation is reported; start and repeat are ignored.
	 */
	static final class AnimationEndListener implements Animation.AnimationListener
	{
		private final OnAnimationPlayListener playListener;
		private final int anum;
        AnimationEndListener(OnAnimationPlayListener l,int num){
            this.playListener=l;
            this.anum=num;
        }
        @Override
        public void onAnimationStart(Animation an){}
        @Override
        public void onAnimationRepeat(Animation an){}
        @Override
        public void onAnimationEnd(Animation an){
            playListener.onPlay(playListener,an,anum+1);
        }
	}
	
	/**
	 * view is the animated view, a the animation that just ended, num an index as each caller
	 * passes it, result the current result field.
	 */
	public interface OnPlayListener
	{
		public void onPlay(JvAnimation anim,View view,Animation a,int num,int result);
	}
	final class PlayArrListener implements OnAnimationPlayListener
	{
		private final View view;
		
		PlayArrListener(View v){
			this.view=v;
		}
		/**
		 * anum is the index of the next item, so the finished one is anum - 1. With three items
		 * from pos 0: item 0 ends, listener gets 0, item 1 starts; item 1 ends, listener gets 1,
		 * item 2 starts; item 2 ends with anum 3, which fails the check, so the last item is not
		 * reported. The listener runs before the result check, so it can call setResult(-1) to
		 * stop.
		 */
		@Override
		public void onPlay(OnAnimationPlayListener p,Animation a,int anum){
			if(anum<数组.length){
				监听.onPlay(JvAnimation.this,view,a,anum-1,result);
				if(result!=-1){
					addAnimationListener(数组.get(anum),anum,p);
					view.startAnimation(数组.get(anum));
				}
			}
		}
	}
}
