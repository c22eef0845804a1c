/*
 * Collects a new account's details over three stacked scroll pages, then posts them with a profile
 * image as a multipart request. The pages are shown one at a time and slide in or out with 1000 ms
 * translate animations. Each page's Next button runs its own validation method, which copies the
 * trimmed field values into the str_ fields that the registration and later login requests read. A
 * successful registration chains three server calls: register, then login with the same email and
 * password, then user info, saving the returned profile values through AppConstantData before
 * opening the dashboard. The country spinner is filled from a server list kept as parallel name
 * and id lists, and the image path comes back through onActivityResult from either the gallery or
 * the camera.
 */
package com.altavia.authentication;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.Utils.CircleTransform;
import com.altavia.DialogAlert;
import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;
import com.altavia.ServerRestApi;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Page one's Next checks user name, email and password, page two's checks first and last name,
 * gender and birth date, and page three's checks city, photo, terms and country. Whichever page
 * ScrollView is VISIBLE decides what the back row and the back key do.
 */
public final class RegisterActivity extends AppCompatActivity {

    /**
     * Id that onCreateDialog answers with the birth date picker; any other id yields null.
     */
    private static final int DATE_DIALOG_ID = 0;
    /**
     * Request code for the camera intent, matched in onActivityResult; the gallery uses IMAGE_PICK
     * (1).
     */
    private static final int IMAGE_CAPTURE = 2;
    @BindView(R.id.llAgreeConditions)
    LinearLayout mLlAgreeConditions;
    @BindView(R.id.tvdob)
    TextView mTvDob;
    private ServerRestApi serverRestApi;
    @BindView(R.id.edit_usernm)
    EditText edtUserName;
    @BindView(R.id.edit_email)
    EditText edtEmail;
    @BindView(R.id.edit_password)
    EditText edtPassword;
    @BindView(R.id.edit_confirm_password)
    EditText edtConPassword;
    @BindView(R.id.edit_firstnm)
    EditText edtFName;
    @BindView(R.id.edit_lastnm)
    EditText edtLName;
    @BindView(R.id.sp_gender)
    Spinner spGender;
    @BindView(R.id.sp_country)
    Spinner spCounrty;
    @BindView(R.id.edit_city)
    EditText edtCity;
    @BindView(R.id.txtSignIn)
    TextView txtSignIn;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.btn_next2)
    Button btn_next2;
    @BindView(R.id.btn_next3)
    Button btn_next3;
    @BindView(R.id.img_user)
    ImageView imgUser;
    @BindView(R.id.tvAgreeToTermsCondition)
    TextView mTvAgreeToTermsCondition;
    @BindView(R.id.cbAgreeToServices)
    CheckBox cbAgreeToServices;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    /**
     * Year, 1-based month and day that onCreateDialog hands to the DatePickerDialog, which takes a
     * 0-based month, so one is subtracted when they are passed.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * The three registration pages; their visibility is the only record of which page is showing.
     */
    private ScrollView scrollRes1, scrollRes2, scrollRes3;
    /**
     * Filled by handleCountryResponce in step with allcountryid: index i of one matches index i of
     * the other, with the "Select Country" placeholder and id "0" at index 0. btn_next3 relies on
     * this to turn the spinner text into an id.
     */
    private ArrayList<String> allcountryname;
    private ArrayList<String> allcountryid;
    /**
     * Backing list for the gender spinner, copied from gender when the adapter is first created.
     */
    private ArrayList<String> arrgender;
    /**
     * Sent as country_id; keeps its previous value (0 at start) when no country name matches the
     * selection.
     */
    private int countryId;
    private static String date = "";
    private String date_selected = "";
    private String selectedDateForDb = "";
    Unbinder unbinder;
    /**
     * Builds year-month-day with two-digit month and day; monthOfYear counts from 0, so it is
     * raised by one first, e.g. monthOfYear 2 and dayOfMonth 5 give "-03-05" after the year.
     */
    private final OnDateSetListener mDateSetListener = new OnDateSetListener() {
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            mTvDob.setText("");

            // Get the month, day and year selected in the Calendar
            DecimalFormat formatter = new DecimalFormat("00");
            date_selected = String.valueOf(year) + "-" + formatter.format(Long.valueOf(monthOfYear + 1)) + "-" + formatter.format(Long.valueOf(dayOfMonth));
            selectedDateForDb = String.valueOf(year) + "-" + formatter.format(Long.valueOf(monthOfYear + 1)) + "-" + formatter.format(Long.valueOf(dayOfMonth));

            // show the selected date
            mTvDob.setText(date_selected);

        }
    };
    /**
     * Form values set by checkValidations1/2/3 and the Next handlers, then read by doRegister and
     * doLogin.
     */
    private String str_usernm = "", str_email = "", str_pass = "", str_confirm_pass = "", str_firstnm = "", str_lastnm = "", str_gen = "",
            str_city = "", str_country = "", str_date = "";
    private static final int IMAGE_PICK = 1;
    /**
     * Index 0 is the placeholder that checkValidations2 rejects by position.
     */
    private String[] gender = {"Select Gender", "Male", "Female"};
    /**
     * Absolute path of the chosen profile image; empty until onActivityResult sets it, and
     * checkValidations3 stops while it is empty.
     */
    private String picturePath = "";
    /**
     * Camera target, kept in a field so onActivityResult can locate the photo written through
     * EXTRA_OUTPUT.
     */
    private Uri fileUri;
    private String signin = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        // Binding has to follow setContentView so the @BindView views exist; onDestroy releases
        // it.
        unbinder = ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Fabric.with(this, new Crashlytics());

        // Html.fromHtml turns the font tag into a colour span; the click listener below covers the
        // whole TextView, not only the coloured words.
        signin = "Already have an account? <font color='#f66a59'>Sign in now</font>";

        // BufferType.SPANNABLE keeps the colour span from fromHtml as part of the displayed text.
        txtSignIn.setText(Html.fromHtml(signin), BufferType.SPANNABLE);
        txtSignIn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Opens the host activity on its sign-in fragment and finishes this one, so Back
                // does not return to registration.
                Intent intent = new Intent(RegisterActivity.this, NavLeftSidemenuActivity.class);
                intent.putExtra("fragment", "SignIn");
                startActivity(intent);
                finish();
            }
        });

        SpannableStringBuilder sb = new SpannableStringBuilder();

        SpannableString spannableString = new SpannableString(getString(R.string.agree_to_terms_condition));
        // super.updateDrawState applies the default link styling, then the underline is turned off
        // so only the colour span marks the link.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, TermsAndConditionActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Characters 15 up to but not including 35 of the string resource become the link and are
        // coloured light_blue; the string must be at least 35 characters long or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(clickableSpan, 15, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.light_blue)), 15, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(spannableString);
        mTvAgreeToTermsCondition.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the span is drawn but
        // does nothing.
        mTvAgreeToTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());

        // The picker writes into mTvDob in "yyyy-MM-dd" form, which is the text checkValidations2
        // later passes to Utils.getAge.
        mTvDob.setOnClickListener(hideClick -> {
            Utils.hideKeyboard(RegisterActivity.this);
            // The completion callback hides the keyboard again and re-sets mTvDob with its own
            // text.
            Utils.dateDailogForBirthDate(RegisterActivity.this, mTvDob, "yyyy-MM-dd", () -> {
                Utils.hideKeyboard(RegisterActivity.this);
                mTvDob.setText(mTvDob.getText().toString());
            });
        });

        edtUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips every space; setText fires this watcher again, but that pass finds
                // nothing to strip, so it does not loop. setText also moves the cursor, so it is
                // put back at the end on each pass, e.g. "ab c" becomes "abc" with the cursor at
                // 3.
                String trimmed = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(trimmed)) {
                    edtUserName.setText(trimmed);
                }
                edtUserName.setSelection(trimmed.length());
            }
        });

        edtEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same space stripping as the user name, but the cursor is moved only when the
                // text was changed.
                String trimmed = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(trimmed)) {
                    edtEmail.setText(trimmed);
                    edtEmail.setSelection(trimmed.length());
                }
            }
        });

        // The country and gender lists must exist before getCountry's reply or a Next click
        // touches them.
        serverRestApi = new ServerRestApi();
        allcountryname = new ArrayList<>();
        allcountryid = new ArrayList<>();
        arrgender = new ArrayList<>();
        scrollRes1 = (ScrollView) findViewById(R.id.scrollView_res1);
        scrollRes2 = (ScrollView) findViewById(R.id.scrollView_res2);
        scrollRes3 = (ScrollView) findViewById(R.id.scrollView_res3);

        btn_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Utils.hideKeyboard(RegisterActivity.this);
                // The page changes only when every page-one check passes; on failure
                // checkValidations1 has already shown its message.
                if (checkValidations1()) {
                    llBack.setVisibility(View.VISIBLE);
                    // Page two slides in from 700 px to the right over 1000 ms while page one is
                    // hidden at once.
                    TranslateAnimation animation1 = new TranslateAnimation(700, 0, 0, 0);
                    animation1.setDuration(1000);
                    scrollRes2.setAnimation(animation1);
                    scrollRes1.setVisibility(View.INVISIBLE);
                    scrollRes2.setVisibility(View.VISIBLE);

                    // Building the adapter only while none is set means going back to page one and
                    // pressing Next again does not append the three gender entries to arrgender a
                    // second time.
                    if (spGender.getAdapter() == null) {
                        for (int i = 0; i < gender.length; i++) {
                            arrgender.add(gender[i]);
                        }

                        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(RegisterActivity.this, R.layout.spinner_item_robotoregular_textview, arrgender);
                        spGender.setAdapter(adapter);
                    }
                }
            }
        });

        btn_next2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(RegisterActivity.this);
                // The terms row is made visible before validation, so it appears even when a
                // page-two check fails.
                mLlAgreeConditions.setVisibility(View.VISIBLE);
                if (checkValidations2()) {


                    String[] PERMISSIONS = {
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};


                    // Requests camera and both storage permissions together under code 101; the
                    // answer arrives in onRequestPermissionsResult, while the page change below
                    // goes ahead without waiting for it.
                    if (!(Utils.hasPermissions(RegisterActivity.this, PERMISSIONS))) {
                        ActivityCompat.requestPermissions((Activity) RegisterActivity.this, PERMISSIONS, 101);
                    }

                    // Sets str_gen only when the selected text is one of arrgender's entries;
                    // doRegister later replaces it with the upper-cased selection anyway.
                    for (int i = 0; i < arrgender.size(); i++) {
                        if (arrgender.get(i).equals(spGender.getSelectedItem().toString())) {
                            str_gen = spGender.getSelectedItem().toString();
                        }
                    }

                    // Same slide as page one to two: page three enters from 700 px right over 1000
                    // ms.
                    TranslateAnimation animation1 = new TranslateAnimation(700, 0, 0, 0);
                    animation1.setDuration(1000);
                    scrollRes3.setAnimation(animation1);
                    scrollRes2.setVisibility(View.INVISIBLE);
                    scrollRes3.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_next3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(RegisterActivity.this);
                if (checkValidations3()) {
                    // Finds the index of the selected name and reads the id at the same index,
                    // e.g. a name at index 4 sets countryId to allcountryid.get(4) parsed as an
                    // int; a non-numeric id would make parseInt throw NumberFormatException.
                    for (int i = 0; i < allcountryname.size(); i++) {

                        if (allcountryname.get(i).equals(spCounrty.getSelectedItem().toString())) {
                            countryId = Integer.parseInt(allcountryid.get(i));
                            str_country = spCounrty.getSelectedItem().toString();

                        }
                    }
                    // str_country is taken from the spinner whether or not the loop found a match.
                    str_country = spCounrty.getSelectedItem().toString();
                    Log.v("country", " " + countryId);
                    Log.v("country", str_country);
                    // Runs only after all three pages have passed validation, so every str_ value
                    // is filled.
                    doRegister();
                }
            }
        });

        llBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // One animation slides the visible page out to the right; the previous page is
                // shown only in onAnimationEnd, so the two pages are not visible together.
                TranslateAnimation animation = new TranslateAnimation(0, 700, 0, 0);
                animation.setDuration(1000);

                // On page one the back row closes the screen instead of sliding.
                if (scrollRes1.getVisibility() == View.VISIBLE) {
                    finish();

                } else if (scrollRes2.getVisibility() == View.VISIBLE) {

                    scrollRes2.setAnimation(animation);
                    scrollRes2.setVisibility(View.INVISIBLE);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            scrollRes1.setVisibility(View.VISIBLE);
                        }
                    });

                } else if (scrollRes3.getVisibility() == View.VISIBLE) {

                    // Page three leaves the same way and page two returns once the slide ends.
                    scrollRes3.setAnimation(animation);
                    scrollRes3.setVisibility(View.INVISIBLE);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            scrollRes2.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });

        setStatusBarGradiantCommon(RegisterActivity.this);

        // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown
        // after the keyboard is hidden.
        spGender.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(RegisterActivity.this);
                return false;
            }
        });
        spCounrty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(RegisterActivity.this);
                return false;
            }
        });

        // With no connection the country list is never requested, the spinner never gets an
        // adapter, and checkValidations3 then stops on its null selection check.
        if (Utils.isConnectingToInternet(this))
            getCountry();

    }

    /**
     * Colours the status and navigation bars with frnd_name; setStatusBarColor and
     * setNavigationBarColor exist only from Lollipop, hence the version check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarGradiantCommon(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.frnd_name));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.frnd_name));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        switch (requestCode) {
            // 101 is the code used in btn_next2; the three results are read by position in the
            // order requested: camera, read storage, write storage.
            case 101: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // a permission was denied: slide back to the second page

                    TranslateAnimation animation = new TranslateAnimation(0, 700, 0,
                            0);
                    // The page swap is deferred 1000 ms, the slide's duration, so page three stays
                    // visible while it moves out.
                    animation.setDuration(1000);
                    scrollRes3.setAnimation(animation);

                    // A Handler created here posts to the main thread's looper, so the visibility
                    // changes run on the UI thread.
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {

                            scrollRes2.setVisibility(View.VISIBLE);
                            scrollRes3.setVisibility(View.INVISIBLE);

                        }
                    };
                    handler.postDelayed(r, 1000);
                }
                return;
            }
        }
    }

    /**
     * Stops at the first failing check and shows its message through DialogAlert. Values are
     * trimmed first, so a field holding only spaces counts as empty, and they are stored in the
     * str_ fields for later requests.
     */
    private boolean checkValidations1() {
        str_usernm = edtUserName.getText().toString().trim();
        str_email = edtEmail.getText().toString().trim();
        str_pass = edtPassword.getText().toString().trim();
        str_confirm_pass = edtConPassword.getText().toString().trim();

        if (str_usernm.equals("")) {

            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.username_msg));
            return false;

        } else if (str_email.equals("")) {

            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.email_mag));
            return false;

        } else if (!Utils.emailValidator(str_email)) {

            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.email_valid_mag));
            return false;

        } else if (str_pass.equals("")) {
            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.password_msg));
            return false;

        } else if (str_pass.length() < 7) {

            // A password under 7 characters fails here before Utils.isPasswordValid runs; e.g. a
            // 7-character one passes this test and goes on to that check. Both failures show the
            // same message.
            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.valid_password_msg));
            return false;
        }else if(!Utils.isPasswordValid(str_pass)){
            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.valid_password_msg));
            return false;
        }else if (str_confirm_pass.equals("")) {

            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.confirmpassword_mag));
            return false;

        } else if (!str_confirm_pass.equals(str_pass)) {

            // Both passwords were trimmed, so spaces at either end of one of them do not cause a
            // mismatch.
            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.password_same_msg));
            return false;
        }

        return true;
    }

    /**
     * Page-two checks; the birth date is read from mTvDob, which the date picker fills.
     */
    private boolean checkValidations2() {
        str_firstnm = edtFName.getText().toString().trim();
        str_lastnm = edtLName.getText().toString().trim();
        str_date = mTvDob.getText().toString().trim();

        // Same first-failure order as page one: first name, last name, gender, birth date, age.
        if (str_firstnm.equals("")) {
            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.first_name_mag));
            return false;
        } else if (str_lastnm.equals("")) {
            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.last_name_mag));
            return false;
        } else if (spGender.getSelectedItemPosition() == 0) {

            // Spinner position 0 is the "Select Gender" placeholder, so it counts as no choice.
            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.gen_mag));
            return false;

        } else if (str_date.equals("")) {
            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.dob_mag));
            return false;
        }  else if (Utils.getAge(this, str_date) <= 18) {
            // Reached when Utils.getAge returns 18 or less, so an age of exactly 18 is refused as
            // well.
            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.dob_mag_18_plus));
            return false;
        }
        return true;
    }

    /**
     * Page-three checks in order: city, chosen image, terms checkbox, country.
     */
    private boolean checkValidations3() {

        str_city = edtCity.getText().toString().trim();

        if (str_city.equals("")) {
            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.city_mag));
            return false;
        } else if (picturePath.equals("")) {
            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.select_user_image));
            return false;
        }  else if (!cbAgreeToServices.isChecked()) {
            DialogAlert.show_dialog(RegisterActivity.this, getString(R.string.please_agree_terms_condition));
            return false;
        }else if (spCounrty.getSelectedItem() == null || spCounrty.getSelectedItem().equals("Select Country")) {
            // Reached when the spinner has no selection (no adapter or an empty list) or still
            // shows the placeholder added at index 0.
            DialogAlert.show_dialog(RegisterActivity.this, getResources().getString(R.string.country_mag));
            return false;
        }

        return true;
    }

    private void doRegister() {
        // Upper-cases the spinner text, e.g. "Male" becomes "MALE".
        str_gen = spGender.getSelectedItem().toString().toUpperCase();

        if (!picturePath.equals("")) {

            // The progress dialog opened here is dismissed in handleRegisterResponce once the
            // request completes.
            AppDialog.getInstance().showDialog(RegisterActivity.this);
            // Multipart POST with every form field; the image file goes under "image" with the
            // MIME type Utils.getMimeType derives from its path.
            Builders.Any.M ion = Ion.with(RegisterActivity.this)
                    .load("POST", "http://www.members.example/app/image_upload.php")
                    .setMultipartParameter("function", "register")
                    .setMultipartParameter("user_name", str_usernm)
                    .setMultipartParameter("email", str_email)
                    .setMultipartParameter("gender", str_gen)
                    .setMultipartParameter("password", str_pass)
                    .setMultipartParameter("birth_date", str_date)
                    .setMultipartParameter("first_name", str_firstnm)
                    .setMultipartParameter("last_name", str_lastnm)
                    .setMultipartParameter("city", str_city)
                    .setMultipartParameter("country_id", String.valueOf(countryId))
                    .setMultipartParameter("country", str_country)
                    .setMultipartFile("image", Utils.getMimeType(picturePath), new File(picturePath));
            // asString reads the reply body as text; the callback passes either the body or the
            // failure on to handleRegisterResponce.
            ion.asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            handleRegisterResponce(result, e);
                        }
                    });


        } else {

            // Same request without the image part, used when no picture path is set.
            AppDialog.getInstance().showDialog(RegisterActivity.this);
            Builders.Any.M ion = Ion.with(RegisterActivity.this)
                    .load("POST", "http://www.members.example/app/image_upload.php")
                    .setMultipartParameter("function", "register")
                    .setMultipartParameter("user_name", str_usernm)
                    .setMultipartParameter("email", str_email)
                    .setMultipartParameter("gender", str_gen)
                    .setMultipartParameter("password", str_pass)
                    .setMultipartParameter("birth_date", str_date)
                    .setMultipartParameter("first_name", str_firstnm)
                    .setMultipartParameter("last_name", str_lastnm)
                    .setMultipartParameter("city", str_city)
                    .setMultipartParameter("country_id", String.valueOf(countryId))
                    .setMultipartParameter("country", str_country);
            ion.asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            handleRegisterResponce(result, e);
                        }
                    });


        }
    }

    /**
     * Runs its work through runOnUiThread because it dismisses the progress dialog and opens
     * dialogs and views.
     */
    private void handleRegisterResponce(final String result, final Exception e) {
        runOnUiThread(new Runnable() {
            public void run() {
                AppDialog.getInstance().dismissDialog();
                Log.v("responce", "responce " + result + " Exception " + e);
                // A null result leaves only the dismissed progress dialog; a reply lacking
                // "success" or "message" throws JSONException, which is caught and printed with
                // nothing shown.
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);

                        String success = json.getString("success");
                        String message = json.getString("message");

                        if (success.equals("yes")) {

                            AlertDialog.Builder dialog = new AlertDialog.Builder(RegisterActivity.this);
                            // The dialog cannot be cancelled, so the user must press Ok, which
                            // starts the automatic login.
                            dialog.setCancelable(false);
                            dialog.setMessage(message);
                            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    doLogin();
                                }
                            });
                            dialog.create().show();

                        } else {

                            AlertDialog.Builder dialog = new AlertDialog.Builder(RegisterActivity.this);
                            dialog.setMessage(message);
                            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // On a rejected registration, Ok jumps straight back to page
                                    // one without animation; the entered values stay in the
                                    // fields.
                                    scrollRes1.setVisibility(View.VISIBLE);
                                    scrollRes2.setVisibility(View.INVISIBLE);
                                    scrollRes3.setVisibility(View.INVISIBLE);

                                }
                            });
                            dialog.create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        });
    }

    /**
     * Logs in with the email and password just registered, so the user does not have to sign in by
     * hand.
     */
    private void doLogin() {

        JsonObject request = new JsonObject();
        request.addProperty("function", "login");
        request.addProperty("email", str_email);
        request.addProperty("password", str_pass);

        ServerRestApiJson.sendHTTPRequestWithObject(RegisterActivity.this, "http://www.members.example/app/authentication.php?", request, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String data) {
                handleResponce(data);

            }
        });

    }

    /**
     * getString("data") gives the value as JSON text, which is parsed again into an object; this
     * works whether the server sends a nested object or a string holding one.
     */
    private void handleResponce(final String result) {
        AppDialog.getInstance().dismissDialog();
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);

                String success = json.getString("success");
                String message = json.getString("message");

                if (success.equals("yes")) {
                    Log.v("yes", "yes");
                    String data = json.getString("data");
                    JSONObject obj = new JSONObject(data);

                    String user_id = obj.getString("user_id");
                    String user_name = obj.getString("user_name");
                    AppConstantData.saveData(getApplicationContext(), Constants.USER_ID, user_id);
                    AppConstantData.saveData(getApplicationContext(), Constants.USER_NAME, user_name);
                    // USER_IMAGE receives the user name here; handleUserInfoResponce writes the
                    // image field to the same key if the user info request succeeds.
                    AppConstantData.saveData(getApplicationContext(), Constants.USER_IMAGE, user_name);
                    // The user id just stored is passed on to fetch the full profile.
                    getUserInfo(user_id);

                } else {
                    Log.v("no", "no");
                    DialogAlert.show_dialog(RegisterActivity.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the "userinfo" request; the reply goes to handleUserInfoResponce.
     */
    private void getUserInfo(String userid) {

        JsonObject request = new JsonObject();
        request.addProperty("function", "userinfo");
        request.addProperty("user_id", userid);

        ServerRestApiJson.sendHTTPRequestWithObject(RegisterActivity.this, "http://www.members.example/app/authentication.php?", request, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String data) {
                handleUserInfoResponce(data);

            }
        });
    }

    /**
     * On success stores user name, image, first and last name, city and country, then opens the
     * dashboard fragment and finishes so Back does not return here; "thumb" is only logged.
     */
    private void handleUserInfoResponce(final String result) {
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);

                String success = json.getString("success");
                String message = json.getString("message");

                if (success.equals("yes")) {

                    JSONObject obj = json.getJSONObject("data");
                    String user_image = obj.getString("thumb");
                    String user_name = obj.getString("user_name");
                    String first_name = obj.getString("first_name");
                    String last_name = obj.getString("last_name");
                    String city = obj.getString("city");
                    String country = obj.getString("country");
                    AppConstantData.saveData(getApplicationContext(), Constants.USER_NAME, user_name);
                    Log.v("Image", "url :- http://www.members.example/assets/upload/users/" + user_image);
                    AppConstantData.saveData(RegisterActivity.this, Constants.USER_IMAGE, obj.getString("image"));
                    AppConstantData.saveData(getApplicationContext(), Constants.FIRST_NAME, first_name);
                    AppConstantData.saveData(getApplicationContext(), Constants.LAST_NAME, last_name);
                    AppConstantData.saveData(getApplicationContext(), Constants.CITY_NAME, city);
                    AppConstantData.saveData(getApplicationContext(), Constants.COUNTRY_NAME, country);
                    startActivity(new Intent(RegisterActivity.this, NavLeftSidemenuActivity.class).putExtra("fragment", "Dashboard"));
                    // Finishing after startActivity removes registration from the back stack.
                    finish();


                } else {
                    DialogAlert.show_dialog(RegisterActivity.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the "get_country" request with no other fields; the reply goes to
     * handleCountryResponce.
     */
    private void getCountry() {

        JsonObject request = new JsonObject();
        request.addProperty("function", "get_country");

        ServerRestApiJson.sendHTTPRequestWithObject(RegisterActivity.this, "http://www.members.example/app/authentication.php?", request, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String data) {
                handleCountryResponce(data);

            }
        });
    }

    private void handleCountryResponce(final String result) {
        AppDialog.getInstance().dismissDialog();
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);

                String success = json.getString("success");
                String message = json.getString("message");

                if (success.equals("yes")) {

                    // Clearing first keeps a repeated reply from doubling the entries; the
                    // placeholder and id "0" then take index 0 in both lists.
                    allcountryname.clear();
                    allcountryid.clear();

                    allcountryname.add("Select Country");
                    allcountryid.add("0");

                    JSONArray jarr = json.getJSONArray("data");

                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject obj = jarr.getJSONObject(i);

                        String id = obj.getString("id");
                        // Html.fromHtml decodes HTML entities in the names, e.g. "&amp;" becomes
                        // "&".
                        String name = Html.fromHtml(obj.getString("name")).toString();
                        Log.v("id", id);
                        Log.v("country", name);
                        allcountryname.add(name);
                        Log.v("size", allcountryname.size() + "");
                        allcountryid.add(id);

                    }

                } else {
                    DialogAlert.show_dialog(RegisterActivity.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The adapter is made once, and even after a failed or null reply, in which case it wraps
        // an empty list and getSelectedItem returns null.
        if (spCounrty.getAdapter() == null) {
            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(RegisterActivity.this, R.layout.spinner_item_robotoregular_textview, allcountryname);
            spCounrty.setAdapter(adapter);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected Dialog onCreateDialog(int id) {
        // With no text yet, the picker opens on today's day and month 18 years back;
        // Calendar.MONTH is 0-based, so it is stored plus one and passed back minus one, e.g.
        // January goes 0, 1, 0.
        switch (id) {
            case DATE_DIALOG_ID:
                String dt = mTvDob.getText().toString();
                Calendar c = Calendar.getInstance();
                if (dt.equals("")) {
                    currentDay = c.get(Calendar.DATE);
                    currentMonth = c.get(Calendar.MONTH) + 1;
                    currentYear = c.get(Calendar.YEAR) - 18;
                } else {
                    // Otherwise the text is parsed as "MM-dd-yyyy"; on ParseException the trace is
                    // printed and the current fields keep what they held before (0 at first).
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "MM-dd-yyyy", Locale.US);
                    Date myDate;
                    try {
                        myDate = formatter.parse(dt);

                        // Date.getDate gives the day of the month and getMonth a 0-based month,
                        // hence the plus one.
                        currentDay = myDate.getDate();
                        currentMonth = myDate.getMonth() + 1;
                        String string_date = DateFormat.format("yyyy", myDate).toString();
                        currentYear = Integer.parseInt(string_date);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                DatePickerDialog _date = new DatePickerDialog(this, mDateSetListener, currentYear, currentMonth - 1, currentDay);
                Date d = new Date();
                long now = d.getTime();
                // The maximum date is now, so future dates cannot be picked.
                _date.getDatePicker().setMaxDate(now);
                return _date;
        }
        return null;
    }

    /**
     * Shows a no-title photo-source dialog on the UI thread, full screen width, centred, with the
     * dim behind it cleared; it can be cancelled with Back. Each option dismisses it after
     * starting its action.
     */
    public void popup_select_photo(final Context context) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog_link = new Dialog(context);
                dialog_link.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_link.setCancelable(true);
                Window window = dialog_link.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                int width = getResources().getDisplayMetrics().widthPixels;
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog_link.setContentView(R.layout.popup_select_photo);
                TextView cancel = (TextView) dialog_link.getWindow().findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_link.dismiss();
                    }
                });
                TextView camera_roll = (TextView) dialog_link.getWindow().findViewById(R.id.camera_roll);
                camera_roll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the gallery on external images; the chosen item comes back under
                        // IMAGE_PICK.
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, IMAGE_PICK);
                        dialog_link.dismiss();
                    }
                });
                TextView take_photo = (TextView) dialog_link.getWindow().findViewById(R.id.take_photo);
                take_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        captureImage();
                        dialog_link.dismiss();
                    }
                });
                dialog_link.show();
            }
        });
    }

    /**
     * Points the camera at a file from Utils.getOutputMediaFile through EXTRA_OUTPUT;
     * onActivityResult reads the photo from the saved fileUri, not from the returned intent.
     */
    private void captureImage() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create a file to save the image
        fileUri = Uri.fromFile(Utils.getOutputMediaFile());
        // Specify the file in the intent
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, IMAGE_CAPTURE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Utils.checkValidResult gates both request codes; anything else is ignored.
        if (Utils.checkValidResult(this, resultCode)) {

            if (requestCode == IMAGE_CAPTURE) {
                if (fileUri != null) {
                    // A null fileUri leaves picturePath and the image view unchanged.
                    picturePath = new File(fileUri.getPath()).getAbsolutePath();

                    // Picasso shows a placeholder while loading, then the file cropped to a circle
                    // by CircleTransform.
                    Picasso.with(RegisterActivity.this)
                            .load(new File(picturePath))
                            .placeholder(R.drawable.profile_placeholder)
                            .transform(new CircleTransform())
                            .into(imgUser);
                }
            } else if (requestCode == IMAGE_PICK) {
                if (imageReturnedIntent != null) {
                    Uri imageUri = imageReturnedIntent.getData();
                    // The gallery returns a content Uri, so the DATA column is queried for a file
                    // path, which doRegister needs to build the upload File.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // An empty cursor or a missing column gives null, leaving the previous
                        // picture in place.
                        String path = (cursor.moveToFirst() && columnIndex >= 0) ? cursor.getString(columnIndex) : null;
                        cursor.close();

                        if (path != null) {
                            picturePath = path;

                            Picasso.with(RegisterActivity.this)
                                    .load(new File(picturePath))
                                    .placeholder(R.drawable.profile_placeholder)
                                    .transform(new CircleTransform())
                                    .into(imgUser);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles clicks on img_user only: hides the keyboard, installs a StrictMode VM policy built
     * from a fresh builder, then opens the photo-source dialog.
     */
    public void buttonClick(View view) {
        if (view.getId() == R.id.img_user) {
            Utils.hideKeyboard(this);
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            popup_select_photo(RegisterActivity.this);
        }
    }

    /**
     * Mirrors the back row, but swaps pages after a 1000 ms Handler delay instead of an animation
     * listener.
     */
    @Override
    public void onBackPressed() {

        if (scrollRes2.getVisibility() == View.VISIBLE) {

            TranslateAnimation animation = new TranslateAnimation(0, 700, 0, 0);
            animation.setDuration(1000);
            scrollRes2.setAnimation(animation);

            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {

                    scrollRes2.setVisibility(View.INVISIBLE);
                    scrollRes1.setVisibility(View.VISIBLE);

                }
            };
            // The delay equals the slide duration, so page one appears as page two finishes moving
            // out.
            handler.postDelayed(r, 1000);

        } else if (scrollRes3.getVisibility() == View.VISIBLE) {

            TranslateAnimation animation = new TranslateAnimation(0, 700, 0, 0);
            animation.setDuration(1000);
            scrollRes3.setAnimation(animation);

            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {

                    scrollRes2.setVisibility(View.VISIBLE);
                    scrollRes3.setVisibility(View.INVISIBLE);

                }
            };
            handler.postDelayed(r, 1000);

        } else {
            // On page one, or with no page visible, the default handling runs, which finishes the
            // activity.
            super.onBackPressed();
        }
    }
}
