package com.talvozo.geotag.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import com.talvozo.geotag.JavaScriptInterface;
import com.talvozo.geotag.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the vendor's settings page, which can't be had here and whose JavaScript
 * Robolectric's WebView would not run: launches the app as the launcher does and plays the page's
 * part on androidPort, with the coordinates given as -Dlati and -Dlongi.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPage {

    @Test
    public void setAndRemoveLocation() throws ClassNotFoundException {
        double lati = Double.parseDouble(System.getProperty("lati"));
        double longi = Double.parseDouble(System.getProperty("longi"));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talvozo.geotag");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup().get();
        WebView webView = activity.findViewById(R.id.webViewPRESETTINGS);
        JavaScriptInterface androidPort =
                (JavaScriptInterface) shadowOf(webView).getJavascriptInterface("androidPort");
        LocationManager locationManager = activity.getSystemService(LocationManager.class);

        androidPort.setLocation(lati, longi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print("after setLocation", locationManager);
        androidPort.removeLocation();
        print("after removeLocation", locationManager);
    }

    private static void print(String when, LocationManager locationManager) {
        for (String provider : new String[] {"gps", "network"}) {
            Location location = locationManager.getLastKnownLocation(provider);
            System.out.println(when + ", " + provider + ": " + (location == null ? "gone"
                    : location.getLatitude() + ", " + location.getLongitude()
                    + " (accuracy " + location.getAccuracy() + " m)"));
        }
    }
}
