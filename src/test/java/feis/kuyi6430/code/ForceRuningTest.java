/*
 * Robolectric test of the ForceRuning service: starting it schedules a persisted periodic job, the
 * job's start shows a toast, and the job's stop calls each registered state listener.
 */
package feis.kuyi6430.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForceRuningTest {
	@Test
	public void startSchedulesThePeriodicJobThatToastsAndStopCallsTheListeners() {
		ServiceController<ForceRuning> controller = Robolectric.buildService(ForceRuning.class, new Intent()).create();
		ForceRuning service = controller.get();
		// Start id 3 is passed, and the pending job is then looked up under id 3.
		service.onStartCommand(new Intent(), 0, 3);
		JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
		JobInfo job = scheduler.getPendingJob(3);
		assertEquals(ForceRuning.class.getName(), job.getService().getClassName());
		assertTrue(job.isPeriodic());
		// The interval is the platform's minimum period, and both charging and device idle are
		// required.
		assertEquals(JobInfo.getMinPeriodMillis(), job.getIntervalMillis());
		assertTrue(job.isRequireCharging());
		assertTrue(job.isRequireDeviceIdle());
		assertTrue(job.isPersisted());

		// onStartJob returns false, so the scheduler treats the job's work as already finished.
		assertFalse(service.onStartJob(null));
		assertEquals("服务启动", ShadowToast.getTextOfLatestToast());

		final int[] stops = new int[1];
		// addOnStateListener is static, so the counter sees the stop from this service instance.
		ForceRuning.addOnStateListener(new ForceRuning.OnStateListener() {
			public void onState() { stops[0]++; }
		});
		assertFalse(service.onStopJob(null));
		assertEquals(1, stops[0]);
	}
}
