/*
 * Copies, deletes and streams a file, a whole directory tree or an InputStream, and reports
 * progress to listeners on the Android main thread. A path-based instance takes a snapshot of the
 * tree, or opens the single file, when it is constructed. A stream-based instance only records the
 * stream and its available length. copy walks the snapshot and hands each file to a fresh instance
 * whose write runs on a new thread, while delete and both write variants do their work on a
 * background thread. progress, count and the stop flag are instance fields shared between the
 * caller and those threads.
 */
package feis.kuyi6430.en.files;

import android.os.Handler;
import android.os.Looper;

import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.math.JsMath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class JvReadWrite{
	private File file;
	private FileInputStream fileStream;
	private InputStream stream;
	
	private String path;
	private String out;
	private File[] list=new File[]{};
	private long fileStreamLength=0
	,streamLength=0
	,streamProgress=0;
	private int count=0
	,progress=0;
	private boolean isStop=false;
	/**
	 * If path does not exist, every field keeps its default, so count is 0 and file is null. For a
	 * directory, count is the number of entries plus one: 5 entries under the root give 6.
	 */
	public JvReadWrite(String path) throws Exception{
		File file=new File(path);
		if(file.exists()){
			this.path=path;
			this.file=file;
			if(file.isDirectory()){
				list=JsFile.getAllFiles(path);
				count=list.length+1;
			}else if(file.isFile()){
				count=1;
				// The stream is opened here and closed by the write task, so one instance can
				// write its file only once.
				fileStream=new FileInputStream(file);
				// available() on a freshly opened file stream is used as the file length, and the
				// write tasks measure progress against it.
				fileStreamLength=fileStream.available();
			}
		}
	}
	public JvReadWrite(InputStream inputStream) throws Exception{
		stream=inputStream;
		// The length comes from available(), which for some streams is less than the full content;
		// count stays 0 for this kind of instance.
		streamLength=inputStream.available();
	}
	public int getCount(){
		return count;
	}
	/**
	 * This only sets a flag. copy and DeleteTask check it before each entry, so the entry in
	 * progress still finishes, and the write tasks never read it.
	 */
	public void stop(){
		isStop=true;
	}
	/**
	 * Runs on the caller's thread and rebuilds the tree under newPath/<source name>. Each file is
	 * written through another instance's write, which starts its own thread, so copy can return
	 * before the file bytes are on disk.
	 */
	public void copy(String newPath,OnFileChangeListener listener) throws Exception{
		progress=0;
		isStop=false;
		String name=JsFile.toFileName(path);
		if(file.isDirectory()){
			JsFile.newDirectory(newPath+"/"+name);
			for(File fs:list){
				if(isStop){
					break;
				}
				progress++;
				String f=fs.getPath();
				String newFile=newPath+"/"+name+JsFile.subPath(f,path);
				if(fs.isDirectory()){
					JsFile.newDirectory(newFile);
					setListener(progress,count,fs.getPath(),listener);
				}else if(fs.isFile()){
					// The destination folder is created here whether or not its own directory
					// entry has been handled yet.
					JsFile.newDirectory(JsFile.getUpPath(newFile));
					JvReadWrite readWrite=new JvReadWrite(fs.getPath());
					readWrite.write(newFile,null);
					setListener(progress,count,fs.getPath(),listener);
				}
			}
		}else{
			JvReadWrite readWrite=new JvReadWrite(file.getPath());
			readWrite.write(newPath+"/"+name,null);
			setListener(progress,count,newPath+"/"+name,listener);
		}
	}
	/**
	 * Resets progress and the stop flag, then deletes on a background thread and returns at once.
	 */
	public void delete(OnFileChangeListener listener){
		progress=0;
		isStop=false;
		new Thread(new DeleteTask(listener)).start();
	}
	/**
	 * progress counts each deleted file and subdirectory. The root is removed last by
	 * deleteDirectory and is not counted.
	 */
	class DeleteTask implements Runnable{
		private final OnFileChangeListener listener;
		@Override
		public void run(){
			if(file.isDirectory()){
				for(File fs:list){
					if(isStop){
						break;
					}
					// This pass sends no listener updates, so the first update already includes
					// every deleted file.
					if(fs.isFile()){
						fs.delete();
						progress++;
					}
				}
				// directories are removed in reverse order, once their files are gone
				for(int i=list.length-1;i>=0;i--){
					if(isStop){
						break;
					}
					if(list[i].isDirectory()){
						list[i].delete();
						progress++;
					}
					setListener(progress,count,list[i].getPath(),listener);
				}
				JsFile.deleteDirectory(path);
			}else{
				JsFile.deleteFile(path);
				progress++;
			}
			setListener(progress,count,path,listener);
		}
		DeleteTask(OnFileChangeListener listener){
			this.listener=listener;
		}
	}
	/**
	 * Sets the shared out target, then copies on a new thread using a read buffer of byteSize
	 * bytes.
	 */
	public void write(String out,int byteSize,OnStreamChangeListener listener){
		this.out=out;
		new Thread(new WriteBufferedTask(byteSize,listener)).start();
	}
	public void write(String out,OnStreamChangeListener listener){
		this.out=out;
		new Thread(new WriteTask(listener)).start();
	}
	class WriteBufferedTask implements Runnable{
		private final int byteSize;
		private final OnStreamChangeListener listener;
		@Override
		public void run(){
			try{
				File file=new File(out);
				file.getParentFile().mkdirs();
				if(file.exists()){
					file.delete();
				}
				FileOutputStream fout=new FileOutputStream(out);
				byte[] buffer = new byte[byteSize];
				if(fileStream!=null){
					int bytes;
					while((bytes=fileStream.read(buffer))!=-1){
						// Progress counts the bytes consumed so far. With a length of 10000, the
						// first 4096-byte read leaves 5904 available, which gives 4096.
						streamProgress=fileStreamLength-fileStream.available();
						fout.write(buffer,0,bytes);
						setListener(streamProgress,fileStreamLength,listener);
					}
					fileStream.close();
				}else{
					int bytes;
					while((bytes=stream.read(buffer))!=-1){
						streamProgress=streamLength-stream.available();
						fout.write(buffer,0,bytes);
						setListener(streamProgress,streamLength,listener);
					}
					stream.close();
				}
				fout.close();
			}catch(Exception e){
				GUI.bc(null,"报错君",e);
			}
		}
		WriteBufferedTask(int byteSize,OnStreamChangeListener listener){
			this.byteSize=byteSize;
			this.listener=listener;
		}
	}
	class WriteTask implements Runnable{
		private final OnStreamChangeListener listener;
		@Override
		public void run(){
			try{
				File file=new File(out);
				file.getParentFile().mkdirs();
				if(file.exists()){
					file.delete();
				}
				FileOutputStream fout=new FileOutputStream(out);
				// The buffer grows to 16 KiB only when the known length is over 1 MiB. A
				// 2,000,000-byte file is read in 16 KiB chunks, and a 500,000-byte file in 4 KiB
				// chunks.
				byte[] buffer = new byte[1024*4];
				if(fileStream!=null){
					if(fileStreamLength>1024*1024){
						buffer = new byte[16*1024];
					}
					int bytes;
					while((bytes=fileStream.read(buffer))!=-1){
						streamProgress=fileStreamLength-fileStream.available();
						fout.write(buffer,0,bytes);
						setListener(streamProgress,fileStreamLength,listener);
					}
					fileStream.close();
				}else{
					if(streamLength>1024*1024){
						buffer=new byte[16*1024];
					}
					int bytes;
					while((bytes=stream.read(buffer))!=-1){
						streamProgress=streamLength-stream.available();
						fout.write(buffer,0,bytes);
						setListener(streamProgress,streamLength,listener);
					}
					stream.close();
				}
				fout.close();
			}catch(Exception e){
				GUI.bc(null,"报错君",e);
			}
		}
		WriteTask(OnStreamChangeListener listener){
			this.listener=listener;
		}
	}
	
	public void setListener(long progress,long count,OnStreamChangeListener listener){
		// The notifier runs on the main thread: the write tasks call this from their own threads.
		Handler handler=new Handler(Looper.getMainLooper());
		handler.post(new StreamProgressNotifier(listener,count,progress));
	}
	/**
	 * count and progress are copied into the notifier when it is posted, so later increments do
	 * not change what it reports.
	 */
	public void setListener(int progress,int count,String path,OnFileChangeListener listener){
		Handler handler=new Handler(Looper.getMainLooper());
		handler.post(new FileProgressNotifier(listener,count,progress));
	}
	class StreamProgressNotifier implements Runnable{
		private final long total,progress;
		private final OnStreamChangeListener listener;
		@Override
		public void run(){
			if(listener!=null){
				// total is passed first, matching the interface's (count, progress, percent)
				// order.
				listener.onStreamChange(total,progress,JsMath.percent(progress,total));
			}
		}
		StreamProgressNotifier(OnStreamChangeListener listener,long total,long progress){
			this.listener=listener;
			this.total=total;
			this.progress=progress;
		}
	}
	class FileProgressNotifier implements Runnable{
		private final int total,progress;
		private final OnFileChangeListener listener;
		@Override
		public void run(){
			if(listener!=null){
				listener.onFileChange(total,progress,JsMath.percent(progress,total),out);
			}
		}
		FileProgressNotifier(OnFileChangeListener listener,int total,int progress){
			this.listener=listener;
			this.total=total;
			this.progress=progress;
		}
	}
	public interface OnStreamChangeListener{
		public void onStreamChange(long count,long progress,long percent);
	}
	public interface OnFileChangeListener{
		public void onFileChange(int count,int progress,int percent,String path);
	}
}
