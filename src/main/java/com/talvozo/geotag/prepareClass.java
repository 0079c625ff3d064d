/*
 * Holds the state shared with spoofClass: a Handler, a single runnable, and static target
 * coordinates that the runnable reads on each run. prepareForRemoval stores new coordinates and
 * reposts the runnable. removeProviders stops that loop and removes both test providers.
 */
package com.talvozo.geotag;

import android.content.Context;
import android.os.Handler;

public class prepareClass extends Thread {
    private static final String prepareClassName = "prepareClass";

    protected int startDelay;
    protected float currentAccuracy;
    protected Context currentContext;
    protected int spoofDelay;
    protected android.location.LocationManager locationManagerInstance;
    protected static Runnable spoofClassInstance;
    static Handler spoofHandler;
    static double spoofLati;
    static double spoofLongi;

    public prepareClass(Context grabContext){
        startDelay = 300;
        currentAccuracy = 0;
        // delay between spoof updates in milliseconds
        spoofDelay = 2000;
        // A no-argument Handler binds to the constructing thread's Looper, so this constructor
        // needs a Looper thread and every spoof step runs on it.
        spoofHandler = new Handler();
        // These static fields are overwritten by each new instance, so the most recent instance
        // owns the loop.
        spoofClassInstance = new spoofClass(this);
        currentContext = grabContext;

    }

    public final void removeProviders(){
            if (spoofClassInstance != null) {
                spoofHandler.removeCallbacks(spoofClassInstance);
            }
            // locationManagerInstance is set only by spoofClass.run, so before the first step it
            // is null; that error, like removing an absent provider, is swallowed here.
            try {
             locationManagerInstance.removeTestProvider(android.location.LocationManager.GPS_PROVIDER);
             locationManagerInstance.removeTestProvider(android.location.LocationManager.NETWORK_PROVIDER);

            } catch (Exception ex) {

            }

    }

    public static final void prepareForRemoval(double newLati, double newLongi){
        spoofLati = newLati;
        spoofLongi = newLongi;
        // Removing before posting keeps a single pending step, so repeated calls restart the loop
        // instead of stacking copies.
        if (spoofClassInstance != null) {
            spoofHandler.removeCallbacks(spoofClassInstance);
        }

        spoofHandler.post(spoofClassInstance);

        }
}
