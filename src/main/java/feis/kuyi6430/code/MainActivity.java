/*
 * Loads a set of JSON asset tables into static lists for other classes to use, then reads or
 * creates a JSON settings file. It decides whether to start the FW service at once or first ask
 * the user to pick a safe mode, and checks for a newer version both locally and by fetching a web
 * page. Its buttons open popups for importing zipped worlds, for listing, packing, cloning,
 * deleting and re-covering world folders, and for editing a game options text file. Zip work runs
 * on worker threads that post progress back to views. Picker and editor results come back through
 * onActivityResult, matched by the request-code fields, and the cover flow shares state through
 * 缓存封面 and 图像返回.
 */
package feis.kuyi6430.code;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import feis.kuyi6430.en.action.JATools;
import feis.kuyi6430.en.files.JsFile;
import feis.kuyi6430.en.files.JsPath;
import feis.kuyi6430.en.files.zip.JsZip;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.win.JvFileManage;
import feis.kuyi6430.en.grap.draw.JsBitmap;
import feis.kuyi6430.en.grap.draw.JsDraw;
import feis.kuyi6430.en.grap.draw.JvPostDraw;
import feis.kuyi6430.en.grap.fast.JFEditText;
import feis.kuyi6430.en.grap.fast.JFImageView;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.JaPopup;
import feis.kuyi6430.en.grap.view.JvAdapter;
import feis.kuyi6430.en.math.JvString;
import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.callback.JoDialogListener;
import feis.kuyi6430.en.callback.JoReturnListener;
import feis.kuyi6430.en.net.JsWeb;
import feis.kuyi6430.zh.活动.权限工具;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

import org.json.JSONObject;

/**
 * Launcher activity. Most state is static, so it is replaced on every onCreate and can be read by
 * other classes in the package.
 */
public class MainActivity extends Activity {

	public static int 应用id = 6430500;
	/**
	 * Set to true in onCreate when the stored version file is missing or differs from the running
	 * app version. It is never reset in this class.
	 */
	public static boolean isUpdate = false;
	/**
	 * Recreated in each onCreate before setupShortcuts runs, because that static method reports
	 * its errors through it.
	 */
	static GUI gui;
	static MainService mainService;
	Context ctx;
	Activity act;
	/**
	 * Path of setting.ini under the package data directory. It is set in onCreate and reused
	 * whenever the settings dialog writes the file back.
	 */
	static String settingPath;
	/**
	 * In-memory settings shared with the rest of the app. It is either freshly built with defaults
	 * or parsed from setting.ini and then patched.
	 */
	static JSONObject settings;
	
	// 静态资源集合
	static ArrayList<Item.物品> MC项目;
	/**
	 * Each list is assigned in order inside one try block. If one parse throws, every list after
	 * it keeps its old static value, or null on a first launch.
	 */
	static ArrayList<Item.指令> 指令;
	static ArrayList<Item.数据> 遗迹;
	static ArrayList<Item.数据> 附魔;
	static ArrayList<Item.数据> 效果;
	static ArrayList<Item.数据> 粒子;
	static ArrayList<Item.物品> 项目;
	static ArrayList<Item.物品> 方块;
	static ArrayList<Item.数据> 声音;
	static ArrayList<Item.数据> 实体;
	static ArrayList<Item.数据> 玩家;
	static ArrayList<Item.数据> 规则;
	static ArrayList<Item.数据> 选择;
	static ArrayList<Item.数据> 天气;
	static ArrayList<Item.数据> 记分符;
	static ArrayList<Item.数据> 字符图标;
	static ArrayList<Item.数据> 填充模式;
	
	/**
	 * Request codes that onActivityResult compares against. They must stay distinct, or one result
	 * would be routed to the wrong branch.
	 */
	private int 存档code = 6430557;
	private int 图像code = 6430558;
	private int 编图code = 6430559;
	private int 权限code = 6430560;
	/**
	 * Callback installed by 存档封面. onActivityResult calls it with the bitmap decoded from the image
	 * editor's cache file.
	 */
	private JoReturnListener<Bitmap> 图像返回;
	
	TextView tv1;
	/**
	 * Holds the most recent edited cover image. 存档封面 resets it to null, and
	 * CoverConfirmClickListener refuses to confirm while it is still null.
	 */
	Bitmap 缓存封面;
	/**
	 * Launcher badge counter. It goes up for each pending notice (missing overlay permission,
	 * available update) and down when one is resolved, and its value is pushed to MsgPoint.
	 */
	int msgNumber = 0;
	
	/**
	 * On API 26 and above, registers one dynamic shortcut whose intent carries msg=open. onCreate
	 * sees that extra, does its startup work and then finishes, so the shortcut does not leave
	 * this screen open.
	 */
	private static void setupShortcuts(Context context) {
	    ShortcutManager shortcutManager = null;
	    // Below API 26 the ShortcutManager class does not exist, so nothing is registered.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        try {
	    		shortcutManager =
	                context.getSystemService(ShortcutManager.class);
	                // 创建打开悬浮窗的Intent
	                List<ShortcutInfo> shortcuts = new ArrayList<>();
	                Intent shortcut01Intent = new Intent(context, MainActivity.class);
	                shortcut01Intent.setAction(Intent.ACTION_VIEW);
	                shortcut01Intent.putExtra("msg", "open");
	                shortcuts.add(
	                    new ShortcutInfo.Builder(context, "id001")
	                        .setShortLabel("悬浮窗")
	                        .setLongLabel("打开悬浮窗")
	                        .setIcon(Icon.createWithResource(context, R.drawable.icon))
	                        .setIntent(shortcut01Intent)
	                        .build());
	                // setDynamicShortcuts replaces the whole dynamic set with this list, so
	                // relaunching does not pile up duplicate shortcuts.
	                shortcutManager.setDynamicShortcuts(shortcuts);
	        }catch(Exception e){
	            gui.bc(e);
	        }
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui2");
		this.act = this;
		this.ctx = this;
		// Must come before setupShortcuts, whose catch block calls gui.bc.
		gui = new GUI(this);
		setupShortcuts(ctx);
		super.onCreate(savedInstanceState);
		
