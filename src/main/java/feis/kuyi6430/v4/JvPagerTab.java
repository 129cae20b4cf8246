/*
 * Draws a row of tab cells above a thin bottom bar, with a marker on the bar and a highlight
 * behind the selected cell, driven by an attached ViewPager whose adapter must be a
 * JvPagerAdapter. getData rebuilds all geometry from the view size and the pager's count and
 * current item; it runs from both setViewPager and onSizeChanged, and builds the geometry only
 * once both are known. When a page is selected, two animators slide the bar marker over 800 ms and
 * the cell highlight over 200 ms through setPagerX and setPagerX2. A press and release on a cell
 * selects that cell's page.
 */
package feis.kuyi6430.v4;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.v4.view.ViewPager;

public class JvPagerTab extends View{
	private ViewPager viewPager;
	private JvPagerAdapter adapter;
	private OnPagerListener pagerListener;
	private int w=0;
	private int h=0;
	private int count=0;
	private int position=0;
	/**
	 * Page selected before the latest change; onDraw compares it with position to choose the
	 * drawing order.
	 */
	private int lodPosition=0;
	/**
	 * -1 means no cell is currently pressed.
	 */
	private int touchPoition=-1;
	/**
	 * Width of one page's slice of the bar, and also the animation distance per page.
	 */
	private float stateWidth=0;
	private int tabColor=0xFFFFFFFF;
	private int tabBack=0xFFEB768A;
	private int tabSelectColor=0xFFD50033;
	private int tabSelectBack=0xFFeeeeee;
	private int tabBarBack=0xFFe0e0e0;
	private int tabbarSelect=0xFFFF6080;
	private int tabBorder=0xFFD50033;
	private JvPagerTab self=this;
	private Paint paint=new Paint();
	/**
	 * state is the marker on the bar, seleced is the highlight behind the selected cell, and bar
	 * is the bottom strip.
	 */
	private RectF state,seleced,bar;
	private JvArray<RectF> items;
	public JvPagerTab(Context context){
		super(context);
		paint.setAntiAlias(true);
		state=new RectF();
		seleced=new RectF();
		items=new JvArray<RectF>();
		this.setClickable(true);
	}
	public void setViewPager(ViewPager viewPager){
		this.viewPager=viewPager;
		getData();
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	public void setPagerX(float x){
		// x is measured from the bar's left edge; the "PagerX" animator calls this on each frame.
		state.offsetTo(bar.left+x,state.top);
		invalidate();
	}
	public void setPagerX2(float x){
		seleced.offsetTo(bar.left+x,seleced.top);
		invalidate();
	}
	public void setTabTextColor(int color){
		this.tabColor=color;
	}
	public void setTabBackgroundColor(int color){
		this.tabBack=color;
	}
	public void setTabTextSelectedColor(int color){
		this.tabSelectColor=color;
	}
	public void setTabBackgroundSelectedColor(int color){
		this.tabSelectBack=color;
	}
	public void setProgbarBackgroundColor(int color){
		this.tabBarBack=color;
	}
	public void setProgbarSelectedColor(int color){
		this.tabbarSelect=color;
	}
	public void setBorderColor(int color){
		this.tabBorder=color;
	}
	public boolean onTouchEvent(MotionEvent p1){
		float x,y;
		x=p1.getX();
		y=p1.getY();
		switch(p1.getAction()){
			case MotionEvent.ACTION_DOWN:
				for(int i=0;i<count;i++){
					if(items.get(i).contains(x,y)){
						touchPoition=i;
						break;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if(touchPoition!=-1){
					// The release selects the cell that was pressed, even if the finger has moved
					// off it.
					viewPager.setCurrentItem(touchPoition);
					touchPoition=-1;
				}
				break;
		}
		return super.onTouchEvent(p1);
	}
	private void getData(){
		if(w!=0||h!=0){
			// The bar fills the bottom eighth; for h=80, h/8=10 gives a bar from 70 to 80.
			bar=new RectF(0,h-h/8,w,h);
		}
		if(viewPager!=null){
			adapter=(JvPagerAdapter) viewPager.getAdapter();
			count=adapter.getCount();
			position=viewPager.getCurrentItem();
		}
		if((w!=0||h!=0)&&viewPager!=null&&count>0){
			// Example: w=300, count=3, position=1 gives stateWidth=100, and the marker and
			// highlight both span x 100..200.
			stateWidth=bar.width()/count;
			float ws=stateWidth*position;
			state.set(bar.left+ws,bar.top,bar.left+ws+stateWidth,bar.bottom);
			seleced.set(ws,0,w/count+ws,bar.top);
			items=new JvArray<RectF>();
			for(int i=0;i<count;i++){
				// w/count is integer division; for w=301 and count=3, cells are 100 wide and cover
				// 0..300.
				float wb=w/count*i;
				items.push(new RectF(wb,0,w/count+wb,bar.top));
			}
		}
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		this.w=w;
		this.h=h;
		getData();
		super.onSizeChanged(w,h,oldw,oldh);
	}
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		paint.setColor(tabBarBack);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(bar,bar.width()/4,bar.width()/4,paint);
		paint.setColor(tabbarSelect);
		canvas.drawRect(state,paint);
		// Drawing in the direction of travel draws the cells that the sliding highlight crosses
		// before the highlight itself, so their backgrounds do not cover it.
		if(lodPosition<=position){
			for(int i=0;i<count;i++){
				drawTab(canvas,i);
			}
		}else{
			for(int i=count-1;i>=0;i--){
				drawTab(canvas,i);
			}
		}
	}
	private void drawTab(Canvas canvas,int i){
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(tabBack);
		canvas.drawRect(items.get(i),paint);
		if(position==i){
			paint.setColor(tabSelectBack);
			canvas.drawRect(seleced,paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(tabBorder);
		// The border stroke is a third of the bar height.
		paint.setStrokeWidth(bar.height()/3);
		canvas.drawRect(items.get(i),paint);
		RectF r=items.get(i);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(position==i?tabSelectColor:tabColor);
		// Text is two fifths of the height above the bar; for h=80 that is (80-10)/5*2 = 28.
		float size=(h-bar.height())/5*2;
		paint.setTextSize(size);
		String s=adapter.getPageTitle(i)+"";
		float lenght=paint.measureText(s);
		float y=-paint.descent()+paint.ascent();
		canvas.drawText(s,r.centerX()-lenght/2,r.top-y+size/2,paint);
	}
	public void setOnPagerListener(OnPagerListener pagerListener){
		this.pagerListener=pagerListener;
	}
	public interface OnPagerListener{
		public void onPager(int position,int lodPosition);
	}
	class PageChangeListener implements ViewPager.OnPageChangeListener{
		private final JvPagerTab tab=JvPagerTab.this;
		@Override
		public void onPageScrollStateChanged(int state){
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
		}
		@Override
		public void onPageSelected(int position){
			float s=tab.position*tab.stateWidth;
			float step=position*tab.stateWidth;
			// The old position is kept before it changes, so onDraw can pick the draw order.
			tab.lodPosition=tab.position;
			// ObjectAnimator finds setPagerX from the property name "PagerX"; both animations run
			// from the old page offset to the new one.
			ObjectAnimator pagerX=ObjectAnimator.ofFloat(tab.self,"PagerX",s,step);
			pagerX.setDuration(800).start();
			ObjectAnimator pagerX2=ObjectAnimator.ofFloat(tab.self,"PagerX2",s,step);
			pagerX2.setDuration(200).start();
			if(tab.pagerListener!=null){
				tab.pagerListener.onPager(position,tab.position);
			}
			// position is updated last, so the offsets above and the listener see the previous
			// page.
			tab.position=position;
		}
	}
}
