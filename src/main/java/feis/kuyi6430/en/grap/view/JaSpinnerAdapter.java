/*
 * Keeps a spinner's items in two places: ArrayAdapter's own store and a private mirror list, data.
 * Each mutator changes the mirror under a lock first and then calls the superclass, keeping the
 * two in step; copy builds a new adapter from the mirror. Three optional OnViewWatcher callbacks
 * shape the views. The drop-down watcher replaces the default view in getView. The title and base
 * watchers run only when a caller invokes getTitleView or getBaseView with a parent to fill.
 */
package feis.kuyi6430.en.grap.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import feis.kuyi6430.en.grap.widget.JvSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JaSpinnerAdapter<T> extends ArrayAdapter<T>{

    /**
     * Mirror of the items that copy reads, so every mutator below has to change it as well as the
     * superclass.
     */
    private List<T> data = new ArrayList<>();
    private final Object mLock = new Object();
    
    public JaSpinnerAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
    }
    
    public JaSpinnerAdapter(Context context, T... items){
        // The superclass gets a growable ArrayList, not the fixed-size Arrays.asList view, so
        // later add and remove calls through ArrayAdapter do not throw
        // UnsupportedOperationException.
        super(context, android.R.layout.simple_spinner_item, new ArrayList<T>(Arrays.asList(items)));
        Collections.addAll(this.data , items);
    }

    public JaSpinnerAdapter(Context context, List<T> list){
        // A field id of 0 tells ArrayAdapter that the whole simple_spinner_item layout is the
        // TextView to fill.
        super(context, android.R.layout.simple_spinner_item, 0, list);
        this.data.addAll(list);
    }

    /**
     * Replaces every item by clearing and then adding, and each step updates both the mirror and
     * the superclass.
     */
    public void update(Collection<? extends T> items){
        this.clear();
        this.addAll(items);
    }

    public void update(T... items){
        this.clear();
        this.addAll(items);
    }

    @Override
    public void clear() {
        synchronized (mLock){
            data.clear();
        }
        super.clear();
    }

    @Override
    public void addAll(T... items) {
        synchronized (mLock){
            Collections.addAll(data , items);
        }
        super.addAll(items);
    }

    @Override
    public void add(T object) {
        synchronized (mLock){
            data.add(object);
        }
        super.add(object);
    }

    @Override
    public void addAll(Collection<? extends T> collection) {
        synchronized (mLock){
            data.addAll(collection);
        }
        super.addAll(collection);
    }

    @Override
    public void remove(T object) {
        synchronized (mLock){
            data.remove(object);
        }
        super.remove(object);
    }

    @Override
    public void insert(T object, int index) {
        synchronized(data){
            data.add(index , object);
        }
        super.insert(object, index);
    }

    @Override
    public void sort(Comparator<? super T> comparator) {
        synchronized(mLock){
            Collections.sort(data , comparator);
        }
        super.sort(comparator);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a drop-down watcher set, each call builds a fresh vertical LinearLayout and lets
        // the watcher fill it with isSet true, and convertView is not reused. Without one, the
        // default text row is returned.
        View v;
        if(downView != null){
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            downView.onView(linearLayout, position, getItem(position), true);
            v = linearLayout;
        }else{
            v = super.getView(position, convertView, parent);
        }
        return v;
    }
    
    /**
     * Runs the title watcher on the caller's parent for the item at position, and does nothing
     * when no watcher is set.
     */
    public void getTitleView(int position, ViewGroup parent, JvSpinner spinner, boolean isSet){
        if(titleView != null){
            titleView.onView(parent, position, getItem(position), isSet);
        }
    }
        
    public void getBaseView(int position, ViewGroup parent, JvSpinner spinner, boolean isSet){
        if(baseView != null){
            baseView.onView(parent, position, getItem(position), isSet);
        }
    }

    public void setOnBaseViewWatcher(OnViewWatcher<T> baseView) {
        this.baseView = baseView;
    }

    public OnViewWatcher<T> getOnBaseViewWatcher() {
        return baseView;
    }

    public void setOnTitleViewWatcher(OnViewWatcher<T> titleView) {
        this.titleView = titleView;
    }

    public OnViewWatcher<T> getOnTitleViewWatcher() {
        return titleView;
    }

    public void setOnDropDownViewWatcher(OnViewWatcher<T> downView) {
        this.downView = downView;
    }

    public OnViewWatcher<T> getOnDropDownViewWatcher() {
        return downView;
    }
    public boolean isHasDropDownView(){
        return downView != null;
    }

    public boolean isHasTitleView(){
        return titleView != null;
    }

    public boolean isHasBaseView(){
        return baseView != null;
    }

    /**
     * The new adapter gets the same items from the mirror but none of the three watchers.
     */
    public JaSpinnerAdapter<T> copy(){
        JaSpinnerAdapter<T> adapter = new JaSpinnerAdapter<>(getContext());
        adapter.addAll(data);
        return adapter;
    }

    /**
     * Fills parent for the item at position. isSet is whatever the caller passed, and getView
     * always passes true.
     */
    public interface OnViewWatcher<T> {
        public void onView(ViewGroup parent, int position, T item, boolean isSet);
    }

    private OnViewWatcher<T> baseView;
    private OnViewWatcher<T> downView;
    private OnViewWatcher<T> titleView;  
}
