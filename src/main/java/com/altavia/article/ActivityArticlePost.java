/*
 * Screen for writing an article and uploading it to a server. onCreate binds the views, asks for
 * camera and storage permissions and requests the category list, whose response fills the category
 * spinner. The add-image button opens a dialog that launches the gallery, and onActivityResult
 * stores the chosen file in picturePath and shows a preview. Save validates the image, category,
 * title and body in that order, then sends a multipart POST through Ion. The response is handled
 * on the UI thread: it shows the server message and, on success, sets a shared flag and clears the
 * form. The instance fields picturePath, strCategoryId, fileUri and bitmap, plus the static
 * IMAGEARTICLE, carry state between these callbacks.
 */
package com.altavia.article;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back, save and add-image views, and onClick tells
 * them apart by view id.
 */
public class ActivityArticlePost extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.etArticle)
    EditText mEtArticles;

    @BindView(R.id.etTitle)
    EditText mEtTitle;

    @BindView(R.id.spCategory)
    Spinner mSpCategory;

    @BindView(R.id.img_user)
    ImageView mIvArticle;

    @BindView(R.id.ivBack)
    ImageView mIvBack;

    @BindView(R.id.tvAddType)
    TextView mTvAddType;

    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.ivAddArticleImage)
    ImageView mIvAddArticleImage;

    /**
     * Request codes passed to startActivityForResult, which onActivityResult compares to tell a
     * gallery pick from a camera capture.
     */
    private final int IMAGE_PICK = 1;
    private final int IMAGE_CAPTURE = 2;

    /**
     * Parallel lists: index i of arrCategoryname and of arrCategoryid describe the same spinner
     * row, and index 0 is the "Select Category" placeholder with id "0". arrCategory holds only
     * real categories, so its indexes are one lower.
     */
    private ArrayList<String> arrCategoryname;
    private ArrayList<String> arrCategoryid;
    private ArrayList<ListAllCategory> arrCategory;

    Unbinder unbinder;

    /**
     * Static, so it is shared by every instance of this activity. When it is 1, the photo dialog
     * shows its remove option; reset and remove set it back to 0.
     */
    private static int IMAGEARTICLE = 0;

    /**
     * The title and body are read from the edit texts when save is pressed. strCategoryId is set
     * by the spinner listener and becomes "0" while the placeholder row is selected.
     */
    private String strArticles = "", strTitle = "", strCategoryId = "";

    /**
     * Image state for the camera path, cleared together with picturePath on reset or remove.
     */
    private Uri fileUri = null;
    private Bitmap bitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_post);
        // Binding must follow setContentView, because the binding searches the window's decor view
        // for the required ids.
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());

        arrCategoryname = new ArrayList<>();
        arrCategoryid = new ArrayList<>();
        arrCategory = new ArrayList<>();

        /*Set Navigations*/
        mTvAddType.setText(getString(R.string.add_article));
        /*Set OnClick Listener*/
        mIvBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mIvAddArticleImage.setOnClickListener(this);
        /*Set on Touch Listener*/
        mEtArticles.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etArticle) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking with ACTION_MASK removes the pointer-index bits before the
                    // comparison, so only a real ACTION_UP releases the parent.
                    if ((event.getAction() & MotionEvent.ACTION_MASK)
                            == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(
                                false);
                    }
                }
                return false;
            }
        });
        /*Check runtime permissions*/
        String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The request code 101 used here is the value that onRequestPermissionsResult checks.
        if (!Utils.hasPermissions(this, perms)) {
            //request permission
            ActivityCompat.requestPermissions(this, perms, 101);
        }
        /*Get All Category for Spinner*/
        getCategory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /*Permission  Response*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // For request 101, the screen closes unless the grant results it checks are
        // PERMISSION_GRANTED. An empty result array also leads to finish().
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * The empty string means no image is chosen. Save validation and the two upload variants in
     * dopostarticle both test it.
     */
    private String picturePath = "";

    /**
     * Post Article
     */
    private void dopostarticle() {
        // The two requests differ only in the "image" file part, whose MIME type comes from
        // Utils.getMimeType of the path. Both send the same function, cid, title, description and
        // stored user_id fields.
        if (!picturePath.equals("")) {
            // The progress dialog opened here is dismissed in handleArticleResponse.
            AppDialog.getInstance().showDialog(this);
            Ion.with(this)
                    .load("POST", "http://www.portal.example/app/image_upload.php")
                    .setMultipartParameter("function", "save_articles")
                    .setMultipartParameter("cid", strCategoryId)
                    .setMultipartParameter("title", strTitle)
                    .setMultipartParameter("description", strArticles)
                    .setMultipartParameter("user_id", AppConstantData.getData(this, Constants.USER_ID))
                    .setMultipartFile("image", Utils.getMimeType(picturePath), new File(picturePath))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            handleArticleResponse(result, e);
                        }
                    });

        } else {
            AppDialog.getInstance().showDialog(this);
            Ion.with(this)
                    .load("POST", "http://www.portal.example/app/image_upload.php")
                    .setMultipartParameter("function", "save_articles")
                    .setMultipartParameter("cid", strCategoryId)
                    .setMultipartParameter("title", strTitle)
                    .setMultipartParameter("description", strArticles)
                    .setMultipartParameter("user_id", AppConstantData.getData(this, Constants.USER_ID))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            handleArticleResponse(result, e);
                        }
                    });
        }
    }

    /**
     * The work is posted to the UI thread so that dialogs and view resets run there. The progress
     * dialog is dismissed first, so it closes on every outcome. A null result (the request failed)
     * shows nothing more, and e is not used. A missing "success" or "message" key throws a JSON
     * exception, which is caught and only printed.
     */
    private void handleArticleResponse(final String result, Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppDialog.getInstance().dismissDialog();
                    Log.v("responce", "responce" + result);
                    if (result != null) {
                        String success = (new JSONObject(result).getString("success"));
                        String message = (new JSONObject(result).getString("message"));
                        if (success.equals("yes")) {
                            // Sets the shared static flag before showing the message. Only the
                            // value "yes" counts as success, and any other value just shows the
                            // server message.
                            Constants.IS_ARTICLE_POST = true;
                            DialogAlert.show_dialog(ActivityArticlePost.this, message);
                            resetField();
                        } else {
                            DialogAlert.show_dialog(ActivityArticlePost.this, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*Reset Fields*/
    private void resetField() {
        // Position 0 is the placeholder row, whose id is "0". Clearing the image state means the
        // next save needs a new image.
        mSpCategory.setSelection(0);
        mEtArticles.setText("");
        mEtTitle.setText("");
        mIvArticle.setImageResource(R.drawable.heade_for_add_article);
        IMAGEARTICLE = 0;
        bitmap = null;
        fileUri = null;
        picturePath = "";
    }

    /**
     * Sends the JSON body {"function":"all_categories"} and hands the raw result string to
     * handleCategoryResponce.
     */
    private void getCategory() {
        JsonObject obj = new JsonObject();
        obj.addProperty("function", "all_categories");
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.portal.example/app/article.php", obj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String result) {
                handleCategoryResponce(result);
            }
        });
    }

    /**
     * The placeholder and the categories are appended only on a "yes" response. Even on failure or
     * a null result, the spinner still receives an adapter, possibly over an empty list. The
     * getAdapter() check ensures the adapter and listener are attached only once. Example: data
     * [{"id":"7","category":"News"}] gives ids ["0","7"] and names ["Select Category","News"], and
     * choosing row 1 sets strCategoryId to "7".
     */
    private void handleCategoryResponce(String result) {
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                String success = obj.getString("success");
                String message = obj.getString("message");
                if (success.equals("yes")) {
                    arrCategoryid.add("0");
                    arrCategoryname.add("Select Category");
                    JSONArray jsonArray = obj.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        String id = o.getString("id");
                        // Html.fromHtml turns HTML entities in the category name into plain text
                        // before it is shown.
                        String cattitle = Html.fromHtml(o.getString("category")).toString();
                        arrCategoryid.add(id);
                        arrCategoryname.add(cattitle);
                        arrCategory.add(new ListAllCategory(id, cattitle));
                    }
                } else {
                    DialogAlert.show_dialog(this, message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mSpCategory.getAdapter() == null) {
            CustomSpinnerAdapter categoryAdapter = new CustomSpinnerAdapter(this, R.layout.spinner_item, arrCategoryname);
            mSpCategory.setAdapter(categoryAdapter);
            mSpCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner position indexes arrCategoryid directly, because it runs
                    // parallel to the names given to the adapter.
                    strCategoryId = "" + arrCategoryid.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /*Select Image Dailog*/
    private void popup_select_photo(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            // Builds a dialog that spans the full screen width and opens over an undimmed screen.
            // Only the cancel, gallery and remove entries act, and take_photo is hidden.
            public void run() {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so neither the back key nor an outside touch closes it; the
                // cancel entry must be used.
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                int width = context.getResources().getDisplayMetrics().widthPixels;
                wlp.gravity = Gravity.CENTER;
                // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog from being darkened.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.popup_select_photo);
                TextView button_cancle = (TextView) dialog.getWindow().findViewById(R.id.cancel);
                button_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The remove entry is shown only while IMAGEARTICLE is 1. Its click listener is
                // attached below in any case.
                if (IMAGEARTICLE == 1) {
                    TextView remove_photo = (TextView) dialog.getWindow().findViewById(R.id.remove_photo);
                    remove_photo.setVisibility(View.VISIBLE);

                }
                TextView camera_roll = (TextView) dialog.getWindow().findViewById(R.id.camera_roll);
                camera_roll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_PICK on the external images content URI opens a gallery picker,
                        // and the result returns to onActivityResult with IMAGE_PICK.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, IMAGE_PICK);
                        dialog.dismiss();
                    }
                });

                TextView take_photo = (TextView) dialog.getWindow().findViewById(R.id.take_photo);
                take_photo.setVisibility(View.GONE);

                TextView remove = (TextView) dialog.getWindow()
                        .findViewById(R.id.remove_photo);
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every piece of image state, so save again reports a missing image
                        // until a new one is picked.
                        mIvArticle.setImageResource(R.drawable.single_placeholder);
                        IMAGEARTICLE = 0;
                        picturePath = "";
                        fileUri = null;
                        bitmap = null;
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves the previous image and path unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_CAPTURE) {
                if (fileUri != null) {
                    picturePath = new File(fileUri.getPath()).getAbsolutePath();
                    File file = new File(picturePath);
                    Picasso.with(ActivityArticlePost.this).load(file).placeholder(R.drawable.single_placeholder).into(mIvArticle);
                }
            } else if (requestCode == IMAGE_PICK) {
                // Resolves the picked content URI to a file path through the MediaStore DATA
                // column. A null cursor or a null path returns early and keeps the old
                // picturePath.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (cursor == null) {
                    return;
                }
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                String path = cursor.getString(columnIndex);
                cursor.close();
                if (path == null) {
                    return;
                }
                // picturePath is set only after a usable path was found. Picasso then loads the
                // file into the preview, showing the placeholder while it loads.
                picturePath = path;
                File file = new File(picturePath);
                Picasso.with(ActivityArticlePost.this).load(file).placeholder(R.drawable.single_placeholder).into(mIvArticle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btn_save:
                // Both texts are trimmed, so whitespace-only input counts as empty. The checks run
                // in order and the first failure shows its message. Example: with an image and
                // category "7" but a title of "  ", the title trims to "" and article_title_msg is
                // shown. The post is sent only when Utils.isConnectingToInternet returns true.
                strArticles = mEtArticles.getText().toString().trim();
                strTitle = mEtTitle.getText().toString().trim();
                if (picturePath.equals("")) {
                    DialogAlert.show_dialog(this, getResources().getString(R.string.blank_image));
                } else if (strCategoryId.equals("0")) {
                    DialogAlert.show_dialog(this, getResources().getString(R.string.select_category_mag));
                } else if (strTitle.equals("")) {
                    DialogAlert.show_dialog(this, getResources().getString(R.string.article_title_msg));
                } else if (strArticles.equals("")) {
                    DialogAlert.show_dialog(this, getResources().getString(R.string.article_msg));
                } else if (Utils.isConnectingToInternet(this)) {
                    dopostarticle();
                }
                break;

            case R.id.ivAddArticleImage:
                popup_select_photo(this);
                break;
        }
    }
}
