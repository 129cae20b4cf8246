/*
 * Runs one floating command window for a single CmdEntry, built from popups that MainService
 * creates. The constructor loads saved clipboard, position and size settings and runs the entry's
 * script; show() then opens a notification and the main popup, and exit() tears all of it down.
 * The main window switches between an animated face icon (small mode) and a searchable command
 * list (large mode): swapSmall and swapLarge change visibility, size and drag handle, and
 * FaceHandler's message loop animates the icon. The favourites window and the picker, selector and
 * JSON-editor popups are inner listener classes, and the last three register in pops and report
 * results through JoReturnListener callbacks. Sizes are kept per orientation in largeV/largeH and
 * copied into large, and rotation handlers reapply them.
 */
package feis.kuyi6430.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import feis.kuyi6430.code.MainService.StartPopup;
import feis.kuyi6430.code.ViewUitls.ClipPopup;
import feis.kuyi6430.code.ViewUitls.CmdPopup;
import feis.kuyi6430.code.data.CmdEntry;
import feis.kuyi6430.code.data.CmdParser;
import feis.kuyi6430.code.data.Theme;
import feis.kuyi6430.en.action.FeisService;
import feis.kuyi6430.en.files.zip.JvZip;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.JoPopup;
import feis.kuyi6430.en.grap.JvFeisWindow;
import feis.kuyi6430.en.grap.JsView;
import feis.kuyi6430.en.grap.view.JvNotification;
import feis.kuyi6430.en.grap.view.adapter.JvAdapter;
import feis.kuyi6430.en.math.array.JoArray;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.callback.JoContentWatcher;
import feis.kuyi6430.en.callback.JoReturnListener;
import feis.kuyi6430.en.utils.JvClipboard;
import feis.kuyi6430.en.data.json.FsonArray;
import feis.kuyi6430.en.data.json.FsonObject;

import java.util.Collection;
import java.util.Map;

import org.mozilla.RunGo.RunScript;

/**
 * 命令服务，显示对象
 */
public class ServiceView{
	public CmdEntry entry;
	public Context ctx;
	public MainService service;
	public Theme theme;
	public GUI gui;
	public JvClipboard clipboard;
	public ClipPopup clipPopup;
	/**
	 * Popups opened by the selection helpers: each onLayout pushes its popup here and removes it
	 * on close, and exit() dismisses any still showing.
	 */
	public JvArray<StartPopup> pops=new JvArray<>();
	/**
	 * Script runtime for the entry: the constructor runs it with the ctx, gui, service, current
	 * and ViewUtil constants, show() calls its onOpen and exit() its onClose.
	 */
	public RunScript script;

	/**
	 * Static, so the mode of the most recently constructed view is the one the static helpers
	 * selectItem, selector and jsonEdit pass to service.popup.
	 */
	public static int mode=0;
	
	/**
	 * Main window; assigned from service.popup in show() and again when
	 * MainLayoutListener.onLayout receives it.
	 */
	private StartPopup popup;//内部窗口
	private ImageView faceView;
	private Handler faceHand;
	/**
	 * Frames by index: 0 is the icon layout's background, 1–3 are drawn by FaceHandler according
	 * to message what, and 4 is shown while the icon is pressed.
	 */
	private Bitmap[] faceBitmap;
	/**
	 * Non-null while the favourites window is open; LikePopup.exit() resets it, which lets the
	 * menu open a new one.
	 */
	private LikePopup likepopup;
	private JsView.TouchDragZoom zoom;
    private JvNotification jn;

	/**
	 * Landscape size, converted through gui.wdp/gui.hdp when applied; overwritten from the saved
	 * hw/hh settings.
	 */
	public Size largeH=new Size(300,900);//横向大小
	public Size largeV=new Size(600,380);//默认竖向大小
	/**
	 * Active size, a copy of largeV or largeH for the current orientation; the layout code reads
	 * this rather than the per-orientation fields.
	 */
	public Size large=new Size(largeV.w,largeV.h);//大小
	public int iconSize=40;
	
	/**
	 * True while the main window shows only the face icon; RotateHandler does not resize the
	 * window in that state.
	 */
	private boolean isSmallPopup=true;//小窗口
	private Point position=new Point();
	/**
	 * FaceHandler draws frames only while this is negative, so a pressed icon keeps frame 4 and
	 * the expanded window stops the icon animation.
	 */
	private int iconTouchState=-1;//-1正常，+1触摸状态
    private View.OnClickListener onClick;
    private MainService.OnPopupMovedListener onMove;
    private View.OnTouchListener onTouch;

    /**
     * Builds state but shows nothing, so show() must follow. The script runs even for a disabled
     * command; the steps after the 命令启用 check are skipped in that case, leaving onMove, onTouch,
     * faceBitmap and faceHand null.
     */
    public ServiceView(MainService service, CmdEntry entry, int mode){
		this.mode=mode;
		this.gui=FeisService.gui;
		this.service=service;
		this.entry=entry;
		this.ctx=gui.ctx;
		this.theme=entry.getTheme();
		this.clipboard=new JvClipboard(ctx);
		this.clipboard.setSize(400);

		// The clipboard is filled before ClipChangeListener is attached, so this initial load is
		// not written back to the settings.
		clipboard.fill(this.entry.feisd.clipText.listString());
		clipboard.addOnArrayChangeListener(new ClipChangeListener());//剪贴板——增加内容
		// Script failures are reported to the service and do not stop construction.
		try{
			script=new RunScript();
			script.addConst("ctx",ctx);
			script.addConst("gui",gui);
			script.addConst("service",this.service);
			script.addConst("current",this);
			script.addConst("ViewUtil",new ClassList());
			script.run(this.entry.feisd.编号,this.entry.feisd.getScript());
		}catch(Exception exc){
			this.service.onCatch(exc);
		}
		// A disabled command stops here; otherwise the position saved by PopupMoveListener under
		// mx/my and the per-orientation sizes are loaded, with the field defaults used when the
		// size keys are absent.
		if(!entry.feisd.命令启用){return;}
		//设置
		position.set(this.entry.feisd.dataSetting.optInt("mx"),
					 this.entry.feisd.dataSetting.optInt("my"));//位置
		largeH.set(this.entry.feisd.dataSetting.optInt("hw",300),
				   this.entry.feisd.dataSetting.optInt("hh",900));//横向宽、高
		largeV.set(this.entry.feisd.dataSetting.optInt("vw",600),
				   this.entry.feisd.dataSetting.optInt("vh",380));//竖向宽、高
		// With no saved settings in portrait, large becomes 600 x 380; in landscape 300 x 900.
		large.set(gui.isVerticalScreen()?largeV:largeH);//布局大小
		iconSize=this.entry.feisd.图标大小;//图标大小
		onMove=new PopupMoveListener();//窗口移动-监听
		onTouch=new FaceTouchListener();//面部-触摸

		faceBitmap=this.entry.getFaceBitmap();
		faceHand=new FaceHandler();
	}

    /**
     * The notification and onOpen are attempted even for a disabled command. The popup is created
     * with MainLayoutListener, which builds the UI once the popup's layout exists.
     */
    public ServiceView show(){
		openNotification();//打开通知
		try{
			script.exeFunction("onOpen",(Object)null);
		}catch(Exception exc){
			service.onCatch(exc);
		}
		if(!entry.feisd.命令启用){return(this);}
		popup=service.popup(mode,R.layout.cmd_main_layout,false,-2,-2,
							"居中",
							position.x,position.y,
							new MainLayoutListener());//主布局
		return(this);
	}
	
	/**
	 * Stores the new size in the slot for the given orientation, copies it into large and applies
	 * it to rl through gui.wdp/gui.hdp; ZoomListener calls this on every drag step.
	 */
	private void updatePopupSize(boolean vert, LinearLayout rl, int w, int h){
		if(vert){
			largeV.set(w,h);
		}else{
			largeH.set(w,h);
		}
		large.set(vert?largeV:largeH);
		ViewGroup.LayoutParams lp=rl.getLayoutParams();
		lp.width=gui.wdp(large.w);
		lp.height=gui.hdp(large.h);
		rl.setLayoutParams(lp);
	}
	/**
	 * Animated collapse: resets iconTouchState so the face loop draws again, plays a scale
	 * animation on rl, and leaves the actual layout change to SmallAnimationListener, which calls
	 * swapSmall when the animation ends.
	 */
	private void swapSmallPopup(LinearLayout rl,FrameLayout large,LinearLayout small){
		iconTouchState=-1;
		Animation shrink=gui.setScaleAnimation(rl,
			1000,10,1000,10,
			200,0);
		GUI.setOnAnimationListener(shrink,0,
			new SmallAnimationListener(rl,large,small));
	}
	
