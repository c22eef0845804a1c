/*
 * Collects a name, email, gender, country and photo for a facewall entry and sends them to the
 * server as one multipart POST. On creation the activity binds its views, wires the click, spinner
 * and gender listeners, and requests the country list, which fills two parallel lists and the
 * spinner adapter. The photo comes from a dialog that starts either a gallery pick or a camera
 * capture; onActivityResult stores the file path in picturePath and shows a 200x200 circular
 * preview. Save runs checkValidation, which also copies the text fields into the string fields,
 * and only on success calls uploadFacewall, whose response either resets the form or shows the
 * server message.
 */
package com.altavia.facewall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.Utils.CircleTransform;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Utils;
import com.altavia.authentication.CustomSpinnerAdapter;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFacewallActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.ivAddFacewallImage)
    ImageView mIvAddFacewallImage;

    @BindView(R.id.img_user)
    ImageView mIvFacewall;

    @BindView(R.id.edt_name)
    EditText mEtUserName;

    @BindView(R.id.edt_email)
    EditText mEtEmail;

    @BindView(R.id.sp_country)
    Spinner mSpCounrty;

    @BindView(R.id.rbMale)
    RadioButton mRbMale;

    @BindView(R.id.rbFemale)
    RadioButton mRbFeMale;

    @BindView(R.id.ivBack)
    ImageView mIvBack;

    @BindView(R.id.tvAddType)
    TextView mTvAddType;

    @BindView(R.id.btn_save)
    Button mBtnSAve;

    @BindView(R.id.radioGroupGender)
    RadioGroup mRgGender;

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy, so the bound view fields
     * are not used after the activity ends.
     */
    Unbinder unbinder;
    /**
     * Request codes matched in onActivityResult to tell a gallery pick from a camera capture, so
     * the two values must differ.
     */
    private static final int IMAGE_PICK = 0x01;
    private static final int IMAGE_CAPTURE = 0x02;
    /**
     * Parallel lists: the name at index i pairs with the id at index i. After a successful country
     * response, index 0 holds the "Select Country" placeholder with id "0".
     */
    private ArrayList<String> allcountryname, allcountryid;
    /**
     * Form values sent by uploadFacewall. An empty string means "not set": checkValidation tests
     * picturePath against "", and remove_photo resets it to "".
     */
    private String str_usernm = "", str_email = "", str_country = "", str_gender = "", picturePath = "";
    /**
     * Camera output location. It is set before the capture intent starts and read back for
     * IMAGE_CAPTURE. It is null after the photo is removed.
     */
    private Uri fileUri;
    /**
     * Last preview bitmap from Picasso, or null when loading failed or the photo was removed. The
     * upload sends the file at picturePath, not this bitmap.
     */
    private Bitmap bitmap;
    /**
     * Id parsed from allcountryid for the selected spinner name. In this class it is only written
     * to the log in the upload callback.
     */
    private int country_id;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_facewall);
        // Must come after setContentView, because ButterKnife looks the views up in the inflated
        // layout; the bound fields are null until this runs.
        unbinder = ButterKnife.bind(this);

        Utils.hideKeyboard(AddFacewallActivity.this);
        // Created before getCountry runs, so neither the response handler nor the spinner listener
        // sees null lists.
        allcountryid = new ArrayList<>();
        allcountryname = new ArrayList<>();


        Fabric.with(this, new Crashlytics());
        mTvAddType.setText(getString(R.string.post_facewall));

        mIvBack.setOnClickListener(this);
        mBtnSAve.setOnClickListener(this);
        mIvAddFacewallImage.setOnClickListener(this);

        // Finds the selected name in allcountryname and takes the id at the same index. Example:
        // with names [Select Country, France] and ids [0, 12], choosing France sets country_id to
        // 12 and str_country to "France". Choosing the placeholder sets country_id to 0, and
        // str_country gets the placeholder text, which checkValidation rejects.
        mSpCounrty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                for (int i = 0; i < allcountryname.size(); i++) {
                    if (allcountryname.get(i).equals(mSpCounrty.getSelectedItem().toString())) {
                        country_id = Integer.parseInt(allcountryid.get(i));
                        str_country = mSpCounrty.getSelectedItem().toString();
                    }
                }
                str_country = mSpCounrty.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



        // Stores the localized label text, not the radio id. When clearCheck leaves neither button
        // checked, neither branch runs and str_gender keeps its previous value.
        mRgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                if (mRbMale.isChecked()) {
                    str_gender = getString(R.string.male);
                } else if (mRbFeMale.isChecked()) {
                    str_gender = getString(R.string.female);
                }
            }
        });




        // Called last, after the lists and listeners exist, because the response fills the lists
        // and attaches the adapter.
        getCountry();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Sends the four strings and the file at picturePath as multipart fields, with the file
     * declared as image/png. It expects checkValidation to have returned true first: that call
     * fills str_usernm and str_email and guarantees a non-empty picturePath. The callback does not
     * inspect the exception; if the result is null, handleResponcePostImage does nothing.
     */
    public void uploadFacewall() {

        Ion.with(this)
                .load("POST", "https://www.portal-app.example/app/image_upload.php")
                .setMultipartParameter("function", "save_facewall")
                .setMultipartParameter("name", str_usernm)
                .setMultipartParameter("email", str_email)
                .setMultipartParameter("gender", str_gender)
                .setMultipartParameter("country", str_country)
                .setMultipartFile("image", "image/png", new File(picturePath))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        Log.e("spinner ", " country_id:: " + country_id);
                        handleResponcePostImage(result);
                    }
                });
    }

    /**
     * Expects a JSON object with string keys success and message. A missing key or non-JSON text
     * throws JSONException, which is printed, and no dialog appears. Any success value other than
     * "yes" shows the message and leaves the form as it is.
     */
    public void handleResponcePostImage(String response) {
        Log.e("res", "check : " + response);
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                String success = object.getString("success");
                String message = object.getString("message");
                if (success.equals("yes")) {
                    DialogAlert.show_custom_dialog(AddFacewallActivity.this, message);

                    // On success the form goes back to its initial look: fields emptied, gender
                    // unchecked, spinner at the placeholder at index 0, and the header drawable in
                    // the preview.
                    mEtUserName.setText("");
                    mEtEmail.setText("");
                    mRgGender.clearCheck();
                    mSpCounrty.setSelection(0);
                    mIvFacewall.setImageResource(R.drawable.heade_for_add_article);

                } else {
                    DialogAlert.show_custom_dialog(AddFacewallActivity.this, message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds a JSON body whose function is get_country and posts it through ServerRestApiJson. The
     * reply is passed to handleCountryResponce whether or not an exception occurred.
     */
    private void getCountry() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "get_country");

        String endPoint = "http://www.portal-app.example/app/authentication.php?";

        ServerRestApiJson.sendHTTPRequestWithObject(this, endPoint, jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String responseMsg) {
                handleCountryResponce(responseMsg);
            }
        });
    }

    private void handleCountryResponce(String response) {
        // Runs before any parsing, so the shared progress dialog closes even when the response is
        // null or invalid.
        AppDialog.getInstance().dismissDialog();

        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);

                String success = jObj.getString("success");
                String message = jObj.getString("message");

                if (success.equals("yes")) {
                    // Both lists are cleared and the placeholder is added first, so that indexes
                    // in the two lists stay aligned for the spinner listener.
                    allcountryname.clear();
                    allcountryid.clear();

                    // placeholder entry shown before a country is chosen
                    allcountryname.add("Select Country");
                    allcountryid.add("0");

                    JSONArray msgarray = jObj.getJSONArray("data");

                    for (int i = 0; i < msgarray.length(); i++) {
                        JSONObject obj = msgarray.getJSONObject(i);

                        String id = obj.getString("id");
                        String country = obj.getString("name");
                        // Turns HTML entities in the server's names into plain text; for example
                        // "&amp;" becomes "&", so spinner entries compare equal to the displayed
                        // text.
                        country = Html.fromHtml(country).toString();
                        Log.v("id", id);
                        Log.v("country", country);
                        allcountryname.add(country);
                        Log.v("size", "" + allcountryname.size());
                        allcountryid.add(id);
                    }
                } else {
                    DialogAlert.show_dialog(AddFacewallActivity.this, message);
                }
            } catch (Exception e) {
                // If parsing fails partway, the entries added so far stay in the lists, and the
                // adapter below is still attached.
                e.printStackTrace();
            }
        }
        // An adapter is created only once and wraps the allcountryname list itself. It is attached
        // even when the response was null or unsuccessful, which leaves the spinner with whatever
        // the list holds.
        if (mSpCounrty.getAdapter() == null) {
            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(AddFacewallActivity.this,
                    R.layout.spinner_item,
                    allcountryname);
            mSpCounrty.setAdapter(adapter);
        }
    }

    /**
     * Reads the text fields into str_usernm and str_email; uploadFacewall depends on this. The
     * rules run in a fixed order and only the first failure shows a dialog. For example, an empty
     * name together with no photo reports only the name message. The country rule compares against
     * the literal "Select Country", which must match the placeholder text added in
     * handleCountryResponce. getSelectedItem is null while the spinner has no items.
     */
    public boolean checkValidation() {
        boolean resp = false;
        str_usernm = mEtUserName.getText().toString();
        str_email = mEtEmail.getText().toString();

        if (str_usernm.equals("")) {
            DialogAlert.show_dialog(AddFacewallActivity.this, getResources().getString(R.string.username_msg));
        } else if (str_email.equals("")) {
            DialogAlert.show_dialog(AddFacewallActivity.this, getResources().getString(R.string.email_mag));
        } else if (!Utils.emailValidator(str_email)) {
            DialogAlert.show_dialog(AddFacewallActivity.this, getResources().getString(R.string.email_valid_mag));
        } else if (picturePath.equals("")) {
            DialogAlert.show_dialog(AddFacewallActivity.this, getResources().getString(R.string.select_user_image));
        } else if (!mRbMale.isChecked() && !mRbFeMale.isChecked()) {
            DialogAlert.show_dialog(AddFacewallActivity.this, getResources().getString(R.string.gen_mag));

        } else if (mSpCounrty.getSelectedItem() == null || mSpCounrty.getSelectedItem().equals("Select Country")) {
            DialogAlert.show_dialog(AddFacewallActivity.this, getResources().getString(R.string.country_mag));
        } else {
            resp = true;
        }

        return resp;
    }

    /**
     * Builds the dialog on the UI thread. It cannot be cancelled, so only its four buttons close
     * it. It spans the full screen width, and FLAG_DIM_BEHIND is cleared so the form behind stays
     * undimmed.
     */
    private void popup_select_photo(final Context context) {
        // dialog to pick, take or remove the photo
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                int width = context.getResources().getDisplayMetrics().widthPixels;
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.popup_select_photo);


                TextView cancel = (TextView) dialog.getWindow().findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                TextView camera_roll = (TextView) dialog.getWindow().findViewById(R.id.camera_roll);
                camera_roll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent chooseFromPhotoLibraryIntent = new Intent();
                        chooseFromPhotoLibraryIntent.setAction(Intent.ACTION_GET_CONTENT);
                        chooseFromPhotoLibraryIntent.setType("image/*");
                        ((Activity) context).startActivityForResult(chooseFromPhotoLibraryIntent, IMAGE_PICK);
                        dialog.dismiss();
                    }
                });

                TextView take_photo = (TextView) dialog.getWindow().findViewById(R.id.take_photo);
                take_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent takePhotoWithCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // fileUri is set before the camera starts. onActivityResult takes the
                        // image path from this field, not from the returned intent.
                        fileUri = Uri.fromFile(Utils.getOutputMediaFile());
                        takePhotoWithCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(takePhotoWithCameraIntent, IMAGE_CAPTURE);
                        dialog.dismiss();
                    }
                });

                TextView remove_photo = (TextView) dialog.getWindow().findViewById(R.id.remove_photo);
                remove_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Clears the preview and all photo state, so checkValidation again
                        // requires a photo before saving.
                        mIvFacewall.setImageResource(R.drawable.single_placeholder);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled. A cancelled pick or capture leaves the previous photo state
        // unchanged.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case IMAGE_PICK:
                    Uri selectedImageUri = data.getData();
                    // Queries the DATA column to turn the content URI into a filesystem path for
                    // the multipart upload. If that path is null it becomes "", so validation
                    // treats it as "no photo" even though the preview still loads from the URI.
                    String[] projection = {MediaStore.MediaColumns.DATA};
                    Cursor cursor = getContentResolver().query(selectedImageUri,
                            projection, null, null, null);
                    cursor.moveToFirst();
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    picturePath = cursor.getString(column_index);
                    if (picturePath == null) {
                        picturePath = "";
                    }
                    cursor.close();


                    // Picasso scales the image to 200x200 and CircleTransform shapes it. The
                    // Target shows the placeholder while loading and on failure, and stores the
                    // bitmap when the load succeeds.
                    Picasso.with(this)
                            .load(selectedImageUri)
                            .resize(200, 200)
                            .transform(new CircleTransform())
                            .into(new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bmp, Picasso.LoadedFrom from) {
                                    bitmap = bmp;
                                    mIvFacewall.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    mIvFacewall.setImageResource(R.drawable.single_placeholder);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    bitmap = null;
                                    mIvFacewall.setImageResource(R.drawable.single_placeholder);
                                }
                            });
                    break;

                case IMAGE_CAPTURE:
                    // A null fileUri, for example after remove_photo, skips the whole capture
                    // branch. Otherwise picturePath becomes the absolute path of the file the
                    // camera wrote to.
                    if (fileUri != null) {
                        File mediaFile = new File(fileUri.getPath());
                        picturePath = mediaFile.getAbsolutePath();
                        Picasso.with(this)
                                .load(fileUri)
                                .resize(200, 200)
                                .transform(new CircleTransform())
                                .into(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bmp, Picasso.LoadedFrom from) {
                                        bitmap = bmp;
                                        mIvFacewall.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                        mIvFacewall.setImageResource(R.drawable.single_placeholder);
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                        bitmap = null;
                                        mIvFacewall.setImageResource(R.drawable.single_placeholder);
                                    }
                                });
                    }
                    break;


            }
    }

    @Override
    public void onClick(View view) {
        // The three ids handled here are the views given this listener in onCreate.
        switch (view.getId()) {

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.btn_save:
                // The upload starts only when every validation rule passes.
                if (checkValidation()) {
                    uploadFacewall();
                }
                break;

            case R.id.ivAddFacewallImage:
                // The keyboard is hidden before the dialog opens, so it does not stay over the
                // popup.
                Utils.hideKeyboard(AddFacewallActivity.this);
                popup_select_photo(AddFacewallActivity.this);
                break;
        }
    }
}
