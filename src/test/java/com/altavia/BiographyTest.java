/*
 * Drives the biography screens under Robolectric: the Dashboard tile's category list and its
 * counts, the list screen's right menu (All, Most viewed, Most rated, My, Post), the detail
 * screen's tabs, votes, favourite, comments and image download, and the post form's checks.
 * postBiography fills and saves the form through the UI, then asks the server's Allbiography
 * function for the row with that name to learn its id. Tests use that id to build detail screens,
 * or ask the server directly to check what it holds. Before each test, device grants the camera
 * and storage permissions and reports external storage as mounted.
 */
package com.altavia;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.altavia.biography.ActivityBiography;
import com.altavia.biography.ActivityBiographyDetail;
import com.altavia.biography.ActivityBiographyPost;
import com.altavia.biography.ListBiography;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BiographyTest extends AppTest {
    /**
     * Where ask sends its direct queries to check what the server holds.
     */
    private static final String URL = "http://www.sample-portal.example/app/biography.php";

    @Before
    public void device() {
        // Screens that check these permissions find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static TextView child(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * Reads the count shown beside the category called name. It returns "" when no laid-out row
     * matches, which parseInt would then reject.
     */
    private static String count(NavLeftSidemenuActivity home, String name) {
        RecyclerView rv = home.findViewById(R.id.rvBiographyCategroyList);
        // getChildCount covers only the rows attached to the RecyclerView, not every adapter item.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (child(rv.getChildAt(i), R.id.tvCategoryName).getText().toString().equals(name)) {
                return child(rv.getChildAt(i), R.id.tvCount).getText().toString();
            }
        }
        return "";
    }

    private static ActivityBiographyPost openPost() throws Exception {
        ActivityBiographyPost post = Robolectric.buildActivity(ActivityBiographyPost.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityBiographyPost.class)).setup().get();
        // More than three spinner entries mean the category answer has arrived.
        waitFor(() -> ((Spinner) post.findViewById(R.id.spinn_category)).getCount() > 3);
        return post;
    }

    private static void pickDate(ActivityBiographyPost post, int id, int year) throws Exception {
        post.findViewById(id).performClick();
        // The latest dialog is taken to be the date picker that the click opened.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March; the day is the 14th.
        dialog.updateDate(year, 2, 14);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that is already true idles the main looper once, letting the chosen date
        // reach the form.
        waitFor(() -> true);
    }

    /** Fills and saves the post form; returns the biography's id in the stand-in. */
    private static String postBiography(ActivityBiographyPost post, int category, String name, boolean photo) throws Exception {
        ((Spinner) post.findViewById(R.id.spinn_category)).setSelection(category);
        ((EditText) post.findViewById(R.id.edt_name)).setText(name);
        // Dates go in through the picker dialog, not as typed text.
        pickDate(post, R.id.tv_birth_date, 1867);
        ((EditText) post.findViewById(R.id.edt_birth_place)).setText("Warsaw");
        pickDate(post, R.id.tv_death_date, 1934);
        ((EditText) post.findViewById(R.id.edt_all_about)).setText(name + " was a physicist.");
        ((EditText) post.findViewById(R.id.edt_life)).setText("Born in " + name + "'s Warsaw.");
        // Only posts with photo go through the camera round trip, so tests cover saves both with
        // and without an image.
        if (photo) takePhoto(post, R.id.ivAddBioImage);
        post.findViewById(R.id.btn_save).performClick();
        // Matches the success dialog shown after the save.
        waitFor(() -> dialogText().contains("posted"));
        JsonObject all = new JsonObject();
        all.addProperty("function", "Allbiography");
        all.addProperty("type", "1");
        // The first row whose name matches gives the id, so each test posts names of its own.
        for (JsonElement row : ask(URL, all).getAsJsonArray("data")) {
            if (row.getAsJsonObject().get("name").getAsString().equals(name)) return row.getAsJsonObject().get("id").getAsString();
        }
        // No row has the name, so the save never reached the server.
        throw new AssertionError("not posted: " + name);
    }

    @Test
    public void postedBiographiesCountInTheirCategory() throws Exception {
        login("biographer");
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Idles once so the launcher's start-up work runs before the tile is tapped.
        waitFor(() -> true);
        home.findViewById(R.id.llBiography).performClick();
        waitFor(() -> screen(home).contains("Writers"));
        // Kept so that onResume can be called on it later to reload the counts.
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // The count reads like "5 Biography"; its number is the baseline, and 600 then expects "7
        // Biography".
        int before = Integer.parseInt(count(home, "Scientists").split(" ")[0]);

        RecyclerView rv = home.findViewById(R.id.rvBiographyCategroyList);
        // Row 0 is Scientists, which opens with category id "1".
        rv.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("category", open.getStringExtra("biography_type"));
        assertEquals("1", open.getStringExtra("category_id"));
        ActivityBiography list = Robolectric.buildActivity(ActivityBiography.class, open).setup().get();
        assertTrue(screen(list).contains("Biography list"));

        ActivityBiographyPost post = openPost();
        // Spinner position 1 must be Scientists, since that category's count has to rise by two.
        String id = postBiography(post, 1, "Marie Curie", true);
        postBiography(post, 1, "Lise Meitner", false);
        // The form clears its fields after a save, so the same instance can post again.
        assertEquals("", ((EditText) post.findViewById(R.id.edt_name)).getText().toString());

        JsonObject detail = new JsonObject();
        detail.addProperty("function", "detail_biography");
        detail.addProperty("biography_id", id);
        // The biography saved with a photo gets a .jpg thumbnail.
        assertTrue(ask(URL, detail).getAsJsonObject("data").get("thumb").getAsString().endsWith(".jpg"));
        // Calling onResume by hand makes the kept fragment fetch its counts again.
        shown.onResume();
        waitFor(() -> count(home, "Scientists").equals((before + 2) + " Biography"));
    }

    /** ActivityBiography started with these extras, once its answer has come. */
    private static ActivityBiography list(Intent intent) throws Exception {
        ActivityBiography list = Robolectric.buildActivity(ActivityBiography.class, intent).setup().get();
        // Either the adapter is set or the empty view is shown; both mean the answer has come.
        waitFor(() -> ((ListView) list.findViewById(R.id.list_biography)).getAdapter() != null || list.findViewById(R.id.rlEmpty).isShown());
        return list;
    }

    /** Those of the names that the list holds, in its order. */
    private static List<String> order(ActivityBiography list, String... names) {
        // held ends up with the listed names in list order. For example, [X, Max Planck, Y, Niels
        // Bohr] checked against Bohr, Planck and Fermi gives [Max Planck, Niels Bohr].
        List<String> held = new ArrayList<>();
        ListView lv = list.findViewById(R.id.list_biography);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Adapter items that are not ListBiography are skipped.
            if (lv.getAdapter().getItem(i) instanceof ListBiography) held.add(((ListBiography) lv.getAdapter().getItem(i)).getName());
        }
        held.retainAll(Arrays.asList(names));
        return held;
    }

    private static ActivityBiographyDetail detail(String id, String name) throws Exception {
        ActivityBiographyDetail detail = Robolectric.buildActivity(ActivityBiographyDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityBiographyDetail.class).putExtra("biographyId", id)).setup().get();
        // Waits for the all-about text that postBiography wrote.
        waitFor(() -> screen(detail).contains(name + " was a physicist."));
        return detail;
    }

    /** The Dashboard's Biography tile, then its first category (Scientists). */
    private static ActivityBiography scientists() throws Exception {
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> true);
        home.findViewById(R.id.llBiography).performClick();
        waitFor(() -> screen(home).contains("Scientists"));
        ((RecyclerView) home.findViewById(R.id.rvBiographyCategroyList)).getChildAt(0).performClick();
        return list(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void categoryListAndRightMenuAllMostViewedMostRatedAndMineWithDeleteAndThePostScreen() throws Exception {
        // While logged out, the My row starts nothing and a dialog asks the user to log in.
        assertNull(rightMenu(scientists(), R.id.layout_my_biography)); // logged out
        waitFor(() -> dialogText().contains("Please login first"));
        login("historian");
        ActivityBiographyPost post = openPost();
        String bohr = postBiography(post, 1, "Niels Bohr", false);
        String planck = postBiography(post, 1, "Max Planck", false);
        // Bohr and Planck go to position 1 (Scientists), Fermi to position 2.
        postBiography(post, 2, "Enrico Fermi", false);
        detail(bohr, "Niels Bohr");
        // Opening Bohr twice makes it the most viewed of the three.
        detail(bohr, "Niels Bohr");
        ActivityBiographyDetail liked = detail(planck, "Max Planck");
        // Planck, viewed once, gets the only like.
        liked.findViewById(R.id.rlLike).performClick();
        waitFor(() -> child(liked.getWindow().getDecorView(), R.id.tvCountLike).getText().toString().equals("1"));

        ActivityBiography scientists = scientists();
        String[] mine = {"Niels Bohr", "Max Planck", "Enrico Fermi"};
        // Fermi is in another category, and Planck, the newer post, comes first.
        assertEquals(Arrays.asList("Max Planck", "Niels Bohr"), order(scientists, mine));
        ActivityBiography all = list(rightMenu(scientists, R.id.layout_all_biography));
        // All holds all three, newest first.
        assertEquals(Arrays.asList("Enrico Fermi", "Max Planck", "Niels Bohr"), order(all, mine));
        // Bohr has two views and Planck one, while Fermi was never opened.
        assertEquals(Arrays.asList("Niels Bohr", "Max Planck", "Enrico Fermi"), order(list(rightMenu(all, R.id.layout_most_viewed)), mine));
        // Planck, with the only like, leads.
        assertEquals(Arrays.asList("Max Planck", "Enrico Fermi", "Niels Bohr"), order(list(rightMenu(all, R.id.layout_most_rated)), mine));

        ActivityBiography my = list(rightMenu(all, R.id.layout_my_biography));
        // My holds all three, since the historian posted each of them.
        assertEquals(Arrays.asList("Enrico Fermi", "Max Planck", "Niels Bohr"), order(my, mine));
        ListView rows = my.findViewById(R.id.list_biography);
        // Row 0 is Fermi, the newest post; deleting it leaves Planck and Bohr.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvDelete).performClick();
        // press casts to MaterialDialog, so this waits until the confirmation is one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ArticleTest.press(ShadowDialog.getLatestDialog()); // "Yes"
        waitFor(() -> dialogText().contains("Biography deleted"));
        ArticleTest.press(ShadowDialog.getLatestDialog()); // "OK"
        assertEquals(Arrays.asList("Max Planck", "Niels Bohr"), order(my, mine));
        assertEquals(ActivityBiographyPost.class.getName(), rightMenu(my, R.id.layout_post_biography).getComponent().getClassName());
    }

    @Test
    public void detailShowsTextPhotoVotesAndComments() throws Exception {
        String me = login("reader");
        // Saved with a photo, so the detail's ivThumb has an image to open and download.
        String id = postBiography(openPost(), 2, "Ada Lovelace", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBiographyDetail.class)
                .putExtra("biographyId", id).putExtra("user_name", "Ada Lovelace");
        ActivityBiographyDetail detail = Robolectric.buildActivity(ActivityBiographyDetail.class, intent).setup().get();
        waitFor(() -> screen(detail).contains("Ada Lovelace was a physicist."));
        // The category chosen at spinner position 2 is shown by name.
        assertTrue(screen(detail).contains("Writers"));
        TabLayout tabs = detail.findViewById(R.id.tabs);
        // The second tab shows the life text.
        tabs.getTabAt(1).select();
        assertTrue(screen(detail).contains("Born in Ada Lovelace's Warsaw."));

        detail.findViewById(R.id.rlLike).performClick();
        waitFor(() -> child(detail.getWindow().getDecorView(), R.id.tvCountLike).getText().toString().equals("1"));
        detail.findViewById(R.id.rlDislike).performClick();
        // Here each count is checked only at 1; the like count is not rechecked after the dislike.
        waitFor(() -> child(detail.getWindow().getDecorView(), R.id.tvCountUnLike).getText().toString().equals("1"));
        detail.findViewById(R.id.rlFav).performClick();
        JsonObject held = new JsonObject();
        held.addProperty("function", "detail_biography");
        held.addProperty("biography_id", id);
        held.addProperty("user_id", me);
        // The favourite is confirmed through the server's answer for me's user_id.
        waitFor(() -> ask(URL, held).getAsJsonObject("data").get("favourite").getAsString().equals("yes"));

        EditText comment = detail.findViewById(R.id.etAddComment);
        comment.setText("First programmer.");
        detail.findViewById(R.id.btnAddComment).performClick();
        waitFor(() -> child(detail.getWindow().getDecorView(), R.id.tvCommentsCounts).getText().toString().equals("1"));
        // Checks that the latest request of each of these five functions reached the server over
        // https.
        for (String function : new String[] {"detail_biography", "like", "dislike", "favourite", "add_comment"}) sentOverTls("biography " + function);
        comment.setText("Wrote the first algorithm.");
        detail.findViewById(R.id.btnAddComment).performClick();
        // The trailing newline makes each comment match a whole line of the screen.
        waitFor(() -> screen(detail).contains("Wrote the first algorithm.\n") && screen(detail).contains("First programmer.\n"));

        detail.findViewById(R.id.ivThumb).performClick();
        // Tapping the thumbnail adds a fragment under the tag "fragment_ExamDetail".
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("fragment_ExamDetail") != null);
        Fragment image = detail.getSupportFragmentManager().findFragmentByTag("fragment_ExamDetail");
        image.getView().findViewById(R.id.ivDownload).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Save file in"));
        // The toast reads "Save file in " followed by the path, which must name a non-empty file.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("Save file in ".length()));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void emptyFieldsAndEmptyCommentAreRefused() throws Exception {
        login("hasty");
        ActivityBiographyPost post = openPost();
        // Nothing is filled, so the category check fires first.
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains("select a category"));
        ((Spinner) post.findViewById(R.id.spinn_category)).setSelection(3);
        post.findViewById(R.id.btn_save).performClick();
        // With a category chosen, the name check fires next.
        waitFor(() -> dialogText().contains("Please enter name"));
        ((EditText) post.findViewById(R.id.edt_name)).setText("Nobody");
        post.findViewById(R.id.btn_save).performClick();
        // With a name filled, the birth date check follows.
        waitFor(() -> dialogText().contains("Please enter birth date"));

        // postBiography fills the remaining fields on this same form.
        String id = postBiography(post, 3, "Nelson Mandela", false);
        ActivityBiographyDetail detail = Robolectric.buildActivity(ActivityBiographyDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityBiographyDetail.class).putExtra("biographyId", id)).setup().get();
        waitFor(() -> screen(detail).contains("Nelson Mandela was a physicist."));
        detail.findViewById(R.id.btnAddComment).performClick();
        waitFor(() -> dialogText().contains("Please add comment"));
        // The refused comment leaves the count at 0.
        assertEquals("0", child(detail.getWindow().getDecorView(), R.id.tvCommentsCounts).getText().toString());
    }
}
