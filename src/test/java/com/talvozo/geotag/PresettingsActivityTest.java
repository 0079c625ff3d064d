/*
 * Launches PresettingsActivity through the package's launcher intent and checks the WebView setup
 * it leaves behind. The checks cover the page URL, JavaScript and DOM storage, the androidPort
 * bridge, load progress shown on the window's progress bar, the fallback page after a load error,
 * and finishing on pause. The WebView callbacks are called directly on its shadow, and no page is
 * really loaded.
 */
package com.talvozo.geotag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ProgressBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PresettingsActivityTest {
    private final ActivityController<PresettingsActivity> controller = launch();
    private final PresettingsActivity activity = controller.get();
    private final ShadowWebView webView = shadowOf(activity.viewPRESETTINGS);

    /** Starts the activity that the launcher intent names, as the launcher does. */
    static ActivityController<PresettingsActivity> launch() {
        // Fails at once if the manifest's launcher entry names another activity. setup() then runs
        // the lifecycle through resume, so the WebView is configured before any test reads it.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talvozo.geotag");
        assertEquals(PresettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PresettingsActivity.class, intent).setup();
    }

    @Test
    public void opensTheSettingsPageWithItsBridge() {
        assertEquals("https://vendor.example/beta/settings/mock/geotag/N/", webView.getLastLoadedUrl());
        assertTrue(activity.viewPRESETTINGS.getSettings().getJavaScriptEnabled());
        assertTrue(activity.viewPRESETTINGS.getSettings().getDomStorageEnabled());
        assertTrue(webView.getJavascriptInterface("androidPort") instanceof JavaScriptInterface);
    }

    @Test
    public void showsLoadProgressOnTheWindowBar() {
        webView.getWebChromeClient().onProgressChanged(activity.viewPRESETTINGS, 45);
        // The window's progress bar runs from 0 to 10000, so a page progress of 45 percent is
        // expected as 45 × 100 = 4500.
        int barId = activity.getResources().getIdentifier("progress_horizontal", "id", "android");
        ProgressBar bar = activity.getWindow().findViewById(barId);
        assertEquals(4500, bar.getProgress());
    }

    @Test
    public void fallsBackToTheOfflinePage() throws Exception {
        WebView view = activity.viewPRESETTINGS;
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP. This test drives the deprecated
        // four-argument form of the callback.
        webView.getWebViewClient().onReceivedError(view, -2, "offline", "https://vendor.example/");
        assertEquals(activity.getString(R.string.offline_toast), ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/problem.html", webView.getLastLoadedUrl());
        // AssetManager.open throws when the asset is absent, so a missing problem.html fails the
        // test here.
        assertNotNull(activity.getAssets().open("problem.html"));
    }

    @Test
    public void finishesWhenPaused() {
        controller.pause();
        assertTrue(activity.isFinishing());
    }
}
