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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BiographyTest extends AppTest {
    private static final String URL = "http://www.sample-portal.example/app/biography.php";

    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static TextView child(View row, int id) {
        return row.findViewById(id);
    }

    private static String count(NavLeftSidemenuActivity home, String name) {
        RecyclerView rv = home.findViewById(R.id.rvBiographyCategroyList);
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
        waitFor(() -> ((Spinner) post.findViewById(R.id.spinn_category)).getCount() > 3);
        return post;
    }

    private static void pickDate(ActivityBiographyPost post, int id, int year) throws Exception {
        post.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, 2, 14);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** Fills and saves the post form; returns the biography's id in the stand-in. */
    private static String postBiography(ActivityBiographyPost post, int category, String name, boolean photo) throws Exception {
        ((Spinner) post.findViewById(R.id.spinn_category)).setSelection(category);
        ((EditText) post.findViewById(R.id.edt_name)).setText(name);
        pickDate(post, R.id.tv_birth_date, 1867);
        ((EditText) post.findViewById(R.id.edt_birth_place)).setText("Warsaw");
        pickDate(post, R.id.tv_death_date, 1934);
        ((EditText) post.findViewById(R.id.edt_all_about)).setText(name + " was a physicist.");
        ((EditText) post.findViewById(R.id.edt_life)).setText("Born in " + name + "'s Warsaw.");
        if (photo) takePhoto(post, R.id.ivAddBioImage);
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains("posted"));
        JsonObject all = new JsonObject();
        all.addProperty("function", "Allbiography");
        all.addProperty("type", "1");
        for (JsonElement row : ask(URL, all).getAsJsonArray("data")) {
            if (row.getAsJsonObject().get("name").getAsString().equals(name)) return row.getAsJsonObject().get("id").getAsString();
        }
        throw new AssertionError("not posted: " + name);
    }

    @Test
    public void postedBiographiesCountInTheirCategory() throws Exception {
        login("biographer");
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> true);
        home.findViewById(R.id.llBiography).performClick();
        waitFor(() -> screen(home).contains("Writers"));
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        int before = Integer.parseInt(count(home, "Scientists").split(" ")[0]);

        RecyclerView rv = home.findViewById(R.id.rvBiographyCategroyList);
        rv.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("category", open.getStringExtra("biography_type"));
        assertEquals("1", open.getStringExtra("category_id"));
        ActivityBiography list = Robolectric.buildActivity(ActivityBiography.class, open).setup().get();
        assertTrue(screen(list).contains("Biography list"));

        ActivityBiographyPost post = openPost();
        String id = postBiography(post, 1, "Marie Curie", true);
        postBiography(post, 1, "Lise Meitner", false);
        assertEquals("", ((EditText) post.findViewById(R.id.edt_name)).getText().toString());

        JsonObject detail = new JsonObject();
        detail.addProperty("function", "detail_biography");
        detail.addProperty("biography_id", id);
        assertTrue(ask(URL, detail).getAsJsonObject("data").get("thumb").getAsString().endsWith(".jpg"));
        shown.onResume();
        waitFor(() -> count(home, "Scientists").equals((before + 2) + " Biography"));
    }

    /** Another device's biography, sent straight to the stand-in. */
    private static void biography(String user, String category, String name) throws Exception {
        JsonObject save = new JsonObject();
        save.addProperty("function", "save_biography");
        save.addProperty("user_id", user);
        save.addProperty("cid", category);
        for (String key : new String[]{"name", "birth_date", "birth_place", "death_date", "allabout"}) save.addProperty(key, name);
        assertEquals("yes", ask(URL, save).get("success").getAsString());
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((ListBiography) list.getAdapter().getItem(i)).getName());
        return out;
    }

    @Test
    public void rightMenuOpensAllAndMyBiographiesWithDeleteAndThePostScreen() throws Exception {
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> true);
        home.findViewById(R.id.llBiography).performClick();
        waitFor(() -> screen(home).contains("Writers"));
        ((RecyclerView) home.findViewById(R.id.rvBiographyCategroyList)).getChildAt(0).performClick();
        ActivityBiography scientists = Robolectric.buildActivity(ActivityBiography.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertNull(rightMenu(scientists, R.id.layout_my_biography)); // logged out
        waitFor(() -> dialogText().contains("Please login first"));

        String tag = "Life" + System.nanoTime();
        biography("999", "1", "Other " + tag);
        String me = login("chronicler");
        biography(me, "2", tag + " A");
        biography(me, "3", tag + " B");
        ActivityBiography all = Robolectric.buildActivity(ActivityBiography.class, rightMenu(scientists, R.id.layout_all_biography)).setup().get();
        ListView allList = all.findViewById(R.id.list_biography);
        waitFor(() -> allList.getAdapter() != null && names(allList).containsAll(List.of("Other " + tag, tag + " A", tag + " B")));

        ActivityBiography mine = Robolectric.buildActivity(ActivityBiography.class, rightMenu(all, R.id.layout_my_biography)).setup().get();
        ListView plv = mine.findViewById(R.id.list_biography);
        waitFor(() -> plv.getAdapter() != null && names(plv).size() == 2);
        plv.getAdapter().getView(names(plv).indexOf(tag + " B"), null, plv).findViewById(R.id.tvDelete).performClick();
        ArticleTest.press(ShadowDialog.getLatestDialog()); // "Yes"
        waitFor(() -> dialogText().contains("Biography deleted"));
        ArticleTest.press(ShadowDialog.getLatestDialog()); // "OK"
        assertEquals(List.of(tag + " A"), names(plv));
        assertEquals(ActivityBiographyPost.class.getName(), rightMenu(mine, R.id.layout_post_biography).getComponent().getClassName());
    }

    @Test
    public void detailShowsTextPhotoVotesAndComments() throws Exception {
        String me = login("reader");
        String id = postBiography(openPost(), 2, "Ada Lovelace", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBiographyDetail.class)
                .putExtra("biographyId", id).putExtra("user_name", "Ada Lovelace");
        ActivityBiographyDetail detail = Robolectric.buildActivity(ActivityBiographyDetail.class, intent).setup().get();
        waitFor(() -> screen(detail).contains("Ada Lovelace was a physicist."));
        assertTrue(screen(detail).contains("Writers"));
        TabLayout tabs = detail.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        assertTrue(screen(detail).contains("Born in Ada Lovelace's Warsaw."));

        detail.findViewById(R.id.rlLike).performClick();
        waitFor(() -> child(detail.getWindow().getDecorView(), R.id.tvCountLike).getText().toString().equals("1"));
        detail.findViewById(R.id.rlDislike).performClick();
        waitFor(() -> child(detail.getWindow().getDecorView(), R.id.tvCountUnLike).getText().toString().equals("1"));
        detail.findViewById(R.id.rlFav).performClick();
        JsonObject held = new JsonObject();
        held.addProperty("function", "detail_biography");
        held.addProperty("biography_id", id);
        held.addProperty("user_id", me);
        waitFor(() -> ask(URL, held).getAsJsonObject("data").get("favourite").getAsString().equals("yes"));

        EditText comment = detail.findViewById(R.id.etAddComment);
        comment.setText("First programmer.");
        detail.findViewById(R.id.btnAddComment).performClick();
        waitFor(() -> child(detail.getWindow().getDecorView(), R.id.tvCommentsCounts).getText().toString().equals("1"));
        comment.setText("Wrote the first algorithm.");
        detail.findViewById(R.id.btnAddComment).performClick();
        waitFor(() -> screen(detail).contains("Wrote the first algorithm.\n") && screen(detail).contains("First programmer.\n"));

        detail.findViewById(R.id.ivThumb).performClick();
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("fragment_ExamDetail") != null);
        Fragment image = detail.getSupportFragmentManager().findFragmentByTag("fragment_ExamDetail");
        image.getView().findViewById(R.id.ivDownload).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Save file in"));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("Save file in ".length()));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void emptyFieldsAndEmptyCommentAreRefused() throws Exception {
        login("hasty");
        ActivityBiographyPost post = openPost();
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains("select a category"));
        ((Spinner) post.findViewById(R.id.spinn_category)).setSelection(3);
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains("Please enter name"));
        ((EditText) post.findViewById(R.id.edt_name)).setText("Nobody");
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains("Please enter birth date"));

        String id = postBiography(post, 3, "Nelson Mandela", false);
        ActivityBiographyDetail detail = Robolectric.buildActivity(ActivityBiographyDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityBiographyDetail.class).putExtra("biographyId", id)).setup().get();
        waitFor(() -> screen(detail).contains("Nelson Mandela was a physicist."));
        detail.findViewById(R.id.btnAddComment).performClick();
        waitFor(() -> dialogText().contains("Please add comment"));
        assertEquals("0", child(detail.getWindow().getDecorView(), R.id.tvCommentsCounts).getText().toString());
    }
}
