/*
 * Application base that stores itself in a static field for global lookup, installs a
 * DefaultExceptionHandler built from the previous default handler, and reports whether the current
 * process name ends with ":main".
 */
package com.vallatec.sdkproxy3;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

@SuppressWarnings("unused")
public class BaseApp extends Application {

	private static Application _app;

	@Override
	public void onCreate() {
		// GetApp returns null until this assignment runs.
		_app = this;
		super.onCreate();
		SetExceptionHandler();
	}

	public boolean IsMainProcess() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return getProcessName().endsWith(":main");
		} else {
			return IsMainProcessLegacy();
		}
	}

	@SuppressWarnings("deprecation")
	private boolean IsMainProcessLegacy() {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName.endsWith(":main");
			}
		}
		return false;
	}

	public static Application GetApp() {
		return _app;
	}

	protected void SetExceptionHandler() {
		Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The previous default handler is passed in.
		DefaultExceptionHandler exceptionHandler = new DefaultExceptionHandler(defaultHandler);
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
	}

	/**
	 * Base value 0; subclasses can override it to change the site parameter of the policy link.
	 */
	public int GetSite() {
		return 0;
	}
}
