package feis.kuyi6430.en.grap.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import feis.kuyi6430.en.grap.view.JaSpinnerAdapter;

/**
 * Drop-down selector. The selected item is drawn by the adapter's title and base watchers (or its
 * plain row without them); a tap opens the adapter's rows in a drop-down under the spinner, and
 * choosing one selects it and tells the listener.
 */
public class JvSpinner extends LinearLayout{
	private JaSpinnerAdapter adapter;
	private OnItemSelectedListener listener;
	private Drawable dropDownBackground;

	/**
	 * Joins the parent.
	 */
	public JvSpinner(ViewGroup parent){
		super(parent.getContext());
		parent.addView(this);
		setGravity(android.view.Gravity.CENTER);
		setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					showDropDown();
				}
			});
	}
	public void setAdapter(JaSpinnerAdapter adapter){
		this.adapter=adapter;
		select(0);
	}
	/**
	 * Selects the first item that is text or has text as one of its comma-separated fields, as in
	 * "label,value".
	 */
	public void setIndexOfItem(String text){
		for(int i=0;i<adapter.getCount();i++){
			if((","+adapter.getItem(i)+",").contains(","+text+",")){
				select(i);
				return;
			}
		}
	}
	public void setDropDownBackgroundDrawable(Drawable d){
		dropDownBackground=d;
	}
	public void setOnItemClickListener(OnItemSelectedListener l){
		listener=l;
	}
	private void select(int i){
		removeAllViews();
		if(i>=adapter.getCount())return;
		if(!adapter.isHasTitleView()&&!adapter.isHasBaseView())addView(adapter.getView(i,null,this));
		adapter.getTitleView(i,this,this,true);
		adapter.getBaseView(i,this,this,true);
	}
	private void showDropDown(){
		if(adapter==null)return;
		ListView list=new ListView(getContext());
		list.setAdapter(adapter);
		final PopupWindow pop=new PopupWindow(list,getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT,true);
		pop.setBackgroundDrawable(dropDownBackground);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> p,View v,int i,long id){
					pop.dismiss();
					select(i);
					if(listener!=null)listener.onItemSelected(JvSpinner.this,i,adapter.getItem(i));
				}
			});
		pop.showAsDropDown(this);
	}
	public interface OnItemSelectedListener<T>{
		void onItemSelected(JvSpinner spinner,int index,T item);
	}
}