		try{
			// Base directory for setting.ini, the version marker and the skipVersion marker.
			String LocalPath = JsPath.getPackageDataPath(ctx, "");
			
            // Holds the start time here; after loading it is overwritten with the elapsed
            // milliseconds shown in tv2.
            long star = System.currentTimeMillis();
			
    	    // All asset parsing happens synchronously on the main thread before the layout is set.
    	    // A single failure shows one notice and skips the remaining tables.
    	    try{
    			// 阻塞主线程 加载静态资源
    			String res1 = JsFile.readAssetString(this, "cmd.json");
    			指令 = CmdParse.解析指令(gui, res1);
    			String res2 = JsFile.readAssetString(this, "effect.json");
    			效果 = CmdParse.解析数据(gui, res2, "效果");
    			String res3 = JsFile.readAssetString(this, "part.json");
    			粒子 = CmdParse.解析数据(gui, res3, "粒子");
    			String res4 = JsFile.readAssetString(this, "entity.json");
    			实体 = CmdParse.解析数据(gui, res4, "实体");
    			String res5 = JsFile.readAssetString(this, "item.json");
    			项目 = CmdParse.解析物品(gui, res5, "项目");
    			String res6 = JsFile.readAssetString(this, "block.json");
    			方块 = CmdParse.解析物品(gui, res6, "方块");
    			String res7 = JsFile.readAssetString(this, "rule.json");
    			规则 = CmdParse.解析数据(gui, res7, "规则");
    			String res8 = JsFile.readAssetString(this, "select.json");
    			选择 = CmdParse.解析数据(gui, res8, "选择");
    			String res9 = JsFile.readAssetString(this, "sound.json");
    			声音 = CmdParse.解析数据(gui, res9, "声音");
    			String res10 = JsFile.readAssetString(this, "player.json");
    			玩家 = CmdParse.解析数据(gui, res10, "玩家");
    			String res11 = JsFile.readAssetString(this, "relic.json");
    			遗迹 = CmdParse.解析数据(gui, res11, "遗迹");
    			String res12 = JsFile.readAssetString(this, "magic.json");
    			附魔 = CmdParse.解析数据(gui, res12, "附魔");
    			// more-data.json is read once and parsed four times, each time selecting a
    			// different top-level key.
    			String res13 = JsFile.readAssetString(this, "more-data.json");
    			天气 = CmdParse.解析数据(gui, res13, "天气");
    			记分符 = CmdParse.解析数据(gui, res13, "记分运算符");
    			字符图标 = CmdParse.解析数据(gui, res13, "字符图标");
    			填充模式 = CmdParse.解析数据(gui, res13, "填充模式");
    	    }catch(Exception e){
    	    	MainLayout.tz(gui, "加载资源出错！");
    	    }
    	    
    	    // 解析国际版数据
    	    try{
    	    	// Reads a texture index from another installed package's assets. An empty string
    	    	// is taken to mean it is unavailable, and MC项目 is then left unchanged.
    	    	String jsonStr = JsFile.getAppAssetsString(this, "com.mojang.minecraftpe", "resource_packs/vanilla/textures/item_texture.json");
    	    	if(!jsonStr.isEmpty()){
    	    		MC项目 = CmdParse.解析MC项目(gui, jsonStr);
    	    	}
    	    }catch(Exception e){
    	    	MainLayout.tz(gui, "解析国际版资源出错！");
    	    }
    	    
    	    // Turns the stored start time into a duration: for example, a start of 1000 and a
    	    // finish at 1250 leaves 250, shown as 250ms.
    	    star = System.currentTimeMillis() - star;
			
			this.setContentView(R.layout.main);
			this.tv1=(TextView)findViewById(R.id.main_01);
			TextView tv2=(TextView)findViewById(R.id.main_02);
			TextView zz=(TextView)findViewById(R.id.Zanzhu);
			TextView qun=(TextView)findViewById(R.id.Qun);
			TextView b1=(TextView)findViewById(R.id.map_import);
			TextView b2=(TextView)findViewById(R.id.map_out);
			TextView mc=(TextView)findViewById(R.id.main_setting);
			TextView update=(TextView)findViewById(R.id.main_update);
			ImageView img = (ImageView)findViewById(R.id.image_ad);
			
			tv2.setText("加载数据耗时:" + star + "ms");
			
			// When overlay permission is missing, the notice row becomes visible, counts toward
			// the badge, and opens the system permission screen under 权限code. onActivityResult
			// updates it afterwards.
			if(!权限工具.权限检测(this, 权限工具.悬浮窗)){
				tv1.setVisibility(View.VISIBLE);
				MsgPoint.setBadgeNumber(ctx, ++msgNumber);
				tv1.setOnClickListener(new OverlayPermissionClickListener());
			}
			zz.setOnClickListener(new DonateClickListener());
			qun.setOnClickListener(new QqGroupClickListener());
			b1.setOnClickListener(new ImportMapClickListener());
			b2.setOnClickListener(new ArchiveViewerClickListener());
			mc.setOnClickListener(new OptionsEditClickListener());
			img.setOnClickListener(new CoolapkPageClickListener());
			
			// 配置文件
			settingPath = LocalPath + "/setting.ini";
			// An empty result is treated as no settings file, which leads to writing a full
			// default set.
			String setting = JsFile.readSdcardString(settingPath);
			if(setting.isEmpty()){
				settings = new JSONObject();
				settings.put("popupX", 0);
				settings.put("popupY", 0);
				settings.put("showMode", 0);
				settings.put("guiMode", 0);
				settings.put("sound", 0);
				settings.put("playMode", 0);
				settings.put("playIndex", 0);
				settings.put("iconSize", 80);
				settings.put("autoFind", true);
				settings.put("safeExit", true);
				settings.put("safeMode", false);
				// Defaults are saved at once, so the next launch parses them instead of rebuilding
				// them.
				JsFile.saveStringToFile(settingPath, settings.toString());
			}else{
				settings = new JSONObject(setting);
				// Probes the seven keys that may be absent from older files. getInt and getBoolean
				// throw if any one is missing or has the wrong type.
				try{
					settings.getInt("sound");
					settings.getInt("playMode");
					settings.getInt("playIndex");
					settings.getInt("iconSize");
					settings.getBoolean("autoFind");
					settings.getBoolean("safeExit");
					settings.getBoolean("safeMode");
				}catch(Exception e){
					settings.put("sound", 0);
					settings.put("playMode", 0);
					settings.put("playIndex", 0);
					settings.put("iconSize", 80);
					settings.put("autoFind", true);
					settings.put("safeExit", true);
					settings.put("safeMode", false);
				}
			}
			
			// Copied into FW before the service can start, so the service sees the mode chosen in
			// settings.
			FW.safeMode = settings.getBoolean("safeMode");

			// 显示 安全退出提醒
			if(settings.getBoolean("safeExit") || FW.历史路径 != null){
				settings.put("safeExit", false);
				JsFile.saveStringToFile(settingPath, settings.toString());
				Context context = getApplicationContext();
    			context.startService(new Intent(context, FW.class));
			}else{
				// 上次未安全退出 显示安全模式选择窗口
				gui.tz(
					new SafeModeDialogListener(), 
					"安全提醒:", 
					"检测到上次没有安全退出，\n建议切换到安全模式！！\n\n如需再次切换模式 只需在最近应用中清理掉进程，该窗口下次就会显示！\n\n安全模式是指关闭表情动画、更改悬浮窗类型等，安全模式并非真正安全模式！", 
					" 正常模式 ",
					" 本次安全模式 ",
					" 安全模式 "
				);
			}
			
			// 检测更新
			String update_version = JsFile.readSdcardString(LocalPath + "/version");
			String app_version = gui.getAppVersion();
			if(update_version.isEmpty() || !update_version.equals(app_version)){
				String update_txt = JsFile.readAssetString(ctx, "update.ini");
				FW.提醒(gui, "\n更新日志:\n" + update_txt);
				JsFile.saveStringToFile(LocalPath + "/version", app_version);
				isUpdate = true;
			}
			String meUrl = "https://www.coolapk.com/game/feis.kuyi6430.code";
			// The page is fetched asynchronously. UpdateCheckDownloadListener scrapes the version
			// and changelog from the returned HTML.
			JsWeb.downloadString(meUrl, new UpdateCheckDownloadListener(LocalPath, update, meUrl));
			
		}catch(Exception e){gui.bc(e);}
		
