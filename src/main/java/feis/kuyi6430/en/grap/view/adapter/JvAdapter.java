package feis.kuyi6430.en.grap.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import feis.kuyi6430.en.grap.fast.JFLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * List adapter over a copy of the items (an array, or anything iterable such as a JoArray or a
 * Collection). Each row is a new vertical JFLinearLayout handed to onView, whose result is the
 * row shown; the base onView leaves it empty.
 */
public class JvAdapter<T> extends BaseAdapter{
	private final ArrayList<T> array=new ArrayList<T>();

	public JvAdapter(T[] items){
		this(Arrays.asList(items));
	}
	public JvAdapter(Iterable<T> items){
		update(items);
	}
	public void update(Iterable<T> items){
		array.clear();
		for(T t:items)array.add(t);
		notifyDataSetChanged();
	}
	public void update(){
		notifyDataSetChanged();
	}
	public View onView(JFLinearLayout row,int position,T item){
		return row;
	}
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		JFLinearLayout row=new JFLinearLayout(parent.getContext());
		row.setOrientation(LinearLayout.VERTICAL);
		View v=onView(row,position,getItem(position));
		return v==null?row:v;
	}
	@Override
	public int getCount(){
		return array.size();
	}
	@Override
	public T getItem(int position){
		return array.get(position);
	}
	@Override
	public long getItemId(int position){
		return position;
	}
}
