/*
 * Groups path strings by their parent directory. listFiles asks the file system: a file joins its
 * parent's JvFilePath, and anything else, including a missing path, becomes its own record.
 * filePathParse works on the strings alone through JsPath.getParent. Both methods keep a key array
 * whose indexes match the result array.
 */
package feis.kuyi6430.en.files;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;

public class JsPathParse{
    /**
     * A directory listed before a file inside it shares one record with that file, because both
     * are keyed by File.getPath: ["/d", "/d/f"] gives one record for /d holding f.
     */
    public static JvArray<JvFilePath> listFiles(JvArray<String> path){//将路径转换成文件对象
        JvArray<String> inf=new JvArray<String>();//文件名集合
        JvArray<JvFilePath> infq=new JvArray<JvFilePath>();
        for(int i=0;i<path.length;i++){
            File file=new File(path.get(i));
            if(file.isFile()){
                File parent=file.getParentFile();
                int index=inf.indexOf(parent.getPath());
                if(index==-1){//不存在
                    inf.push(parent.getPath());
                    JvFilePath jvp=new JvFilePath(parent);
                    jvp.list.push(new JvPath(file));
                    infq.push(jvp);
                }else{
                    JvFilePath jvp=infq.get(index);
                    jvp.list.push(new JvPath(file));
                    infq.set(index,jvp);
                }
            }else{
                if(inf.indexOf(file.getPath())==-1){
                    inf.push(file.getPath());
                    infq.push(new JvFilePath(file));
                }
            }
        }
        inf.reset();
        return infq;
    }

    /**
     * A zip value of 0 stores each path as a named JvPath in list; any other value stores the raw
     * string in subset. "/a/x" and "/a/y" share the record "/a".
     */
    public static JvArray<JvPath> filePathParse(JvArray<String> path,int zip){
        JvArray<String> inf=new JvArray<String>();//文件名集合
        JvArray<JvPath> infq=new JvArray<JvPath>();
        for(int i=0;i<path.length;i++){
            String fpath=path.get(i);
            String parent=JsPath.getParent(fpath);
            // A path with no separator, or ending in one, has no parent: it goes under "".
            if(parent==null)parent="";
            int index=inf.indexOf(parent);
            if(index==-1){//不存在
                inf.push(parent);
                JvPath jvp=new JvPath(parent);
                jvp.name=JsPath.getName(parent);
                if(zip==0){
                    jvp.list.push(newJvPath(fpath));
                }else{
                    jvp.subset.push(fpath);
                }
                infq.push(jvp);
            }else{
                JvPath jvp=infq.get(index);
                if(zip==0){
                    jvp.list.push(newJvPath(fpath));
                }else{
                    jvp.subset.push(fpath);
                }
                infq.set(index,jvp);
            }
        }
        inf.reset();
        return infq;
    }
    public static JvPath newJvPath(String path){
        JvPath jvp=new JvPath(path);
        jvp.name=JsPath.getName(path);
        return jvp;
    }
}
