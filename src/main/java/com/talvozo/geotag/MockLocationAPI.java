/*
 * Registers "network" and "gps" test providers with the system LocationManager at construction,
 * then a background thread pushes a fix to both providers once per second. Pushes happen only
 * while isWorking is true and currentLocation is non-null. Each setter builds a Location stamped
 * with wall-clock time and, on API 17 and up, elapsed-realtime time. It sends that fix to one
 * provider and reports success as a boolean, clearing hasProvider on any exception. run() only
 * starts that thread and returns at once.
 */
package com.talvozo.geotag;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.widget.Toast;

public class MockLocationAPI {
    Context mContext;
    boolean isWorking;
    MockLocationAPI currentLocation;
    private boolean hasProvider;

    public MockLocationAPI(Context context){
        mContext = context;
        isWorking = false;

        currentLocation = null;
        hasProvider = false;

        // Nothing in the constructor is caught, so a failure from addTestProvider propagates to
        // the caller and hasProvider never becomes true.
        LocationManager locationManager = (LocationManager) mContext.getSystemService("location");
        // The provider needs no network, satellite or cell and has no cost or altitude, but claims
        // speed and bearing support, low power and fine accuracy. It must be enabled before
        // listeners get its fixes.
        locationManager.addTestProvider("network", false, false, false, false, false,
                true, true, Criteria.POWER_LOW,
                Criteria.ACCURACY_FINE);
        locationManager.setTestProviderEnabled("network", true);

        locationManager.addTestProvider("gps", false, false, false, false, false,
                true, true, Criteria.POWER_LOW,
                Criteria.ACCURACY_FINE);
        locationManager.setTestProviderEnabled("gps", true);

        hasProvider = true;
    }

    /**
     * Returns true only when setTestProviderLocation on "network" returns without throwing; any
     * exception yields false and sets hasProvider to false.
     */
    final boolean setMockLocation(MockLocationAPI location){
        boolean result = false;
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService("location");
            Location newLocation = new Location(LocationManager.NETWORK_PROVIDER);
            newLocation.setLatitude(-1000);
            newLocation.setLongitude(-1000);
            newLocation.setAccuracy(500);
            newLocation.setTime(System.currentTimeMillis());
            // setElapsedRealtimeNanos exists only from API 17 (JELLY_BEAN_MR1), and from then on
            // the system expects mock fixes to carry this timestamp too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                newLocation.setElapsedRealtimeNanos(
                        SystemClock.elapsedRealtimeNanos());
            }
            locationManager.setTestProviderLocation("network", newLocation);
            result = true;
        } catch (Exception e) {
            hasProvider = false;
        }
        return result;
    }

    /**
     * Same steps as setMockLocation, but the fix is tagged and delivered to the "gps" provider.
     */
    final boolean setGpsMockLocation(MockLocationAPI location){
        boolean result = false;
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService("location");
            Location newLocation = new Location(LocationManager.GPS_PROVIDER);
            newLocation.setLatitude(-1000);
            newLocation.setLongitude(-1000);
            newLocation.setAccuracy(500);
            newLocation.setTime(System.currentTimeMillis());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                newLocation.setElapsedRealtimeNanos(
                        SystemClock.elapsedRealtimeNanos());
            }
            locationManager.setTestProviderLocation("gps", newLocation);
            result = true;
        } catch (Exception e) {
            hasProvider = false;
        }
     return result;
    }

    public boolean isWorking(){
        return isWorking;
    }

    public void run(){

    Thread locationSetterThread = new Thread(){
    @Override
    public void run(){
        // keep going even after an interruption
        while (true) {
            // An interrupt during sleep leaves the inner loop and shows the exception text, then
            // the outer loop starts it again, so this thread never ends on its own.
            try{
                while(true){

                    // The network fix is pushed before the gps fix, and nothing is pushed while
                    // either condition fails.
                    if (isWorking && (currentLocation != null)) {
                        setMockLocation(currentLocation);
                        setGpsMockLocation(currentLocation);

                    }


                    // Spaces passes about one second apart plus the time both setters take, giving
                    // at most one pair of updates per second.
                    sleep(1000);
                }
            } catch (InterruptedException e) {
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }
    };

    locationSetterThread.start();
    }



}
