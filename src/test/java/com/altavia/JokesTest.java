/*
 * Drives the jokes and SMS sections end to end under Robolectric. Helpers first seed posts
 * straight into JokesModule or SmsModule. The tests then open screens from the dashboard and click
 * through menus, carousels and post forms. Each test checks both what is drawn and what the module
 * now records through find, reported and its list handlers. Every seeded text carries a
 * System.nanoTime tag because the modules are reached through static INSTANCE fields. Rows left by
 * other tests in the same run therefore cannot satisfy a wait or an assertion.
 */
package com.altavia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altavia.jokes.ActivityJokesPost;
import com.altavia.jokes.JokeCarouselActivity;
import com.altavia.jokes.JokeMenuActivity;
import com.altavia.quote.QuoteCarouselActivity;
import com.altavia.quote.QuoteMenuActivity;
import com.altavia.shayari.ShayariCarouselActivity;
import com.altavia.shayari.ShayariMenuActivity;
import com.altavia.sms.ActivitySmsPost;
import com.altavia.sms.SmsCarouselActivity;
import com.altavia.stub.Module;
import com.altavia.stub.JokesModule;
import com.altavia.stub.SmsModule;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.altavia.QuoteTest.click;
import static com.altavia.QuoteTest.dashboard;
import static com.altavia.QuoteTest.dialog;
import static com.altavia.QuoteTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends AppTest, which supplies the unqualified waitFor, screen and onTop calls used throughout.
 */
@RunWith(RobolectricTestRunner.class)
public class JokesTest extends AppTest {

