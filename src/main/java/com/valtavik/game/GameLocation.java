/*
 * Requests location permissions and, once they are granted, posts GameTasks.locationUpdate to the
 * activity handler. The last fix is kept in lastLocation, which getLatitude and getLongitude read.
 * If permissions are missing, the shared instance is registered under request code 100, and the
 * update resumes from onRequestPermissionsResult only when both permissions are held.
 */
package com.valtavik.game;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.valtavik.texaspoker.GameActivity;

public class GameLocation implements GameActivity.PermissionResultListener {

	/**
	 * Written by GameLocationListener. Null means there is no fix, and both coordinates then read
	 * as 0.0.
	 */
	public static Location lastLocation;
	public static LocationManager locationManager;
	public static LocationListener locationListener;

	public static final String[] locationPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};
	public static GameLocation instance;

	public GameLocation() {}

	public static void Update() {
		if (locationManager == null) {
			locationManager = (LocationManager) GameActivity.application.getSystemService(Context.LOCATION_SERVICE);
		}

		GameActivity.instance.handler.post(GameTasks.locationUpdate);
	}

	public static float getLatitude() {
		if( lastLocation == null )
			return 0.0f;

		return ( float ) lastLocation.getLatitude();
	}

	public static float getLongitude() {
		if( lastLocation == null )
			return 0.0f;

		return ( float ) lastLocation.getLongitude();
	}

	public static void startUpdate() {
		if(instance == null) {
			instance = new GameLocation();
		}
		// A true result is treated as "permissions requested". The update then waits for the
		// result callback under request code 100.
		if(GameActivity.instance.requestMissingPermissions(locationPermissions, 100)) {
			if(instance != null) {
				GameActivity.instance.permissionResultCallbacks.put(100, instance);
			}
		}
		else {
			Update();
		}
	}

	@Override
	public void onRequestPermissionsResult(int permissionRequestCode, String[] permissions, int[] grantResults) {
		// Rechecks the real grant state instead of reading grantResults. If any permission is
		// still missing, nothing further happens and no event is sent.
		String[] ungranted = GameActivity.instance.filterUngrantedPermissions(GameActivity.application, locationPermissions);
		if(ungranted.length == 0) {
			Update();
		}
	}
}
