package com.altavia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavia.Utils.Constants;
import com.altavia.stub.StubServer;
import com.altavia.stub.Users;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.Ion;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: the server stand-in on port 80, waiting for answers, reading the screen. */
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(80);
    }

    /** A device always lists the app's own task; screens that read the top activity's name need it. */
    @Before
    public void runningTask() {
        onTop(LauncherActivity.class);
    }

    /** Lists the app's task with screen on top, as a device does once that screen has started. */
    public static void onTop(Class<? extends Activity> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), screen);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Runs the main looper until the condition holds (a server answer has arrived), or fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper and draws the window for a second, so that what moves on drawing (the drawer) settles. */
    public static void settle(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 32; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The text of every shown TextView of the activity's window, one per line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The text of the latest dialog shown, or "" when none is showing. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** Opens the screen's right menu with its header button and taps one of its rows; returns what that row started. */
    public static Intent rightMenu(SlidingFragmentActivity screen, int row) {
        screen.findViewById(R.id.btn_right_menu).performClick();
        assertTrue(screen.getSlidingMenu().isSecondaryMenuShowing());
        screen.findViewById(row).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Launcher, a Dashboard tile, and back to the Dashboard (as the drawer's Dashboard item does) before
     * the tile's screen has its answer; then lets that answer come. Returns the launcher's screen.
     */
    public static NavLeftSidemenuActivity leaveTileBeforeItsAnswer(int tile) throws Exception {
        NavLeftSidemenuActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        home.findViewById(tile).performClick();
        home.getSupportFragmentManager().executePendingTransactions(); // the tile's screen asks the server
        home.loadFragment(new HomeFragment());
        home.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> Ion.getDefault(home).getPendingRequestCount(home) == 0);
        settle(home);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
        return home;
    }

    /** Scrolls the list, laid out short, past its last row, as a user reaching the end does. */
    public static void scrollToTheEnd(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 600, 200);
        list.scrollBy(0, 100000);
    }

    /** Fails unless the latest request of that "module function" (as "friend delete_friend") reached the stand-in over TLS. */
    public static void sentOverTls(String moduleAndFunction) {
        assertEquals(moduleAndFunction, "https", StubServer.SCHEMES.get(moduleAndFunction));
    }

    /** Makes an account in the stand-in and stores its id as the app's logged-in user. */
    public static String login(String userName) {
        JsonObject user = new JsonObject();
        user.addProperty("user_name", userName);
        String id = Users.add(user).get("user_id").getAsString();
        AppConstantData.saveData(RuntimeEnvironment.getApplication(), Constants.USER_ID, id);
        AppConstantData.saveData(RuntimeEnvironment.getApplication(), Constants.USER_NAME, userName);
        return id;
    }

    /** Asks the stand-in directly (to read what it holds): POSTs the JSON body to url, returns the answer. */
    public static JsonObject ask(String url, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * On a post screen: taps addButton, "Take photo" in the popup, lets the camera write a picture
     * into the file the screen asked for, and waits until the screen shows it (in R.id.img_user).
     */
    public static void takePhoto(Activity post, int addButton) throws Exception {
        post.findViewById(addButton).performClick();
        waitFor(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(post).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView photo = post.findViewById(R.id.img_user);
        // Picasso hands its decoded pictures over in batches, 200 ms apart on the clock: let that time pass.
        waitFor(() -> {
            System.gc(); // Picasso holds its targets weakly: the screen must keep its own
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return photo.getDrawable() instanceof BitmapDrawable && shadowOf(photo.getDrawable()).getCreatedFromResId() <= 0;
        });
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
