/*
 * Robolectric tests reach confessions and the facewall the way a user does, from the launcher and
 * the drawer. follow takes the last intent an activity started, checks its target and sets that
 * activity up. Confessions are posted through the real post screen and then read back in the list,
 * which pages ten at a time, and in the detail screen. Facewall faces are added through the add
 * screen, with a photo that addFace writes where the camera intent asks. The stored faces are then
 * edited through FacewallModule to give them likes and favourites. A face's photo is a square
 * whose side is unique to it, so showFace can tell faces apart by the width of the bitmap shown.
 */
package com.altavia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altavia.Utils.Constants;
import com.altavia.confess.ActivityConfess;
import com.altavia.confess.ActivityConfessDetail;
import com.altavia.confess.ActivityPostConfess;
import com.altavia.facewall.AddFacewallActivity;
import com.altavia.facewall.FacewallListDetailFragment;
import com.altavia.facewall.FacewallListFragment;
import com.altavia.stub.FacewallModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confessions (list, detail, posting) and the facewall (tabs, detail, adding a face). */
@RunWith(RobolectricTestRunner.class)
public class ConfessFacewallTest extends AppTest {

    /** Follows the intent the activity started last, as the system would. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        // Takes the intent from the shadow's queue, so each started activity can be followed only
        // once. If nothing was started, next is null and getComponent throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        return Robolectric.buildActivity(expected, next).setup();
    }

    static String screenOf(View v) {
        StringBuilder out = new StringBuilder();
        if (v.isShown() && v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(screenOf(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    static ActivityController<ActivityConfess> openConfessFromLauncher() throws Exception {
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> true);
        home.findViewById(R.id.llConfess).performClick();
        ActivityController<ActivityConfess> list = follow(home, ActivityConfess.class);
        waitFor(() -> ((ListView) list.get().findViewById(R.id.listView_confess)).getAdapter() != null);
        return list;
    }

    static void postConfess(ActivityController<ActivityConfess> list, String text) throws Exception {
        // Stores the user id "1" under Constants.USER_ID before the post screen opens, so posting
        // needs no login.
        AppConstantData.saveData(RuntimeEnvironment.getApplication(), Constants.USER_ID, "1");
        list.get().findViewById(R.id.ivAdd).performClick();
        ActivityPostConfess post = follow(list.get(), ActivityPostConfess.class).get();
        ((EditText) post.findViewById(R.id.edt_confess)).setText(text);
        post.findViewById(R.id.btn_save).performClick();
        // Waits for the dialog whose text contains "posted", then dismisses it so the next
        // postConfess starts with no dialog open.
        waitFor(() -> dialogText().contains("posted"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void confessionsListAndDetail() throws Exception {
        ActivityController<ActivityConfess> list = openConfessFromLauncher();
        postConfess(list, "First secret of the list test");
        postConfess(list, "Second secret of the list test");
        // The list must reload on resume to show confessions posted after it was first loaded.
        list.pause().resume();
        waitFor(() -> screen(list.get()).contains("Second secret of the list test"));
        assertTrue(screen(list.get()).contains("First secret of the list test"));

        ListView lv = list.get().findViewById(R.id.listView_confess);
        // The first row is the newest confession, the second secret. The detail screen must show
        // its text and "CONF".
        lv.getChildAt(0).performClick();
        ActivityConfessDetail detail = follow(list.get(), ActivityConfessDetail.class).get();
        waitFor(() -> screen(detail).contains("Second secret of the list test"));
        assertTrue(screen(detail).contains("CONF"));
    }

    @Test
    public void confessionsComeTenToAPage() throws Exception {
        ActivityController<ActivityConfess> list = openConfessFromLauncher();
        // Eleven posts fill one page and one more. The first page shows secrets 10 down to 1 and
        // the Next button. The second page shows secret 0 and the Previous button.
        for (int i = 0; i < 11; i++) postConfess(list, "Paging secret " + i);
        list.pause().resume();
        waitFor(() -> screen(list.get()).contains("Paging secret 10"));
        assertFalse(screen(list.get()).contains("Paging secret 0\n"));
        assertTrue(list.get().findViewById(R.id.ivNext).isShown());
        list.get().findViewById(R.id.ivNext).performClick();
        waitFor(() -> screen(list.get()).contains("Paging secret 0\n"));
        assertTrue(list.get().findViewById(R.id.ivPrevious).isShown());
    }

    @Test
    public void postedConfessionShowsInTheList() throws Exception {
        ActivityController<ActivityConfess> list = openConfessFromLauncher();
        postConfess(list, "A confession posted from the post screen");
        list.pause().resume();
        waitFor(() -> screen(list.get()).contains("A confession posted from the post screen"));
    }

    @Test
    public void emptyConfessionIsRefused() throws Exception {
        // Started without an intent; saving with the text still empty must show
        // post_your_confess_msg.
        ActivityPostConfess post = Robolectric.buildActivity(ActivityPostConfess.class).setup().get();
        post.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains(post.getString(R.string.post_your_confess_msg)));
    }

    /** Logged in, the drawer's Facewall item (its last). */
    static NavLeftSidemenuActivity openFacewall(NavLeftSidemenuActivity home, int menuButton) throws Exception {
        // The menuButton opens the drawer. The test uses both the toolbar's button and the
        // facewall header's button, and item 8 must load FacewallListFragment and set currentMenu
        // to 8.
        home.findViewById(menuButton).performClick();
        settle(home);
        DrawerTest.clickItem(home, 8);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FacewallListFragment);
        assertEquals(8, home.currentMenu);
        return home;
    }

    static AddFacewallActivity openAddFace(NavLeftSidemenuActivity home) throws Exception {
        home.mIvAddFacewall.performClick();
        AddFacewallActivity add = follow(home, AddFacewallActivity.class).get();
        // Waits until the countries have loaded; addFace later picks position 3, which the test
        // expects to be India.
        waitFor(() -> ((Spinner) add.findViewById(R.id.sp_country)).getCount() > 1);
        return add;
    }

    /** Adds a face whose photo is a square of that size. */
    static void addFace(AddFacewallActivity add, String name, int size) throws Exception {
        ((EditText) add.findViewById(R.id.edt_name)).setText(name);
        ((EditText) add.findViewById(R.id.edt_email)).setText("face@example.com");
        // Name, email, gender and country are filled before the photo.
        add.findViewById(R.id.rbFemale).performClick();
        ((Spinner) add.findViewById(R.id.sp_country)).setSelection(3);
        add.findViewById(R.id.ivAddFacewallImage).performClick();
        waitFor(() -> dialogText().contains("Take photo"));
        // Takes the chooser dialog's "Take photo" entry, which starts the camera for a result with
        // an EXTRA_OUTPUT uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a size-by-size black PNG at the path the activity asked for. Its width later
        // tells which face a detail screen shows.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
        // Delivers RESULT_OK with null data, so the activity has to read the file it named in the
        // intent.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        add.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains("added to the facewall"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * Counts the ImageViews that hold a drawable anywhere under grid. faces() waits until this
     * equals the number of stored faces.
     */
    static int thumbsShown(View grid) {
        int n = 0;
        if (grid instanceof ImageView && ((ImageView) grid).getDrawable() != null) n++;
        if (grid instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) n += thumbsShown(((ViewGroup) grid).getChildAt(i));
        return n;
    }

    @Test
    public void drawersFacewallItemTabsAddingFacesAndAFacesDetail() throws Exception {
        login("Face fan");
        NavLeftSidemenuActivity home = openFacewall(Robolectric.buildActivity(LauncherActivity.class).setup().get(), R.id.ivMenu);
        AddFacewallActivity add = openAddFace(home);
        int before = FacewallModule.faces().size();
        // Saving the empty form must show username_msg and leave the number of stored faces
        // unchanged.
        add.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogText().contains(add.getString(R.string.username_msg)));
        assertEquals(before, FacewallModule.faces().size());
        addFace(add, "Face One Of The Drawer Test", 2);
        addFace(add, "Face Two Of The Drawer Test", 3);
        sentOverTls("image_upload save_facewall");
        // Stored faces are newest first, so index 0 is Face Two, and country position 3 was saved
        // as India.
        assertEquals("Face Two Of The Drawer Test", FacewallModule.faces().get(0).get("name").getAsString());
        assertEquals("India", FacewallModule.faces().get(0).get("country").getAsString());
        // The counts are edited in the stored faces. Face One then leads Most popular with two
        // likes, and Face Two has three favourites.
        FacewallModule.faces().get(1).addProperty("likes", 2); // Face One: liked twice
        FacewallModule.faces().get(0).addProperty("favourites", 3); // Face Two: three favourites

        openFacewall(home, R.id.ivFacewallMenu); // again, from the facewall header's menu button
        assertEquals(2, home.mTabs.getTabCount());
        assertTrue(screen(home).contains("Most popular\n") && screen(home).contains("New faces\n"));
        // Face One has the 2-pixel photo and Face Two the 3-pixel one. Most popular puts Face One
        // in cell a21, and New faces puts Face Two in a31.
        showFace(home, faces(home, 0).findViewById(R.id.a21), 2, "2", "0"); // most popular: the liked face first
        showFace(home, faces(home, 0).findViewById(R.id.a22), 3, "0", "3");
        showFace(home, faces(home, 1).findViewById(R.id.a31), 3, "0", "3"); // new faces: the newest first
        showFace(home, faces(home, 1).findViewById(R.id.a32), 2, "2", "0");
    }

    /** The grid of the facewall's tab, once it shows every face. */
    static View faces(NavLeftSidemenuActivity home, int tab) throws Exception {
        // Expects the pager's children to be in tab order, so the tab's grid is child tab.
        home.mTabs.getTabAt(tab).select();
        waitFor(() -> true);
        ViewPager pager = home.findViewById(R.id.viewpagerForFacewall);
        assertEquals(tab, pager.getCurrentItem());
        View grid = pager.getChildAt(tab).findViewById(R.id.girdviewcustom);
        // Every stored face must have a thumbnail before a cell is tapped.
        waitFor(() -> thumbsShown(grid) == FacewallModule.faces().size());
        return grid;
    }

    /** Taps the face: its detail shows its photo (by its size) and counts; the detail's Back shows the facewall's tabs again. */
    static void showFace(NavLeftSidemenuActivity home, View face, int photoSize, String likes, String favourites) throws Exception {
        face.performClick();
        waitFor(() -> PhotoAlbumTest.frame() && home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FacewallListDetailFragment
                && ((ImageView) home.findViewById(R.id.ivUserProfilePic)).getDrawable() != null);
        // The bitmap's width equals the side of the square that addFace wrote for this face.
        assertEquals(photoSize, ((BitmapDrawable) ((ImageView) home.findViewById(R.id.ivUserProfilePic)).getDrawable()).getBitmap().getWidth());
        assertEquals(likes, ((TextView) home.findViewById(R.id.tvCountLike)).getText().toString());
        assertEquals(favourites, ((TextView) home.findViewById(R.id.tvCountFav)).getText().toString());
        // The detail's Back button must put FacewallListFragment back in the container, with both
        // tab titles on screen.
        home.findViewById(R.id.btnBack).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FacewallListFragment);
        assertTrue(screen(home).contains("Most popular\n") && screen(home).contains("New faces\n"));
    }
}
