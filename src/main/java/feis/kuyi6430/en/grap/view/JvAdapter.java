/*
 * Serves list rows from a JvArray that is set at construction and replaced on each update. Every
 * change method ends by notifying the observers held in dso. Callers edit the items with update,
 * delete and setItem. getView may return cached views registered through setItemView or
 * setContentView until reviews drops them. Every position reports view type 0 and its own index as
 * id, without stable ids.
 */
package feis.kuyi6430.en.grap.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;

import java.util.HashMap;
import java.util.List;

/**
 * ListAdapter with its own DataSetObservable. A row view comes from, in order: a per-position view
 * set by setItemView, the shared view set by setContentView, or a new JFLinearLayout filled by
 * onView and then the watcher.
 */
public class JvAdapter<E> implements ListAdapter
{
	JvArray<E> array;
	public JvAdapter(E[] array){
		this.array=new JvArray<E>(array);
	}
	public JvAdapter(List<E> array){
		this.array=new JvArray<E>(array);
	}
	public JvAdapter(JvArray<E> array){
		this.array=array.clone();
	}
	public JvAdapter(Jvarr<E> array){
		this.array=new JvArray<E>(array);
	}
	public void update(E[] arr){
		this.array=new JvArray<E>(arr);
		notifyDataSetChanged();
	}
	public void update(List<E> arr){
		this.array=new JvArray<E>(arr);
		notifyDataSetChanged();
	}
	public void update(JvArray<E> arr){
		this.array=arr.clone();
		notifyDataSetChanged();
	}
	public void update(Jvarr<E> arr){
		this.array=new JvArray<E>(arr);
		notifyDataSetChanged();
	}
	public void update(){
		notifyDataSetChanged();
	}
	public void delete(int pos){
		if(pos>=this.array.length)new Error("pos大于长度！");
		this.array.splice(pos,1);
		notifyDataSetChanged();
	}
	public void delete(int pos,int count){
		if(pos+count>this.array.length)new Error("pos+count大于长度！");
		this.array.splice(pos,count);
		notifyDataSetChanged();
	}
	public void setItem(int pos,E str){
		if(pos>=this.array.length)new Error("pos大于长度！");
		this.array.set(pos,str);
		notifyDataSetChanged();
	}
	public void notifyDataSetChanged(){
		dso.notifyChanged();
	}
	public void notifyDataSetInvalidated(){
		dso.notifyInvalidated();
	}
	/**
	 * Drop-down rows reuse getView, so they share its cached views and its rules.
	 */
	public View getDropDownView(int position, View convertView, ViewGroup parent){
		return getView(position,convertView,parent);
	}
	/**
	 * Holds the observers registered by list views, and notifyDataSetChanged and
	 * notifyDataSetInvalidated go through it.
	 */
	DataSetObservable dso=new DataSetObservable();

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver obs)
	{
		dso.registerObserver(obs);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver obs)
	{
		dso.unregisterObserver(obs);
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	@Override
	public int getItemViewType(int pos)
	{
		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}
	/**
	 * Row hook for subclasses: fills the new row layout of the item at position.
	 */
	public void onView(JFLinearLayout row,int position,E item){}
	public interface OnViewWatcher<E>{
		public void onViews(ViewGroup parent,int position,E data);
	}
	/**
	 * Runs after onView on each newly built row; null skips this step.
	 */
	OnViewWatcher pushView;
	public void setOnViewWatcher(OnViewWatcher listener){
		this.pushView=listener;
	}
	public E[] toArray(){
		return array.toArray();
	}
	/**
	 * Per-position views from setItemView, which take priority in getView until reviews clears
	 * them.
	 */
	HashMap<Integer,View> viewMap=new HashMap<Integer,View>();
	/**
	 * Shared view from setContentView, which getView returns only while it has no parent.
	 */
	View view;
	@Override
	public View getView(int p1, View p2, ViewGroup p3)
	{
		// p2 is never read, so rows are not recycled. Example: after setItemView(2, a) and
		// setContentView(b), position 2 returns a. Any other position returns b while b is
		// detached; once b sits in a row, a new JFLinearLayout is built instead.
		View v=null;
		if(viewMap.get(new Integer(p1))!=null){
			v=viewMap.get(new Integer(p1));
		}else if(view==null||view.getParent()!=null){
			JFLinearLayout tv=new JFLinearLayout(p3.getContext());
			tv.setOrientation(LinearLayout.VERTICAL);
			// The list's default row params, so onView can resize the row with w() and h().
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
			// The subclass hook fills the row first, and then the watcher sees the same row.
			onView(tv,p1,array.get(p1));
			if(pushView!=null)pushView.onViews(tv,p1,array.get(p1));
			v=tv;
		}else{
			v=view;
		}
		return v;
	}
	/**
	 * A position without a viewMap entry then shows this one view, unless another row already holds it.
	 */
	public void setContentView(View view){
		this.view=view;
		notifyDataSetChanged();
	}
	/**
	 * Does not notify observers, so the view appears only when the list next asks for that
	 * position.
	 */
	public void setItemView(int position,View view){
		viewMap.put(new Integer(position),view);
	}
	/**
	 * Drops both cached views without notifying, so later getView calls build fresh rows.
	 */
	public void reviews(){
		viewMap.clear();	
		view=null;
	}
	
	@Override
	public int getCount()
	{
		return array.length;
	}

	@Override
	public Object getItem(int id)
	{
		return array.get(id);
	}

	@Override
	public long getItemId(int p1)
	{
		// The position doubles as the id, so ids shift when items are deleted, which matches
		// hasStableIds returning false.
		return p1;
	}

	@Override
	public boolean isEnabled(int p1)
	{
		return true;
	}

	@Override
	public boolean isEmpty()
	{
		return array==null||array.length==0?true:false;
	}

	@Override
	public CharSequence[] getAutofillOptions(){
		return null;
	}

}
