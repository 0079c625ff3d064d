/*
 * Drives the androidPort bridge as the settings page's script would, then reads what the location
 * service holds for the gps and network providers. The bridge hands its work to the main looper,
 * so each check follows an idle of that looper. MockLocationAPI is polled instead.
 */
package com.talvozo.geotag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationBridgeTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own launched activity and
     * location state.
     */
    private final PresettingsActivity activity = PresettingsActivityTest.launch().get();
    private final JavaScriptInterface androidPort = (JavaScriptInterface)
            shadowOf(activity.viewPRESETTINGS).getJavascriptInterface("androidPort");
    private final LocationManager locationManager = activity.getSystemService(LocationManager.class);

    /**
     * Compares exactly, with a delta of 0. A provider with no last known location gives null here,
     * and the test then fails on a NullPointerException.
     */
    private void assertBothProvidersHold(double lati, double longi, float accuracy) {
        for (String provider : new String[] {"gps", "network"}) {
            Location location = locationManager.getLastKnownLocation(provider);
            assertEquals(lati, location.getLatitude(), 0);
            assertEquals(longi, location.getLongitude(), 0);
            assertEquals(accuracy, location.getAccuracy(), 0);
        }
    }

    @Test
    public void setLocationFeedsBothProvidersAndTakesNewCoordinates() {
        androidPort.setLocation(48.85, 2.35);
        shadowOf(Looper.getMainLooper()).idle();
        assertBothProvidersHold(48.85, 2.35, 1);
        long firstUpdate = locationManager.getLastKnownLocation("gps").getElapsedRealtimeNanos();

        androidPort.setLocation(-33.9, 151.2);
        // Idling two simulated seconds must run at least one more update. The latest fix is
        // expected to be stamped exactly 2,000,000,000 ns after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertBothProvidersHold(-33.9, 151.2, 1);
        long lastUpdate = locationManager.getLastKnownLocation("gps").getElapsedRealtimeNanos();
        assertEquals(Duration.ofSeconds(2).toNanos(), lastUpdate - firstUpdate);
    }

    @Test
    public void removeLocationStopsUpdatesAndRemovesProviders() {
        // Removing the location before any was set must not throw.
        androidPort.removeLocation();

        androidPort.setLocation(48.85, 2.35);
        shadowOf(Looper.getMainLooper()).idle();
        androidPort.removeLocation();
        // Six idle seconds after removal give any update that is still scheduled time to run. Both
        // providers must still be empty afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(locationManager.getLastKnownLocation("gps"));
        assertNull(locationManager.getLastKnownLocation("network"));
    }

    @Test
    public void mockLocationApiFeedsBothProvidersFromItsThread() throws InterruptedException {
        MockLocationAPI api = new MockLocationAPI(activity);
        api.isWorking = true;
        api.currentLocation = api;
        api.run();
        // Waits at most 50 × 100 ms = 5 s for a gps fix and stops as soon as one appears, without
        // idling the main looper.
        for (int i = 0; i < 50 && locationManager.getLastKnownLocation("gps") == null; i++) {
            Thread.sleep(100);
        }
        assertTrue(api.isWorking());
        assertBothProvidersHold(-1000, -1000, 500);
    }
}
