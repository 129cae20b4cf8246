package feis.kuyi6430.code;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.TextView;

import feis.kuyi6430.code.data.DataFeisd;
import feis.kuyi6430.en.action.FeisActivity;
import feis.kuyi6430.en.files.JsFile;

import java.io.File;
import java.io.IOException;

public class ImportCmdPack extends FeisActivity
{
	@Override
	public void onMain() throws Exception
	{
		setContentView(R.layout.import_layout);
		TextView tv=(TextView)findViewById(R.id.importlayout_text);
		// Bound to the looper of the thread running onMain, so posted results run there.
		final Handler ha=new Handler();
		Intent inte=getIntent();
		String action=inte.getAction();
		if(Intent.ACTION_SEND.equals(action)||Intent.ACTION_VIEW.equals(action)){
			// A send action may carry the file as its stream extra instead of its data.
			String pathe=(inte.getData()!=null?inte.getData():(Uri)inte.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
			// Keeps the path from the sdcard prefix onward. If the prefix is absent, the whole path
			// is kept.
			final String path=pathe.substring(Math.max(0,pathe.indexOf(JsFile.sdcard(""))));
			File file_=new File(path);
			if(file_.exists()){
			try{
				if(file_.getPath().endsWith("feisd")){
					gui.ts(path);
					new ImportThread(file_,ha).start();
					
				}else{
					tv.setText("格式错误，导入失败！");
				}
				
				}catch(Exception e){
					tv.setText("导入出错："+e.getMessage());
			}
		}
	}
	}


	/**
	 * Written by ImportThread before it posts, and read by ShowResult on the handler's thread.
	 */
	private int state=0;

	class ImportThread extends Thread{
		private final File file;
		private final Handler ha;
		@Override
		public void run(){
			try{
				DataFeisd feisd=new DataFeisd(ctx,file.getPath());
				File dir=new File(JsFile.sdcard("/games/cmd/datas/"));
				File file_=new File(JsFile.sdcard("/games/cmd/datas/")+feisd.编号+".feisd");
				// Rejects an 编号 that escapes the data folder. For example, "../x" resolves outside
				// the folder and yields -3.
				if(isInside(dir,file_)==false){
					state=-3;
				}else if(file_.exists()){
					DataFeisd f=new DataFeisd(ctx,file_.getPath());
					// Copying a file onto itself is refused with -4.
					if(file.equals(file_)==false){
						// An existing package with a higher 迭代 is kept. An equal or lower one is
						// overwritten.
						if(f.迭代>feisd.迭代){
							state=-1;
						}else{
							state=JsFile.fromFileToFile(file.getPath(),file_.getPath())?2:-2;
						}
					}else{
						state=-4;
					}
					
				}else{
					state=JsFile.fromFileToFile(file.getPath(),file_.getPath())?3:-3;
				}
				ha.post(new ShowResult());
			}catch(Exception e){
				ha.post(new ShowError(e));
			}
		}

		private boolean isInside(File dir,File target) throws IOException{
			String base=dir.getCanonicalPath();
			// The trailing separator stops ".../datas2/x" from matching a base of ".../datas".
			if(base.endsWith(File.separator)==false){
				base=base+File.separator;
			}
			return target.getCanonicalPath().startsWith(base);
		}

		class ShowResult implements Runnable{
			@Override
			public void run(){
				switch(state){
					case -1:
					gui.ts("已存在更高版本的指令包！");
					break;
					case 2:
					gui.ts("已导入（更新）指令包！");
					break;
					case 3:
					gui.ts("导入完成");
					break;
					case -2:
					case -3:
					gui.ts("导入失败");
					break;
					case -4:
					gui.ts("导入失败，文件路径与导入路径一致！");
					break;

				}
				// The activity closes after every result, including unlisted states.
				exit();
			}
		}

		class ShowError implements Runnable{
			private final Exception e;
			ShowError(Exception e){
				this.e=e;
			}
			@Override
		public void run(){
				onCatch(e);
		}}

		ImportThread(File file,Handler ha){
			this.file=file;
			this.ha=ha;
		}
	}
}
