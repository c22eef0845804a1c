/*
 * Robolectric tests of the launcher's left drawer. Being logged in is faked by writing the user
 * fields straight into AppConstantData, and the drawer rebuilds its header and item list each time
 * it opens. Items are tapped by adapter position after a tall layout, then the window is settled
 * so that the drawer's movement finishes before the shown fragment, the header views and
 * currentMenu are checked. The last two tests check the back-press rule on the Dashboard.
 */
package com.altavia;

import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.altavia.MoreAppList.MoreFragment;
import com.altavia.Shayari_new.ShayariListFragment;
import com.altavia.Utils.Constants;
import com.altavia.authentication.LoginFragment;
import com.altavia.authentication.MyProfileFragment;
import com.altavia.facewall.FacewallListFragment;
import com.altavia.friend.FriendFragment;
import com.altavia.people.PeopleFragment;
import com.altavia.photo.AllAlbumCarouselFragment;
import com.altavia.video.AllVideoListFragment;
import com.koushikdutta.ion.Ion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTest {

    /**
     * Set by launch, which each test calls first.
     */
    private NavLeftSidemenuActivity activity;

    private void launch() {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private void logIn() {
        // Written after launch; only the next opening of the drawer reads them.
        AppConstantData.saveData(activity, Constants.USER_ID, "42");
        AppConstantData.saveData(activity, Constants.FIRST_NAME, "Ana");
        AppConstantData.saveData(activity, Constants.LAST_NAME, "Lee");
        AppConstantData.saveData(activity, Constants.CITY_NAME, "Pune");
        AppConstantData.saveData(activity, Constants.COUNTRY_NAME, "India");
    }

    /** Opens the drawer (which reloads the profile and items), as the menu button does. */
    private String openDrawer() throws Exception {
        activity.findViewById(R.id.ivMenu).performClick();
        settle(activity);
        // A drawer still moving would leave isDrawerOpen false, so settle runs first.
        assertTrue(activity.drawer.isDrawerOpen(GravityCompat.START));
        // The texts read off the window, one line per shown TextView.
        return screen(activity);
    }

    private void clickItem(int position) throws Exception {
        clickItem(activity, position);
    }

    /** Taps the drawer's item at that position (the drawer open). */
    static void clickItem(NavLeftSidemenuActivity activity, int position) throws Exception {
        RecyclerView items = activity.findViewById(R.id.rvSideMenu);
        items.measure(0, 0);
        // Laid out 2000 high so every row gets a view holder; findViewHolderForAdapterPosition
        // returns null for a row that is not bound.
        items.layout(0, 0, 600, 2000);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the drawer close and the new fragment come in.
        settle(activity);
    }

    private Object shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Test
    public void loggedOutTheDrawerListsDashboardMoreAndLogin() throws Exception {
        launch();
        openDrawer();
        // Logged out there are three items, with Login at position 2.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvSideMenu)).getAdapter().getItemCount());
        clickItem(2);
        assertTrue(shownFragment() instanceof LoginFragment);
    }

    @Test
    public void loggedInTheDrawerShowsTheUserAndEachItemOpensItsScreen() throws Exception {
        launch();
        logIn();
        String shown = openDrawer();
        // The header shows the name, then "city, country", as two lines.
        assertTrue(shown, shown.contains("Ana Lee\nPune, India\n"));
        // Logged in there are nine items; positions 0 to 6 open the screens listed next.
        assertEquals(9, ((RecyclerView) activity.findViewById(R.id.rvSideMenu)).getAdapter().getItemCount());
        Class<?>[] screens = {MyProfileFragment.class, HomeFragment.class, AllVideoListFragment.class,
                AllAlbumCarouselFragment.class, FriendFragment.class, PeopleFragment.class, MoreFragment.class};
        for (int i = 0; i < screens.length; i++) {
            clickItem(i);
            waitFor(() -> Ion.getDefault(activity).getPendingRequestCount(activity) == 0); // the screen's answers have come
            assertEquals(screens[i], shownFragment().getClass());
            // currentMenu holds the position of the item last opened.
            assertEquals(i, activity.currentMenu);
        }
    }

    @Test
    public void theShayariHeaderAndItsFilterButtonGoAwayWithTheShayariList() throws Exception {
        launch();
        logIn();
        // The Shayari tile on the Dashboard shows the list together with its filter button.
        activity.findViewById(R.id.llShayari).performClick();
        waitFor(() -> shownFragment() instanceof ShayariListFragment);
        assertTrue(activity.mBtnFilter.isShown());
        openDrawer();
        clickItem(8);
        // Item 8 replaces the Shayari list and hides its header.
        assertTrue(shownFragment() instanceof FacewallListFragment);
        assertFalse(activity.mRlHeader_for_shayari.isShown());
        clickItem(5);
        assertTrue(shownFragment() instanceof PeopleFragment);
        clickItem(1);
        assertTrue(shownFragment() instanceof HomeFragment);
        // Back on the Dashboard after other screens, the filter button is gone too.
        assertFalse(activity.mBtnFilter.isShown());
    }

    @Test
    public void moreListsTheAppsOfTheServer() throws Exception {
        launch();
        openDrawer();
        // Logged out, position 1 is More; the server's answer lists three apps.
        clickItem(1);
        ListView apps = activity.findViewById(R.id.rvMoreApps);
        waitFor(() -> apps.getAdapter() != null);
        assertEquals(3, apps.getAdapter().getCount());
        assertTrue(screen(activity).contains("Daily Quotes\n"));
    }

    @Test
    public void logoutClearsTheUserAndShowsTheLoginScreen() throws Exception {
        launch();
        logIn();
        openDrawer();
        // Position 7 is Logout.
        clickItem(7);
        assertEquals("", AppConstantData.getData(activity, Constants.USER_ID));
        assertEquals("", AppConstantData.getData(activity, Constants.FIRST_NAME));
        assertTrue(shownFragment() instanceof LoginFragment);
        openDrawer();
        // The drawer, opened again, is back to the three items of a logged-out user.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvSideMenu)).getAdapter().getItemCount());
    }

    @Test
    public void backOnTheDashboardAsksForASecondPressWithinASecond() throws Exception {
        launch();
        // The first press only shows the toast and leaves the activity open.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second press within the second finishes it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondBackPressAfterTheSecondHasPassedOnlyAsksAgain() throws Exception {
        launch();
        activity.onBackPressed();
        // Moves the main looper's clock on a full second, so the first press no longer counts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
