/*
 * Drives the article screens under Robolectric against the server that AppTest starts: the
 * Dashboard tile and its category list, paged article lists, the right menu's All, My and Post
 * rows, the detail screen's votes, favourite and comments, and the post form's checks. Articles
 * are seeded by POSTing save_articles requests straight to the server through post and send. A
 * System.nanoTime suffix makes each seeded title distinct, so assertions match only this test's
 * rows. Screens are built with start, and every wait goes through waitFor, which idles the main
 * looper until an asynchronous answer has changed the view. login stores the id the screens read,
 * so the last login decides who is logged in.
 */
package com.altavia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.altavia.Utils.Constants;
import com.altavia.article.ActivityArticle;
import com.altavia.article.ActivityArticleDetail;
import com.altavia.article.ActivityArticlePost;
import com.altavia.article.ArticleCategoryListFragment;
import com.altavia.article.ListArticle;
import com.altavia.stub.Users;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends AppTest {
    /**
     * Where post sends its seeded articles; each body names its operation in a "function" field.
     */
    private static final String URL = "http://www.portal.example/app/article.php";

    @Test
    public void leavingArticlesCategoriesBeforeTheirAnswerKeepsTheAppRunning() throws Exception {
        // All the checking is inside leaveTileBeforeItsAnswer, which asserts that the Dashboard is
        // back in the container once the category screen's late answer has come.
        leaveTileBeforeItsAnswer(R.id.llArticle);
    }

    @Test
    public void dashboardTileOpensCategoriesWithCountsAndAPagedCategory() throws Exception {
        String tag = "Trip" + System.nanoTime();
        // Eleven articles in category "3" by a user id that is never logged in. Eleven is one more
        // than the first page of ten, so showing them all needs a second page.
        for (int i = 1; i <= 11; i++) post("3", tag + " " + i, "Text", "999");
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        home.findViewById(R.id.llArticle).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof ArticleCategoryListFragment);
        RecyclerView categories = home.findViewById(R.id.rvCategory);
        // The category answer has filled the adapter once it holds three categories.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3);
        // screen joins visible texts with newlines, so this matches the Travel name with its count
        // on the very next line.
        waitFor(() -> screen(home).contains("Travel\n11 Articles"));
        // Position 2 is the third category; its tap starts ActivityArticle, whose intent is read
        // back and launched with start.
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        ActivityArticle list = start(ActivityArticle.class, shadowOf(home).getNextStartedActivity());
        ListView plv = list.findViewById(R.id.plvArticle);
        // The first page holds ten of the eleven rows.
        waitFor(() -> plv.getAdapter() != null && plv.getAdapter().getCount() == 10);
        plv.setSelection(9); // the user scrolls to the end: the next page comes
        // The second page adds exactly one row, the eleventh seeded article.
        waitFor(() -> plv.getAdapter().getCount() == 11);
        // Newest first: the last title seeded heads the list, and the first one seeded ends it.
        assertEquals(tag + " 11", titles(plv).get(0));
        assertEquals(tag + " 1", titles(plv).get(10));
    }

    @Test
    public void rightMenuOpensAllArticlesMyArticlesWithDeleteAndThePostScreen() throws Exception {
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        home.findViewById(R.id.llArticle).performClick();
        waitFor(() -> home.findViewById(R.id.rvCategory) != null);
        RecyclerView categories = home.findViewById(R.id.rvCategory);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityArticle sport = start(ActivityArticle.class, shadowOf(home).getNextStartedActivity());
        // rightMenu returns the next started activity, so null means the My row started nothing
        // without a logged-in user.
        assertNull(rightMenu(sport, R.id.layout_my_shayari)); // logged out
        waitFor(() -> dialogText().contains("Please login first"));

        // Articles posted below with me count as this user's.
        String me = login("Writer");
        String tag = "Mine" + System.nanoTime();
        post("1", tag + " A", "Text A", me);
        post("2", tag + " B", "Text B", me);
        // Posted last by another id, so it must head All and be absent from My.
        post("1", "Other " + tag, "Text", "999");
        ActivityArticle all = start(ActivityArticle.class, rightMenu(sport, R.id.layout_all_shayari));
        ListView allList = all.findViewById(R.id.plvArticle);
        // All may hold more rows than these three, so only its first three, the newest, are
        // compared.
        waitFor(() -> allList.getAdapter() != null && titles(allList).subList(0, 3).equals(List.of("Other " + tag, tag + " B", tag + " A")));

        ActivityArticle mine = start(ActivityArticle.class, rightMenu(all, R.id.layout_my_shayari));
        ListView plv = mine.findViewById(R.id.plvArticle);
        // Both of the user's articles are listed, although they sit in different categories.
        waitFor(() -> plv.getAdapter() != null && plv.getAdapter().getCount() == 2);
        assertFalse(titles(plv).contains("Other " + tag));
        // getView builds the row straight from the adapter, so its delete control can be clicked
        // without laying the list out.
        View row = plv.getAdapter().getView(0, null, plv);
        row.findViewById(R.id.tvDelete).performClick();
        press(ShadowDialog.getLatestDialog()); // "Yes"
        waitFor(() -> dialogText().contains("Article deleted successfully"));
        press(ShadowDialog.getLatestDialog()); // "OK"
        // Row 0 was B, the newer one, so only A is left.
        assertEquals(Collections.singletonList(tag + " A"), titles(plv));
        // The Post row is checked by the class name in the component of the intent it started.
        assertEquals(ActivityArticlePost.class.getName(), rightMenu(mine, R.id.layout_post_shayari).getComponent().getClassName());
    }

    @Test
    public void detailVotesFavouriteAndComment() throws Exception {
        ActivityArticleDetail detail = openDetail("Voted");
        TextView like = detail.findViewById(R.id.tvCountLike), dislike = detail.findViewById(R.id.tvCountUnLike);
        detail.findViewById(R.id.rlLike).performClick();
        waitFor(() -> like.getText().toString().equals("1"));
        detail.findViewById(R.id.rlDislike).performClick();
        // The dislike count rises and the like count drops back to 0, so a user's two votes
        // replace each other.
        waitFor(() -> dislike.getText().toString().equals("1") && like.getText().toString().equals("0"));
        detail.findViewById(R.id.rlFav).performClick();
        // The favourite icon is checked by the drawable resource it was created from.
        waitFor(() -> shadowOf(((ImageView) detail.findViewById(R.id.ivFavourite)).getDrawable())
                .getCreatedFromResId() == R.drawable.favirote_bio);
        ((EditText) detail.findViewById(R.id.etAddComment)).setText("Nice read");
        detail.findViewById(R.id.btnAddComment).performClick();
        RecyclerView comments = detail.findViewById(R.id.rvArticleComment);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        waitFor(() -> screen(detail).contains("Nice read"));
        // One comment and one favourite show as 1 in their counters.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tvCommentsCounts)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tvCountFav)).getText().toString());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        ActivityArticleDetail detail = openDetail("Quiet");
        // etAddComment was never filled, so the screen refuses with a dialog.
        detail.findViewById(R.id.btnAddComment).performClick();
        waitFor(() -> dialogText().contains("Please add comment"));
    }

    @Test
    public void postedArticleShowsInItsCategoryAndInMine() throws Exception {
        // openPost has already chosen the category and an image, so only the title and text are
        // left to fill.
        ActivityArticlePost post = openPost();
        String title = "Posted" + System.nanoTime();
        ((EditText) post.findViewById(R.id.etTitle)).setText(title);
        ((EditText) post.findViewById(R.id.etArticle)).setText("Some words");
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains("Article posted successfully"));
        // The test expects spinner position 2 of openPost to file the article under category id
        // "2".
        ActivityArticle health = start(ActivityArticle.class, new Intent()
                .putExtra("article_type", "category").putExtra("category_id", "2"));
        ListView plv = health.findViewById(R.id.plvArticle);
        waitFor(() -> plv.getAdapter() != null && titles(plv).contains(title));
        // The user is still logged in, so My must list the new title too.
        ActivityArticle mine = start(ActivityArticle.class, rightMenu(health, R.id.layout_my_shayari));
        ListView my = mine.findViewById(R.id.plvArticle);
        waitFor(() -> my.getAdapter() != null && titles(my).contains(title));
    }

    @Test
    public void photoPopupShowsOnlyItsOwnRows() throws Exception {
        ActivityArticlePost post = openPost();
        // Before the tap, none of the popup's rows are on screen.
        assertFalse(screen(post).contains("Camera roll"));
        post.findViewById(R.id.ivAddArticleImage).performClick();
        // dialogText gives one line per visible text, so this exact string shows that no other row
        // is visible.
        assertEquals("Camera roll\nCancel\n", dialogText()); // this screen hides "Take photo"
    }

    @Test
    public void emptyTitleIsRefused() throws Exception {
        // Only the title is missing, so the title check is the one that must fire.
        ActivityArticlePost post = openPost();
        ((EditText) post.findViewById(R.id.etArticle)).setText("Words without a title");
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains("Please enter article title"));
    }

    /** Detail of an article by someone else, opened from its category list, with a user logged in. */
    private ActivityArticleDetail openDetail(String prefix) throws Exception {
        String title = prefix + System.nanoTime();
        // login("Author") runs first and gives the author's id; Reader then logs in, so the detail
        // opened belongs to someone else.
        post("1", title, "Body of " + title, login("Author"));
        login("Reader");
        ActivityArticle list = start(ActivityArticle.class, new Intent()
                .putExtra("article_type", "category").putExtra("category_id", "1"));
        ListView plv = list.findViewById(R.id.plvArticle);
        waitFor(() -> plv.getAdapter() != null && titles(plv).contains(title));
        // indexOf finds this run's unique title, and layoutArticle is the row part whose tap
        // starts the detail.
        plv.getAdapter().getView(titles(plv).indexOf(title), null, plv).findViewById(R.id.layoutArticle).performClick();
        ActivityArticleDetail detail = start(ActivityArticleDetail.class, shadowOf(list).getNextStartedActivity());
        waitFor(() -> screen(detail).contains("Body of " + title));
        return detail;
    }

    /** The post screen (from an article's detail), category Health chosen and an image picked. */
    private ActivityArticlePost openPost() throws Exception {
        ActivityArticleDetail detail = openDetail("Before");
        detail.findViewById(R.id.btnAddArticle).performClick();
        ActivityArticlePost post = start(ActivityArticlePost.class, shadowOf(detail).getNextStartedActivity());
        Spinner spinner = post.findViewById(R.id.spCategory);
        // Four spinner entries mean the category answer has filled the adapter.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4);
        spinner.setSelection(2);
        post.findViewById(R.id.ivAddArticleImage).performClick();
        // Camera roll starts a picker activity, whose result is faked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_roll).performClick();
        File image = File.createTempFile("article", ".png");
        // The file only needs to exist with a PNG signature, so that the picked image has a path
        // to point at.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Uri uri = Uri.parse("content://gallery.test/images/1");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList("_data"));
        cursor.setResults(new Object[][]{{image.getAbsolutePath()}});
        // A query on uri now returns one row whose _data column holds the temp file's path.
        shadowOf(post.getContentResolver()).setCursor(uri, cursor);
        // The picker's intent is answered with RESULT_OK and uri as its data.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        return post;
    }

    @Test
    public void aListRecreatedOnRotationKeepsItsRightMenu() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityArticle.class).putExtra("article_type", "all");
        // recreate destroys the activity and builds it again, as a rotation does; the right menu
        // must still work on the new instance.
        ActivityArticle list = Robolectric.buildActivity(ActivityArticle.class, intent).setup().recreate().get();
        assertNull(rightMenu(list, R.id.layout_my_shayari)); // logged out
        waitFor(() -> dialogText().contains("Please login first"));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass aims any intent, whether read back from a started activity or built empty, at
        // type; setup runs create, start and resume.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Another device's post, sent straight to the stand-in. */
    private static JsonObject post(String cid, String title, String text, String userId) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("function", "save_articles");
        // cid is the category id that the category lists filter on.
        body.addProperty("cid", cid);
        body.addProperty("title", title);
        body.addProperty("description", text);
        body.addProperty("user_id", userId);
        return send(URL, body);
    }

    static JsonObject send(String url, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Closing the stream ends the request body before getInputStream reads the answer.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getAsJsonObject throws unless the answer is a JSON object.
        return new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Titles come from the adapter's items in adapter order, so rows that have not been laid out
     * still count.
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) out.add(((ListArticle) adapter.getItem(i)).getTitle());
        return out;
    }

    /** Presses the dialog's first button (the code puts "Yes" and "OK" on the negative one). */
    static void press(Dialog dialog) {
        ((MaterialDialog) dialog).getActionButton(DialogAction.NEGATIVE).performClick();
        // Idling runs what the click posted to the main looper, so the dialog's follow-up has
        // happened before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

}
