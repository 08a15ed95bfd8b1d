/*
 * A scheduled job that looks up the running services by class name and, when GrayService is not
 * among them, starts it through the application context. Otherwise each run only logs, and all of
 * its work finishes inside onStartJob.
 */
package cn.galsaren.app.service;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import cn.galsaren.app.base.MyApplication;

import java.util.List;


@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class KeepAliveJobService extends JobService {

	@Override
	public boolean onStartJob(JobParameters params) {
		if (!isServiceRunning("cn.galsaren.app.service.GrayService")){
			Intent intent = new Intent(MyApplication.appContext, GrayService.class);
			MyApplication.appContext.startService(intent);
			System.out.println("keepalive_onStartJob_服务已尝试重新启动");
		} else{
			System.out.println("keepalive_onStartJob_服务已启动,正在运行中,id="+params.getJobId());
		}

		// Returning false tells the scheduler the job's work is already done, so jobFinished is
		// never needed.
		return false;

	}

	@Override
	public boolean onStopJob(JobParameters params) {
		// Returning false asks the scheduler not to reschedule a job it stopped.
		return false;
	}
	private boolean isServiceRunning(String serviceName) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) MyApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for as many entries as the system will report. The loop compares
		// full class names exactly, so the argument must be the fully qualified name.
		List<ActivityManager.RunningServiceInfo> runningServiceInfoList = activityManager.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < runningServiceInfoList.size(); i++) {
			if (runningServiceInfoList.get(i).service.getClassName().toString().equals(serviceName)) {
				isRunning = true;
				break;
			}
		}

		return isRunning;
	}
}
