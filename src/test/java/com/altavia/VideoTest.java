/*
 * Robolectric tests of the video section, covering the activity lists and the drawer's
 * AllVideoListFragment. They seed data over HTTP and read it back from video.php. account and
 * login create users through Users, posted uploads a public video in the multipart form the app
 * sends, and ask returns a feed's raw JSON text. openVideos, videoList and category open the three
 * ways into the lists, and next builds the activity a click started. text, row, dialog and titles
 * turn views into text for matching. Registered modules are created once in StubServer's static
 * block, so videos from earlier tests remain; titles therefore carry each test's own account name.
 */
package com.altavia;

import android.app.*;
import android.content.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.altavia.Utils.Constants;
import com.altavia.stub.Users;
import com.altavia.video.*;
import com.google.gson.*;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Video: feeds, search, categories, detail and play, comments, favourite, report, upload, delete. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends AppTest {
    static String account(String name) {
        // The JSON is single-quoted, which Gson's JsonParser.parse accepts because it parses
        // leniently. Users.add returns the stored record, and its user_id is the new account's id.
        JsonObject u = new JsonParser().parse("{'user_name':'" + name + "','image':'avatar.png'}").getAsJsonObject();
        return Users.add(u).get("user_id").getAsString();
    }

    /** A new account, stored in the app as a login would; returns its user_id. */
    public static String login(String name) {
        String id = account(name);
        Context c = RuntimeEnvironment.getApplication();
        // Only AppConstantData is written here; no login request goes to the server.
        AppConstantData.saveData(c, Constants.USER_ID, id);
        AppConstantData.saveData(c, Constants.USER_IMAGE, "avatar.png"); // as the login stores the account's photo
        return id;
    }

    /** A public video already on the server, posted the way ActivityUploadVideo posts one. */
    static void posted(String user, String title, String cid) throws Exception {
        // In StubServer, parseMultipart turns text parts into request properties and stores each
        // non-empty file part under a new name. A request to image_upload.php is offered to every
        // registered module in order until one answers.
        MultipartEntity e = new MultipartEntity();
        e.addPart("function", new StringBody("save_video"));
        e.addPart("cid", new StringBody(cid));
        e.addPart("title", new StringBody(title));
        e.addPart("post_scope", new StringBody("Public"));
        e.addPart("postedby", new StringBody(user));
        // The file content is "bytes of " plus the title, so the play tests can fetch the stored
        // URL and compare what comes back against the title.
        e.addPart("video", new ByteArrayBody(("bytes of " + title).getBytes(), "clip.mp4"));
        // The answer is only checked for a "yes" string value, and a null context is passed.
        assertTrue(ServerRestApi.uploadImageVideo(null, "http://www.videohub.example/app/image_upload.php", e).contains("\"yes\""));
    }

    /** Launcher, then the drawer's Videos item (third when logged in). */
    static NavLeftSidemenuActivity openVideos() throws Exception {
        // The launcher's result is held as a NavLeftSidemenuActivity, so LauncherActivity must
        // extend it for this line to compile.
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ((RecyclerView) home.findViewById(R.id.rvSideMenu)).findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> true);
        // This fails unless the third drawer row put AllVideoListFragment into container_body.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof AllVideoListFragment);
        return home;
    }

    /** ActivityVideoList as the right menu (RightSideFragmentVideo) opens it; nothing else opens that menu's screens. */
    static ActivityVideoList videoList(String type) {
        // type picks the feed; these tests use "allvideo" and "my_video".
        return Robolectric.buildActivity(ActivityVideoList.class, new Intent().putExtra("type", type)).setup().get();
    }

    /** The activity the app started last from {@code from}, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Reads the last intent the activity started without running it, then checks its target
        // class. The target is built with that same intent so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Posts a request to video.php as the app does and returns the answer (to read what the stand-in holds). */
    static String ask(String function, String user) throws Exception {
        // The body is single-quoted JSON like in account, and page 1 is always sent, so ask sees
        // only a feed's first page.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL("http://www.videohub.example/app/video.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{'function':'" + function + "','user_id':'" + user + "','page':1}").getBytes());
        return new String(c.getInputStream().readAllBytes());
    }

    /** The shown row of a list whose text contains {@code text}. */
    static View row(ViewGroup list, String text) {
        // getChildCount covers only the rows currently laid out, so a row that is scrolled off
        // counts as missing.
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives empty text when there is no dialog or the latest one was dismissed, so waits on
        // dialog() ignore a closed dialog.
        return d != null && d.isShowing() ? text(d.getWindow().getDecorView()) : "";
    }

    static String text(View v) {
        // Collects text depth-first, adding a newline after each TextView. For example, a row
        // holding "Music" and "(3)" gives "Music\n(3)\n", the form that
        // categoriesWithCountsOpenTheirVideos matches.
        String out = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out += text(((ViewGroup) v).getChildAt(i));
        return out;
    }

    @Test
    public void feedsSwitchByTabsAndPage() throws Exception {
        String me = login("feeder");
        // friendly becomes me's friend and posts in another category, so its video must show only
        // under the Friends tab.
        String friendly = account("friendly");
        FriendsPeopleTest.befriend(Users.byId(me), Users.byId(friendly));
        posted(friendly, "Friendly beach", "4");
        // Six own clips make two pages: the checks below expect five rows first and one more after
        // scrolling.
        for (int i = 1; i <= 6; i++) posted(me, "Feeder clip " + i, "1");
        openVideos();
        ActivityVideoList list = videoList("allvideo");
        waitFor(() -> screen(list).contains("Feeder clip 6"));
        list.findViewById(R.id.tvMyVideo).performClick();
        ListView rows = list.findViewById(R.id.plvVideoList);
        waitFor(() -> rows.getCount() == 5);
        // Selecting the last row, index 4, moves the list to its end, and the count is expected to
        // grow from 5 to 6.
        rows.setSelection(4); // scrolled to the end: the second page comes
        waitFor(() -> rows.getCount() == 6);
        assertFalse(screen(list).contains("Friendly beach"));
        list.findViewById(R.id.tvFriendsVideo).performClick();
        waitFor(() -> screen(list).contains("Friendly beach"));
        assertFalse(screen(list).contains("Feeder clip"));
    }

    @Test
    public void searchByKeywordAndEmptySearchOnlyClosesTheBox() throws Exception {
        String me = login("seeker");
        posted(me, "Seeker sunrise timelapse", "4");
        posted(me, "Seeker kitchen", "2");
        openVideos();
        ActivityVideoList list = videoList("allvideo");
        waitFor(() -> screen(list).contains("Seeker kitchen"));
        list.findViewById(R.id.search).performClick();
        EditText box = list.findViewById(R.id.etSearchVideo);
        // The upper-case keyword must still find "sunrise", so the search is expected to ignore
        // case.
        box.setText("SUNRISE");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> screen(list).contains("Seeker sunrise timelapse") && !screen(list).contains("Seeker kitchen"));
        list.findViewById(R.id.search).performClick();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // empty: the box closes, the list stays
        waitFor(() -> true);
        assertFalse(list.findViewById(R.id.layout_video_search).isShown());
        assertTrue(screen(list).contains("Seeker sunrise timelapse"));
    }

    @Test
    public void categoriesWithCountsOpenTheirVideos() throws Exception {
        String me = login("traveller");
        posted(me, "Traveller song", "1");
        posted(me, "Traveller Alps", "4");
        // Takes data[0] of all_categories as Music's current count instead of assuming one,
        // because earlier tests also post category 1 videos. The screen must show it as
        // "Music\n(n)\n".
        String music = new org.json.JSONObject(ask("all_categories", me)).getJSONArray("data").getJSONObject(0).getString("count_video");
        openVideos();
        ActivityVideosCategory categories = Robolectric.buildActivity(ActivityVideosCategory.class).setup().get();
        waitFor(() -> screen(categories).contains("Music\n(" + music + ")\n"));
        row(categories.findViewById(R.id.lvCategory), "Music").performClick();
        ActivityAllVideoList list = next(categories, ActivityAllVideoList.class);
        waitFor(() -> screen(list).contains("Traveller song"));
        // Alps was posted in category 4, so the Music list must leave it out.
        assertFalse(screen(list).contains("Traveller Alps"));
    }

    @Test
    public void detailAndPlayGetTheStandInsFileUrl() throws Exception {
        String me = login("player");
        posted(me, "Player waterfall", "4");
        openVideos();
        ActivityVideoList list = videoList("my_video");
        waitFor(() -> screen(list).contains("Player waterfall"));
        row(list.findViewById(R.id.plvVideoList), "Player waterfall").performClick();
        ActivityVideoPlay play = next(list, ActivityVideoPlay.class);
        String url = shadowOf((VideoView) play.findViewById(R.id.videoView)).getVideoURIString();
        // The path begins with the stub_ name that storeFile gave the upload. Fetching it goes
        // through StubServer's GET branch and returns the uploaded bytes.
        assertTrue(url, url.startsWith("http://www.videohub.example/app/stub_"));
        assertEquals("bytes of Player waterfall", new String(new URL(url).openStream().readAllBytes()));
        // Nothing opens ActivityVideoDetail; it shows the video the list row stored in AppConstantData.
        ActivityVideoDetail detail = Robolectric.buildActivity(ActivityVideoDetail.class).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tvTitleDetail)).getText().toString().equals("Player waterfall"));
        detail.findViewById(R.id.ivMainVideo).performClick();
        // The main video's click must pass on the same file URL, under "video_url".
        assertEquals(url, shadowOf(detail).getNextStartedActivity().getStringExtra("video_url"));
    }

    /** The category list's carousel (ActivityAllVideoList), as a user reaches it from the categories. */
    static ActivityAllVideoList category(String name) throws Exception {
        openVideos();
        ActivityVideosCategory categories = Robolectric.buildActivity(ActivityVideosCategory.class).setup().get();
        waitFor(() -> screen(categories).contains(name));
        row(categories.findViewById(R.id.lvCategory), name).performClick();
        return next(categories, ActivityAllVideoList.class);
    }

    /** The drawer's list (AllVideoListFragment) with every row laid out as on a tall screen: its text. */
    static String titles(RecyclerView list) {
        // measure(0, 0) uses an unspecified size, and the 600 by 5000 pixel layout gives the
        // RecyclerView room to bind rows that a normal screen height would leave unbound.
        list.measure(0, 0);
        list.layout(0, 0, 600, 5000);
        return text(list);
    }

    @Test
    public void drawerListFeedsSearchAndPlay() throws Exception {
        String me = login("drifter");
        String pal = account("drifters-pal");
        FriendsPeopleTest.befriend(Users.byId(me), Users.byId(pal));
        posted(pal, "Drifter pal canyon", "4");
        posted(me, "Drifter river", "4");
        posted(me, "Drifter lake", "4");
        NavLeftSidemenuActivity home = openVideos();
        RecyclerView list = home.findViewById(R.id.rvList);
        // The pattern fixes the order, newest first: lake, then river, then the pal's canyon,
        // which was posted before both.
        waitFor(() -> titles(list).matches("(?s).*Drifter lake.*Drifter river.*Drifter pal canyon.*"));
        home.mRlMine.performClick();
        // Mine must hide the pal's video, and Friends must then show it while hiding the user's
        // own.
        waitFor(() -> titles(list).contains("Drifter lake") && !titles(list).contains("Drifter pal canyon"));
        home.mRlFriends.performClick();
        waitFor(() -> titles(list).contains("Drifter pal canyon") && !titles(list).contains("Drifter lake"));
        home.mIvSearch.performClick();
        // "RIVER" must match "Drifter river" regardless of case and drop the other videos.
        home.mEtVideoSearch.setText("RIVER");
        home.mEtVideoSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> titles(list).contains("Drifter river") && !titles(list).contains("Drifter pal canyon"));
        // FriendsPeopleTest.row finds the row in the RecyclerView. The thumbnail inside the row is
        // what starts playback.
        FriendsPeopleTest.row(list, "Drifter river").findViewById(R.id.ivVideoThumb).performClick();
        ActivityVideoPlay play = next(home, ActivityVideoPlay.class);
        String url = shadowOf((VideoView) play.findViewById(R.id.videoView)).getVideoURIString();
        assertEquals("bytes of Drifter river", new String(new URL(url).openStream().readAllBytes()));
    }

    @Test
    public void drawerListCommentsFavouriteAndReport() throws Exception {
        String me = login("critic");
        // Both videos belong to other accounts, so critic comments on, favourites and reports
        // videos it does not own.
        posted(account("comic"), "Comic stand-up", "2");
        posted(account("juggler"), "Juggler act", "2");
        NavLeftSidemenuActivity home = openVideos();
        RecyclerView list = home.findViewById(R.id.rvList);
        waitFor(() -> titles(list).contains("Juggler act") && titles(list).contains("Comic stand-up"));
        FriendsPeopleTest.row(list, "Comic stand-up").findViewById(R.id.rlComment).performClick();
        AddCommentActivity comments = next(home, AddCommentActivity.class);
        // A non-null adapter on the comment list shows the screen has loaded before posting
        // starts.
        waitFor(() -> ((RecyclerView) comments.findViewById(R.id.rvCommentList)).getAdapter() != null);
        comments.findViewById(R.id.btnPost).performClick(); // empty: the stand-in refuses it
        waitFor(() -> dialogText().contains("Please add a comment"));
        ShadowDialog.getLatestDialog().dismiss();
        for (String comment : new String[] {"Loved the ending", "Watched it twice"}) {
            ((EditText) comments.findViewById(R.id.etComment)).setText(comment);
            comments.findViewById(R.id.btnPost).performClick();
            // A posted comment must show the author's name, critic, on the line just above its
            // text.
            waitFor(() -> screen(comments).contains("critic\n" + comment));
        }
        // Both requests must have gone over TLS; the keys follow StubServer.SCHEMES's "module
        // function" form.
        sentOverTls("video video_detail");
        sentOverTls("video add_comment");
        // Back in the drawer list, the row's comment count must reach 2, one for each posted
        // comment.
        waitFor(() -> ((TextView) FriendsPeopleTest.row(list, "Comic stand-up").findViewById(R.id.tvCommentsCounts)).getText().toString().equals("2"));
        FriendsPeopleTest.row(list, "Comic stand-up").findViewById(R.id.rlFav).performClick();
        waitFor(() -> ((TextView) FriendsPeopleTest.row(list, "Comic stand-up").findViewById(R.id.tvFavCount)).getText().toString().equals("1"));
        FriendsPeopleTest.row(list, "Comic stand-up").findViewById(R.id.rlFav).performClick(); // the list reloaded it as a favourite
        assertTrue(dialogText().contains(home.getString(R.string.already_favourite)));
        FriendsPeopleTest.row(list, "Juggler act").findViewById(R.id.ivVideoAbuse).performClick();
        // The report is read from critic's allvideo answer, where the Juggler act entry must carry
        // is_abuse "1".
        waitFor(() -> ask("allvideo", me).matches(".*\"title\":\"Juggler act\".*\"is_abuse\":\"1\".*"));
    }

    @Test
    public void aCategoryListsSearchLoadsMoreResultsOnScroll() throws Exception {
        String me = login("pager");
        // Six kites and one match are posted in category 3 (Sports). A "kite" search is then
        // expected to give five results first and the sixth after scrolling, never the match.
        for (int i = 1; i <= 6; i++) posted(me, "Pager kite " + i, "3");
        posted(me, "Pager match", "3");
        ActivityAllVideoList list = category("Sports");
        waitFor(() -> screen(list).contains("Pager match"));
        list.findViewById(R.id.ivSearch).performClick();
        EditText box = list.findViewById(R.id.etSearch);
        box.setText("kite");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = list.findViewById(R.id.lvList);
        waitFor(() -> rows.getAdapter().getItemCount() == 5 && !titles(rows).contains("Pager match"));
        scrollToTheEnd(rows); // the end of the results: their second page comes
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        assertFalse(titles(rows).contains("Pager match"));
    }

    @Test
    public void favouriteAndReportReachTheStandIn() throws Exception {
        String me = login("fan");
        posted(account("star"), "Star goal", "3");
        ActivityAllVideoList list = category("Sports");
        waitFor(() -> screen(list).contains("Star goal"));
        View star = row(list.findViewById(R.id.lvList), "Star goal");
        star.findViewById(R.id.rlFav).performClick();
        // The favourite is confirmed through the server's my_favourite_video answer rather than
        // the row.
        waitFor(() -> ask("my_favourite_video", me).contains("Star goal"));
        star.findViewById(R.id.rlFav).performClick(); // the row still says "not yet": the stand-in refuses
        waitFor(() -> dialog().contains("already in your favourites"));
        star.findViewById(R.id.ivVideoAbuse).performClick();
        waitFor(() -> ask("allvideo", me).matches(".*\"title\":\"Star goal\".*\"is_abuse\":\"1\".*"));
        // The favourites list is reached as a user reaches it: from the right_menu fragment of an
        // allvideo list, where layout_favorited_video starts another ActivityVideoList.
        ActivityVideoList all = videoList("allvideo"); // its right menu lists my favourites
        all.getSupportFragmentManager().findFragmentById(R.id.right_menu).getView().findViewById(R.id.layout_favorited_video).performClick();
        ActivityVideoList favourites = next(all, ActivityVideoList.class);
        waitFor(() -> screen(favourites).contains("Star goal"));
    }

    @Test
    public void theVideosHeaderSwitchesFeedsAndSearches() throws Exception {
        String tag = " " + System.nanoTime();
        String me = login("header");
        posted(me, "Header mine" + tag, "1");
        posted(account("stranger"), "Header theirs" + tag, "1");
        NavLeftSidemenuActivity home = openVideos();
        // Each header control must be shown and laid out with a non-zero width.
        for (View control : new View[] {home.mIvPost, home.mRlAll, home.mRlFriends, home.mRlMine, home.mIvSearch}) assertTrue(control.isShown() && control.getWidth() > 0);
        RecyclerView list = home.findViewById(R.id.rvList);
        // Any row shows the default All feed has loaded before the tabs are used.
        waitFor(() -> list.getAdapter().getItemCount() > 0); // the All feed first
        home.mRlMine.performClick();
        waitFor(() -> screen(home).contains("Header mine" + tag) && !screen(home).contains("Header theirs" + tag));
        home.mIvSearch.performClick();
        assertTrue(home.mEtVideoSearch.isShown());
        home.mEtVideoSearch.setText("theirs" + tag);
        home.mEtVideoSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> screen(home).contains("Header theirs" + tag) && !screen(home).contains("Header mine" + tag));
        // Cancel must close the search box and bring the feed tabs back.
        home.mBtnCancel.performClick();
        assertTrue(home.mRlMine.isShown());
        assertFalse(home.mEtVideoSearch.isShown());
    }

    @Test
    public void uploadFromTheVideosHeaderThenDeleteMine() throws Exception {
        String me = login("uploader");
        NavLeftSidemenuActivity home = openVideos();
        home.mIvPost.performClick();
        ActivityUploadVideo upload = next(home, ActivityUploadVideo.class);
        Spinner category = upload.findViewById(R.id.spCategory);
        // The test waits for all five category entries before checking the empty-title refusal.
        waitFor(() -> category.getCount() == 5);
        upload.findViewById(R.id.btnUpload).performClick(); // no title
        waitFor(() -> dialog().contains(upload.getString(R.string.title_msg)));
        ((EditText) upload.findViewById(R.id.etTitle)).setText("Uploader harbour");
        category.setSelection(4);
        ((Spinner) upload.findViewById(R.id.spScope)).setSelection(2);
        upload.findViewById(R.id.etVideo).performClick();
        // take_photo starts the capture activity. The test writes myvideo.mp4 into external
        // storage itself and then answers that intent with RESULT_OK, so the upload has a file to
        // send.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Files.write(new File(android.os.Environment.getExternalStorageDirectory(), "myvideo.mp4").toPath(), "harbour".getBytes());
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        upload.findViewById(R.id.btnUpload).performClick();
        waitFor(() -> dialog().contains("Video uploaded successfully"));
        // A brand-new account is asked, so the video could only appear there if the scope had no
        // effect.
        assertFalse(ask("allvideo", account("other")).contains("Uploader harbour")); // private scope
        ActivityVideoList mine = videoList("my_video");
        waitFor(() -> screen(mine).contains("Uploader harbour\n"));
        // Deleting must remove the row on screen and also the entry in the server's my_video
        // answer.
        row(mine.findViewById(R.id.plvVideoList), "Uploader harbour").findViewById(R.id.ivDeleteVideo).performClick();
        waitFor(() -> !screen(mine).contains("Uploader harbour"));
        assertFalse(ask("my_video", me).contains("Uploader harbour"));
    }
}
