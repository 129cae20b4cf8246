/*
 * Adapts a JvArray to a ListAdapter but leaves every row view to the OnItemViews callback set with
 * setItemView. update and setItem change the items and then notify the observers registered
 * through dso. Positions serve as ids, and all rows share one view type.
 */
package feis.kuyi6430.en.grap.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import feis.kuyi6430.en.callback.JoPuging;
import feis.kuyi6430.en.math.array.JvArray;

import java.util.ArrayList;

public class JvArrayAdapter<E> implements ListAdapter{
	JvArray<E> arr;
	public JvArrayAdapter(E[] arr){
		this.arr=new JvArray<E>(arr);
	}
	public JvArrayAdapter(ArrayList arr){
		// Takes the raw list's elements through toArray, so their types are not checked against E.
		this.arr=new JvArray<E>(arr.toArray());
	}
	public void update(E[] arr){
		this.arr.update(arr);
		notifyDataSetChanged();
	}
	public void setItem(int pos,E str){
		// A position at or past the length throws JoPuging before anything changes, and no
		// notification is sent.
		if(pos>=this.arr.length){
			throw new JoPuging("id大于总长度！");
		}
		this.arr.set(pos,str);
		notifyDataSetChanged();
	}
	public void notifyDataSetChanged(){
		dso.notifyChanged();
	}
	public void notifyDataSetInvalidated(){
		dso.notifyInvalidated();
	}
	public View getDropDownView(int position, View convertView, ViewGroup parent){
		return getView(position,convertView,parent);
	}
	DataSetObservable dso=new DataSetObservable();
	OnItemViews itemListener;
	public void setItemView(JvArrayAdapter.OnItemViews listener){
		this.itemListener=listener;
	}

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
	 * Returns the row for the item at position. convertView is the list's recycled row and may be
	 * null.
	 */
	public interface OnItemViews{
		public View onViews(ViewGroup parent, View convertView, int position,Object data);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// setItemView must be called before the list first asks for a row, because no default row
		// exists.
		return itemListener.onViews(parent,convertView,position,arr.get(position));
	}
	@Override
	public int getCount()
	{
		return arr.length;
	}

	@Override
	public Object getItem(int i)
	{
		return arr.get(i);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean isEnabled(int p1)
	{
		return true;
	}

	@Override
	public boolean isEmpty()
	{
		return arr==null||arr.length==0?true:false;
	}

	@Override
	public CharSequence[] getAutofillOptions()
	{
		return null;
	}

}
