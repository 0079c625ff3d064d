package com.talvozo.geotag;

import android.content.Context;

/**
 * The settings page's bridge "androidPort". Created on the UI thread, where prepareClass gets its
 * Handler.
 */
public class JavaScriptInterface {
    prepareClass locationPreparer;

    public JavaScriptInterface(Context context) {
        locationPreparer = new prepareClass(context);
    }

    /**
     * Page script calls these on WebView's background bridge thread, not the UI thread;
     * unannotated methods stay hidden.
     */
    @android.webkit.JavascriptInterface
    public void setLocation(double lati, double longi) {
        prepareClass.prepareForRemoval(lati, longi);
    }

    @android.webkit.JavascriptInterface
    public void removeLocation() {
        locationPreparer.removeProviders();
    }
}
