/*
 * Job service that, once started as a plain service through openJobService, schedules a periodic
 * job on itself and prints whether scheduling succeeded. The scheduled job only shows a toast when
 * it starts; when the system stops it, every listener in the static on list is notified. on is
 * created anew in each onStartCommand, which drops earlier listeners, so addOnStateListener needs
 * that call to have run first.
 */
package feis.kuyi6430.code;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

public class ForceRuning extends JobService {  
    private JobScheduler mJobScheduler;
	
	public static LinkedList<OnStateListener> on;
	
	 @Override  
	public int onStartCommand(Intent intent, int flags, int startId) {
		on=new LinkedList<>();
		 System.out.println("服务被创建");
		 // JobScheduler needs API 21; on older devices only the listener list is set up.
		 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			 mJobScheduler=(JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);  
			 Class serviceClass=ForceRuning.class;
			 ComponentName mServiceComponent = new ComponentName(getPackageName(), serviceClass.getName());  
			 // The job id is the startId, so each start command schedules under the id of that
			 // start.
			 JobInfo.Builder builder = new JobInfo.Builder(startId,mServiceComponent);  
			 // Period of 5000 ms; the job also requires charging and device idle, and asks to
			 // persist across reboots.
			 builder.setPeriodic(5000);
			 builder.setRequiresCharging(true);//只在充电时执行该任务  
			 builder.setPersisted(true);//设备重启后继续执行  
			 builder.setRequiresDeviceIdle(true);//只在设备空闲时执行该任务

			 int result = mJobScheduler.schedule(builder.build());  
			 // schedule returns RESULT_FAILURE (0) or RESULT_SUCCESS (1), so this branch is the
			 // failure case.
			 if(result <= JobScheduler.RESULT_FAILURE){  
				 System.out.println("工作失败");
			 }else{  
				 System.out.println("工作成功");
			 }

		
  
		 }
        return START_STICKY;
    }
	
	
    /** 
     * 开始执行工作 
     */  
    @Override
	public boolean onStartJob(JobParameters params) {
		Toast.makeText(this,"服务启动",Toast.LENGTH_SHORT).show();
		// false tells the system that no work goes on after this method returns.
		return false;
    }  
  
    @Override
	public boolean onStopJob(JobParameters params) {
		for(OnStateListener now:on){
			now.onState();
		}
		// false asks the system not to reschedule this stopped run.
		return false;
    }  
	
	public static void addOnStateListener(OnStateListener listener){
		on.add(listener);
	}
	
	public static void removeOnStateListener(OnStateListener listener){
		// Passing null empties the whole list instead of removing one entry.
		if(listener==null){
			on.clear();
		}else{
			on.remove(listener);
		}
	}
	
	/**
	 * Compares name with the names of running processes, not of services, and returns true if any
	 * of them matches.
	 */
	public static boolean isServiceRunning(Context context,String name){
		ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo>infoList=am.getRunningAppProcesses();
		boolean is=false;
		for(ActivityManager.RunningAppProcessInfo now:infoList){
			if(now.processName.equals(name))is=true;
		}
		return is;
	}
	public static void openJobService(Activity activity){
		Intent intent=new Intent();
		Class serviceClass=ForceRuning.class;
		intent.setClass(activity,serviceClass);
		activity.startService(intent);
	}
	
	
	public interface OnStateListener{
		void onState();
	}
}
