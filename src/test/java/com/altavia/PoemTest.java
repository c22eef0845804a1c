/*
 * Robolectric tests that drive the poems feature from the dashboard's Poems tile through its
 * category list, the poem list, posting, the right menu's latest and own lists, deletion and
 * paging. Poems by another user are seeded with a direct save_poem request before the UI is built.
 * Each step follows the intent the previous screen started and polls with waitFor until the
 * asynchronous answer has filled the views. Titles carry a System.nanoTime tag, so the ordering
 * checks can pick out this run's poems among any others the server already holds.
 */
package com.altavia;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altavia.poem.ActivityPoems;
import com.altavia.poem.ActivityPoemsPost;
import com.altavia.poem.ListPoems;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.altavia.ArticleTest.dialogText;
import static com.altavia.ArticleTest.login;
import static com.altavia.ArticleTest.press;
import static com.altavia.ArticleTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoemTest extends AppTest {

    /** The Dashboard's Poems tile: the categories with their counts ("Love poems", "Nature poems"). */
    private static RecyclerView openCategories(NavLeftSidemenuActivity home) throws Exception {
        home.findViewById(R.id.llPoems).performClick();
        waitFor(() -> home.findViewById(R.id.rvCategory) != null);
        RecyclerView categories = home.findViewById(R.id.rvCategory);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        return categories;
    }

    /**
     * Returns the text of the tvCount view in the holder at that position, such as "5 Poems". It
     * relies on openCategories having waited until that holder exists.
     */
    private static String count(RecyclerView categories, int position) {
        return ((TextView) categories.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvCount)).getText().toString();
    }

    @Test
    public void leavingPoemsCategoriesBeforeTheirAnswerKeepsTheAppRunning() throws Exception {
        leaveTileBeforeItsAnswer(R.id.llPoems);
    }

    @Test
    public void dashboardTileCategoriesPostingAndTheRightMenusLatestAndMyPoemsWithDelete() throws Exception {
        String tag = "Rhyme" + System.nanoTime();
        // Category "1" is the first tile (Love) and user "999" is not the poet who logs in later,
        // so this poem shows in the Love list but not in My poems.
        post("1", "Other " + tag, "999");
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        RecyclerView categories = openCategories(home);
        // Strips the suffix to get the starting count, for example "5 Poems" becomes 5, which the
        // later check expects to grow by two.
        int before = Integer.parseInt(count(categories, 0).replace(" Poems", ""));
        assertTrue(screen(home).contains("Love poems\n" + before + " Poems\n") && screen(home).contains("Nature poems\n"));
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The controller is kept rather than just the activity, so the list can be paused and
        // resumed after posting.
        ActivityController<ActivityPoems> love = Robolectric.buildActivity(ActivityPoems.class, shadowOf(home).getNextStartedActivity()).setup();
        ListView lovePoems = love.get().findViewById(R.id.plvPoems);
        waitFor(() -> lovePoems.getAdapter() != null && titles(lovePoems).get(0).equals("Other " + tag));
        // With nobody logged in, the add button and the right menu's My poems entry both lead to
        // the login prompt instead of a screen.
        love.get().findViewById(R.id.btnAddArticle).performClick(); // logged out
        waitFor(() -> dialogText().contains("Please login first"));
        assertNull(rightMenu(love.get(), R.id.layout_my_shayari));
        waitFor(() -> dialogText().contains("Please login first"));

        login("Poet");
        ActivityPoemsPost post = openPost(love.get());
        // The author is left empty to hit the form's check before anything is sent.
        fill(post, tag + " A", "Light on the hill", "");
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains("Please enter the poem's author"));
        // The category is selected again on each pass, so both poems go to the Love category
        // whatever the form holds after the previous save.
        for (String title : new String[]{tag + " A", tag + " B"}) {
            ((Spinner) post.findViewById(R.id.spCategory)).setSelection(1);
            fill(post, title, "Light on the hill", "A. Poet");
            post.findViewById(R.id.btn_save).performClick();
            waitFor(() -> dialogText().contains("Poem posted successfully"));
            ShadowDialog.getLatestDialog().dismiss();
        }
        love.pause().resume(); // back on the list, which reloads after a post
        // Newest first: the two poems just posted come before the seeded one.
        waitFor(() -> lovePoems.getAdapter() != null && titles(lovePoems).subList(0, 3).equals(List.of(tag + " B", tag + " A", "Other " + tag)));
        RecyclerView again = openCategories(Robolectric.buildActivity(LauncherActivity.class).setup().get()); // the app opened again
        // With a start of 5, this expects "7 Poems" on a freshly launched dashboard.
        assertEquals((before + 2) + " Poems", count(again, 0));

        ActivityPoems latest = start(ActivityPoems.class, rightMenu(love.get(), R.id.layout_all_shayari));
        ListView all = latest.findViewById(R.id.plvPoems);
        waitFor(() -> all.getAdapter() != null && titles(all).get(0).equals(tag + " B"));
        ActivityPoems mine = start(ActivityPoems.class, rightMenu(latest, R.id.layout_my_shayari));
        ListView plv = mine.findViewById(R.id.plvPoems);
        // Exactly two rows, because the seeded poem belongs to user 999.
        waitFor(() -> plv.getAdapter() != null && plv.getAdapter().getCount() == 2);
        // Builds the first row view by hand, with no view to reuse, to reach its delete button.
        View row = plv.getAdapter().getView(0, null, plv);
        row.findViewById(R.id.tvDelete).performClick();
        // The first press confirms the delete and the second closes the success message.
        press(ShadowDialog.getLatestDialog());
        waitFor(() -> dialogText().contains("Poem deleted successfully"));
        press(ShadowDialog.getLatestDialog());
        assertEquals(Collections.singletonList(tag + " A"), titles(plv));
    }

    @Test
    public void categoryShowsItsPoemsPagedAsTheUserScrolls() throws Exception {
        String tag = "Leaf" + System.nanoTime();
        // Eleven poems go to category "2", the second tile (Nature), which is one more than a page
        // holds.
        for (int i = 1; i <= 11; i++) post("2", tag + " " + i, "999");
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        openCategories(home).findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityPoems poems = start(ActivityPoems.class, shadowOf(home).getNextStartedActivity());
        ListView plv = poems.findViewById(R.id.plvPoems);
        waitFor(() -> plv.getAdapter() != null && plv.getAdapter().getCount() == 10);
        waitFor(() -> screen(poems).contains(tag + " 11\nNature poems"));
        // Selecting the tenth and last loaded row scrolls to the end of the list, which should
        // fetch the next page holding the eleventh poem.
        plv.setSelection(9);
        waitFor(() -> plv.getAdapter().getCount() == 11);
        assertEquals(tag + " 11", titles(plv).get(0));
        assertEquals(tag + " 1", titles(plv).get(10));
    }

    /**
     * Waits until the category spinner is filled with three entries, then selects index 1 so the
     * form has a category.
     */
    private static ActivityPoemsPost openPost(ActivityPoems poems) throws Exception {
        poems.findViewById(R.id.btnAddArticle).performClick();
        ActivityPoemsPost post = start(ActivityPoemsPost.class, shadowOf(poems).getNextStartedActivity());
        Spinner spinner = post.findViewById(R.id.spCategory);
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3);
        spinner.setSelection(1);
        return post;
    }

    private static void fill(ActivityPoemsPost post, String title, String text, String author) {
        ((EditText) post.findViewById(R.id.etTitle)).setText(title);
        ((EditText) post.findViewById(R.id.etPoems)).setText(text);
        ((EditText) post.findViewById(R.id.etAuthor)).setText(author);
    }

    /** Another device's poem, sent straight to the stand-in. */
    private static void post(String cid, String title, String userId) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("function", "save_poem");
        body.addProperty("cid", cid);
        body.addProperty("title", title);
        body.addProperty("description", "Lines of " + title);
        body.addProperty("author", "Someone");
        body.addProperty("user_id", userId);
        ArticleTest.send("http://www.portal.example/app/poem.php", body);
    }

    /**
     * Casts each adapter item to ListPoems; an adapter holding other item types would throw here.
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) out.add(((ListPoems) adapter.getItem(i)).getTitle());
        return out;
    }
}
