/*
 * Robolectric tests of the quotes feature: category tiles with counts, the carousel, the quote
 * menu, posting, deleting, liking, reporting and sharing. QuotesModule.INSTANCE is called directly
 * both to seed quotes and to check what the server holds after the UI has acted. dashboard fixes
 * the logged-in user and builds the launcher, next follows the intent the last screen started,
 * click finds views by their shown text, and dialog reads the latest dialog's text for polling.
 * Each test uses its own user ids, so the my_quote lookups for one test's user see only that
 * test's quotes.
 */
package com.altavia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altavia.Utils.Constants;
import com.altavia.jokes.ListJokes;
import com.altavia.quote.ActivityPostQuote;
import com.altavia.quote.QuoteCarouselActivity;
import com.altavia.quote.QuoteCarouselDetailActivity;
import com.altavia.quote.QuoteMenuActivity;
import com.altavia.stub.QuotesModule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuoteTest extends AppTest {

    /** The launcher's dashboard with userId logged in ("" for nobody). */
    static NavLeftSidemenuActivity dashboard(String userId) {
        // The user id is saved before the launcher is built, so the screens it opens act as that
        // user; "" means nobody is logged in.
        Context app = RuntimeEnvironment.getApplication();
        AppConstantData.saveData(app, Constants.USER_ID, userId);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, NavLeftSidemenuActivity.class);
        // The task list is set before setup, so any running-task query made while the launcher
        // starts names the dashboard as the top activity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** Starts the activity that from last started, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails with "nothing started" if the last screen started no activity, and checks the
        // class name before building it through create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the shown text's nearest clickable view. */
    static void click(View root, String text) {
        // The match must be a shown TextView whose whole text equals the given text.
        View v = find(root, text);
        assertNotNull("not shown: " + text, v);
        // Walks up from the matched view to the first ancestor with a click listener, so a label
        // inside a clickable row clicks the row itself.
        for (View up = v; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            if (up.hasOnClickListeners()) {
                up.performClick();
                return;
            }
        }
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View view, String text) {
        // Hidden subtrees are skipped, so a hidden view with the same text is never clicked.
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        // Depth-first in child order; the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the latest dialog if it is showing, else "". */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" for a missing or dismissed dialog, so a waitFor on its contents keeps polling
        // until a new dialog shows.
        if (d == null || !d.isShowing()) return "";
        StringBuilder out = new StringBuilder();
        collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Appends each TextView's text followed by a newline, in tree order, so title, message and
        // button labels all become searchable.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Posts through the addpostquote action and then reads the user's quotes back. Each caller's
     * user posts only once, so the first entry of data is that new quote, including its
     * server-given id.
     */
    private static JsonObject quote(String user, String cid, String text) {
        JsonObject post = new JsonObject();
        post.addProperty("user_id", user);
        post.addProperty("cid", cid);
        post.addProperty("description", text);
        post.addProperty("author", "Someone");
        QuotesModule.INSTANCE.handle("addpostquote", post);
        JsonObject mine = new JsonObject();
        mine.addProperty("user_id", user);
        return QuotesModule.INSTANCE.handle("my_quote", mine).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void leavingQuotesCategoriesBeforeTheirAnswerKeepsTheAppRunning() throws Exception {
        leaveTileBeforeItsAnswer(R.id.llQuote);
    }

    @Test
    public void quoteTileShowsCategoriesWithCountsAndACategoryOpensTheCarouselWhereReportShowsTheReportedIcon() throws Exception {
        String text = "Success quote " + System.nanoTime();
        quote("600", "3", text);
        NavLeftSidemenuActivity home = dashboard("601");
        home.findViewById(R.id.llQuote).performClick();
        waitFor(() -> screen(home).contains("Success"));
        String shown = screen(home);
        assertTrue(shown, shown.contains("Life") && shown.contains("Love"));
        // With (?s) the dots also match newlines, so the whole screen reduces to the number after
        // the "Success" line; for example "...Success\n4 Quotes..." gives 4.
        int count = Integer.parseInt(shown.replaceAll("(?s).*Success\\n(\\d+) Quote.*", "$1"));
        assertTrue(count >= 1);

        click(home.getWindow().getDecorView(), "Success");
        QuoteCarouselActivity carousel = next(home, QuoteCarouselActivity.class);
        // Opening a tile should start the carousel with the category type and id "3", the same cid
        // the quote was posted under.
        assertEquals("category", carousel.getIntent().getStringExtra("quote_type"));
        assertEquals("3", carousel.getIntent().getStringExtra("category_id"));
        assertTrue(screen(carousel).contains("Success"));
        waitFor(() -> screen(carousel).contains(text));
        // Reads the report icon from the first carousel fragment's view, since that page shows the
        // seeded quote.
        ImageView report = carousel.fragments.get(0).getView().findViewById(R.id.ivAbuse);
        report.performClick();
        // The icon is expected to switch to the reported drawable once the add_abuse answer
        // arrives.
        waitFor(() -> shadowOf(report.getDrawable()).getCreatedFromResId() == R.drawable.ic_new_abuse_icon);
        sentOverTls("quotes add_abuse");
    }

    @Test
    public void theCarouselShowsACategorysAllAndMyQuotesAndDeletesMine() throws Exception {
        String tag = "Carousel " + System.nanoTime();
        quote("608", "1", tag + " mine");
        quote("609", "1", tag + " theirs");
        NavLeftSidemenuActivity home = dashboard("608");
        home.findViewById(R.id.llQuote).performClick();
        waitFor(() -> screen(home).contains("Life"));
        click(home.getWindow().getDecorView(), "Life");
        QuoteCarouselActivity life = next(home, QuoteCarouselActivity.class);
        // The expected text shows the other user's quote first with like count 0, then the "User
        // 608" line before this user's quote.
        waitFor(() -> screen(life).contains(tag + " theirs\n0\nUser 608\n" + tag + " mine\n"));
        click(life.getWindow().getDecorView(), "Menu");
        QuoteMenuActivity menu = next(life, QuoteMenuActivity.class);
        menu.findViewById(R.id.btn_right_menu).performClick();
        click(menu.getWindow().getDecorView(), "All quotes");
        QuoteCarouselActivity all = next(menu, QuoteCarouselActivity.class);
        waitFor(() -> screen(all).contains(tag + " theirs\n0\nUser 608\n" + tag + " mine\n"));
        // The same menu activity is still alive, so its right menu is reused to open My quotes.
        menu.findViewById(R.id.btn_right_menu).performClick();
        click(menu.getWindow().getDecorView(), "My quotes");
        QuoteCarouselActivity mine = next(menu, QuoteCarouselActivity.class);
        waitFor(() -> screen(mine).contains(tag + " mine"));
        assertFalse(screen(mine).contains(tag + " theirs"));
        // In My quotes this icon deletes; the press confirms the delete.
        mine.findViewById(R.id.ivAbuse).performClick();
        ArticleTest.press(ShadowDialog.getLatestDialog());
        waitFor(() -> !screen(mine).contains(tag + " mine"));
        sentOverTls("quotes delete_quote");
        JsonObject held = new JsonObject();
        held.addProperty("user_id", "608");
        // A "no" success from my_quote shows that user 608 has no quotes left on the server.
        assertEquals("no", QuotesModule.INSTANCE.handle("my_quote", held).get("success").getAsString());
    }

    @Test
    public void twoQuotesPostedFromTheQuoteMenuAreHeldAndTheMenuListsEachCategoryOnceWithItsCount() throws Exception {
        NavLeftSidemenuActivity home = dashboard("602");
        home.findViewById(R.id.llQuote).performClick();
        waitFor(() -> screen(home).contains("Love"));
        click(home.getWindow().getDecorView(), "Love");
        QuoteCarouselActivity carousel = next(home, QuoteCarouselActivity.class);
        click(carousel.getWindow().getDecorView(), "Menu");
        // The controller is kept so the menu can be paused and resumed once the posts are done.
        ActivityController<QuoteMenuActivity> menu = ConfessFacewallTest.follow(carousel, QuoteMenuActivity.class);
        waitFor(() -> screen(menu.get()).contains("Love"));
        // Reads the count under the Love line, for example "\nLove\n7 Quotes" gives 7, to compare
        // after two posts.
        int before = Integer.parseInt(screen(menu.get()).replaceAll("(?s).*\nLove\n(\\d+) Quote.*", "$1"));
        menu.get().findViewById(R.id.btn_right_menu).performClick();
        click(menu.get().getWindow().getDecorView(), "Post a quote");
        ActivityPostQuote post = next(menu.get(), ActivityPostQuote.class);
        Spinner category = post.findViewById(R.id.spCategory);
        waitFor(() -> category.getCount() > 2);
        String text = "";
        for (int i = 0; i < 2; i++) {
            // Index 2 is the Love category (id "2", checked below). It is selected again before
            // each post, and text keeps the last quote posted.
            category.setSelection(2);
            text = "Love is patient " + System.nanoTime();
            ((EditText) post.findViewById(R.id.edt_quote)).setText(text);
            ((EditText) post.findViewById(R.id.edt_author)).setText("Paul");
            post.findViewById(R.id.btn_save).performClick();
            waitFor(() -> dialog().contains("Posted"));
            ShadowDialog.getLatestDialog().dismiss();
        }
        menu.pause().resume(); // back on the menu, which reloads after a post
        waitFor(() -> screen(menu.get()).contains("\nLove\n" + (before + 2) + " Quote"));
        String shown = screen(menu.get());
        for (String name : new String[] {"Life", "Love", "Success"}) {
            // Splitting on a name surrounded by newlines gives two pieces only when the name
            // appears exactly once, so a reload that added categories twice would fail.
            assertEquals(shown, 2, shown.split("\n" + name + "\n").length);
        }

        JsonObject inLove = new JsonObject();
        inLove.addProperty("id", "2");
        // The first quote in category "2" should be the last one posted, with the poster's id and
        // the typed author.
        JsonObject first = QuotesModule.INSTANCE.handle("category", inLove).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(text, first.get("description").getAsString());
        assertEquals("602", first.get("postedby").getAsString());
        assertEquals("Paul", first.get("author").getAsString());
    }

    @Test
    public void anEmptyQuoteIsRefused() throws Exception {
        dashboard("603");
        ActivityPostQuote post = Robolectric.buildActivity(ActivityPostQuote.class).setup().get();
        Spinner category = post.findViewById(R.id.spCategory);
        // No quote text is entered, so saving must show the quote_msg message and store nothing
        // for user 603.
        waitFor(() -> category.getCount() > 1);
        category.setSelection(1);
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialog().contains(post.getString(R.string.quote_msg)));
        JsonObject mine = new JsonObject();
        mine.addProperty("user_id", "603");
        assertEquals("no", QuotesModule.INSTANCE.handle("my_quote", mine).get("success").getAsString());
    }

    @Test
    public void aQuoteDetailShowsTheQuoteAndItsLikeAndReportReachTheServer() throws Exception {
        String text = "Detail quote " + System.nanoTime();
        JsonObject held = quote("604", "1", text);
        dashboard("605");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteCarouselDetailActivity.class);
        // The detail screen takes the quote as the "arr" extra, built by converting the seeded
        // JSON into a ListJokes with Gson.
        intent.putExtra("arr", new Gson().fromJson(held, ListJokes.class));
        QuoteCarouselDetailActivity detail = Robolectric.buildActivity(QuoteCarouselDetailActivity.class, intent).setup().get();
        assertTrue(screen(detail).contains(text));

        detail.findViewById(R.id.ivLike).performClick();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tvLikeCount)).getText().toString().equals("1"));
        // Checks the like on the server's copy of the quote as well as the shown count.
        assertEquals("1", QuotesModule.INSTANCE.find(held.get("id").getAsString()).get("total_like").getAsString());
        detail.findViewById(R.id.ivAbuse).performClick();
        waitFor(() -> QuotesModule.INSTANCE.reported("605", held.get("id").getAsString()));
        detail.findViewById(R.id.ivShare).performClick();
        // Sharing should start an intent whose EXTRA_TEXT is the quote text.
        assertEquals(text, shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aServerRefusalIsShown() throws Exception {
        JsonObject held = quote("606", "1", "Gone quote " + System.nanoTime());
        JsonObject delete = new JsonObject();
        delete.addProperty("user_id", "606");
        delete.addProperty("quote_id", held.get("id").getAsString());
        // The quote is deleted on the server first, so the detail screen opens from a copy the
        // server no longer holds.
        QuotesModule.INSTANCE.handle("delete_quote", delete);
        dashboard("607");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteCarouselDetailActivity.class);
        intent.putExtra("arr", new Gson().fromJson(held, ListJokes.class));
        QuoteCarouselDetailActivity detail = Robolectric.buildActivity(QuoteCarouselDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.ivLike).performClick();
        // Liking the deleted quote should make the server refuse, and the app should show that
        // refusal as "Not found".
        waitFor(() -> dialog().contains("Not found"));
    }
}
