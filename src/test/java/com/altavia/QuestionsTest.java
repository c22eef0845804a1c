/*
 * Exercises the questions section: the dashboard category list with counts, per-category and
 * right-menu lists, the post form, and the detail screen's votes, favourite and answers. It also
 * covers the login checks. Screens are built one at a time with Robolectric, each from the intent
 * the previous screen started, since nothing launches them automatically. Results are checked both
 * on screen and by sending JSON requests to the questions endpoint through ask. There the function
 * property names the operation. Seeded texts carry System.nanoTime where rows left by earlier
 * tests could otherwise match.
 */
package com.altavia;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altavia.questions.ActivityQuestion;
import com.altavia.questions.ActivityQuestionDetail;
import com.altavia.questions.ActivityQuestionPost;
import com.altavia.questions.ListQuestion;
import com.altavia.questions.QuestionCategoryListFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends AppTest for waitFor, screen, login, ask, dialogText and rightMenu.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest extends AppTest {

    /** The Dashboard with the Question tile clicked, once its categories have arrived. */
    private NavLeftSidemenuActivity openCategories() throws Exception {
        // The launcher is held as a NavLeftSidemenuActivity, so the launcher class is that
        // dashboard activity.
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> true);
        home.findViewById(R.id.llQuestion).performClick();
        // "Travel" appearing is taken as the sign that the category list has arrived.
        waitFor(() -> screen(home).contains("Travel"));
        return home;
    }

    /** The row of the category list that shows that name. */
    private static View row(NavLeftSidemenuActivity home, String name) {
        // Only rows the RecyclerView has laid out are searched.
        RecyclerView rv = home.findViewById(R.id.rvCategory);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvCategoryName)).getText().toString().equals(name)) return row;
        }
        // Throws rather than returning null, so a missing category fails with its name.
        throw new AssertionError("no row " + name);
    }

    private static String count(NavLeftSidemenuActivity home, String name) {
        // The label reads like "5 Questions"; callers split on the space to get the number.
        return ((TextView) row(home, name).findViewById(R.id.tvCount)).getText().toString();
    }

    /** Fills the post form (category by spinner position, question text) and submits it. */
    private static void post(ActivityQuestionPost post, int category, String text) throws Exception {
        // No wait here: callers must let the category spinner load before calling, as openPost and
        // asked do.
        Spinner spinner = post.findViewById(R.id.spCategory);
        spinner.setSelection(category);
        ((EditText) post.findViewById(R.id.edt_Question)).setText(text);
        post.findViewById(R.id.btnSubmit).performClick();
    }

    private static ActivityQuestionPost openPost(ActivityQuestion list) throws Exception {
        list.findViewById(R.id.btnAddArticle).performClick();
        // getNextStartedActivity removes the intent from the queue, so each click's intent is
        // consumed once.
        Intent next = shadowOf(list).getNextStartedActivity();
        ActivityQuestionPost post = Robolectric.buildActivity(ActivityQuestionPost.class, next).setup().get();
        // A count above three marks the category list as loaded.
        waitFor(() -> ((Spinner) post.findViewById(R.id.spCategory)).getCount() > 3);
        return post;
    }

    @Test
    public void askedQuestionsCountInTheirCategory() throws Exception {
        login("asker");
        NavLeftSidemenuActivity home = openCategories();
        // The category list is a fragment in the dashboard's container_body, kept so it can be
        // resumed later.
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(shown instanceof QuestionCategoryListFragment);
        // The number before the space, e.g. 5 from "5 Questions".
        int before = Integer.parseInt(count(home, "Travel").split(" ")[0]);
        assertTrue(screen(home).contains("Health"));

        row(home, "Travel").performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("category", open.getStringExtra("question_type"));
        // The Travel row opens its list by category id "3", with "category" as the list type.
        assertEquals("3", open.getStringExtra("category_id"));
        ActivityQuestion list = Robolectric.buildActivity(ActivityQuestion.class, open).setup().get();
        assertTrue(screen(list).contains("Questions"));

        ActivityQuestionPost post = openPost(list);
        // Spinner position 3 must be Travel, or the final count would not rise.
        post(post, 3, "Best time to visit Iceland?");
        // The first post is confirmed by its dialog.
        waitFor(() -> dialogText().contains("posted"));
        post(post, 3, "Cheapest train across Europe?");
        // The second waits for the field to clear instead, since the first "posted" dialog could
        // already satisfy a dialog wait.
        waitFor(() -> ((EditText) post.findViewById(R.id.edt_Question)).getText().length() == 0);

        // Called directly so the fragment reloads its counts without navigating back to it.
        shown.onResume();
        // Two more than before, e.g. 5 becomes "7 Questions".
        waitFor(() -> count(home, "Travel").equals((before + 2) + " Questions"));
    }

    /**
     * Endpoint the helpers below query directly. Each request's function property picks the
     * operation.
     */
    private static final String URL = "http://www.questions.example/app/questioning.php";

    /** Asks a question through the post screen and returns the id the stand-in gave it. */
    private static String asked(int category, String text) throws Exception {
        // Built from an explicit intent, with no list screen in front of it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityQuestionPost.class);
        ActivityQuestionPost post = Robolectric.buildActivity(ActivityQuestionPost.class, intent).setup().get();
        waitFor(() -> ((Spinner) post.findViewById(R.id.spCategory)).getCount() > 3);
        post(post, category, text);
        // A cleared question field is taken as a successful save.
        waitFor(() -> ((EditText) post.findViewById(R.id.edt_Question)).getText().length() == 0);
        JsonObject all = new JsonObject();
        all.addProperty("function", "lists");
        // Looks the new question up by text in the full list, so texts must be unique for the
        // first match to be this one.
        for (JsonElement row : ask(URL, all).getAsJsonArray("data")) {
            if (row.getAsJsonObject().get("question").getAsString().equals(text)) return row.getAsJsonObject().get("id").getAsString();
        }
        // Fails loudly when the text never reached the list.
        throw new AssertionError("not posted: " + text);
    }

    /**
     * question_detail for one user returns the counts and that user's favourite flag in data.
     */
    private static JsonObject held(String id, String user) throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("function", "question_detail");
        q.addProperty("question_id", id);
        q.addProperty("user_id", user);
        return ask(URL, q).getAsJsonObject("data");
    }

    private static String text(ActivityQuestionDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void detailVotesFavouriteAndAnswers() throws Exception {
        String me = login("voter");
        String id = asked(1, "Is coffee good for the heart?");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityQuestionDetail.class).putExtra("question_id", id);
        ActivityQuestionDetail detail = Robolectric.buildActivity(ActivityQuestionDetail.class, intent).setup().get();
        waitFor(() -> screen(detail).contains("Is coffee good for the heart?"));
        assertTrue(screen(detail).contains("voter"));
        assertEquals("0", text(detail, R.id.tvLikeCount));

        detail.findViewById(R.id.rlLike).performClick();
        // The like shows on screen first.
        waitFor(() -> text(detail, R.id.tvLikeCount).equals("1"));
        detail.findViewById(R.id.rlDislike).performClick();
        // A dislike is then shown.
        waitFor(() -> text(detail, R.id.tvUnLikeCount).equals("1"));
        detail.findViewById(R.id.rlFav).performClick();
        ImageView fav = detail.findViewById(R.id.ivFaviourite);
        waitFor(() -> fav.getDrawable() != null && shadowOf(fav.getDrawable()).getCreatedFromResId() == R.drawable.favirote_bio);
        // The stored state has the vote moved: like 0, dislike 1, so a user holds one vote, not
        // both.
        JsonObject held = held(id, me);
        assertEquals("0", held.get("like_count").getAsString());
        assertEquals("1", held.get("dislike_count").getAsString());
        assertEquals("yes", held.get("favourite").getAsString());

        EditText answer = detail.findViewById(R.id.etAddComment);
        answer.setText("In moderation, yes.");
        detail.findViewById(R.id.btnAddComment).performClick();
        // Each answer raises the comment count label; the count is awaited after each so the two
        // posts are not merged.
        waitFor(() -> text(detail, R.id.tvCommentCount).equals("1"));
        answer.setText("Ask your doctor.");
        detail.findViewById(R.id.btnAddComment).performClick();
        waitFor(() -> text(detail, R.id.tvCommentCount).equals("2"));
        // The trailing newline makes each answer match as a whole line.
        assertTrue(screen(detail).contains("In moderation, yes.\n"));
        assertTrue(screen(detail).contains("Ask your doctor.\n"));
        // The answer box is emptied after a successful post.
        assertEquals("", answer.getText().toString());
    }

    @Test
    public void emptyAnswerAndEmptyQuestionAreRefused() throws Exception {
        login("careless");
        String id = asked(2, "Which laptop for coding?");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityQuestionDetail.class).putExtra("question_id", id);
        ActivityQuestionDetail detail = Robolectric.buildActivity(ActivityQuestionDetail.class, intent).setup().get();
        waitFor(() -> screen(detail).contains("Which laptop"));
        // Clicking add with the answer box still empty.
        detail.findViewById(R.id.btnAddComment).performClick();
        waitFor(() -> dialogText().contains("Please add a comment"));
        // An empty user id is enough to read the counts; the comment count must still be "0".
        assertEquals("0", held(id, "").get("comment").getAsString());

        Intent postIntent = new Intent(RuntimeEnvironment.getApplication(), ActivityQuestionPost.class);
        ActivityQuestionPost post = Robolectric.buildActivity(ActivityQuestionPost.class, postIntent).setup().get();
        waitFor(() -> ((Spinner) post.findViewById(R.id.spCategory)).getCount() > 3);
        // Position 0 counts as no category chosen.
        post(post, 0, "No category chosen?");
        waitFor(() -> dialogText().contains("select a category"));
        // Whitespace-only text is refused like empty text.
        post(post, 2, "  ");
        waitFor(() -> dialogText().contains("Please enter question"));
    }

    /** Another device's question, sent straight to the stand-in. */
    private static void question(String user, String category, String text) throws Exception {
        JsonObject save = new JsonObject();
        save.addProperty("function", "save_question");
        save.addProperty("user_id", user);
        save.addProperty("category", category);
        save.addProperty("question", text);
        // The save must report success "yes" before the test relies on it.
        assertEquals("yes", ask(URL, save).get("success").getAsString());
    }

    private static List<String> questions(ListView list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's items, not views, so rows off screen count too. Every item must be a
        // ListQuestion.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((ListQuestion) list.getAdapter().getItem(i)).getQuestion());
        return out;
    }

    @Test
    public void categoryListThenRightMenuAllAndMyQuestionsWithDeleteAndThePostScreen() throws Exception {
        String tag = "Why" + System.nanoTime();
        // Two questions by another user, in category 1 and category 3 (Travel), so the category
        // filter can be checked.
        question("999", "1", "Other " + tag);
        question("999", "3", "Travel " + tag);
        NavLeftSidemenuActivity home = openCategories();
        row(home, "Travel").performClick();
        ActivityQuestion travel = Robolectric.buildActivity(ActivityQuestion.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView travelList = travel.findViewById(R.id.list_Questions);
        waitFor(() -> travelList.getAdapter() != null && questions(travelList).contains("Travel " + tag));
        // The Travel list is filtered to category 3.
        assertFalse(questions(travelList).contains("Other " + tag));
        assertNull(rightMenu(travel, R.id.layout_my_shayari)); // logged out
        // Asking for My questions while logged out raises a login dialog.
        waitFor(() -> dialogText().contains("Please login first"));

        String me = login("curious");
        question(me, "3", tag + " A");
        question(me, "2", tag + " B");
        // rightMenu returns the intent the menu row would start; it is built here by hand.
        ActivityQuestion all = Robolectric.buildActivity(ActivityQuestion.class, rightMenu(travel, R.id.layout_all_shayari)).setup().get();
        ListView allList = all.findViewById(R.id.list_Questions);
        // The All list spans users and categories.
        waitFor(() -> allList.getAdapter() != null && questions(allList).containsAll(List.of("Other " + tag, "Travel " + tag, tag + " A", tag + " B")));

        ActivityQuestion mine = Robolectric.buildActivity(ActivityQuestion.class, rightMenu(all, R.id.layout_my_shayari)).setup().get();
        ListView plv = mine.findViewById(R.id.list_Questions);
        // Exactly the two questions posted by the newly logged-in user.
        waitFor(() -> plv.getAdapter() != null && questions(plv).size() == 2);
        // Builds the row view for the B question straight from the adapter and clicks its delete.
        plv.getAdapter().getView(questions(plv).indexOf(tag + " B"), null, plv).findViewById(R.id.tvDelete).performClick();
        ArticleTest.press(ShadowDialog.getLatestDialog()); // "Yes"
        waitFor(() -> dialogText().contains("Question deleted"));
        ArticleTest.press(ShadowDialog.getLatestDialog()); // "OK"
        // The list's adapter drops the deleted question without rebuilding the screen.
        assertEquals(List.of(tag + " A"), questions(plv));
        // The post row targets ActivityQuestionPost.
        assertEquals(ActivityQuestionPost.class.getName(), rightMenu(mine, R.id.layout_post_shayari).getComponent().getClassName());
    }

    @Test
    public void askingNeedsALogin() throws Exception {
        NavLeftSidemenuActivity home = openCategories();
        row(home, "Health").performClick();
        ActivityQuestion list = Robolectric.buildActivity(ActivityQuestion.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Add-question pressed with no one logged in.
        list.findViewById(R.id.btnAddArticle).performClick();
        waitFor(() -> dialogText().contains("Please login first"));
        // Refusal means the post screen is never started.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }
}
