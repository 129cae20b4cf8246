/*
 * Holds a path with an optional size and date, where -1 marks a value not given; toString prints
 * for example "p(size:10 ,date:-1)".
 */
package feis.kuyi6430.en.files;

public class JvFile{
    public String path;
    public long size=-1;
    public long date=-1;
    public JvFile(String path){
        this.path=path;
    }
    public JvFile(String path,long size){
        this.path=path;
        this.size=size;
    }
    public JvFile(String path,long size,long date){
        this(path,size);
        this.date=date;
    }
    public String toString(){
        return new StringBuffer()
                .append(path)
                .append("(size:")
                .append(size)
                .append(" ,date:")
                .append(date)
                .append(")")
                .toString();
    }
}
