/*
 * Tests the music player window and its notification under Robolectric. Setup fills the media
 * content provider with three 20-second tracks and gives ShadowMediaPlayer the same length,
 * launches MainActivity, starts FW and clicks its player entry, then keeps FW's player in a field.
 * Tests drive it through the notification's buttons, which are inflated fresh from its RemoteViews
 * by notification(), through window views, and through idle(), which moves the shadow clock. The
 * tests also check the saved settings and the five play modes of Musics.
 */
package feis.kuyi6430.code;

import static feis.kuyi6430.code.ThemeActivityTest.find;
import static feis.kuyi6430.code.ThemeActivityTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import feis.kuyi6430.en.files.JsFile;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicPlayerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MusicPlayer player;

	/** Three 20 s tracks in the device's media store; the launcher screen, FW, and FW's "音乐播放器" entry tapped. */
	@Before
	public void openThePlayerFromFW() {
		// Each row follows Media's column order: _data, title, duration, artist, _id, album,
		// _display_name, album_id; album queries return no art rows.
		StartApp.Media media = Robolectric.setupContentProvider(StartApp.Media.class, "media");
		for (int i = 1; i <= 3; i++) {
			String path = JsFile.sdcard("/Music/song" + i + ".wav");
			media.rows.add(new Object[] {path, "歌" + i, 20000, "歌手", i, "专辑", "song" + i + ".wav", 0});
			// MediaInfo(20000, 0) gives a 20000 ms length and no prepare delay, matching the row's
			// duration, so times read 00:xx/00:20.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(path))), new ShadowMediaPlayer.MediaInfo(20000, 0));
		}
		Robolectric.buildActivity(MainActivity.class).setup();
		FW fw = Robolectric.buildService(FW.class).create().startCommand(0, 1).get();
		// After the click, the player instance is read from FW's field, so both tests and helpers
		// act on the window that this click opened.
		fw.new EditItemClick(null, null, "窗口", null, "音乐播放器", new ArrayList()).onClick(null);
		player = fw.音乐播放器;
		// Lets tasks that the opening posted run before any test starts.
		idle(100);
	}

	@Test
	public void theWindowListsTheDeviceAudioAndItsRowPlays() {
		// The current row shows title/artist/album and its time; the other rows show their display
		// names.
		assertTrue(screen().contains("歌1/歌手/专辑\n00:00/00:20\nsong2.wav\nsong3.wav\n"));
		View play = find("m_03");
		// Sends a real down/up pair at (1,1) instead of performClick, so the view's own touch
		// handling runs.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) play.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
		idle(2000);
		// Two seconds of clock may show 00:01 or 00:02, depending on when playback started within
		// the step.
		assertTrue(screen().matches("(?s).*歌1/歌手/专辑\n00:0[12]/00:20\n.*"));
		assertEquals("歌1/歌手/专辑", text(R.id.music_info));
	}

	@Test
	public void theNotificationButtonsStepPlayPauseAndExit() {
		press(R.id.music_next);
		assertEquals("歌2/歌手/专辑", text(R.id.music_info));
		press(R.id.music_last);
		assertEquals("歌1/歌手/专辑", text(R.id.music_info));
		// Play 1.5 s, pause 5 s, play 1.5 s: only 3 s should count, so the time reads 00:02 or
		// 00:03, not 00:08.
		press(R.id.music_play);
		idle(1500);
		press(R.id.music_play);
		idle(5000);
		press(R.id.music_play);
		idle(1500);
		assertTrue(screen().matches("(?s).*\n00:0[23]/00:20\n.*"));
		press(R.id.music_close);
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
		assertFalse(screen().contains("song2.wav"));
		assertTrue(JsFile.readSdcardString(MainActivity.settingPath).contains("\"playIndex\":0"));
	}

	@Test
	public void theModeButtonCyclesTheFiveModesAndSavesThem() throws Exception {
		String toasts = "";
		for (int mode : new int[] {1, 2, 3, 4, 0}) {
			// The button shown is the one for the current mode, m_05 plus the mode: for mode 1,
			// (1+4)%5=0 picks m_05 (mode 0); for mode 0, index 4 picks m_09.
			find(new String[] {"m_05", "m_06", "m_07", "m_08", "m_09"}[(mode + 4) % 5]).performClick();
			idle(100);
			toasts += screen();
			assertEquals(mode, MainActivity.settings.getInt("playMode"));
		}
		for (String toast : new String[] {"顺序播放⇉", "单曲循环↺", "单曲播放→", "随机播放↭", "列表循环⇆"}) assertTrue(toast, toasts.contains(toast));
	}

	@Test
	public void theFlipButtonSwitchesToTheMiniViewAndBack() {
		find("m_12").performClick();
		idle(600);
		assertFalse(screen().contains("song2.wav"));
		assertTrue(screen().contains("00:00/00:20"));
		find("m_12").performClick();
		idle(600);
		assertTrue(screen().contains("song2.wav"));
	}

	@Test
	public void closingTheWindowKeepsPlayingAndTheNotificationMustBeClosedFirst() {
		press(R.id.music_play);
		find("m_10").performClick();
		idle(2000);
		assertFalse(screen().contains("song2.wav"));
		assertTrue(text(R.id.music_time).matches("00:0[12]/00:20"));
		player.open();
		idle(100);
		assertTrue(screen().contains("请先关闭音乐播放通知！"));
	}

	@Test
	public void nextLastAndAutoNextFollowTheMode() {
		MusicPlayer.Musics musics = new MusicPlayer.Musics(app);
		musics.pos = 0;
		// From position 0, last wraps to 2, and next from 2 wraps back to 0.
		musics.last();
		assertEquals(2, musics.pos);
		musics.next();
		assertEquals(0, musics.pos);
		musics.pos = 2;
		// From the last track, list loop wraps to song1; order from there steps to song2.
		assertEquals("song1.wav", autoNext(musics, MusicPlayer.Musics.MODE_ALL_LOOP));
		assertEquals("song2.wav", autoNext(musics, MusicPlayer.Musics.MODE_ORDER));
		musics.pos = 2;
		assertNull(autoNext(musics, MusicPlayer.Musics.MODE_ORDER));
		// Order returned null at position 2 and left the position there, so single loop replays
		// song3.
		assertEquals("song3.wav", autoNext(musics, MusicPlayer.Musics.MODE_SINGLE_LOOP));
		assertNull(autoNext(musics, MusicPlayer.Musics.MODE_SINGLE));
		for (int i = 0; i < 20; i++) assertTrue(autoNext(musics, MusicPlayer.Musics.MODE_RANDOM).matches("song[123].wav"));
	}

	@Test
	public void singleAndOrderAtTheLastTrackStopAtItsEndWhileListLoopMovesOn() {
		player.mMusics.setMode(MusicPlayer.Musics.MODE_SINGLE);
		press(R.id.music_play);
		// 21000 ms is longer than the 20000 ms track, so the end of the track is reached.
		idle(21000);
		assertStopped("歌1/歌手/专辑");
		player.mMusics.setMode(MusicPlayer.Musics.MODE_ORDER);
		player.playTo(2);
		idle(21000);
		assertStopped("歌3/歌手/专辑");
		player.mMusics.setMode(MusicPlayer.Musics.MODE_ALL_LOOP);
		// Position is still 2, so this plays 歌3; after its end, list loop starts 歌1 and the button
		// keeps m_04.
		press(R.id.music_play);
		idle(21000);
		assertEquals("歌1/歌手/专辑", text(R.id.music_info));
		assertEquals(R.drawable.m_04, shadowOf(((ImageView) notification(R.id.music_play)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theCoverDiscIsARingAroundAClearCentre() {
		Bitmap disc = ReflectionHelpers.getField(player, "专辑图");
		int w = disc.getWidth(), h = disc.getHeight();
		assertEquals(0, disc.getPixel(w / 2, h / 2));
		// With a 500×500 bitmap this reads y = 250 - 200 = 50, on the ring, which must be opaque;
		// the centre must be fully transparent.
		assertEquals(0xff, disc.getPixel(w / 2, h / 2 - Math.min(w, h) * 2 / 5) >>> 24);
	}

	/** The track INFO ended and nothing plays: the notification and the window show "play" again. */
	private void assertStopped(String info) {
		assertEquals(info, text(R.id.music_info));
		assertEquals(R.drawable.m_03, shadowOf(((ImageView) notification(R.id.music_play)).getDrawable()).getCreatedFromResId());
		// The return value is unused; the check rests on what find does with m_03.
		find("m_03");
	}

	/** Runs the main looper's tasks due within MS; each frame moves the clock on, so the spinning cover cannot hold it. */
	private static void idle(long ms) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + ms;
		while (!main.getNextScheduledTaskTime().isZero() && main.getNextScheduledTaskTime().toMillis() <= end) main.runOneTask();
		// Brings the clock to exactly the end: with a last task at +1990 of idle(2000), it adds 10
		// ms.
		if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
	}

	/** The name of the track that plays next in MODE, or null when none does. */
	private static String autoNext(MusicPlayer.Musics musics, int mode) {
		musics.setMode(mode);
		return musics.autoNext() == null ? null : musics.music.名称;
	}

	/** The view ID of the music notification as it shows now. */
	private View notification(int id) {
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			// Inflating on each call gives the notification as it is now, not as it was when it
			// was first posted.
			View v = n.contentView.apply(app, new FrameLayout(app)).findViewById(id);
			if (v != null) return v;
		}
		throw new AssertionError("no music notification");
	}

	/** Presses the notification's button ID; its broadcast reaches the player. */
	private void press(int id) {
		notification(id).performClick();
		// Gives the button's broadcast time to reach the player and update the notification.
		idle(100);
	}

	private String text(int id) {
		return ((TextView) notification(id)).getText().toString();
	}
}
