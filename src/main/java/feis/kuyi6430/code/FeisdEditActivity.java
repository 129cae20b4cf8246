/*
 * Opens a file handed over by a view or send intent and accepts it only if its path ends in feisd
 * and the file exists; it then loads the file both as a JvZip and as a DataFeisd before switching
 * to the editor layout. main() fills the list with one text row per archive entry and wires four
 * buttons to one shared listener, but only the close button acts. option() shows a popup with a
 * record's fields and path, animates it, and schedules its own dismissal. zip and feisd are set
 * only when the file is accepted, so main() must run after that.
 */
package feis.kuyi6430.code;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import feis.kuyi6430.code.data.DataFeisd;
import feis.kuyi6430.en.action.FeisActivity;
import feis.kuyi6430.en.files.JsFile;
import feis.kuyi6430.en.files.zip.JoZip;
import feis.kuyi6430.en.files.zip.JvZip;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.JePopup;
import feis.kuyi6430.en.grap.JsView;
import feis.kuyi6430.en.grap.view.adapter.JvAdapter;
import feis.kuyi6430.en.math.array.JoArray;

import java.io.File;

public class FeisdEditActivity extends FeisActivity
{

	DataFeisd feisd;
	JvZip zip;
	@Override
	public void onMain() throws Exception
	{
		setContentView(R.layout.import_layout);
		Intent intent=getIntent();
		if(isCheckAction(intent)){
			// A send action may carry the file as its stream extra instead of its data.
			String path=(intent.getData()!=null?intent.getData():(Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
			// A wrong suffix only shows a toast and leaves the import layout on screen; a missing
			// file shows nothing at all.
			if(path.endsWith("feisd")==false){
				gui.ts("格式错误");
			}else{
				// Keeps the path from the sdcard prefix onward. If the prefix is absent, the whole
				// path is kept.
				File file=new File(path.substring(Math.max(0,path.indexOf(JsFile.sdcard("")))));
				if(file.exists()){
					zip=new JvZip(file);
					feisd=new DataFeisd(this,file.getPath());
					main();
				}
			}
		}
	}

	/**
	 * A null action gives false, because equals is called on the constant.
	 */
	private boolean isCheckAction(Intent intent){
		String action=intent.getAction();
		return Intent.ACTION_SEND.equals(action)||Intent.ACTION_VIEW.equals(action);
	}

	public void main() throws Exception
	{
		setContentView(R.layout.feisd_edit);
		ListView list=(ListView)findViewById(R.id.feisdedit_list);
		// Rows come from feisd.getDataArray(), and EntryAdapter draws each one from its entry's
		// name.
		list.setAdapter(new EntryAdapter(feisd.getDataArray()));
		ActionClickListener on=new ActionClickListener();
		((TextView)findViewById(R.id.feisdedit_title)).setText(feisd.名称+"  (编辑器未完成 暂时无法编辑)");
		// All four buttons share one listener, which tells them apart by view id.
		findViewById(R.id.feisdedit_edit_manifest).setOnClickListener(on);
		findViewById(R.id.feisdedit_edit_command).setOnClickListener(on);
		findViewById(R.id.feisdedit_close).setOnClickListener(on);
		findViewById(R.id.feisdedit_save).setOnClickListener(on);
	}

	/**
	 * The feisd parameter shadows the field, so the popup describes the record passed in, not the
	 * one loaded in onMain.
	 */
	public void option(View v,DataFeisd feisd){
		try{
			JePopup pop=new JePopup();
			pop.setFocusable(true);
			View view=JsView.from(ctx,R.layout.main_long_click_option);
			pop.setContentView(view);
			OptionClickListener on=new OptionClickListener();
			view.findViewById(R.id.mainlongclickoption_delete).setOnClickListener(on);
			view.findViewById(R.id.mainlongclickoption_export).setOnClickListener(on);
			view.findViewById(R.id.mainlongclickoption_edit).setOnClickListener(on);
			((TextView)view.findViewById(R.id.mainlongclickoption_text)).setText(
			new StringBuffer ()
			.append("名称:").append(feisd.名称)
			.append("\n作者:").append(feisd.作者)
			.append("\n改进:").append(feisd.改进)
			.append("\n版本:").append(feisd.版本)
			.append("\n迭代:").append(feisd.迭代)
			.append("\nID:").append(feisd.编号)
			.append("\n说明:").append(feisd.说明)
			.append("\n\n路径:").append(feisd.path).toString());
		pop.setWidth(gui.wdp(400));
		// The height follows the content.
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The colour's alpha byte is zero, so this background drawable is fully transparent.
		pop.setBackgroundDrawable(new ColorDrawable(0xffffff));
		pop.showAsDropDown(v,0,0);
		gui.setScaleAnimation(view,1000,1000,0,1000,1000,0,300,0);
		// After 8000 ms the popup closes itself, unless it has already been dismissed.
		view.postDelayed(new DismissTask(pop),8000);
	}catch(Exception e){
		onCatch(e);
	}
}
/**
 * run() checks isDismiss first, so a popup the user has already closed is not exited a second
 * time.
 */
class DismissTask implements Runnable{
	private final JePopup pop;

	DismissTask(JePopup pop){
		this.pop=pop;
	}

	@Override
	public void run(){
		if(pop.isDismiss()==false){
			pop.exit();
		}
	}
}
class ActionClickListener implements View.OnClickListener{

	@Override
	public void onClick(View view)
	{
		// Only the close id is handled; clicks on manifest, command and save fall through without
		// effect.
		switch(view.getId()){
			case R.id.feisdedit_close:
			// exit() belongs to the enclosing activity, since this is an inner class.
			exit();
			break;
		}
	}
}

class OptionClickListener implements View.OnClickListener{
	@Override
	public void onClick(View view)
	{
		try{
			view.getId();
		}catch(Exception e){
			onCatch(e);
		}
	}
}

class EntryAdapter extends JvAdapter<JoZip.Entity>{

	EntryAdapter(JoArray array)
	{
		super(array);
	}

	@Override
	public View onView(JFLinearLayout layout, int position, JoZip.Entity entity)
	{
		// Each call inflates a new TextView and adds it to the given layout, and the layout itself
		// is returned as the row view.
		TextView textView=(TextView) JsView.from(ctx,R.layout.text_view);
		textView.setText(entity.getName());
		layout.addView(textView);
		return layout;
	}
}
}
