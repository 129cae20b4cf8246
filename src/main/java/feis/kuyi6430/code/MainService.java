/*
 * Runs a long-lived service that keeps one shared static instance, opens at most one floating view
 * per command entry, and draws battery bitmaps. Callers go through the static open, which refuses
 * an entry whose feisd.编号 already matches one in pops, then builds a ServiceView, shows it and
 * records it; dismissAll and exit undo that list. StartPopup puts two popup classes behind one
 * API: the mode given at construction picks JvFeisWindow (0) or JePopup (1), and each later call
 * switches on it. The two bitmap methods scale a fill bar by a 0–100 level and change the drawing
 * for charging and low levels.
 */
package feis.kuyi6430.code;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import feis.kuyi6430.code.data.CmdEntry;
import feis.kuyi6430.en.action.FeisService;
import feis.kuyi6430.en.action.JvTools;
import feis.kuyi6430.en.grap.draw.JvDraw;
import feis.kuyi6430.en.grap.JePopup;
import feis.kuyi6430.en.grap.JoPopup;
import feis.kuyi6430.en.grap.JvFeisWindow;
import feis.kuyi6430.en.grap.JsView;
import feis.kuyi6430.en.math.array.JvArray;

public class MainService extends FeisService {
	/**
	 * Set in onCreate and again in onMain; the static open and selectWindowMode read it, so they
	 * need the service to have been created first.
	 */
	public static MainService service;
	/**
	 * Views currently opened through open; isHasCmdEntry scans it for duplicates and dismissAll
	 * empties it.
	 */
	public static JvArray<ServiceView> pops = new JvArray<>();

	public void onCreate() {
		ADRTLogCatReader.onContext(this, "com.aide.ui2p");
		// Publishes this instance to ViewUitls and MainActivity before the superclass onCreate
		// runs; onMain assigns ctx and gui to ViewUitls again afterwards.
		service = this;
		ViewUitls.service = this;
		MainActivity.mainService = this;
		ViewUitls.ctx = this.ctx;
		ViewUitls.gui = this.gui;
		super.onCreate();
	}

	@Override
	public void onMain() throws Exception {
		service = this;
		ViewUitls.service = this;
		ViewUitls.ctx = ctx;
		ViewUitls.gui = gui;
		this.decorView.requestFocus();
	}

	/**
	 * mode is passed on to ServiceView unchanged, and selectWindowMode uses 0 and 1. Does nothing
	 * while no service exists, and reports errors from building or showing the view to onCatch
	 * instead of throwing.
	 */
	public static void open(CmdEntry entry, int mode) {
		try {
			if (service != null) {

				// Duplicates are judged by equals on feisd.编号, so a different entry object with
				// the same id is still refused, with a message through ts.
				if (isHasCmdEntry(entry)) {
					service.ts("已经有一个了！");
					return;
				}

				// The view is added only after show returns, so a show that throws leaves pops
				// unchanged.
				pops.push(new ServiceView(service, entry, mode).show());
			}
		} catch (Exception e) {
			service.onCatch(e);
		}
	}

	/**
	 * Shows a non-focusable chooser popup over the activity's decor view, titled with the entry's
	 * name, whose two buttons open the entry in mode 0 or 1 and then close the chooser.
	 */
	public static void selectWindowMode(Activity ac, CmdEntry entry) {

		JePopup pop = new JePopup();
		pop.setFocusable(false);
		pop.setAttachedInDecor(true);
		LinearLayout selectAddMode = (LinearLayout)JsView.from(ac, R.layout.select_popup_mode);
		pop.setContentView(selectAddMode);

		pop.setWidth(service.gui.wdp(600));
		pop.setHeight(service.gui.hdp(-1));
		pop.setBackgroundDrawable(new BitmapDrawable());
		// Centred, then shifted left by wdp(100) and down by hdp(200).
		pop.showAtLocation(
			ac.getWindow().getDecorView(),
			JsView.getGravity("居中"), -service.gui.wdp(100), service.gui.hdp(200));

		TextView openPopup=(TextView) selectAddMode.findViewById(R.id.selectpopupmode_popup);
		TextView openFeis=(TextView) selectAddMode.findViewById(R.id.selectpopupmode_feis);
		TextView title=(TextView) selectAddMode.findViewById(R.id.selectpopupmode_title);
		title.setText("选择窗口模式 #"+entry.feisd.名称);

		// The selectpopupmode_popup view opens mode 0 and the selectpopupmode_feis view opens mode
		// 1.
		openPopup.setOnClickListener(new OpenWindowListener(entry, pop));
		openFeis.setOnClickListener(new OpenPopupListener(entry, pop));
	}

	/**
	 * Opens the entry in mode 0, then dismisses the chooser it came from.
	 */
	static class OpenWindowListener implements View.OnClickListener {
		private final CmdEntry entry;
		private final JePopup pop;