    /** Posts through the stand-in as user; returns the new post's id. */
    private static String post(Module module, String save, String userKey, String my, String user, String cid, String text) {
        // The save handler, my-list handler and user key differ per module (save_joke with
        // login_userid, save_sms with user_id), so callers pass them in. The category and
        // description fields are common to both.
        JsonObject post = new JsonObject();
        post.addProperty(userKey, user);
        post.addProperty("category", cid);
        post.addProperty("description", text);
        module.handle(save, post);
        JsonObject mine = new JsonObject();
        mine.addProperty("user_id", user);
        // Takes the id of entry 0 of the user's own list, so the result is the new post's id only
        // if that list puts the newest post first. An empty data array makes get(0) throw.
        return module.handle(my, mine).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /**
     * The same two-step save-then-read as post, bound to the jokes handlers.
     */
    private static String joke(String user, String cid, String text) {
        return post(JokesModule.INSTANCE, "save_joke", "login_userid", "my_jokes", user, cid, text);
    }

    private static String sms(String user, String cid, String text) {
        return post(SmsModule.INSTANCE, "save_sms", "user_id", "my_sms", user, cid, text);
    }

    /**
     * Returns the description at the head of a category's list. The post tests compare it with the
     * text they just saved, so they too rely on newest-first order.
     */
    private static String newestIn(Module module, String cid) {
        JsonObject request = new JsonObject();
        request.addProperty("id", cid);
        return module.handle("category", request).getAsJsonArray("data").get(0).getAsJsonObject().get("description").getAsString();
    }

    /**
     * Reaches the jokes menu the way a user does, through the dashboard tile, rather than building
     * it directly.
     */
    private static JokeMenuActivity jokeMenu(String user) {
        NavLeftSidemenuActivity home = dashboard(user);
        home.findViewById(R.id.llJokes).performClick();
        return next(home, JokeMenuActivity.class);
    }

    /**
     * A count above three is the sign that the category list has loaded; before that,
     * setSelection(2) could land on an empty or placeholder spinner. The post tests then read
     * category "2" back, so they rely on position 2 saving that id.
     */
    private static void fill(android.app.Activity screen, int textId, String text) throws Exception {
        Spinner spinner = screen.findViewById(R.id.spCategory);
        waitFor(() -> spinner.getCount() > 3);
        spinner.setSelection(2);
        waitFor(() -> true);
        ((EditText) screen.findViewById(textId)).setText(text);
        // Save is clicked even for empty text, so the refusal tests can reuse this helper and
        // watch for the validation message.
        screen.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void jokeCategoriesWithCountsOpenTheCarouselWhereLikeAndReportReachTheServer() throws Exception {
        // The leading space makes the tag read as a separate word after the seeded text.
        String tag = " " + System.nanoTime();
        joke("801", "2", "Teacher joke" + tag);
        String id = joke("801", "2", "Homework joke" + tag);
        JokeMenuActivity menu = jokeMenu("802");
        waitFor(() -> screen(menu).contains("School"));
        // (?s) lets .* span lines, so only the number on the line after "School" is kept; for
        // example "School\n5 Jokes" gives "5". If the pattern does not match, replaceAll returns
        // the whole screen and parseInt throws.
        String count = screen(menu).replaceAll("(?s).*School\\n(\\d+) Jokes.*", "$1");
        // At least two rather than exactly two, because other tests may have added jokes to the
        // same category.
        assertTrue(Integer.parseInt(count) >= 2);

        click(menu.getWindow().getDecorView(), "School");
        JokeCarouselActivity carousel = next(menu, JokeCarouselActivity.class);
        waitFor(() -> screen(carousel).contains("Homework joke" + tag));
        assertTrue(screen(carousel).contains("Teacher joke" + tag));
        // The like must land on the Homework joke whose id is watched next. That holds only if the
        // first carousel page is the most recently posted joke.
        carousel.fragments.get(0).getView().findViewById(R.id.ivLike).performClick();
        // Exactly "1" because the joke is brand new and only user 802 has touched it.
        waitFor(() -> JokesModule.INSTANCE.find(id).get("total_like").getAsString().equals("1"));
        carousel.fragments.get(0).getView().findViewById(R.id.ivAbuse).performClick();
        // The report is checked per user and joke: user 802 against the Homework joke's id.
        waitFor(() -> JokesModule.INSTANCE.reported("802", id));
    }

    @Test
    public void allJokesAndMyJokesWithDeleteOnMyOwn() throws Exception {
        String tag = " " + System.nanoTime();
        // Three jokes, two by 803 and one by 804, so All and My can be told apart by the Other
        // joke.
        String kept = joke("803", "1", "Kept joke" + tag);
        String gone = joke("803", "3", "Gone joke" + tag);
        joke("804", "1", "Other joke" + tag);
        JokeMenuActivity menu = jokeMenu("803");
        // The right menu opens on the menu screen itself; its rows are then found by their visible
        // text.
        menu.findViewById(R.id.btn_right_menu).performClick();
        click(menu.getWindow().getDecorView(), "All jokes");
        JokeCarouselActivity all = next(menu, JokeCarouselActivity.class);
        waitFor(() -> screen(all).contains("Other joke" + tag));
        assertTrue(screen(all).contains("Gone joke" + tag));

        menu.findViewById(R.id.btn_right_menu).performClick();
        click(menu.getWindow().getDecorView(), "My jokes");
        JokeCarouselActivity mine = next(menu, JokeCarouselActivity.class);
        waitFor(() -> screen(mine).contains("Gone joke" + tag));
        // The My list is limited to the logged-in user, so 804's joke must not appear.
        assertFalse(screen(mine).contains("Other joke" + tag));
        // On the user's own joke the abuse icon asks to delete rather than report. The first page
        // must be Gone joke, the newer of 803's two posts, for the id checked below.
        mine.fragments.get(0).getView().findViewById(R.id.ivAbuse).performClick();
        waitFor(() -> dialog().contains("Joke?"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mine.getString(R.string.yes));
        // find returns null once the module has removed the joke.
        waitFor(() -> JokesModule.INSTANCE.find(gone) == null);
        // Only the confirmed joke is removed; the other by the same user survives.
        assertNotNull(JokesModule.INSTANCE.find(kept));
    }

    @Test
    public void postAJokeAndItShowsInItsCategory() throws Exception {
        JokeMenuActivity menu = jokeMenu("805");
        menu.findViewById(R.id.btn_right_menu).performClick();
        click(menu.getWindow().getDecorView(), "Post a joke");
        ActivityJokesPost post = next(menu, ActivityJokesPost.class);
        String text = "Posted joke " + System.nanoTime();
        fill(post, R.id.etJokes, text);
        waitFor(() -> dialog().contains("Posted"));
        // Category "2" because fill picks spinner position 2; the text just posted must head that
        // category's list.
        assertEquals(text, newestIn(JokesModule.INSTANCE, "2"));
    }

    @Test
    public void anEmptyJokeIsRefused() throws Exception {
        // Sets up user 806's dashboard first; the post screen is then built directly instead of
        // through the menu.
        dashboard("806");
        ActivityJokesPost post = Robolectric.buildActivity(ActivityJokesPost.class).setup().get();
        fill(post, R.id.etJokes, "");
        // An empty text ends in a dialog showing the jokes_msg string instead of a save.
        waitFor(() -> dialog().contains(post.getString(R.string.jokes_msg)));
    }

    @Test
    public void smsTileShowsAllThenACategoryThenMine() throws Exception {
        String tag = " " + System.nanoTime();
        sms("807", "2", "Happy birthday" + tag);
        sms("808", "1", "Good morning friend" + tag);
        NavLeftSidemenuActivity home = dashboard("807");
        // Unlike jokes, the SMS tile opens the carousel directly, showing every category.
        home.findViewById(R.id.llSms).performClick();
        SmsCarouselActivity all = next(home, SmsCarouselActivity.class);
        waitFor(() -> screen(all).contains("Good morning friend" + tag));
        assertTrue(screen(all).contains("Happy birthday" + tag));

        all.findViewById(R.id.tvCategory).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the category dialog must be the category "Happy birthday" was posted in. The
        // wait below expects that SMS to stay while the category-1 one disappears.
        shadowOf(categories).clickOnItem(1);
        waitFor(() -> screen(all).contains("Happy birthday" + tag) && !screen(all).contains("Good morning friend" + tag));

        // The carousel's Menu button opens a right menu inside the carousel, where My SMS is
        // picked.
        click(all.getWindow().getDecorView(), "Menu");
        click(all.getWindow().getDecorView(), "My SMS");
        SmsCarouselActivity mine = next(all, SmsCarouselActivity.class);
        waitFor(() -> screen(mine).contains("Happy birthday" + tag));
        // My SMS lists only 807's own posts, so 808's greeting must be absent.
        assertFalse(screen(mine).contains("Good morning friend" + tag));
    }

    @Test
    public void postAnSmsAndAnEmptyOneIsRefused() throws Exception {
        NavLeftSidemenuActivity home = dashboard("809");
        home.findViewById(R.id.llSms).performClick();
        SmsCarouselActivity all = next(home, SmsCarouselActivity.class);
        click(all.getWindow().getDecorView(), "Menu");
        click(all.getWindow().getDecorView(), "Post an SMS");
        ActivitySmsPost post = next(all, ActivitySmsPost.class);
        // The empty attempt comes first, on the same screen that later posts the real text.
        fill(post, R.id.etSms, "");
        waitFor(() -> dialog().contains(post.getString(R.string.sms_msg)));
        // Dismissed so the refusal dialog does not stay up over the second attempt.
        ShadowDialog.getLatestDialog().dismiss();

        String text = "Posted sms " + System.nanoTime();
        ((EditText) post.findViewById(R.id.etSms)).setText(text);
        // No fill this time: the spinner keeps position 2 from the first attempt, which is why
        // category "2" is read back.
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialog().contains("Posted"));
        assertEquals(text, newestIn(SmsModule.INSTANCE, "2"));
    }

    @Test
    public void allThenMyFromEachCarouselsRightMenuLeaveOneCarousel() throws Exception {
        // A user for the dashboard, so the My rows below are offered.
        dashboard("810");
        // Quotes, shayari, jokes: the right menu is on the section's menu screen (a carousel's Menu opens it); the
        // carousel it starts clears that screen and the carousel below it, so Back leaves the section.
        Object[][] sections = {{R.id.llQuote, QuoteMenuActivity.class, QuoteCarouselActivity.class, "All quotes", "My quotes"},
                {R.id.llShayari, ShayariMenuActivity.class, ShayariCarouselActivity.class, "All shayari", "My shayari"},
                {R.id.llJokes, JokeMenuActivity.class, JokeCarouselActivity.class, "All jokes", "My jokes"}};
        // Array columns 0 to 4 are tile id, menu screen class, carousel class, All row text and My
        // row text.
        for (Object[] section : sections) {
            // A fresh home screen per section, so each section starts from its own tile.
            Activity from = Robolectric.buildActivity(ActivityHome.class).setup().get();
            from.findViewById((Integer) section[0]).performClick();
            // Rows 3 and 4 select the All and My texts. On the second pass, from is the carousel
            // opened by the first, so its Menu is clicked to get back to the menu screen.
            for (int row = 3; row < 5; row++) {
                if (row == 4) click(from.getWindow().getDecorView(), "Menu");
                Activity menu = next(from, (Class<? extends Activity>) section[1]);
                menu.findViewById(R.id.btn_right_menu).performClick();
                click(menu.findViewById(R.id.right_menu), (String) section[row]);
                // peekNextStartedActivity leaves the intent queued, so next can still build the
                // carousel from it.
                Intent started = shadowOf(menu).peekNextStartedActivity();
                // Bit test on the start flags; a zero result means the carousel would stack above
                // the menu screen instead of clearing it.
                assertTrue(section[row] + "", (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
                from = next(menu, (Class<? extends Activity>) section[2]);
            }
        }
        // SMS: the carousel holds its right menu and is closed as the new one starts.
        NavLeftSidemenuActivity home = dashboard("810");
        home.findViewById(R.id.llSms).performClick();
        onTop(SmsCarouselActivity.class);
        // This first carousel opens from the tile; the loop then starts each later one from the
        // carousel's own right menu.
        SmsCarouselActivity carousel = next(home, SmsCarouselActivity.class);
        for (String row : new String[] {"All SMS", "My SMS"}) {
            click(carousel.getWindow().getDecorView(), "Menu");
            click(carousel.findViewById(R.id.right_menu), row);
            SmsCarouselActivity started = next(carousel, SmsCarouselActivity.class);
            // The carousel that opened the menu must be finishing once the new one starts, so only
            // one SMS carousel remains.
            assertTrue(row, carousel.isFinishing());
            // The next row is clicked on the carousel just started.
            carousel = started;
        }
    }

    @Test
    public void anSmsCardLikesReportsAndDeletesMyOwn() throws Exception {
        String tag = " " + System.nanoTime();
        // Two users post in category 3; 812 is the one logged in, so one card is another user's
        // and one is their own.
        String theirs = sms("811", "3", "Festival wishes" + tag);
        String mine = sms("812", "3", "My festival sms" + tag);
        NavLeftSidemenuActivity home = dashboard("812");
        home.findViewById(R.id.llSms).performClick();
        SmsCarouselActivity all = next(home, SmsCarouselActivity.class);
        // Polled because a card exists only once the pager has laid it out.
        waitFor(() -> card(all, "Festival wishes" + tag) != null);
        View card = card(all, "Festival wishes" + tag);
        card.findViewById(R.id.ivLike).performClick();
        // The like count is read from the card's own label, then matched against the module.
        waitFor(() -> ((TextView) card.findViewById(R.id.tvLikeCount)).getText().toString().equals("1"));
        assertEquals("1", SmsModule.INSTANCE.find(theirs).get("total_like").getAsString());
        ImageView report = card.findViewById(R.id.ivAbuse);
        report.performClick();
        // A report shows on the card as a swap to the ic_new_abuse_icon drawable.
        waitFor(() -> shadowOf(report.getDrawable()).getCreatedFromResId() == R.drawable.ic_new_abuse_icon);
        assertTrue(SmsModule.INSTANCE.reported("812", theirs));

        // On 812's own card the same icon starts a delete, confirmed by a dialog ending in "SMS?".
        card(all, "My festival sms" + tag).findViewById(R.id.ivAbuse).performClick();
        waitFor(() -> dialog().contains("SMS?"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), all.getString(R.string.yes));
        waitFor(() -> SmsModule.INSTANCE.find(mine) == null);
        // After the delete the pager must drop only the deleted card; the other user's card stays.
        waitFor(() -> card(all, "My festival sms" + tag) == null && card(all, "Festival wishes" + tag) != null);
    }

    /** The carousel's card that shows text, or null. */
    private static View card(Activity carousel, String text) {
        // Searches only the pager's current children, so a page not yet laid out reads as null.
        // Each child must hold a tvDescription view, or the cast fails.
        ViewPager pager = carousel.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((TextView) pager.getChildAt(i).findViewById(R.id.tvDescription)).getText().toString().equals(text)) {
                return pager.getChildAt(i);
            }
        }
        // null lets callers use card inside waitFor conditions instead of throwing.
        return null;
    }
}
