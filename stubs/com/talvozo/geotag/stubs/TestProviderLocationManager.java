package com.talvozo.geotag.stubs;

import android.location.Location;
import android.location.LocationManager;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Stand-in for the test-provider part of Android's location service, which Robolectric leaves
 * empty: a location set on a test provider becomes what that provider holds (its last known
 * location), and a removed test provider is gone.
 */
@Implements(LocationManager.class)
public class TestProviderLocationManager extends ShadowLocationManager {
    private final Set<String> testProviders = new HashSet<>();

    /**
     * Ignores the provider's properties and skips Android's mock-location check, which throws
     * SecurityException there.
     */
    @Implementation
    protected synchronized void addTestProvider(String provider, boolean requiresNetwork,
            boolean requiresSatellite, boolean requiresCell, boolean hasMonetaryCost,
            boolean supportsAltitude, boolean supportsSpeed, boolean supportsBearing,
            int powerUsage, int accuracy) {
        testProviders.add(provider);
    }

    @Implementation
    protected synchronized void setTestProviderLocation(String provider, Location location) {
        checkTestProvider(provider);
        if (!location.isComplete()) {
            throw new IllegalArgumentException("incomplete location, missing time or accuracy");
        }
        setLastKnownLocation(provider, new Location(location));
    }

    @Implementation
    protected synchronized void removeTestProvider(String provider) {
        if (testProviders.remove(provider)) {
            setLastKnownLocation(provider, null);
        }
    }

    private void checkTestProvider(String provider) {
        if (!testProviders.contains(provider)) {
            throw new IllegalArgumentException(provider + " is not a test provider");
        }
    }
}
