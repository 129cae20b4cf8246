/*
 * Converts clipboard entries to and from a JSON object of the form {"clip":[...]}, with one string
 * per entry.
 */
package feis.kuyi6430.code;

import feis.kuyi6430.en.data.json.FsonArray;
import feis.kuyi6430.en.data.json.FsonObject;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.utils.JvClipboard;

public class Tools {
	public static String toClipString(JvClipboard clip) throws Exception{
		FsonObject object=new FsonObject();
		FsonArray array=new FsonArray();
		for(int i=0;i<clip.length();i++){
			array.put(clip.get(i));
		}
		object.put("clip",array);
		return object.toString();
	}
	public static JvArray<CharSequence> toClipArray(String s){
		JvArray<CharSequence> clip=new JvArray<CharSequence>();
		try{
			FsonArray array=new FsonObject(s).getJsonArray("clip");
			for(int i=0;i<array.length();i++){
				clip.push(new CharSequence[]{array.getString(i)});
			}
		}catch(Exception e){}
		return clip;
	}
}
