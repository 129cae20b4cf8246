/*
 * Plays the device's track list through one MediaPlayer and keeps a system notification and an
 * optional floating popup in step with it. Musics holds the list, the current index pos and the
 * play mode, and hands out a fresh MediaPlayer for the track at pos; MusicPlayer keeps that player
 * in mp and releases it before each track change. Notification buttons, popup buttons and list
 * rows all feed into 播放切换, last, next, playTo and 模式切换, which update mp, isPlaying and the mode
 * and play icons on both surfaces. A PostUiT loop refreshes the time and progress views while
 * playing, and onCompletion picks the following track according to the mode. Mode and index are
 * written to MainActivity.settings on a mode change, on popup close and on exit.
 */
package feis.kuyi6430.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;

import feis.kuyi6430.en.callback.JoDrawListener;
import feis.kuyi6430.en.files.JsFile;
import feis.kuyi6430.en.game.JGSurfaceView;
import feis.kuyi6430.en.game.JGTextureView;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.JvAnimation;
import feis.kuyi6430.en.grap.JvPopup;
import feis.kuyi6430.en.grap.draw.JsBitmap;
import feis.kuyi6430.en.grap.draw.JsDraw;
import feis.kuyi6430.en.grap.fast.JFFrameLayout;
import feis.kuyi6430.en.grap.fast.JFImageView;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.post.PostUiT;
import feis.kuyi6430.en.grap.view.JvAdapter;
import feis.kuyi6430.en.grap.view.JvNotify;
import feis.kuyi6430.en.grap.view.JvSeekBar;
import feis.kuyi6430.en.math.JsMath;
import feis.kuyi6430.en.math.JvString;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.media.JvMusic;

public class MusicPlayer implements MediaPlayer.OnCompletionListener
{
	private GUI gui;
	private Context ctx;
	// 音乐播放
	public Musics mMusics;

	/**
	 * The view fields from here to 封面2 point at whichever popup layout was built last; they stay
	 * null until built and are set back to null when the popup or the player closes, so code
	 * outside the builders checks them for null.
	 */
	private JFTextView 时间;
	private JFImageView 播放;
	private JFImageView 下曲;
	private JFImageView 模式;
	private JFImageView 关闭;
	private JGSurfaceView 封面;
	/**
	 * 封面 is the cover in the compact popup layout, drawn by CoverDrawListener; 封面2 is the cover in
	 * the highlighted list row, drawn by LFCoverDrawListener.
	 */
	private JGTextureView 封面2;

	private JvAdapter<JvMusic> 适配;
	private JvPopup 窗口;
	/**
	 * Progress loop: play restarts it with restore and put, pause halts it with stop, and
	 * MusicProgressUpdater reschedules each tick.
	 */
	private PostUiT post;
	private JvSeekBar 进度;
	private JvNotify jn;
	private MediaPlayer mp;
	private FW fw;
	/**
	 * Decides which way 播放切换 goes and whether last, next and AutoNextThread start the newly loaded
	 * track.
	 */
	private boolean isPlaying = false;
	/**
	 * Rebuilt by 更新通知 on every track refresh and drawn rotated by both cover listeners; openNotity
	 * builds it before the popup exists, so covers never draw before it is set.
	 */
	private Bitmap 专辑图;
	/**
	 * Angle in degrees shared by both cover listeners, advanced each frame and reset to 0 on every
	 * track change so a new track starts upright.
	 */
	private float 旋转 = 0;
	/**
	 * Alternates between 0 and 1 on each tick so the notification is refreshed only on every
	 * second tick.
	 */
	private int 间隔 = 0;
	/**
	 * True from open until exit; open refuses to build a second notification while it is set.
	 */
	private boolean 通知打开 = false;
	/**
	 * Scans the track list, creates the progress poster with MusicProgressUpdater as its callback
	 * and builds the notification; nothing is shown or played until open or play runs.
	 */
	public MusicPlayer(FW fw)
	{
		this.fw = fw;
		gui = fw.gui;
		ctx = fw.ctx;
		mMusics = new Musics(ctx);
		post = new PostUiT().post(new MusicProgressUpdater());
		jn = JvNotify.build(ctx, R.drawable.ic_launcher, "播放音乐", R.layout.music);

	}

