/*
 * Robolectric tests drive the club screens the way a user would, and check them against direct
 * answers from the club endpoint. club seeds clubs as data from any user. row finds a club's row
 * on the screen. postClub fills the whole post form. The tests cover the launcher's category tiles
 * with their counts, paging of ten rows per load, and the detail dialog. They also cover the right
 * menu's All, My and Post entries, deleting one's own club, and the post form's checks, which run
 * in a fixed field order. The ids that login returns are passed as user_id, so the clubs each test
 * seeds belong to the users it named.
 */
package com.altavia;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.altavia.club.ActivityClub;
import com.altavia.club.ActivityClubPost;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClubTest extends AppTest {
    /**
     * Endpoint for the save_club, my_club and category requests the tests send themselves. Their
     * answers are compared with what the activities show.
     */
    private static final String URL = "http://www.club-site.example/app/club.php";

    /** What ActivityClubPost sends for save_club, asked of the stand-in directly. */
    private static void club(String user, String category, String title) throws Exception {
        // Only user, category and title vary; the other fields are fixed. The description is
        // derived from the title: "Book circle 1" gives "All about Book circle 1.", which the
        // first test later reads in the detail dialog.
        JsonObject save = new JsonObject();
        save.addProperty("function", "save_club");
        save.addProperty("user_id", user);
        save.addProperty("category", category);
        save.addProperty("title", title);
        save.addProperty("description", "All about " + title + ".");
        save.addProperty("tags", "club");
        save.addProperty("view_scope", "Public");
        save.addProperty("join_club", "Join on request");
        // If the answer's success field is anything but "yes", the calling test fails here, before
        // any screen waits on data that was never stored.
        assertEquals("yes", ask(URL, save).get("success").getAsString());
    }

    private static ActivityClub open(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityClub.class).putExtra("club_type", type);
        ActivityClub list = Robolectric.buildActivity(ActivityClub.class, intent).setup().get();
        waitFor(() -> ((ListView) list.findViewById(R.id.lvClub)).getAdapter() != null);
        return list;
    }

    /**
     * Matches on the title text, but only among the ListView's attached children. A row that is
     * scrolled out of view has no child, so it ends in the AssertionError below even when the
     * adapter holds it.
     */
    private static View row(ActivityClub list, String title) throws Exception {
        ListView lv = list.findViewById(R.id.lvClub);
        // A screen check alone would also pass for "Book circle 1" when only "Book circle 12" is
        // shown. The exact equals below is what tells them apart.
        waitFor(() -> screen(list).contains(title));
        for (int i = 0; i < lv.getChildCount(); i++) {
            // getChildAt indexes visible rows, not adapter positions, which is why the search
            // compares titles instead of using a position.
            if (((TextView) lv.getChildAt(i).findViewById(R.id.tvClubTitle)).getText().toString().equals(title)) return lv.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void categoryOpensItsClubsPagedAndARowShowsTheDescription() throws Exception {
        String me = login("reader");
        // Twelve clubs in category "2" need two loads of ten. The tile's count may also include
        // clubs that already exist, hence the >= check below.
        for (int i = 1; i <= 12; i++) club(me, "2", "Book circle " + i);
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> true);
        home.findViewById(R.id.llClub).performClick();
        waitFor(() -> screen(home).contains("Books"));
        RecyclerView rv = home.findViewById(R.id.rvCategory);
        // The second visible category row is the Books tile. Clicking it must start ActivityClub
        // with category_id "2", as asserted after the click.
        View books = rv.getChildAt(1);
        // Strips the " Clubs" suffix, so "12 Clubs" becomes 12. Any other label format makes
        // parseInt throw.
        int count = Integer.parseInt(((TextView) books.findViewById(R.id.txt_club_count)).getText().toString().replace(" Clubs", ""));
        assertTrue(count >= 12);

        books.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("category_id"));
        ActivityClub list = Robolectric.buildActivity(ActivityClub.class, intent).setup().get();
        ListView lv = list.findViewById(R.id.lvClub);
        // The first load holds exactly ten rows, even though twelve or more clubs exist.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
        // Selecting the last loaded row scrolls to the end, which must fetch the next page. The
        // expected total caps at two pages: a count of 12 expects 12 rows, and a count of 25
        // expects 20.
        lv.setSelection(9);
        waitFor(() -> lv.getAdapter().getCount() == Math.min(count, 20));
        // The delete area stays hidden in a category list, even for a club the logged-in reader
        // created.
        assertEquals(View.GONE, row(list, "Book circle 1").findViewById(R.id.llDelete).getVisibility());

        row(list, "Book circle 1").performClick();
        // Tapping a row opens a DialogFragment under the tag "fragment_people". Its tvDetailText
        // holds the club's description.
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("fragment_people") != null);
        DialogFragment text = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("fragment_people");
        assertEquals("All about Book circle 1.", ((TextView) text.getView().findViewById(R.id.tvDetailText)).getText().toString());
    }

    @Test
    public void rightMenuOpensAllAndMyClubsWithDeleteOnMineAndThePostScreen() throws Exception {
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> true);
        home.findViewById(R.id.llClub).performClick();
        waitFor(() -> screen(home).contains("Books"));
        ((RecyclerView) home.findViewById(R.id.rvCategory)).getChildAt(1).performClick();
        ActivityClub books = Robolectric.buildActivity(ActivityClub.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // While logged out, choosing My clubs starts no activity and opens a login prompt instead.
        assertNull(rightMenu(books, R.id.layout_my_shayari)); // logged out
        waitFor(() -> dialogText().contains("Please login first"));

        // Rock fans belongs to another user, so it must appear in All clubs but not in the
        // founder's My clubs. The founder logs in last, so the list counts as theirs.
        club(login("other"), "3", "Rock fans");
        String me = login("founder");
        club(me, "1", "Chess masters");
        club(me, "3", "Jazz lovers");
        // All clubs opens from inside the Books category, yet it must list clubs from other
        // categories too, Rock fans and Jazz lovers included.
        ActivityClub all = Robolectric.buildActivity(ActivityClub.class, rightMenu(books, R.id.layout_all_shayari)).setup().get();
        assertTrue(screen(all).contains("All clubs"));
        row(all, "Rock fans");
        sentOverTls("club lists");
        assertTrue(screen(all).contains("Jazz lovers"));

        ActivityClub mine = Robolectric.buildActivity(ActivityClub.class, rightMenu(all, R.id.layout_my_shayari)).setup().get();
        View jazz = row(mine, "Jazz lovers");
        assertFalse(screen(mine).contains("Rock fans"));
        assertEquals(View.VISIBLE, jazz.findViewById(R.id.llDelete).getVisibility());
        // The delete link asks for confirmation in a MaterialDialog, where NEGATIVE is the
        // confirming button. After "Club deleted", the same button closes the result dialog, and
        // the list must then drop the row.
        jazz.findViewById(R.id.tvDelete).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> dialogText().contains("Club deleted"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> !screen(mine).contains("Jazz lovers"));
        assertTrue(screen(mine).contains("Chess masters"));
        // Asks my_club directly, so the deletion is proven on the backend and not just in the list
        // the screen holds.
        JsonObject my = new JsonObject();
        my.addProperty("function", "my_club");
        my.addProperty("user_id", me);
        assertFalse(ask(URL, my).toString().contains("Jazz lovers"));
        // The Post entry is only checked for its target class; the post screen is not started from
        // here.
        assertEquals(ActivityClubPost.class.getName(), rightMenu(mine, R.id.layout_post_shayari).getComponent().getClassName());
    }

    /** Fills the post form, photo included, and saves it; waits for the stand-in's answer. */
    private static void postClub(ActivityClubPost post, int category, String title) throws Exception {
        ((Spinner) post.findViewById(R.id.spCategory)).setSelection(category);
        ((EditText) post.findViewById(R.id.etClubTitle)).setText(title);
        ((EditText) post.findViewById(R.id.etClub)).setText("All about " + title + ".");
        ((EditText) post.findViewById(R.id.etClubTag)).setText("music");
        ((Spinner) post.findViewById(R.id.sp_scope)).setSelection(1);
        ((Spinner) post.findViewById(R.id.sp_permission)).setSelection(2);
        // The photo is the last required field in the form's order (see the steps table below), so
        // after it the save must succeed.
        takePhoto(post, R.id.ivAddClubImage);
        post.findViewById(R.id.btn_save).performClick();
        // The success dialog stays open; the next dialogText wait looks for its own message.
        waitFor(() -> dialogText().contains("Your club has been created"));
    }

    @Test
    public void postFormLoadsCategoriesChecksItsFieldsAndThePostedClubsAreListed() throws Exception {
        login("organiser");
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> true);
        home.findViewById(R.id.llClub).performClick();
        waitFor(() -> screen(home).contains("Music"));
        ((RecyclerView) home.findViewById(R.id.rvCategory)).getChildAt(2).performClick();
        ActivityController<ActivityClub> music = Robolectric.buildActivity(ActivityClub.class, shadowOf(home).getNextStartedActivity()).setup();
        music.get().findViewById(R.id.btnAddArticle).performClick();
        ActivityClubPost post = Robolectric.buildActivity(ActivityClubPost.class, shadowOf(music.get()).getNextStartedActivity()).setup().get();
        Spinner category = post.findViewById(R.id.spCategory);
        // Four entries with Music at position 3. Position 0 is the unchosen state, since saving
        // with it gives the category message.
        waitFor(() -> category.getCount() == 4);
        assertEquals("Music", category.getItemAtPosition(3).toString());

        // Each pair holds the message expected on save and the field to fill before that save.
        // Fields stay filled from step to step, so each save fails on the next empty field. For
        // example, at {"Please enter a description", "Title"} the category and title are set and
        // the description is still empty.
        String[][] steps = {{"Please select a category", ""}, {"Please enter a title", "Category"}, {"Please enter a description", "Title"},
                {"Please enter tags", "Club"}, {"Please select who can see it", "Tags"}, {"Please select who can join", "Scope"},
                {"Please select an image", "Permission"}};
        for (String[] step : steps) {
            // The same positions as postClub: category 3 for Music, scope 1, permission 2.
            if (step[1].equals("Category")) category.setSelection(3);
            if (step[1].equals("Title")) ((EditText) post.findViewById(R.id.etClubTitle)).setText("Runners united");
            if (step[1].equals("Club")) ((EditText) post.findViewById(R.id.etClub)).setText("We run on Sundays.");
            if (step[1].equals("Tags")) ((EditText) post.findViewById(R.id.etClubTag)).setText("running");
            if (step[1].equals("Scope")) ((Spinner) post.findViewById(R.id.sp_scope)).setSelection(1);
            if (step[1].equals("Permission")) ((Spinner) post.findViewById(R.id.sp_permission)).setSelection(2);
            post.findViewById(R.id.btn_save).performClick();
            waitFor(() -> dialogText().contains(step[0]));
        }
        // A successful save clears the form, as the empty title shows, so one post screen serves
        // both clubs.
        postClub(post, 3, "Choir of the valley");
        assertEquals("", ((EditText) post.findViewById(R.id.etClubTitle)).getText().toString());
        postClub(post, 3, "Drum circle");

        // Pausing and resuming the Music list must reload it with both new clubs.
        music.pause().resume();
        row(music.get(), "Drum circle");
        assertTrue(screen(music.get()).contains("Choir of the valley"));
        JsonObject held = new JsonObject();
        held.addProperty("function", "category");
        held.addProperty("id", "3");
        // Category "3" answers newest first, so Drum circle, posted second, is at index 0. Its
        // title comes back as gang_name, and its image name ends in .jpg, showing the photo was
        // stored with it.
        JsonObject drums = ask(URL, held).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Drum circle", drums.get("gang_name").getAsString());
        assertTrue(drums.get("image").getAsString().endsWith(".jpg"));
    }
}
