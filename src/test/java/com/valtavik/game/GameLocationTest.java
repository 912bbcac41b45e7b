/*
 * Tests GameLocation against Robolectric's location manager with the network provider turned on.
 * Each test clears GameLocation's static manager, listener and last fix, so no registration or fix
 * carries over from an earlier test. The tests cover the permission round trip, keeping the first
 * fix, and losing the provider.
 */
package com.valtavik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.valtavik.GameHarness;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

public class GameLocationTest extends GameHarness {
    /**
     * The shadow lets a test enable providers, inject fixes and see which listeners are
     * registered.
     */
    private ShadowLocationManager locations;

    @Before
    public void noEarlierUpdates() {
        GameLocation.locationManager = null;
        GameLocation.locationListener = null;
        GameLocation.lastLocation = null;
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // With the provider off, no fix would be delivered and the disable case could not be
        // triggered.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(GameLocation.locationPermissions);
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void missingPermissionsAreAskedAndTheGrantStartsTheUpdate() {
        GameLocation.startUpdate();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED for both permissions, and a denial registers no
        // listener.
        activity.onRequestPermissionsResult(100, GameLocation.locationPermissions, new int[] {-1, -1});
        idle();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());

        GameLocation.startUpdate();
        // Granted before the result arrives, because requesting updates itself needs the
        // permission.
        grant();
        // 0 is PERMISSION_GRANTED, and one listener on the network provider follows.
        activity.onRequestPermissionsResult(100, GameLocation.locationPermissions, new int[] {0, 0});
        idle();
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void firstFixIsKeptStopsUpdatesAndSendsEvent1() {
        grant();
        GameLocation.startUpdate();
        idle();
        locations.simulateLocation(at(25.03, 121.56));
        idle();
        // The tolerance allows for storing the coordinates as float; 25.03 is not exact in float.
        assertEquals(25.03f, GameLocation.getLatitude(), 1e-4f);
        assertEquals(121.56f, GameLocation.getLongitude(), 1e-4f);
        // An empty listener list shows that updates stop after the first fix.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        assertEquals(Arrays.asList("global onGameEvent 1"), bridge());
    }

    @Test
    public void providerTurnedOffClearsTheFix() {
        grant();
        // Preset fix: turning the provider off has to reset latitude and longitude to 0 and send
        // event 1 once.
        GameLocation.lastLocation = at(25.03, 121.56);
        GameLocation.startUpdate();
        idle();
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        idle();
        assertEquals(0f, GameLocation.getLatitude(), 0f);
        assertEquals(0f, GameLocation.getLongitude(), 0f);
        assertEquals(Arrays.asList("global onGameEvent 1"), bridge());
    }
}