		@Override
		public void onClick(View p1) {
			open(entry, 0);
			pop.dismiss();
		}

		OpenWindowListener(CmdEntry entry, JePopup pop) {
			this.entry = entry;
			this.pop = pop;
		}
	}
	/**
	 * Opens the entry in mode 1, then dismisses the chooser it came from.
	 */
	static class OpenPopupListener implements View.OnClickListener {
		private final CmdEntry entry;
		private final JePopup pop;

		@Override
		public void onClick(View p1) {
			open(entry, 1);
			pop.dismiss();
		}

		OpenPopupListener(CmdEntry entry, JePopup pop) {
			this.entry = entry;
			this.pop = pop;
		}
	}

	/**
	 * Linear scan over pops comparing ids; an empty list gives false.
	 */
	private static boolean isHasCmdEntry(CmdEntry entry) {
		for (ServiceView view : pops) {
			if (view.entry.feisd.编号.equals(entry.feisd.编号)) {
				return true;
			}
		}
		return false;
	}

	public void dismissAll() {
		// Each view is exited before the list is cleared, so pops keeps no references to exited
		// views.
		for (ServiceView view : pops) {
			view.exit();
		}
		pops.clear();
	}

	@Override
	public void exit() {
		// Shutdown order: close every open view, cancel all of this app's notifications, leave the
		// foreground state and remove its notification, let the superclass clean up, then stop the
		// service.
		dismissAll();
		NotificationManager nm=(NotificationManager)this.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		stopForeground(true);
		super.exit();
		stopSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onStart(Intent intent, int startId) {
		IntentFilter intentfilter=new IntentFilter("android.intent.action.USER_PRESENT");
		intentfilter.setPriority(Integer.MAX_VALUE);
		super.onStart(intent, startId);
	}

	public static interface OnLayoutListener {
		public void onLayout(StartPopup startPopup, LinearLayout lls);
	}

	public static interface OnPopupMovedListener {
		public void onMove(float addX, float addY);
	}

	/**
	 * Wraps one floating window whose class is picked by mode: 0 stores a JvFeisWindow in pop, 1
	 * stores a JePopup in win, and only that field is assigned. Any other mode creates neither
	 * window.
	 */
	public class StartPopup {
		public StartPopup(int mode, int layoutId,  boolean editable, int w, int h, String gravity, int x, int y, OnLayoutListener layout) {
			// mode must be set first, because setEditable, called in case 1, switches on it.
			this.mode = mode;
			LinearLayout lls = (LinearLayout)JsView.from(MainService.this.ctx, layoutId);
			switch (mode) {
				case 0:
					pop = new JvFeisWindow();
					pop.setWindowLayoutType(JoPopup.getUsableType());
					pop.setForceEditableNotDismiss(editable);
					pop.setAttachedInDecor(true);
					pop.setTouchModal(false);
					pop.setContentView(lls);
					pop.setWidth(w);
					pop.setHeight(h);
					pop.setBackgroundDrawable(new BitmapDrawable());
					pop.showAtLocation(
						MainService.this.decorView,
						JsView.getGravity(gravity), x, y);
					break;
				case 1:
					win = new JePopup();
					win.setWindowLayoutType(JoPopup.getUsableType());
					setEditable(editable);
					win.setDismissable(false);
					win.setAttachedInDecor(true);
					// Touch modality is turned off only on API level 28 and above; older versions
					// keep the JePopup default.
					if (JvTools.getSdkVersion(MainService.this.ctx) >= 28) {
						win.setTouchModal(false);
					}
					win.setContentView(lls);
					win.setWidth(w);
					win.setHeight(h);
					win.setBackgroundDrawable(new BitmapDrawable());
					win.showAtLocation(
						MainService.this.decorView,
						JsView.getGravity(gravity), x, y);

					break;
			}
			try {
				// The layout callback runs after the window is shown and gets the inflated root;
				// its exceptions go to onCatch, so the window stays open even if setup fails.
				layout.onLayout(StartPopup.this, lls);
			} catch (Exception e) {
				MainService.this.onCatch(e);
			}
		}

		/**
		 * Mode 0 maps editability to the forced-editable flag, and mode 1 maps it to window
		 * focusability.
		 */
		public void setEditable(boolean enable) {
			switch (mode) {
				case 0:
					pop.setForceEditableNotDismiss(enable);
					break;
				case 1:
					win.setFocusable(enable);
					break;
			}
		}
		public void setHideNavigationBar(boolean hide) {
			switch (mode) {
				case 0:
					pop.setHideNavigationBar(hide);
					break;
				case 1:
					win.setHideNavigationBar(hide);
					break;
			}
		}

		/**
		 * Mode 1 calls exit on the JePopup rather than dismiss.
		 */
		public void dismiss() {
			switch (mode) {
				case 0:
					pop.dismiss();
					break;
				case 1:
					win.exit();
					break;
			}
		}

		public void removeMovePopupView() {
			switch (mode) {
				case 0:
					pop.removeMovePopupView();
					break;
				case 1:
					win.removeMovePopupView();
					break;
			}
		}

		public void setMovePopupView(final View view) {
			switch (mode) {
				case 0:
					pop.setMovePopupView(view);
					break;
				case 1:
					win.setMovePopupView(view);
					break;
			}
		}

		public void update() {
			switch (mode) {
				case 0:
					pop.update();
					break;
				case 1:
					win.update();
					break;
			}
		}

		public void update(View anchor, int lp, int topY, int width, int height) {
			switch (mode) {
				case 0:
					pop.update(anchor, lp, topY, width, height);
					break;
				case 1:
					win.update(anchor, lp, topY, width, height);
					break;
			}
		}

		public void update(int width, int height, int x2, int y2) {
			switch (mode) {
				case 0:
					pop.update(width, height, x2, y2);
					break;
				case 1:
					win.update(width, height, x2, y2);
					break;
			}
		}

		public void update(int width, int height) {
			switch (mode) {
				case 0:
					pop.update(width, height);
					break;
				case 1:
					win.update(width, height);
					break;
			}
		}

		/**
		 * Wraps the caller's listener in an adapter for the interface that the chosen window class
		 * expects.
		 */
		public void setMovePopupView(int moveId, View view, OnPopupMovedListener moved) {
			switch (mode) {
				case 0:
					pop.setMovePopupView(moveId,view,new FeisWindowMoveListener(moved));
					break;
				case 1:
					win.setMovePopupView(moveId,view,new PopupMoveListener(moved));
					break;
			}
		}

		public void setMovePopupView(int mMovePopupId, View view, View.OnClickListener listener, OnPopupMovedListener moved, View.OnTouchListener touch) {
			switch (mode) {
				case 0:
					pop.setMovePopupView(mMovePopupId, view, listener,new FeisWindowMoveWithTouchListener(moved), touch);
					break;
				case 1:
					win.setMovePopupView(mMovePopupId, view, listener, new PopupMoveWithTouchListener(moved), touch);
					break;
			}
		}

		/**
		 * Mode 0 and mode 1 return the state of their own window; any other mode falls through to
		 * pop.
		 */
		public boolean isShowing() {
			switch (mode) {
				case 0:
					return pop.isShowing();
				case 1:
					return win.isShowing();
			}
			return pop.isShowing();
		}

		int mode = 0;
		JvFeisWindow pop;
		JePopup win;

		/**
		 * Adapters that forward each move delta unchanged to the caller's OnPopupMovedListener;
		 * the two adapters for each window class behave identically.
		 */
		class FeisWindowMoveListener implements JvFeisWindow.OnPopupMovedListener {
			private final OnPopupMovedListener listener;

			@Override
			public void onMove(float addX, float addY) {
				listener.onMove(addX, addY);
			}

			FeisWindowMoveListener(OnPopupMovedListener listener) {
				this.listener = listener;
			}

		}
		class FeisWindowMoveWithTouchListener implements JvFeisWindow.OnPopupMovedListener {
			private final OnPopupMovedListener listener;

			@Override
			public void onMove(float addX, float addY) {
				listener.onMove(addX, addY);
			}

			FeisWindowMoveWithTouchListener(OnPopupMovedListener listener) {
				this.listener = listener;
			}
		}
		class PopupMoveListener implements 	JePopup.OnPopupMovedListener {
			private final OnPopupMovedListener listener;

			@Override
			public void onMove(float addX, float addY) {
				listener.onMove(addX, addY);
			}

			PopupMoveListener(OnPopupMovedListener listener) {
				this.listener = listener;
			}

		}
		class PopupMoveWithTouchListener implements JePopup.OnPopupMovedListener {
			private final OnPopupMovedListener listener;

			@Override
			public void onMove(float addX, float addY) {
				listener.onMove(addX, addY);
			}

			PopupMoveWithTouchListener(OnPopupMovedListener listener) {
				this.listener = listener;
			}
		}

	}

	/**
	 * Factory for StartPopup; the window is already shown when this returns.
	 */
	public StartPopup popup(int mode, int id, boolean editable, int w, int h, String gravity, int x, int y, OnLayoutListener layout) {
		return new StartPopup(mode, id, editable, w, h, gravity, x, y, layout);
	}

	/**
	 * Draws a 1000x1000 battery icon: a white outline, a red-pink body, a fill whose width tracks
	 * the level, and a terminal nub on the right. charging 1 means charging; other values follow
	 * the not-charging path, except that the low-battery case needs exactly 0.
	 */
	public Bitmap 电池图标(int lastBatteryLevel, int charging) {
		Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(20);
		paint.setAntiAlias(true);
		canvas.drawRoundRect(100, 300, 850, 700, 50, 50, paint);

		// Yellow fill while charging, white otherwise.
		int fillColor=(charging == 1 ? 0xFFEEEE00: Color.WHITE);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xEFFF004D);
		canvas.drawRoundRect(140, 330, 810, 670, 50, 50, paint);

		// The fill starts at x 140 and spans level/100 of 690 px: level 50 ends at 140+345=485,
		// and level 100 ends at 830.
		paint.setColor(fillColor);

		// 按电量比例填充
		canvas.drawRoundRect(140, 330, 140 + lastBatteryLevel / 100f * 690, 670, 50, 50, paint);
		paint.setColor(Color.WHITE);

		canvas.drawRoundRect(850, 430, 900, 570, 20, 20, paint);

		// While charging, a white lightning-bolt polygon with a drop shadow is drawn over the
		// fill.
		if (charging == 1) {
			Path polygonPath = new Path();
			polygonPath.moveTo(200, 400);// 此点为多边形的起点
			polygonPath.lineTo(500, 650);
			polygonPath.lineTo(500, 550);
			polygonPath.lineTo(800, 600);
			polygonPath.lineTo(500, 350);
			polygonPath.lineTo(500, 450);
			polygonPath.close();

			paint.setShadowLayer(60, 20, -30, 0x88000000);
			canvas.drawPath(polygonPath, paint);
		}
		// Not charging at level 5 or below replaces the icon with a solid white shadowed body
		// carrying a red dot and a red bar.
		if ((charging == 0 && lastBatteryLevel <= 5)) {
			paint.reset();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setShadowLayer(60, 20, -30, 0x88000000);
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(100, 300, 850, 700, 50, 50, paint);
			paint.setColor(0xFFF00000);
			canvas.drawCircle(200, 500, 60, paint);
			Path polygonPath = new Path();
			polygonPath.moveTo(300, 450);// 此点为多边形的起点
			polygonPath.lineTo(300, 550);
			polygonPath.lineTo(750, 580);
			polygonPath.lineTo(770, 550);
			polygonPath.lineTo(770, 450);
			polygonPath.lineTo(750, 420);
			polygonPath.close();
			canvas.drawPath(polygonPath, paint);
		} else {
			// Otherwise the level is drawn in CLEAR mode, which punches transparent text out of
			// the bitmap instead of painting a colour.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			paint.setColor(0xff101010);
			paint.setTextSize(300);
			float textWidth = paint.measureText(lastBatteryLevel + "");
			// Places the baseline so the text is centred vertically on y 500, half of (ascent
			// height minus descent) below it; x 480 minus half the measured width centres it
			// horizontally.
			float yPos = (400 + 100) + (-paint.ascent() - paint.descent()) / 2;
			// The number is left out while charging, where the bolt takes its place.
			if (!(charging == 1)) {
				canvas.drawText(lastBatteryLevel + "", 480 - textWidth / 2, yPos, paint);
			}
		}
		return bitmap;
	}

