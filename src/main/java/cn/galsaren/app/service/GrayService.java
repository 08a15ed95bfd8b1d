/*
 * Starts itself in the foreground with an empty notification under id 1001 and returns
 * START_STICKY, so the system recreates it after killing it. From Jelly Bean MR2 on it also starts
 * the nested service. That service takes the foreground with the same id 1001, then removes its
 * own notification with stopForeground(true) and stops itself straight away.
 */
package cn.galsaren.app.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class GrayService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			startForeground(1001, new Notification());
		} else {
			this.startService(new Intent(this, GrayInnerService.class));
			startForeground(1001, new Notification());
		}
		return START_STICKY;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static class GrayInnerService extends Service {

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			startForeground(1001, new Notification());
			stopForeground(true);
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		@Nullable
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

	}
}
