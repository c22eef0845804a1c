/*
 * Robolectric tests that drive the login, register, forgot-password, change-password, profile and
 * terms screens through their views, against accounts held in the stub server's Users store. Each
 * test checks two things: what the app kept through AppConstantData, and what the server now
 * holds. account puts a fresh user on the server, and launch or loggedIn builds the launcher.
 * openFromDrawer then shows a screen, and next builds whatever activity the previous one asked to
 * start. Server answers arrive asynchronously, so after each tap the tests poll with waitFor until
 * a stored value or a dialog text appears. clickInDialog dismisses each dialog before the next
 * step.
 */
package com.altavia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.altavia.Utils.Constants;
import com.altavia.authentication.*;
import com.altavia.stub.Users;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest extends AppTest {

    @Test
    public void loginStoresTheUserAndOpensTheDashboard() throws Exception {
        JsonObject user = account("login");
        NavLeftSidemenuActivity home = openFromDrawer(launch(), "Login");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof LoginFragment);
        // Logs in with the password that account gives every user.
        login(home, text(user, "email"), "secret12");
        assertEquals(text(user, "user_id"), stored(Constants.USER_ID));
        // Pune comes from the account's city, kept once the login answer arrives.
        assertEquals("Pune", stored(Constants.CITY_NAME));
        // After login the app starts an activity whose "fragment" extra names the Dashboard.
        assertEquals("Dashboard", shadowOf(home).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    public void registerWithPhotoThenTheAccountLogsIn() throws Exception {
        RegisterActivity reg = openRegister();
        Spinner country = reg.findViewById(R.id.sp_country);
        // Waits for the server's country list to fill the spinner, so that setSelection(3) further
        // on has that row.
        waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() > 2);
        // The nanoTime suffix keeps the email new, so registration is never refused as a
        // duplicate.
        String email = "reg" + System.nanoTime() + "@mail.example";
        pageOne(reg, "newbie", email, "secret12");
        type(reg, R.id.edit_firstnm, "Nina");
        type(reg, R.id.edit_lastnm, "Rao");
        ((Spinner) reg.findViewById(R.id.sp_gender)).setSelection(2);
        reg.findViewById(R.id.tvdob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero: month 4 is May, so the field shows "1990-05-17".
        picker.updateDate(1990, 4, 17);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) reg.findViewById(R.id.tvdob)).getText().toString().equals("1990-05-17"));
        reg.findViewById(R.id.btn_next2).performClick();
        type(reg, R.id.edit_city, "Delhi");
        country.setSelection(3);
        // Calls this class's one-argument takePhoto, which copies a file in as the camera result,
        // not AppTest's two-argument one.
        takePhoto(reg);
        ((CheckBox) reg.findViewById(R.id.cbAgreeToServices)).setChecked(true);
        reg.findViewById(R.id.btn_next3).performClick();
        waitFor(() -> dialogText().contains("registered successfully"));
        clickInDialog("Ok");
        // Registering also logs the user in; the test waits for the city typed on the last page,
        // Delhi, to be stored.
        waitFor(() -> stored(Constants.CITY_NAME).equals("Delhi"));
        JsonObject held = Users.byEmail(email);
        // Spinner position 3, with "Select Country" at 0, is held on the server as India.
        assertEquals("India", text(held, "country"));
        // The server keeps the uploaded photo under a name ending in .jpg.
        assertTrue(text(held, "image").endsWith(".jpg"));
        assertEquals(text(held, "user_id"), stored(Constants.USER_ID));
        assertEquals("Dashboard", shadowOf(reg).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    public void forgotPasswordAnswersKnownAndUnknownEmailsThenBackToSignIn() throws Exception {
        JsonObject user = account("forgot");
        NavLeftSidemenuActivity home = openFromDrawer(launch(), "Login");
        home.findViewById(R.id.txtForgotPassword).performClick();
        // Builds ForgotPassword from the intent the link queued.
        ForgotPassword forgot = next(home, ForgotPassword.class);
        // A new nanoTime address that matches no account, so the server answers "not registered".
        type(forgot, R.id.edt_email_address, "nobody" + System.nanoTime() + "@mail.example");
        forgot.findViewById(R.id.btnSend).performClick();
        waitFor(() -> dialogText().contains("not registered"));
        clickInDialog("Close");
        type(forgot, R.id.edt_email_address, text(user, "email"));
        forgot.findViewById(R.id.btnSend).performClick();
        waitFor(() -> dialogText().contains("new password has been sent"));
        clickInDialog("OK");
        // Confirming the success dialog finishes the screen, but its views can still be tapped.
        assertTrue(forgot.isFinishing());
        forgot.findViewById(R.id.txtSignIn).performClick();
        assertEquals("SignIn", shadowOf(forgot).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    public void changePasswordFromTheProfileHeaderThenLoginWithTheNewOne() throws Exception {
        JsonObject user = account("change");
        NavLeftSidemenuActivity home = openFromDrawer(loggedIn(user), "Profile");
        // The change-password button in the header is shown only while a user is logged in.
        assertTrue(home.mBtnChangePassword.isShown());
        home.mBtnChangePassword.performClick();
        ChangePassword change = next(home, ChangePassword.class);
        // A wrong current password comes first, so the server's refusal is shown before the real
        // change.
        type(change, R.id.edt_oldpassword, "wrong123");
        type(change, R.id.edt_newpassword, "better34");
        type(change, R.id.edt_confirmnewpassword, "better34");
        change.findViewById(R.id.btn_change_password).performClick();
        waitFor(() -> dialogText().contains("Current password is wrong"));
        clickInDialog("OK");
        // Only the old password is retyped; the new and confirm fields still hold "better34".
        type(change, R.id.edt_oldpassword, "secret12");
        change.findViewById(R.id.btn_change_password).performClick();
        waitFor(() -> dialogText().contains("password has been changed"));
        // On success the screen clears the new-password field.
        assertEquals("", ((EditText) change.findViewById(R.id.edt_newpassword)).getText().toString());
        openFromDrawer(home, "Logout");
        // Logging out hides the header button again and leaves the login screen shown.
        assertFalse(home.mBtnChangePassword.isShown());
        // Logging in with the new password proves the server changed it.
        login(home, text(user, "email"), "better34");
        assertEquals(text(user, "user_id"), stored(Constants.USER_ID));
    }

    @Test
    public void myProfileShowsTheUserAndKeepsAnUpdateButRefusesAnEmptyFirstName() throws Exception {
        JsonObject user = account("profile");
        NavLeftSidemenuActivity home = openFromDrawer(loggedIn(user), "Profile");
        // Waits until the profile's fields are filled from the server's answer.
        waitFor(() -> ((EditText) home.findViewById(R.id.edit_email)).getText().toString().equals(text(user, "email")));
        Spinner country = home.findViewById(R.id.sp_country);
        assertEquals("India", country.getSelectedItem());
        // The birth date that account gives every user.
        assertEquals("1985-01-01", ((TextView) home.findViewById(R.id.tv_dob)).getText().toString());
        type(home, R.id.edit_firstnm, "");
        home.findViewById(R.id.btn_update).performClick();
        waitFor(() -> dialogText().contains("Please enter first name"));
        clickInDialog("OK");
        type(home, R.id.edit_firstnm, "Prem");
        type(home, R.id.edit_city, "Perth");
        country.setSelection(1); // the list's first country, after "Select Country"
        home.findViewById(R.id.btn_update).performClick();
        waitFor(() -> dialogText().contains("Your profile has been updated"));
        JsonObject held = Users.byId(text(user, "user_id"));
        // Expected "Prem Perth Australia 1": country spinner position 1 maps to Australia with id
        // 1.
        assertEquals("Prem Perth Australia 1", text(held, "first_name") + " " + text(held, "city") + " " + text(held, "country") + " " + text(held, "country_id"));
    }

    @Test
    public void termsLinkOpensTheTermsPage() throws Exception {
        RegisterActivity reg = openRegister();
        TextView terms = reg.findViewById(R.id.tvAgreeToTermsCondition);
        ((Spanned) terms.getText()).getSpans(15, 35, ClickableSpan.class)[0].onClick(terms);
        TermsAndConditionActivity page = next(reg, TermsAndConditionActivity.class);
        // The terms screen loads the bundled asset into its WebView.
        assertEquals("file:///android_asset/term.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // Also reads the asset itself, to show the file exists and holds the heading.
        assertTrue(new String(page.getAssets().open("term.html").readAllBytes(), "UTF-8").contains("Terms and Conditions"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServerAnswerForAWrongPassword() throws Exception {
        NavLeftSidemenuActivity home = openFromDrawer(launch(), "Login");
        // Empty fields are refused with a dialog before anything is sent.
        home.findViewById(R.id.btn_login).performClick();
        waitFor(() -> dialogText().contains("Please enter email"));
        clickInDialog("OK");
        // An existing account with a password that is not its own.
        login(home, text(account("wrong"), "email"), "notmine99");
        waitFor(() -> dialogText().contains("Invalid email or password"));
        // A refused login stores no id; stored returns "" for it.
        assertEquals("", stored(Constants.USER_ID));
    }

    @Test
    public void registerRefusesABadEmailAndAShortPassword() throws Exception {
        RegisterActivity reg = openRegister();
        // A malformed email with an otherwise valid first page.
        pageOne(reg, "badform", "not-an-email", "secret12");
        waitFor(() -> dialogText().contains("Please enter a valid email"));
        clickInDialog("OK");
        // "abc12" has five characters, short of the seven required.
        pageOne(reg, "badform", "badform@mail.example", "abc12");
        waitFor(() -> dialogText().contains("at least 7 characters"));
        // The first page is still visible, so Next did not move on.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.scrollView_res1).getVisibility());
    }

    /** A fresh account held by the stand-in: password "secret12", city Pune, India, a photo (as registering needs). */
    static JsonObject account(String name) {
        // The nanoTime suffix keeps the user name and email distinct across calls.
        String unique = name + System.nanoTime();
        // Gson's JsonParser accepts the single-quoted, unquoted-key form. Users.add returns the
        // held record, whose user_id the tests read.
        return Users.add(new JsonParser().parse("{user_name:'" + unique + "',email:'" + unique + "@mail.example',"
                + "password:'secret12',first_name:'" + name + "',last_name:'Tester',gender:'MALE',"
                + "birth_date:'1985-01-01',city:'Pune',country_id:'3',country:'India',image:'face.jpg'}").getAsJsonObject());
    }

    static String text(JsonObject o, String key) {
        // A missing key makes get return null, so the call throws.
        return o.get(key).getAsString();
    }

    static NavLeftSidemenuActivity launch() {
        // setup takes the launcher through create, start and resume.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** The launcher with the user stored as logged in (as a login leaves it). */
    static NavLeftSidemenuActivity loggedIn(JsonObject user) {
        // Only the id is stored, before launch, so the launcher starts logged in without a server
        // call.
        AppConstantData.saveData(RuntimeEnvironment.getApplication(), Constants.USER_ID, text(user, "user_id"));
        return launch();
    }

    /** Builds the activity the given one asked to start. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call uses up one started
        // screen.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Opens the drawer with the header's menu button and taps the item with that title. */
    static NavLeftSidemenuActivity openFromDrawer(NavLeftSidemenuActivity home, String title) throws Exception {
        home.findViewById(R.id.ivMenu).performClick();
        // Measured at zero and laid out 3000 high, so the list binds every row and find can reach
        // any title.
        home.mRvSideMenu.measure(0, 0); // every row, as on a tall screen
        home.mRvSideMenu.layout(0, 0, 600, 3000);
        View row = find(home.mRvSideMenu, title, new StringBuilder());
        ((View) row.getParent()).performClick();
        // A closed drawer shows the item's click was handled.
        waitFor(() -> !home.drawer.isDrawerOpen(GravityCompat.START));
        return home;
    }

    /** Logs in on the login screen shown in home; waits for the details stored or a refusal. */
    static void login(NavLeftSidemenuActivity home, String email, String password) throws Exception {
        type(home, R.id.edt_email, email);
        type(home, R.id.edt_pass, password);
        home.findViewById(R.id.btn_login).performClick();
        // Done when a city is stored (success) or an "Invalid" dialog shows (refusal); otherwise
        // waitFor fails after 10 s.
        waitFor(() -> !stored(Constants.CITY_NAME).isEmpty() || dialogText().contains("Invalid"));
    }

    static RegisterActivity openRegister() throws Exception {
        NavLeftSidemenuActivity home = openFromDrawer(launch(), "Login");
        // The sign-up link queues RegisterActivity, which next then builds.
        home.findViewById(R.id.txtSignUp).performClick();
        return next(home, RegisterActivity.class);
    }

    /**
     * Fills the first page and taps Next; its checks answer in a dialog.
     */
    static void pageOne(RegisterActivity reg, String name, String email, String password) {
        type(reg, R.id.edit_usernm, name);
        type(reg, R.id.edit_email, email);
        type(reg, R.id.edit_password, password);
        type(reg, R.id.edit_confirm_password, password);
        reg.findViewById(R.id.btn_next).performClick();
    }

    /** The photo popup's "Take photo", and a camera that writes the picture where asked. */
    static void takePhoto(RegisterActivity reg) throws Exception {
        // The photo view opens the popup with "Take photo".
        reg.findViewById(R.id.img_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        // The camera is started for a result; its EXTRA_OUTPUT URI names the file the screen
        // expects.
        Intent camera = shadowOf(reg).getNextStartedActivityForResult().intent;
        File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Copies a drawable from the source tree, a path relative to the working directory.
        // Files.copy fails if the target already exists.
        Files.copy(Paths.get("src/main/res/drawable/profile_placeholder.png"), picture.toPath());
        // Delivers RESULT_OK, so the screen reads the file it asked for.
        shadowOf(reg).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String stored(String key) {
        return AppConstantData.getData(RuntimeEnvironment.getApplication(), key);
    }

    /** Taps the latest dialog's button labelled text. */
    static void clickInDialog(String text) throws Exception {
        // The match ignores case, so "Ok" finds an "OK" button.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, new StringBuilder()).performClick();
        // The condition holds at once, so this only runs the main looper once, letting the click's
        // effects happen.
        waitFor(() -> true);
    }

    /** The first TextView under view showing text; every text goes to out on the way. */
    static View find(View view, String text, StringBuilder out) {
        // Depth-first and in order: each TextView, buttons included, adds its text to out before
        // it is compared.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
            if (((TextView) view).getText().toString().equalsIgnoreCase(text)) return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, out);
            // Stops at the first match, so an earlier view with the same text wins.
            if (found != null) return found;
        }
        return null;
    }
}