	/**
	 * Wires the five notification buttons, shows the notification, then sets the mode icon and
	 * calls 更新通知, which also fills 专辑图 for the popup covers.
	 */
	public void openNotity()
	{
		jn.setLevel(3);
		jn.setOnClickListener(R.id.music_play, new PlayButtonClick());
		jn.setOnClickListener(R.id.music_last, new LastButtonClick());

		jn.setOnClickListener(R.id.music_next, new NextButtonClick());

		jn.setOnClickListener(R.id.music_mode, new MusicModeClickListener());

		jn.setOnClickListener(R.id.music_close, new MusicCloseClickListener());

		jn.show();
		// Icons m_05 to m_09 stand for modes 0 to 4 in order; 模式切换 and open use the same mapping.
		switch (mMusics.mode)
		{
		case Musics.MODE_ALL_LOOP:
			jn.setImageViewResource(R.id.music_mode, R.drawable.m_05, false);
			break;
		case Musics.MODE_ORDER:
			jn.setImageViewResource(R.id.music_mode, R.drawable.m_06, false);
			break;
		case Musics.MODE_SINGLE_LOOP:
			jn.setImageViewResource(R.id.music_mode, R.drawable.m_07, false);
			break;
		case Musics.MODE_SINGLE:
			jn.setImageViewResource(R.id.music_mode, R.drawable.m_08, false);
			break;
		case Musics.MODE_RANDOM:
			jn.setImageViewResource(R.id.music_mode, R.drawable.m_09, false);
			break;
		}
		更新通知();
	}

	// 模式切换
	public void 模式切换()
	{
		switch (mMusics.mode)
		{
		case Musics.MODE_ALL_LOOP:
			jn.setImageViewResource(R.id.music_mode, R.drawable.m_06);
			if (模式 != null)
				模式.image(R.drawable.m_06);
			mMusics.setMode(Musics.MODE_ORDER);
			MainLayout.tz(gui, "顺序播放⇉");
			break;
		case Musics.MODE_ORDER:
			jn.setImageViewResource(R.id.music_mode, R.drawable.m_07);
			if (模式 != null)
				模式.image(R.drawable.m_07);
			mMusics.setMode(Musics.MODE_SINGLE_LOOP);
			MainLayout.tz(gui, "单曲循环↺");
			break;
		case Musics.MODE_SINGLE_LOOP:
			jn.setImageViewResource(R.id.music_mode, R.drawable.m_08);
			if (模式 != null)
				模式.image(R.drawable.m_08);
			mMusics.setMode(Musics.MODE_SINGLE);
			MainLayout.tz(gui, "单曲播放→");
			break;
		case Musics.MODE_SINGLE:
			jn.setImageViewResource(R.id.music_mode, R.drawable.m_09);
			if (模式 != null)
				模式.image(R.drawable.m_09);
			mMusics.setMode(Musics.MODE_RANDOM);
			MainLayout.tz(gui, "随机播放↭");
			break;
		case Musics.MODE_RANDOM:
			jn.setImageViewResource(R.id.music_mode, R.drawable.m_05);
			if (模式 != null)
				模式.image(R.drawable.m_05);
			mMusics.setMode(Musics.MODE_ALL_LOOP);
			MainLayout.tz(gui, "列表循环⇆");
			break;
		}

		// Persists the new mode together with the current index; a failing write goes to gui.bc
		// instead of propagating.
		try
		{
			MainActivity.settings.put("playMode", mMusics.mode);
			MainActivity.settings.put("playIndex", mMusics.pos);
		}
		catch (Exception e)
		{
			gui.bc(e);
		}
	}

