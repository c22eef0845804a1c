package com.altavia;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.altavia.Utils.Constants;
import com.altavia.poem.ActivityPoems;
import com.altavia.poem.ActivityPoemsPost;
import com.altavia.poem.ListPoems;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * No screen reached from the launcher opens the poems (see README): these start ActivityPoems
 * with the extras its openers (AdapterPoemsCategory, RightSideFragmentPoems) give it.
 */
@RunWith(RobolectricTestRunner.class)
public class PoemTest extends AppTest {

    @Test
    public void categoryShowsItsPoemsPagedAsTheUserScrolls() throws Exception {
        String tag = "Leaf" + System.nanoTime();
        for (int i = 1; i <= 11; i++) post("2", tag + " " + i, "999");
        ActivityPoems poems = start(ActivityPoems.class, new Intent()
                .putExtra("poems_type", "category").putExtra("category_id", "2").putExtra("poems_category", "Nature poems"));
        ListView plv = poems.findViewById(R.id.plvPoems);
        waitFor(() -> plv.getAdapter() != null && plv.getAdapter().getCount() == 10);
        waitFor(() -> screen(poems).contains(tag + " 11\nNature poems"));
        plv.setSelection(9);
        waitFor(() -> plv.getAdapter().getCount() == 11);
        assertEquals(tag + " 11", titles(plv).get(0));
        assertEquals(tag + " 1", titles(plv).get(10));
    }

    @Test
    public void latestPoemsAndMyPoemsWithDelete() throws Exception {
        String me = login("Poet");
        String tag = "Rhyme" + System.nanoTime();
        post("1", tag + " A", me);
        post("2", tag + " B", me);
        post("1", "Other " + tag, "999");
        ActivityPoems latest = start(ActivityPoems.class, new Intent().putExtra("poems_type", "all_poems"));
        ListView all = latest.findViewById(R.id.plvPoems);
        waitFor(() -> all.getAdapter() != null && titles(all).get(0).equals("Other " + tag));

        ActivityPoems mine = start(ActivityPoems.class, new Intent().putExtra("poems_type", "my_poems"));
        ListView plv = mine.findViewById(R.id.plvPoems);
        waitFor(() -> plv.getAdapter() != null && plv.getAdapter().getCount() == 2);
        assertFalse(titles(plv).contains("Other " + tag));
        View row = plv.getAdapter().getView(0, null, plv);
        row.findViewById(R.id.tvDelete).performClick();
        press(ShadowDialog.getLatestDialog());
        waitFor(() -> dialogText().contains("Poem deleted successfully"));
        press(ShadowDialog.getLatestDialog());
        assertEquals(Collections.singletonList(tag + " A"), titles(plv));
    }

    @Test
    public void postedPoemShowsInMyPoems() throws Exception {
        login("Poster");
        ActivityController<ActivityPoems> mine = Robolectric.buildActivity(ActivityPoems.class, new Intent(
                RuntimeEnvironment.getApplication(), ActivityPoems.class).putExtra("poems_type", "my_poems")).setup();
        ActivityPoemsPost post = openPost(mine.get());
        String title = "Dawn" + System.nanoTime();
        fill(post, title, "Light on the hill", "A. Poet");
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains("Poem posted successfully"));
        mine.pause().resume(); // back on the list, which reloads after a post
        ListView plv = mine.get().findViewById(R.id.plvPoems);
        waitFor(() -> plv.getAdapter() != null && titles(plv).contains(title));
    }

    @Test
    public void emptyAuthorIsRefused() throws Exception {
        login("Hasty");
        ActivityPoemsPost post = openPost(start(ActivityPoems.class, new Intent().putExtra("poems_type", "all_poems")));
        fill(post, "No author", "Some lines", "");
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains("Please enter the poem's author"));
    }

    @Test
    public void postingAsksToLogInFirst() throws Exception {
        AppConstantData.saveData(RuntimeEnvironment.getApplication(), Constants.USER_ID, "");
        ActivityPoems poems = start(ActivityPoems.class, new Intent().putExtra("poems_type", "all_poems"));
        poems.findViewById(R.id.btnAddArticle).performClick();
        waitFor(() -> dialogText().contains("Please login first"));
        assertEquals(null, shadowOf(poems).getNextStartedActivity());
    }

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

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) out.add(((ListPoems) adapter.getItem(i)).getTitle());
        return out;
    }
}
