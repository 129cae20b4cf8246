/*
 * Follows a tap on the TzKg service: it must launch MainActivity in a new task with msg "open",
 * and that activity must start the FW service and finish.
 */
package feis.kuyi6430.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TzKgTest {
	@Test
	public void tapOpensTheLauncherScreenWhichStartsTheWindowAndCloses() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupService(TzKg.class).onClick();
		// Robolectric records started activities instead of launching them, so the recorded intent
		// is replayed by hand below.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("open", started.getStringExtra("msg"));
		// A new-task flag is needed because the start comes from a service, not from an activity.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		// Reading the next started service confirms that MainActivity, given "open", started FW
		// before finishing.
		assertEquals(FW.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
