/*
 * Loads all bytes of a stream, a file or an array into memory and reads typed values from them in
 * order, each read moving the shared index by the value's width. seek and skip move that index,
 * readBytes copies from an absolute offset without moving it, and close releases the stream and
 * the bytes.
 */
package feis.kuyi6430.en.files;

import feis.kuyi6430.en.data.JsByte;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.math.array.JsArray;

import java.io.FileInputStream;
import java.io.InputStream;

public class JvFileByteBuffer{
    byte[] bytes;
    int index=0;
    InputStream stream;
    public JvFileByteBuffer(InputStream in){
        try{
            stream=in;
            // The buffer size comes from available(), and the bytes are taken with a single read;
            // on failure the exception goes to GUI.bc and bytes can stay null.
            bytes=new byte[in.available()];
            in.read(bytes);
        }catch(Exception e){
            GUI.bc(null,"JvReadHead",e);
        }
    }
    public JvFileByteBuffer(String path){
        try{
            InputStream in=new FileInputStream(path);
            stream=in;
            bytes=new byte[in.available()];
            in.read(bytes);
        }catch(Exception e){
            GUI.bc(null,"JvReadHead",e);
        }
    }
    public JvFileByteBuffer(byte[] b){
        bytes=JsArray.copy(b);
    }
    /**
     * Reads have no bounds check: reading past the end throws ArrayIndexOutOfBoundsException, and
     * a skip past the end makes available() negative.
     */
    public byte nextByte(){
        return bytes[index++];
    }
    public boolean nextBoolean(){
        return bytes[index++]==0?false:true;
    }
    /**
     * Always two bytes, decoded with the platform default charset.
     */
    public String nextString(){
        byte[] b=JsArray.subarray(bytes,index,2);
        index=index+2;
        return new String(b);
    }
    public int nextInt(){
        int b=(int)JsByte.bytesToLong(bytes,index,4);
        index=index+4;
        return b;
    }
    public int nextUnsignedByte(){
        return JsByte.getUnsignedByte(bytes[index++]);
    }
    public int nextUnsignedShort(){
        int b=JsByte.toUnsignedShort(bytes,index);
        index=index+2;
        return b;
    }
    public short nextShort(){
        short b=(short)JsByte.bytesToLong(bytes,index,2);
        index=index+2;
        return b;
    }
    public char nextChar(){
        char b=(char)JsByte.bytesToLong(bytes,index,2);
        index=index+2;
        return b;
    }
    public long nextLong(){
        long b=JsByte.bytesToLong(bytes,index,8);
        index=index+8;
        return b;
    }
    public float nextFloat(){
        float b=(float)JsByte.bytesToFloat(bytes,index,4);
        index=index+4;
        return b;
    }
    public double nextDouble(){
        double b=JsByte.bytesToFloat(bytes,index,8);
        index=index+8;
        return b;
    }
    public byte[] readBytes(int offset,int slen){
        byte[] buf = new byte[slen];
        System.arraycopy(bytes, offset, buf, 0, slen);
        return buf;
    }
    public void skip(int size){
        index=index+size;
    }
    public void seek(int size){
        index=size;
    }
    public int available(){
        // The bytes left: with 10 bytes at index 0 this returns 10.
        return bytes.length-index;
    }
    public int size(){
        return bytes.length;
    }
    public byte[] toByteArray(){
        return JsArray.copy(bytes);
    }
    /**
     * After close, bytes is null, so any further read throws NullPointerException.
     */
    public void close()throws Exception{
        if(stream!=null)stream.close();
        bytes=null;
    }
}
