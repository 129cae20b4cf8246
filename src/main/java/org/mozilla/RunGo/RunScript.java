package org.mozilla.RunGo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Helps run js scripts.
 * It provides methods for getting and adding java objects to the calling scope.
 * <code>
 * RunScript sc = new RunScript();
 *  to add a string
 *  sc.addVariable("$str","this is a test string");
 *  作用域中有值lala
 *  var lala = $str.toUpperCase();
 *  "THIS IS A TEST STRING";
 *  execute the script
 * Object obj = sc.run("test.js","<script *.js>");
 * </code>
 */

public class RunScript{
	/**
	 * script in the call scope
	 */
	private Scriptable scope;
	/**
	 * result produced by the execution of the last script,<br>
	 * this is useful when calling in multiple layers of script
	 */
	private Object result;
	/**
	 * A collection of scripts in the call scope
	 */
	public ArrayList<String> scripts = new ArrayList<String>();
	/**
	 * the context of the script program
	 */
	private Context context;
	/**
	 * the script code
	 */
	private String script = "";

	/**
	 * Creates a new RunScript()
	 */
	public RunScript() {
		// Context.enter binds the context to the calling thread, so this object must be used and
		// later exited on that same thread.
		this.context = Context.enter();
		this.scope = this.context.initStandardObjects();
		//解释执行
		this.context.setOptimizationLevel(-1);
		//JavaScript 1.8
		this.context.setLanguageVersion(Context.VERSION_1_8);		
	}

	/**
	 * Creates a new RunScript()<br>
	 * Under Android environment, be sure to build this object through this constructor.
	 * Inject the current project's classloader to run js scripts under Android.
	 * @param context An application context in an Android environment
	 */
	public RunScript(android.content.Context context) {
		this.context = Context.enter();
		// The application class loader is set on the entered context before the scope is built.
		this.context.setApplicationClassLoader(context.getClassLoader());
		this.scope = this.context.initStandardObjects();
		//解释执行
		this.context.setOptimizationLevel(-1);
		//JavaScript 1.8
		this.context.setLanguageVersion(Context.VERSION_1_8);
	}

	/**
	 * Injecting classes
	 * @param cls class to be injected 注入的类
	 * @param clsname class name 类名
	 * @throws Exception Exception
	 */
	public void addClass(Class cls, String clsname) throws Exception {
		ScriptableObject.defineClass(this.scope, cls);
		this.scope.put(clsname, this.scope, this.context.newObject(this.scope,clsname));
	}

	/**
	 * Add consts
	 * @param name name
	 * @param value value
	 */
	public void addConst(String name, Object value) {
		Object wrapObj = Context.javaToJS(value, this.scope);
		// The name is defined as a const property of the scope rather than a plain variable.
		ScriptableObject.putConstProperty(this.scope, name, wrapObj);
	}

	/**
	 * Adding Java objects
	 * @param name name
	 * @param value value
	 */
	public void addVariable(String name, Object value) {
		Object wrapObj = Context.javaToJS(value, this.scope);
		ScriptableObject.putProperty(this.scope, name, wrapObj);
	}

	/**
	 * Deleting a Java Object
	 * @param name the name of java Object
	 */
	public void deleteVariable(String name) {
		ScriptableObject.deleteProperty(this.scope, name);
	}

	/**
	 * Redefining a property of the scope
	 * @param name name
	 * @param cfg whether the property is redefined as a constant
	 */
	public void changeVariable(String name,boolean cfg){
		ScriptableObject.redefineProperty(this.scope, name, cfg);
	}

	/**
	 * Get a variable of the scope as a Java Object.
	 * If it is a function, you can call it through exeFunction().
	 * @param name name
	 * @return the Object, or null if it is not found
	 */
	public Object getVariable(String name) {
		Object object = from(name);
		// A missing name and a variable holding JS null both come back as null.
		if (object == Scriptable.NOT_FOUND) {
			object = null;
		}
		return object;
	}

	/**
	 * Get a string
	 * @param name name
	 * @return a string of the current scope
	 */
	public String getString(String name){
		// A missing name makes get return null, so this throws NullPointerException.
		return get(name).toString();
	}

	/**
	 * Get a Boolean value
	 * @param name name
	 * @return a Boolean value of the current scope
	 */
	public Boolean getBoolean(String name){
		// The unchecked cast is checked here, so a value of another type throws
		// ClassCastException.
		return get(name);
	}

