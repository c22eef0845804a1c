/*
 * Checks that the launcher opens the dashboard with its twelve tiles and no dialog. It also drives
 * the rate prompt by writing the apprater launch count and first-launch time into shared
 * preferences before each launch.
 */
package com.altavia;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    private static final String[] TILES = {"Quotes", "Confessions", "Jokes", "Shayari", "Articles", "Poems", "SMS",
            "Questions", "Clubs", "Forum", "Biography", "People"};

    @Test
    public void launcherOpensTheDashboardWithItsTwelveTiles() throws Exception {
        NavLeftSidemenuActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> true);
        String shown = screen(activity);
        System.out.println("---- the screen ----\n" + shown + "--------------------");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
        for (String tile : TILES) {
            // The newline makes each tile label match as a whole line.
            assertTrue(tile, shown.contains(tile + "\n"));
        }
        // A plain launch shows no rate prompt.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theRatePromptComesOnTheSeventhLaunchOnceThreeDaysHavePassed() {
        // Six launches already counted, so this one is the seventh, four days after the first.
        launchesAfter(6, 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void noRatePromptBeforeThreeDays() {
        // Two days is too early, whatever the launch count.
        launchesAfter(6, 2);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void afterRatingThePromptDoesNotComeAgain() {
        launchesAfter(6, 4);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
        // Button 1 of the prompt's first content child is rated here.
        buttons.getChildAt(1).performClick(); // "Rate ..."
        launchesAfter(6, 4);
        // assertSame: the prompt is the old dialog, so no new one was shown.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    private void launchesAfter(long launches, int days) {
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).commit();
        // Each call is a full launcher start, which reads these preferences.
        Robolectric.buildActivity(LauncherActivity.class).setup();
    }
}
