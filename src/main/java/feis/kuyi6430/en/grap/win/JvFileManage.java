package feis.kuyi6430.en.grap.win;

import android.view.View;
import android.widget.AdapterView;

import feis.kuyi6430.en.callback.JoReturnListener;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.JvPopup;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFListView;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.view.JvAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文件管理: a floating file browser. The first row goes up a folder, then come the folders and,
 * when a file is wanted, the files. Tapping a folder opens it; in file mode tapping a file selects
 * it, in folder mode the 选择 button selects the folder shown. The JoReturnListener gets the
 * selection and the window closes; an OnSelectListener closes it by returning true.
 */
public class JvFileManage{
	private final GUI gui;
	private JvPopup popup;
	private JFTextView path;
	private JFTextView choose;
	private JvAdapter<File> adapter;
	private File dir;
	private boolean isFile;
	private JoReturnListener<File> returnListener;
	private OnSelectListener selectListener;

	public JvFileManage(GUI gui){
		this.gui=gui;
	}
	public void setOnSelectListener(JoReturnListener<File> l){
		returnListener=l;
	}
	public void setOnSelectListener(OnSelectListener l){
		selectListener=l;
	}
	public void openFile(String dir,boolean isFile){
		open(dir,isFile);
	}
	/**
	 * isFile: true to pick a file, false to pick a folder.
	 */
	public void open(String dir,boolean isFile){
		this.isFile=isFile;
		if(popup==null||popup.isDismiss())build();
		choose.hide(isFile);
		list(new File(dir));
	}
	private void build(){
		popup=new JvPopup(gui.getContext());
		popup.setGravity("居中");
		JFLinearLayout root=new JFLinearLayout(gui.getContext()).o(1).bg(new Integer(0xffeeeeee));
		JFLinearLayout bar=new JFLinearLayout(root).o(0).bg(new Integer(0xff595959));
		bar.params(gui.jz(gui.wdp(900),gui.hdp(60)));
		path=new JFTextView(bar).set("",12,0xffffffff,"左中").params(gui.jz(gui.wdp(900)-gui.hdp(180),-1));
		popup.setMovePopupView(path);
		choose=new JFTextView(bar).set("选择",14,0xffffffff,"居中").params(gui.jz(gui.hdp(90),-1)).on(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					select(dir);
				}
			});
		new JFTextView(bar).set("╳",14,0xffffffff,"居中").params(gui.jz(gui.hdp(90),-1)).on(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					popup.dismiss();
				}
			});
		adapter=new JvAdapter<File>(new File[0]){
			@Override
			public void onView(JFLinearLayout row,int position,File file){
				String name=position==0?"..":file.isDirectory()?file.getName()+"/":file.getName();
				new JFTextView(row).set(name,14,0xff000000,"左中").params(gui.jz(gui.wdp(20),0,-1,gui.hdp(55)));
			}
		};
		new JFListView(root).adapter(adapter).params(gui.jz(gui.wdp(900),gui.hdp(600))).on(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> p,View v,int i,long id){
					File f=(File)adapter.getItem(i);
					if(f.isDirectory())list(f);
					else select(f);
				}
			});
		popup.setContentView(root);
	}
	private void list(File d){
		dir=d;
		path.text(d.getPath());
		ArrayList<File> files=new ArrayList<File>();
		files.add(d.getParentFile()==null?d:d.getParentFile());
		File[] all=d.listFiles();
		if(all!=null){
			Arrays.sort(all);
			for(File f:all)if(f.isDirectory())files.add(f);
			if(isFile)for(File f:all)if(!f.isDirectory())files.add(f);
		}
		adapter.update(files);
	}
	private void select(File f){
		boolean close=true;
		if(returnListener!=null)returnListener.onReturn(f);
		if(selectListener!=null)close=selectListener.onSelected(f);
		if(close)popup.dismiss();
	}
	public interface OnSelectListener{
		boolean onSelected(File file);
	}
}
