package feis.kuyi6430.en.files;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * 文件树对象
 *<p>
 * 用于存储文件树
 */
public class JvFileTree{
	private JvArray<File> currentList=new JvArray<File>();
	private JvArray<String> siftType=new JvArray<String>();
	private File main,currentFile,currentDirectory;
	private boolean
	showHideFile=true,
	showFile=true,
	showDirectory=true;
	/**
	 * 文件树启动
	 *
	 * @param path String
	 * @param jsf boolean
	 * @param ds boolean
	 * @param fs boolean
	 */
	public JvFileTree(String path,boolean jsf,boolean ds,boolean fs){
		// Note the argument order: ds controls directories and fs controls files.
		this.showHideFile=jsf;
		this.showFile=fs;
		this.showDirectory=ds;
		update(new File(path));
	}
	/**
	 * 文件树启动
	 * @param path 路径
	 */
	public JvFileTree(String path){
		update(new File(path));
	}
	/**
	 * 文件树启动
	 *
	 * @param file File
	 */
	public JvFileTree(File file){
		update(file);
	}
	/**
	 * 更新树
	 * @param f File
	 */
	public void update(File f){
		// A missing path leaves the tree unchanged, so a new tree keeps null fields.
		if(!f.exists())return;
		if(f.isDirectory()){
			main=f;
			currentDirectory=main;
			currentList.update(filter(currentDirectory.listFiles()));
		}else if(f.isFile()){
			// For a file, its parent directory becomes main, the limit for up().
			main=f.getParentFile();
			currentDirectory=main;
			currentList.update(filter(currentDirectory.listFiles()));
		}
	}
	/**
	 * 选取对象
	 *
	 * @param index int
	 */
	public void select(int index){
		// Only the upper bound is checked. Selecting a file only records it; a directory is
		// entered and relisted.
		if(index>=currentList.length)return;
		currentFile=currentList.get(index);
		if(currentFile.isDirectory()){
			currentDirectory=currentFile;
			currentList.update(filter(currentDirectory.listFiles()));
		}
	}
	/**
	 * 筛选器
	 * @param s String[]
	 */
	public void filter(String... s){
		// Only stores the types; the current list is refiltered at the next update, select or up.
		siftType.update(s);
	}
	private JvArray<File> filter(File[] files){
		JvArray<File> dlist=new JvArray<File>();
		JvArray<File> nlist=new JvArray<File>();
		// listFiles returns null for unreadable directories, which list as empty.
		// Directories come first, then files, each group sorted by File order.
		if(files==null)files=new File[0];
		Arrays.sort(files);
		for(int i=0;i<files.length;i++){
			File f=files[i];
			if(showHideFile||!f.isHidden()){
				if(f.isFile()){
					if(showFile){
						// An empty type list lets every file through; hidden files are excluded
						// before the type check.
						if(siftType.length==0){
							nlist.push(f);
						}else{
							String fh=f.getPath();
							fh=JsFile.getTypeName(fh);
							if(siftType.indexOf(fh)!=-1){
								nlist.push(f);
							}
						}
					}
				}else if(f.isDirectory()){
					if(showDirectory){
						dlist.push(f);
					}
				}
			}
		}
		return dlist.concat(nlist);
	}
	/**
	 * 按筛选类型列出文件
	 * @param file File
	 * @return File[]
	 */
	public File[] filter(File file){
		return file.listFiles(new ExtensionFilter());
	}
	class ExtensionFilter implements FilenameFilter {
		/**
		 * 筛选文件的方法
		 * @param dir File
		 * @param name String
		 * @return boolean
		 */
		public boolean accept(File dir, String name) {
			// Takes the text after the last dot, or the whole name if there is none. Unlike the
			// list filter, an empty type list rejects every name, directories included.
			String cc=name.substring(name.lastIndexOf(".")+1);
				cc = JsFile.getTypeName(cc);
					if(siftType.indexOf(cc)!=-1){
						return true;
					}
				return false;
			}
	}
	/**
	 * 回到上一个文件夹
	 */
	public void up(){
		File fs=currentDirectory.getParentFile();
		// Never climbs above main; the check compares path strings.
		if(!currentDirectory.getPath().equals(main.getPath())){
			currentDirectory=fs;
			currentList.update(filter(currentDirectory.listFiles()));
		}
	}
	/**
	 * 是否显示隐藏文件
	 *
	 * @param b boolean
	 */
	public void setShowHideFile(boolean b){
		showHideFile=b;
	}
	/**
	 * 是否显示文件
	 * @param b boolean
	 */
	public void setShowFile(boolean b){
		showFile=b;
	}
	/**
	 * 是否显示目录
	 * @param b boolean
	 */
	public void setShowDirectory(boolean b){
		showDirectory=b;
	}
	/**
	 * 获取当前文件夹
	 * @return File
	 */
	public File getDirectory(){
		return currentDirectory;
	}
	/**
	 * 获取当前选择的文件或文件夹
	 * @return File
	 */
	public File getFile(){
		return currentFile;
	}
	/**
	 * 获取当前的文件夹列表
	 * @return JvArray<File>
	 */
	public JvArray<File> getList(){
		// Returns a copy so callers cannot change the tree's list.
		return currentList.copy();
	}
	/**
	 * 获取主目录
	 * @return File
	 */
	public File getMain(){
		return main;
	}
}
