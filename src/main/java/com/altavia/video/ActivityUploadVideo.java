/*
 * Collects a video file and its details and posts them to the server as a multipart upload.
 * onCreate binds the views, requests camera and storage permissions and fetches the category list,
 * whose response fills the parallel name and id lists behind the category spinner. Tapping the
 * video field opens a popup that either starts a content picker or a camera capture;
 * onActivityResult stores the resulting file path in videopath and shows it in the field.
 * buttonClick switches the allow-comment choice and, for the upload button, copies the form into
 * fields, checks the title and video, and hands off to upload_video, which sends everything on a
 * worker thread.
 */
package com.altavia.video;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApi;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.model.ListAllCategory;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityUploadVideo extends BaseActivity {

    @BindView(R.id.title) TextView               mTvTitle;
    @BindView(R.id.etTitle) EditText             mEtTitle;
    @BindView(R.id.etTags) EditText              mEtTaga;
    @BindView(R.id.etDescription) EditText       mEtDescription;
    @BindView(R.id.etName) EditText              mEtName;
    @BindView(R.id.ivCommentyes) ImageView       mIvCommentYes;
    @BindView(R.id.ivCommentno) ImageView        mIvCommentNo;
    @BindView(R.id.search) Button                mBtnSearch;
    @BindView(R.id.spCategory) Spinner           mSpCategory;
    @BindView(R.id.spScope) Spinner              mSpScope;
    @BindView(R.id.etVideo) EditText             metVideo;

    /**
     * Form values are copied from the views only when the upload button is pressed, and
     * upload_video reads these fields rather than the views from its worker thread.
     */
    private String strTitle = "";
    private String strDescription = "";
    private String strName = "";
    private String strVideo = "";
    private String strTags = "";
    private String strScope = "";
    private String strCategory = "";
    /**
     * Sent as allow_comment; starts as "yes" to match the Yes radio drawn as checked in onCreate,
     * and buttonClick switches it between "yes" and "no".
     */
    private String strAllowComment = "yes";

    /**
     * These lists are filled together by handleResponce, so spinner position i shows
     * arrCategoryName.get(i) and sends arrCategoryId.get(i) as cid; index 0 is the "Select
     * Category" placeholder with id "0".
     */
    private ArrayList<ListAllCategory> arrCategory;
    private ArrayList<String> arrCategoryName;
    private ArrayList<String> arrCategoryId;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * picked video from a recorded one.
     */
    private static final int VIDEO_PICK = 1;
    private static final int VIDEO_CAPTURE = 2;
    /**
     * Set when the capture intent is launched and read in onActivityResult, because the recorded
     * file's location is taken from here rather than from the result Intent.
     */
    static Uri fileUri;
    /**
     * Absolute path that upload_video wraps in a FileBody; it stays empty until a video is picked
     * or recorded, and buttonClick blocks the upload while the field showing it is empty.
     */
    private String videopath = "";
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_video);
        // Binding must follow setContentView so the annotated views exist; the returned Unbinder
        // is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());

        arrCategory = new ArrayList<ListAllCategory>();
        arrCategoryName = new ArrayList<String>();
        arrCategoryId = new ArrayList<String>();

        mTvTitle.setText("POST VIDEO");
        // Initial radio drawables agree with the default "yes" in strAllowComment.
        mIvCommentYes.setBackgroundResource(R.drawable.radio_checked);
        mIvCommentNo.setBackgroundResource(R.drawable.radio_blank);

        mBtnSearch.setVisibility(View.GONE);
        metVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Let the user pick an existing video or record a new one
                select_photo_popup(ActivityUploadVideo.this);
            }
        });
        // All three permissions are requested together under request code 101;
        // onRequestPermissionsResult closes the screen unless every one of them is granted.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (!Utils.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 101);
        }
        // The category fetch runs whatever the permission outcome; its response is what creates
        // the spinner's adapter.
        getVideoCategory();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only request code 101 is handled; a denial of any of the three permissions, or an empty
        // result array, calls finish(), so the form is never usable without camera and storage
        // access.
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Posts a JSON body whose function field is all_categories; the callback ignores its exception
     * argument, so a null response still reaches handleResponce and the spinner still gets an
     * adapter.
     */
    private void getVideoCategory() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "all_categories");

        Log.v("req", "req=http://www.videohub.example/app/video.php" + jsonObject);
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.videohub.example/app/video.php", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception exception, String response) {
                handleResponce(response);
            }
        });
    }

    /**
     * Parses a reply shaped like
     * {"success":"yes","message":...,"data":[{"id":...,"category":...}]}. The placeholder is added
     * first so it lands at spinner position 0, and each category name passes through Html.fromHtml
     * to turn HTML entities into plain text. A success other than "yes" shows the server's
     * message, and parse errors are only printed, with the adapter setup below still running.
     */
    private void handleResponce(String response) {

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (success.equals("yes")) {
                    arrCategory.clear();
                    // Placeholder entry with id "0" so the first spinner row is a prompt rather
                    // than a real category.
                    ListAllCategory objCategory = new ListAllCategory("0", "Select Category");
                    arrCategory.add(objCategory);
                    arrCategoryName.add("Select Category");
                    arrCategoryId.add("0");

                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        String id = object.getString("id").toString();
                        String category = Html.fromHtml(object.getString("category")).toString();
                        ListAllCategory obj = new ListAllCategory(id, category);
                        arrCategory.add(obj);
                        arrCategoryName.add(category);
                        arrCategoryId.add(id);
                    }
                } else {
                    DialogAlert.show_dialog(this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter is created only once and is given arrCategoryName itself, so whatever that
        // list holds at this point is what the spinner shows.
        if (mSpCategory.getAdapter() == null) {
            ArrayAdapter adapter = new ArrayAdapter(ActivityUploadVideo.this, android.R.layout.simple_list_item_1, arrCategoryName);
            mSpCategory.setAdapter(adapter);
            mSpCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes arrCategoryId because it was filled in the same order as
                    // the name list behind the adapter.
                    strCategory = arrCategoryId.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Shows a blocking progress dialog, then builds the form on a new thread: the fixed function
     * name save_video, the fields saved by buttonClick, the user id read from AppConstantData
     * under Constants.USER_ID, and the file under the part name video. The server's message is
     * shown whether success is "yes" or not, and any exception, including an unreadable file or an
     * unparsable reply, shows a generic failure message instead.
     */
    public void upload_video() {
        final ProgressDialog dialog = ProgressDialog.show(this, null, this.getResources().getString(R.string.please_wait));
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                MultipartEntity multipartEntity;
                try {

                    multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    multipartEntity.addPart("function", new StringBody("save_video"));
                    multipartEntity.addPart("cid", new StringBody(strCategory));
                    multipartEntity.addPart("title", new StringBody(strTitle));
                    multipartEntity.addPart("movie_name", new StringBody(strName));
                    multipartEntity.addPart("description", new StringBody(strDescription));
                    multipartEntity.addPart("allow_comment", new StringBody(strAllowComment));
                    multipartEntity.addPart("post_scope", new StringBody(strScope));
                    multipartEntity.addPart("postedby", new StringBody(AppConstantData.getData(ActivityUploadVideo.this, Constants.USER_ID)));
                    multipartEntity.addPart("tags", new StringBody(strTags));
                    // The File is only referenced here; FileBody streams its bytes when the entity
                    // is written out.
                    multipartEntity.addPart("video", new FileBody(new File(videopath)));


                    Log.v("multipartEntity", "multipartEntity=" + multipartEntity);
                    String res = ServerRestApi.uploadImageVideo(ActivityUploadVideo.this, "http://www.videohub.example/app/image_upload.php", multipartEntity);
                    Log.v("res", "res=" + res);
                    // The reply must be a JSON object with success and message strings; a missing
                    // key throws JSONException and lands in the catch below.
                    String success = new JSONObject(res).getString("success");
                    String message = new JSONObject(res).getString("message");
                    if (success.equals("yes")) {
                        DialogAlert.show_dialog(ActivityUploadVideo.this, message);
                    } else {
                        DialogAlert.show_dialog(ActivityUploadVideo.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogAlert.show_dialog(ActivityUploadVideo.this, "Video upload failed. Please try again.");
                }

                // The catch does not rethrow, so the progress dialog is dismissed on the UI thread
                // after both success and failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });
        th.start();
    }

    /**
     * Builds a full-width, untitled, non-cancelable chooser from the shared photo popup layout and
     * relabels its capture row as Take Video. It runs on the UI thread of the given context, which
     * must be an Activity because of the cast. Cancel only dismisses; the other two rows launch
     * the picker or the camera for a result and then dismiss.
     */
    public void select_photo_popup(final Context context) {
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
                // Clearing FLAG_DIM_BEHIND leaves the screen behind the popup undimmed.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.popup_select_photo);
                TextView txtCapturePhto = (TextView) dialog.getWindow().findViewById(R.id.take_photo);
                txtCapturePhto.setText("Take Video");
                ((TextView) dialog.getWindow().findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ((TextView) dialog.getWindow().findViewById(R.id.camera_roll)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_GET_CONTENT);
                        i.setType("video/*");
                        startActivityForResult(i, VIDEO_PICK);
                        dialog.dismiss();
                    }
                });
                ((TextView) dialog.getWindow().findViewById(R.id.take_photo)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera writes to this one fixed file, so each recording replaces the
                        // previous myvideo.mp4 in the external storage root.
                        File mediaFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/myvideo" + ".mp4");
                        Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
                        fileUri = Uri.fromFile(mediaFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, VIDEO_CAPTURE);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so a cancelled pick or recording leaves videopath unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case VIDEO_PICK:
                    System.out.println("SELECT_VIDEO");
                    // getPath returns "" when the provider gives no file path, so the field stays
                    // empty and buttonClick's check stops the upload.
                    Uri uri = data.getData();
                    videopath = getPath(uri);
                    metVideo.setText(videopath);
                    break;
                case VIDEO_CAPTURE:
                    if (fileUri != null) {
                        videopath = new File(fileUri.getPath()).getAbsolutePath();
                    }
                    metVideo.setText(videopath);
                    break;
            }
        }
    }

    /**
     * Queries the media provider for the file path, size and duration of the picked Uri and
     * returns only the path; size and duration are just printed. Returns "" when there is no
     * cursor, no row or no data column.
     */
    private String getPath(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION}, null, null, null);
        if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Video.Media.DATA) < 0) {
            return "";
        }
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        int sizeIndex = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
        int size = sizeIndex >= 0 ? cursor.getInt(sizeIndex) : 0;
        int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
        long duration = durationIndex >= 0 ? cursor.getInt(durationIndex) : 0;
        // Duration is stored in milliseconds and toSeconds truncates, so 90500 prints as 90.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
        System.out.println("size: " + size);
        System.out.println("path: " + path);
        System.out.println("duration: " + seconds);
        return path;
    }

    /**
     * Click handler taking the clicked View; delegates to toggle() from BaseActivity.
     */
    public void menu_btn(View v) {
        toggle();
    }

    /**
     * Dispatches on view id. The two radio rows set strAllowComment and swap the checked drawable
     * between the two images, keeping what is drawn and what is sent in step.
     */
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.layoutCommentYes:
                strAllowComment = "yes";
                mIvCommentYes.setBackgroundResource(R.drawable.radio_checked);
                mIvCommentNo.setBackgroundResource(R.drawable.radio_blank);
                break;
            case R.id.layoutCommentNo:
                strAllowComment = "no";
                mIvCommentYes.setBackgroundResource(R.drawable.radio_blank);
                mIvCommentNo.setBackgroundResource(R.drawable.radio_checked);
                break;
            // Snapshots every input before validating; the scope sent is the spinner's displayed
            // text, not an id. Title is checked before the video, so with both empty only the
            // title message appears.
            case R.id.btnUpload:
                strTitle = mEtTitle.getText().toString();
                strDescription = mEtDescription.getText().toString();
                strVideo = metVideo.getText().toString();
                strName = mEtName.getText().toString();
                strTags = mEtTaga.getText().toString();
                strScope = mSpScope.getSelectedItem().toString();

                if (strTitle.equals("")) {
                    DialogAlert.show_custom_dialog(ActivityUploadVideo.this, getResources().getString(R.string.title_msg));
                } else if (strVideo.equals("")) {
                    DialogAlert.show_custom_dialog(ActivityUploadVideo.this, getResources().getString(R.string.video_msg));
                } else {
                    upload_video();
                }
                break;
        }
    }


}
