/*
 * Sets up process-wide services once at startup: the library name and init, the app wall, the
 * launch helper and camera settings.
 */
package com.prisario.camera.activity;

import android.app.Application;
import android.os.Process;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.AppWallOptions;
import com.prisario.camera.settings.CameraSettings;
import com.prisario.camera.settings.LaunchHelper;
import com.lb.library.AndroidUtil;
import com.lb.library.LibraryConfig;

public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// With no resources the app cannot load anything, so the process kills itself before any
		// setup runs.
		if (getResources() == null)
			Process.killProcess(Process.myPid());
		LibraryConfig.getInstance().setAppName("CameraAndroidBase");

		AndroidUtil.init(this, 1000716445, 1461749091);
		AppWallManager.getInstance().init(this, new AppWallOptions().configure().build());
		LaunchHelper.init(this);
		CameraSettings.getInstance().init(getApplicationContext());
	}
}
