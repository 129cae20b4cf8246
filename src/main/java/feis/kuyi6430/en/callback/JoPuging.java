/*
 * Unchecked exception whose text is built by hand instead of by the default Throwable format.
 * Constructors pass a message, a cause, or any object's String.valueOf text to RuntimeException.
 * Both toString variants write a fixed label, then the message twice (plain and localized), then
 * each stack frame's class, line, method and file. The static one does this for any Exception and
 * puts each value on its own line after its label.
 */
package feis.kuyi6430.en.callback;

public class JoPuging extends RuntimeException {
    public JoPuging() {
        super();
    }
    public JoPuging(String mseg,Throwable t) {
        super(mseg,t);
    }
    /**
     * A null seg becomes the text "null".
     */
    public JoPuging(Object seg) {
        super(String.valueOf(seg));
    }
    public JoPuging(Throwable t) {
        super(t);
    }
    /**
     * Returns itself without recording frames, so a new instance has an empty stack trace and the
     * frame loop in toString prints nothing unless setStackTrace is called.
     */
    @Override
    public JoPuging fillInStackTrace(){
        return this;
    }
    public String toString(){
        StringBuilder build=new StringBuilder();
        StackTraceElement[] temp=getStackTrace();
        StackTraceElement te;
        build.append("\u4fe1\u606f:\n");
        build.append(getMessage());
        build.append("\n\n");
        build.append(getLocalizedMessage());
        build.append("\n\n");
        for(int i=0;i<temp.length;i++){
            if((te=temp[i])==null)break;
            build.append("\u540d\u79f0:");
            build.append(te.getClassName());
            build.append("\n\u884c\u6570:");
            build.append(te.getLineNumber());
            build.append("\n\u65b9\u6cd5:");
            build.append(te.getMethodName());
            build.append("\n\u6587\u4ef6:");
            build.append(te.getFileName());
            build.append("\n\n");
        }
        return build.toString();
    }
    public static String toString(Exception ex){
        StringBuilder build=new StringBuilder();
        StackTraceElement[] temp=ex.getStackTrace();
        StackTraceElement te;
        build.append("\u4fe1\u606f:\n");
        build.append(ex.getMessage());
        build.append("\n\n");
        build.append(ex.getLocalizedMessage());
        build.append("\n\n");
        for(int i=0;i<temp.length;i++){
            if((te=temp[i])==null)break;
            build.append("\u540d\u79f0:\n");
            build.append(te.getClassName());
            build.append("\n\u884c\u6570:\n");
            build.append(te.getLineNumber());
            build.append("\n\u65b9\u6cd5:\n");
            build.append(te.getMethodName());
            build.append("\n\u6587\u4ef6:\n");
            build.append(te.getFileName());
            build.append("\n\n");
        }
        return build.toString();
    }
}
