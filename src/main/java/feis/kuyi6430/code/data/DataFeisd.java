/*
 * Loads one pack from a zip file or stream and reads its metadata and entry paths from
 * manifest.json, with defaults for missing keys. Reading also prepares a per-pack folder under the
 * sdcard configs folder, named by 编号, and loads or creates setting.json and likes.json there. A
 * default pack and its command entry are attached later through setDefault. getCmdEntry and
 * getDataArray use them when this pack's command file or data path is empty.
 */
package feis.kuyi6430.code.data;

import android.content.Context;
import android.graphics.Bitmap;

import feis.kuyi6430.en.files.JsFile;
import feis.kuyi6430.en.files.zip.JoZip;
import feis.kuyi6430.en.files.zip.JvZip;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.data.json.FsonArray;
import feis.kuyi6430.en.data.json.FsonObject;

import java.io.File;
import java.io.InputStream;

public class DataFeisd {
	
	protected FsonObject manifest;
	public String 作者,名称,编号,版本,说明,命令路径,数据路径,脚本路径,图像路径,主题路径,path="";
	public Bitmap 图标;
	public int 迭代=0,图标大小=40;
	public boolean 命令启用=true;
	public JvZip zip;
	public Context ctx;
	public DataFeisd defData;
	public CmdEntry defEntry;
	
	public File dataFolderFile,dataSettingFile,dataLikesFile;
	public FsonObject dataSetting=new FsonObject();
	public FsonArray dataLikes=new FsonArray();
	public String 改进;
	public FsonArray clipText=new FsonArray();
	public DataFeisd(Context ctx,String path)throws Exception{
		this.ctx=ctx;
		this.path=path;
		zip=new JvZip(path);
		readInfo();
	}
	/**
	 * A pack opened from a stream keeps path as "", so getPath returns "" for it.
	 */
	public DataFeisd(Context ctx,InputStream in)throws Exception{
		this.ctx=ctx;
		zip=new JvZip(in);
		readInfo();
	}
	public DataFeisd setDefault(DataFeisd data,CmdEntry entry){
		defData=data;
		defEntry=entry;
		return this;
	}
	void readInfo()throws Exception{
		manifest=new FsonObject(zip.optString("manifest.json"));
		图标=zip.optBitmap(manifest.getString("图标"));
		作者=manifest.optString("作者","unknow");
		改进=manifest.optString("改进");
		名称=manifest.optString("名称","unknow");
		编号=manifest.optString("编号","00f");
		版本=manifest.optString("版本","1.0");
		说明=manifest.optString("说明");
		命令路径=manifest.optString("命令路径","command.json");
		数据路径=manifest.optString("数据路径","data/");
		迭代=manifest.optInt("迭代版本",0);
		脚本路径=manifest.optString("脚本路径");
		图像路径=manifest.optString("图像路径","image/");
		主题路径=manifest.optString("主题路径","");
		图标大小=manifest.optInt("图标宽度",图标大小);
		命令启用=manifest.optBoolean("命令启用",true);
		File configsFolder=new File(JsFile.sdcard("/games/cmd/configs/"));
		dataFolderFile=new File(JsFile.sdcard("/games/cmd/configs/"+编号));
		// Canonical paths resolve "..", so an 编号 such as "../x" lands outside the configs folder
		// and is rejected. An empty 编号 resolves to the folder itself and fails the length test.
		if(!isInsideFolder(configsFolder,dataFolderFile))throw new Exception("编号无效："+编号);
		dataFolderFile.mkdirs();
		dataSettingFile=new File(dataFolderFile.getPath()+"/setting.json");
		dataLikesFile=new File(dataFolderFile.getPath()+"/likes.json");
		readData();
	}
	private static boolean isInsideFolder(File base,File target)throws java.io.IOException{
		String basePath=base.getCanonicalPath();
		String targetPath=target.getCanonicalPath();
		// Adding a separator keeps a sibling such as "configs2" from matching the "configs"
		// prefix.
		String prefix=basePath.endsWith(File.separator)?basePath:basePath+File.separator;
		return targetPath.startsWith(prefix)&&targetPath.length()>prefix.length();
	}
	/**
	 * An existing setting file replaces the in-memory settings and supplies the clip list.
	 * Otherwise the defaults below are written out at once. An unreadable likes file is reset to
	 * an empty array and overwritten.
	 */
	public void readData(){
		if(dataSettingFile.exists()){
			dataSetting=new FsonObject(JsFile.getSdcardString(dataSettingFile.getPath()));
			clipText=dataSetting.optFsonArray("clip");
		}else{
			dataSetting.put("mx",0);
			dataSetting.put("my",0);
			dataSetting.put("vw",600);
			dataSetting.put("vh",380);
			dataSetting.put("hw",300);
			dataSetting.put("hh",900);
			dataSetting.put("clip",clipText);
			saveSetting();
		}
		if(dataLikesFile.exists()) {
			try{dataLikes=new FsonArray(JsFile.getSdcardString(dataLikesFile.getPath()));}catch(Exception e){dataLikes=new FsonArray();saveLikes();}
		}
	}
	/**
	 * v chooses the pair: true writes vw/vh, false writes hw/hh. Nothing is saved until
	 * saveSetting runs.
	 */
	public void settingSize(boolean v,int w,int h){
		if(v){dataSetting.put("vw",w);dataSetting.put("vh",h);
		}else{dataSetting.put("hw",w);dataSetting.put("hh",h);}
	}
	public void saveSetting(){
		// Puts clipText back first, so the written file carries the current clip list.
		dataSetting.put("clip",clipText);
		JsFile.saveString(dataSettingFile.getPath(),dataSetting.toString(1));
	}
	public void saveLikes(){
		JsFile.saveString(dataLikesFile.getPath(),dataLikes.toString(1));
	}
	public CmdEntry getCmdEntry()throws Exception{
		String json=zip.optString(命令路径);
		// The fallback command JSON comes from the default pack, but the entry still belongs to
		// this pack, so its data and images are looked up here first.
		return new CmdEntry(this,new FsonObject(json.isEmpty()?defData.zip.optString(defData.命令路径):json));
	}
	public JvArray<JoZip.Entity> getDataArray(){
		return 数据路径.isEmpty()?defData.zip.listEntitys(defData.数据路径):zip.listEntitys(数据路径);
	}
	/**
	 * Unlike CmdEntry.getImage, there is no cache and no default-pack fallback.
	 */
	public Bitmap getImage(String key){
		Bitmap bmp=zip.getBitmap(图像路径+key+".png");
		if(bmp==null){
			bmp=zip.getBitmap(图像路径+key+".jpg");
		}return bmp;

	}
	public String getScript(){
		return zip.existsEntity(脚本路径)?zip.getString(脚本路径):"";
	}
	public String getPath(){
		return path;
	}
	public boolean delete(){
		boolean re=new File(getPath()).delete();
		if(re){
			// Config files are removed only if the pack file was deleted. Only files directly
			// inside the folder are deleted before the folder itself.
			for(File f:dataFolderFile.listFiles())f.delete();
			dataFolderFile.delete();
		}
		return re;
	}
	@Override
	public boolean equals(Object o){
		if(o instanceof DataFeisd){
			DataFeisd f=(DataFeisd)o;
			return dataFolderFile.equals(f.dataFolderFile)&&zip.equals(f.zip);
		}
		return false;
	}
}