	/**
	 * Immediate switch to icon mode, without animation; DelaySmall and SmallAnimationListener both
	 * end here.
	 */
	private void swapSmall(LinearLayout rl,FrameLayout large,LinearLayout small){
		isSmallPopup=true;
		popup.setEditable(false);
		popup.setHideNavigationBar(true);
		large.setVisibility(View.GONE);
		small.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp=rl.getLayoutParams();
		// The window becomes a square with sides of gui.hypot(iconSize).
		lp.width=lp.height=gui.hypot(iconSize);
		rl.setLayoutParams(lp);
		// The face image becomes the drag handle and also gets onClick, so tapping it reaches
		// MainClickListener's face case and expands the window again.
		popup.removeMovePopupView();
		popup.setMovePopupView(0,
							   faceView,
							   onClick,
							   onMove,
							   onTouch);
		popup.update();
	}
	/**
	 * Expands at once and animates afterwards; setting iconTouchState to +1 keeps FaceHandler from
	 * drawing while the list is shown.
	 */
	private void swapLargePopup(LinearLayout rl,FrameLayout large,LinearLayout small){
		iconTouchState=+1;
		swapLarge(rl,large,small);
		gui.setScaleAnimation(rl,
			50,1000,50,1000,
			200,0);
		
	}
	private void swapLarge(LinearLayout rl,FrameLayout large,LinearLayout small){
		// Recomputes large from the current orientation, so an expansion after a rotation uses the
		// right slot even though RotateHandler skipped the icon-mode window.
		this.large.set(gui.isVerticalScreen()?largeV:largeH);//布局大小
		isSmallPopup=false;
		popup.setEditable(true);
		small.setVisibility(View.GONE);
		large.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp=rl.getLayoutParams();
		lp.width=gui.wdp(this.large.w);
		lp.height=gui.hdp(this.large.h);
		rl.setLayoutParams(lp);
		popup.removeMovePopupView();
		// In large mode the whole layout is the drag handle, and only onMove is passed, with no
		// click or touch listener.
		popup.setMovePopupView(400,rl,onMove);
		popup.update();
	}

	/**
	 * Teardown order: the script's onClose and RunScript.exit, stopping the face loop, removing
	 * this view from MainService.pops, closing the main, favourites and helper popups, cancelling
	 * the notification, then closing the entry. The null checks let it run for a disabled command,
	 * where faceHand and popup were never set.
	 */
	public void exit(){
        try{
			script.exeFunction("onClose",(Object)null);
			RunScript.exit();
        }catch(Exception exc){
			service.onCatch(exc);
        }
		// Clearing faceView makes any frame message still delivered a no-op.
		faceView=null;
		if(faceHand != null){
            // Removes pending messages with what 1 to 5, which covers every value FaceHandler
            // posts (1, 2 and 3).
            for(int i=1;i < 6;i++){
				faceHand.removeMessages(i);
            }
        }
		MainService.pops.remove(this);
		if(popup != null){popup.dismiss();}
		if(likepopup != null){likepopup.exit();}
		for(StartPopup p:pops){
			if(p.isShowing()){p.dismiss();}
        }
		if(jn != null){jn.cancel();}
		entry.close();
	}
	
	/**
	 * Equality is by entry alone, so a collection that removes by equals matches any view of the
	 * same entry.
	 */
	@Override
	public boolean equals(Object obj){
		return(obj instanceof ServiceView
			&& ((ServiceView)obj).entry.equals(entry));
    }

	public JvZip getZip(){
		return(entry.feisd.zip);
    }
	public Bitmap getIcon(){
		return entry.feisd.图标;
    }

