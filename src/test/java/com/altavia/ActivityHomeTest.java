/*
 * Robolectric tests of ActivityHome's tiles: the club tile answers with a toast, the people tile
 * starts the people search, and with no active network the people tile starts nothing.
 */
package com.altavia;

import android.content.Context;
import android.net.ConnectivityManager;

import com.altavia.people.ActivitySearchPeople;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest extends AppTest {

    @Test
    public void thePeopleTileOpensThePeopleSearchAndOthersSayComingSoon() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.llClub).performClick();
        // The club tile starts no screen, so the only effect checked is the text of the latest
        // toast.
        assertEquals(home.getString(R.string.comming_soon), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.llPeople).performClick();
        // getNextStartedActivity takes the intent that the click asked to start; its component
        // names the class of the target screen.
        assertEquals(ActivitySearchPeople.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineThePeopleTileStaysOnTheScreen() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set after setup, so only the click sees a device with no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.llPeople).performClick();
        // No queued intent means the click started no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
