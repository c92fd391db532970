// Stand-in for the maker's ad "app wall" service, which is not rebuilt: asked to show the wall, it
// says so in a toast.
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public final class AppWallManager {

	private static final AppWallManager INSTANCE = new AppWallManager();

	public static AppWallManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context, AppWallOptions options) {
	}

	public void showAppWall(Activity activity) {
		Toast.makeText(activity, "App wall is not available in this build", Toast.LENGTH_SHORT).show();
	}
}