	/**
	 * Draws a 1000x400 strip with JvDraw. Below 10 and not charging, it draws a red-outlined
	 * battery with a narrow yellow sliver; otherwise it draws a thin bar at y 330–380, filled in
	 * proportion to level.
	 */
	public Bitmap 电池进度(int level, int charging) {
		JvDraw canvas = new JvDraw();
		canvas.loadBitmap(1000, 400);
		if (level < 10 && charging != 1) {
			canvas.setColorFill(0xFFFFFF00);
			canvas.drawRoundRect(100, 10, 160, 400, 45, 45);
			canvas.setColorStroke(0xFFff0000, 28);
			canvas.drawRoundRect(100, 10, 920, 390, 45, 45);
			canvas.setColorFill(0xFFFF0000, true);
			canvas.drawRoundRect(915, 100, 975, 300, 20, 20);
		} else {
			canvas.setColorFill(0xFFFF004D, true);
			canvas.drawRoundRect(80, 330, 920, 380, 20, 20);
			canvas.setColorStroke(0xFFffffff, 10);
			canvas.drawRoundRect(80, 330, 920, 380, 20, 20);
			// Fill colour is yellow when charging, otherwise chosen by level band: up to 15, 16 to
			// 30, 31 to 60, and above 60.
			canvas.setColorFill((charging == 1 ? 0xFFEEEE00 : level <= 15 ? 0xFF00FF00 : (level <= 30 && level > 15 ? 0xFF55FF55 : level <= 60 && level > 30 ? 0xFFAAFFAA : 0xFF5DD4DD)), true);
			// The right edge is 85 + level/100 × 835, so level 40 ends at 85+334=419.
			canvas.drawRoundRect(85, 335, 85 + level / 100f * 835, 375, 16, 16);
		}

		return canvas.getBitmap();
	}
}