		// Null when the activity is launched normally. It equals open only for the dynamic
		// shortcut intent.
		String str = getIntent().getStringExtra("msg");
	    // Pushes the badge after every startup increment, including the overlay-permission one.
	    MsgPoint.setBadgeNumber(ctx, msgNumber);
		// Shortcut launches close right after startup has run, which includes starting FW on the
		// clean-exit path.
		if(str != null && str.equals("open")){
			this.finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Shows a popup with an image decoded from base64 asset text and a button that saves it to the
	 * gallery. Tapping the layout closes it, and any failure while building closes the popup at
	 * once.
	 */
	private void 赞赏(){
		JaPopup popup = new JaPopup(getWindow().getDecorView());
		
		try{
			JFLinearLayout top = null;
			String assets = "icon/";
			String name = "feis.dat";
			String txt = JsFile.readAssetString(ctx, assets + name);
			Bitmap bmp = JsBitmap.fromBase64(txt);

			top=new JFLinearLayout(ctx);
			top.o(1);
			top.params(gui.jz(-1,-1,"居中"));
			top.bg(new Integer(-2817997));

			JFTextView title=new JFTextView(top);
			title.set("赞赏作者",14,Color.BLACK,"居中");
			title.bg(JsDraw.jb(new int[]{-1140850944,-1157562369,-1140915969},90,0));
			title.params(gui.jz(gui.wdp(700),gui.hdp(60),"居中"));
			// The title bar serves as the drag handle for the popup.
			popup.setMovePopupView(title);

			JFImageView img=new JFImageView(top);
			img.image(bmp);
			img.params(gui.jz(0,10,gui.wdp(650),gui.wdp(650),"居中"));

			JFTextView save=new JFTextView(top);
			save.set(" 保存图像 ",18,-2817997,"居中");
			save.shadow(2,2,2,-1426063361);
			save.params(gui.jz(gui.wdp(5),10,0,30,gui.wdp(500),gui.hdp(60),"居中"));
			save.bg(JsDraw.jb(new int[]{-1140850944,-1157562369,-1140915969},90,gui.hdp(25)));
			save.on(new SaveCoverImageClickListener(bmp));

			popup.setEditable(true);
			popup.setContentView(top);
			// Runs a scale animation on the content when it appears.
			gui.setScaleAnimation(top, 0, 1000, 500, 0);
			top.on(new DonatePopupCloseListener(popup));
		}catch(Exception e){
			gui.bc("",e);popup.finish();
		}
	}
	
	/**
	 * Routes the three request codes. The permission result is handled even without data, while
	 * picker and editor results need a non-null intent, which a cancelled picker does not supply.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 权限code){
			if(Settings.canDrawOverlays(this)){
				// Matches the increment made in onCreate when the notice row was shown, since that
				// row is the only way this request code starts here.
				MsgPoint.setBadgeNumber(ctx, --msgNumber);
				tv1.setText("已获得悬浮窗权限 请放心食用～");
				tv1.setTextColor(-16733696);
			}else{
				tv1.setText("尚未获得悬浮窗权限，点此或去系统中设置！");
				tv1.setTextColor(-56832);
			}
		}
		if(data != null){
			if(requestCode == 存档code){
				// Uses the picked URI's path as a file path, then asks which directory to import
				// the world into.
				String path = data.getData().getPath();
				选择确认("选择版本导入", "导入中国版", "导入国际版", path, new ImportVersionSelectListener(path));
			}else if(requestCode == 图像code){
				// Hands the picked image to an image editor under 编图code. The edited result is
				// read back from a fixed cache file in the next branch.
				JATools.skipToImageEditor(this, data.getData(), 编图code);
			}else if(requestCode == 编图code){
				// The editor is expected to write cache01.png in the external cache directory.
				// decodeFile returns null if that file is missing or unreadable.
				String path = ctx.getExternalCacheDir().getAbsolutePath().concat("/cache01.png");
				if(图像返回 != null){
					图像返回.onReturn(new Bitmap[]{BitmapFactory.decodeFile(path)});
				}
			}
			// super is only reached when data is non-null.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Closes the popup from 赞赏 when its root layout is tapped.
	 */
	class DonatePopupCloseListener implements View.OnClickListener
	{
		private final JaPopup popup;

		@Override
		public void onClick(View v)
		{
			popup.finish();
		}

		DonatePopupCloseListener(JaPopup popup)
		{
			this.popup = popup;
		}

	}

	class SaveCoverImageClickListener implements View.OnClickListener
	{
		private final Bitmap bmp;

		@Override
		public void onClick(View v)
		{
			// Saves to a fixed name under DCIM/Camera and then reports the path.
			String path = JsFile.sdcard("/DCIM/Camera/《MC命令》赞助.jpg");
			JsBitmap.save(ctx, bmp, path);
			MainLayout.tz(gui, "图像已保存到:" + path );
		}

		SaveCoverImageClickListener(Bitmap bmp)
		{
			this.bmp = bmp;
		}

	}

	class DonateClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			赞赏();
		}

	}

	/**
	 * Opens the system overlay-permission screen. The result arrives in onActivityResult under
	 * 权限code.
	 */
	class OverlayPermissionClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			权限工具.悬浮窗权限设置界面(act, 权限code);
		}

	}

	class QqGroupClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			JATools.skipJoinQQGroup(ctx, "YOUR_QQ_GROUP_KEY");
		}

	}

	class ImportMapClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Opens a file browser at the storage root. The chosen file is treated as a zipped
			// world and passed on for import.
			JvFileManage fm = new JvFileManage(gui);
			fm.open(JsFile.sdcard("/"), true);
			fm.setOnSelectListener(new MapFolderSelectListener());
		}
		
		class MapFolderSelectListener implements JoReturnListener<File> {

			@Override
			public void onReturn(File... files) {
				
				// Only the first returned file is used.
				String path = files[0].getPath();
				选择确认("选择版本导入", "导入中国版", "导入国际版", path, new MapVersionSelectListener(path));
				
			}
			
			class MapVersionSelectListener implements JoReturnListener<String> {

				private final String path;
				
				@Override
				public void onReturn(String... args) {
					
					// The returned label is compared with the first button's text. Any other
					// answer, including the second button, means mode 0, the primary worlds
					// directory.
					if(args[0].equals("导入中国版")){
						地图解压(path, 1);
					}else{
						地图解压(path, 0);
					}
					
				}
				
				MapVersionSelectListener(String path){
					this.path = path;
				}
				
			}

		}

	}

	class ArchiveViewerClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// 2 selects the world-list view in MC配置. OptionsEditClickListener passes 1 for the
			// options editor.
			MC配置(2);
		}

	}

	class OptionsEditClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			MC配置(1);
		}

	}

	class CoolapkPageClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			JsWeb.openWeb(ctx, "https://www.coolapk.com/apk/feis.kuyi6430.perlin");
		}

	}

	/**
	 * Handles the safe-mode prompt. Each choice sets FW.safeMode, saves settings, and then starts
	 * FW regardless of whether saving threw.
	 */
	class SafeModeDialogListener implements JoDialogListener
	{
		@Override
		public boolean onLeft(Object... args) {
			try {
				// Normal mode: turns safe mode off for this run and in the saved settings.
				FW.safeMode = false;
				settings.put("safeMode", false);
				JsFile.saveStringToFile(settingPath, settings.toString());
			} catch (Exception e) {
				gui.bc(e);
			}
			Context context = getApplicationContext();
			context.startService(new Intent(context, FW.class));
			return true;
		}

		@Override
		public boolean onCenter(Object... args) {
			try {
				// This run only: FW uses safe mode now, but false is saved, so the next launch
				// reads normal mode.
				FW.safeMode = true;
				settings.put("safeMode", false);
				JsFile.saveStringToFile(settingPath, settings.toString());
			} catch (Exception e) {
				gui.bc(e);
			}
			Context context = getApplicationContext();
			context.startService(new Intent(context, FW.class));
			return true;
		}

		@Override
		public boolean onRight(Object... args) {
			try {
				// Permanent: safe mode is both applied now and saved.
				FW.safeMode = true;
				settings.put("safeMode", true);
				JsFile.saveStringToFile(settingPath, settings.toString());
			} catch (Exception e) {
				gui.bc(e);
			}
			Context context = getApplicationContext();
			context.startService(new Intent(context, FW.class));
			return true;
		}

	}

	/**
	 * Receives the fetched HTML and scrapes the published version and changelog by searching for
	 * fixed markers, then either shows a dialog or reveals the update link.
	 */
	class UpdateCheckDownloadListener implements JsWeb.OnDownloadStringListener
	{
		private final String LocalPath;
		private final TextView update;
		private final String meUrl;

		@Override
		public void onString(String str) {

			try {
				
			// i > 0 requires the marker to exist and not start the page. When it is missing,
			// nothing is shown.
			int i = str.indexOf("class=\"list_app_info\">");
			if(i>0){
				// After trimming, the version is the text up to the next tag with spaces removed.
				// For example, a remainder of ' 2.3.1 <p ...' yields 2.3.1. i now indexes the
				// changelog paragraph in the trimmed string.
				str = str.substring(i + "class=\"list_app_info\">".length() );
				i = str.indexOf("<p class=\"apk_left_title_info\">");
				int j = str.indexOf("<");
				String version = str.substring(0, j);
				version = version.replace(" ", "");
				
				String app_version = gui.getAppVersion();
				// Holds the one version the user chose to ignore. An empty value matches no real
				// version.
				String skipVersion = JsFile.readSdcardString(LocalPath + "/skipVersion");
				
				// The remote version differs, but the user ignored exactly this one. Only the
				// update link and a badge are shown, with no dialog.
				if(!app_version.equals(version) && skipVersion.equals(version)) {
					update.setVisibility(View.VISIBLE);
					MsgPoint.setBadgeNumber(ctx, ++msgNumber);
					update.setOnClickListener(new OpenUpdatePageClickListener(meUrl, update));
				}
				
				// The remote version differs and was not ignored. The changelog is taken from the
				// paragraph after the info marker, with page line breaks removed and <br /> turned
				// into newlines.
				if(!app_version.equals(version) && !skipVersion.equals(version)) {
					str = str.substring(i + "<p class=\"apk_left_title_info\">".length() );
					i = str.indexOf("</p>");
					String log = str.substring(0, i);
					log = log.replace("\n", "");
					log = log.replace("<br />", "\n");
					log = log.replace(" ", "");
					MsgPoint.setBadgeNumber(ctx, ++msgNumber);
					// The left button opens the page, the center button records this version as
					// ignored, and the right button only reveals the link for later.
					gui.tz(new NewVersionDialogListener(meUrl, LocalPath, version, update),
						"有新版本更新:", 
						"当前:" + app_version + " >> 新版本:" + version + "\n\n" + log, 
						"前往酷安", 
						"忽略此版", 
						"稍后再说"
					);
				}
			}
			}catch(Exception e){gui.bc(e);}
		}
		
		/**
		 * Opens the download page from the update row and clears that row's badge.
		 */
		class OpenUpdatePageClickListener implements View.OnClickListener {
			
			private final String meUrl;
			private final TextView update;

			@Override
			public void onClick(View v) {
				JsWeb.openWeb(ctx, meUrl);
				MsgPoint.setBadgeNumber(ctx, --msgNumber);
				update.setText("点击前往酷安更新版本");
			}
			
			OpenUpdatePageClickListener(String meUrl, TextView update) {
				this.meUrl = meUrl;
				this.update = update;
			}
		}
		
		class NewVersionDialogListener implements JoDialogListener {
			
			private final String meUrl;
			private final String LocalPath;
			private final String version;
			private final TextView update;

			@Override
			public boolean onLeft(Object... args) {
				JsWeb.openWeb(ctx, meUrl);
				// Offsets the badge increment made just before this dialog was shown.
				MsgPoint.setBadgeNumber(ctx, --msgNumber);
				return true;
			}

			@Override
			public boolean onCenter(Object... args) {
				
				try{
					// Overwrites the single ignored version. On a later fetch, an equal page
					// version goes to the link-only branch above.
					JsFile.saveStringToFile(LocalPath + "/skipVersion", version);
				}catch(Exception e){gui.bc(e);}
				
				update.setVisibility(View.VISIBLE);
				update.setOnClickListener(new IgnoredVersionLinkClickListener(meUrl));
				
				MainLayout.tz(gui, "已忽略:" + version + "版本＼(◎o◎)／！");
				return true;
			}

			@Override
			public boolean onRight(Object... args) {
				update.setVisibility(View.VISIBLE);
				update.setOnClickListener(new NewVersionLinkClickListener(meUrl));
				return true;
			}
			
			class IgnoredVersionLinkClickListener implements View.OnClickListener {
				
				private final String meUrl;

				@Override
				public void onClick(View v) {
					JsWeb.openWeb(ctx, meUrl);
				}

				IgnoredVersionLinkClickListener(String meUrl) {
					this.meUrl = meUrl;
				}

			}
			
			class NewVersionLinkClickListener implements View.OnClickListener {
				
				private final String meUrl;

				@Override
				public void onClick(View v) {
					JsWeb.openWeb(ctx, meUrl);
				}

				NewVersionLinkClickListener(String meUrl) {
					this.meUrl = meUrl;
				}
				
			}

			NewVersionDialogListener(String meUrl, String LocalPath, String version, TextView update) {
				this.meUrl = meUrl;
				this.LocalPath = LocalPath;
				this.version = version;
				this.update = update;
			}

		}

		UpdateCheckDownloadListener(String LocalPath, TextView update, String meUrl) {
			this.LocalPath = LocalPath;
			this.update = update;
			this.meUrl = meUrl;
		}

	}
	
	/**
	 * Generic two-choice popup. Tapping a choice passes its label to the listener and closes the
	 * popup, the ╳ closes it without a callback, and callers compare the label with s1.
	 */
	private void 选择确认(String title, String s1, String s2, String path, JoReturnListener<String> listener){
		
		try{
			
		JaPopup popup = new JaPopup(getWindow().getDecorView());
		JFLinearLayout top=new JFLinearLayout(ctx);

		top.o(1);
		top.bg(JsDraw.random(60,40,270,0,0));

		JFLinearLayout t1=new JFLinearLayout(top);
		t1.o(0);
		t1.bg(new Integer(-285212673));

		JFTextView x0=new JFTextView(t1);
		x0.set("",14,Color.BLACK,"居中");
		x0.bg(new Integer(545818760));
		x0.params(gui.jz(gui.hdp(55),
							   gui.hdp(55)));
    
		JFTextView showWhere=new JFTextView(t1);
		showWhere.set(title,14,Color.BLACK,"居中");
		showWhere.bg(new Integer(545818760));
		// The title width is the scaled 800 width minus two 55-high squares, so it fills the row
		// between the blank cell and the close cross.
		showWhere.params(gui.jz(gui.wdp(800)-gui.hdp(110),
								gui.hdp(55),"居中"));
		popup.setMovePopupView(showWhere);

		JFTextView x=new JFTextView(t1);
		x.set("╳",14,Color.BLACK,"居中");
		x.bg(new Integer(545818760));
		x.params(gui.jz(gui.hdp(55),
							  gui.hdp(55),"居中"));
		x.on(new ImportPopupCloseListener(popup));

		JFTextView tip=new JFTextView(top);
		tip.set("仅存档所在游戏版本≤目标游戏版本时有效！",12,-65536,"居中");
		tip.params(gui.jz(2,2,gui.wdp(800),-1));

		JFLinearLayout top2=new JFLinearLayout(top);
		top2.o(0);
		top2.params(gui.jz(gui.wdp(800),gui.hdp(400),"居中"));

		JFTextView info2=new JFTextView(top2);
		info2.size(14).text(s1).gravity("居中").color(Color.BLACK);
		info2.params(gui.jz(gui.wdp(30),0,gui.wdp(350),gui.hdp(80),"居中"));
		info2.bg(JsDraw.round(-1426063361,gui.hdp(40)));
		info2.on(new ChoiceLeftClickListener(listener, s1, popup));

		JFTextView info3=new JFTextView(top2);
		info3.size(14).text(s2).gravity("居中").color(Color.BLACK);
		info3.params(gui.jz(gui.wdp(40),0,gui.wdp(350),gui.hdp(80),"居中"));
		info3.bg(JsDraw.round(-1426063361,gui.hdp(40)));
		info3.on(new ChoiceRightClickListener(listener, s2, popup));

		popup.setContentView(top);
		
		}catch(Exception e){gui.bc("",e);}
		
	}
	
	/**
	 * Maps the import choice to 地图解压's mode: the first label gives 1 (the import directory),
	 * anything else gives 0.
	 */
	class ImportVersionSelectListener implements JoReturnListener<String> {
		private final String path;

		@Override
		public void onReturn(String... args) {

			if(args[0].equals("导入中国版")){
				地图解压(path, 1);
			}else{
				地图解压(path, 0);
			}

		}

		ImportVersionSelectListener(String path){
			this.path = path;
		}

	}
	
	class ImportPopupCloseListener implements View.OnClickListener
	{
		private final JaPopup popup;

		@Override
		public void onClick(View v) {

			popup.finish();
		}

		ImportPopupCloseListener(JaPopup popup) {
			this.popup = popup;
		}

	}
	
	/**
	 * Calls the listener before closing, so the listener may open the next popup while this one is
	 * still shown.
	 */
	class ChoiceLeftClickListener implements View.OnClickListener {
		
		private final JoReturnListener listener;
		private final String s1;
		private final JaPopup popup;

		@Override
		public void onClick(View v) {
			listener.onReturn(new String[]{s1});
			popup.finish();
		}
		
		ChoiceLeftClickListener(JoReturnListener listener, String s1, JaPopup popup) {
			this.listener = listener;
			this.s1 = s1;
			this.popup = popup;
		}
	}
	
	class ChoiceRightClickListener implements View.OnClickListener {
		
		private final JoReturnListener listener;
		private final String s2;
		private final JaPopup popup;

		@Override
		public void onClick(View v) {

			listener.onReturn(new String[]{s2});
			popup.finish();
		}
		
		ChoiceRightClickListener(JoReturnListener listener, String s2, JaPopup popup) {
			this.listener = listener;
			this.s2 = s2;
			this.popup = popup;
		}
	}
	
	/**
	 * 1 builds the options editor and 2 builds the world list into the same popup. Any other value
	 * leaves an empty vertical layout.
	 */
	private void MC配置(int what){
		
		try{
			
		JaPopup popup=new JaPopup(getWindow().getDecorView());
		JFLinearLayout top=new JFLinearLayout(ctx);
		top.o(1);
		
		if(what==1)MC配置适配(popup,top);//修改MC设置
		if(what==2)存档查看器(popup,top);//查看存档
		
		popup.setEditable(true);
		popup.setContentView(top);
		
		}catch(Exception e){gui.bc("",e);}
		
	}
	
	/**
	 * Lists both worlds directories in one scrollable list. A directory that does not exist is
	 * skipped, so the list may be empty.
	 */
	private void 存档查看器(JaPopup popup,JFLinearLayout top){
		
		File dir = new File(JsFile.sdcard("/games/com.mojang/minecraftWorlds/"));
		File dir2 = new File(JsFile.sdcard("/Android/data/com.netease.x19/files/minecraftWorlds/"));
		
		top.removeAllViews();
		top.bg(new Integer(-5197648));

		JvPostDraw pd=new JvPostDraw();
		if(!FW.safeMode){
		    // The background drawing is skipped in safe mode, which matches the reduced-animation
		    // purpose of that mode.
		    pd.startDrawAutoDestroy(top,135);
		}

		JFLinearLayout t1=new JFLinearLayout(top);
		t1.o(0);
		t1.bg(new Integer(-285212673));

		JFTextView x0=new JFTextView(t1);
		x0.text("").size(14).gravity("居中").bg(new Integer(545818760));
		x0.params(gui.jz(gui.hdp(80),gui.hdp(80),"居中"));
    
		JFTextView showWhere=new JFTextView(t1);
		showWhere.text("选择存档打包").size(14).gravity("居中").bg(new Integer(545818760));
		showWhere.params(gui.jz(gui.wdp(800)-gui.hdp(160),gui.hdp(80),"居中"));
		popup.setMovePopupView(showWhere);

		JFTextView x=new JFTextView(t1);
		x.text("╳").size(14).gravity("居中").bg(new Integer(545818760));
		x.params(gui.jz(gui.hdp(80),
							  gui.hdp(80)));
		x.on(new ArchivePopupCloseListener(popup));

		JFTextView tip=new JFTextView(top);
		tip.text("").size(12).color(Color.YELLOW).bg(new Integer(-1));
		tip.params(gui.jz(0,2,gui.wdp(800),-1,"居中"));

		JvArray arr = new JvArray();
		if(dir.exists()) {
			arr.push(dir.listFiles());
		}
		if(dir2.exists()) {
			arr.push(dir2.listFiles());
		}
		
		ListView lv=new ListView(ctx);

		ArchiveListAdapter adp=new ArchiveListAdapter(arr,popup,dir,dir2);

		lv.setAdapter(adp);
		lv.setLayoutParams(gui.jz(gui.wdp(800),gui.hdp(700)));
		lv.setDivider(new ColorDrawable(0));
		lv.setDividerHeight(gui.hdp(20));
		lv.setBackgroundColor(0x40999999);
		top.addView(lv);

		
	}
	
	class ArchivePopupCloseListener implements View.OnClickListener
	{
		private final JaPopup popup;

		@Override
		public void onClick(View v) {

			popup.finish();
		}

		ArchivePopupCloseListener(JaPopup popup) {
			this.popup = popup;
		}

	}
	
	/**
	 * Renders one row per world folder with pack, clone, delete and cover buttons. Entries that
	 * are plain files get no content. Several nested actions rebuild the list from both
	 * directories after changing files.
	 */
	class ArchiveListAdapter extends JvAdapter<File>
	{
		private final JaPopup popup;
		private final File dir;
		private final File dir2;

		@Override
		public void onView(JFLinearLayout sub, int p, File f) {

			if(!f.isFile()){

				String path = f.getPath();
				// The display name comes from levelname.txt, and the icon from world_icon.jpeg or
				// a bundled fallback when that image cannot be loaded.
				String name = JsFile.readSdcardString(path + "/levelname.txt");
				Bitmap bmp = JsBitmap.fromSdcard(path + "/world_icon.jpeg");
				if(bmp == null){
					bmp = JsBitmap.fromAssets(ctx, "icon/00000.png");
				}

				try{
					
					sub.w(gui.wdp(800)).h(gui.hdp(-1));
					sub.gravity("居中");
					JFLinearLayout top = new JFLinearLayout(sub);
					top.o(0).w(gui.wdp(780)).h(gui.hdp(140)).gravity("居中");
					top.bg(JsDraw.round(-1427181842, gui.hdp(10)));
					
					JFLinearLayout info = new JFLinearLayout(top);
					info.o(1).w(gui.wdp(740) - gui.hdp(140)).h(gui.hdp(-2));
					
					JFTextView info2=new JFTextView(info);
					String str = "§e国际版:§0";
					// The source label is chosen by whether the path lies under the second
					// directory's package path; otherwise the row counts as the primary directory.
					if(path.indexOf("com.netease.x19") != -1){
						str = "§d中国版:§0";
					}
					String content = "";
					// The § codes in the label are turned into styled text and icons by
					// MCChar.getCharIcon. The folder size is appended in brackets.
					content = 
						str + 
						name + 
						"§0(" + 
						JsFile.getDirectorySize( path ) +
						")";
					info2.text(MCChar.getCharIcon(ctx, content, 40, 40)).size(12).gravity("左中").color(Color.BLACK);
					info2.w(-2).h(gui.hdp(-1)).gravity("居中");

					JFImageView img=new JFImageView(info);
					img.params(gui.jz(gui.wdp(20),0,gui.hdp(140),-2,"左"));
					img.image(bmp);

					JFLinearLayout buts = new JFLinearLayout(top);
					buts.o(1).w(gui.hdp(140)).h(gui.hdp(-1)).gravity("居中");

					JFLinearLayout top1 = new JFLinearLayout(buts);
					top1.o(0).w(gui.wdp(-2)).h(gui.hdp(-2)).gravity("居中");

					JFTextView but1=new JFTextView(top1);
					but1.set(" 打包",14,Color.BLACK,"居中");
					but1.bg(JsDraw.round(-1426063361,gui.hdp(30),0,0,0));
					but1.params(gui.jz(0,5,gui.hdp(70),gui.hdp(70)-6,"居中"));
					but1.on(new PackArchiveClickListener(path, name, bmp, popup));

					JFTextView but2=new JFTextView(top1);
					but2.set(" 克隆 ",14,Color.BLACK,"居中");
					but2.bg(JsDraw.round(-1426063361,0,gui.hdp(30),0,0));
					but2.params(gui.jz(2,5,gui.hdp(70),gui.hdp(70)-6,"居中"));
					but2.on(new CloneArchiveClickListener(path, name, dir, dir2));

					JFLinearLayout top2 = new JFLinearLayout(buts);
					top2.o(0);


					JFTextView but3=new JFTextView(top2);
					but3.set(" 删除",14,Color.BLACK,"居中");
					but3.bg(JsDraw.round(-1426063361,0,0,gui.hdp(30),0));
					but3.params(gui.jz(0,2,gui.hdp(70),gui.hdp(70)-6,"居中"));
					// A short tap only shows a hint. The long-click listener below deletes the
					// folder with no further prompt.
					but3.on(new DeleteHintClickListener());
					but3.on(new DeleteArchiveLongClickListener(path, dir, dir2, name));

					JFTextView but4=new JFTextView(top2);
					but4.set(" 封面 ",14,Color.BLACK,"居中");
					but4.bg(JsDraw.round(-1426063361,0,0,0,gui.hdp(30)));
					but4.params(gui.jz(2,2,gui.hdp(70),gui.hdp(70)-6,"居中"));
					but4.on(new ArchiveCoverClickListener(name, bmp, path, dir, dir2));
				}catch(Exception e){gui.bc("",e);}
			}
		}

		ArchiveListAdapter(JvArray arr, JaPopup popup, File dir, File dir2) {
			super(arr);
			this.popup = popup;
			this.dir = dir;
			this.dir2 = dir2;
		}

		class PackArchiveClickListener implements View.OnClickListener {

			private final String path;
			private final String name;
			private final Bitmap bmp;
			private final JaPopup popup;

			@Override
			public void onClick(View v) {
				try{
					// Opens the packing popup first and then closes the world list.
					压缩配置(path, name, bmp);
					popup.finish();
				}catch(Exception e){gui.bc("",e);}
			}

			PackArchiveClickListener(String path, String name, Bitmap bmp, JaPopup popup) {
				this.path = path;
				this.name = name;
				this.bmp = bmp;
				this.popup = popup;
			}

		}

		class CloneArchiveClickListener implements View.OnClickListener {

			private final String path;
			private final String name;
			private final File dir;
			private final File dir2;

			@Override
			public void onClick(View v) {
				// Reuses the two-choice popup to choose where the copy goes;
				// CloneTargetSelectListener handles the answer.
				选择确认("选择副本位置", "中国版", "国际版", path, new CloneTargetSelectListener(path, name, dir, dir2));
			}

			class CloneTargetSelectListener implements JoReturnListener<String> {

				private final String path;
				private final String name;
				private final File dir;
				private final File dir2;

				@Override
				public void onReturn(String... str) {

					if(str[0].equals("中国版")){
						try{
							String path2 = JsFile.sdcard("/Android/data/com.netease.x19/files/importWorlds/");
							// The copy's folder name is the Base64 of a yyMMddHHmmss timestamp, so
							// each clone made in a different second gets a distinct folder.
							String name2 = JvString.toBase64String(JvString.getDateFormat("yyMMddHHmmss"));
							// Copies into the second target's import directory and gives import
							// instructions. It does not refresh the list, since that directory is
							// not one of the listed ones.
							JsFile.copyDirectory(path, path2, name2);
							gui.tz(name + " 已复制完成.", "导入中国版须知:\n进入单机游戏>>点击右上角按钮>>选择装载存档");
						}catch(Exception e){gui.bc(e);}
					}else{
						try{
							String name2 = JvString.toBase64String(JvString.getDateFormat("yyMMddHHmmss"));
							JsFile.copyDirectory(path, dir.getPath(), name2);
							// Gives the copy its own display name by suffixing _clone. Without
							// this, the copy's levelname.txt would still hold the original name.
							JsFile.saveStringToFile(dir.getPath() + File.separator + name2 + File.separator + "levelname.txt", name + "_clone");
							// Rebuilds the list from both directories so the new folder appears.
							update(new JvArray((File[]) JsArray.concat(dir.listFiles(), dir2.listFiles())));
							MainLayout.tz(gui, name + " 已复制");
						}catch(Exception e){gui.bc(e);}
					}
				}

				CloneTargetSelectListener(String path, String name, File dir, File dir2) {
					this.path = path;
					this.name = name;
					this.dir = dir;
					this.dir2 = dir2;
				}

			}

			CloneArchiveClickListener(String path, String name, File dir, File dir2) {
				this.path = path;
				this.name = name;
				this.dir = dir;
				this.dir2 = dir2;
			}

		}

		class DeleteHintClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				MainLayout.tz(gui, "请长按确认删除！");
			}

		}

		class DeleteArchiveLongClickListener implements View.OnLongClickListener {

			private final String path;
			private final File dir;
			private final File dir2;

			private final String name;

			@Override
			public boolean onLongClick(View v) {
				// Removes the whole world folder and then rebuilds the list from both directories.
				JsFile.deleteDirectory(path);
				update(new JvArray<File>((File[]) JsArray.concat(dir.listFiles(), dir2.listFiles())));
				MainLayout.tz(gui, name + "已删除！");
				return true;
			}

			DeleteArchiveLongClickListener(String path, File dir, File dir2, String name) {
				this.path = path;
				this.dir = dir;
				this.dir2 = dir2;
				this.name = name;
			}

		}

		class ArchiveCoverClickListener implements View.OnClickListener {

			private final String name;
			private final Bitmap bmp;
			private final String path;
			private final File dir;
			private final File dir2;

			@Override
			public void onClick(View v) {
				// Opens the cover editor with the current icon. On confirmation the new bitmap is
				// written as world_icon.jpeg and the list is rebuilt so the row shows it.
				存档封面(name, bmp, new ArchiveCoverSelectListener(path, dir, dir2));
			}

			class ArchiveCoverSelectListener implements JoReturnListener<Bitmap> {

				private final String path;
				private final File dir;
				private final File dir2;

				@Override
				public void onReturn(Bitmap... bmp) {

					JsBitmap.save(ctx, bmp[0], path + "/world_icon.jpeg");
					update(new JvArray((File[]) JsArray.concat(dir.listFiles(), dir2.listFiles())));
				}

				ArchiveCoverSelectListener(String path, File dir, File dir2) {
					this.path = path;
					this.dir = dir;
					this.dir2 = dir2;
				}

			}

			ArchiveCoverClickListener(String name, Bitmap bmp, String path, File dir, File dir2) {
				this.name = name;
				this.bmp = bmp;
				this.path = path;
				this.dir = dir;
				this.dir2 = dir2;
			}

		}

	}
	
	/**
	 * Imports a zipped world. Mode 0 extracts into the primary worlds directory and any other
	 * value into the second target's import directory. It shows a progress popup and hands the
	 * work to MapUnzipThread.
	 */
	private void 地图解压(String path, int mode){
		
		String path2 = JsFile.sdcard("/games/com.mojang/minecraftWorlds");
		if(mode != 0){
			path2 = JsFile.sdcard("/Android/data/com.netease.x19/files/importWorlds/");
		}
		JaPopup popup=new JaPopup(getWindow().getDecorView());
		try{
			
		JFLinearLayout top=new JFLinearLayout(ctx);
        top.bg(new Integer(-5197648));
		top.o(1);
		JvPostDraw d=new JvPostDraw();
		if(!FW.safeMode){
		    d.startDrawAutoDestroy(top,0);
		}
		JFTextView t=new JFTextView(top);
		t.set("MC存档导入中",14,Color.BLACK,"居中");
		t.bg(JsDraw.jb(new int[]{-256,-16711681,-65281},90,0));
		t.params(gui.jz(gui.wdp(600),gui.hdp(60),"居中"));
		popup.setMovePopupView(t);

		ProgressBar bar=new ProgressBar(ctx,null,android.R.attr.progressBarStyleHorizontal);
		// Max stays 0 until the first progress callback sets the real entry total.
		bar.setMax(0);
		bar.setProgress(0);
		bar.setBackgroundDrawable(JsDraw.round(-1429418804, 0));
		bar.setLayoutParams(gui.jz(gui.wdp(600),-1,"居中"));
		top.addView(bar);

		JFTextView info=new JFTextView(top);
		info.size(12).gravity("居中");
		info.bg(JsDraw.round(-1429418804, 0));
		info.params(gui.jz(gui.wdp(600),gui.hdp(100),"居中"));

		JFTextView view=new JFTextView(top);
		view.set("查看存档",12,Color.BLACK,"居中");
		// The view-archives button stays hidden until a mode 0 import finishes. The close button
		// and cover image likewise start hidden.
		view.gone();
		view.params(gui.jz(gui.wdp(2),gui.hdp(5),gui.wdp(592),gui.hdp(60),"居中"));
		view.bg(JsDraw.round(-1426063361,gui.hdp(30)));
		view.on(new ViewArchiveFromMapClickListener(popup));

		JFImageView cover = new JFImageView(top);
		cover.setVisibility(View.GONE);
		cover.params(gui.jz(gui.wdp(600),gui.hdp(70),"居中"));

		JFTextView tx=new JFTextView(top);
		tx.set("关闭",12,Color.BLACK,"居中");
		tx.bg(JsDraw.round(-855638017, 0));
		tx.setVisibility(View.GONE);
		tx.params(gui.jz(0, gui.hdp(5), 0, gui.hdp(1), gui.wdp(600),gui.hdp(60),"居中"));
		tx.on(new MapPopupCloseListener(popup));
		popup.setContentView(top);
		
		// For a non-zip file, a message and the close button are shown. The thread below is
		// started in either case.
		if(!JsZip.isZip(path)){
			info.text("所选文件不是zip文件");
			tx.hide(false);
		}
		
		new MapUnzipThread(path, info, tx, path2, bar, mode, cover, view).start();
		
		}catch(Exception e){gui.bc("",e);popup.finish();}
		
	}
	
	class ViewArchiveFromMapClickListener implements View.OnClickListener
	{
		private final JaPopup popup;

		@Override
		public void onClick(View v) {

			MC配置(2);
			popup.finish();
		}

		ViewArchiveFromMapClickListener(JaPopup popup) {
			this.popup = popup;
		}

	}
	
	class MapPopupCloseListener implements View.OnClickListener
	{
		private final JaPopup popup;

		@Override
		public void onClick(View v) {

			popup.finish();
		}

		MapPopupCloseListener(JaPopup popup) {
			this.popup = popup;
		}

	}

	/**
	 * Runs off the main thread. It first checks that some entry name, once converted by toUTF8,
	 * contains levelname.txt, then starts UnzipThread to extract. Views are only touched through
	 * post so the changes run on the main thread.
	 */
	class MapUnzipThread extends Thread
	{
		private final String path;
		private final JFTextView info;
		private final JFTextView tx;
		private final String path2;
		private final ProgressBar bar;
		private final int mode;
		private final JFImageView cover;
		private final JFTextView view;

		@Override
		public void run() {

			try{
				JvArray arr = JsZip.listEntry(path);
				boolean b = false;
				for(int i=0; i<arr.length; i++){
					ZipEntry zipEntry = (ZipEntry)arr.get(i);
					String name = zipEntry.getName();
					name = JsZip.toUTF8(name);
					int j = name.indexOf("levelname.txt");
					if(j != -1){
						b = true;
					}
				}
				// No matching entry means the zip is not a world, so a message is posted and
				// extraction is never started.
				if(!b){
					info.post(new NotArchiveRunnable(info, tx));
					return;
				}
			}catch(Exception e){
				info.post(new UnzipCheckFailRunnable(info, e, tx));
			}
			
			new UnzipThread(path, path2, info, bar, mode, cover, tx, view).start();
		}
		
		class NotArchiveRunnable implements Runnable {
			
			private final JFTextView info;
			private final JFTextView tx;

			@Override
			public void run() {
				info.text("所选的zip文件不是存档！");
				tx.hide(false);
			}
			
			NotArchiveRunnable(JFTextView info, JFTextView tx) {
				this.info = info;
				this.tx = tx;
			}

		}
		
		class UnzipCheckFailRunnable implements Runnable {

			private final JFTextView info;
			private final Exception e;
			private final JFTextView tx;

			@Override
			public void run() {
				info.text("文件错误，存档导入失败！\n" + e.toString());
				tx.hide(false);
			}

			UnzipCheckFailRunnable(JFTextView info, Exception e, JFTextView tx) {
				this.info = info;
				this.e = e;
				this.tx = tx;
			}

		}

		class UnzipThread extends Thread
		{
			private final String path;
			private final String path2;
			private final JFTextView info;
			private final ProgressBar bar;
			private final int mode;
			private final JFImageView cover;
			private final JFTextView tx;
			private final JFTextView view;

			@Override
			public void run() {
				
				try{
					// unzip reports each entry through the listener, which posts a UI update. A
					// thrown error shows a failure message and the close button.
					JsZip.unzip(path, path2, new UnzipProgressListener(info, bar, mode, cover, tx, view));
				}catch(Exception e){
					info.post(new UnzipFailRunnable(info, e, tx));
				}
				
			}
			
			class UnzipProgressListener implements JsZip.OnZipListener {

				private final JFTextView info;
				private final ProgressBar bar;
				private final int mode;
				private final JFImageView cover;
				private final JFTextView tx;
				private final JFTextView view;

				@Override
				public void onZip(String name, int total, int current) {
					info.post(new UnzipProgressRunnable(info, current, total, name, bar, mode, cover, tx, view));
				}

				UnzipProgressListener(JFTextView info, ProgressBar bar, int mode, JFImageView cover, JFTextView tx, JFTextView view) {
					this.info = info;
					this.bar = bar;
					this.mode = mode;
					this.cover = cover;
					this.tx = tx;
					this.view = view;
				}

				class UnzipProgressRunnable implements Runnable {

					private final JFTextView info;
					private final int current;
					private final int total;
					private final String name;
					private final ProgressBar bar;
					private final int mode;
					private final JFImageView cover;
					private final JFTextView tx;
					private final JFTextView view;

					@Override
					public void run() {
						
						info.text("进度:" + current + "/" + total + "\n" + name);
						bar.setMax(total);
						bar.setProgress(current);
						// The last callback, for example 12 of 12, switches to the success text.
						// Mode 1 shows a bundled image, while mode 0 reveals the close and
						// view-archives buttons.
						if(total == current){
							info.text("存档导入成功！");
							if(mode == 1){
								cover.hide(false);
								cover.image(JsBitmap.fromAssets(ctx, "icon/00001.png"));
							}else{
								tx.hide(false);
								view.hide(false);
							}
						}
					}

					UnzipProgressRunnable(JFTextView info, int current, int total, String name, ProgressBar bar, int mode, JFImageView cover, JFTextView tx, JFTextView view) {
						this.info = info;
						this.current = current;
						this.total = total;
						this.name = name;
						this.bar = bar;
						this.mode = mode;
						this.cover = cover;
						this.tx = tx;
						this.view = view;
					}

				}

			}

			class UnzipFailRunnable implements Runnable {

				private final JFTextView info;
				private final Exception e;
				private final JFTextView tx;

				@Override
				public void run() {

					info.text("文件错误，存档导入失败！\n" + e.toString());
					tx.hide(false);
				}

				UnzipFailRunnable(JFTextView info, Exception e, JFTextView tx) {
					this.info = info;
					this.e = e;
					this.tx = tx;
				}

			}

			UnzipThread(String path, String path2, JFTextView info, ProgressBar bar, int mode, JFImageView cover, JFTextView tx, JFTextView view) {
				this.path = path;
				this.path2 = path2;
				this.info = info;
				this.bar = bar;
				this.mode = mode;
				this.cover = cover;
				this.tx = tx;
				this.view = view;
			}

		}

		MapUnzipThread(String path, JFTextView info, JFTextView tx, String path2, ProgressBar bar, int mode, JFImageView cover, JFTextView view) {
			this.path = path;
			this.info = info;
			this.tx = tx;
			this.path2 = path2;
			this.bar = bar;
			this.mode = mode;
			this.cover = cover;
			this.view = view;
		}

	}
	
	class PackPopupCloseListener implements View.OnClickListener
	{
		private final JaPopup popup;

		@Override
		public void onClick(View v) 
		{
			popup.finish();
		}

		PackPopupCloseListener(JaPopup popup) 
		{
			this.popup = popup;
		}

	}
	
	/**
	 * Lets the user pick an output directory and rewrites the file-name field to sit inside it,
	 * keeping any name already typed.
	 */
	class PathSelectClickListener implements View.OnClickListener 
	{

		private final JFEditText info;
		private final String name;
		
		@Override
		public void onClick(View v) 
		{
			JvFileManage fm = new JvFileManage(gui);
			fm.open(JsFile.sdcard("/"), false);
			fm.setOnSelectListener(new PathFileSelectListener(info, name));
		}
		
		class PathFileSelectListener implements JoReturnListener<File> {

			private final JFEditText info;
			private final String name;
			
			@Override
			public void onReturn(File... args) {
				try{
					
				String file = args[0].getPath();
				String txt = info.getText().toString();
				
				if(!txt.isEmpty()){
					// 解析原来的路径
					if(txt.indexOf("/") != -1){
						if(new File(txt).getParentFile().exists()){
							if(txt.indexOf(".") != -1){
								String filename = JsPath.getFullName(txt);
								txt = file + "/" + filename;
							}else{
								txt = file + "/" + name + ".zip";
							}
							info.setText(txt);
							return;
						}
					}
					// Bare text is appended to the chosen directory, with .zip added when it
					// contains no dot: for example, my gives /sdcard/out/my.zip and my.zip stays
					// my.zip.
					if(txt.indexOf(".") != -1){
						txt = file + "/" + txt;
					}else{
						txt = file + "/" + txt + ".zip";
					}
				}else{
					// An empty field falls back to the world name. For example, World in
					// /sdcard/out gives /sdcard/out/World.zip.
					txt = file + "/" + name + ".zip";
				}
				info.setText(txt);
				
				}catch(Exception e){gui.bc(e);}
			}
			
			PathFileSelectListener(JFEditText info, String name) {
				this.info = info;
				this.name = name;
			}

		}
		
		PathSelectClickListener(JFEditText info, String name) 
		{
			this.info = info;
			this.name = name;
		}

	}

	class PackStartClickListener implements View.OnClickListener 
	{

		private final JFEditText info;
		private final JaPopup popup;
		private final LinearLayout layout;
		private final String path;
		
		@Override
		public void onClick(View v) 
		{
			String txt = info.getText().toString();
			// Any non-empty text is used as the output path exactly as typed. Only an empty field
			// is refused.
			if(!txt.isEmpty()){
				压缩中(popup, layout, path, txt);
			}else{
				MainLayout.tz(gui, "请输入正确的名称或者选择路径！");
			}
		}
		
		PackStartClickListener(JFEditText info, JaPopup popup, LinearLayout layout, String path) 
		{
			this.info = info;
			this.popup = popup;
			this.layout = layout;
			this.path = path;
		}

	}
	
	class PathPopupCloseListener implements View.OnClickListener
	{
		private final JaPopup popup;

		@Override
		public void onClick(View v) 
		{
			popup.finish();
		}

		PathPopupCloseListener(JaPopup popup) 
		{
			this.popup = popup;
		}

	}
	
	/**
	 * Builds the packing popup: a title, the world's cover, and an options area that 选址中 fills.
	 * 压缩中 later replaces that area with progress views.
	 */
	private void 压缩配置(String path, String name, Bitmap cover){
		
		JaPopup popup=new JaPopup(getWindow().getDecorView());
		try{
			
		JFLinearLayout top=new JFLinearLayout(ctx);
		top.o(1);
		top.bg(JsDraw.random(60,30,270,0,0));
		top.params(gui.jz(-1,-1,"居中"));

		JFTextView t=new JFTextView(top);
		t.setText(gui.formHtml("打包 《" + name + "§0》 选项"));
		t.size(14).gravity("居中");

		t.bg(JsDraw.jb(new int[]{-1140850944,-1157562369,-1140915969},90,0));
		t.params(gui.jz(gui.wdp(600),gui.hdp(60),"居中"));
		popup.setMovePopupView(t);
		
		JFImageView img=new JFImageView(top);
		img.params(gui.jz(0,gui.hdp(5),-1,-1,"居中"));
		img.image(cover);

		JFLinearLayout mm=new JFLinearLayout(top);
		mm.o(1);

		选址中(popup, mm, path, name);

		popup.setEditable(true);
		popup.setContentView(top);
		
		}catch(Exception e){gui.bc("",e);popup.finish();}
		
	}

	/**
	 * Clears the options area and puts a progress bar, a status text and a hidden close button in
	 * its place, then starts zipping on PackArchiveThread.
	 */
	public void 压缩中(JaPopup popup, LinearLayout layout, String path, String savePath)
	{
		layout.removeAllViews();
		ProgressBar bar=new ProgressBar(ctx,null,android.R.attr.progressBarStyleHorizontal);
		bar.setMax(0);
		bar.setProgress(0);
		bar.setBackgroundDrawable(JsDraw.round(-1429418804, 0));
		bar.setLayoutParams(gui.jz(gui.wdp(600),-2,"居中"));
		layout.addView(bar);

		JFTextView info=new JFTextView(layout);
		info.size(12).gravity("居中");
		info.bg(JsDraw.round(-1429418804, 0));
		info.params(gui.jz(gui.wdp(600),gui.hdp(100),"居中"));

		JFTextView tx=new JFTextView(layout);
		tx.text("关闭").size(12).gravity("居中");
		tx.bg(JsDraw.round(-855638017, 0));
		tx.hide(true);
		tx.params(gui.jz(0, gui.hdp(1), 0, gui.hdp(1), gui.wdp(600), gui.hdp(60), "居中"));
		tx.on(new PackPopupCloseListener(popup));

		new PackArchiveThread(path, savePath, info, bar, tx).start();
	}

	/**
	 * Fills the options area with the output-name field, a directory browser, a start button and a
	 * close button. The start button passes the same layout to 压缩中 so it can be replaced.
	 */
	public void 选址中(JaPopup popup, LinearLayout layout, String path, String name){

        JFLinearLayout m1=new JFLinearLayout(layout);
        m1.o(0);
        m1.params(gui.jz(0,gui.hdp(5),gui.wdp(600),-2,"居中"));

		JFEditText edit=new JFEditText(m1);
		edit.size(12).hint("输出文件名");
		edit.gravity("居中").color(-16711936);
		edit.setHintTextColor(-1);
		edit.bg(JsDraw.round(-295673760,gui.hdp(20),0,gui.hdp(20),0));
		edit.params(gui.jz(gui.wdp(5),0,gui.wdp(334),-1,"居中"));

		JFTextView browse=new JFTextView(m1);
		browse.set("选择输出目录",12,Color.BLACK,"居中");
		browse.bg(JsDraw.round(-1426063361,0,gui.hdp(20),0,gui.hdp(20)));
		browse.params(gui.jz(gui.wdp(4),0,gui.wdp(252),-2,"居中"));
		browse.on(new PathSelectClickListener(edit, name));

		JFTextView start =new JFTextView(layout);
		start .set("开始打包",12,Color.BLACK,"居中");
		start .params(gui.jz(gui.wdp(2),gui.hdp(5),gui.wdp(592),gui.hdp(80),"居中"));
		start .bg(JsDraw.round(-1426063361,gui.hdp(40)));
		start .on(new PackStartClickListener(edit, popup, layout, path));

		JFTextView close=new JFTextView(layout);
		close.text("关闭").size(14).gravity("居中");
		close.bg(JsDraw.round(-855638017, gui.hdp(10), gui.hdp(10), 0, 0));
		close.params(gui.jz(0, gui.hdp(5), gui.wdp(600), gui.hdp(60), "居中"));
		close.on(new PathPopupCloseListener(popup));
	}
	
	/**
	 * Zips the world folder at path into savePath off the main thread. All progress and failure
	 * text is posted back to the info view.
	 */
	class PackArchiveThread extends Thread
	{
		private final String path;
		private final String savePath;
		private final JFTextView info;
		private final ProgressBar bar;
		private final JFTextView tx;

		@Override
		public void run() 
		{
			try{
				JsZip.tozip(path, savePath, new PackProgressListener(info, bar, tx));
			}catch(Exception e){
				info.post(new PackFailRunnable(info, e, tx));
			}
		}
		
		class PackProgressListener implements JsZip.OnZipListener {

			private final JFTextView info;
			private final ProgressBar bar;
			private final JFTextView tx;

			@Override
			public void onZip(String name, int total, int current) {
				info.post(new PackProgressRunnable(info, current, total, name, bar, tx));
			}

			PackProgressListener(JFTextView info, ProgressBar bar, JFTextView tx) {
				this.info = info;
				this.bar = bar;
				this.tx = tx;
			}

			class PackProgressRunnable implements Runnable {

				private final JFTextView info;
				private final int current;
				private final int total;
				private final String name;
				private final ProgressBar bar;
				private final JFTextView tx;

				@Override
				public void run() {

					info.text("进度:" + current + "/" + total + "\n" + name);
					bar.setMax(total);
					bar.setProgress(current);
					// When current reaches total, the status shows success and the close button
					// appears. Until then only the progress text and bar change.
					if(total == current){
						info.text("存档已打包成功！");
						tx.hide(false);
					}
				}

				PackProgressRunnable(JFTextView info, int current, int total, String name, ProgressBar bar, JFTextView tx) {
					this.info = info;
					this.current = current;
					this.total = total;
					this.name = name;
					this.bar = bar;
					this.tx = tx;
				}

			}

		}

		class PackFailRunnable implements Runnable {

			private final JFTextView info;
			private final Exception e;
			private final JFTextView tx;

			@Override
			public void run() {

				info.text("文件错误，存档打包失败！\n" + e.toString());
				tx.hide(false);
			}

			PackFailRunnable(JFTextView info, Exception e, JFTextView tx) {
				this.info = info;
				this.e = e;
				this.tx = tx;
			}

		}
		
		PackArchiveThread(String path, String savePath, JFTextView info, ProgressBar bar, JFTextView tx) 
		{
			this.path = path;
			this.savePath = savePath;
			this.info = info;
			this.bar = bar;
			this.tx = tx;
		}

	}
	
	/**
	 * Cover editor: tapping the preview opens the album under 图像code, onActivityResult sends the
	 * image through the editor, and the decoded result reaches the preview via 图像返回. Confirming
	 * passes 缓存封面 to the listener.
	 */
	private void 存档封面(String name, Bitmap bmp, JoReturnListener<Bitmap> listener){
		
		JaPopup pop = new JaPopup(getWindow().getDecorView());

		try{
			
		JFLinearLayout top = new JFLinearLayout(ctx);
		top.o(1);
		top.bg(JsDraw.random(60,30,270,0,0));
		top.params(gui.jz(-1,-1,"居中"));

		JFTextView main = new JFTextView(top);
		main.setText(MCChar.getCharIcon(ctx, "设置 《" + name + "§0》 封面", 40, 40));
		main.size(14).gravity("居中");
		main.bg(JsDraw.jb(new int[]{-1140850944,-1157562369,-1140915969},90,0));
		main.params(gui.jz(gui.wdp(600),gui.hdp(60),"居中"));
		pop.setMovePopupView(main);

		JFImageView show = new JFImageView(top);
		show.params(gui.jz(0,gui.hdp(5),gui.wdp(600),gui.wdp(600),"居中"));
		show.setScaleType(ImageView.ScaleType.FIT_CENTER);
		show.image(bmp);
		show.on(new CoverAlbumClickListener());

		JFLinearLayout sub = new JFLinearLayout(top);
		sub.o(1);

		// Clears any image left from an earlier cover session and aims the shared callback at this
		// popup's preview. Without this, a result could update a stale view.
		缓存封面 = null;
		图像返回 = new CoverImageReturnListener(show);

		JFTextView input=new JFTextView(top);
		input.set("确认更换",12,Color.BLACK,"居中");
		input.params(gui.jz(0,gui.hdp(5),gui.wdp(592),gui.hdp(80),"居中"));
		input.bg(JsDraw.round(-1426063361,gui.hdp(40)));
		input.on(new CoverConfirmClickListener(listener, pop));

		JFTextView close=new JFTextView(top);
		close.set("关闭",14,Color.BLACK,"居中");
		close.bg(JsDraw.round(-855638017, gui.hdp(10), gui.hdp(10), 0, 0));
		close.params(gui.jz(0, gui.hdp(5), 0, gui.hdp(1), gui.wdp(600), gui.hdp(60), "居中"));
		close.on(new CoverPopupCloseListener(pop));

		pop.setEditable(true);
		pop.setContentView(top);
		
		}catch(Exception e){gui.bc("",e);pop.finish();}

	}
	
	class CoverAlbumClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			JATools.skipToAlbum(MainActivity.this, 图像code);
		}

	}
	
	class CoverConfirmClickListener implements View.OnClickListener
	{
		private final JoReturnListener listener;
		private final JaPopup popup;

		@Override
		public void onClick(View v)
		{
			// Refuses to confirm until an edited image has actually arrived. The listener may be
			// null, in which case the popup just closes.
			if(缓存封面 == null){
				MainLayout.tz(gui, "还没有选择图像");
			}else{
				if(listener != null) {
					listener.onReturn(new Bitmap[]{缓存封面});
				}
				popup.finish();
			}
		}

		CoverConfirmClickListener(JoReturnListener listener, JaPopup popup)
		{
			this.listener = listener;
			this.popup = popup;
		}

	}
	
	class CoverPopupCloseListener implements View.OnClickListener
	{
		private final JaPopup popup;

		@Override
		public void onClick(View v) {

			popup.finish();
		}

		CoverPopupCloseListener(JaPopup popup) {
			this.popup = popup;
		}

	}
	
	/**
	 * Receives the edited bitmap from onActivityResult, stores it for confirmation and shows it in
	 * the preview.
	 */
	class CoverImageReturnListener implements JoReturnListener<Bitmap>
	{
		private final JFImageView show;

		@Override
		public void onReturn(Bitmap... bmp)
		{
			缓存封面 = bmp[0];
			show.image(bmp[0]);
		}

		CoverImageReturnListener(JFImageView show)
		{
			this.show = show;
		}

	}
	
	/**
	 * Shows the options text file as one editable row per line and writes all rows back on save.
	 * An empty or missing file gives zero rows.
	 */
	private void MC配置适配(JaPopup popup,JFLinearLayout top){
		
		String json = JsFile.readSdcardString(JsFile.sdcard("/games/com.mojang/minecraftpe/options.txt"));
		
		String[] lines = new String[0];
		if(!json.isEmpty()){
			lines = json.split("\n");
		}
		
		JvArray arr = new JvArray(lines);
		
		top.bg(new Integer(-5197648));
		top.removeAllViews();
		
		JvPostDraw d=new JvPostDraw();
		if(!FW.safeMode){
		    d.startDrawAutoDestroy(top,135);
		}

		JFLinearLayout t1=new JFLinearLayout(top);
		t1.o(0);
		t1.bg(new Integer(-285212673));

		JFTextView x0=new JFTextView(t1);
		x0.text("").size(14).gravity("居中").bg(new Integer(545818760));
		x0.params(gui.jz(gui.hdp(80),gui.hdp(80),"居中"));
    
		JFTextView showWhere=new JFTextView(t1);
		showWhere.text("MC设置修改(仅国际版)").size(14).gravity("居中").bg(new Integer(545818760));
		showWhere.params(gui.jz(gui.wdp(800)-gui.hdp(160),gui.hdp(80),"居中"));
		popup.setMovePopupView(showWhere);

		JFTextView x=new JFTextView(t1);
		x.text("╳").size(14).gravity("居中").bg(new Integer(545818760));
		x.params(gui.jz(gui.hdp(80),
							  gui.hdp(80)));
		x.on(new OptionsPopupCloseListener(popup));

		JFTextView tip=new JFTextView(top);
		tip.text("").size(12).color(Color.YELLOW).bg(new Integer(-1));
		tip.params(gui.jz(0,2,gui.wdp(800),-1,"居中"));

		// The same array backs both the rows and the text watchers, so edits land in the array
		// that SaveOptionsClickListener joins and writes.
		OptionsAdapter adp = new OptionsAdapter(arr, arr);
		ListView lv=new ListView(ctx);

		lv.setAdapter(adp);
		lv.setLayoutParams(gui.jz(gui.wdp(800),gui.hdp(700)));
		lv.setDivider(new ColorDrawable(0));
		lv.setDividerHeight(gui.hdp(20));
		lv.setBackgroundColor(0x40999999);
		top.addView(lv);

		JFTextView save=new JFTextView(top);
		save.set("保存设置",14,-1,"居中");
		save.shadow(2,2,2,-2013265920).bold(true);
		save.params(gui.jz(0,5,0,5,gui.wdp(680),gui.hdp(50),"居中"));
		save.on(new SaveOptionsClickListener(json, arr));
		
	}
	
	class OptionsPopupCloseListener implements View.OnClickListener
	{
		private final JaPopup popup;

		@Override
		public void onClick(View v) {

			popup.finish();
		}

		OptionsPopupCloseListener(JaPopup popup) {
			this.popup = popup;
		}

	}
	
	/**
	 * Builds a label and an editor for each key:value line. The watcher rewrites that line in the
	 * shared array on every edit.
	 */
	class OptionsAdapter extends JvAdapter<String>
	{

		private final JvArray arr;

		@Override
		public void onView(JFLinearLayout sub, int p, String txt) {

		// Splits on every colon. Only the parts before the first and second colons are shown and
		// written back, so a value that itself contains a colon keeps only its first piece.
		String[] split = txt.split(":");
		try{
			String view = "";
			view = split[0];
			// Known keys get a translated label. An unrecognised key keeps its raw text as the
			// label.
			if(view.equals("mp_username")){
				view = "用户名称";
			}else if(view.equals("game_thirdperson")){
				view = "第三人称";
			}else if(view.equals("dvce_filestoragelocation")){
				view = "文件储存位置";
			}else if(view.equals("ctrl_islefthanded")){
				view = "使用左撇子(1是0否)";
			}else if(view.equals("ctrl_usetouchjoypad")){
				view = "使用触摸手柄";
			}else if(view.equals("ctrl_swapjumpandsneak")){
				view = "交换跳跃和潜行(1是0否)";
			}else if(view.equals("gfx_viewdistance")){
				view = "视距(个方块)";
			}else if(view.equals("gfx_particleviewdistance")){
				view = "粒子视距";
			}else if(view.equals("gfx_viewbobbing")){
				view = "视角摇晃(1是0否)";
			}else if(view.equals("gfx_fancygraphics")){
				view = "精美图像(1是0否";
			}else if(view.equals("gfx_transparentleaves")){
				view = "透明树叶(1是0否)";
			}else if(view.equals("gfx_smoothlighting")){
				view = "平滑光照(1是0否)";
			}else if(view.equals("gfx_fancyskies")){
				view = "华丽的天空(1是0否)";
			}else if(view.equals("gfx_field_of_view")){
				view = "视野(默认60)";
			}else if(view.equals("gfx_msaa")){
				view = "抗锯齿(1是0否)";
			}else if(view.equals("gfx_gamma")){
				view = "伽玛";
			}else if(view.equals("gfx_multithreaded_renderer")){
				view = "多线程渲染";
			}else if(view.equals("gfx_max_framerate")){
				view = "最大帧率";
			}else if(view.equals("gfx_fullscreen")){
				view = "全屏";
			}else if(view.equals("show_advanced_video_settings")){
				view = "显示高级视频设置";
			}else if(view.equals("gfx_guiscale_offset")){
				view = "界面缩放偏移";
			}else if(view.equals("gfx_splitscreen_guiscale_offset")){
				view = "分屏界面缩放偏移";
			}else if(view.equals("gfx_ui_profile")){
				view = "界面轮廓";
			}else if(view.equals("audio_sound")){
				view = "音频声音";
			}else if(view.equals("audio_music")){
				view = "音频音乐";
			}else if(view.equals("save_and_quit_count")){
				view = "保存和退出次数";
			}else if(view.equals("show_worlds_trial_button")){
				view = "显示存档储存按钮";
			}else if(view.equals("allow_cellular_data")){
				view = "允许移动数据(1是0否)";
			}else if(view.equals("auto_update_mode")){
				view = "自动更新模式";
			}else if(view.equals("auto_update_enabled")){
				view = "自动更新启用";
			}else if(view.equals("websocket_encryption")){
				view = "网络加密";
			}else if(view.equals("chat_text_to_speech")){
				view = "聊天文本转语音";
			}else if(view.equals("gfx_toggleclouds")){
				view = "切换云";
			}else if(view.equals("gfx_hidepaperdoll")){
				view = "隐藏纸娃娃(1是0否)";
			}else if(view.equals("gfx_tooltips")){
				view = "工具提示";
			}else if(view.equals("gfx_classic_box_selection")){
				view = "经典选择框(1是0否)";
			}else if(view.equals("gfx_splitscreen")){
				view = "分屏";
			}else if(view.equals("gfx_hidehud")){
				view = "隐藏HUD(1是0否)";
			}else if(view.equals("gfx_hidehand")){
				view = "隐藏手(1是0否)";
			}else if(view.equals("gfx_ingame_player_names")){
				view = "在游戏玩家名称";
			}else if(view.equals("gfx_splitscreen_ingame_player_names")){
				view = "分屏玩家游戏";
			}else if(view.equals("gfx_interface_opacity")){
				view = "不透明接口";
			}else if(view.equals("gfx_splitscreen_interface_opacity")){
				view = "分屏不透明接口";
			}else if(view.equals("game_ackautosave")){
				view = "自动保存";
			}else if(view.equals("gfx_showautosaveicon")){
				view = "显示自动保存图标";
			}else if(view.equals("gfx_has_set_safe_zone")){
				view = "允许设置安全地盘";
			}else if(view.equals("gfx_field_of_view_toggle")){
				view = "领域视图开关";
			}else if(view.equals("gfx_gamepad_cursor")){
				view = "游戏光标";
			}else if(view.equals("hdr_brightness")){
				view = "动态光照亮度亮度";
			}else if(view.equals("has_set_hdr_brightness")){
				view = "允许设置动态光照亮度";
			}else if(view.equals("gfx_gamepad_cursor_sensitivity")){
				view = "游戏光标灵敏度";
			}else if(view.equals("game_hasshownpatchnotice")){
				view = "显示补丁通知";
			}else if(view.equals("game_shownplatformnetworkconnect")){
				view = "显示网络连接";
			}else if(view.equals("screen_animations")){
				view = "屏幕动画";
			}else if(view.equals("gfx_bubble_particles")){
				view = "气泡粒子";
			}else if(view.equals("feedback_vibration_touch")){
				view = "破坏震动";
			}else if(view.equals("ctrl_autojump_touch")){
				view = "自动跳跃";
			}else if(view.equals("ctrl_sensitivity2_touch")){
				view = "灵敏度";
			}else if(view.equals("ctrl_invertmouse_touch")){
				view = "反转鼠标";
			}
			
			JFTextView info1=new JFTextView(sub);
			info1.set(" " + view + ":", 12, Color.BLACK);
			info1.bg(JsDraw.round(-1427181842,gui.hdp(10),gui.hdp(10),0,0));
			info1.params(gui.jz(gui.wdp(700),gui.hdp(30),"居中"));

			// A line with no colon gets a label with fully rounded corners and no editor, so it
			// cannot be changed.
			if(split.length==1){
				info1.bg(JsDraw.round(-1427181842, gui.hdp(10)));
			}else{
				JFEditText info2 = new JFEditText(sub);
				info2.set(split[1], 12, -16711936, "居中");
				info2.params(gui.jz(gui.wdp(700),-1,"居中"));
				info2.bg(JsDraw.round(-1437248171, 0, 0, gui.hdp(10), gui.hdp(10)));
				// The watcher captures this row's index and split array so it can rebuild the line
				// in place.
				info2.on(new OptionTextWatcher(split, arr, p));
			}
			}catch(Exception e){gui.bc("",e);}
		}
		
		class OptionTextWatcher implements TextWatcher {
			
			private final String[] split;
			private final JvArray arr;
			private final int p;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				
				// Runs after every keystroke. For example, editing gfx_viewdistance:64 to 96
				// stores gfx_viewdistance:96 at the same index.
				split[1] = editable.toString();
				
				arr.set(p, split[0] + ":" + split[1]);
			}
			
			OptionTextWatcher(String[] split, JvArray arr, int p) {
				this.split = split;
				this.arr = arr;
				this.p = p;
			}

		}

		/**
		 * The first array feeds the base adapter's rows and the second receives the watchers'
		 * writes. The caller passes the same array for both.
		 */
		OptionsAdapter(JvArray arr, JvArray arr2) {
			super(arr);
			this.arr = arr2;
		}

	}
	
	class SaveOptionsClickListener implements View.OnClickListener
	{
		private final String txt;
		private final JvArray arr;

		@Override
		public void onClick(View v) {
			try{
				// txt is the file content read when the editor opened. If it was empty, nothing is
				// written, yet the saved notice still appears.
				if(!txt.isEmpty()){
					JsFile.saveStringToFile(JsFile.sdcard("/games/com.mojang/minecraftpe/options.txt"), arr.join("\n"));
				}
				MainLayout.tz(gui, "已保存设置！");
			}catch(Exception e){gui.bc(e);}
		}

		SaveOptionsClickListener(String txt, JvArray arr) {
			this.txt = txt;
			this.arr = arr;
		}

	}
}
