/*
 * Holds a header made of four int fields, an edit time and a note, plus a main data block, and
 * serializes them into one byte array. Setters and getters only store and return values, except
 * that the note setters also keep info_length at 24 plus the note's byte count. The data block can
 * be replaced or appended from bytes, UTF-8 text or a stream. toBytes places the header in front
 * of the data.
 */
package feis.kuyi6430.en.files.feis;

import feis.kuyi6430.en.data.JsByte;
import feis.kuyi6430.en.files.JvFileByteBuffer;
import feis.kuyi6430.en.math.array.JsArray;

import java.io.InputStream;
import java.text.SimpleDateFormat;

public class Feis{
	/**
	 * info_length counts the header bytes: 24 fixed plus the last note set.
	 */
	int 
	info_length=24,
	type_mode=0,
	data_width=0,
	data_height=0;
	long edit_time=0;
	byte[] note=new byte[]{}
	,data=new byte[]{};
	Feis(){}
	/**
	 * The note stays empty, so info_length remains 24 until a note is set.
	 */
	Feis(int width,int height,int type_mode){
		this.data_width=width;
		this.data_height=height;
		this.type_mode=type_mode;
	}
	/////////////////
	//         设置      //
	/////////////////
	public void setNote(String text){
		// Exceptions are swallowed. If encoding throws, or text is null, note and info_length both
		// keep their old values and stay consistent. For example, "abc" becomes 3 bytes and sets
		// info_length to 27.
		try{
			note=text.getBytes("utf-8");
			info_length=24+note.length;
		}catch(Exception e){
		}
	}
	public void setNote(byte[] bytes){
		try{
			note=JsArray.copy(bytes);
			info_length=24+note.length;
		}catch(Exception e){
		}
	}
	public void setTypeCode(int typeCode){
		this.type_mode=typeCode;
	}
	public void setLength1(int length){
		this.data_width=length;
	}
	public void setLength2(int length){
		this.data_height=length;
	}
	public void setDate(long time){
		this.edit_time=time;
	}
	/////////////////
	//         获取      //
	/////////////////
	public String getNoteString(){
		String str="";
		try{
			str=new String(note,"utf-8");
		}catch(Exception e){
		}
		return str;
	}
	public byte[] getNote(){
		return JsArray.copy(note);
	}
	public int getTypeCode(){
		return type_mode;
	}
	public int getLength1(){
		return data_width;
	}
	public int getLength2(){
		return data_height;
	}
	public long getDate(){
		return edit_time;
	}
	public String getDateString(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// DateFormat.format treats a Number as epoch milliseconds and renders it in the default
		// time zone.
		return sdf.format(new Long(edit_time));
	}
	/////////////////
	//  设置数据块   //
	/////////////////
	public void setMainDataFromBytes(byte[] bytes){
		data=JsArray.copy(bytes);
	}
	public void setMainDataFromString(String text){
		try{
			setMainDataFromBytes(text.getBytes("utf-8"));
		}catch(Exception e){
			// If the UTF-8 lookup throws, this falls back to the platform default charset.
			setMainDataFromBytes(text.getBytes());
		}
	}
	public void setMainDataFromStream(InputStream input){
		setMainDataFromBytes(new JvFileByteBuffer(input).toByteArray());
	}
	/////////////////
	//  添加数据块   //
	/////////////////
	public void putMainDataFromBytes(byte[] bytes){
		// Appends instead of replacing, so repeated calls grow data in call order.
		data=JsArray.concat(data,bytes);
	}
	public void putMainDataFromString(String text){
		try{
			putMainDataFromBytes(text.getBytes("utf-8"));
		}catch(Exception e){
			putMainDataFromBytes(text.getBytes());
		}
	}
	public void putMainDataFromStream(InputStream input){
		putMainDataFromBytes(new JvFileByteBuffer(input).toByteArray());
	}
	/////////////////
	//  导出文件头  //
	/////////////////
	public byte[] toBytes(){
		return JsArray.concat(getInfoBytes(),data);
	}
	private byte[] getInfoBytes(){
		// Fields are written in this order: info_length, type_mode, data_width, data_height,
		// edit_time, then the note. The data that follows in toBytes has no length field of its
		// own.
		byte[] bytes=JsArray.concat(new byte[]{},JsByte.intToBytes(info_length));
		bytes=JsArray.concat(bytes,JsByte.intToBytes(type_mode));
		bytes=JsArray.concat(bytes,JsByte.intToBytes(data_width));
		bytes=JsArray.concat(bytes,JsByte.intToBytes(data_height));
		bytes=JsArray.concat(bytes,JsByte.longToBytes(edit_time));
		bytes=JsArray.concat(bytes,note);
		return bytes;
	}
}