	public void open()
	{
		// Runs at most once until exit clears 通知打开; a second call only shows a message.
		if (!通知打开)
		{
			this.openNotity();
			通知打开 = true;
			try
			{
				// The popup is built only when none exists or the previous one was dismissed.
				if (窗口 == null || 窗口.isDismiss())
				{
					// Loads the player for pos without starting it so the popup's time text and
					// seek bar have a duration to show.
					mp = mMusics.current();
					窗口 = new JvPopup(ctx, "系统错误");
					窗口.setGravity("居中");
					JFLinearLayout la_main = new JFLinearLayout(ctx);
					la_main.o(1);
					JFLinearLayout la = new JFLinearLayout(la_main);
					la.bg(JsDraw.round(0xffff8080, gui.hdp(10), gui.hdp(10), 0, 0));
					la.gravity("居中");
					la.o(0);
					窗口.setMovePopupView(la);
					JFLinearLayout la2 = new JFLinearLayout(la_main);
					la2.o(1);

					下曲 = new JFImageView(la);
					下曲.image(R.drawable.m_02);
					下曲.params(gui.jz(gui.hdp(35), gui.hdp(35), "居中"));
					下曲.on(new PopupNextButtonClick());

					模式 = new JFImageView(la);
					switch (mMusics.mode)
					{
					case Musics.MODE_ALL_LOOP:
						模式.image(R.drawable.m_05);
						break;
					case Musics.MODE_ORDER:
						模式.image(R.drawable.m_06);
						break;
					case Musics.MODE_SINGLE_LOOP:
						模式.image(R.drawable.m_07);
						break;
					case Musics.MODE_SINGLE:
						模式.image(R.drawable.m_08);
						break;
					case Musics.MODE_RANDOM:
						模式.image(R.drawable.m_09);
						break;
					}
					模式.params(gui.jz(gui.hdp(35), gui.hdp(35), "居中"));
					模式.on(new PopupModeButtonClick());
					// p.x records which layout la2 holds: 1 for the list, 0 for the compact view;
					// it starts at 1 to match the 列表播放 call below and is shared by the flip
					// listener and its animation callback.
					Point p = new Point(1, 0);
					JFImageView 转切 = new JFImageView(la);
					转切.image(R.drawable.m_12);
					转切.params(gui.jz(gui.hdp(35), gui.hdp(35), "居中"));
					转切.on(new ViewFlipClickListener(p, la2, 转切));

					关闭 = new JFImageView(la);
					关闭.image(R.drawable.m_10);
					关闭.params(gui.jz(gui.hdp(35), gui.hdp(35), "居中"));
					关闭.on(new PopupCloseButtonClick());

					this.列表播放(la2);
					窗口.setEditable(false);
					窗口.setContentView(la_main);
				}
			}
			catch (Exception e)
			{
				gui.bc(e);
			}
		}
		else
		{
			MainLayout.tz(gui, "请先关闭音乐播放通知！");
		}
	}

