/*
 * Supplies ViewPager pages whose count is the size of the title list. Each page is a new vertical
 * layout that an optional view callback fills and that is added to the container. The shown title
 * comes from the title callback if one is set, otherwise from the stored title, otherwise from the
 * position number.
 */
package feis.kuyi6430.v4;

import android.view.View;
import android.view.ViewGroup;

import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.v4.view.PagerAdapter;

import java.util.List;

public class JvPagerAdapter <E> extends PagerAdapter{
	private JvArray<E> titles;
	private OnPageTitleListener pageTitleListener;
	private OnPageViewListener pageViewListener;
	public JvPagerAdapter(){
		this.titles=new JvArray<E>();
	}
	public JvPagerAdapter(E[] es){
		this.titles=new JvArray<E>(es);
	}
	public JvPagerAdapter(List<E> s){
		this.titles=new JvArray<E>(s);
	}
	public JvPagerAdapter(JvArray<E> ja){
		this.titles=ja.copy();
	}
	public void setTitles(E[] es){
		this.titles=new JvArray<E>(es);
	}
	public void setTitles(List<E> s){
		this.titles=new JvArray<E>(s);
	}
	public void setTiles(JvArray<E> ja){
		this.titles=ja.copy();
	}
	public JvArray<E> getTitles(){
		return this.titles.copy();
	}
	public CharSequence getPageTitle(int position){
		// The title callback wins over stored titles; with no callback and no titles, position 2
		// yields "2".
		return pageTitleListener!=null?pageTitleListener.onPageTitle(position):titles.isEmpty()?position+"":titles.get(position)+"";
	}
	@Override
	public int getCount(){
		return titles.length;
	}
	@Override
	public boolean isViewFromObject(View p1, Object p2){
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return p1==p2;
	}
	public Object instantiateItem(ViewGroup parent, int i){
		JFLinearLayout jfLinearLayout=new JFLinearLayout(parent.getContext());
		// 1 = vertical orientation
		jfLinearLayout.o(1);
		if(pageViewListener!=null){
			// The callback gets a null title when no titles are stored.
			pageViewListener.onPageView(jfLinearLayout,parent,i,titles.isEmpty()?null:titles.get(i));
		}
		// The layout is attached here and returned as the key, so destroyItem can remove that same
		// object.
		parent.addView(jfLinearLayout);
		return jfLinearLayout;
	}
	public void destroyItem(ViewGroup container, int position, Object object){
		container.removeView((View)object);
	}
	public interface OnPageViewListener{
		public void onPageView(JFLinearLayout jfLinearLayout,ViewGroup parent,int position,Object title);
	}
	public void setOnPageViewListener(OnPageViewListener l){
		this.pageViewListener=l;
	}
	public interface OnPageTitleListener{
		public CharSequence onPageTitle(int position);
	}
	public void setOnPageTitleListener(OnPageTitleListener l){
		this.pageTitleListener=l;
	}
}
