/*
 * Robolectric tests of the shayari screens, which drive the app's activities and read results
 * straight from ShayariModule.INSTANCE, the module StubServer registers under "shayari". The
 * helpers shayari and newestIn write to and read from that module without the UI. menu opens the
 * section's menu screen, and post fills in either of the two post screens. Texts end in a
 * System.nanoTime tag because the static module keeps posts from earlier tests and runs. Each test
 * works as its own numeric user id, passed first to dashboard.
 */
package com.altavia;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.altavia.Shayari_new.PostShayariActivity;
import com.altavia.shayari.ActivityShayariPost;
import com.altavia.shayari.ShayariCarouselActivity;
import com.altavia.shayari.ShayariCarouselDetailActivity;
import com.altavia.shayari.ShayariMenuActivity;
import com.altavia.stub.ShayariModule;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.altavia.QuoteTest.click;
import static com.altavia.QuoteTest.dashboard;
import static com.altavia.QuoteTest.dialog;
import static com.altavia.QuoteTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShayariTest extends AppTest {

    /**
     * Saves a post straight through the module and then takes the first entry of that user's
     * my_shayari list as its id. That entry is the post just saved only while the module lists a
     * user's posts newest first, and tests that keep two ids (kept and gone) rely on this.
     */
    static String shayari(String user, String cid, String text) {
        JsonObject post = new JsonObject();
        post.addProperty("user_id", user);
        post.addProperty("category", cid);
        post.addProperty("description", text);
        ShayariModule.INSTANCE.handle("save_shayari", post);
        JsonObject mine = new JsonObject();
        mine.addProperty("user_id", user);
        return ShayariModule.INSTANCE.handle("my_shayari", mine).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /**
     * Returns the description of the first entry the module lists for category cid.
     * postFromBothPostScreensShowsInItsCategory compares it with the text it just posted, so it
     * expects that entry to be the newest.
     */
    private static String newestIn(String cid) {
        JsonObject request = new JsonObject();
        request.addProperty("id", cid);
        return ShayariModule.INSTANCE.handle("shayari_by_category", request).getAsJsonArray("data").get(0).getAsJsonObject().get("description").getAsString();
    }

    /** The shayari section's menu screen, reached from ActivityHome's Shayari tile. */
    private static ShayariMenuActivity menu(String user) {
        // dashboard(user) comes first, so ActivityHome is built afterwards for that user. next
        // (from QuoteTest) then builds the activity that the tile click started.
        dashboard(user);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.llShayari).performClick();
        return next(home, ShayariMenuActivity.class);
    }

    @Test
    public void shayariListNarrowsByCategoryTabAndToMineThroughTheFilter() throws Exception {
        // Without the unique suffix, a "Sad other" post left by an earlier run would satisfy the
        // waits and assertions below.
        String tag = " " + System.nanoTime();
        // User 701 posts in category 1 and another user (702) posts in category 2. This lets the
        // later steps tell narrowing by category (the Sad tab) apart from narrowing by owner (My
        // shayari).
        shayari("701", "1", "Romantic mine" + tag);
        shayari("702", "2", "Sad other" + tag);
        NavLeftSidemenuActivity home = dashboard("701");
        home.findViewById(R.id.llShayari).performClick();
        // Waiting for the "Sad" label as well as the post makes sure the category tabs exist
        // before one is clicked.
        waitFor(() -> screen(home).contains("Sad other" + tag) && screen(home).contains("Sad"));
        // The argument uses the "module function" key form of StubServer.SCHEMES, here the shayari
        // module's lists function.
        sentOverTls("shayari lists");
        assertTrue(screen(home).contains("Romantic mine" + tag));

        click(home.findViewById(R.id.tlShayari), "Sad");
        waitFor(() -> !screen(home).contains("Romantic mine" + tag));
        assertTrue(screen(home).contains("Sad other" + tag));

        home.findViewById(R.id.btn_filter).performClick();
        waitFor(() -> true);
        // The filter dialog's My shayari entry limits the list to user 701's own posts. The
        // category 1 post comes back and 702's post must go.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "My shayari");
        waitFor(() -> screen(home).contains("Romantic mine" + tag));
        assertFalse(screen(home).contains("Sad other" + tag));

        // Clicking the parent of llExpandedView must leave the expanded part visible.
        View expanded = home.findViewById(R.id.llExpandedView);
        ((View) expanded.getParent()).performClick();
        assertEquals(View.VISIBLE, expanded.getVisibility());
    }

    @Test
    public void categoriesWithCountsOpenTheCarouselAndACardItsDetailWithLikeReportShareAndTheReportedIcon() throws Exception {
        String tag = " " + System.nanoTime();
        shayari("703", "3", "Friends forever" + tag);
        String id = shayari("703", "3", "Second friend" + tag);
        // The menu is opened as user 704 rather than the poster 703, so the like and report below
        // come from another user. reported("704", id) checks exactly that pair.
        ShayariMenuActivity menu = menu("704");
        waitFor(() -> screen(menu).contains("Friendship"));
        // Takes the number printed under the Friendship label, since screen text puts each
        // TextView on its own line. For example, "...Friendship\n5 Shayari\n..." gives "5". If the
        // pattern does not match, replaceAll returns the whole text and parseInt throws.
        String count = screen(menu).replaceAll("(?s).*Friendship\\n(\\d+) Shayari.*", "$1");
        // The check is "at least 2" because category 3 also holds posts from other tests and runs.
        assertTrue(Integer.parseInt(count) >= 2);

        click(menu.getWindow().getDecorView(), "Friendship");
        ShayariCarouselActivity carousel = next(menu, ShayariCarouselActivity.class);
        waitFor(() -> screen(carousel).contains("Second friend" + tag));
        sentOverTls("shayari shayari_by_category");
        assertTrue(screen(carousel).contains("Friends forever" + tag));
        // Card 1 is the older post, "Friends forever". Reporting it must switch its icon to
        // ic_new_abuse_icon, which is checked through Robolectric's record of the resource the
        // drawable came from.
        ImageView cardReport = carousel.fragments.get(1).getView().findViewById(R.id.ivAbuse);
        cardReport.performClick();
        waitFor(() -> shadowOf(cardReport.getDrawable()).getCreatedFromResId() == R.drawable.ic_new_abuse_icon);
        // Card 0 is the newest post in category 3, so its detail screen must show "Second friend".
        carousel.fragments.get(0).getView().findViewById(R.id.drag_layout).performClick();
        ShayariCarouselDetailActivity detail = next(carousel, ShayariCarouselDetailActivity.class);
        assertTrue(screen(detail).contains("Second friend" + tag));

        detail.findViewById(R.id.ivLike).performClick();
        // "1" is expected because id belongs to a fresh post that nobody else has liked.
        waitFor(() -> ShayariModule.INSTANCE.find(id).get("total_like").getAsString().equals("1"));
        ImageView report = detail.findViewById(R.id.ivAbuse);
        report.performClick();
        waitFor(() -> shadowOf(report.getDrawable()).getCreatedFromResId() == R.drawable.ic_new_abuse_icon);
        assertTrue(ShayariModule.INSTANCE.reported("704", id));
        detail.findViewById(R.id.ivShare).performClick();
        // Share must start an activity whose EXTRA_TEXT is the post's text. The intent is read
        // from Robolectric without running it.
        assertEquals("Second friend" + tag, shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void myShayariInTheCarouselCanBeDeleted() throws Exception {
        String tag = " " + System.nanoTime();
        // Both posts belong to user 705, in different categories. The My shayari carousel then
        // puts the later one, gone, on card 0.
        String kept = shayari("705", "1", "Keep me" + tag);
        String gone = shayari("705", "2", "Delete me" + tag);
        ShayariMenuActivity menu = menu("705");
        menu.findViewById(R.id.btn_right_menu).performClick();
        click(menu.getWindow().getDecorView(), "My shayari");
        ShayariCarouselActivity carousel = next(menu, ShayariCarouselActivity.class);
        waitFor(() -> screen(carousel).contains("Delete me" + tag));

        // On the user's own post, ivAbuse opens a delete confirmation (text containing "Shayari?")
        // instead of reporting. The confirmation is answered with the platform's Yes label.
        carousel.fragments.get(0).getView().findViewById(R.id.ivAbuse).performClick();
        waitFor(() -> dialog().contains("Shayari?"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), carousel.getString(android.R.string.yes));
        // Only the confirmed post may leave the module: kept must still be found, and the carousel
        // must stop showing the deleted text.
        waitFor(() -> ShayariModule.INSTANCE.find(gone) == null);
        assertTrue(ShayariModule.INSTANCE.find(kept) != null);
        waitFor(() -> !screen(carousel).contains("Delete me" + tag));
    }

    @Test
    public void postFromBothPostScreensShowsInItsCategory() throws Exception {
        // PostShayariActivity is reached from the list's filter dialog, and ActivityShayariPost
        // from the menu's right menu. Both are filled in by post.
        NavLeftSidemenuActivity home = dashboard("706");
        home.findViewById(R.id.llShayari).performClick();
        waitFor(() -> true);
        home.findViewById(R.id.btn_filter).performClick();
        waitFor(() -> true);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Post shayari");
        PostShayariActivity first = next(home, PostShayariActivity.class);
        String one = "From the list " + System.nanoTime();
        post(first, 1, one);
        // Spinner position n is expected to post to category id "n", so newestIn reads back the
        // category that was chosen.
        assertEquals(one, newestIn("1"));

        ShayariMenuActivity menu = menu("706");
        menu.findViewById(R.id.btn_right_menu).performClick();
        click(menu.getWindow().getDecorView(), "Post shayari");
        ActivityShayariPost second = next(menu, ActivityShayariPost.class);
        String two = "From the menu " + System.nanoTime();
        post(second, 2, two);
        assertEquals(two, newestIn("2"));
    }

    /**
     * Takes a plain Activity so both post screens can share this helper. More than three spinner
     * entries means the categories have loaded; after saving, the helper waits for a dialog
     * containing "Posted".
     */
    private static void post(android.app.Activity screen, int category, String text) throws Exception {
        Spinner spinner = screen.findViewById(R.id.spCategory);
        waitFor(() -> spinner.getCount() > 3);
        spinner.setSelection(category);
        waitFor(() -> true);
        ((EditText) screen.findViewById(R.id.etShayari)).setText(text);
        screen.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialog().contains("Posted"));
    }

    @Test
    public void emptyShayariIsRefused() throws Exception {
        // No other test in this file uses user 707, so a my_shayari answer with success "no" shows
        // that the refused save stored nothing.
        dashboard("707");
        ActivityShayariPost post = Robolectric.buildActivity(ActivityShayariPost.class).setup().get();
        Spinner spinner = post.findViewById(R.id.spCategory);
        waitFor(() -> spinner.getCount() > 1);
        spinner.setSelection(1);
        waitFor(() -> true);
        // The text box is left empty, so saving must show the shayari_msg string instead of
        // posting.
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialog().contains(post.getString(R.string.shayari_msg)));
        JsonObject mine = new JsonObject();
        mine.addProperty("user_id", "707");
        assertEquals("no", ShayariModule.INSTANCE.handle("my_shayari", mine).get("success").getAsString());
    }
}
