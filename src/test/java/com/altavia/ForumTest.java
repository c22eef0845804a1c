/*
 * Robolectric tests check the forum screens: the category tiles with topic counts, paged category
 * lists, the Latest, Popular and My lists of the right menu, deleting one's own topic, the topic
 * detail and the post form. post sends post_forums requests straight to the endpoint to create
 * topics for any category and user id, with "999" used as a user other than the one logged in.
 * Each topic title carries a System.nanoTime() tag, so lists can be matched on exact titles.
 * topics reads every title from a ListView's adapter, in adapter order, so order checks cover rows
 * that are not drawn.
 */
package com.altavia;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.altavia.forum.ActivityForum;
import com.altavia.forum.ActivityForumDetail;
import com.altavia.forum.ActivityForumPost;
import com.altavia.forum.ForumCategoryFragment;
import com.altavia.forum.ListForum;
import com.altavia.stub.Users;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumTest extends AppTest {

    @Test
    public void dashboardTileOpensCategoriesWithCountsAndAPagedCategory() throws Exception {
        String tag = "Ask" + System.nanoTime();
        // Eleven topics in category "2" make the tile read exactly "11 Topics" and need a second
        // page in the list.
        for (int i = 1; i <= 11; i++) post("2", tag + " " + i, "999");
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        home.findViewById(R.id.llForum).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof ForumCategoryFragment);
        RecyclerView categories = home.findViewById(R.id.rvCategory);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        waitFor(() -> screen(home).contains("Help and advice\n11 Topics"));
        // Adapter position 1 is the Help and advice tile, the one whose count was checked.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityForum list = start(ActivityForum.class, shadowOf(home).getNextStartedActivity());
        ListView plv = list.findViewById(R.id.list_Forums);
        waitFor(() -> plv.getAdapter() != null && plv.getAdapter().getCount() == 10);
        // Ten topics are expected before the scroll and all eleven after it.
        plv.setSelection(9); // the user scrolls to the end: the next page comes
        waitFor(() -> plv.getAdapter().getCount() == 11);
        sentOverTls("forums category");
        // Newest first: the last topic posted, number 11, leads and number 1 ends the list.
        assertEquals(tag + " 11", topics(plv).get(0));
        assertEquals(tag + " 1", topics(plv).get(10));
    }

    @Test
    public void theHomeGridsForumTileOpensTheLatestTopics() throws Exception {
        String topic = "Grid" + System.nanoTime();
        post("1", topic, "999");
        // ActivityHome's own forum tile must open a list with the newest topic first.
        ActivityHome grid = Robolectric.buildActivity(ActivityHome.class).setup().get();
        grid.findViewById(R.id.llForum).performClick();
        ActivityForum all = start(ActivityForum.class, shadowOf(grid).getNextStartedActivity());
        ListView allList = all.findViewById(R.id.list_Forums);
        waitFor(() -> allList.getAdapter() != null && topics(allList).get(0).equals(topic));
    }

    @Test
    public void rightMenusOpenLatestPopularAndMyTopicsWithDeleteAndThePostScreen() throws Exception {
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        home.findViewById(R.id.llForum).performClick();
        waitFor(() -> home.findViewById(R.id.rvCategory) != null);
        RecyclerView categories = home.findViewById(R.id.rvCategory);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityForum general = start(ActivityForum.class, shadowOf(home).getNextStartedActivity());
        // Logged out, My topics starts nothing and a login prompt appears instead.
        assertNull(rightMenu(general, R.id.layout_my_forum)); // logged out
        waitFor(() -> dialogText().contains("Please login first"));

        String me = login("Talker");
        String tag = "Chat" + System.nanoTime();
        // Two topics by the logged-in user in different categories, then one by "999". Latest must
        // list all three newest first: Other, B, A.
        post("1", tag + " A", me);
        post("2", tag + " B", me);
        post("1", "Other " + tag, "999");
        ActivityForum latest = start(ActivityForum.class, rightMenu(general, R.id.layout_latest_forum));
        ListView latestList = latest.findViewById(R.id.list_Forums);
        waitFor(() -> latestList.getAdapter() != null && topics(latestList).subList(0, 3).equals(List.of("Other " + tag, tag + " B", tag + " A")));
        // getView builds a fresh row from the adapter, not one on screen. Its layoutForum click
        // must open the detail screen for the first topic.
        latestList.getAdapter().getView(0, null, latestList).findViewById(R.id.layoutForum).performClick();
        ActivityForumDetail detail = start(ActivityForumDetail.class, shadowOf(latest).getNextStartedActivity());
        waitFor(() -> screen(detail).contains("Words of Other " + tag));
        // The right menu also works from the detail screen, and Popular shows its title string.
        ActivityForum popular = start(ActivityForum.class, rightMenu(detail, R.id.layout_popular_forum));
        assertTrue(screen(popular).contains(popular.getString(R.string.popular_forum)));
        ListView popularList = popular.findViewById(R.id.list_Forums);
        waitFor(() -> popularList.getAdapter() != null && topics(popularList).contains(tag + " B"));

        ActivityForum mine = start(ActivityForum.class, rightMenu(popular, R.id.layout_my_forum));
        ListView plv = mine.findViewById(R.id.list_Forums);
        // My topics holds only the logged-in user's two topics, across both categories, and leaves
        // out Other.
        waitFor(() -> plv.getAdapter() != null && plv.getAdapter().getCount() == 2);
        assertFalse(topics(plv).contains("Other " + tag));
        // Row 0 is B, the newer of the two. press confirms the delete, and then closes the success
        // dialog.
        View row = plv.getAdapter().getView(0, null, plv);
        row.findViewById(R.id.tvDelete).performClick();
        press(ShadowDialog.getLatestDialog());
        waitFor(() -> dialogText().contains("Forum deleted successfully"));
        press(ShadowDialog.getLatestDialog());
        // The same ListView's adapter must now hold only A, without the activity being reopened.
        assertEquals(Collections.singletonList(tag + " A"), topics(plv));
        assertEquals(ActivityForumPost.class.getName(), rightMenu(mine, R.id.layout_post_forum).getComponent().getClassName());
    }

    @Test
    public void topicDetailShowsTheTopic() throws Exception {
        String author = login("Host");
        String topic = "Detail" + System.nanoTime();
        post("1", topic, author);
        // An intent with only the extras forum_type "category" and category_id "1" is enough for a
        // category list.
        ActivityForum list = start(ActivityForum.class, new Intent()
                .putExtra("forum_type", "category").putExtra("category_id", "1"));
        ListView plv = list.findViewById(R.id.list_Forums);
        waitFor(() -> plv.getAdapter() != null && topics(plv).contains(topic));
        // The list may hold other topics, so the row is found by the topic's index.
        plv.getAdapter().getView(topics(plv).indexOf(topic), null, plv).findViewById(R.id.layoutForum).performClick();
        ActivityForumDetail detail = start(ActivityForumDetail.class, shadowOf(list).getNextStartedActivity());
        // The detail must show the category name, the topic, its description and the author's
        // user_name as stored for that id.
        String user = Users.byId(author).get("user_name").getAsString();
        waitFor(() -> screen(detail).contains("General talk\n"));
        String shown = screen(detail);
        assertTrue(shown.contains(topic + "\n") && shown.contains("Words of " + topic) && shown.contains(user));
    }

    @Test
    public void postedTopicShowsInItsCategory() throws Exception {
        login("Poster");
        // The controller is kept so the list can be paused and resumed after the post.
        ActivityController<ActivityForum> general = Robolectric.buildActivity(ActivityForum.class, new Intent(
                RuntimeEnvironment.getApplication(), ActivityForum.class)
                .putExtra("forum_type", "category").putExtra("category_id", "1")).setup();
        ActivityForumPost post = openPost(general.get());
        String topic = "Fresh" + System.nanoTime();
        fill(post, topic, "What do you think?");
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains("Forum posted successfully"));
        general.pause().resume(); // back on the list, which reloads after a post
        ListView plv = general.get().findViewById(R.id.list_Forums);
        waitFor(() -> plv.getAdapter() != null && topics(plv).contains(topic));
    }

    @Test
    public void emptyTopicIsRefused() throws Exception {
        login("Hasty");
        // The list is built from an empty intent; only its post button is needed here.
        ActivityForumPost post = openPost(start(ActivityForum.class, new Intent()));
        fill(post, "", "A text without a topic");
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains("Please enter a topic"));
    }

    private static ActivityForumPost openPost(ActivityForum forum) throws Exception {
        forum.findViewById(R.id.btnAddArticle).performClick();
        ActivityForumPost post = start(ActivityForumPost.class, shadowOf(forum).getNextStartedActivity());
        Spinner spinner = post.findViewById(R.id.spCategory);
        // Waits for three category entries. Position 1 is taken as category "1", since the posted
        // topic must then appear in that category's list.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3);
        spinner.setSelection(1);
        return post;
    }

    /**
     * Sets only the topic and text; the category comes from openPost.
     */
    private static void fill(ActivityForumPost post, String topic, String text) {
        ((EditText) post.findViewById(R.id.etForumName)).setText(topic);
        ((EditText) post.findViewById(R.id.etForumdescription)).setText(text);
    }

    /** Another device's topic, sent straight to the stand-in. */
    private static void post(String cid, String topic, String userId) throws Exception {
        // The description is "Words of " plus the topic, which the detail tests look for.
        JsonObject body = new JsonObject();
        body.addProperty("function", "post_forums");
        body.addProperty("category", cid);
        body.addProperty("topic", topic);
        body.addProperty("description", "Words of " + topic);
        body.addProperty("user_id", userId);
        // Sent to the forum endpoint through ArticleTest's send helper.
        ArticleTest.send("http://www.forumhub.example/app/forums.php", body);
    }

    private static List<String> topics(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Each adapter item must be a ListForum; a different item type makes the cast throw.
        for (int i = 0; i < adapter.getCount(); i++) out.add(((ListForum) adapter.getItem(i)).getTopic());
        return out;
    }
}
