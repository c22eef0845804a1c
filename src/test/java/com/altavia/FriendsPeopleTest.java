/*
 * Robolectric tests for the friends and people screens of the drawer home activity and of the find
 * and detail activities. Friendships and requests are set up by calling FriendModule.handle
 * directly through ask, and the tests check FriendModule's answers afterwards. Each test opens a
 * screen, clicks, scrolls or types, then polls with waitFor until the asynchronous answer reaches
 * the views. The account, login, drawer and waiting helpers come from AppTest and the static
 * import of AuthenticationTest. The helpers at the end lay out list rows, drive the header search
 * box and prepare the task list that the find screen's right menu needs.
 */
package com.altavia;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.altavia.friend.FriendFragment;
import com.altavia.friend.PendingFriendListFragment;
import com.altavia.people.ActivityPeopleDetail;
import com.altavia.people.ActivityPeopleFind;
import com.altavia.people.ActivitySearchPeople;
import com.altavia.people.PeopleFragment;
import com.altavia.rightSidemenu.RightSideFragmentPeople;
import com.altavia.stub.FriendModule;
import com.google.gson.JsonObject;
import com.tubb.smrv.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.altavia.AuthenticationTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner runs real activities and views in the JVM with shadowed system services,
 * which openFind relies on for ActivityManager.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsPeopleTest extends AppTest {

    @Test
    public void myFriendsAreListedAndOneIsDeletedFromItsSwipeMenu() throws Exception {
        JsonObject me = account("me");
        JsonObject asha = befriend(me, account("Asha"));
        befriend(me, account("Bela"));
        // openFromDrawer picks the named drawer entry, so the body container must then hold the
        // friend list fragment.
        NavLeftSidemenuActivity home = openFromDrawer(loggedIn(me), "Friends");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FriendFragment);
        RecyclerView list = home.findViewById(R.id.rvFriend);
        // The list is filled by an asynchronous request, so the test waits until both seeded
        // friends are bound before looking for a row.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View row = row(list, "Asha Tester");
        ((SwipeMenuLayout) row).smoothOpenMenu();
        row.findViewById(R.id.llOptions).performClick();
        waitFor(() -> dialogText().contains("Friend deleted"));
        // Both the list load and the delete must have gone out, named as module and function.
        sentOverTls("friend friend_list");
        sentOverTls("friend delete_friend");
        assertEquals(1, list.getAdapter().getItemCount());
        // The deletion must also reach FriendModule: the owner's friend_list answer no longer
        // holds the removed user's id as a quoted user_id field.
        assertFalse(friends("friend_list", me).toString().contains("\"user_id\":\"" + text(asha, "user_id") + "\""));
    }

    @Test
    public void searchFriendsByName() throws Exception {
        JsonObject me = account("me");
        befriend(me, account("Chandra"));
        befriend(me, account("Devi"));
        NavLeftSidemenuActivity home = openFromDrawer(loggedIn(me), "Friends");
        RecyclerView list = home.findViewById(R.id.rvFriend);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The lower-case fragment must match the capitalised name, so one of the two rows is left.
        search(home, "chan");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        sentOverTls("friend search_friend");
        assertTrue(screen(home).contains("Chandra Tester"));
    }

    @Test
    public void anEmptyFriendSearchIsIgnoredAndAnUnknownNameShowsTheServerAnswer() throws Exception {
        JsonObject me = account("me");
        befriend(me, account("Esha"));
        NavLeftSidemenuActivity home = openFromDrawer(loggedIn(me), "Friends");
        RecyclerView list = home.findViewById(R.id.rvFriend);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // An empty query sends nothing, so the count stays at 1 right after search's single
        // waitFor pass.
        search(home, "");
        assertEquals(1, list.getAdapter().getItemCount());
        search(home, "nobody-like-this");
        // A name that matches nobody leaves the server's message in a dialog.
        waitFor(() -> dialogText().contains("No friends found"));
    }

    @Test
    public void requestsAreAcceptedOrRejectedBackLeadsToTheFriendsWithTheAcceptedOneAndSentRequestsShow() throws Exception {
        JsonObject me = account("me");
        // Two incoming requests to the user and one outgoing from the user, so the incoming list
        // should hold 2 rows and the outgoing list 1.
        ask("send_friend_request", "from_user_id", text(account("Ira"), "user_id"), "friend_user_id", text(me, "user_id"));
        ask("send_friend_request", "from_user_id", text(account("Jaya"), "user_id"), "friend_user_id", text(me, "user_id"));
        ask("send_friend_request", "from_user_id", text(me, "user_id"), "friend_user_id", text(account("Kavi"), "user_id"));
        NavLeftSidemenuActivity home = openFromDrawer(loggedIn(me), "Friends");
        // The request tab swaps the body for the pending list, which is only found after it is
        // attached.
        home.mTvRequest.performClick();
        waitFor(() -> home.findViewById(R.id.plvFriend) != null);
        RecyclerView pending = home.findViewById(R.id.plvFriend);
        waitFor(() -> pending.getAdapter().getItemCount() == 2);
        View row = row(pending, "Ira Tester");
        ((SwipeMenuLayout) row).smoothOpenMenu();
        row.findViewById(R.id.llRequestAccept).performClick();
        // Accepting removes the row, so 2 becomes 1.
        waitFor(() -> pending.getAdapter().getItemCount() == 1);
        row = row(pending, "Jaya Tester");
        ((SwipeMenuLayout) row).smoothOpenMenu();
        row.findViewById(R.id.llRequestReject).performClick();
        // Rejecting the last row leaves the empty-state text instead of a list.
        waitFor(() -> screen(home).contains("No pending request"));
        // On the request screen the header shows the back arrow in place of the drawer button, and
        // back swaps them again.
        assertTrue(home.mIvBack.isShown());
        assertFalse(home.mBtnMenu.isShown());
        home.mIvBack.performClick();
        waitFor(() -> home.findViewById(R.id.rvFriend) != null);
        assertTrue(home.mBtnMenu.isShown());
        assertFalse(home.mIvBack.isShown());
        RecyclerView friends = home.findViewById(R.id.rvFriend);
        // Only the accepted request became a friend. The rejected one did not.
        waitFor(() -> friends.getAdapter().getItemCount() == 1);
        assertTrue(row(friends, "Ira Tester") != null);
        // Nothing opens the sent requests: the request screen without a type shows them (see README).
        home.loadFragment(new PendingFriendListFragment());
        waitFor(() -> home.findViewById(R.id.plvFriend) != null);
        RecyclerView sent = home.findViewById(R.id.plvFriend);
        // Opened with no type, the pending screen lists only the single request the user sent.
        waitFor(() -> sent.getAdapter().getItemCount() == 1);
        assertTrue(row(sent, "Kavi Tester") != null);
    }

    @Test
    public void pendingRequestsLoadTheNextPageOnScroll() throws Exception {
        JsonObject me = account("me");
        // Eleven incoming requests against a page of 10: the first page shows 10 and the scroll
        // fetches the eleventh.
        for (int i = 0; i < 11; i++) ask("send_friend_request", "from_user_id", text(account("Asker" + i), "user_id"), "friend_user_id", text(me, "user_id"));
        NavLeftSidemenuActivity home = openFromDrawer(loggedIn(me), "Friends");
        home.mTvRequest.performClick();
        waitFor(() -> home.findViewById(R.id.plvFriend) != null);
        RecyclerView pending = home.findViewById(R.id.plvFriend);
        waitFor(() -> pending.getAdapter().getItemCount() == 10);
        scrollToTheEnd(pending);
        waitFor(() -> pending.getAdapter().getItemCount() == 11);
    }

    @Test
    public void peopleListLoadsTheNextPageOnScroll() throws Exception {
        JsonObject me = account("me");
        // Eleven accounts besides the viewer fill more than one page of 10.
        for (int i = 0; i < 11; i++) account("Page" + i);
        NavLeftSidemenuActivity home = openFromDrawer(loggedIn(me), "People");
        RecyclerView list = home.findViewById(R.id.rvPeople);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // The last account created is already on the first page. row lays out the list tall enough
        // to find it.
        assertTrue(row(list, "Page10 Tester") != null);
        scrollToTheEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
    }

    @Test
    public void aPersonsDetailSendsAFriendRequestThatShowsInTheirPendingRequests() throws Exception {
        JsonObject me = account("me");
        JsonObject farah = account("Farah");
        NavLeftSidemenuActivity home = openFromDrawer(loggedIn(me), "People");
        RecyclerView list = home.findViewById(R.id.rvPeople);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        row(list, "Farah Tester").performClick();
        // next returns the detail activity that the row click started.
        ActivityPeopleDetail detail = next(home, ActivityPeopleDetail.class);
        TextView button = detail.findViewById(R.id.btnFriend);
        // The button's label is set once the relation to this person has loaded, and "Add friend"
        // means no relation yet.
        waitFor(() -> button.getText().toString().equals("Add friend"));
        assertTrue(screen(detail).contains("Pune, India"));
        button.performClick();
        waitFor(() -> dialogText().contains("Friend request sent"));
        // After the success dialog the label has already changed to the pending state.
        assertEquals("Pending", button.getText().toString());
        // The request lands on the receiver's pending_request_list with the sender's id.
        assertTrue(friends("pending_request_list", farah).toString().contains("\"user_id\":\"" + text(me, "user_id") + "\""));
    }

    @Test
    public void filterPeopleByCountryGenderAndAge() throws Exception {
        JsonObject gita = account("Gita");
        // These profile fields are what the filter matches: gender, country, and a birth date
        // inside the age band chosen below.
        gita.addProperty("gender", "FEMALE");
        gita.addProperty("country", "Canada");
        gita.addProperty("birth_date", "2001-03-04");
        ActivityPeopleFind find = openFind(account("me"));
        Spinner country = find.findViewById(R.id.spCountry);
        // Index 2 is selected next, so the country list must have loaded more than two entries.
        waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() > 2);
        country.setSelection(2); // Canada
        ((Spinner) find.findViewById(R.id.spLookingFor)).setSelection(2); // Female
        ((Spinner) find.findViewById(R.id.spFromAge)).setSelection(1); // 18
        // A single waitFor pass lets work queued by the from-age choice run before the to-age is
        // set.
        waitFor(() -> true);
        ((Spinner) find.findViewById(R.id.spToAge)).setSelection(12); // 30
        find.findViewById(R.id.btnSearch).performClick();
        ActivitySearchPeople found = next(find, ActivitySearchPeople.class);
        waitFor(() -> screen(found).contains("Gita Tester"));
        // The searcher's own account must not be among the results.
        assertFalse(screen(found).contains("me Tester"));
    }

    @Test
    public void searchPeopleByNameThenOpenOne() throws Exception {
        JsonObject hema = account("Hema");
        ActivityPeopleFind find = openFind(account("me"));
        type(find, R.id.etProfileSearch, "hem");
        find.findViewById(R.id.btnProfileSearch).performClick();
        ActivitySearchPeople found = next(find, ActivitySearchPeople.class);
        waitFor(() -> screen(found).contains("Hema Tester"));
        ((View) find(found.findViewById(R.id.list_people), "Hema Tester", new StringBuilder()).getParent()).performClick();
        // The row starts the detail activity with the person's user_id in the "id" extra.
        assertEquals(text(hema, "user_id"), shadowOf(found).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void findPeopleRefusesASearchWithoutAgeOrName() throws Exception {
        ActivityPeopleFind find = openFind(account("me"));
        // The search buttons live in the right menu fragment, so the test waits until that
        // fragment is attached.
        waitFor(() -> find.getSupportFragmentManager().findFragmentById(R.id.right_menu) instanceof RightSideFragmentPeople);
        find.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> dialogText().contains("Please select min age"));
        // The age dialog is closed first, so the next dialogText read shows the name-search
        // message.
        clickInDialog("OK");
        find.findViewById(R.id.btnProfileSearch).performClick();
        waitFor(() -> dialogText().contains("Please enter text"));
    }

    @Test
    public void dashboardPeopleTileShowsThePeopleListAndTheMenuButton() throws Exception {
        // A second account gives the people list a name to show besides the viewer.
        account("Tile");
        NavLeftSidemenuActivity home = openFromDrawer(loggedIn(account("Viewer")), "Dashboard");
        home.findViewById(R.id.llPeople).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof PeopleFragment);
        waitFor(() -> screen(home).contains("Tile Tester"));
        assertTrue(home.findViewById(R.id.btnMenu).isShown());
        home.findViewById(R.id.btnMenu).performClick();
        settle(home);
        // The menu button of the people screen opens the drawer on the start side.
        assertTrue(home.drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Makes the two users friends through the stand-in (a request, then its acceptance); returns the friend. */
    static JsonObject befriend(JsonObject me, JsonObject friend) {
        ask("send_friend_request", "from_user_id", text(me, "user_id"), "friend_user_id", text(friend, "user_id"));
        // The acceptance names the request's receiver as from_user_id and the sender as
        // friend_user_id, the reverse of the request.
        ask("accept_request", "from_user_id", text(friend, "user_id"), "friend_user_id", text(me, "user_id"));
        return friend;
    }

    /** What the stand-in holds for the user under that list function. */
    static JsonObject friends(String function, JsonObject user) {
        // Only page "1" is asked, so the check sees the first page of the list.
        return ask(function, "user_id", text(user, "user_id"), "page", "1");
    }

    /**
     * The varargs alternate key and value, all stored as JSON strings. An odd count throws on the
     * missing value. Each call builds a new FriendModule, and the tests rely on what earlier calls
     * stored being seen by later calls and by the app.
     */
    static JsonObject ask(String function, String... keysAndValues) {
        JsonObject request = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) request.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return new FriendModule().handle(function, request);
    }

    /** The row of the list that shows the text, all rows laid out as on a tall screen. */
    static View row(RecyclerView list, String text) {
        // A measure with spec 0 (unspecified) and then a 600 by 5000 layout bind more rows than a
        // normal screen would, so the search reaches rows further down.
        list.measure(0, 0);
        list.layout(0, 0, 600, 5000);
        // The match is mapped up to the item view that holds it, so the caller can click the row
        // or open its swipe menu.
        return list.findContainingItemView(find(list, text, new StringBuilder()));
    }

    /** Types into the header's search box and presses the keyboard's search key. */
    static void search(NavLeftSidemenuActivity home, String text) throws Exception {
        EditText box = home.findViewById(R.id.etSearch);
        box.setText(text);
        // Sending IME_ACTION_SEARCH to the box runs its editor-action listener as the keyboard's
        // search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> true);
    }

    /** The find-people screen (opened by nothing but its own right menu: see README), with the task list that menu reads. */
    static ActivityPeopleFind openFind(JsonObject me) throws Exception {
        // The shadowed ActivityManager reports one running task whose top activity is the find
        // screen, the list the right menu reads.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), ActivityPeopleFind.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // The login is stored before the activity is built, so its creation already sees the user.
        loggedIn(me);
        return Robolectric.buildActivity(ActivityPeopleFind.class).setup().get();
    }
}
