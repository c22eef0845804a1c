/*
 * Shows one video's details. onCreate reads the video id from AppConstantData.video_id and posts a
 * video_detail request. The response handler parses each record into ListVideo entries for a grid,
 * sets the title from the last record, loads that record's thumbnail into the main image with
 * Picasso, and makes the image open ActivityVideoPlay with the video URL. The search popup is a
 * static helper that builds and shows a dialog.
 */
package com.altavia.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.altavia.ServerRestApiJson;
import com.altavia.view.ExpandableHeightGridView;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityVideoDetail extends BaseActivity {
    @BindView(R.id.tvTitleDetail) TextView                  mTvTitleDetail;
    @BindView(R.id.favourite_btn) Button                    mBtnFavourite;
    @BindView(R.id.gvDetail) ExpandableHeightGridView       mGvVideoDetail;
    @BindView(R.id.ivMainVideo) ImageView                   mIvMainVideo;
    @BindView(R.id.title) TextView                          mTvTitle;
    @BindView(R.id.search) Button                           mbtnSearch;
    @BindView(R.id.pbMainVideo) ProgressBar                 mPbMainVideo;
    private AdapterVideo     adpVideo;

    /**
     * Overwritten on every pass of the parsing loop, so afterwards they hold the last record,
     * which the title and the play click use; strVideoThumb keeps its earlier value when a record
     * has no thumb key.
     */
    private String strVideoId = "";
    private String strUrlTitle = "";
    private String strVideoFile = "";
    private String strDateOfPost = "";
    private String strUserName = "";
    private String strView = "";
    private String strIsFavourite = "";
    private String strVideoThumb = "";
    private String strTitle = "";
    private String strPostedby = "";
    private String strCategory = "";
    private String strMovieName = "";
    private String strId = "";

    /**
     * Recreated in onCreate and cleared before each detail request, so it only holds the records
     * of the latest response.
     */
    static ArrayList<ListVideo> arrVideo;
    Unbinder unbinder;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_detail);
        // Fixing portrait means turning the device does not recreate the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());

        mbtnSearch.setVisibility(View.GONE);
        mTvTitle.setText(getResources().getString(R.string.video_detail));
        mTvTitleDetail.setText(strTitle);
        mBtnFavourite.setVisibility(View.VISIBLE);
        // The id comes from a static field, not the Intent, so the caller must set
        // AppConstantData.video_id before starting this activity.
        strVideoId = AppConstantData.video_id;
        Log.v("videoid","videoid="+strVideoId);
        mGvVideoDetail.setExpanded(true);
        arrVideo = new ArrayList<ListVideo>();
        getVideoDetail();
    }

    /**
     * Click handler for the header: the menu id toggles the side menu and the search id opens the
     * search popup, though onCreate hides the search button.
     */
    public void menu_btn(View v) {
        switch (v.getId()) {
            case R.id.menu:
                toggle();
                break;
            case R.id.search:
                show_custom_search_popup(ActivityVideoDetail.this);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
    /**
     * Clearing first keeps old records from showing next to the new ones; the request carries
     * function video_detail and the video_id.
     */
    private void getVideoDetail() {
        arrVideo.clear();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "video_detail");
        jsonObject.addProperty("video_id",strVideoId);

        Log.v("req", "req=http://www.videohub.example/app/video.php" + jsonObject);
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.videohub.example/app/video.php", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception exception, String response) {
                handleVideoDetailResponce(response);
            }
        });
    }

    /**
     * data may be a JSON array or a string holding one, since getString returns an array value as
     * text and new JSONArray parses either. Every key except thumb is required; a missing one
     * throws, ends the loop and keeps the records already added.
     */
    private void handleVideoDetailResponce(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (success.equals("yes")) {

                    String data = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        strId = jsonObject1.getString("id");
                        strTitle = Html.fromHtml(jsonObject1.getString("title")).toString();
                        strPostedby = Html.fromHtml(jsonObject1.getString("postedby")).toString();
                        if(jsonObject1.has("thumb")){
                            strVideoThumb = Html.fromHtml(jsonObject1.getString("thumb")).toString();
                        }

                        strMovieName = Html.fromHtml(jsonObject1.getString("movie_name")).toString();
                        strCategory = Html.fromHtml(jsonObject1.getString("category")).toString();
                        strVideoFile = Html.fromHtml(jsonObject1.getString("video")).toString();
                        strDateOfPost = Html.fromHtml(jsonObject1.getString("date_of_post")).toString();
                        strUserName = Html.fromHtml(jsonObject1.getString("user_name")).toString();
                        strView = Html.fromHtml(jsonObject1.getString("view")).toString();
                        strIsFavourite = Html.fromHtml(jsonObject1.getString("is_favourite")).toString();

                        ListVideo listVideo = new ListVideo(strId, strTitle, strUrlTitle, strPostedby, strVideoThumb, strVideoFile, strMovieName, strCategory, strDateOfPost, strUserName, strView, strIsFavourite);
                        arrVideo.add(listVideo);
                    }
                } else {
                    DialogAlert.show_dialog(ActivityVideoDetail.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after both success and failure, so the title, click handler and grid are set even
        // when the request fails; with no records the title stays "" and no thumbnail is loaded.
        mTvTitleDetail.setText(strTitle);
        // The thumbnail path is relative and is prefixed with the server's app folder. The
        // progress bar is hidden either way, and on failure a placeholder drawable is set as the
        // background.
        if (!arrVideo.isEmpty() && !arrVideo.get(arrVideo.size() - 1).getThumb().equals("")) {
            Picasso.with(this).load("http://www.videohub.example/app/" + arrVideo.get(arrVideo.size() - 1).getThumb()).into(mIvMainVideo, new Callback() {
                @Override
                public void onSuccess() {
                    mPbMainVideo.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    mPbMainVideo.setVisibility(View.GONE);
                    mIvMainVideo.setBackgroundResource(R.drawable.no_image);
                }
            });
        }
        // strVideoFile is read when the image is tapped, so it plays the last parsed record's
        // video, or an empty URL if nothing was parsed.
        mIvMainVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(ActivityVideoDetail.this,ActivityVideoPlay.class);
                in.putExtra("video_url",strVideoFile);
                startActivity(in);
            }
        });
        // The first response creates the adapter over arrVideo; later responses only notify it,
        // since the same list object was cleared and refilled.
        if (mGvVideoDetail.getAdapter() == null) {
            adpVideo = new AdapterVideo(this, R.layout.row_detail_video, arrVideo);
            mGvVideoDetail.setAdapter(adpVideo);

        } else {
            adpVideo.notifyDataSetChanged();
        }
    }

    /**
     * Static, so any Activity can show it. It builds a full-width, undimmed, non-cancelable dialog
     * from the search layout. Cancel dismisses it; OK starts a thread that reads the entered text
     * into a local variable, then dismisses the dialog.
     */
    public static void show_custom_search_popup(final Context context) {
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
                dialog.setContentView(R.layout.popup_search);

                ((TextView) dialog.getWindow().findViewById(R.id.btn_cancle)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ((TextView) dialog.getWindow().findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Thread th = new Thread(new Runnable() {
                            public void run() {
                                String search = ((EditText) dialog.getWindow().findViewById(R.id.edt_search)).getText().toString();
                            }
                        });
                        th.start();

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

}
