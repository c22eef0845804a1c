package com.altavia;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherOpensTheDashboard() throws Exception {
        NavLeftSidemenuActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> true);
        String shown = screen(activity);
        System.out.println("---- the screen ----\n" + shown + "--------------------");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
