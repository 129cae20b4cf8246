/*
 * Wraps org.json's JSONObject so each JSONException becomes an unchecked IllegalArgumentException
 * through fail, which FsonArray shares. Every value entering through put or a constructor passes
 * through toFson, and nesting is converted recursively because the FsonObject and FsonArray
 * constructors put each child, which converts it in turn. Since stored values are already Fson
 * types, optFsonObject and optFsonArray only test the stored value's type, and the get variants
 * build on them.
 */
package feis.kuyi6430.en.data.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject without checked exceptions. Nested objects and arrays are held as FsonObject and
 * FsonArray, so what opt and get return is the stored value itself. get* throw on a missing key or a
 * wrong type, opt* give a default or null.
 */
public class FsonObject extends JSONObject {
	
	public FsonObject(){}
	
	public FsonObject(String json){
		// The parsed tree is copied key by key so its nested values are converted.
		this(parse(json));
	}
	
	public FsonObject(JSONObject json){
		for(Iterator<String> it = json.keys(); it.hasNext();){
			String key = it.next();
			put(key, json.opt(key));
		}
	}
	
	private static JSONObject parse(String json){
		try{
			return new JSONObject(json);
		}catch(JSONException e){
			throw fail(e);
		}
	}
	
	static Object toFson(Object o){
		// Values already of the Fson types are stored as they are, not copied; JSONObject.NULL,
		// strings and numbers pass through unchanged.
		if(o instanceof JSONObject && !(o instanceof FsonObject)) return new FsonObject((JSONObject) o);
		if(o instanceof JSONArray && !(o instanceof FsonArray)) return new FsonArray((JSONArray) o);
		return o;
	}
	
	static IllegalArgumentException fail(JSONException e){
		// Keeps the JSONException as the cause so its stack trace is not lost.
		return new IllegalArgumentException(e.getMessage(), e);
	}
	
	@Override
	public FsonObject put(String key, Object value){
		try{
			// The checks of super.put still apply: a null key, or on Android a NaN or infinite
			// number, fails here as IllegalArgumentException.
			super.put(key, toFson(value));
			return this;
		}catch(JSONException e){
			throw fail(e);
		}
	}
	
	@Override
	public FsonObject put(String key, int value){
		// Boxing selects the Object overload, so primitives get the same checks and error
		// conversion.
		return put(key, (Object) value);
	}
	
	@Override
	public FsonObject put(String key, double value){
		return put(key, (Object) value);
	}
	
	@Override
	public String getString(String key){
		try{
			return super.getString(key);
		}catch(JSONException e){
			throw fail(e);
		}
	}
	
	@Override
	public int getInt(String key){
		try{
			return super.getInt(key);
		}catch(JSONException e){
			throw fail(e);
		}
	}
	
	public float getFloat(String key){
		try{
			// Read as a double and then narrowed, so precision beyond float is lost: 0.1 becomes
			// 0.1f.
			return (float) super.getDouble(key);
		}catch(JSONException e){
			throw fail(e);
		}
	}
	
	public FsonObject getFsonObject(String key){
		FsonObject o = optFsonObject(key);
		// A missing key and a value of another type both end in this error.
		if(o == null) throw new IllegalArgumentException("No FsonObject at " + key);
		return o;
	}
	
	public FsonArray getFsonArray(String key){
		FsonArray o = optFsonArray(key);
		if(o == null) throw new IllegalArgumentException("No FsonArray at " + key);
		return o;
	}
	
	public FsonObject getJsonObject(String key){
		return getFsonObject(key);
	}
	
	public FsonArray getJsonArray(String key){
		return getFsonArray(key);
	}
	
	public FsonObject optFsonObject(String key){
		Object o = opt(key);
		return o instanceof FsonObject ? (FsonObject) o : null;
	}
	
	public FsonArray optFsonArray(String key){
		Object o = opt(key);
		return o instanceof FsonArray ? (FsonArray) o : null;
	}
	
	public boolean isEmpty(){
		return length() == 0;
	}
	
	/**
	 * The entries in their order, each value as stored.
	 */
	public Set<Map.Entry<String, Object>> entrySet(){
		// Builds a fresh snapshot, so editing the returned set does not change this object.
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		for(Iterator<String> it = keys(); it.hasNext();){
			String key = it.next();
			map.put(key, opt(key));
		}
		return map.entrySet();
	}
	
	public ArrayList<Map.Entry<String, Object>> getArrayList(){
		return new ArrayList<>(entrySet());
	}
	
	public FsonObject copy(){
		// A round trip through the text gives a deep copy that shares no nested object with this
		// one.
		return new FsonObject(toString());
	}
	
	public void clear(){
		// Keys are gathered first so that no key is removed while keys() is still being iterated.
		for(String key : new ArrayList<>(getArrayKeys())) remove(key);
	}
	
	private ArrayList<String> getArrayKeys(){
		ArrayList<String> list = new ArrayList<>();
		for(Iterator<String> it = keys(); it.hasNext();) list.add(it.next());
		return list;
	}
	
	@Override
	public String toString(int indent){
		try{
			return super.toString(indent);
		}catch(JSONException e){
			throw fail(e);
		}
	}
}
