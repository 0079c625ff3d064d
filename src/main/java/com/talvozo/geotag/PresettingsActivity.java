/*
 * Shows a settings page in a WebView with JavaScript and DOM storage enabled, exposing a
 * JavaScriptInterface named "androidPort" to the page's scripts. The page URL is picked by API
 * level. Load progress drives the activity's progress indicator, and a load error shows a toast
 * and swaps in a bundled page. The activity finishes itself whenever it is paused.
 */
package com.talvozo.geotag;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class PresettingsActivity extends GrandParent {
    public WebView viewPRESETTINGS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must precede makePRESETTINGSUI, since findViewById looks the WebView up in this layout.
        setContentView(R.layout.presettings);
        makePRESETTINGSUI();


    }

    @Override
    public void onPause(){

        super.onPause();
        // Leaving the screen therefore ends the activity, and coming back means a new launch and a
        // fresh page load.
        finish();
    }

    public void makePRESETTINGSUI(){
        viewPRESETTINGS = findViewById(R.id.webViewPRESETTINGS);

        WebSettings webSettingsPS = viewPRESETTINGS.getSettings();
        webSettingsPS.setDomStorageEnabled(true);
        webSettingsPS.setJavaScriptEnabled(true);
        JavaScriptInterface jSI = new JavaScriptInterface(this);

        // Added before loadUrl so the interface is present when the loaded page's scripts first
        // run.
        viewPRESETTINGS.addJavascriptInterface(jSI, "androidPort");
        // API 24 and up take the N path, exactly API 23 takes the M path, and anything lower gets
        // the base path; for example API 23 loads ".../geotag/M/".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // indicate to the server which Android version is running
            viewPRESETTINGS.loadUrl("https://vendor.example/beta/settings/mock/geotag/N/");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M){
            viewPRESETTINGS.loadUrl("https://vendor.example/beta/settings/mock/geotag/M/");
        }
        else
        {
            viewPRESETTINGS.loadUrl("https://vendor.example/beta/settings/mock/geotag/");
        }
        final Activity activity = this;
        viewPRESETTINGS.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Scales the 0–100 page progress into Activity.setProgress's 0–10000 range, so 50
                // becomes 5000.
                activity.setProgress(progress * 100);
            }
        });

        viewPRESETTINGS.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, getString(R.string.offline_toast), Toast.LENGTH_SHORT).show();
                // Loading the local asset replaces the failed page, so the user sees that page
                // instead of the error.
                view.loadUrl("file:///android_asset/problem.html");
            }
        });

    }

}
