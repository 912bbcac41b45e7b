/*
 * Returns the absolute paths of the application's private cache and files directories.
 */
package com.valtavik.game;

import com.valtavik.texaspoker.GameActivity;

public class FileStreamPathUtil {

	public static String getAppCachePath() {
		return GameActivity.application.getCacheDir().getAbsolutePath();
	}

	public static String getAppFilesPath() {
		return GameActivity.application.getFilesDir().getAbsolutePath();
	}
}
