/*
 * Receives location callbacks, writes the outcome into GameLocation's static fields and tells the
 * game through GameEvent.send(1).
 */
package com.valtavik.game;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

class GameLocationListener implements LocationListener {
	public GameLocationListener() {}

	@Override
	public void onLocationChanged( Location location ) {
		Log.w( "GameLocation", "Location has been changed!" );
		GameLocation.lastLocation = location;
		// Stops listening after the first fix, so each update yields one location. Both
		// locationManager and locationListener must already be set.
		GameLocation.locationManager.removeUpdates(GameLocation.locationListener);
		GameEvent.send(1);
	}

	@Override
	public void onProviderDisabled( String provider ) {
		Log.w( "GameLocation", "Provider " + provider + " has been disabled!" );
		// Clearing the fix makes both coordinate getters return 0 until a new location arrives.
		GameLocation.lastLocation = null;
		GameEvent.send( 1 );
	}

	@Override
	public void onProviderEnabled( String provider ) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.w( "GameLocation", "Location status changed!" );
	}
}
