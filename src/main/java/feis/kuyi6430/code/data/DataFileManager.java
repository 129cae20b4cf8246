/*
 * Keeps the list of packs stored in the sdcard datas folder. The constructor loads the bundled
 * default pack from assets. The copy methods install bundled packs on the sdcard when they are
 * absent or when the bundled 迭代 is higher. updateFeisds rebuilds the list and attaches the default
 * pack and a command entry built from it to each pack.
 */
package feis.kuyi6430.code.data;

import android.content.Context;
import android.widget.Toast;

import feis.kuyi6430.en.files.JsFile;
import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;

public class DataFileManager extends JvArray<DataFeisd> {
	public File file=new File(JsFile.sdcard("/games/cmd/datas"));
	public Context ctx;
	public DataFeisd def;
	public DataFileManager(Context context)throws Exception{
		ctx=context;
		def=new DataFeisd(ctx,JsFile.fromAssetsToStream(ctx,"default.feisd"));
		file.mkdirs();
	}
	/**
	 * For example, with bundled 迭代 3 and sdcard 迭代 2, the file is replaced and 2 is returned. If
	 * the sdcard copy is at 3, or the file was missing and copied, 3 is returned.
	 */
	public int defaultToSdcrad()throws Exception{
		File f=new File(file.getPath()+"/default.feisd");
		f.getParentFile().mkdirs();
		if(!f.exists()){
			JsFile.fromAssetsToFile(ctx,"default.feisd",f.getPath());
		}else{
			DataFeisd defdf=new DataFeisd(ctx,f.getPath());
			if(def.迭代>defdf.迭代){
				JsFile.fromAssetsToFile(ctx,"default.feisd",f.getPath());
				return defdf.迭代;
			}
		}
		return def.迭代;
	}
	/**
	 * Returns true when the asset was copied to the file named by the pack's 编号, and false when
	 * the installed copy is as new or newer.
	 */
	public boolean feisdToSdcard(String path)throws Exception{
		boolean re=true;
		DataFeisd data=new DataFeisd(ctx,JsFile.fromAssetsToStream(ctx,path));
		File f=new File(file.getPath()+"/"+data.编号+".feisd");
		if(!f.exists()) JsFile.fromAssetsToFile(ctx,path,f.getPath());
		else{
			DataFeisd defdf=new DataFeisd(ctx,f.getPath());
			if(data.迭代>defdf.迭代)JsFile.fromAssetsToFile(ctx,path,f.getPath());
			else re=false;
		}
		return re;
	}
	public void allToSdcrad()throws Exception{
		String[] list=ctx.getAssets().list("feisds");
		// A failing pack is shown as a toast and the rest are still copied.
		for(int i=0;i<list.length;i++)try{feisdToSdcard("feisds/"+list[i]);}catch(Exception e){Toast.makeText(ctx,e.getMessage(),Toast.LENGTH_SHORT).show();}
	}
	public void updateFeisds()throws Exception{
		clear();File[] list=file.listFiles();
		for(int i=0;i<list.length;i++){
			File f=list[i];
			// Any file whose path ends in "feisd" is loaded, and each gets its own new command
			// entry built from the default pack.
			if(f.getPath().endsWith("feisd"))push(new DataFeisd(ctx,f.getPath()).setDefault(def,def.getCmdEntry()));
		}
	}
}