	/**
	 * Drop-down menu anchored at v with favourites, clipboard and exit items; the windows item is
	 * hidden. rl, large and small are passed through so each choice can collapse the main window.
	 */
	public void menu(View v,LinearLayout rl,
					 FrameLayout large,
					 LinearLayout small){
		JvFeisWindow pop=new JvFeisWindow();
		pop.setFocusable(true);
		View view=JsView.from(ctx,R.layout.cmd_main_menu);
		theme.setBackground(view,"menu","win_bg");
		pop.setContentView(view);
		MenuClickListener onclick=new MenuClickListener(pop,rl,large,small);
		TextView likes=view.findViewById(R.id.cmdmainmenu_likes);
		likes.setOnClickListener(onclick);
		theme.setBackground(likes,"menu","text_bg");
		theme.setTextColor(likes,"menu","text_textColor");
		theme.setTextSize(likes,"menu","text_textSize");
		TextView clip=view.findViewById(R.id.cmdmainmenu_clip);
		clip.setOnClickListener(onclick);
		theme.setBackground(clip,"menu","text_bg");
		theme.setTextColor(clip,"menu","text_textColor");
		theme.setTextSize(clip,"menu","text_textSize");
		TextView wins=view.findViewById(R.id.cmdmainmenu_wins);
		wins.setVisibility(View.GONE);
		TextView exit=view.findViewById(R.id.cmdmainmenu_exit);
		exit.setOnClickListener(onclick);
		theme.setBackground(exit,"menu","text_bg");
		theme.setTextColor(exit,"menu","text_textColor");
		theme.setTextSize(exit,"menu","text_textSize");
		gui.setScaleAnimation(view,1000,1000,0,1000,1000,0,
							   300,0);
		pop.setWindowLayoutType(JoPopup.getUsableType());
		pop.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(0xffffff));
		pop.showAsDropDown(v);
	}

    class MenuClickListener implements View.OnClickListener{
		JvFeisWindow pop;
		LinearLayout rl;
		FrameLayout large;
		LinearLayout small;
		MenuClickListener(JvFeisWindow pop,LinearLayout rl,
						  FrameLayout large,
						  LinearLayout small){
			this.pop=pop;
			this.rl=rl;
			this.large=large;
			this.small=small;
        }
		@Override
		public void onClick(View v){
			// Dispatch is by the id of the clicked menu item; each branch dismisses the menu
			// itself.
			switch(v.getId()){
				// Opens the favourites window only if none is open and otherwise shows a notice;
				// either way the menu closes and the main window collapses to its icon.
				case R.id.cmdmainmenu_likes:
					if(likepopup == null){
						likepopup=new LikePopup();
                    }else{
						service.ts("收藏窗口并没有关闭");
                    }
					pop.dismiss();
					swapSmallPopup(rl,large,small);
					break;
				// Same rule for the clipboard window: one ClipPopup at a time, tracked in
				// clipPopup.
				case R.id.cmdmainmenu_clip:
					if(clipPopup == null){
						clipPopup=new ClipPopup(ServiceView.this);
                    }else{
						service.ts("剪贴板已经打开了！");
                    }
					pop.dismiss();
					swapSmallPopup(rl,large,small);
					break;
				case R.id.cmdmainmenu_exit:
					pop.dismiss();
					exit();
					break;
            }
		}
    }

	/**
	 * Ongoing notification showing the entry's icon, name, author, editor and version; its exit
	 * button runs NotificationClickListener. Failures go to service.onCatch, and exit() still
	 * cancels jn if it was created.
	 */
	public void openNotification(){
		try{
			jn=new JvNotification(ctx);
			jn.setSmallIcon(entry.feisd.图标);
			jn.setContentView(R.layout.cmd_notification);
			jn.setLights(0xffffff00,2,500);
			jn.setPriority(3);
			jn.setOngoing(true);
			jn.setImage(R.id.cmdnotification_icon,entry.feisd.图标);
			jn.setText(R.id.cmdnotification_title,entry.feisd.名称);
			jn.setText(R.id.cmdnotification_info,"作者:"+entry.feisd.作者+"  改进:"+entry.feisd.改进+"  版本:"+entry.feisd.版本);
			jn.setOnClickListener(R.id.cmdnotification_exit,new NotificationClickListener());
			jn.show();
        }catch(Exception exc){
			service.onCatch(exc);
        }
    }

    /**
	 * 选择
	 */
	public static void selectItem(ServiceView current,FsonArray datas,JoReturnListener<FsonObject> listener){
		// Shows datas in a searchable list popup sized from current's stored size for the present
		// orientation; tapping a row hands that row's FsonObject to listener after the close
		// animation. Rows are read through the label, name, data and info keys.
		boolean vert=current.gui.isVerticalScreen();
		current.service.popup(
			mode,R.layout.data_list,true,
			current.gui.wdp(vert?current.largeV.w:current.largeH.w),
			current.gui.hdp(vert?current.largeV.h:current.largeH.h),
			"居中",0,0,
			current.new SelectLayoutListener(current,datas,listener));
    }
	/**
	 * Shows one input row per element of datas and returns the filled rows as one string on
	 * confirm. SelectorAdapter and SelectorConfirmAnimationListener read and write scores by row
	 * position, so it carries one value per row of datas.
	 */
	public static void selector(ServiceView current,FsonArray datas,JoReturnListener<String> listener){
		boolean vert=current.gui.isVerticalScreen();
		JvArray<Integer> scores=new JvArray<>(new Integer(datas.length()));
		current.service.popup(
			mode,R.layout.data_list,true,
			current.gui.wdp(vert?current.largeV.w:current.largeH.w),
			current.gui.hdp(vert?current.largeV.h:current.largeH.h),
			"居中",0,0,
			current.new SelectorLayoutListener(current,datas,scores,listener));
    }
	/**
	 * JSON 编辑器，借用 DataList
	 * @param current 当前对象
	 * @param datas 字段内容。
	 * @param listener 回调
	 */
	public static void jsonEdit(ServiceView current,FsonObject datas,final JoReturnListener<String> listener){
		// Shows one input row per key of datas. jso gathers only the keys whose input is
		// non-empty, and on confirm listener receives its string form, or is not called when every
		// input is empty.
		boolean vert=current.gui.isVerticalScreen();
		FsonObject jso=new FsonObject();//输出
		current.service.popup(
			mode,R.layout.data_list,true,
			current.gui.wdp(vert?current.largeV.w:current.largeH.w),
			current.gui.hdp(vert?current.largeV.h:current.largeH.h),
			"居中",0,0,
			current.new JsonLayoutListener(current,datas,jso,listener));
    }

    /**
     * Mirrors each clipboard change into clipText and saves the settings, so the next
     * constructor's fill sees the current history.
     */
    class ClipChangeListener implements JoArray.OnArrayChangeListener<String>{
		@Override
		public void onArrayChanged(JoArray<String> p1){
			entry.feisd.clipText.fill(clipboard);
			entry.feisd.saveSetting();
        }
    }

    /**
     * Saves mx/my on every move; the constructor reads them back when a view for this entry is
     * built again.
     */
    class PopupMoveListener implements MainService.OnPopupMovedListener{
		@Override
		public void onMove(float x,float y){
			entry.feisd.dataSetting.put("mx",x);
			entry.feisd.dataSetting.put("my",y);
			entry.feisd.saveSetting();
        }
    }

	/**
	 * Random idle animation in which message what is the frame index. A what-1 message draws frame
	 * 1 and schedules the next step; frames 2 and 3 schedule a return to the frame in arg1 after a
	 * random delay. The loop keeps posting until exit() removes the messages, and any other what
	 * is drawn without a follow-up.
	 */
	class FaceHandler extends Handler{
		@Override
		public void handleMessage(Message msg){
			double num=Math.random();
			switch(msg.what){
				case 1:
					// Frame 2 when num < 0.08 and frame 3 when 0.08 < num < 0.1, each after 100
					// ms, otherwise frame 1 again after 1000 ms; a num of exactly 0.08 takes the
					// last branch.
					if(num < 0.08){
						sendMessageDelayed(obtainMessage(2,msg.what,0),100);
					}else if(num > 0.08 && num < 0.1){
						sendMessageDelayed(obtainMessage(3,msg.what,0),100);
					}else{
						sendMessageDelayed(obtainMessage(1,msg.what,0),1000);
                    }
					break;
                case 2:
					// Math.random()*220+80 lies in [80, 300) and is cast to int, e.g. 0.5 gives
					// 190 ms; the new message's what is arg1, the frame to return to, and its arg1
					// records this frame.
					sendMessageDelayed(obtainMessage(msg.arg1,msg.what,0),(int)(Math.random() * 220 + 80));
					break;
				case 3:
					// Frame 3 is held longer: 80 ms to just under 400 ms.
					sendMessageDelayed(obtainMessage(msg.arg1,msg.what,0),(int)(Math.random() * 320 + 80));
					break;
			}
			try{
				// Nothing is drawn while faceView is cleared or iconTouchState is non-negative,
				// but the loop keeps scheduling; any failure while drawing ends the whole view
				// through exit().
				if(faceView != null && iconTouchState < 0){
					faceView.setImageBitmap(faceBitmap[msg.what]);
                }
			}catch(Exception exc){
				service.onCatch(exc);
				ServiceView.this.exit();
			}
		}
		
	}

    /**
     * On press it shows frame 4 and pauses FaceHandler's drawing; on release the next loop message
     * redraws. It returns false every time, so the events are never consumed here.
     */
    class FaceTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event){
			if(event.getAction()== MotionEvent.ACTION_DOWN){//状态
				iconTouchState=+1;
				if(faceView != null){
					faceView.setImageBitmap(faceBitmap[4]);
                }
				return(false);
			}
			if(event.getAction()== MotionEvent.ACTION_UP){//状态
				iconTouchState=-1;
				return(false);
			}
			return(false);
        }
    }

    class NotificationClickListener implements JvNotification.OnClickListener{
		@Override
		public void onClick(int which){
			// which is not inspected: any click reported by the notification ends the view.
			try{
				exit();
				jn.collapseStatusBar();
			}catch(Exception exc){
				service.onCatch(exc);
			}
        }
    }

	class MainLayoutListener implements MainService.OnLayoutListener{
		@Override
		public void onLayout(StartPopup sp,LinearLayout rl){
			// Runs once the main popup's layout exists: it themes every view from the "main"
			// section, starts the face loop, wires the zoom, click, search and rotation handlers,
			// and fills the list from entry.cmdList.
			popup=sp;
			try{
				LinearLayout small=rl.findViewById(R.id.cmdmainlayout_icon_layout);
				// Frame 0 of the face bitmaps is the icon layout's background.
				small.setBackgroundDrawable(new BitmapDrawable(faceBitmap[0]));
				faceView=rl.findViewById(R.id.cmdmainlayout_face);
				FrameLayout large=rl.findViewById(R.id.cmdmainlayout_large_layout);
				LinearLayout layout=rl.findViewById(R.id.cmdmainlayout_layout);
				theme.setBackground(layout,"main","win_bg");
				LinearLayout title=rl.findViewById(R.id.cmdmainlayout_title_layout);
				theme.setBackground(title,"main","title_bg");
				TextView exit=rl.findViewById(R.id.cmdmainlayout_exit);
				theme.setTextColor(exit,"main","title_textColor");
				theme.setTextSize(exit,"main","title_textSize");
				TextView titleText=rl.findViewById(R.id.cmdmainlayout_title);
				theme.setTextColor(titleText,"main","title_textColor");
				theme.setTextSize(titleText,"main","title_textSize");
				TextView smallButton=rl.findViewById(R.id.cmdmainlayout_small);
				theme.setTextColor(smallButton,"main","title_textColor");
				theme.setTextSize(smallButton,"main","title_textSize");
				EditText search=rl.findViewById(R.id.cmdmainlayout_search);
				theme.setBackground(search,"main","search_bg");
				theme.setTextColor(search,"main","search_textColor");
				theme.setTextSize(search,"main","search_textSize");
				ListView list=rl.findViewById(R.id.cmdmainlayout_list);
				theme.setBackground(list,"main","list_bg");
				theme.setDividerHeight(list,"main","list_divider");
				ImageView touch=rl.findViewById(R.id.cmdmainlayout_touch);
				touch.setImageBitmap(entry.getImage("CmdListorZoom"));
				touch.setClickable(true);
				// Starts FaceHandler's loop at frame 1; only exit() stops it.
				faceHand.sendEmptyMessage(1);
				zoom=new ZoomListener(rl);//缩放监听
				touch.setOnTouchListener(new ZoomTouchListener());
				onClick=new MainClickListener(rl,large,small);//主点击监听
				smallButton.setOnClickListener(onClick);
				exit.setOnClickListener(onClick);
				// cmds keeps the full list: SearchWatcher always filters from it, so the adapter's
				// contents can shrink and grow back.
				JvArray<FsonObject> cmds=new JvArray<>(entry.cmdList.listObject());//数据
				CmdAdapter adp=new CmdAdapter(cmds,rl,large,small);//适配器
				list.setFastScrollEnabled(true);
				list.setAdapter(adp);
				search.addTextChangedListener(new SearchWatcher(cmds,search,adp));//改变——监听
				gui.addRotateMonitor(new RotateHandler(rl,large,small));
				Handler hand=new Handler();
				// After 200 ms the window collapses to the icon without animation; by then popup,
				// faceView and onClick, which swapSmall uses, have been set above.
				hand.postDelayed(new DelaySmall(rl,large,small),200);//200ms延时收缩
			}catch(Exception exc){
				service.onCatch(exc);
			}
		}
		/**
		 * Shared by the title's menu button, the small button and, in icon mode, the face image;
		 * dispatch is by view id.
		 */
		class MainClickListener implements View.OnClickListener{
			LinearLayout rl;
			FrameLayout large;
			LinearLayout small;
			MainClickListener(LinearLayout rl, FrameLayout large, LinearLayout small){
				this.rl=rl;
				this.large=large;
				this.small=small;
			}
			@Override
			public void onClick(View v){
				switch(v.getId()){
					// The button with id cmdmainlayout_exit opens the menu rather than exiting
					// directly.
					case R.id.cmdmainlayout_exit:
						menu(v,rl,large,small);
						break;
					case R.id.cmdmainlayout_face:
						swapLargePopup(rl,large,small);
						break;
					case R.id.cmdmainlayout_small:
						swapSmallPopup(rl,large,small);
						break;
				}
			}
		}
		/**
		 * Passes the stored size for the current orientation to zoom as the drag base, and
		 * consumes every event.
		 */
		class ZoomTouchListener implements View.OnTouchListener{
			@Override
			public boolean onTouch(View v, MotionEvent event){
				if(gui.isVerticalScreen()){
					zoom.onTouch(event,largeV.w,largeV.h);
                }else{
					zoom.onTouch(event,largeH.w,largeH.h);
                }

				return(true);
			}
		}
		/**
		 * 尺寸缩放——监听
		 */
		class ZoomListener extends JsView.TouchDragZoom{
            private LinearLayout popLayout;
			public ZoomListener(LinearLayout layout){
                popLayout=layout;
			}
			/**
			 * relX and relY are clamped to 100–980 and 160–970 before use; e.g. a drag reporting
			 * (1200, 50) becomes (980, 160). The size is applied and passed to settingSize on
			 * every step, but saveSetting runs only when callbackType is 1.
			 */
			@Override
			public void onSizeChanging(int callbackType, float relX, float relY){
				boolean vert=gui.isVerticalScreen();
				if(relX > 980){
					relX=980;
				}else if(relX < 100){
					relX=100;
				}
				if(relY > 970){
					relY=970;
				}else if(relY < 160){
					relY=160;
				}
				if(relX > 0 && relY > 0){
					updatePopupSize(vert,popLayout,(int)relX,(int)relY);
					entry.feisd.settingSize(vert,(int)relX,(int)relY);
				}
				if(callbackType == 1){
					entry.feisd.saveSetting();
				}
            }
        }
        /**
         * Renders command rows from the 标题, 指令 and 说明 keys; the command and description use the
         * list text size with -2 passed to setTextSize.
         */
        class CmdAdapter extends JvAdapter<FsonObject>{
            private LinearLayout popLayout;
			private FrameLayout largeLayout;
			private LinearLayout iconLayout;

			CmdAdapter(JoArray<FsonObject> items, LinearLayout rl, FrameLayout large, LinearLayout small){
				super(items);
				popLayout = rl;
				largeLayout = large;
				iconLayout = small;
			}

            @Override
            public View onView(JFLinearLayout parent,int pos,FsonObject data){
                View view=JsView.from(ctx,parent,R.layout.main_item);
				LinearLayout layout=view.findViewById(R.id.mainitem_layout);
				theme.setBackground(layout,"main","list_item_bg");
				TextView title=view.findViewById(R.id.mainitem_title);
				title.setText(data.optString("标题"));
				TextView cmd=view.findViewById(R.id.mainitem_cmd);
				cmd.setText(data.optString("指令"));
				TextView info=view.findViewById(R.id.mainitem_info);
				info.setText(data.optString("说明"));
				theme.setTextColor(title,"main","list_item_textColor");
				theme.setTextSize(title,"main","list_item_textSize");
				theme.setTextColor(cmd,"main","list_item_textColor");
				theme.setTextSize(cmd,"main","list_item_textSize",-2);
				theme.setTextColor(info,"main","list_item_textColor");
				theme.setTextSize(info,"main","list_item_textSize",-2);
				view.setOnClickListener(new CmdItemClickListener(popLayout,largeLayout,iconLayout,data));
                return(parent);
            }

			/**
			 * Tapping a row collapses the main window with animation and opens CmdPopup for that
			 * row's object.
			 */
			class CmdItemClickListener implements View.OnClickListener{
				private LinearLayout popLayout;
				private FrameLayout largeLayout;
				private LinearLayout iconLayout;
				private FsonObject item;
				CmdItemClickListener(LinearLayout pop,FrameLayout large,LinearLayout icon,FsonObject data){
					popLayout=pop;
					largeLayout=large;
					iconLayout=icon;
					item=data;
				}
				@Override
				public void onClick(View v){
					swapSmallPopup(popLayout,largeLayout,iconLayout);
					new CmdPopup(ServiceView.this,item,null);//命令——菜单
				}
			}
        }
		/**
		 * Each text change starts a new SearchThread over the full list. The match is a
		 * case-sensitive substring test on 标题, 说明 and 指令, and an empty query matches every row
		 * because indexOf("") is 0.
		 */
		class SearchWatcher extends JoContentWatcher{
			private JvArray items;
			private EditText search;
			private JvAdapter adapter;
			SearchWatcher(JvArray items,EditText search,JvAdapter adapter){
				this.items = items;
				this.search = search;
				this.adapter = adapter;
            }
			@Override
			public void onTextChanged(String p1,String text, int p3, int p4){
				new SearchThread(items,text,search,adapter).start();
            }
			class SearchThread extends Thread{
				private JvArray items;
				private EditText search;
				private JvAdapter adapter;
				private String now;
				SearchThread(JvArray items,String text,final EditText search,final JvAdapter adapter){
					this.items = items;
					this.now = text;
					this.search = search;
					this.adapter = adapter;
                }
				@Override
				public void run(){
					JvArray result=new JvArray();
					for(FsonObject jso:(Iterable<FsonObject>)items){
						if(jso.optString("标题").indexOf(now) != -1
						|| jso.optString("说明").indexOf(now) != -1
						|| jso.optString("指令").indexOf(now) != -1){
							result.push(jso);
                        }
                    }
					// Filtering runs off the UI thread; the adapter update is posted through the
					// search view so it runs on the UI thread.
					search.post(new SearchUpdate(adapter,result));
                }
				class SearchUpdate implements Runnable{
					private JvAdapter adapter;
					private JvArray result;
					SearchUpdate(JvAdapter adapter,JvArray result){
						this.adapter = adapter;
						this.result = result;
                    }
					@Override
					public void run(){
						adapter.update(result);
                    }
                }
            }
        }
		/**
		 * what 0 selects the landscape size and any other value portrait. The window is
		 * re-expanded only when it is currently large; an icon-mode window gets the right size on
		 * its next swapLarge.
		 */
		class RotateHandler extends Handler{
            private LinearLayout popLayout;
			private FrameLayout largeLayout;
			private LinearLayout iconLayout;

			RotateHandler(LinearLayout popLayout,FrameLayout largeLayout,LinearLayout iconLayout){
				this.popLayout=popLayout;
				this.largeLayout=largeLayout;
				this.iconLayout=iconLayout;
			}

            @Override
            public void handleMessage(Message msg){
                large.set(msg.what==0?largeH:largeV);//重设 large
				if(!isSmallPopup){
					swapLargePopup(popLayout,largeLayout,iconLayout);//大窗口
				}
            }
		}
		/**
		 * Deferred collapse posted by onLayout; it calls swapSmall directly, with no animation.
		 */
		class DelaySmall implements Runnable{
			LinearLayout rl;
			FrameLayout large;
			LinearLayout small;
			DelaySmall(LinearLayout rl, FrameLayout large, LinearLayout small){
				this.rl=rl;
				this.large=large;
				this.small=small;
			}
			@Override
			public void run(){
				swapSmall(rl,large,small);
			}
        }
    }

	/**
	 * Completes swapSmallPopup by calling swapSmall once the scale animation ends.
	 */
	class SmallAnimationListener implements GUI.OnAnimationListener{
        private LinearLayout popLayout;
		private FrameLayout largeLayout;
		private LinearLayout iconLayout;
		SmallAnimationListener(LinearLayout popLayout,FrameLayout largeLayout,LinearLayout iconLayout){
            this.popLayout = popLayout;
			this.largeLayout = largeLayout;
			this.iconLayout = iconLayout;
        }
		@Override
		public void onEnd(Animation p1,int p2){
			swapSmall(popLayout,largeLayout,iconLayout);
        }
    }
	/**
	 * Favourites window with its own large and icon modes: size is its own size and isSmall its
	 * mode flag. The constructor only requests the popup; LikeLayoutListener fills the fields and
	 * calls cmdLarge.
	 */
	class LikePopup{
		Size size=new Size(largeV.w,largeV.h);
		StartPopup popup;
		JvAdapter<FsonObject> ad;
		LinearLayout layout;
		LinearLayout layoutLarge;
		ImageView icon,angle;
		FrameLayout iconLayout;
		boolean isSmall=false;
		public LikePopup(){
			size.set(gui.isVerticalScreen()?largeV:largeH);
            popup=service.popup(
				mode,R.layout.cmd_likeor,true,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				"居中",0,0,
				new LikeLayoutListener());
		}
		/**
		 * Also resets the main view's shared large to the current orientation, but sizes this
		 * window from size; the layout becomes the drag handle.
		 */
		public void cmdLarge(){
			large.set(gui.isVerticalScreen()?largeV:largeH);//布局大小
			isSmall=false;
			popup.setEditable(true);
			iconLayout.setVisibility(View.GONE);
			gui.setScaleAnimation(layout,0,1000,0,1000,200,0);
			layoutLarge.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp=layout.getLayoutParams();
			lp.width=gui.wdp(size.w);
			lp.height=gui.hdp(size.h);
			layout.setLayoutParams(lp);
			popup.removeMovePopupView();
			popup.setMovePopupView(layout);
			popup.update();
		}
		/**
		 * Plays the scale animation and leaves the switch to icon mode to
		 * LikeSmallAnimationListener.
		 */
		public void cmdSmall(){
			Animation shrink=gui.setScaleAnimation(layout,
				1000,10,1000,10,
				200,0);
			GUI.setOnAnimationListener(shrink,0,new LikeSmallAnimationListener());
		}
		/**
		 * Clearing likepopup lets the menu's favourites item open a fresh window.
		 */
		public void exit(){
			popup.dismiss();
			likepopup=null;
		}
		class LikeSmallAnimationListener implements GUI.OnAnimationListener{
			@Override
			public void onEnd(Animation p1,int p2){
				// The icon is a square of gui.hypot(iconSize-2) with a badge of
				// gui.hypot(iconSize*0.22); with iconSize 40 these are hypot(38) and hypot(8),
				// since 8.8 truncates to 8. The layout then wraps its content and the icon becomes
				// the drag handle.
				isSmall=true;
				popup.setEditable(false);
				iconLayout.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(gui.hypot(iconSize-2),gui.hypot(iconSize-2));
				iconLayout.setLayoutParams(lp);
				lp=new LinearLayout.LayoutParams(gui.hypot((int)(iconSize * 0.22f)),gui.hypot((int)(iconSize * 0.22f)));
				angle.setLayoutParams(lp);
				layoutLarge.setVisibility(View.GONE);
				ViewGroup.LayoutParams layoutParams=layout.getLayoutParams();
				layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
				layoutParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
				layout.setLayoutParams(layoutParams);
				popup.removeMovePopupView();
				popup.setMovePopupView(icon);
				popup.update();
			}
        }
        class LikeLayoutListener implements MainService.OnLayoutListener{
			@Override
			public void onLayout(StartPopup p,LinearLayout rl){
				// Themes views from the "otherWin" section, fills the list from dataLikes,
				// registers for rotation and expands; any failure closes the window again.
				popup=p;
				layout=rl;
                try{
					iconLayout=rl.findViewById(R.id.cmdlikeor_icon_layout);
					icon=rl.findViewById(R.id.cmdlikeor_icon);
					icon.setImageBitmap(entry.getImage("CmdEditorUnlike"));
					angle=rl.findViewById(R.id.cmdlikeor_angle);
					angle.setImageBitmap(entry.feisd.图标);
					layoutLarge=rl.findViewById(R.id.cmdlikeor_layout);
					theme.setBackground(layoutLarge,"otherWin","win_bg");
					LinearLayout title=rl.findViewById(R.id.cmdlikeor_title_layout);
					theme.setBackground(title,"otherWin","title_bg");
					TextView small=rl.findViewById(R.id.cmdlikeor_small);
					theme.setTextColor(small,"otherWin","title_textColor");
					theme.setTextSize(small,"otherWin","title_textSize");
					TextView exit=rl.findViewById(R.id.cmdlikeor_exit);
					theme.setTextColor(exit,"otherWin","title_textColor");
					theme.setTextSize(exit,"otherWin","title_textSize");
					ListView list=rl.findViewById(R.id.cmdlikeor_list);
					theme.setBackground(list,"otherWin","list_bg");
					theme.setDividerHeight(list,"otherWin","list_divider");
					LikeClickListener onclick=new LikeClickListener();
					small.setOnClickListener(onclick);
					exit.setOnClickListener(onclick);
					icon.setOnClickListener(onclick);
					list.setFastScrollEnabled(true);
					list.setAdapter(ad=new LikeAdapter(entry.feisd.dataLikes.listObject()));//数据
					gui.addRotateMonitor(new LikeRotateHandler());
					cmdLarge();
				}catch(Exception exc){
					service.onCatch(exc);
					exit();
                }
            }
			class LikeClickListener implements View.OnClickListener{

				@Override
				public void onClick(View view){
                    try{
						switch(view.getId()){
							// Re-expanding also reloads dataLikes, so favourites added in the
							// meantime appear.
							case R.id.cmdlikeor_icon:
								cmdLarge();
								ad.update(entry.feisd.dataLikes.listObject());
								break;
							case R.id.cmdlikeor_exit:
								exit();
								break;
							case R.id.cmdlikeor_small:
								cmdSmall();
								break;
                        }
                    }catch(Exception exc){
						service.onCatch(exc);
                    }
                }

            }
			/**
			 * Row: 标题 as the title, the "like" array joined with spaces as the command line, and a
			 * fixed long-press hint.
			 */
			class LikeAdapter extends JvAdapter<FsonObject>{

				@Override
				public View onView(JFLinearLayout layout, int pos, FsonObject data){
					try{
						View view=JsView.from(ctx,layout,R.layout.main_item);
						LinearLayout itemLayout=view.findViewById(R.id.mainitem_layout);
						theme.setBackground(itemLayout,"otherWin","list_item_bg");
						TextView title=view.findViewById(R.id.mainitem_title);
						TextView cmd=view.findViewById(R.id.mainitem_cmd);
						TextView info=view.findViewById(R.id.mainitem_info);
						theme.setTextColor(title,"otherWin","list_item_textColor");
						theme.setTextSize(title,"otherWin","list_item_textSize");
						theme.setTextColor(cmd,"otherWin","list_item_textColor");
						theme.setTextSize(cmd,"otherWin","list_item_textSize",-2);
						theme.setTextColor(info,"otherWin","list_item_textColor");
						theme.setTextSize(info,"otherWin","list_item_textSize",-2);
						title.setText(data.optString("标题"));

						FsonArray like=data.optFsonArray("like");
						cmd.setText(new JvArray<>(like.listString()).join(" "));
						info.setText("长按可删除");
						view.setOnClickListener(new LikeItemClickListener(data));
						view.setOnLongClickListener(new LikeItemLongClickListener(pos));
					}catch(Exception exc){
						service.onCatch(exc);
					}
					return(layout);
				}
				LikeAdapter(Iterable<FsonObject> data){
					super(data);
				}
				/**
				 * pos is the row's position when it was rendered; after a deletion the list is
				 * rebuilt from dataLikes, so positions are renumbered.
				 */
				class LikeItemLongClickListener implements View.OnLongClickListener{
					private int pos;
					LikeItemLongClickListener(int pos){
						this.pos = pos;
                    }
					@Override
					public boolean onLongClick(View view){
						entry.feisd.dataLikes.delete(pos);
						entry.feisd.saveLikes();
						update(entry.feisd.dataLikes.listObject());
						service.ts("已删除！");
						return(true);
                    }
                }
				/**
				 * Tapping collapses the favourites window and opens CmdPopup with the favourite
				 * object.
				 */
				class LikeItemClickListener implements View.OnClickListener{
					private FsonObject item;
					LikeItemClickListener(FsonObject item){
						this.item = item;
                    }
					@Override
					public void onClick(View view){
						cmdSmall();
						new CmdPopup(ServiceView.this,item,null);//命令——菜单
					}
                }
            }
			/**
			 * Updates only this window's size, and re-expands when it is not in icon mode.
			 */
			class LikeRotateHandler extends Handler{

				@Override
				public void handleMessage(Message msg){
					size.set(msg.what==0?largeH:largeV);//重设 large
					if(!isSmall){
						cmdLarge();//大窗口
					}
                }
            }
        }
    }
	/**
	 * 选择——数据
	 */
	class SelectLayoutListener implements MainService.OnLayoutListener{
		/**
		 * Builds the single-choice list for selectItem.
		 */
		private ServiceView serviceView;
		private FsonArray source;
		private JoReturnListener listener;
		SelectLayoutListener(ServiceView serviceView, FsonArray datas, JoReturnListener callback){
			this.serviceView = serviceView;
			source = datas;
			this.listener = callback;
		}
		@Override
		public void onLayout(StartPopup popup, LinearLayout popLayout){
			// The popup is pushed to the owner's pops first, so the owner's exit() can close it
			// even if the setup below fails.
			serviceView.pops.push(popup);
			try{
				LinearLayout layout=popLayout.findViewById(R.id.datalist_layout);
				serviceView.theme.setBackground(layout,"select","win_bg");
				LinearLayout title=popLayout.findViewById(R.id.datalist_title_layout);
				serviceView.theme.setBackground(title,"select","title_bg");
				TextView cancel=popLayout.findViewById(R.id.datalist_cancel);
				serviceView.theme.setTextColor(cancel,"select","title_textColor");
				serviceView.theme.setTextSize(cancel,"select","title_textSize");
				TextView titleText=popLayout.findViewById(R.id.datalist_title);
				serviceView.theme.setTextColor(titleText,"select","title_textColor");
				serviceView.theme.setTextSize(titleText,"select","title_textSize");
				ListView list=popLayout.findViewById(R.id.datalist_list);
				serviceView.theme.setBackground(list,"select","list_bg");
				serviceView.theme.setDividerHeight(list,"select","list_divider");
				EditText search=popLayout.findViewById(R.id.datalist_search);
				serviceView.theme.setBackground(search,"select","search_bg");
				serviceView.theme.setTextColor(search,"select","search_textColor");
				serviceView.theme.setTextSize(search,"select","search_textSize");

				// items is the full source; SelectSearchWatcher filters against it.
				JvArray<FsonObject> items=new JvArray<>(source.listObject());//数据
				SelectAdapter adp=new SelectAdapter(items,serviceView,popLayout,listener,popup);
				list.setFastScrollEnabled(true);
				list.setAdapter(adp);
				search.addTextChangedListener(new SelectSearchWatcher(items,search,adp));//改变——监听
				serviceView.gui.addRotateMonitor(new SelectRotateHandler(popup,serviceView));
				cancel.setOnClickListener(new SelectCancelListener(serviceView,popLayout,popup));
				popup.setMovePopupView(popLayout);//移动窗口
				serviceView.gui.setScaleAnimation(popLayout,0,1000,300,0);//动画
			
			}catch(Exception exc){
				serviceView.service.onCatch(exc);
			}
		}
		class SelectAdapter extends JvAdapter<FsonObject>{
			private ServiceView serviceView;
			private LinearLayout popLayout;
			private JoReturnListener listener;
			private StartPopup popup;
			SelectAdapter(
				JoArray<FsonObject> p,
				ServiceView sv,
				LinearLayout pl,
				JoReturnListener cb,
				StartPopup sp){
				super(p);
				this.serviceView = sv;
				this.popLayout = pl;
				this.listener = cb;
				this.popup = sp;
			}
			@Override
			public View onView(JFLinearLayout layout, int pos, FsonObject item){
				// Rows are themed from the "select" section and show label, name with data, and
				// info.
				View view=JsView.from(serviceView.ctx,layout,R.layout.main_item);
				LinearLayout itemLayout=view.findViewById(R.id.mainitem_layout);
				serviceView.theme.setBackground(itemLayout,"select","list_item_bg");
				TextView label=view.findViewById(R.id.mainitem_title);
				TextView name=view.findViewById(R.id.mainitem_cmd);
				TextView info=view.findViewById(R.id.mainitem_info);
				serviceView.theme.setTextColor(label,"select","list_item_textColor");
				serviceView.theme.setTextSize(label,"select","list_item_textSize");
				serviceView.theme.setTextColor(name,"select","list_item_textColor");
				serviceView.theme.setTextSize(name,"select","list_item_textSize",-2);
				serviceView.theme.setTextColor(info,"select","list_item_textColor");
				serviceView.theme.setTextSize(info,"select","list_item_textSize",-2);
				label.setText(item.optString("label"));
				// data -1 marks an absent number: name "a" with data 3 shows "a  3", and without
				// data "a  ".
				int data=item.optInt("data",-1);
				name.setText(item.optString("name") + "  " + (data == -1?"":new Integer(data)));
				info.setText(item.optString("info"));
				view.setOnClickListener(new SelectItemClickListener(serviceView,popLayout,listener,item,popup));
				return(layout);
			}
			class SelectItemClickListener implements View.OnClickListener{
				private ServiceView serviceView;
				private LinearLayout popLayout;
				private JoReturnListener listener;
				private FsonObject item;
				private StartPopup popup;
				SelectItemClickListener(ServiceView sv,LinearLayout pl,JoReturnListener cb,FsonObject i,StartPopup sp){
					this.serviceView = sv;
					this.popLayout = pl;
					this.listener = cb;
					this.item = i;
					this.popup = sp;
                }
				@Override
				public void onClick(View p1){
					// Closing waits for the end of the scale animation.
					Animation scale=serviceView.gui.setScaleAnimation(popLayout,
						1000,0,200,0);
					GUI.setOnAnimationListener(scale,0,
						new SelectItemAnimationListener(listener,item,popup,serviceView));
				}
				class SelectItemAnimationListener implements GUI.OnAnimationListener{
					private JoReturnListener listener;
					private FsonObject item;
					private StartPopup popup;
					private ServiceView serviceView;
					SelectItemAnimationListener(JoReturnListener cb,FsonObject dat,StartPopup sp,ServiceView sv){
						this.listener = cb;
						this.item = dat;
						this.popup = sp;
						this.serviceView = sv;
                    }
					@Override
					public void onEnd(Animation p1,int p2){
						// The chosen item is delivered before the popup is dismissed and removed
						// from pops.
						listener.onReturn(new FsonObject[]{item});
						popup.dismiss();
						serviceView.pops.remove(popup);
					}
                }
            }
        }
		/**
		 * Resizes the popup to the owner's stored size for the new orientation; what 0 is
		 * landscape.
		 */
		class SelectRotateHandler extends Handler{
			private StartPopup popup;
			private ServiceView serviceView;
			SelectRotateHandler(StartPopup sp,ServiceView sv){
				popup=sp;
				serviceView=sv;
            }
			@Override
			public void handleMessage(Message p1){
				popup.update(gui.wdp(p1.what==0?serviceView.largeH.w:serviceView.largeV.w),
					gui.hdp(p1.what==0?serviceView.largeH.h:serviceView.largeV.h));
            }
        }
		/**
		 * Closes without calling the listener, so a cancelled choice produces no callback.
		 */
		class SelectCancelListener implements View.OnClickListener{
			private ServiceView serviceView;
			private LinearLayout popLayout;
			private StartPopup popup;
			SelectCancelListener(ServiceView sv,LinearLayout pl,StartPopup sp){
				this.serviceView = sv;
				this.popLayout = pl;
				this.popup = sp;
			}
			@Override
			public void onClick(View v){
				Animation scale=serviceView.gui.setScaleAnimation(popLayout,
					1000,0,200,0);
				GUI.setOnAnimationListener(scale,0,
					new SelectCancelAnimationListener(popup,serviceView));
			}
			class SelectCancelAnimationListener implements GUI.OnAnimationListener{
				private StartPopup popup;
				private ServiceView serviceView;
				SelectCancelAnimationListener(StartPopup sp,ServiceView sv){
					this.popup = sp;
					this.serviceView = sv;
                }
				@Override
				public void onEnd(Animation p1,int p2){
					popup.dismiss();
					serviceView.pops.remove(popup);
				}
            }
        }
		/**
		 * Same scheme as SearchWatcher, matching on label, name and info.
		 */
		class SelectSearchWatcher extends JoContentWatcher{
			private JvArray items;
			private EditText search;
			private JvAdapter adapter;
			SelectSearchWatcher(JvArray items,EditText search,JvAdapter adapter){
				this.items = items;
				this.search = search;
				this.adapter = adapter;
            }
			@Override
			public void onTextChanged(String p1,String text, int p3, int p4){
				new SelectSearchThread(items,text,search,adapter).start();
            }
			class SelectSearchThread extends Thread{
				private JvArray items;
				private EditText search;
				private JvAdapter adapter;
				private String now;
				SelectSearchThread(JvArray items,String text,final EditText search,final JvAdapter adapter){
					this.items = items;
					this.now = text;
					this.search = search;
					this.adapter = adapter;
                }
				@Override
				public void run(){
					JvArray result=new JvArray();
					for(FsonObject jso:(Iterable<FsonObject>)items){
						if(jso.optString("label").indexOf(now) != -1
						|| jso.optString("name").indexOf(now) != -1
						|| jso.optString("info").indexOf(now) != -1){
							result.push(jso);
                        }
                    }
					search.post(new SelectSearchUpdate(adapter,result));
                }
				class SelectSearchUpdate implements Runnable{
					private JvAdapter adapter;
					private JvArray result;
					SelectSearchUpdate(JvAdapter adapter,JvArray result){
						this.adapter = adapter;
						this.result = result;
                    }
					@Override
					public void run(){
						adapter.update(result);
                    }
                }
            }
        }
    }
	/**
	 * 列表选择——数据
	 */
	class SelectorLayoutListener implements MainService.OnLayoutListener{
		/**
		 * Builds the multi-field form: one selector_item row per source object, with the title's
		 * button relabelled 确认 and the search box hidden. items is the array of per-row values
		 * shared with the adapter and the confirm listener.
		 */
		private ServiceView serviceView;
		private FsonArray source;
		private JvArray items;
		private JoReturnListener listener;
		SelectorLayoutListener(ServiceView sv,FsonArray dat,JvArray items,JoReturnListener cb){
			this.serviceView = sv;
			this.source = dat;
			this.items = items;
			this.listener = cb;
        }
		@Override
		public void onLayout(StartPopup pop,LinearLayout popLayout){
			// Registered in pops like the other helpers, so the owner's exit() closes it.
			serviceView.pops.push(pop);
			try{
				LinearLayout layout=popLayout.findViewById(R.id.datalist_layout);
				serviceView.theme.setBackground(layout,"select","win_bg");
				LinearLayout title=popLayout.findViewById(R.id.datalist_title_layout);
				serviceView.theme.setBackground(title,"select","title_bg");
				TextView cancel=popLayout.findViewById(R.id.datalist_cancel);
				serviceView.theme.setTextColor(cancel,"select","title_textColor");
				serviceView.theme.setTextSize(cancel,"select","title_textSize");
				TextView titleText=popLayout.findViewById(R.id.datalist_title);
				serviceView.theme.setTextColor(titleText,"select","title_textColor");
				serviceView.theme.setTextSize(titleText,"select","title_textSize");
				ListView list=popLayout.findViewById(R.id.datalist_list);
				serviceView.theme.setBackground(list,"select","list_bg");
				serviceView.theme.setDividerHeight(list,"select","list_divider");
				EditText search=popLayout.findViewById(R.id.datalist_search);
				cancel.setText("确认");
				// Values live in items rather than in the rows, so a recreated row can restore
				// what was typed.
				SelectorAdapter adp=new SelectorAdapter(
					source.listObject(),source,serviceView,items);
				list.setAdapter(adp);
				search.setVisibility(View.GONE);
				serviceView.gui.addRotateMonitor(new SelectorRotateHandler(pop,serviceView));
				cancel.setOnClickListener(new SelectorConfirmListener(serviceView,popLayout,items,listener,pop));
				pop.setMovePopupView(popLayout);//移动窗口
				serviceView.gui.setScaleAnimation(popLayout,0,1000,300,0);//动画
			
			}catch(Exception exc){
				serviceView.service.onCatch(exc);
			}
		}
		class SelectorAdapter extends JvAdapter<FsonObject>{
			private ServiceView serviceView;
			private FsonArray source;
			private JvArray items;
			SelectorAdapter(Iterable<FsonObject> p1,FsonArray dat,ServiceView sv,JvArray items){
				super(p1);
				this.source = dat;
				this.serviceView = sv;
				this.items = items;
			}
			@Override
			public View onView(JFLinearLayout layout,final int pos,FsonObject item){
				try{
					View view=JsView.from(serviceView.ctx,layout,R.layout.selector_item);
					TextView label=view.findViewById(R.id.selectoritem_title);
					TextView info=view.findViewById(R.id.selectoritem_info);
					TextView sid=view.findViewById(R.id.selectoritem_id);
					EditText input=view.findViewById(R.id.selectoritem_input);
					TextView select=view.findViewById(R.id.selectoritem_select);
					LinearLayout scores=view.findViewById(R.id.selectoritem_scores_layout);
					EditText tag=view.findViewById(R.id.selectoritem_name);
					EditText num=view.findViewById(R.id.selectoritem_num);
					TextView add=view.findViewById(R.id.selectoritem_add);
					info.setText(item.optString("info"));
					label.setText(item.optString("label"));
					sid.setText(item.optString("name"));
					// items holds name+text for filled rows; removing the name prefix restores
					// only the typed part, e.g. name "-t" with stored "-t5" shows "5". A null slot
					// leaves the input empty.
					String text=(String)items.get(pos);
					String name=item.optString("name");
					if(text != null){
						input.setText(text.substring(name.length()));
                    }
					// The watcher is attached after the text is restored, so the restore does not
					// write back into items.
					input.addTextChangedListener(new SelectorInputWatcher(items,pos,item));
					// The word's type decides the helper: for type 0 the select button is hidden,
					// and key scores shows the scores editor while key num makes the input
					// numeric. Types 1 and 5 get a picker, and other types attach no listener.
					CmdParser.Word word=CmdParser.getWord(item.optString("type"));
					switch(word.type){
						case 0:
							select.setVisibility(View.GONE);
							switch(word.key){
								case "scores":
									scores.setVisibility(View.VISIBLE);
									add.setOnClickListener(new ScoresAddListener(input,tag,num,serviceView));
									break;
								case "num":
									input.setInputType(InputType.TYPE_CLASS_NUMBER);
									break;
                            }
							break;
						case 1:
							select.setOnClickListener(new SelectorListPickListener(word,serviceView,input));
							break;
						case 5:
							select.setOnClickListener(new SelectorPickListener(serviceView,word,input));
							break;
                    }
				}catch(Exception exc){
					serviceView.service.onCatch(exc);
				}
				return(layout);
			}
			class SelectorListPickListener implements View.OnClickListener{
				private CmdParser.Word word;
				private ServiceView serviceView;
				private EditText input;
				SelectorListPickListener(CmdParser.Word word,ServiceView sv,EditText input){
					this.word = word;
					this.serviceView = sv;
					this.input = input;
                }
				@Override
				public void onClick(View p1){
					// Concatenates the entry's data lists named by word's values, using each name
					// without its first character as the key; names without a list are skipped.
					// The chosen row's name is written to input, which fires SelectorInputWatcher
					// and so updates items.
					FsonArray mix=new FsonArray();
					String[] listNames=word.getValue();
					for(int i=0;i < listNames.length;i++){
						String list=listNames[i];
						FsonArray getlist=serviceView.entry.datas.get(list.substring(1));
						if(getlist != null){
							mix.putAll(getlist);
						}
					}
					selectItem(serviceView,mix,new SelectorListPickReturn(input));
                }
				class SelectorListPickReturn implements JoReturnListener<FsonObject>{
					private EditText input;
					SelectorListPickReturn(EditText input){
						this.input = input;
                    }
					@Override
                    public void onReturn(FsonObject... fojs){
                        FsonObject jo=fojs[0];
						String name=jo.optString("name");
						input.setText(name);
                    }
                }
            }
			class SelectorPickListener implements View.OnClickListener{
				private ServiceView serviceView;
				private CmdParser.Word word;
				private EditText input;
				SelectorPickListener(ServiceView sv,CmdParser.Word word,EditText input){
					this.serviceView = sv;
					this.word = word;
					this.input = input;
                }
				@Override
				public void onClick(View p1){
					// The choices come from word's own map; errors from getMap or the popup go to
					// onCatch.
					try{
						ServiceView.selectItem(serviceView,word.getMap(),new SelectorPickReturn(input));
					}catch(Exception exc){
						serviceView.service.onCatch(exc);
                    }
                }
				class SelectorPickReturn implements JoReturnListener<FsonObject>{
					private EditText input;
					SelectorPickReturn(EditText input){
						this.input = input;
                    }
					@Override
					public void onReturn(FsonObject... fojs){
						FsonObject jo=fojs[0];
						input.setText(jo.optString("name"));
                    }
                }
            }
			class SelectorInputWatcher extends JoContentWatcher{
				private JvArray items;
				private int pos;
				private FsonObject item;
				SelectorInputWatcher(JvArray items,int pos,FsonObject item){
					this.items = items;
					this.pos = pos;
					this.item = item;
                }
				@Override
				public void onTextChanged(String p1,String text, int p3, int p4){
					// Empty text sets the slot to null, so confirm skips the row; otherwise it
					// stores name+text, e.g. "-t" and "3" give "-t3".
					if(text.isEmpty()){
						items.set(pos,null);
					}else{
						items.set(pos,item.optString("name") + text);
                    }
                }
            }
			class ScoresAddListener implements View.OnClickListener{
				private ServiceView serviceView;
				private EditText input,tag,num;
				ScoresAddListener(EditText input,EditText tag,EditText num,ServiceView sv){
					this.input = input;
					this.tag = tag;
					this.num = num;
					this.serviceView = sv;
                }
				@Override
				public void onClick(View p1){
					// Builds a brace list of name=value pairs: an empty input becomes "{a=1}", and
					// "{a=1}" plus b and 2 becomes "{a=1,b=2}" by cutting at the first "}". A
					// non-empty input without "}" is left unchanged and the tag and number fields
					// keep their text.
					String old=input.getText().toString();
					String name=tag.getText().toString();
					String value=num.getText().toString();
					if(name.isEmpty() || value.isEmpty()){
						serviceView.service.ts("请先输入完整内容");
						return;
                    }
					if(!old.isEmpty()){
						int end=old.indexOf("}");
						if(end < 0){return;}
						String text=old.substring(0,end);
						serviceView.service.ts(text);
						old = text + "," + name + "=" + value + "}";
						input.setText(old);
					}else{
						old = "{" + name + "=" + value + "}";
						input.append(old);
                    }
					tag.setText("");
					num.setText("");
                }
            }
        }
		/**
		 * Resizes the form popup on rotation, in the same way as SelectRotateHandler.
		 */
		class SelectorRotateHandler extends Handler{
			private StartPopup popup;
			private ServiceView serviceView;
			SelectorRotateHandler(StartPopup sp,ServiceView sv){
				popup=sp;
				serviceView=sv;
            }
			@Override
			public void handleMessage(Message p1){
				popup.update(gui.wdp(p1.what==0?serviceView.largeH.w:serviceView.largeV.w),
					gui.hdp(p1.what==0?serviceView.largeH.h:serviceView.largeV.h));
            }
        }
		/**
		 * The relabelled title button confirms; the result is built once the scale animation ends.
		 */
		class SelectorConfirmListener implements View.OnClickListener{
			private ServiceView serviceView;
			private LinearLayout popLayout;
			private JvArray items;
			private JoReturnListener listener;
			private StartPopup popup;
			SelectorConfirmListener(ServiceView sv,LinearLayout pl,JvArray items,JoReturnListener cb,StartPopup sp){
				this.serviceView = sv;
				this.popLayout = pl;
				this.items = items;
				this.listener = cb;
				this.popup = sp;
            }
			@Override
			public void onClick(View p1){
				Animation scale=serviceView.gui.setScaleAnimation(popLayout,
					1000,0,200,0);
				GUI.setOnAnimationListener(scale,0,
					new SelectorConfirmAnimationListener(items,listener,popup,serviceView));
			}
			class SelectorConfirmAnimationListener implements GUI.OnAnimationListener{
				private JvArray items;
				private JoReturnListener listener;
				private StartPopup popup;
				private ServiceView serviceView;
				SelectorConfirmAnimationListener(JvArray items, JoReturnListener listener, StartPopup popup, ServiceView serviceView){
					this.items = items;
					this.listener = listener;
					this.popup = popup;
					this.serviceView = serviceView;
                }
				@Override
				public void onEnd(Animation p1,int p2){
					// Null slots are dropped: with none left the listener gets "", otherwise the
					// toString form of the remaining values. The popup closes after the callback.
					JvArray list=new JvArray();
					for(String str:(Iterable<String>)items){
						if(str == null){continue;}
						list.push(str);
                    }
					listener.onReturn(new String[]{list.length > 0? list.toString(): ""});
					popup.dismiss();
					serviceView.pops.remove(popup);
				}
            }
        }
    }
	/**
	 * 编辑 JSON
	 *
	 */
	class JsonLayoutListener implements MainService.OnLayoutListener{
		/**
		 * Builds the JSON editor: one row per key of source, showing the key and its current
		 * value, with edits collected in out; source itself is not changed here.
		 */
		FsonObject source;
		FsonObject out;
		JoReturnListener listener;
		ServiceView serviceView;
		JsonLayoutListener(ServiceView sv,FsonObject src,FsonObject out,JoReturnListener cb){
			this.serviceView = sv;
			this.source=src;
			this.out = out;
			this.listener = cb;
        }
		@Override
		public void onLayout(StartPopup pop,LinearLayout popLayout){
			// Registered in pops so the owner's exit() closes it.
			serviceView.pops.push(pop);
			try{
				LinearLayout layout=popLayout.findViewById(R.id.datalist_layout);
				serviceView.theme.setBackground(layout,"select","win_bg");
				LinearLayout title=popLayout.findViewById(R.id.datalist_title_layout);
				serviceView.theme.setBackground(title,"select","title_bg");
				TextView cancel=popLayout.findViewById(R.id.datalist_cancel);
				serviceView.theme.setTextColor(cancel,"select","title_textColor");
				serviceView.theme.setTextSize(cancel,"select","title_textSize");
				TextView titleText=popLayout.findViewById(R.id.datalist_title);
				serviceView.theme.setTextColor(titleText,"select","title_textColor");
				serviceView.theme.setTextSize(titleText,"select","title_textSize");
				ListView list=popLayout.findViewById(R.id.datalist_list);
				serviceView.theme.setBackground(list,"select","list_bg");
				serviceView.theme.setDividerHeight(list,"select","list_divider");
				EditText search=popLayout.findViewById(R.id.datalist_search);
				cancel.setText("确认");
				JsonAdapter adp=new JsonAdapter(source.entrySet(),source,serviceView,out);
				list.setFastScrollEnabled(true);
				list.setAdapter(adp);
				search.setVisibility(View.GONE);
				serviceView.gui.addRotateMonitor(new JsonRotateHandler(pop,serviceView));
				cancel.setOnClickListener(new JsonConfirmListener(serviceView,popLayout,out,listener,pop));
				pop.setMovePopupView(popLayout);//移动窗口
				serviceView.gui.setScaleAnimation(popLayout,0,1000,300,0);//动画
			
			}catch(Exception exc){
				serviceView.service.onCatch(exc);
			}
		}
		class JsonAdapter extends JvAdapter<Map.Entry<String, Object>>{
			private FsonObject source;
			private ServiceView serviceView;
			private FsonObject out;
			JsonAdapter(Collection<Map.Entry<String, Object>> p1,FsonObject dat,ServiceView sv,FsonObject jso){
				super(p1);
				this.source = dat;
				this.serviceView = sv;
				this.out = jso;
			}
			@Override
			public View onView(JFLinearLayout layout,final int pos,Map.Entry<String, Object> item){
				// The value's string form is the label and also what CmdParser parses to choose a
				// picker: type 1 merges named lists, type 5 uses the word's map, and any other
				// type hides the select button.
				try{
					View view=JsView.from(serviceView.ctx,layout,R.layout.selector_item);
					TextView label=view.findViewById(R.id.selectoritem_title);
					TextView info=view.findViewById(R.id.selectoritem_info);
					TextView sid=view.findViewById(R.id.selectoritem_id);
					EditText input=view.findViewById(R.id.selectoritem_input);
					TextView select=view.findViewById(R.id.selectoritem_select);
					info.setVisibility(View.GONE);
					label.setText(item.getValue().toString());
					sid.setText(item.getKey());
					// Typing writes to out under the row's key.
					input.addTextChangedListener(new JsonValueWatcher(out,item));
					CmdParser.Word word=CmdParser.getWord(item.getValue().toString());
					switch(word.type){
						case 1:
							select.setOnClickListener(new JsonListPickListener(word,serviceView,input));
							break;
						case 5:
							select.setOnClickListener(new JsonPickListener(serviceView,word,input));
							break;
						case 0:
						default:
							select.setVisibility(View.GONE);
							break;
                    }
				}catch(Exception exc){
					serviceView.service.onCatch(exc);
				}
				return(layout);
			}
			/**
			 * Same list-merging picker as SelectorListPickListener; the chosen name goes into
			 * input and from there into out through JsonValueWatcher.
			 */
			class JsonListPickListener implements View.OnClickListener{
				private CmdParser.Word word;
				private ServiceView serviceView;
				private EditText input;
				JsonListPickListener(CmdParser.Word word,ServiceView sv,EditText input){
					this.word = word;
					this.serviceView = sv;
					this.input = input;
                }
				@Override
				public void onClick(View p1){
					FsonArray mix=new FsonArray();
					String[] listNames=word.getValue();
					for(int i=0;i < listNames.length;i++){
						String list=listNames[i];
						FsonArray getlist=serviceView.entry.datas.get(list.substring(1));
						if(getlist != null){
							mix.putAll(getlist);
						}
					}
					selectItem(serviceView,mix,new JsonListPickReturn(input));
                }
				class JsonListPickReturn implements JoReturnListener<FsonObject>{
					private EditText input;
					JsonListPickReturn(EditText input){
						this.input = input;
                    }
					@Override
                    public void onReturn(FsonObject... fojs){
                        FsonObject jo=fojs[0];
						String name=jo.optString("name");
						input.setText(name);
                    }
                }
            }
			/**
			 * Picker over word's own map; errors go to onCatch.
			 */
			class JsonPickListener implements View.OnClickListener{
				private ServiceView serviceView;
				private CmdParser.Word word;
				private EditText input;
				JsonPickListener(ServiceView sv,CmdParser.Word word,EditText input){
					this.serviceView = sv;
					this.word = word;
					this.input = input;
                }
				@Override
				public void onClick(View p1){
					try{
						ServiceView.selectItem(serviceView,word.getMap(),new JsonPickReturn(input));
					}catch(Exception exc){
						serviceView.service.onCatch(exc);
                    }
                }
				class JsonPickReturn implements JoReturnListener<FsonObject>{
					private EditText input;
					JsonPickReturn(EditText input){
						this.input = input;
                    }
					@Override
					public void onReturn(FsonObject... fojs){
						FsonObject jo=fojs[0];
						input.setText(jo.optString("name"));
                    }
                }
            }
			class JsonValueWatcher extends JoContentWatcher{
				FsonObject out;
				Map.Entry mapEntry;
				JsonValueWatcher(FsonObject out,Map.Entry entry){
					this.out = out;
					this.mapEntry = entry;
                }
				@Override
				public void onTextChanged(String p1,String text, int p3, int p4){
					// Clearing a field removes its key from out, so only filled fields are
					// returned.
					if(text.isEmpty()){
						out.remove((String)mapEntry.getKey());
					}else{
						out.put((String)mapEntry.getKey(),text);
					}
                }
            }
        }
		/**
		 * Resizes the editor popup on rotation from the owner's stored size; what 0 is landscape.
		 */
		class JsonRotateHandler extends Handler{
			private StartPopup popup;
			private ServiceView serviceView;
			JsonRotateHandler(StartPopup sp,ServiceView sv){
				popup=sp;
				serviceView=sv;
            }
			@Override
			public void handleMessage(Message p1){
				popup.update(gui.wdp(p1.what==0?serviceView.largeH.w:serviceView.largeV.w),
					gui.hdp(p1.what==0?serviceView.largeH.h:serviceView.largeV.h));
            }
        }
		/**
		 * The relabelled title button confirms; the result is sent once the scale animation ends.
		 */
		class JsonConfirmListener implements View.OnClickListener{
			private ServiceView serviceView;
			private LinearLayout popLayout;
			private FsonObject out;
			private JoReturnListener listener;
			private StartPopup popup;
			JsonConfirmListener(ServiceView sv,LinearLayout pl,FsonObject jso,JoReturnListener cb,StartPopup sp){
				this.serviceView = sv;
				this.popLayout = pl;
				this.out = jso;
				this.listener = cb;
				this.popup = sp;
            }
			@Override
			public void onClick(View p1){
				Animation scale=serviceView.gui.setScaleAnimation(popLayout,
					1000,0,200,0);
				GUI.setOnAnimationListener(scale,0,
					new JsonConfirmAnimationListener(out,listener,popup,serviceView));
			}
			class JsonConfirmAnimationListener implements GUI.OnAnimationListener{
				private FsonObject out;
				private JoReturnListener listener;
				private StartPopup popup;
				private ServiceView serviceView;
				JsonConfirmAnimationListener(FsonObject out, JoReturnListener listener, StartPopup popup, ServiceView serviceView){
					this.out = out;
					this.listener = listener;
					this.popup = popup;
					this.serviceView = serviceView;
                }
				@Override
				public void onEnd(Animation p1,int p2){
					// The listener is called only when at least one field was filled; either way
					// the popup closes and leaves pops.
					if(!out.isEmpty()){
						listener.onReturn(new String[]{out.toString()});
                    }
					popup.dismiss();
					serviceView.pops.remove(popup);
				}
            }
        }
    }
}
