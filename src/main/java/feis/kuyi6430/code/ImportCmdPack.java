/*
 * Imports a feisd file received by a view or send intent into a fixed datas folder under the
 * sdcard path. onMain checks the path and suffix on the UI thread. ImportThread then reads the
 * record, names the target after its 编号 field, copies the file when allowed, and posts ShowResult
 * through the Handler created on the UI thread. The outcome travels in the activity's state field:
 * the worker sets it before posting and ShowResult reads it. ShowResult then closes the activity,
 * while ShowError only reports the exception.
 */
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
		final Handler handler=new Handler();
		Intent intent=getIntent();
		String action=intent.getAction();
		if(Intent.ACTION_SEND.equals(action)||Intent.ACTION_VIEW.equals(action)){
			// A send action may carry the file as its stream extra instead of its data.
			String rawPath=(intent.getData()!=null?intent.getData():(Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
			// Keeps the path from the sdcard prefix onward. If the prefix is absent, the whole path
			// is kept.
			final String path=rawPath.substring(Math.max(0,rawPath.indexOf(JsFile.sdcard(""))));
			File file=new File(path);
			if(file.exists()){
			try{
				if(file.getPath().endsWith("feisd")){
					gui.ts(path);
					new ImportThread(file,handler).start();
					
				}else{
					// Only a wrong suffix gets this message; a missing file leaves the text
					// unchanged.
					tv.setText("格式错误，导入失败！");
				}
				
				}catch(Exception e){
					tv.setText("导入出错："+e.getMessage());
			}
		}
	}
	}


	/**
	 * Outcome codes: 3 new copy, 2 replaced, -1 newer version already stored, -2 replace failed,
	 * -3 copy failed or target outside the folder, -4 source is the target.
	 */
	private int state=0;

	class ImportThread extends Thread{
		private final File file;
		private final Handler handler;
		@Override
		public void run(){
			try{
				DataFeisd feisd=new DataFeisd(ctx,file.getPath());
				File dir=new File(JsFile.sdcard("/games/cmd/datas/"));
				File target=new File(JsFile.sdcard("/games/cmd/datas/")+feisd.编号+".feisd");
				// Rejects an id whose file name would resolve to a path outside the datas folder.
				if(isInside(dir,target)==false){
					state=-3;
				}else if(target.exists()){
					DataFeisd existing=new DataFeisd(ctx,target.getPath());
					// File.equals compares the pathnames as written, not their canonical forms.
					if(file.equals(target)==false){
						// Equal iterations still overwrite: stored 5 and incoming 5 copies and
						// gives 2; stored 6 and incoming 5 gives -1.
						if(existing.迭代>feisd.迭代){
							state=-1;
						}else{
							state=JsFile.fromFileToFile(file.getPath(),target.getPath())?2:-2;
						}
					}else{
						state=-4;
					}
					
				}else{
					state=JsFile.fromFileToFile(file.getPath(),target.getPath())?3:-3;
				}
				handler.post(new ShowResult());
			}catch(Exception e){
				handler.post(new ShowError(e));
			}
		}

		private boolean isInside(File dir,File target) throws IOException{
			// Canonical paths resolve .. segments, and the trailing separator keeps a sibling such
			// as datas2 from matching the datas prefix.
			String base=dir.getCanonicalPath();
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
				// Runs for every code, so the activity closes right after the toast.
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

		ImportThread(File file,Handler handler){
			this.file=file;
			this.handler=handler;
		}
	}
}
