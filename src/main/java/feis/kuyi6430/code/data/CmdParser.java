/*
 * Parses single words of a command template. A word starting with '#' is split at ':' into a key
 * that picks one of the TYPE_KEY_* kinds and a value; any other word is kept whole as the key with
 * type TYPE_KEY_WORD. A Word's value can be split on commas, and getMap turns each part into a
 * label/name/info object.
 */
package feis.kuyi6430.code.data;

import feis.kuyi6430.en.data.json.FsonArray;
import feis.kuyi6430.en.data.json.FsonObject;

public class CmdParser
{
	
	public static final String KEY_WORD_XYZ="xyz";
	public static final String KEY_WORD_NUMBER="num";
	public static final String KEY_WORD_STRING="str";
	public static final String KEY_WORD_SELECTOR_SCORES="scores";
	public static final String KEY_WORD_BOOLEAN="bool";
	public static final String KEY_WORD_TAG="tag";
	public static final String KEY_WORD_DEFAULT="def";
	public static final String KEY_WORD_DATA="data";
	public static final String KEY_WORD_MSG="msg";
	public static final String KEY_WORD_CMD="cmd";
	
	public static final int TYPE_KEY_WORD=0;
	public static final int TYPE_KEY_LIST=1;
	public static final int TYPE_KEY_LISTS=2;
	public static final int TYPE_KEY_SELECTOR=3;
	public static final int TYPE_KEY_JSON=4;
	public static final int TYPE_KEY_MAP=5;
	public static final int TYPE_KEY_PARSE=6;
	public static final int TYPE_KEY_ITEMS=7;
	
	public static Word getWord(String word){
		return new Word(word);
	}
	public static class Word{
		public int type=TYPE_KEY_WORD;
		public String src="";
		public String key="";
		public String value="";
		Word(String word){
			src=word.trim();
			// The trimmed word must be non-empty. A '#' word needs a ':', and only the text up to
			// a second ':' becomes the value; for example "#list:a:b" gives key "list" and value
			// "a". An unknown key keeps TYPE_KEY_WORD.
			if(src.charAt(0)=='#'){
				String[] ss=src.split(":");
				key=ss[0].substring(1);
				value=ss[1];
				switch(key){
					case "list":
						type=TYPE_KEY_LIST;
						break;
					case "lists":
						type=TYPE_KEY_LISTS;
						break;
					case "selector":
						type=TYPE_KEY_SELECTOR;
						break;
					case "json":
						type=TYPE_KEY_JSON;
						break;
					case "map":
						type=TYPE_KEY_MAP;
						break;
					case "parse":
						type=TYPE_KEY_PARSE;
						break;
					case "items":
						type=TYPE_KEY_ITEMS;
				}
			}else{
				// Plain words store the untrimmed input as key, while src holds the trimmed form.
				key=word;
			}
		}
		public String[] getValue(){
			return value.split("\\,");
		}
		public FsonArray getMap(){
			FsonArray map=new FsonArray();
			for(String s:getValue()){
				// A part containing '$' is split on '$', otherwise on '_'. For example
				// "Stone$stone$hard" gives label Stone, name stone, info hard, and "a_b" gives
				// label a, name b. Every part needs at least two pieces.
				String[] ss=s.indexOf("$")!=-1?s.split("\\$"):s.split("_");
				FsonObject item=new FsonObject();
				item.put("label",ss[0]);
				item.put("name",ss[1]);
				if(ss.length>=3)item.put("info",ss[2]);
				map.put(item);
			}
			return map;
		}
	}
	public static String fromSpace(String l,int r){
		return l.split(" ")[r];
	}
}
