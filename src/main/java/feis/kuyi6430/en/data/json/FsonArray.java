/*
 * Wraps org.json's JSONArray so that failures surface as unchecked IllegalArgumentException
 * through FsonObject.fail. Every element added through put goes through FsonObject.toFson, which
 * turns nested JSONObject and JSONArray values into FsonObject and FsonArray. The constructors,
 * push, putAll and fill all go through put, and put refreshes the public length field, as delete
 * and clear also do.
 */
package feis.kuyi6430.en.data.json;

import feis.kuyi6430.en.math.array.JoArray;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSONArray without checked exceptions; nested objects and arrays are held as FsonObject and
 * FsonArray. The field length follows the changes made through this class.
 */
public class FsonArray extends JSONArray {
	/**
	 * Mirrors length() after put, delete and clear; inherited setters that bypass these do not
	 * update it.
	 */
	public int length = 0;
	
	public FsonArray(){}
	
	public FsonArray(String json){
		// Parses first, then copies through the JSONArray constructor so that nested values are
		// converted too.
		this(parse(json));
	}
	
	public FsonArray(JSONArray json){
		for(int i=0; i<json.length(); i++) put(json.opt(i));
	}
	
	public FsonArray(JoArray<?> items){
		for(Object o : items) put(o);
	}
	
	private static JSONArray parse(String json){
		try{
			return new JSONArray(json);
		}catch(JSONException e){
			throw FsonObject.fail(e);
		}
	}
	
	@Override
	public FsonArray put(Object value){
		super.put(FsonObject.toFson(value));
		length = length();
		return this;
	}
	
	public void push(FsonObject value){
		put(value);
	}
	
	public void putAll(FsonArray items){
		for(int i=0; i<items.length(); i++) put(items.opt(i));
	}
	
	public void delete(int index){
		remove(index);
		length = length();
	}
	
	/**
	 * Removes from the last index down, so no removal shifts an index the loop still needs, and
	 * then resets length to 0.
	 */
	public void clear(){
		while(length() > 0) remove(length() - 1);
		length = 0;
	}
	
	/**
	 * Replaces the content with the items.
	 */
	public void fill(JoArray<String> items){
		clear();
		for(String s : items) put(s);
	}
	
	public boolean isEmpty(){
		return length() == 0;
	}
	
	/**
	 * Index of the first object with the same JSON text, or -1.
	 */
	public int indexOf(FsonObject json){
		// Matching is by whole JSON text, so an element matches only if it serializes identically,
		// key order included.
		String s = json.toString();
		for(int i=0; i<length(); i++) if(s.equals(String.valueOf(opt(i)))) return i;
		return -1;
	}
	
	@Override
	public Object get(int index){
		try{
			return super.get(index);
		}catch(JSONException e){
			throw FsonObject.fail(e);
		}
	}
	
	@Override
	public String getString(int index){
		try{
			return super.getString(index);
		}catch(JSONException e){
			throw FsonObject.fail(e);
		}
	}
	
	@Override
	public int getInt(int index){
		try{
			return super.getInt(index);
		}catch(JSONException e){
			throw FsonObject.fail(e);
		}
	}
	
	public FsonObject getJsonObject(int index){
		Object o = get(index);
		if(o instanceof FsonObject) return (FsonObject) o;
		throw new IllegalArgumentException("No FsonObject at " + index);
	}
	
	/**
	 * The objects among the elements.
	 */
	public List<FsonObject> listObject(){
		List<FsonObject> list = new ArrayList<>();
		for(int i=0; i<length(); i++) if(opt(i) instanceof FsonObject) list.add((FsonObject) opt(i));
		return list;
	}
	
	public String[] listString(){
		String[] arr = new String[length()];
		// A missing or null element yields "", and any other value yields its text.
		for(int i=0; i<arr.length; i++) arr[i] = optString(i);
		return arr;
	}
	
	@Override
	public String toString(int indent){
		try{
			return super.toString(indent);
		}catch(JSONException e){
			throw FsonObject.fail(e);
		}
	}
}
