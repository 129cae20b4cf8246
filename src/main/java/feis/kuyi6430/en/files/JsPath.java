/*
 * Resolves Android app storage directories to absolute path strings and splits path strings on the
 * platform separator. getName feeds getFullName, getType and isHidden. The zip helpers treat a
 * trailing separator as the mark of a directory entry, and parseZipList uses them to group entry
 * names into JvFilePath records.
 */
package feis.kuyi6430.en.files;

import android.content.Context;
import android.os.Environment;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;

public class JsPath{
    /*系统数据目录*/
    public static String getSystemFilePath(Context context){
        String path;
        // The internal files directory is used only when external storage is both unmounted and
        // removable; in every other case the Pictures directory under the app's external files
        // directory is returned.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()){
            path=context.getFilesDir().getAbsolutePath();
        }else{
            path=context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        }
        return path;
    }
    /*获取obb目录*/
    public static String getObbPath(Context context){
        return context.getObbDir().getAbsolutePath();
    }
    /*获取私有应用数据目录*/
    public static String getAppDataPath(Context context){
        return context.getDataDir().getAbsolutePath();
    }
    /*获取私有应用缓存目录*/
    public static String getAppCachePath(Context context){
        return context.getCacheDir().getAbsolutePath();
    }
    /*获取应用缓存目录*/
    public static String getPackageCacheDataPath(Context context){
        return context.getExternalCacheDir().getAbsolutePath();
    }
    /*获取应用数据目录*/
    public static String getPackageDataPath(Context context,String type){
        return context.getExternalFilesDir(type).getAbsolutePath();
    }
    /*获取上一层路径*/
    public static String getParent(String path){
        // start and len change only for a drive prefix such as "C:" when the separator is a
        // backslash. Traced with '/': "/a/b" gives "/a"; "/a" gives "/" because its only separator
        // is the leading one, which is kept; "a/" and "abc" give null.
        int start = 0;
        int length = path.length();
        int len = 0;
        if (File.separatorChar == '\\' && length > 2) {
            if (path.charAt(1) == ':') {
                start = 2;
                len = 2;
            }
        }
        int last = path.lastIndexOf(File.separatorChar);
        if (last == -1 && len > 0) {
            last = 2;
        }
        if (last == -1 || path.charAt(length - 1) == File.separatorChar) {
            return null;
        }
        if (path.indexOf(File.separatorChar) == last &&
                path.charAt(start) == File.separatorChar) {
            return path.substring(0, last + 1);
        }
        return path.substring(0, last);
    }
    /**
     * Returns the text after the last separator, or the whole path if there is none: "res/a.ogg"
     * gives "a.ogg" and "dir/" gives "".
     */
    public static String getName(String path){
        int last = path.lastIndexOf(File.separator);
        if (last >= 0) {
            path=path.substring(last + 1,path.length());
        }
        return path;
    }
    /**
     * The file name with its extension, as getName gives it.
     */
    public static String getFullName(String path){
        return getName(path);
    }
    /**
     * The extension without its dot: "res/a.ogg" gives "ogg"; a name without a dot gives "".
     */
    public static String getType(String path){
        String name=getName(path);
        int dot=name.lastIndexOf('.');
        return dot==-1?"":name.substring(dot+1);
    }
    /**
     * Hidden means the last name part starts with a dot, so "x/.cfg" is hidden but "x/.d/" is not,
     * since its name part is empty.
     */
    public static boolean isHidden(String path){
        if(path.isEmpty())return false;
        else {
            return getName(path).startsWith(".");
        }
    }
    /**
     * parent keeps each record's key at the same index as list, so indexOf on parent finds the
     * record to extend. Directory entries become records keyed by their full name, and file
     * entries join their parent's record: "a/", "a/x", "a/y" give one record "a/" with subset
     * "a/x", "a/y".
     */
    public static JvArray<JvFilePath> parseZipList(String[] path){
        JvArray<String> parent=new JvArray<String>();
        JvArray<JvFilePath> list=new JvArray<JvFilePath>();
        for(int i=0;i<path.length;i++){
            if(isZipFile(path[i])){
                String par=getZipParent(path[i]);
                int index=parent.indexOf(par);
                if(index==-1){
                    parent.push(par);
                    JvFilePath jvp=new JvFilePath();
                    jvp.name=getName(par);
                    jvp.subset.push(path[i]);
                    jvp.path=par;
                    list.push(jvp);
                }else{
                    JvFilePath jvp=list.get(index);
                    jvp.subset.push(path[i]);
                    list.set(index,jvp);
                }
            }else{
                int index=parent.indexOf(path[i]);
                if(index==-1){
                    parent.push(path[i]);
                    JvFilePath jvp=new JvFilePath();
                    jvp.name=getName(path[i]);
                    jvp.path=path[i];
                    list.push(jvp);
                }
            }
        }
        return list;
    }
    /**
     * Keeps everything up to and including the separator before the last name part: "a/b/" and
     * "a/b.txt" both give "a/", "b.txt" gives "", and a one-character path is returned as is.
     */
    public static String getZipParent(String path){
        String zippath=path;
        int len=path.length();
        if(len==1){}
        else if(path.charAt(len-1)==File.separatorChar){
            zippath=path.substring(0,len-1);
            zippath=zippath.substring(0,zippath.lastIndexOf(File.separatorChar)+1);
        }else{
            zippath=path;
            zippath=zippath.substring(0,zippath.lastIndexOf(File.separatorChar)+1);
        }
        return zippath;
    }
    public static String getZipName(String path){
        int len=path.length();
        String zipname=path;
        if(len==1){}
        else if(path.charAt(len-1)==File.separatorChar){
            zipname=path.substring(0,len-1);
            zipname=zipname.substring(zipname.lastIndexOf(File.separatorChar)+1);
        }else{
            zipname=zipname.substring(zipname.lastIndexOf(File.separatorChar)+1);
        }
        return zipname;
    }
    public static boolean isZipHidden(String path){
        String name=getZipName(path);
        return name.charAt(0)=='.';
    }
    public static boolean isZipFile(String path){
        return !isZipDirectory(path);
    }
    /**
     * A name ends in a separator exactly when it is a directory entry; isZipFile is the negation,
     * and an empty name makes charAt throw.
     */
    public static boolean isZipDirectory(String path){
        return path.charAt(path.length()-1)==File.separatorChar;
    }
}
