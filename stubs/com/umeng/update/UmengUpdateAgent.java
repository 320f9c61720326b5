// Stand-in for the Umeng update SDK (com.umeng.update): there is never a newer version.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {

	private static boolean deltaUpdate;
	private static boolean updateOnlyWifi;

	public static void setDeltaUpdate(boolean delta) {
		deltaUpdate = delta;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	/** Silent: there is no newer version. */
	public static void update(Context context) {
	}

	/** Says that there is no newer version. */
	public static void forceUpdate(Context context) {
		Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
