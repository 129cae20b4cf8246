/*
 * Wraps one command JSON object of a pack together with the JSON arrays parsed from the pack's
 * data entries. Lookups that miss in this pack fall back to the default pack's entry reached
 * through feisd.defEntry. Images are read from the pack's zip under its image path, then from the
 * default pack's zip, and kept in bmps once found. The constructor parses all data entries at
 * once, so feisd must be fully read first. close() empties the maps and JSON and recycles the
 * cached bitmaps.
 */
package feis.kuyi6430.code.data;

import android.graphics.Bitmap;

import feis.kuyi6430.en.files.zip.JoZip;
import feis.kuyi6430.en.data.json.FsonArray;
import feis.kuyi6430.en.data.json.FsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class CmdEntry {
	
	/**
	 * Parsed data arrays keyed by their zip entry path; filled by readDatas and read by
	 * getDataFsonArray, getSelector and getCharicons.
	 */
	public LinkedHashMap<String,FsonArray> datas=new LinkedHashMap<String,FsonArray>();
	public LinkedHashMap<String,Bitmap> bmps=new LinkedHashMap<String,Bitmap>();
	public FsonArray cmdList;
	public FsonObject cmd;
	public DataFeisd feisd;
	
	public CmdEntry(DataFeisd data,FsonObject cmdjson){
		cmd=cmdjson;
		feisd=data;
		cmdList=cmd.getFsonArray("指令");
		readDatas();
	}
	public CmdEntry(DataFeisd data,String json){
		this(data,new FsonObject(json));
	}
	public int getVersion(){
		return cmd.getInt("迭代版本");
	}
	public FsonObject getFsonObject(String key){
		FsonObject re=cmd.optFsonObject(key);
		if(re==null)return feisd.defEntry.cmd.getFsonObject(key);
		return re;
	}
	public FsonArray getFsonArray(String key){
		FsonArray re=cmd.optFsonArray(key);
		if(re==null)return feisd.defEntry.cmd.getFsonArray(key);
		return re;
	}
	public FsonArray getDataFsonArray(String key){
		FsonArray re=datas.get(key);
		if(re==null)return feisd.defEntry.datas.get(key);
		return re;
	}
	/**
	 * Checks the cache, then this pack as png then jpg, then the default pack as png only. A miss
	 * everywhere is not cached, so it is searched again on every call.
	 */
	public Bitmap getImage(String key){
		Bitmap bmp=bmps.get(key);
		if(bmp==null){
			bmp=getBitmap(key);
			if(bmp==null)bmp=getDefaultImage(key);
			if(bmp!=null)bmps.put(key, bmp);
		}
		return bmp;
	}
	private Bitmap getDefaultImage(String key){
		Bitmap bmp=null;
			key=feisd.defData.图像路径+key;
			bmp=feisd.defData.zip.getBitmap(key+".png");
		return bmp;
	}
	private Bitmap getBitmap(String key){
		Bitmap bmp=null;
			key=feisd.图像路径+key;
			bmp=feisd.zip.getBitmap(key+".png");
			if(bmp==null)bmp=feisd.zip.getBitmap(key+".jpg");
		return bmp;
	}
	//without its own face_00 the pack uses the default faces, otherwise missing faces fall back to face_00
	public Bitmap[] getFaceBitmap(){
		Bitmap[] bmps=new Bitmap[5];
		Bitmap face0=getBitmap("face_00");
		bmps[0]=face0==null?getImage("face_00"):face0;
		Bitmap face=getBitmap("face_01");
		// For example, if the pack has face_00 but no face_02, slot 2 gets face_00; if it lacks
		// face_00, slot 2 is the default pack's face_02 even when the pack has its own face_02.
		face=face0==null?getDefaultImage("face_01"):(face==null?face0:face);
		bmps[1]=face;
		face=getBitmap("face_02");
		face=face0==null?getDefaultImage("face_02"):(face==null?face0:face);
		bmps[2]=face;
		face=getBitmap("face_03");
		face=face0==null?getDefaultImage("face_03"):(face==null?face0:face);
		bmps[3]=face;
		face=getBitmap("face_04");
		face=face0==null?getDefaultImage("face_04"):(face==null?face0:face);
		bmps[4]=face;
		return bmps;
	}
	public Theme getTheme(){
		String json=feisd.zip.optString(feisd.主题路径);
		FsonObject theme=json.isEmpty()?new FsonObject():new FsonObject(json);
		return new Theme(this,theme);
	}
	public FsonArray getSelector(){
		String selectorId=cmd.optString("selector");
		// A non-empty id loses its first character before the lookup. For example, a 4-character
		// id looks up its last 3. An empty id reads the default entry's list the same way.
		return selectorId.isEmpty()?feisd.defEntry.getSelector():datas.get(selectorId.substring(1));
	}
	public FsonArray getCharicons(){
		String iconsid=cmd.optString("charicons");
		return iconsid.isEmpty()?feisd.defEntry.getCharicons():datas.get(iconsid.substring(1));
	}
	/**
	 * Each data entry must hold a JSON array; a parse failure is rethrown with the entry path in
	 * the message. The default pack's data is read only when this pack contributed no arrays at
	 * all.
	 */
	public void readDatas(){
		for(JoZip.Entity e:feisd.getDataArray()){
			try{
				datas.put(e.getPath(),new FsonArray(e.getString()));
			}catch(Exception ex){throw new RuntimeException("出错文件："+e.getPath()+"\n\n"+ex.getMessage(),ex);}
		}
		if(datas.isEmpty())
			for(JoZip.Entity e:feisd.defData.getDataArray()){
			try{
				datas.put(e.getPath(),new FsonArray(e.getString()));
			}catch(Exception ex){throw new RuntimeException("默认指令包出错文件："+e.getPath()+"\n\n"+ex.getMessage(),ex);}
		}
	}
	@Override
	public boolean equals(Object o){
		if(o instanceof CmdEntry){
			CmdEntry e=(CmdEntry)o;
			// Compares the pack, the number of commands and the number of data arrays, not their
			// contents.
			return cmdList.length()==e.cmdList.length&&feisd.equals(e.feisd)&&datas.size()==e.datas.size();
		}
		return false;
	}
	public void close(){
		datas.clear();
		// Any exception while recycling is swallowed, so close() still clears the command JSON
		// afterwards.
		try{for(Map.Entry<String,Bitmap> e:bmps.entrySet())if(!e.getValue().isRecycled())e.getValue().recycle();}catch(Exception ex){}
		cmdList.clear();
		cmd.clear();
	}
}