	/**
	 * get a number
	 * @param name name
	 * @return a number of the current scope
	 */
	public Double getNumber(String name){
		return get(name);
	}

	/**
	 * call a library function
	 * @param valueName the function name of the function to be called
	 * @param values args
	 * @return Object
	 */
	public Object exeFunction(String valueName, Object... values) {
		Object obj = from(valueName);
		// A missing name or a non-function returns null, the same as a function that returns null.
		if (!(obj instanceof Function))
			return null;
		// callMethod looks the name up again and calls it with the scope as this.
		return ScriptableObject.callMethod(this.context, this.scope, valueName, values);
	}

	/**
	 * Calls a function of the scope, with the scope as this
	 * @param valueName the name of the function
	 * @param values args
	 * @return Object
	 */
	public Object exeMethod(String valueName, Object... values) {
		Object obj = from(valueName);
		if (!(obj instanceof Function))
			return null;
		// This calls the function already fetched rather than looking the name up again.
		return ((Function) obj).call(this.context, this.scope, this.scope, values);
	}

	/**
	 * Executing Script Code
	 * @param script script code
	 * @param scriptName the name of the executed script
	 * @return the result after the script is executed<br>
	 * 执行后的结果
	 */
	public Object execScript(String scriptName, String script) {
		// Lines are numbered from 0 here. The script is not recorded in scripts, the current
		// script or result.
		Script obj = context.compileString(script, scriptName, 0, null);
		return obj.exec(context, scope);
	}

	/**
	 * script execution
	 * @param scriptName name
	 * @param script script code
	 * @return the result after the script is executed
	 */
	public Object run(String scriptName, String script) {
		return run(scriptName, script, 1);
	}

	/**
	 * Run the script, numbering its lines from the given line number.
	 * @param scriptName name
	 * @param script script code script代码
	 * @param lineno the initial line numbers
	 * @return result of script execution
	 */
	public Object run(String scriptName, String script, int lineno) {
		this.script = script;
		// Every run is appended to scripts and replaces the current script, so getLineCount
		// reflects the last run.
		return this.result = this.context.evaluateString(this.scope, put(script), scriptName, lineno, null);
	}

	/**
	 * Exit the javascript environment after the program terminates
	 */
	public static void exit() {
		// This is static and exits the calling thread's current context. Each constructor enters
		// once, so one exit is needed per instance created on the thread.
		Context.exit();
	}

	/**
	 * Returns the number of line breaks in the current script
	 */
	public int getLineCount(){
		// Only '\n' is counted, so "a\nb" gives 1 and a script without line breaks gives 0.
		Pattern p = Pattern.compile("\n");
		Matcher m = p.matcher(this.script);
		int count = 0;
		while (m.find()) {
			count++;
		}
		return count;
	}

	/**
	 * Returns the current script.
	 */
	public String getCurrentScript(){
		return this.script;
	}

	/**
	 * Storing Script Code
	 * @param script script code
	 * @return script
	 */
	protected String put(String script) {
		this.scripts.add(script);
		return script;
	}

	/**
	 * Retrieving objects from scope
	 * @param text object名称
	 * @return object
	 */
	protected <T> T get(String text) {
		T obj = (T) this.scope.get(text, this.scope);
		return obj != Scriptable.NOT_FOUND ? obj : null;
	}

	/**
	 * Retrieving objects from the scope
	 * @param valueName object名称
	 * @return object
	 */
	protected Object from(String valueName) {
		return this.scope.get(valueName, this.scope);
	}

	/**
	 * 运行指定js代码
	 * @param scriptName 脚本名称
	 * @param script 脚本代码, null is treated as empty
	 * @return object
	 */
	public static Object execute(String scriptName,String script){
		if(script == null) script = "";
		// Each call builds a new context and scope that is entered here and not exited.
		RunScript rc = new RunScript();
		return rc.run(scriptName, script, 1);
	}

	/**
	 * 得到执行后的环境
	 * @param scriptName 脚本名称
	 * @param script 脚本代码, null is treated as empty
	 */
	public static RunScript create(String scriptName,String script){
		if(script == null) script = "";
		RunScript rc = new RunScript();
		rc.run(scriptName, script, 1);
		return rc;
	}
}