	/**
	 * Rebuilds la2 as the compact layout: rotating cover with a play overlay, time text and seek
	 * bar. It reassigns 封面, 播放, 时间 and 进度 so play, pause and the progress loop drive these new
	 * views.
	 */
	public void 小窗播放(JFLinearLayout la2)
	{
		try
		{
			la2.removeAllViews();
			la2.bg(JsDraw.round(0x30000000, 0, 0, gui.hdp(10), gui.hdp(10)));
			JFLinearLayout la1_1 = new JFLinearLayout(la2);
			la1_1.o(0);
			la1_1.params(gui.jz(-2, -1, "居中"));

			JFFrameLayout la2_2 = new JFFrameLayout(la1_1);
			la2_2.params(gui.jz(gui.hdp(5), 0, gui.hdp(60), gui.hdp(60)));
			封面 = new JGSurfaceView(new JFLinearLayout(la2_2));
			// The surface is prepared here only when already playing; otherwise play prepares it
			// when playback starts.
			if (isPlaying)
				封面.prepare();
			封面.setframeCount(40);
			封面.setBackgroundColor(0);
			封面.setLayoutParams(gui.jz(gui.hdp(60), gui.hdp(60)));
			封面.setOnDrawListener(new CoverDrawListener());
			播放 = new JFImageView(la2_2);
			if (isPlaying)
			{
				// While playing, the overlay is a blank ARGB_8888 bitmap, which is fully
				// transparent, so only the spinning cover shows; when paused it shows m_03.
				播放.image(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
			}
			else
			{
				播放.image(R.drawable.m_03);
			}
			播放.params(gui.jf(gui.hdp(60), gui.hdp(60)));
			窗口.setMovePopupView(播放, new Object[] { new PopupPlayButtonClick() });
			JFLinearLayout la2_1 = new JFLinearLayout(la1_1);
			la2_1.params(gui.jz(0, gui.hdp(1), gui.hdp(110), -1));
			la2_1.o(1);

			时间 = new JFTextView(la2_1);
			时间.text(this.time());
			时间.size(8);
			时间.color(0xff000000);
			时间.gravity("居中");
			时间.autoScrollable();
			时间.bg(JsDraw.round(0xccffffff, gui.hdp(6), gui.hdp(6), 0, 0));
			时间.params(gui.jz(gui.hdp(105), gui.hdp(25), "居中"));

			// p.x keeps the last position the user dragged to, in milliseconds; the player seeks
			// once, when the touch ends.
			Point p = new Point(0, 0);
			进度 = new JvSeekBar(la2_1);
			// Range and position come from the MediaPlayer in milliseconds, or 0 when there is no
			// player.
			进度.max(this.length());
			进度.prog(this.prog());
			进度.params(gui.jz(gui.hdp(105), gui.hdp(30), "居中"));
			进度.bg(JsDraw.round(0xcc505050, 0, 0, gui.hdp(6), gui.hdp(6)));
			进度.on(new MiniSeekBarListener(p));
		}
		catch (Exception e)
		{
			gui.bc(e);
		}
	}

	/**
	 * Rebuilds la2 as a ListView over mMusics.list; PlaylistAdapterWacher builds each row,
	 * expanding the current one into player controls.
	 */
	private void 列表播放(JFLinearLayout la2)
	{
		try
		{
			la2.removeAllViews();
			la2.bg(JsDraw.round(0xEE595959, 0, 0, gui.hdp(10), gui.hdp(10)));

			适配 = new JvAdapter<JvMusic>(mMusics.list);
			适配.setOnViewWatcher(new PlaylistAdapterWacher());
			ListView lv = new ListView(ctx);
			lv.setAdapter(适配);
			lv.setLayoutParams(gui.jz(gui.hdp(260), gui.hdp(250)));
			lv.setDivider(new ColorDrawable(Color.TRANSPARENT));
			lv.setDividerHeight(gui.hdp(5));
			la2.addView(lv);
			// Runs 300 ms later on the list's queue, after the list has been added and can lay out
			// its rows.
			lv.postDelayed(new ScrollToCurrentRunnable(lv), 300);
		}
		catch (Exception e)
		{
			gui.bc(e);
		}
	}

	/**
	 * Pushes the info text and cover to the notification and rebuilds 专辑图 from a blurred copy of
	 * the cover, falling back to m_11 when the track has none.
	 */
	public void 更新通知()
	{
		if (mMusics != null)
		{
			jn.setTextViewText(R.id.music_info, info());
			Bitmap b = image();
			if (b != null)
			{
				jn.setImageViewBitmap(R.id.music_image, b);
				专辑图 = DrawPng.画唱片(JsBitmap.blur(ctx, b, 100, 20), title());
			}
			else
			{
				b = JsBitmap.fromResId(ctx, R.drawable.m_11);
				jn.setImageViewBitmap(R.id.music_image, b);
				专辑图 = DrawPng.画唱片(JsBitmap.blur(ctx, b, 100, 10), title());
			}
		}
	}

	// 播放切换
	private void 播放切换()
	{
		if (isPlaying)
		{
			this.pause();
			jn.setImageViewResource(R.id.music_play, R.drawable.m_03);
			if (播放 != null)
				播放.image(R.drawable.m_03);
		}
		else
		{
			this.play();
			jn.setImageViewResource(R.id.music_play, R.drawable.m_04);
			if (播放 != null)
				播放.image(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		}
	}

	class PlayButtonClick implements JvNotify.OnClickListener
	{
		public void onClick(int p1)
		{
			播放切换();
		}
	}

	/**
	 * last and next reach 更新通知 only through play when already playing, so these handlers refresh
	 * the notification for the paused case too.
	 */
	class LastButtonClick implements JvNotify.OnClickListener
	{
		public void onClick(int p1)
		{
			last();
			更新通知();
		}
	}

	class NextButtonClick implements JvNotify.OnClickListener
	{
		public void onClick(int p1)
		{
			next();
			更新通知();
		}
	}

	class MusicModeClickListener implements JvNotify.OnClickListener
	{
		public void onClick(int p1)
		{
			模式切换();
		}
	}

	class MusicCloseClickListener implements JvNotify.OnClickListener
	{
		public void onClick(int p1)
		{
			exit();
		}
	}

	/**
	 * Selects index p and loads its player without starting it.
	 */
	public void musicAt(int p)
	{
		mMusics.pos = p;
		mp = mMusics.current();
	}

	/**
	 * Stops and releases the old player before loading the previous track (Musics.last wraps from
	 * 0 to count - 1), then continues playing only if it was playing.
	 */
	public void last()
	{
		try
		{
			if (mp != null)
			{
				mp.pause();
				mp.stop();
				mp.release();
			}
			mp = mMusics.last();
			if (isPlaying)
			{
				this.play();
			}
			旋转 = 0;
		}
		catch (Exception e)
		{
			gui.bc(e);
		}
	}

	/**
	 * Same as last but moves forward, wrapping from count - 1 to 0.
	 */
	public void next()
	{
		try
		{
			if (mp != null)
			{
				mp.pause();
				mp.stop();
				mp.release();
			}
			mp = mMusics.next();
			if (isPlaying)
			{
				this.play();
			}
			旋转 = 0;
		}
		catch (Exception e)
		{
			gui.bc(e);
		}
	}

	/**
	 * Dismisses the popup and drops every view reference so the shared code stops touching dead
	 * views; playback and the notification go on, and 通知打开 stays true, so open refuses until exit
	 * runs.
	 */
	class PopupCloseButtonClick implements View.OnClickListener
	{
		public void onClick(View p1)
		{
			窗口.dismiss();
			窗口 = null;
			封面 = null;
			封面2 = null;
			时间 = null;
			播放 = null;
			下曲 = null;
			模式 = null;
			关闭 = null;
			进度 = null;
			适配 = null;
			try
			{
				MainActivity.settings.put("playMode", mMusics.mode);
				MainActivity.settings.put("playIndex", mMusics.pos);
			}
			catch (Exception e)
			{
				gui.bc(e);
			}
			MainLayout.tz(gui, "请在通知栏彻底关闭音乐ㄟ(≧◇≦)ㄏ");
		}
	}

	class PopupNextButtonClick implements View.OnClickListener
	{
		public void onClick(View p1)
		{
			next();
		}
	}

	class PopupModeButtonClick implements View.OnClickListener
	{
		public void onClick(View p1)
		{
			模式切换();
		}
	}

	/**
	 * Toggles la2 between list and compact layouts. onClick flips p.x and ViewFlipPlayListener
	 * reads it when the animation plays: starting from x = 1 (list), a click sets x to 0 and the
	 * compact view is built.
	 */
	class ViewFlipClickListener implements View.OnClickListener
	{
		Point p;
		JFLinearLayout la2;
		JFImageView 转切;

		public ViewFlipClickListener(Point p, JFLinearLayout la2, JFImageView 转切)
		{
			this.p = p;
			this.la2 = la2;
			this.转切 = 转切;
		}

		public void onClick(View p1)
		{
			gui.setRotateAnimation(p1, 0, 180, 500, 0);
			JvAnimation as = new JvAnimation();
			if (p.x == 0)
			{
				p1.setRotation(0);
				as.addAnimRotate(180, 0, 500, 0);
				p.x = 1;
			}
			else if (p.x == 1)
			{
				p1.setRotation(180);
				as.addAnimRotate(180, 0, 500, 0);
				p.x = 0;
			}
			as.setOnPlayListener(new ViewFlipPlayListener(p, la2));
			as.play_set(转切);
		}

		class ViewFlipPlayListener implements JvAnimation.OnPlayListener
		{
			Point p;
			JFLinearLayout la2;

			public ViewFlipPlayListener(Point p, JFLinearLayout la2)
			{
				this.p = p;
				this.la2 = la2;
			}

			public void onPlay(JvAnimation p1, View p2, Animation p3, int p4, int p5)
			{
				if (p.x == 1)
				{
					列表播放(la2);
				}
				else if (p.x == 0)
				{
					小窗播放(la2);
				}
			}
		}
	}

	class PopupPlayButtonClick implements View.OnClickListener
	{
		public void onClick(View p1)
		{
			播放切换();
		}
	}

	/**
	 * Marks playing, then starts the existing player or loads the one at pos; with no tracks
	 * current returns null and this returns before the progress loop and notification refresh.
	 */
	private void play()
	{
		try
		{
			isPlaying = true;
			if (mp != null)
			{
				try
				{
					mp.prepare();
				}
				catch (Exception e)
				{}
				// Set on every start so onCompletion fires for each new player.
				mp.setOnCompletionListener(this);
				mp.start();
			}
			else
			{
				mp = mMusics.current();
				if (mp == null)
					return;
				mp.setOnCompletionListener(this);
				mp.start();
			}
			// restore then put restarts the loop that pause halted.
			post.restore();
			post.put();
			if (封面 != null)
			{
				封面.start();
				封面.prepare();
			}
			if (封面2 != null)
			{
				封面2.start();
				封面2.prepare();
			}
			// Re-binding the list moves the expanded row to the new pos.
			if (适配 != null)
			{
				适配.update(mMusics.list);
			}
			更新通知();
		}
		catch (Exception e)
		{
			gui.bc(e);
		}
	}

	/**
	 * Jumps to index p; clearing mp makes play load the player for the new pos, and playback
	 * always starts.
	 */
	public void playTo(int p)
	{
		try
		{
			mMusics.pos = p;
			if (mp != null)
			{
				mp.pause();
				mp.stop();
				mp.release();
			}
			mp = null;
			旋转 = 0;
			this.play();
		}
		catch (Exception e)
		{
			gui.bc(e);
		}
	}

	/**
	 * Clears isPlaying first and halts the progress loop and cover animation along with the
	 * player.
	 */
	public void pause()
	{
		isPlaying = false;
		post.stop();
		if (mp != null)
			mp.pause();
		if (封面 != null)
		{
			封面.stop();
		}
		if (封面2 != null)
		{
			封面2.stop();
		}
	}

	private String info()
	{
		// Joins the track's 标题, 作者 and 专辑 with "/", or a fixed message when there is no track.
		return mMusics.music == null ? "没有音乐" : mMusics.music.标题.concat("/").concat(mMusics.music.作者).concat("/").concat(mMusics.music.专辑);
	}

	/**
	 * Can return null when the track has no cover; 更新通知 handles that case.
	 */
	private Bitmap image()
	{
		return mMusics.music.封面;
	}

	private String title()
	{
		return mMusics.music == null ? "没有歌曲" : mMusics.music.标题;
	}

	private String time()
	{
		// Current position and duration formatted as mm:ss and joined with "/", or a dashed
		// placeholder when no player exists.
		return mp == null ? "--:--/--:--" : JvString.getDateFormat(mp.getCurrentPosition(), "mm:ss").concat("/").concat(JvString.getDateFormat(mp.getDuration(), "mm:ss"));
	}

	private int prog()
	{
		return mp == null ? 0 : mp.getCurrentPosition();
	}

	private int length()
	{
		return mp == null ? 0 : mp.getDuration();
	}

	/**
	 * Defers the track change to AutoNextThread through GUI.UiT, passing the finished player.
	 */
	@Override
	public void onCompletion(MediaPlayer p1)
	{
		GUI.UiT(new AutoNextThread(p1));
	}

	class AutoNextThread extends Thread
	{
		MediaPlayer player;

		public AutoNextThread(MediaPlayer player)
		{
			this.player = player;
		}

		/**
		 * Releases the finished player and asks autoNext for the next one; null (end of list in
		 * ORDER mode, SINGLE mode, or no tracks) goes through 播放切换, which pauses and restores the
		 * paused icons because isPlaying is still true.
		 */
		@Override
		public void run()
		{
			player.release();
			mp = mMusics.autoNext();
			旋转 = 0;
			if (mp == null)
				播放切换();
			else
				play();
		}
	}

	class PlaylistAdapterWacher implements JvAdapter.OnViewWatcher<JvMusic>
	{
		/**
		 * Rows other than pos are plain text that play their track on click; the row at pos gets
		 * cover, play overlay, info, time and seek bar, and reassigns 封面2, 播放, 时间 and 进度 so the
		 * shared code updates this row.
		 */
		public void onViews(ViewGroup parent, int position, JvMusic a)
		{
			try
			{
				if (mMusics.pos != position)
				{
					JFTextView t = new JFTextView(parent);
					t.text("  " + a.名称);
					t.size(12);
					t.color(0xff000000);
					t.gravity("居中");
					t.bg(JsDraw.round(0xeeffffff, gui.hdp(6)));
					t.params(gui.jz(gui.hdp(10), 0, gui.hdp(10), 0, -2, gui.hdp(45), "居中"));
					t.on(new ListviewButtonClick(position));
				}
				else
				{
					JFLinearLayout l = new JFLinearLayout(parent);
					l.o(0);
					l.params(gui.jz(gui.hdp(10), 0, gui.hdp(10), 0, -2, -1, "居中"));
					l.bg(0x30000000);
					JFFrameLayout l2 = new JFFrameLayout(l);
					l2.params(gui.jz(gui.wdp(2), 0, gui.hdp(80), gui.hdp(80)));
					封面2 = new JGTextureView(new JFLinearLayout(l2));
					if (isPlaying)
					{
						封面2.prepare();
					}
					封面2.setframeCount(20);
					封面2.setLayoutParams(gui.jz(gui.hdp(80), gui.hdp(80)));
					封面2.setOnDrawListener(new LFCoverDrawListener());
					播放 = new JFImageView(l2);
					if (isPlaying)
					{
						播放.image(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
					}
					else
					{
						播放.image(R.drawable.m_03);
					}
					播放.params(gui.jf(gui.hdp(80), gui.hdp(80)));
					窗口.setMovePopupView(播放, new Object[] { new LFPlayButtonClick() });

					JFLinearLayout l3 = new JFLinearLayout(l);
					l3.o(1);
					l3.params(gui.jz(2, 2, -2, gui.hdp(80), "居中"));
					JFTextView s = new JFTextView(l3);
					s.text("  " + info());
					s.size(12);
					s.color(0xff000000);
					s.gravity("居中");
					s.autoScrollable();
					s.bg(JsDraw.round(0xeeffffff, 0, gui.hdp(10), 0, 0));
					s.params(gui.jz(-2, gui.hdp(30), "居中"));

					s.on(new LFInfoButtonClick());

					时间 = new JFTextView(l3);
					时间.text(time());
					时间.size(10);
					时间.color(0xff000000);
					时间.gravity("居中");
					时间.autoScrollable();
					时间.bg(JsDraw.round(0xeeffffff, 0));
					时间.params(gui.jz(0, 2, 0, 2, -2, gui.hdp(22), "居中"));

					Point p = new Point(0, 0);

					进度 = new JvSeekBar(l3);
					进度.max(length());
					进度.prog(prog());
					进度.bg(JsDraw.round(0xeef0f0f0, 0, 0, 0, gui.hdp(10)));
					进度.on(new LFSeekBarListener(p));
				}
			}
			catch (Exception e)
			{
				gui.bc(e);
			}

		}

		class ListviewButtonClick implements View.OnClickListener
		{
			private int p;

			public ListviewButtonClick(int p)
			{
				this.p = p;
			}

			@Override
			public void onClick(View p1)
			{
				playTo(p);
				更新通知();
			}
		}

		class LFCoverDrawListener implements JoDrawListener<JGTextureView>
		{
			/**
			 * The CLEAR transfer mode wipes every pixel before the gray fill, then 旋转 advances 0.8
			 * degrees per frame and wraps at 360, so 359.6 becomes 0.4; the square w by w top-left
			 * of 专辑图 is scaled to the whole view and rotated about its centre.
			 */
			public void onDraw(JGTextureView view, Canvas canvas, Integer... size)
			{
				Paint p = new Paint();
				p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				canvas.drawPaint(p);
				canvas.drawColor(0xee595959);
				旋转 = (旋转 + 0.8f);
				旋转 = 旋转 % 360;
				int w = 专辑图.getWidth();
				canvas.rotate(旋转, size[0] / 2, size[1] / 2);
				canvas.drawBitmap(专辑图, new Rect(0, 0, w, w), new RectF(0, 0, size[0], size[1]), null);
			}
		}

		class LFInfoButtonClick implements View.OnClickListener
		{
			public void onClick(View p1)
			{}
		}

		/**
		 * Drags only record the position; the player seeks once on release instead of on every
		 * progress change.
		 */
		class LFSeekBarListener implements JvSeekBar.OnJvSeekBarChangeListener
		{
			private Point p;

			public LFSeekBarListener(Point p)
			{
				this.p = p;
			}

			public void onStartTouch(JvSeekBar gb)
			{}

			public void onStopTouch(JvSeekBar gb)
			{
				if (mp != null)
					mp.seekTo(p.x);
			}

			public void onProgressChanged(JvSeekBar gb, int progress, boolean fromuser)
			{
				if (fromuser)
					p.x = progress;
			}

		}

		class LFPlayButtonClick implements View.OnClickListener
		{
			public void onClick(View p1)
			{
				播放切换();
			}
		}
	}

	class CoverDrawListener implements JoDrawListener<JGSurfaceView>
	{
		/**
		 * Same drawing as the list-row cover but with a lighter fill and 0.5 degrees per frame.
		 */
		public void onDraw(JGSurfaceView v, Canvas c, Integer... s)
		{
			Paint p = new Paint();
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			c.drawPaint(p);
			c.drawColor(0x30000000);
			旋转 = (旋转 + 0.5f);
			旋转 = 旋转 % 360;
			int w = 专辑图.getWidth();
			c.rotate(旋转, s[0] / 2, s[1] / 2);
			c.drawBitmap(专辑图, new Rect(0, 0, w, w), new RectF(0, 0, s[0], s[1]), null);
		}
	}

	class MiniSeekBarListener implements JvSeekBar.OnJvSeekBarChangeListener
	{
		private Point p;

		public MiniSeekBarListener(Point p)
		{
			this.p = p;
		}

		public void onStartTouch(JvSeekBar p1)
		{}

		public void onStopTouch(JvSeekBar p1)
		{
			if (mp != null)
				mp.seekTo(p.x);
		}

		public void onProgressChanged(JvSeekBar p1, int progress, boolean fromUser)
		{
			if (fromUser)
				p.x = progress;
		}
	}

	class MusicProgressUpdater implements PostUiT.OnPostUpListener<Object>
	{
		/**
		 * Returning early schedules no further tick, so the loop stays idle until play calls put
		 * again. Popup views refresh on every tick, the notification only when 间隔 is 0; both
		 * branches reschedule with put(500).
		 */
		@Override
		public void onPost(PostUiT hdl, Object... p2)
		{
			if (jn == null || mp == null)
				return;

			if (进度 != null)
			{
				进度.max(length());
				进度.prog(prog());
			}
			if (时间 != null)
			{
				时间.setText(time());
			}
			if (间隔 == 0)
			{
				if (通知打开)
				{
					jn.setTextViewText(R.id.music_time, time(), false);
					jn.setProgressBar(R.id.music_progressBar, length(), prog(), false, false);
					jn.updateView();
				}
				hdl.put(500);
				间隔 = 1;
			}
			else if (间隔 == 1)
			{
				hdl.put(500);
				间隔 = 0;
			}
		}
	}

	class ScrollToCurrentRunnable implements Runnable
	{
		ListView lv;

		public ScrollToCurrentRunnable(ListView lv)
		{
			this.lv = lv;
		}

		public void run()
		{
			lv.smoothScrollToPosition(mMusics.pos);
		}
	}

	/**
	 * Loads the track list once and caches its length in count; if loading throws, the list is
	 * empty and count stays 0, so current returns null.
	 */
	public static class Musics
	{
		public static final int MODE_ALL_LOOP = 0;
		public static final int MODE_ORDER = 1;
		public static final int MODE_SINGLE_LOOP = 2;
		public static final int MODE_SINGLE = 3;
		public static final int MODE_RANDOM = 4;

		int mode = 0;
		int count = 0;
		int pos = 0;
		JvMusic music = new JvMusic();
		private JvArray<JvMusic> list;

		public Musics(Context ctx)
		{
			try
			{
				list = JsFile.getMusicPaths(ctx);
				count = list.length;
			}
			catch (Exception e)
			{
				list = new JvArray<JvMusic>();
			}
		}

		public void setMode(int m)
		{
			mode = m;
		}

		/**
		 * Wraps backwards: with count 5, pos 0 becomes 4.
		 */
		public MediaPlayer last()
		{
			if (pos == 0)
			{
				pos = count - 1;
			}
			else
			{
				pos--;
			}
			return current();
		}

		/**
		 * Wraps forwards: with count 5, pos 4 becomes 0.
		 */
		public MediaPlayer next()
		{
			if (pos == count - 1)
			{
				pos = 0;
			}
			else
			{
				pos++;
			}
			return current();
		}

		/**
		 * Stores the chosen JvMusic in music, which info, title and image read, and returns a new
		 * player for its path; an empty list returns null and leaves music unchanged.
		 */
		public MediaPlayer current()
		{
			if (count == 0)
				return null;
			music = list.get(pos);
			return GUI.playSdcardSound(music.路径);
		}

		/**
		 * Chooses the index after a track ends: ALL_LOOP wraps, ORDER returns null after the last
		 * track, SINGLE_LOOP replays pos, SINGLE always returns null, RANDOM draws from
		 * JsMath.random(0, count - 1) and can repeat the same track.
		 */
		public MediaPlayer autoNext()
		{
			switch (mode)
			{
			case MODE_ALL_LOOP:
				if (pos == count - 1)
				{
					pos = 0;
				}
				else
				{
					pos++;
				}
				break;
			case MODE_ORDER:
				if (pos != count - 1)
				{
					pos++;
				}
				else
				{
					return null;
				}
				break;
			case MODE_SINGLE_LOOP:
				break;
			case MODE_SINGLE:
				return null;
			case MODE_RANDOM:
				pos = JsMath.random(0, count - 1);
				break;
			}
			return current();
		}
	}

	/**
	 * Stops playback, removes the notification and popup, clears every view reference and 通知打开 so
	 * open can run again, and writes mode and index just before fw.saveSettings.
	 */
	public void exit()
	{
		pause();
		if (mp != null)
		{
			mp.stop();
		}
		if (jn != null)
		{
			jn.kill();
		}
		if (窗口 != null)
			窗口.dismiss();
		窗口 = null;
		封面 = null;
		封面2 = null;
		时间 = null;
		播放 = null;
		下曲 = null;
		模式 = null;
		关闭 = null;
		进度 = null;
		适配 = null;
		通知打开 = false;
		try
		{
			MainActivity.settings.put("playMode", mMusics.mode);
			MainActivity.settings.put("playIndex", mMusics.pos);
		}
		catch (Exception e)
		{
			gui.bc(e);
		}
		fw.saveSettings();
	}
}
