/*
 * Runs the user's profile-edit screen: it loads the account from the server into form fields, lets
 * the user change them and a profile photo, and posts the result back as a multipart request.
 * Creating the view sets up the host activity's header, asks for camera and storage permissions,
 * fills the gender spinner and starts getCountry. Its handler rebuilds the parallel country name
 * and id lists and only then calls getUserInfo, so the saved country id can be matched to a
 * spinner row. Pressing update runs checkValidations, which copies the inputs into the str_ fields
 * and id1, and then updateProfile, which sends them. The photo dialog and onActivityResult set
 * picturePath and fileUri, and updateProfile reads picturePath to decide whether a file is
 * attached.
 */
package com.altavia.authentication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.Utils.CircleTransform;
import com.altavia.DialogAlert;
import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.OnDateSelect;
import com.altavia.Utils.Utils;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the single click listener for the photo, birth date and update views and for the
 * host's change-password button, and tells them apart by view id in onClick.
 */
public class MyProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * Set from the ButterKnife binding made in onCreateView and released in onDestroy.
     */
    Unbinder unbinder;
    @BindView(R.id.img_user)
    ImageView imgUser;
    @BindView(R.id.edit_usernm)
    EditText edtUserName;
    @BindView(R.id.edit_email)
    EditText edtEmail;
    @BindView(R.id.edit_firstnm)
    EditText edtFName;
    @BindView(R.id.edit_lastnm)
    EditText edtLName;

    @BindView(R.id.edit_city)
    EditText edtCity;
    @BindView(R.id.sp_country)
    Spinner spCounrty;
    @BindView(R.id.sp_gender)
    Spinner spGender;
    @BindView(R.id.tv_dob)
    TextView mTvDob;
    @BindView(R.id.btn_update)
    Button mBtnUpdate;
    /**
     * Values for the update request. checkValidations fills all but str_gen just before
     * updateProfile runs. str_gen is set only by the gender listener and keeps its last value when
     * the placeholder row is chosen.
     */
    private String str_usernm = "", str_email = "", str_firstnm = "", str_lastnm = "", str_gen = "", str_city = "",
            str_country = "", str_date = "";
    private ArrayList<String> arrgender;
    /**
     * Row order matters: the listener and handleUserInfoResponce treat position 1 as MALE,
     * position 2 as FEMALE and position 0 as the placeholder.
     */
    private String[] gender = {"Select Gender", "Male", "Female"};
    /**
     * Set when the camera is launched, because the capture result does not return the file
     * location. onActivityResult reads it back, and the remove option clears it.
     */
    private Uri fileUri; // file url to store the captured image
    /**
     * The two request codes let onActivityResult tell a gallery pick apart from a camera capture.
     */
    private static final int IMAGE_PICK = 1;
    private static final int IMAGE_CAPTURE = 2;
    private Bitmap bitmap;
    /**
     * Static, so every instance shares it. A value of 1 makes the photo dialog show its remove
     * option, and that option resets it to 0.
     */
    private static int IMAGEBIOGRAPHY;

    /**
     * Parallel to allcountryid: the name at index i belongs to the id at index i, and index 0
     * holds the placeholder pair. Being final keeps the same list object that the country spinner
     * adapter wraps.
     */
    private final ArrayList<String> allcountryname = new ArrayList<String>();
    private final ArrayList<String> allcountryid = new ArrayList<String>();
    /**
     * Numeric country id found from the selected spinner name in checkValidations and sent as
     * country_id.
     */
    private int id1;

    /**
     * File path of a newly chosen photo. An empty value sends updateProfile down the branch that
     * attaches no image.
     */
    private String picturePath = "";
    /**
     * Full image URL from the user-info response. checkValidations takes the file name part of it
     * for current_image.
     */
    private String image_url = "";
    private String current_image = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        arrgender = new ArrayList<>();
        // Reaches the host activity through its static instance to show the general header, the
        // menu icon and the change-password button, and to hide every section-specific header.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeader_for_shayari.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mBtnChangePassword.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mIvMenu.setVisibility(View.VISIBLE);

        // The button lives in the host layout, but its clicks come here and are handled by the
        // btn_change_password case.
        NavLeftSidemenuActivity.getInstance().mBtnChangePassword.setOnClickListener(this);
        mTvDob.setOnClickListener(this);
        imgUser.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);
        // Strips spaces on every edit, so typing "john doe" leaves "johndoe". Calling setText
        // inside afterTextChanged runs this watcher again, and that second pass finds no spaces
        // and stops.
        edtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().replaceAll(" ", "");
                // Without this equality check setText would run on every edit and the watcher
                // would call itself without end.
                if (!s.toString().equals(text)) {
                    edtUserName.setText(text);
                }
                // Moves the cursor to the end, because setText otherwise leaves it at the start of
                // the cleaned text.
                edtUserName.setSelection(text.length());
            }
        });
        // Same space stripping as the user name field, applied to the email address.
        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(text)) {
                    edtEmail.setText(text);
                }
                edtEmail.setSelection(text.length());
            }
        });
        String[] perms = {android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!Utils.hasPermissions(getActivity(), perms)) {
            // Request code 101 is the one onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(getActivity(), perms, 101);
        }


        // Maps rows 1 and 2 to the server's gender values. Row 0 changes nothing. Calls to
        // setSelection from handleUserInfoResponce also reach this listener, so the loaded gender
        // fills str_gen.
        spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                switch (position) {
                    case 1:
                        str_gen = "MALE";
                        break;
                    case 2:
                        str_gen = "FEMALE";
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // Fills the label list and builds the adapter only while the spinner has none, so the
        // three labels are added once.
        if (spGender.getAdapter() == null) {
            for (int i = 0; i < gender.length; i++) {
                arrgender.add(gender[i]);
            }

            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getActivity(), R.layout.spinner_item_robotoregular_textview, arrgender);
            spGender.setAdapter(adapter);
        }
        // Starts the request chain: countries first, then user info from the country handler.
        getCountry();
        return view;
    }

    /**
     * For request 101, unless the checked results are all granted, the host activity is finished.
     * An empty results array, which Android delivers when the request is interrupted, also
     * finishes it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    getActivity().finish();
                }
                return;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings that ButterKnife created in onCreateView.
        unbinder.unbind();
    }

    /**
     * Sends the profile_update function as a multipart POST. The two branches match except that
     * the first also attaches picturePath as the image part, with its MIME type from
     * Utils.getMimeType. Each shows the progress dialog first, and handleUpdateResponse dismisses
     * it.
     */
    private void updateProfile() {


        // Created whether or not a photo was chosen, but used only in the branch with an image.
        File sourceFile = new File(picturePath);
        String mimeType = Utils.getMimeType(picturePath);

        if (!picturePath.equals("")) {
            AppDialog.getInstance().showDialog(getActivity());
            Ion.with(getActivity())
                    .load("POST", "https://www.appserver.example/app/image_upload.php")
                    .setMultipartParameter("function", "profile_update")
                    .setMultipartParameter("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID))
                    .setMultipartParameter("user_name", str_usernm)
                    .setMultipartParameter("email", str_email)
                    .setMultipartParameter("gender", str_gen)
                    .setMultipartParameter("birth_date", str_date)
                    .setMultipartParameter("first_name", str_firstnm)
                    .setMultipartParameter("last_name", str_lastnm)
                    .setMultipartParameter("city", str_city)
                    .setMultipartParameter("current_image", current_image)
                    .setMultipartParameter("country_id", String.valueOf(id1))
                    .setMultipartParameter("country", str_country)
                    .setMultipartFile("image", mimeType, sourceFile)
                    .asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception ex, String response) {
                    handleUpdateResponse(response, ex);
                }
            });

        } else {

            AppDialog.getInstance().showDialog(getActivity());
            Ion.with(getActivity())
                    .load("POST", "https://www.appserver.example/app/image_upload.php")
                    .setMultipartParameter("function", "profile_update")
                    .setMultipartParameter("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID))
                    .setMultipartParameter("user_name", str_usernm)
                    .setMultipartParameter("email", str_email)
                    .setMultipartParameter("gender", str_gen)
                    .setMultipartParameter("birth_date", str_date)
                    .setMultipartParameter("first_name", str_firstnm)
                    .setMultipartParameter("last_name", str_lastnm)
                    .setMultipartParameter("city", str_city)
                    .setMultipartParameter("current_image", current_image)
                    .setMultipartParameter("country_id", String.valueOf(id1))
                    .setMultipartParameter("country", str_country)
                    .asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception ex, String response) {
                    handleUpdateResponse(response, ex);
                }
            });
        }
    }

    /**
     * Moves result handling onto the UI thread, since it changes dialogs and stored data. It
     * returns early when the fragment has no activity, and checks again inside the runnable
     * because the fragment can be detached between posting and running.
     */
    private void handleUpdateResponse(final String response, final Exception ex) {

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppDialog.getInstance().dismissDialog();
                if (getActivity() == null) {
                    return;
                }
                Log.e("Update Profile", "Response : " + response + " Ex " + String.valueOf(ex));
                // A null response, for example after a network error, closes the dialog and shows
                // nothing further.
                if (response != null) {
                    try {
                        JSONObject jresponse = new JSONObject(response);
                        // getString throws when success or message is missing. The catch below
                        // only prints the stack trace, so the user sees no message.
                        String status = jresponse.getString("success");
                        String strmsg = jresponse.getString("message");

                        if (status.equals("yes")) {
                            DialogAlert.show_dialog(getActivity(), strmsg);
                            // Reading data as a string and parsing it again works when the server
                            // sends either a nested object, whose text getString returns, or a
                            // JSON-encoded string.
                            JSONObject jdata = new JSONObject(jresponse.getString("data"));
                            String strusername = jdata.getString("user_name");
                            String strimage = jdata.getString("image");
                            // Saves the updated name and image URL so that later reads through
                            // AppConstantData.getData see the new values.
                            AppConstantData.saveData(getActivity(), Constants.USER_NAME, strusername);
                            AppConstantData.saveData(getActivity(), Constants.USER_IMAGE, strimage);

                        } else {
                            DialogAlert.show_dialog(getActivity(), strmsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });
    }


    /**
     * Called only after handleCountryResponce has rebuilt the country lists, so the country lookup
     * in the response handler has ids to search.
     */
    private void getUserInfo() {

        JsonObject params = new JsonObject();
        params.addProperty("function", "userinfo");
        params.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.appserver.example/app/authentication.php?", params, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String result) {
                handleUserInfoResponce(result);
            }
        });
    }

    /**
     * Fills the form from the userinfo response. A missing key throws and ends the fill early, and
     * fields already set before that point keep their new values.
     */
    private void handleUserInfoResponce(final String response) {
        if (response != null) {
            try {

                JSONObject json = new JSONObject(response);
                String status = json.getString("success");
                json.getString("message");
                if (status.equals("yes")) {
                    JSONObject jobject = json.getJSONObject("data");

                    String strEmail = jobject.getString("email");
                    String strUserName = jobject.getString("user_name");
                    String strFirstName = jobject.getString("first_name");
                    String strLastName = jobject.getString("last_name");
                    String strGender = jobject.getString("gender");
                    String strBirthDate = jobject.getString("birth_date");
                    // Read as an int and compared as text below, so an id of 91 is matched against
                    // the string "91" in allcountryid.
                    final int strCountryID = jobject.getInt("country_id");
                    String strCity = jobject.getString("city");

                    // Any value other than the two known ones, an empty string included, selects
                    // the placeholder row.
                    if (strGender.equals("FEMALE")) {
                        spGender.setSelection(2);
                    } else if (strGender.equals("MALE")) {
                        spGender.setSelection(1);
                    } else {
                        spGender.setSelection(0);
                    }

                    // Kept for checkValidations, which takes from it the file name sent as
                    // current_image.
                    image_url = jobject.getString("image");

                    edtUserName.setText(strUserName);
                    edtEmail.setText(strEmail);
                    edtFName.setText(strFirstName);
                    edtLName.setText(strLastName);
                    edtCity.setText(strCity);
                    mTvDob.setText(strBirthDate);

                    // Saves the URL first, then lets Glide load that stored value.
                    // Glide.with(this) ties the request to the fragment's lifecycle, and the round
                    // placeholder stands in while loading and on error.
                    AppConstantData.saveData(getActivity(), Constants.USER_IMAGE,image_url);

                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.no_image_round)
                            .transform(new CircleCrop())
                            .error(R.drawable.no_image_round);
                    Glide
                            .with(this)
                            .load(AppConstantData.getData(getActivity(),Constants.USER_IMAGE))
                            .apply(options)
                            .into(imgUser);

                    for (int i = 0; i < arrgender.size(); i++) {
                        if (arrgender.get(i).contains(strGender)) {
                            spGender.setSelection(arrgender.indexOf(strGender));
                        }
                    }
                    // Because the two lists are parallel, the index of the id is also the spinner
                    // row of its name. For example, id "5" stored at index 3 selects the country
                    // name at index 3.
                    for (int i = 0; i < allcountryid.size(); i++) {
                        if (allcountryid.get(i).equals(String.valueOf(strCountryID))) {
                            spCounrty.setSelection(allcountryid.indexOf(String.valueOf(strCountryID)));
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Asks for the country list with the get_country function, which needs no user id.
     */
    private void getCountry() {

        JsonObject params = new JsonObject();
        params.addProperty("function", "get_country");
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.appserver.example/app/authentication.php?", params, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String result) {
                handleCountryResponce(result);
            }
        });
    }

    /**
     * On success it clears both lists, puts the placeholder pair at index 0 and appends each entry
     * that has a non-empty id. Skipping an entry drops its name and id together, so the lists stay
     * parallel. Html.fromHtml decodes entities, turning "&amp;" into "&". On failure it shows the
     * server message, and user info is never fetched.
     */
    private void handleCountryResponce(final String response) {
        if (response != null) {
            try {

                JSONObject json = new JSONObject(response);
                String status = json.getString("success");
                String strmsg = json.getString("message");

                if (status.equals("yes")) {
                    allcountryname.clear();
                    allcountryid.clear();
                    allcountryname.add("Select Country");
                    allcountryid.add("0");
                    JSONArray jarrarray = json.getJSONArray("data");

                    for (int i = 0; i < jarrarray.length(); i++) {
                        JSONObject jobject = jarrarray.getJSONObject(i);
                        if (!jobject.getString("id").equals("")) {
                            String strId = jobject.getString("id");
                            String strCountry = Html.fromHtml(jobject.getString("name")).toString();
                            Log.v("id", strId);
                            Log.v("country", strCountry);
                            allcountryname.add(strCountry);
                            Log.v("size", "" + allcountryname.size());
                            allcountryid.add(strId);
                        }
                    }

                    getUserInfo();
                } else {
                    DialogAlert.show_dialog(getActivity(), strmsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sets the adapter once, over the same list object. It still runs when the response was
        // null or failed, and then shows whatever the list holds at that moment.
        if (spCounrty.getAdapter() == null) {
            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getActivity(), R.layout.spinner_item_robotoregular_textview, allcountryname);
            spCounrty.setAdapter(adapter);

        }


    }

    /**
     * Copies the inputs into the request fields before checking anything, so the fields are
     * updated even when false is returned. The checks run in a fixed order, and only the first
     * failure shows its message.
     */
    private boolean checkValidations() {
        // A URL ending in users/abc.jpg splits into two parts, making current_image "abc.jpg".
        // When there is no "users/", only one part comes back and current_image keeps its earlier
        // value.
        String words[] = image_url.split("users/");
        if (words.length > 1) {
            current_image = words[1];
        }
        str_usernm = edtUserName.getText().toString().trim();
        str_email = edtEmail.getText().toString().trim();
        str_firstnm = edtFName.getText().toString().trim();
        str_lastnm = edtLName.getText().toString().trim();
        str_city = edtCity.getText().toString().trim();
        str_date = mTvDob.getText().toString();

        // Finds the selected name's index to read its id. If two entries share a name, the last
        // one wins. A non-numeric id makes parseInt throw NumberFormatException.
        for (int i = 0; i < allcountryname.size(); i++) {
            if (allcountryname.get(i).equals(spCounrty.getSelectedItem().toString())) {
                id1 = Integer.parseInt(allcountryid.get(i));
                str_country = spCounrty.getSelectedItem().toString();
            }
        }

        if (str_usernm.equals("")) {
            DialogAlert.show_dialog(getActivity(), getResources().getString(R.string.username_msg));
            return false;
        } else if (str_email.equals("")) {
            DialogAlert.show_dialog(getActivity(), getResources().getString(R.string.email_mag));
            return false;
        } else if (!Utils.emailValidator(str_email)) {
            DialogAlert.show_dialog(getActivity(), getResources().getString(R.string.email_valid_mag));
            return false;
        } else if (str_firstnm.equals("")) {
            DialogAlert.show_dialog(getActivity(), getResources().getString(R.string.first_name_mag));
            return false;
        } else if (str_lastnm.equals("")) {
            DialogAlert.show_dialog(getActivity(), getResources().getString(R.string.last_name_mag));
            return false;
        } else if (str_city.equals("")) {
            DialogAlert.show_dialog(getActivity(), getResources().getString(R.string.city_mag));
            return false;
        } else if (spCounrty.getSelectedItemPosition() == 0) {
            DialogAlert.show_dialog(getActivity(), getResources().getString(R.string.country_mag));
            return false;
        } else if (Utils.getAge(getActivity(), str_date) <= 18) {
            DialogAlert.show_dialog(getActivity(), getResources().getString(R.string.dob_mag_18_plus));
            return false;
        }
        return true;
    }

    /**
     * Builds the photo-source dialog on the UI thread, which needs a context that is an Activity
     * for the cast. It cannot be cancelled, so only its options close it. It spans the full screen
     * width at wrap-content height and is centred.
     */
    private void popup_select_photo(final Context context) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);

                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                int width = metrics.widthPixels;

                wlp.gravity = Gravity.CENTER;
                // Clears only the dim flag bit and leaves the other window flags as they are.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

                dialog.setContentView(R.layout.popup_select_photo);

                final TextView tv_cancel = (TextView) dialog.getWindow().findViewById(R.id.cancel);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
                // Only the visibility of the remove option depends on this flag. Its click
                // listener below is attached either way.
                if (IMAGEBIOGRAPHY == 1) {
                    final TextView tv_remove = (TextView) dialog.getWindow().findViewById(R.id.remove_photo);
                    tv_remove.setVisibility(View.VISIBLE);
                }

                final TextView tv_cameraphone = (TextView) dialog.getWindow().findViewById(R.id.camera_roll);
                tv_cameraphone.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Started from the fragment, so the result comes back to this fragment's
                        // onActivityResult under IMAGE_PICK.
                        startActivityForResult(intent, IMAGE_PICK);
                        dialog.dismiss();
                    }
                });
                final TextView tv_takephoto = (TextView) dialog.getWindow().findViewById(R.id.take_photo);
                tv_takephoto.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The URI is saved in the field before launch, because the camera writes
                        // the full image to that file and returns no location for it.
                        fileUri = Uri.fromFile(Utils.getOutputMediaFile());
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(takePictureIntent, IMAGE_CAPTURE);
                        dialog.dismiss();
                    }
                });

                final TextView tv_removephoto = (TextView) dialog.getWindow().findViewById(R.id.remove_photo);
                tv_removephoto.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Resets the preview and photo state, so the next update takes the branch
                        // without an image.
                        imgUser.setImageResource(R.drawable.no_image_round);
                        IMAGEBIOGRAPHY = 0;
                        picturePath = "";
                        fileUri = null;
                        dialog.dismiss();
                        bitmap = null;
                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * Only RESULT_OK is handled, so a cancelled pick or capture leaves picturePath unchanged. Each
     * successful result previews the file as a circle through Picasso.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IMAGE_CAPTURE) {

                if (fileUri != null) {
                    picturePath = new File(fileUri.getPath()).getAbsolutePath();
                    File f = new File(picturePath);
                    Picasso.with(getActivity()).load(f).placeholder(R.drawable.no_image_round).transform(new CircleTransform()).into(imgUser);
                }
            } else if (requestCode == IMAGE_PICK) {

                Uri selectedImage = data.getData();
                // Asks the media store for the file path column of the picked item. A null path
                // leaves picturePath and the preview as they were.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndexOrThrow(filePath[0]);
                String path = c.getString(columnIndex);
                c.close();
                if (path != null) {
                    picturePath = path;
                    File f = new File(picturePath);
                    Picasso.with(getActivity()).load(f).placeholder(R.drawable.no_image_round).transform(new CircleTransform()).into(imgUser);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_user:
                Utils.hideKeyboard(getActivity());
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();

                popup_select_photo(getActivity());
                break;
            case R.id.tv_dob:

                // The date dialog writes the chosen date as yyyy-MM-dd into mTvDob.
                // checkValidations later reads that text into str_date, which is sent as
                // birth_date.
                Utils.dateDailogForBirthDate(getActivity(), mTvDob, "yyyy-MM-dd", new OnDateSelect() {
                    @Override
                    public void OnDateSelect() {
                        mTvDob.setText(mTvDob.getText().toString());
                    }
                });
                break;
            case R.id.btn_change_password:
                Intent intent = new Intent(getActivity(), ChangePassword.class);
                startActivity(intent);
                break;
            case R.id.btn_update:
                // Validation must run first, because it fills the fields that updateProfile sends.
                if (checkValidations()) {
                    updateProfile();
                }

                break;
            default:
                break;
        }
    }
}
