/*
 * A path node carrying name, size and modification time, with children in list and entry strings
 * in subset.
 */
package feis.kuyi6430.en.files;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;

public class JvPath{
    public JvArray<JvPath> list=new JvArray<JvPath>();
    public JvArray<String> subset=new JvArray<String>();
    public File file;
    public String name;
    public String path;
    public long size=-1;
    public long date=-1;
    public JvPath(){}
    public JvPath(String path){
        this.path=path;
    }
    /**
     * Metadata is read only when the file exists; otherwise only path is set, name stays null and
     * size and date keep -1.
     */
    public JvPath(File file){
        if(file.exists()){
            this.file=file;
            name=this.file.getName();
            size=this.file.length();
            date=this.file.lastModified();
            path=this.file.getPath();
        }else{
            path=file.getPath();
        }
    }
    public String toString(){
        if(path.isEmpty())return "";
        return path;
    }
}

//list 可能的路径
//subset 可用路径 每块区域一个路径
