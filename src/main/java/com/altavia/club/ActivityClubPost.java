/*
 * Lets a signed-in user post a new club. onCreate fills the permission and scope spinners from
 * string resources, asks for camera and storage permissions, and loads categories from the server
 * into the category spinner. The add-image control opens a dialog that starts a gallery pick or a
 * camera capture; onActivityResult records the file path and loads a round 200×200 preview through
 * a Picasso target. On save, checkValidations copies the form into fields and, when online, doClub
 * sends them as a multipart POST with Ion. handleClubResponse shows the server message and clears
 * the form on success; bitmap, fileUri, picturePath and IMAGECLUB hold the picked-image state and
 * are cleared together.
 */
package com.altavia.club;

import android.annotation.SuppressLint;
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.Utils.CircleTransform;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.authentication.CustomSpinnerAdapter;
import com.altavia.model.ListAllCategory;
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
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ActivityClubPost extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvAddType)
    TextView mTvAddType;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.img_user)
    ImageView mIvClub;
    @BindView(R.id.ivAddClubImage)
    ImageView mIvAddClubImage;
    @BindView(R.id.spCategory)
    Spinner mSpCategory;
    @BindView(R.id.etClub)
    EditText mEtClub;
    @BindView(R.id.sp_scope)
    Spinner mSpScope;
    @BindView(R.id.sp_permission)
    Spinner mSpPermission;
    @BindView(R.id.etClubTitle)
    EditText mEtClubTitle;
    @BindView(R.id.etClubTag)
    EditText mEtClubTag;
    Unbinder unbinder;
    /**
     * Request code for the gallery pick; onActivityResult switches on it.
     */
    private final int IMAGE_PICK = 1;
    /**
     * Request code for the camera capture; onActivityResult switches on it.
     */
    private final int IMAGE_CAPTURE = 2;
    /**
     * 1 while a loaded preview is shown and 0 otherwise; the photo dialog shows the remove option
     * only when it is 1. Being static, the value belongs to the class rather than to one screen.
     */
    private static int IMAGECLUB;
    /**
     * File Uri handed to the camera as EXTRA_OUTPUT; the capture result is read from here, not
     * from the returned intent.
     */
    private Uri fileUri;

    /**
     * Form values that checkValidations copies from the views and doClub sends. mStrCategoryId is
     * set by the category spinner listener, and "0" marks the placeholder row.
     */
    private String mStrScope = "", mStrPermission = "", mStrClubs = "", mStrTag = "", mStrTitle = "", mStrCategoryId = "";
    /**
     * Parallel to mArrCategoryid: the spinner position indexes both lists, and index 0 is the
     * "Select Category" placeholder.
     */
    private ArrayList<String> mArrCategoryname;
    /**
     * Category ids by spinner position, with "0" at index 0 for the placeholder.
     */
    private ArrayList<String> mArrCategoryid;
    /**
     * One id/name pair for each category the server returned, without the placeholder row.
     */
    private ArrayList<ListAllCategory> mArrCategory;
    /**
     * Picasso's loaded preview. doClub attaches the image file only while this is non-null.
     */
    private Bitmap bitmap = null;
    /** Picasso holds its targets weakly: the screen keeps the one that receives the photo. */
    private Target photoTarget;
    /**
     * Absolute path of the chosen image; empty means none. checkValidations rejects an empty path,
     * and doClub uploads the file at this path.
     */
    private String picturePath = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_post);
        // Binding must run before any @BindView field is used, since the listeners and adapters
        // below dereference them.
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        mArrCategoryname = new ArrayList<>();
        mArrCategoryid = new ArrayList<>();
        mArrCategory = new ArrayList<>();
        mIvBack.setOnClickListener(this);
        mIvAddClubImage.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mTvAddType.setText(getString(R.string.post_club));
        // Index 0 is a prompt; checkValidations rejects the selection when the selected text still
        // equals this prompt.
        ArrayList<String> permission = new ArrayList<>();
        permission.add(getResources().getString(R.string.select_permission));
        permission.add(getResources().getString(R.string.no_permission));
        permission.add(getResources().getString(R.string.req_permission));
        CustomSpinnerAdapter permissionAdapter = new CustomSpinnerAdapter(this, R.layout.spinner_item, permission);
        mSpPermission.setAdapter(permissionAdapter);

        ArrayList<String> scope = new ArrayList<>();
        scope.add(getResources().getString(R.string.select_scope));
        scope.add(getResources().getString(R.string.public_scope));
        scope.add(getResources().getString(R.string.private_scope));
        scope.add(getResources().getString(R.string.friend_scope));
        CustomSpinnerAdapter scopeAdapter = new CustomSpinnerAdapter(this, R.layout.spinner_item, scope);
        mSpScope.setAdapter(scopeAdapter);

        // Lets the club text field scroll inside a scrolling parent. Each touch asks the parent
        // not to intercept, and ACTION_UP allows interception again. Returning false leaves the
        // EditText's own touch handling in place.
        mEtClub.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etClub) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        // Request code 101 is matched in onRequestPermissionsResult.
        String[] permissionsarr = {CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        if (!Utils.hasPermissions(this, permissionsarr)) {
            ActivityCompat.requestPermissions(this, permissionsarr, 101);
        }
        // Categories are fetched on every creation; the spinner gets its adapter when the reply is
        // handled.
        getCategory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets every bound view field back to null.
        unbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request 101, the screen stays open only when all three permissions come back granted
        // (0 is PackageManager.PERMISSION_GRANTED); otherwise it finishes.
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0
                        && grantResults[0] == 0 && grantResults[1] == 0 && grantResults[2] == 0) {
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Both branches post the same fields to the same endpoint. The first also attaches picturePath
     * as the "image" part, with a MIME type from Utils.getMimeType. The branch depends on bitmap,
     * not on picturePath, so a preview that failed to load sends the post without an image. The
     * progress dialog shown here is dismissed in handleClubResponse.
     */
    private void doClub() {
        if (bitmap != null) {
            AppDialog.getInstance().showDialog(ActivityClubPost.this);
            // user_id comes from AppConstantData under Constants.USER_ID.
            Ion.with(ActivityClubPost.this)
                    .load("POST", "https://www.portal.example/app/image_upload.php")
                    .setMultipartParameter("function", "save_club")
                    .setMultipartParameter("category", mStrCategoryId)
                    .setMultipartParameter("user_id", AppConstantData.getData(ActivityClubPost.this, Constants.USER_ID))
                    .setMultipartParameter("title", mStrTitle)
                    .setMultipartParameter("description", mStrClubs)
                    .setMultipartParameter("tags", mStrTag)
                    .setMultipartParameter("view_scope", mStrScope)
                    .setMultipartParameter("join_club", mStrPermission)
                    .setMultipartFile("image", Utils.getMimeType(picturePath), new File(picturePath))
                    .asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    handleClubResponse(result, e);
                }
            });
        } else {
            AppDialog.getInstance().showDialog(ActivityClubPost.this);
            Ion.with(ActivityClubPost.this)
                    .load("POST", "https://www.portal.example/app/image_upload.php")
                    .setMultipartParameter("function", "save_club")
                    .setMultipartParameter("category", mStrCategoryId)
                    .setMultipartParameter("user_id", AppConstantData.getData(ActivityClubPost.this, Constants.USER_ID))
                    .setMultipartParameter("title", mStrTitle)
                    .setMultipartParameter("description", mStrClubs)
                    .setMultipartParameter("tags", mStrTag)
                    .setMultipartParameter("view_scope", mStrScope)
                    .setMultipartParameter("join_club", mStrPermission)
                    .asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    handleClubResponse(result, e);
                }
            });
        }
    }

    /**
     * runOnUiThread keeps the dialog and view work on the main thread, whichever thread delivers
     * the callback. The exception argument is not read: a null result only dismisses the progress
     * dialog. A reply without "success" or "message" throws inside the try and is only printed. On
     * success "yes", Constants.IS_CLUB_POST is set, the message is shown and the form is cleared.
     */
    private void handleClubResponse(final String result, Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppDialog.getInstance().dismissDialog();
                    Log.v("responce", "responce" + result);
                    if (result != null) {
                        String success = new JSONObject(result).getString("success");
                        String message = new JSONObject(result).getString("message");
                        if (success.equals("yes")) {
                            Constants.IS_CLUB_POST = true;
                            DialogAlert.show_dialog(ActivityClubPost.this, message);
                            resetField();
                        } else {
                            DialogAlert.show_dialog(ActivityClubPost.this, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Selection 0 brings each spinner back to its prompt row, and the image state is cleared with
     * the same four fields as the remove-photo option.
     */
    private void resetField() {
        mSpCategory.setSelection(0);
        mEtClub.setText("");
        mEtClubTitle.setText("");
        mEtClubTag.setText("");
        mSpScope.setSelection(0);
        mSpPermission.setSelection(0);
        mIvClub.setImageResource(R.drawable.heade_for_add_article);
        IMAGECLUB = 0;

        bitmap = null;
        fileUri = null;
        picturePath = "";
    }

    /**
     * Sends {"function":"all_categories"} as JSON and passes only the result string on; a null
     * result still reaches the handler.
     */
    private void getCategory() {
        JsonObject json = new JsonObject();
        json.addProperty("function", "all_categories");
        ServerRestApiJson.sendHTTPRequestWithObject(this, "https://www.portal.example/app/club.php", json, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String result) {
                handleCategoryResponce(result);
            }
        });
    }

    /**
     * On "yes", adds the ("0", "Select Category") placeholder, then appends each id and name in
     * server order, decoding names with Html.fromHtml. For example, data
     * [{"id":"5","category":"Art &amp; Design"}] gives ids ["0","5"] and names ["Select
     * Category","Art & Design"], and picking position 1 sets mStrCategoryId to "5".
     */
    private void handleCategoryResponce(String result) {
        if (result != null) {
            try {
                JSONObject jObj = new JSONObject(result);
                String success = jObj.getString("success");
                String message = jObj.getString("message");
                if (success.equals("yes")) {
                    mArrCategoryid.add("0");
                    mArrCategoryname.add("Select Category");
                    JSONArray arr_categories = jObj.getJSONArray("data");
                    for (int i = 0; i < arr_categories.length(); i++) {
                        JSONObject json_obj = arr_categories.getJSONObject(i);
                        String id = json_obj.getString("id");
                        String category = Html.fromHtml(json_obj.getString("category")).toString();
                        mArrCategoryid.add(id);
                        mArrCategoryname.add(category);
                        mArrCategory.add(new ListAllCategory(id, category));
                    }

                } else {
                    DialogAlert.show_dialog(ActivityClubPost.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter is attached only once, and also after a failed or null reply; in that case
        // it wraps the name list as it stands, which may be empty.
        if (mSpCategory.getAdapter() == null) {
            CustomSpinnerAdapter categoryAdapter = new CustomSpinnerAdapter(ActivityClubPost.this, R.layout.spinner_item, mArrCategoryname);
            mSpCategory.setAdapter(categoryAdapter);
            mSpCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mStrCategoryId = "" + mArrCategoryid.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Builds a title-less dialog that back cannot dismiss, spanning the screen width and centered.
     * The gallery, camera, remove and cancel options each close it.
     */
    private void popup_select_photo(Context context) {
        final Context context1 = context;
        ((Activity) context1).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context1);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                int width = context1.getResources().getDisplayMetrics().widthPixels;
                wlp.gravity = Gravity.CENTER;
                // Clears the dim flag so the screen behind stays undimmed.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.popup_select_photo);
                ((TextView) dialog.getWindow().findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Remove is offered only after a preview has loaded (IMAGECLUB == 1).
                if (IMAGECLUB == 1)
                    ((TextView) dialog.getWindow().findViewById(R.id.remove_photo)).setVisibility(View.VISIBLE);
                ((TextView) dialog.getWindow().findViewById(R.id.camera_roll)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        ((Activity) context1).startActivityForResult(intent, IMAGE_PICK);
                        dialog.dismiss();
                    }
                });
                ((TextView) dialog.getWindow().findViewById(R.id.take_photo)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent cameraintent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The output file is created before the camera starts, so fileUri is
                        // already set when the IMAGE_CAPTURE result comes back.
                        fileUri = Uri.fromFile(Utils.getOutputMediaFile());
                        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(cameraintent, IMAGE_CAPTURE);
                        dialog.dismiss();
                    }
                });
                ((TextView) dialog.getWindow().findViewById(R.id.remove_photo)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the same image state as resetField, so checkValidations will ask
                        // for a new image.
                        mIvClub.setImageResource(R.drawable.single_placeholder);
                        IMAGECLUB = 0;
                        bitmap = null;
                        fileUri = null;
                        picturePath = "";
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Results other than RESULT_OK, such as a cancelled pick or capture, leave the current image
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE_PICK:
                    Uri selectedImage = data.getData();
                    // The path is read from the DATA column of the returned content Uri. It stays
                    // "" when the cursor is null or empty, the column is absent, or its value is
                    // null, and validation then rejects the post.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = ActivityClubPost.this.getContentResolver().query(selectedImage, filePath, null, null, null);
                    picturePath = "";
                    if (c != null) {
                        int columnIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (c.moveToFirst() && columnIndex >= 0 && c.getString(columnIndex) != null) {
                            picturePath = c.getString(columnIndex);
                        }
                        c.close();
                    }
                    // The preview is loaded from the content Uri itself, so it can appear even
                    // when no file path was found. Assigning the target to photoTarget keeps a
                    // strong reference for Picasso.
                    Picasso.with(ActivityClubPost.this)
                            .load(selectedImage)
                            .resize(200, 200)
                            .transform(new CircleTransform())
                            .into(photoTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap1, Picasso.LoadedFrom from) {
                                    ActivityClubPost.this.bitmap = bitmap1;
                                    IMAGECLUB = 1;
                                    mIvClub.setImageBitmap(ActivityClubPost.this.bitmap);

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    mIvClub.setImageResource(R.drawable.single_placeholder);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    // Clears only the bitmap and keeps picturePath, so validation
                                    // still passes and doClub takes the branch without an image.
                                    ActivityClubPost.this.bitmap = null;
                                    mIvClub.setImageResource(R.drawable.single_placeholder);
                                }
                            });
                    break;
                case IMAGE_CAPTURE:
                    // The path is taken from the Uri set before the capture. A null fileUri skips
                    // the result, leaving the path as it was.
                    if (fileUri != null) {
                        picturePath = new File(fileUri.getPath()).getAbsolutePath();
                        Picasso.with(ActivityClubPost.this)
                                .load(fileUri)
                                .resize(200, 200)
                                .transform(new CircleTransform())
                                .into(photoTarget = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap1, Picasso.LoadedFrom from) {
                                        ActivityClubPost.this.bitmap = bitmap1;
                                        IMAGECLUB = 1;
                                        mIvClub.setImageBitmap(ActivityClubPost.this.bitmap);

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                        mIvClub.setImageResource(R.drawable.single_placeholder);
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                        ActivityClubPost.this.bitmap = null;
                                        mIvClub.setImageResource(R.drawable.single_placeholder);
                                    }
                                });
                    }
                    break;
            }
        }
    }

    /**
     * Copies every field into the m-prefixed strings that doClub sends, then checks them in this
     * order and shows only the first failure. For example, a title of "  " trims to "" and shows
     * title_msg. Scope and permission are kept as the selected item's display text.
     */
    private boolean checkValidations() {

        mStrClubs = mEtClub.getText().toString().trim();
        mStrTitle = mEtClubTitle.getText().toString().trim();
        mStrTag = mEtClubTag.getText().toString().trim();
        mStrScope = mSpScope.getSelectedItem().toString();
        mStrPermission = mSpPermission.getSelectedItem().toString();

        // mStrCategoryId is "0" while the placeholder row is selected.
        if (mStrCategoryId.equals("0")) {
            DialogAlert.show_dialog(ActivityClubPost.this, getResources().getString(R.string.select_category_mag));
            return false;
        } else if (mStrTitle.equals("")) {
            DialogAlert.show_dialog(ActivityClubPost.this, getResources().getString(R.string.title_msg));
            return false;
        } else if (mStrClubs.equals("")) {
            DialogAlert.show_dialog(ActivityClubPost.this, getResources().getString(R.string.club_msg));
            return false;
        } else if (mStrTag.equals("")) {
            DialogAlert.show_dialog(ActivityClubPost.this, getResources().getString(R.string.tags_mag));
            return false;
        } else if (mStrScope.equals(getString(R.string.select_scope))) {
            DialogAlert.show_dialog(ActivityClubPost.this, getResources().getString(R.string.plz_select_scope));
            return false;
        } else if (mStrPermission.equals(getString(R.string.select_permission))) {
            DialogAlert.show_dialog(ActivityClubPost.this, getResources().getString(R.string.plz_select_permission));
            return false;
        } else if (picturePath.equals("")) {
            DialogAlert.show_dialog(ActivityClubPost.this, getString(R.string.plz_select_image));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.ivAddClubImage:
                popup_select_photo(ActivityClubPost.this);
                break;

            case R.id.btn_save:
                // doClub runs only when validation passes and Utils.isConnectingToInternet returns
                // true.
                if (checkValidations()) {

                    if (Utils.isConnectingToInternet(ActivityClubPost.this)) {
                        doClub();
                    }
                }
                break;

            default:
                break;
        }
    }
}
