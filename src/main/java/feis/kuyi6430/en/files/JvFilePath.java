/*
 * A JvPath used as a group record: length() counts the subset entries and review() returns the
 * first one. The copy constructor clones list but leaves subset empty.
 */
package feis.kuyi6430.en.files;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;
import java.text.SimpleDateFormat;

public class JvFilePath extends JvPath{
    public JvFilePath(){}
    public JvFilePath(String path){
        super(new File(path));
    }
    public JvFilePath(File file){
        super(file);
    }
    public JvFilePath(JvPath jvp){
        path=jvp.path;
        name=jvp.name;
        size=jvp.size;
        date=jvp.date;
        list=jvp.list.clone();
        file=jvp.file;
    }
    public String getName(){
        return name;
    }
    public JvArray<JvPath> list(){
        return list;
    }
    public int length(){
        return subset.length;
    }
    public Object review(){
        return subset.get(0);
    }
    /**
     * date is epoch milliseconds, formatted in the local time zone.
     */
    public String getDate(){
        SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sd.format(new Long(date));
    }
    public String toString(){
        return path;
    }
}
