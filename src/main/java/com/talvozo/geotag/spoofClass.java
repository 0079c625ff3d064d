/*
 * Performs one spoof step and reschedules itself on the owner's handler. It builds a GPS fix at
 * the owner's static coordinates with 1 m accuracy and the current time, and completes it through
 * makeComplete when that method can be found. It then registers GPS and network test providers,
 * pushes the same fix to both, and posts itself again after spoofDelay milliseconds.
 */
package com.talvozo.geotag;

import java.lang.reflect.InvocationTargetException;

final class spoofClass implements Runnable {
    final prepareClass owner;

    spoofClass(prepareClass owner) {

        this.owner = owner;
    }



    @Override
    public final void run() {



        // Fetched on every step and stored on the owner so removeProviders acts on the same
        // manager.
        owner.locationManagerInstance = (android.location.LocationManager) owner.currentContext.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location deliveredLocation = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        // Read on every step, so coordinates set through prepareForRemoval take effect on the next
        // run.
        deliveredLocation.setLongitude(owner.spoofLongi);
        deliveredLocation.setLatitude(owner.spoofLati);
        deliveredLocation.setAccuracy(1);


        deliveredLocation.setTime(System.currentTimeMillis());

            // When getMethod finds no makeComplete it throws NoSuchMethodException, which is
            // logged, and the fix is sent as built; failures inside invoke are only logged too.
            try {
            // Use makeComplete() if the method is available
               java.lang.reflect.Method locationJellyBeanFixMethod = android.location.Location.class.getMethod("makeComplete");
               if (locationJellyBeanFixMethod != null) {
                   try {
                       locationJellyBeanFixMethod.invoke(deliveredLocation);
                   } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                   } catch (IllegalAccessException e) {
                        e.printStackTrace();
                   } catch (InvocationTargetException e) {
                        e.printStackTrace();
                   }
               }
            } catch (NoSuchMethodException e) {
               e.printStackTrace();
            }


        try{

            // Adding a provider that already exists may throw; that skips only the adds, not the
            // two location updates below.
            owner.locationManagerInstance.addTestProvider(android.location.LocationManager.GPS_PROVIDER, false, false, false, false, false, false, false, android.location.Criteria.POWER_LOW, android.location.Criteria.ACCURACY_FINE);
            owner.locationManagerInstance.setTestProviderStatus(android.location.LocationManager.GPS_PROVIDER, android.location.LocationProvider.AVAILABLE, null, java.lang.System.currentTimeMillis());
            // Unlike the GPS provider, this one declares it needs network and cell and reports
            // coarse accuracy.
            owner.locationManagerInstance.addTestProvider(android.location.LocationManager.NETWORK_PROVIDER, true, false, true, false, false, false, false, android.location.Criteria.POWER_LOW, android.location.Criteria.ACCURACY_COARSE);
            owner.locationManagerInstance.setTestProviderStatus(android.location.LocationManager.NETWORK_PROVIDER, android.location.LocationProvider.AVAILABLE, null, java.lang.System.currentTimeMillis());
        }catch (Exception e) {
        }
        // Both pushes share one try, so if the GPS push throws, the network push is skipped for
        // this step.
        try{
        owner.locationManagerInstance.setTestProviderLocation(android.location.LocationManager.GPS_PROVIDER, deliveredLocation);
        owner.locationManagerInstance.setTestProviderLocation(android.location.LocationManager.NETWORK_PROVIDER, deliveredLocation);

        }catch (Exception e) {
    }


        // Placed outside both try blocks so the loop keeps going even when a step fails; with
        // spoofDelay at 2000 that is one step about every 2 seconds until removeProviders removes
        // the callback.
        owner.spoofHandler.postDelayed(this, owner.spoofDelay);
    }

}
