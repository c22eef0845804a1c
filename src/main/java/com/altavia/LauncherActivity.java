package com.altavia;

import android.os.Bundle;

/**
 * The app's launcher: opens the Dashboard, as NavLeftSidemenuActivity does for the extra
 * fragment=Dashboard, and counts the launch for the rating prompt.
 */
public class LauncherActivity extends NavLeftSidemenuActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the extra is already in the intent when the parent
        // activity starts.
        getIntent().putExtra("fragment", "Dashboard");
        super.onCreate(savedInstanceState);
        AppRater.app_launched(this);
    }
}
