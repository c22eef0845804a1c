/*
 * Robolectric tests for the photo album features: posting an album through the post screen with a
 * simulated camera, the album lists and their paging, the album carousel inside the drawer home
 * activity, an album's photo grid, gallery and zoomable full view, likes, favourites, reports and
 * view history. Test data comes either from the app's own post flow (postAlbum) or straight from
 * PhotoAlbumModule.handle (album), and the assertions read PhotoAlbumModule.albums() back. The
 * current user is whatever id is saved under Constants.USER_ID before a screen is opened. Screens
 * are started either through clicks followed with ConfessFacewallTest.follow or directly by open
 * with an optional "type" extra. Polling with waitFor, sometimes combined with frame, waits for
 * asynchronous answers and layout passes.
 */
package com.altavia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altavia.Utils.Constants;
import com.altavia.photo.ActivityAlbumAllPhotos;
import com.altavia.photo.ActivityAlbumDetails;
import com.altavia.photo.ActivityAlbumImageList;
import com.altavia.photo.ActivityAllAlbum;
import com.altavia.photo.ActivityAllAlbumMainList;
import com.altavia.photo.ActivityAllPhoto;
import com.altavia.photo.ActivityFullViewPhoto;
import com.altavia.photo.ActivityLatestPhotoAlbumList;
import com.altavia.photo.ActivityMostViewdPhotoAlbumList;
import com.altavia.photo.ActivityMyPhotoAlbumList;
import com.altavia.photo.ActivityPhotoAlbumDetail;
import com.altavia.photo.ActivityPhotoView;
import com.altavia.photo.ActivityPostPhotoAlbum;
import com.altavia.photo.AllAlbumCarouselFragment;
import com.altavia.stub.PhotoAlbumModule;
import com.altavia.stub.Users;
import com.altavia.view.TouchImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static com.altavia.ConfessFacewallTest.dialogText;
import static com.altavia.ConfessFacewallTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting albums, the album lists, an album's photos, gallery, full view, like and favourite. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest extends AppTest {
    /**
     * The user id that login saves as the current user.
     */
    static final String USER = "album-user-1";
    /**
     * Set once albums() has posted its two albums, so later calls return at once while the flag is
     * set.
     */
    static boolean albumsMade;

    static void login() {
        // Screens read the current user from this saved value, so it must be set before they are
        // built.
        AppConstantData.saveData(RuntimeEnvironment.getApplication(), Constants.USER_ID, USER);
    }

    /** Launcher, then the drawer's Album item: the carousel, once its first list (All) has come. */
    static NavLeftSidemenuActivity openCarousel() throws Exception {
        // The launcher's built activity is passed on as the drawer home activity.
        return openCarousel(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    static NavLeftSidemenuActivity openCarousel(NavLeftSidemenuActivity home) throws Exception {
        // Position 3 of the drawer's menu is the Album entry, and its holder exists only once the
        // menu is bound.
        waitFor(() -> home.mRvSideMenu.findViewHolderForAdapterPosition(3) != null);
        home.mRvSideMenu.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof AllAlbumCarouselFragment);
        assertTrue(home.mLlAlbumHeader.isShown());
        // The first list has answered either way: a count label with text, or the empty view.
        waitFor(() -> ((TextView) home.findViewById(R.id.tvCount)).getText().length() > 0 || home.findViewById(R.id.rlEmpty).isShown());
        return home;
    }

    /** Launcher, drawer's Album item, the carousel's Add button: the post screen. */
    static ActivityPostPhotoAlbum openPostFromLauncher() throws Exception {
        login();
        NavLeftSidemenuActivity home = openCarousel();
        home.findViewById(R.id.btnAdd).performClick();
        // follow gives a controller for the activity that the Add button started.
        return follow(home, ActivityPostPhotoAlbum.class).get();
    }

    /** An album of the user with that many photos, sent to the stand-in as the post screen sends it; returns its id. */
    static String album(String user, String name, int photos) {
        JsonObject add = new JsonObject();
        add.addProperty("album_name", name);
        add.addProperty("user_id", user);
        // add_album answers with the new album_id, and each photo is then attached with
        // save_album_image. For example, an album named A with 2 photos gets A0.png and A1.png.
        String id = new PhotoAlbumModule().handle("add_album", add).get("album_id").getAsString();
        for (int i = 0; i < photos; i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("album_id", id);
            photo.addProperty("image", name + i + ".png");
            new PhotoAlbumModule().handle("save_album_image", photo);
        }
        return id;
    }

    /** How many reports the stand-in holds for the album's photo. */
    static int reports(String albumId, int photo) {
        for (JsonObject a : PhotoAlbumModule.albums()) {
            // photo indexes the album's imagealbum array, so 0 is its first photo. An index past
            // the end throws.
            if (a.get("id").getAsString().equals(albumId)) return a.getAsJsonArray("imagealbum").get(photo).getAsJsonObject().getAsJsonArray("reports").size();
        }
        throw new AssertionError("no album " + albumId);
    }

    /** A new account in the stand-in, with a full name and a city; returns its user_id. */
    static String account(String name, String city) {
        JsonObject user = new JsonObject();
        user.addProperty("user_name", name);
        user.addProperty("first_name", name);
        user.addProperty("last_name", "Tester");
        user.addProperty("city", city);
        user.addProperty("country", "India");
        // Users.add answers with the stored user, including the user_id it was given.
        return Users.add(user).get("user_id").getAsString();
    }

    static void addPhoto(ActivityPostPhotoAlbum post) throws Exception {
        RecyclerView rv = post.findViewById(R.id.rvPhotos);
        // The last row of the photo strip is the one whose image opens the photo source dialog.
        int last = rv.getAdapter().getItemCount() - 1;
        waitFor(() -> rv.findViewHolderForAdapterPosition(last) != null);
        rv.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.image).performClick();
        waitFor(() -> dialogText().contains("Take photo"));
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        // The take-photo choice starts the camera for a result, and its intent carries the output
        // Uri in EXTRA_OUTPUT.
        Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A small file is written at that path so that the result points at an existing file.
        Files.write(new File(out.getPath()).toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        // Delivering RESULT_OK with the same intent lets the screen pick up the written file as if
        // the camera had saved it.
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
    }

    static JsonObject postAlbum(ActivityPostPhotoAlbum post, String name, int photos) throws Exception {
        for (int i = 0; i < photos; i++) addPhoto(post);
        ((EditText) post.findViewById(R.id.et_album_name)).setText(name);
        post.findViewById(R.id.btnCreate).performClick();
        // The post screen finishes only after the add answer is handled, so PhotoAlbumModule
        // already holds the album.
        waitFor(post::isFinishing);
        // The new album is expected at index 0. The two asserts fail if it is not there or has the
        // wrong photo count.
        JsonObject album = PhotoAlbumModule.albums().get(0);
        assertEquals(name, album.get("name").getAsString());
        assertEquals(photos, album.getAsJsonArray("imagealbum").size());
        return album;
    }

    /** Two albums of two photos each, made once through the app. */
    static void albums() throws Exception {
        // Each call posts two more albums through the launcher and the carousel unless the flag is
        // already set.
        if (albumsMade) return;
        postAlbum(openPostFromLauncher(), "Seaside Album", 2);
        postAlbum(openPostFromLauncher(), "Hillside Album", 2);
        albumsMade = true;
    }

    /** Lets a frame pass, so views changed since the last layout are laid out. */
    static boolean frame() {
        // Running the main looper for 20 ms lets pending layout and posted work happen. Returning
        // true lets it lead a && chain inside a waitFor condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    static <T extends Activity> T open(Class<T> screen, String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The type extra picks which list a screen shows, e.g. "latestalbum", "myalbumlist" or
        // "viewed_albumlist". null leaves it unset.
        if (type != null) i.putExtra("type", type);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    @Test
    public void postedAlbumShowsInMyAlbums() throws Exception {
        postAlbum(openPostFromLauncher(), "Album Of The Post Test", 2);
        // the album screens' right menu: its "My album" entry
        ActivityAllAlbumMainList latest = open(ActivityAllAlbumMainList.class, "latestalbum");
        // The My album entry of the right menu must start another instance of the same list
        // screen.
        latest.getSupportFragmentManager().findFragmentById(R.id.right_menu).getView().findViewById(R.id.layout_my_album).performClick();
        ActivityAllAlbumMainList mine = follow(latest, ActivityAllAlbumMainList.class).get();
        // The second screen's title must show the my-album string.
        assertTrue(screen(mine).contains(mine.getString(R.string.my_album)));
        waitFor(() -> screen(mine).contains("Album Of The Post Test"));
    }

    @Test
    public void theAlbumHeaderTabsAndGridButtonSwitchTheCarousel() throws Exception {
        albums();
        login();
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> home.mRvSideMenu.findViewHolderForAdapterPosition(3) != null);
        home.mRvSideMenu.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> home.findViewById(R.id.viewpager) != null);
        ViewPager carousel = home.findViewById(R.id.viewpager);
        waitFor(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() >= 2);
        // The All, Friends and Mine tabs and the grid button are all visible with the carousel.
        for (View control : new View[] {home.mTvAll, home.mTvFriends, home.mTvMine, home.mBtnGrid}) assertTrue(control.isShown());
        home.mTvFriends.performClick();
        waitFor(() -> home.findViewById(R.id.rlEmpty).isShown()); // the stand-in keeps no friendships
        home.mTvMine.performClick();
        waitFor(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() >= 2);
        home.mBtnGrid.performClick();
        // The grid button swaps the pager for the list view and shows the list_view icon. A second
        // press brings the pager back.
        waitFor(() -> home.findViewById(R.id.lvlist).isShown() && !carousel.isShown());
        assertEquals(R.drawable.list_view, shadowOf(home.mBtnGrid.getDrawable()).getCreatedFromResId());
        home.mBtnGrid.performClick();
        waitFor(carousel::isShown);
    }

    @Test
    public void albumWithoutNameIsRefused() throws Exception {
        login();
        ActivityPostPhotoAlbum post = Robolectric.buildActivity(ActivityPostPhotoAlbum.class).setup().get();
        int before = PhotoAlbumModule.albums().size();
        post.findViewById(R.id.btnCreate).performClick();
        // With no name the screen only shows a dialog, so the album count must not change.
        waitFor(() -> dialogText().contains(post.getString(R.string.enter_album_name)));
        assertEquals(before, PhotoAlbumModule.albums().size());
    }

    @Test
    public void latestAlbumOpensItsPhotosAndTheGallerySwipes() throws Exception {
        albums();
        postAlbum(openPostFromLauncher(), "Newest Album Of The Gallery Test", 2);
        // Index 1 is the album posted just before the newest one, so both must appear on the
        // latest list.
        String before = PhotoAlbumModule.albums().get(1).get("name").getAsString();
        ActivityLatestPhotoAlbumList latest = open(ActivityLatestPhotoAlbumList.class, null);
        waitFor(() -> screen(latest).contains("Newest Album Of The Gallery Test"));
        assertTrue(screen(latest).contains(before));

        ListView list = latest.findViewById(R.id.plvPhotoAlbum);
        // The first row is the newest album, the one just posted with 2 photos.
        list.getChildAt(0).performClick();
        ActivityAlbumAllPhotos photos = follow(latest, ActivityAlbumAllPhotos.class).get();
        GridView grid = photos.findViewById(R.id.album_photo_list);
        // frame runs on each poll so the grid lays out its cells. Both the adapter and the
        // laid-out children must count 2 before a cell is clicked.
        waitFor(() -> frame() && grid.getAdapter() != null && grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);

        // The second photo's cell opens the gallery at page 1 of 2, and a swipe back to page 0 is
        // checked.
        grid.getChildAt(1).performClick();
        ActivityPhotoAlbumDetail gallery = follow(photos, ActivityPhotoAlbumDetail.class).get();
        waitFor(() -> screen(gallery).contains("Newest Album Of The Gallery Test"));
        ViewPager pager = gallery.findViewById(R.id.viewerAlbum);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void latestListShowsTheNextPageOnMore() throws Exception {
        albums();
        // PhotoAlbumModule is topped up to 11 albums of one photo each, one more than a page of
        // 10.
        for (int n = PhotoAlbumModule.albums().size(); n < 11; n++) postAlbum(openPostFromLauncher(), "Paging Album " + n, 1);
        ActivityAllAlbumMainList latest = open(ActivityAllAlbumMainList.class, "latestalbum");
        waitFor(() -> latest.adapter != null && latest.adapter.getCount() == 10);
        // With a full first page the More button is shown, and its click loads the remaining
        // albums.
        assertTrue(latest.mBtnMore.isShown());
        latest.mBtnMore.performClick();
        waitFor(() -> latest.adapter.getCount() > 10);
    }

    @Test
    public void albumListOpensItsImagesAndFullViewZooms() throws Exception {
        albums();
        ActivityAllAlbumMainList latest = open(ActivityAllAlbumMainList.class, "latestalbum");
        GridView grid = latest.findViewById(R.id.gvDetail);
        // The newest album's name and photo count tell which cell to wait for and how many images
        // its grid must show.
        String newest = PhotoAlbumModule.albums().get(0).get("name").getAsString();
        int count = PhotoAlbumModule.albums().get(0).getAsJsonArray("imagealbum").size();
        waitFor(() -> grid.getChildCount() >= 2 && screen(latest).contains(newest));
        grid.getChildAt(0).performClick();
        ActivityAlbumImageList images = follow(latest, ActivityAlbumImageList.class).get();
        GridView imageGrid = images.findViewById(R.id.gvDetail);
        waitFor(() -> imageGrid.getChildCount() == count);

        imageGrid.getChildAt(0).performClick();
        ActivityFullViewPhoto full = follow(images, ActivityFullViewPhoto.class).get();
        TouchImageView photo = full.findViewById(R.id.img_photo);
        // A factor of 2 zooms to 2. A further factor of 10 would give 20 but stops at 4, the
        // highest zoom the view allows.
        photo.zoomBy(2f, 10, 10);
        assertEquals(2f, photo.getCurrentZoom(), 0.01);
        photo.zoomBy(10f, 10, 10);
        assertEquals(4f, photo.getCurrentZoom(), 0.01);
    }

    @Test
    public void likeAndFavouriteAPhotoAndItIsViewed() throws Exception {
        albums();
        login();
        ActivityAllAlbum all = open(ActivityAllAlbum.class, null);
        ListView list = all.findViewById(R.id.pgLvAllAlbum);
        // An empty prefix matches any row, so this is the first laid-out row. Its url name is then
        // used to find the album in PhotoAlbumModule.
        android.view.View row = rowStartingWith(list, R.id.tvUrlName, "");
        String urlName = ((TextView) row.findViewById(R.id.tvUrlName)).getText().toString();
        JsonObject album = null;
        for (JsonObject a : PhotoAlbumModule.albums()) if (a.get("url_name").getAsString().equals(urlName)) album = a;
        int count = album.getAsJsonArray("imagealbum").size();
        row.performClick();
        ActivityAllPhoto photos = follow(all, ActivityAllPhoto.class).get();
        GridView grid = photos.findViewById(R.id.gvAllPhoto);
        // The grid must hold every photo of the album and have laid out at least one cell before
        // the first cell is clicked.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count && grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.lLayoutMain).performClick();
        ActivityPhotoView view = follow(photos, ActivityPhotoView.class).get();
        // The photo view shows its counts once loaded, with zero likes at the start.
        waitFor(() -> screen(view).contains("0"));

        view.findViewById(R.id.iVLike).performClick();
        waitFor(() -> dialogText().contains("You liked this photo"));
        // The like dialog is dismissed, so the favourite check reads the dialog that comes next.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> ((TextView) view.findViewById(R.id.tvCountLike)).getText().toString().equals("1"));

        view.findViewById(R.id.iVFavourite).performClick();
        waitFor(() -> dialogText().contains("Added to your favourites"));
        // After the favourite the icon switches to the favorite_red drawable.
        assertEquals(R.drawable.favorite_red, shadowOf(((ImageView) view.findViewById(R.id.iVFavourite)).getDrawable()).getCreatedFromResId());
        // The album is looked up again by url name after the clicks, before its likes and
        // favourites are read.
        for (JsonObject a : PhotoAlbumModule.albums()) if (a.get("url_name").getAsString().equals(urlName)) album = a;
        JsonObject first = album.getAsJsonArray("imagealbum").get(0).getAsJsonObject();
        // One like and one favourite are recorded on the album's first photo.
        assertEquals(1, first.getAsJsonArray("likes").size());
        assertEquals(1, first.getAsJsonArray("favourites").size());

        // opening the album counted as a view of this user: it is in the viewed list
        String name = album.get("name").getAsString();
        ActivityAllAlbumMainList viewed = open(ActivityAllAlbumMainList.class, "viewed_albumlist");
        waitFor(() -> screen(viewed).contains(name));
    }

    /** The text of every row the adapter makes now, as a scroll would make them. */
    static String rows(android.widget.ListAdapter adapter, android.view.ViewGroup parent) {
        StringBuilder out = new StringBuilder();
        // getView is called with no view to reuse for every position, so rows outside the screen
        // are built too. The text VideoTest.text gives for each row is joined in order.
        for (int i = 0; i < adapter.getCount(); i++) out.append(VideoTest.text(adapter.getView(i, null, parent)));
        return out.toString();
    }

    @Test
    public void albumScreensOpenTwiceKeepTheirOwnRows() throws Exception {
        albums();
        // This user gets one album of 3 photos and one of 1, so the second screens below show
        // fewer rows than the first.
        String me = account("Solo", "Agra");
        album(me, "Solo Triple", 3);
        album(me, "Solo Single", 1);
        AppConstantData.saveData(RuntimeEnvironment.getApplication(), Constants.USER_ID, me);
        ActivityLatestPhotoAlbumList latest = open(ActivityLatestPhotoAlbumList.class, null);
        ListView latestRows = latest.findViewById(R.id.plvPhotoAlbum);
        waitFor(() -> latestRows.getAdapter() != null && latestRows.getAdapter().getCount() > 2);
        ActivityAllAlbumMainList all = open(ActivityAllAlbumMainList.class, "latestalbum");
        waitFor(() -> all.adapter != null && all.adapter.getCount() > 2);
        rowStartingWith(latestRows, R.id.photoalbum_name, "Solo Triple").performClick();
        GridView triple = follow(latest, ActivityAlbumAllPhotos.class).get().findViewById(R.id.album_photo_list);
        waitFor(() -> triple.getAdapter() != null && triple.getAdapter().getCount() == 3);
        // The rows of the first screen of each kind are saved: the latest list, the main latest
        // grid and the 3-photo album's photo grid.
        String[] before = {rows(latestRows.getAdapter(), latestRows), rows(all.adapter, all.findViewById(R.id.gvDetail)), rows(triple.getAdapter(), triple)};

        // a second screen of each kind, with fewer rows: this user's two albums, the single album's photo
        ActivityMyPhotoAlbumList mine = open(ActivityMyPhotoAlbumList.class, null);
        ListView mineRows = mine.findViewById(R.id.plvPhotoAlbum);
        // This user's own list must hold just the user's two albums.
        waitFor(() -> mineRows.getAdapter() != null && mineRows.getAdapter().getCount() == 2);
        ActivityAllAlbumMainList allMine = open(ActivityAllAlbumMainList.class, "myalbumlist");
        waitFor(() -> allMine.adapter != null && allMine.adapter.getCount() == 2);
        rowStartingWith(mineRows, R.id.photoalbum_name, "Solo Single").performClick();
        GridView single = follow(mine, ActivityAlbumAllPhotos.class).get().findViewById(R.id.album_photo_list);
        waitFor(() -> single.getAdapter() != null && single.getAdapter().getCount() == 1);
        // Loading the smaller second screens must leave each first screen's rows exactly as they
        // were.
        assertEquals(before[0], rows(latestRows.getAdapter(), latestRows));
        assertEquals(before[1], rows(all.adapter, all.findViewById(R.id.gvDetail)));
        assertEquals(before[2], rows(triple.getAdapter(), triple));
    }

    @Test
    public void mostViewedListShowsTheMostViewedFirst() throws Exception {
        albums();
        JsonObject top = PhotoAlbumModule.albums().get(0);
        // The highest view count is picked, and the strict > keeps the earliest album on a tie.
        for (JsonObject a : PhotoAlbumModule.albums()) if (a.get("view").getAsInt() > top.get("view").getAsInt()) top = a;
        String name = top.get("name").getAsString();
        ActivityMostViewdPhotoAlbumList most = open(ActivityMostViewdPhotoAlbumList.class, null);
        ListView list = most.findViewById(R.id.plvPhotoAlbum);
        // The first laid-out row must show that album's name.
        waitFor(() -> list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.photoalbum_name)).getText().toString().equals(name));
    }

    @Test
    public void mostViewedListReachesItsLastPage() throws Exception {
        albums();
        // PhotoAlbumModule is topped up to 11 albums so the list has a second page.
        for (int n = PhotoAlbumModule.albums().size(); n < 11; n++) postAlbum(openPostFromLauncher(), "Paging Album " + n, 1);
        ActivityMostViewdPhotoAlbumList most = open(ActivityMostViewdPhotoAlbumList.class, null);
        ListView list = most.findViewById(R.id.plvPhotoAlbum);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // Selecting row 9, the last of the first page of 10, triggers the next page, after which
        // the list holds every album in PhotoAlbumModule.
        list.setSelection(9); // the user scrolls to the end: the last page comes
        waitFor(() -> list.getAdapter().getCount() == PhotoAlbumModule.albums().size());
    }

    @Test
    public void carouselListsAndAnAlbumsPageWithItsReportFlag() throws Exception {
        String me = account("Carol", "Delhi"), pal = account("Pablo", "Pune");
        // The two accounts are made friends so that the Friends tab lists the friend's albums.
        FriendsPeopleTest.befriend(Users.byId(me), Users.byId(pal));
        String harbour = album(pal, "Pablo Harbour", 2), forest = album(pal, "Pablo Forest", 5);
        album(me, "Carol Desert", 1);
        album(me, "Carol Snow", 1);
        JsonObject view = new JsonObject(); // Pablo Harbour opened once by me, as the album screens ask its detail
        view.addProperty("album_id", harbour);
        view.addProperty("user_id", me);
        // The detail request with album and user ids records one view of the friend's two-photo
        // album by this user.
        new PhotoAlbumModule().handle("detail", view);
        AppConstantData.saveData(RuntimeEnvironment.getApplication(), Constants.USER_ID, me);
        NavLeftSidemenuActivity home = openCarousel();
        TextView count = home.findViewById(R.id.tvCount);
        // The count reads like "1 of 4". substring(5) drops "1 of ", leaving the total, which must
        // be at least 4, the albums made here.
        assertTrue(count.getText().toString(), Integer.parseInt(count.getText().toString().substring(5)) >= 4); // All
        home.mTvMine.performClick();
        // Mine shows the user's own two albums.
        waitFor(() -> count.getText().toString().equals("1 of 2") && screen(home).contains("Carol Snow"));
        home.findViewById(R.id.btnHistory).performClick();
        // History shows the one album this user viewed.
        waitFor(() -> count.getText().toString().equals("1 of 1") && screen(home).contains("Pablo Harbour"));
        home.mTvFriends.performClick();
        // Friends shows the friend's two albums.
        waitFor(() -> count.getText().toString().equals("1 of 2") && screen(home).contains("Pablo Forest"));
        home.mBtnGrid.performClick(); // the list
        RecyclerView rows = home.findViewById(R.id.lvlist);
        // The list names the friend's five-photo album before the two-photo one, in that order.
        waitFor(() -> rows.isShown() && VideoTest.titles(rows).matches("(?s).*Pablo Forest\n.*Pablo Harbour\n.*"));
        home.mBtnGrid.performClick(); // the carousel again: its page opens the album
        waitFor(() -> home.findViewById(R.id.viewpager).isShown());
        // Clicking the drag layout of the carousel page opens that album's page.
        VideoTest.row(home.findViewById(R.id.viewpager), "Pablo Forest").findViewById(R.id.drag_layout).performClick();
        ActivityAlbumDetails page = follow(home, ActivityAlbumDetails.class).get();
        // The album page shows the photo count 5, the owner's city and country, and the owner's
        // name.
        waitFor(() -> screen(page).matches("(?s).*5\n.*Pune, India\n.*Pablo Tester\n.*"));
        ViewPager pager = page.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount()); // four photos a page
        View first = page.fragments.get(0).getView();
        // Reporting the first photo shows a toast and stores one report against photo 0.
        first.findViewById(R.id.ivAbuseimg1).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1 && reports(forest, 0) == 1);
        first.findViewById(R.id.ivAbuseimg1).performClick(); // reported already: the page asks nothing (the stand-in would refuse it)
        first.findViewById(R.id.ivAbuseimg2).performClick();
        // The second photo's report adds a second toast and one report on photo 1. Photo 0 still
        // has exactly one.
        waitFor(() -> ShadowToast.shownToastCount() == 2 && reports(forest, 1) == 1);
        assertEquals(1, reports(forest, 0));
        // No dialog appeared during any of the reports.
        assertEquals("", dialogText());
    }

    @Test
    public void carouselLoadsTheNextPageAtItsLastAlbum() throws Exception {
        String me = account("Pager", "Agra");
        // Eleven albums of this user, one more than a first page of 10.
        for (int i = 1; i <= 11; i++) album(me, "Pager Album " + i, 1);
        AppConstantData.saveData(RuntimeEnvironment.getApplication(), Constants.USER_ID, me);
        NavLeftSidemenuActivity home = openCarousel();
        home.mTvMine.performClick();
        TextView count = home.findViewById(R.id.tvCount);
        waitFor(() -> count.getText().toString().equals("1 of 10"));
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(9);
        waitFor(() -> count.getText().toString().equals("1 of 11"));
    }

    @Test
    public void savedAlbumsShowInTheCarouselOnComingBack() throws Exception {
        AppConstantData.saveData(RuntimeEnvironment.getApplication(), Constants.USER_ID, account("Sabine", "Goa"));
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        NavLeftSidemenuActivity home = openCarousel(launcher.get());
        for (String name : new String[] {"Sabine Beach", "Sabine Fort"}) {
            home.findViewById(R.id.btnAdd).performClick();
            ActivityPostPhotoAlbum post = follow(home, ActivityPostPhotoAlbum.class).get();
            // The launcher is paused and stopped as it would be with the post screen on top of it.
            launcher.pause().stop();
            // On the first round an empty name is tried first. The refusal dialog is dismissed
            // before postAlbum fills in the name.
            if (name.equals("Sabine Beach")) {
                post.findViewById(R.id.btnCreate).performClick();
                waitFor(() -> dialogText().contains(post.getString(R.string.enter_album_name)));
                ShadowDialog.getLatestDialog().dismiss();
            }
            postAlbum(post, name, 1);
            // the carousel gets its list while the post screen is still in front, then comes back
            waitFor(() -> ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter() != null);
            // Bringing the launcher back must leave the new album in the carousel fragment's
            // arrAlbumList.
            launcher.restart().resume();
            AllAlbumCarouselFragment carousel = (AllAlbumCarouselFragment) home.getSupportFragmentManager().findFragmentById(R.id.container_body);
            waitFor(() -> carousel.arrAlbumList.stream().anyMatch(a -> a.getName().equals(name)));
        }
    }

    @Test
    public void historyListsTheAlbumsOpenedFromTheCarouselAndTheList() throws Exception {
        String me = account("Hilda", "Agra"), pal = account("Otto", "Pune");
        FriendsPeopleTest.befriend(Users.byId(me), Users.byId(pal));
        String lake = album(pal, "Otto Lake", 1), peak = album(pal, "Otto Peak", 1);
        AppConstantData.saveData(RuntimeEnvironment.getApplication(), Constants.USER_ID, me);
        NavLeftSidemenuActivity home = openCarousel();
        TextView count = home.findViewById(R.id.tvCount);
        home.mTvFriends.performClick();
        waitFor(() -> count.getText().toString().equals("1 of 2") && screen(home).contains("Otto Lake"));
        // One of the friend's albums is opened from a carousel page.
        VideoTest.row(home.findViewById(R.id.viewpager), "Otto Peak").findViewById(R.id.drag_layout).performClick();
        // follow takes the started detail activity so that the next click's activity can be found.
        follow(home, ActivityAlbumDetails.class);
        home.mBtnGrid.performClick(); // the list
        RecyclerView rows = home.findViewById(R.id.lvlist);
        waitFor(() -> rows.isShown() && VideoTest.titles(rows).contains("Otto Lake"));
        // The other album is opened from the list view.
        VideoTest.row(rows, "Otto Lake").performClick();
        follow(home, ActivityAlbumDetails.class);
        // Both openings must be recorded in PhotoAlbumModule before the history tab is asked.
        waitFor(() -> viewedBy(lake, me) && viewedBy(peak, me));
        home.mBtnGrid.performClick(); // the carousel again
        home.findViewById(R.id.btnHistory).performClick();
        // History then lists both albums, opened from the carousel and from the list.
        waitFor(() -> count.getText().toString().equals("1 of 2") && screen(home).contains("Otto Lake") && screen(home).contains("Otto Peak"));
    }

    /** Whether the stand-in holds the user among those who opened the album. */
    static boolean viewedBy(String albumId, String user) {
        for (JsonObject a : PhotoAlbumModule.albums()) {
            // The album's viewers array must hold the user id as a JSON string. An unknown album
            // id gives false.
            if (a.get("id").getAsString().equals(albumId)) return a.getAsJsonArray("viewers").contains(new JsonPrimitive(user));
        }
        return false;
    }

    static android.view.View rowStartingWith(ListView list, int textId, String prefix) throws Exception {
        // Only rows already laid out are searched, so the wait ensures there is at least one. The
        // first row whose text view starts with the prefix wins, and none fails the test.
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(textId)).getText().toString().startsWith(prefix)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + prefix);
    }
}
