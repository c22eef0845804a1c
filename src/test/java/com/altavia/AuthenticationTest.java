package com.altavia;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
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
import com.altavia.authentication.ChangePassword;
import com.altavia.authentication.ForgotPassword;
import com.altavia.authentication.LoginFragment;
import com.altavia.authentication.MyProfileFragment;
import com.altavia.authentication.RegisterActivity;
import com.altavia.authentication.TermsAndConditionActivity;
import com.altavia.stub.Users;
import com.google.gson.JsonObject;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest extends AppTest {

    // ---- the jobs ----

    @Test
    public void loginStoresTheUserAndOpensTheDashboard() throws Exception {
        JsonObject user = account("login");
        NavLeftSidemenuActivity home = openFromDrawer(launch(), "Login");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof LoginFragment);
        login(home, user.get("email").getAsString(), "secret12");
        assertEquals(user.get("user_id").getAsString(), stored(Constants.USER_ID));
        assertEquals("Pune", stored(Constants.CITY_NAME));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("Dashboard", next.getStringExtra("fragment"));
    }

    @Test
    public void registerWithPhotoThenTheAccountLogsIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegisterActivity reg = openRegister();
        Spinner country = reg.findViewById(R.id.sp_country);
        waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() > 2);
        String email = "reg" + System.nanoTime() + "@mail.example";
        pageOne(reg, "newbie", email, "secret12");
        type(reg, R.id.edit_firstnm, "Nina");
        type(reg, R.id.edit_lastnm, "Rao");
        ((Spinner) reg.findViewById(R.id.sp_gender)).setSelection(2);
        reg.findViewById(R.id.tvdob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 17);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("1990-05-17", ((TextView) reg.findViewById(R.id.tvdob)).getText().toString());
        reg.findViewById(R.id.btn_next2).performClick();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.scrollView_res3).getVisibility());
        type(reg, R.id.edit_city, "Delhi");
        country.setSelection(3);
        takePhoto(reg);
        ((CheckBox) reg.findViewById(R.id.cbAgreeToServices)).setChecked(true);
        reg.findViewById(R.id.btn_next3).performClick();
        waitFor(() -> dialogText().contains("registered successfully"));
        clickInDialog("Ok");
        waitFor(() -> stored(Constants.CITY_NAME).equals("Delhi"));
        JsonObject held = Users.byEmail(email);
        assertEquals("India", held.get("country").getAsString());
        assertEquals("FEMALE", held.get("gender").getAsString());
        assertTrue(held.get("image").getAsString().endsWith(".jpg"));
        assertEquals(held.get("user_id").getAsString(), stored(Constants.USER_ID));
        assertEquals("Dashboard", shadowOf(reg).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    public void forgotPasswordAnswersKnownAndUnknownEmailsThenBackToSignIn() throws Exception {
        JsonObject user = account("forgot");
        NavLeftSidemenuActivity home = openFromDrawer(launch(), "Login");
        home.findViewById(R.id.txtForgotPassword).performClick();
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class, shadowOf(home).getNextStartedActivity()).setup().get();
        type(forgot, R.id.edt_email_address, "nobody" + System.nanoTime() + "@mail.example");
        forgot.findViewById(R.id.btnSend).performClick();
        waitFor(() -> dialogText().contains("not registered"));
        clickInDialog("Close");
        type(forgot, R.id.edt_email_address, user.get("email").getAsString());
        forgot.findViewById(R.id.btnSend).performClick();
        waitFor(() -> dialogText().contains("new password has been sent"));
        clickInDialog("OK");
        assertTrue(forgot.isFinishing());
        forgot.findViewById(R.id.txtSignIn).performClick();
        assertEquals("SignIn", shadowOf(forgot).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    public void changePasswordFromTheProfileHeaderThenLoginWithTheNewOne() throws Exception {
        JsonObject user = account("change");
        AppConstantData.saveData(RuntimeEnvironment.getApplication(), Constants.USER_ID, user.get("user_id").getAsString());
        NavLeftSidemenuActivity home = openFromDrawer(launch(), "Profile");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof MyProfileFragment);
        assertTrue(home.mBtnChangePassword.isShown());
        home.mBtnChangePassword.performClick();
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class, shadowOf(home).getNextStartedActivity()).setup().get();
        type(change, R.id.edt_oldpassword, "wrong123");
        type(change, R.id.edt_newpassword, "better34");
        type(change, R.id.edt_confirmnewpassword, "better34");
        change.findViewById(R.id.btn_change_password).performClick();
        waitFor(() -> dialogText().contains("Current password is wrong"));
        clickInDialog("OK");
        type(change, R.id.edt_oldpassword, "secret12");
        change.findViewById(R.id.btn_change_password).performClick();
        waitFor(() -> dialogText().contains("password has been changed"));
        assertEquals("", ((EditText) change.findViewById(R.id.edt_newpassword)).getText().toString());
        openFromDrawer(home, "Logout");
        login(home, user.get("email").getAsString(), "better34");
        assertEquals(user.get("user_id").getAsString(), stored(Constants.USER_ID));
    }

    @Test
    public void termsLinkOpensTheTermsPage() throws Exception {
        RegisterActivity reg = openRegister();
        TextView terms = reg.findViewById(R.id.tvAgreeToTermsCondition);
        Spanned text = (Spanned) terms.getText();
        ClickableSpan[] link = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Terms and Conditions", text.subSequence(text.getSpanStart(link[0]), text.getSpanEnd(link[0])).toString());
        link[0].onClick(terms);
        TermsAndConditionActivity page = Robolectric.buildActivity(TermsAndConditionActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/term.html", shadowOf(web).getLastLoadedUrl());
        String html;
        try (java.io.InputStream in = page.getAssets().open("term.html")) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        assertTrue(html.contains("Terms and Conditions"));
    }

    // ---- the checks the jobs rest on ----

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServerAnswerForAWrongPassword() throws Exception {
        JsonObject user = account("wrong");
        NavLeftSidemenuActivity home = openFromDrawer(launch(), "Login");
        home.findViewById(R.id.btn_login).performClick();
        waitFor(() -> dialogText().contains("Please enter email"));
        clickInDialog("OK");
        type(home, R.id.edt_email, user.get("email").getAsString());
        home.findViewById(R.id.btn_login).performClick();
        waitFor(() -> dialogText().contains("Please enter password"));
        clickInDialog("OK");
        type(home, R.id.edt_pass, "notmine99");
        home.findViewById(R.id.btn_login).performClick();
        waitFor(() -> dialogText().contains("Invalid email or password"));
        assertEquals("", stored(Constants.USER_ID));
    }

    @Test
    public void registerRefusesABadEmailAndAShortPassword() throws Exception {
        RegisterActivity reg = openRegister();
        pageOne(reg, "badform", "not-an-email", "secret12");
        waitFor(() -> dialogText().contains("Please enter a valid email"));
        clickInDialog("OK");
        pageOne(reg, "badform", "badform@mail.example", "abc12");
        waitFor(() -> dialogText().contains("at least 7 characters"));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.scrollView_res1).getVisibility());
    }

    // ---- helpers ----

    /** A fresh account held by the stand-in, password "secret12", city Pune. */
    static JsonObject account(String name) {
        JsonObject user = new JsonObject();
        String unique = name + System.nanoTime();
        user.addProperty("user_name", unique);
        user.addProperty("email", unique + "@mail.example");
        user.addProperty("password", "secret12");
        user.addProperty("first_name", name);
        user.addProperty("last_name", "Tester");
        user.addProperty("gender", "MALE");
        user.addProperty("birth_date", "1985-01-01");
        user.addProperty("city", "Pune");
        user.addProperty("country_id", "3");
        user.addProperty("country", "India");
        user.addProperty("image", "");
        return Users.add(user);
    }

    static NavLeftSidemenuActivity launch() {
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** Opens the drawer with the header's menu button and taps the item with that title. */
    static NavLeftSidemenuActivity openFromDrawer(NavLeftSidemenuActivity home, String title) throws Exception {
        home.findViewById(R.id.ivMenu).performClick();
        home.mRvSideMenu.measure(0, 0);
        home.mRvSideMenu.layout(0, 0, 800, 2000);
        RecyclerView menu = home.mRvSideMenu;
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = menu.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tvSideMenuTitle)).getText().toString().equals(title)) {
                row.performClick();
                waitFor(() -> !home.drawer.isDrawerOpen(GravityCompat.START));
                return home;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** Types into the login screen shown in home and waits for the Dashboard to be asked for. */
    static void login(NavLeftSidemenuActivity home, String email, String password) throws Exception {
        type(home, R.id.edt_email, email);
        type(home, R.id.edt_pass, password);
        home.findViewById(R.id.btn_login).performClick();
        waitFor(() -> !stored(Constants.CITY_NAME).isEmpty());
    }

    static RegisterActivity openRegister() throws Exception {
        NavLeftSidemenuActivity home = openFromDrawer(launch(), "Login");
        home.findViewById(R.id.txtSignUp).performClick();
        return Robolectric.buildActivity(RegisterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static void pageOne(RegisterActivity reg, String name, String email, String password) {
        type(reg, R.id.edit_usernm, name);
        type(reg, R.id.edit_email, email);
        type(reg, R.id.edit_password, password);
        type(reg, R.id.edit_confirm_password, password);
        reg.findViewById(R.id.btn_next).performClick();
    }

    /** The photo popup's "Take photo", answered by a camera that writes a picture where it was asked to. */
    static void takePhoto(RegisterActivity reg) throws Exception {
        reg.findViewById(R.id.img_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(Paths.get("src/main/res/drawable/profile_placeholder.png"), picture.toPath());
        shadowOf(reg).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String stored(String key) {
        return AppConstantData.getData(RuntimeEnvironment.getApplication(), key);
    }

    /** The text shown by the latest dialog. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** Taps the latest dialog's button labelled text. */
    static void clickInDialog(String text) throws Exception {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
        waitFor(() -> true);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
