package com.talvozo.geotag;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base activity of the app's screens: asks for the window's progress bar before any content is
 * set, so that setProgress shows.
 */
public class GrandParent extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content is set, or requestWindowFeature throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
    }
}
