/*
 * Plays one video, taken from the video_url extra, in a VideoView with standard media controls,
 * and shows video_title in the header. ButterKnife binds the header buttons, title and VideoView
 * in onCreate and releases them in onDestroy. An empty or absent URL shows a message dialog
 * instead of starting playback. When playback completes, the activity goes back.
 * setStatusBarGradiant is static and takes any Activity to colour its system bars.
 */
package com.altavia.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.view.AppDialog;

import io.fabric.sdk.android.Fabric;

import java.io.File;

/**
 * Activity to play a video
 * Title: ActivityVideoPlay
 */

@SuppressWarnings("ALL")
public class ActivityVideoPlay extends AppCompatActivity {

    @BindView(R.id.videoView)
    VideoView mVideoView;
    @BindView(R.id.back)
    Button mBtnBack;
    @BindView(R.id.menu)
    Button mBtnMenu;
    @BindView(R.id.search)
    Button mBtnSearch;
    @BindView(R.id.title)
    TextView mTitle;

    String strVideoUrl = "", strTitle = "";
    Unbinder unbinder;
    File path, file;
    Uri uri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Must follow setContentView, because the @BindView fields are looked up in that layout.
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTitle.setText(getResources().getString(R.string.video_play));
        mBtnMenu.setVisibility(View.GONE);
        mBtnSearch.setVisibility(View.GONE);
        mBtnBack.setVisibility(View.VISIBLE);
        // Without this extra, strVideoUrl stays empty and the no-video dialog is shown.
        if (getIntent().hasExtra("video_url")) {
            strVideoUrl = getIntent().getStringExtra("video_url");
            if (strVideoUrl.equals(""))
                ;
        }
        if (strVideoUrl.equals("")) {
            DialogAlert.show_custom_dialog(ActivityVideoPlay.this, getResources().getString(R.string.no_video));
        } else {
            PlayVideo();
        }
        // getStringExtra returns null when the extra is absent, which the check below treats like
        // an empty title.
        strTitle = getIntent().getStringExtra("video_title");
        if (strTitle != null && !strTitle.equals("")) {
            mTitle.setText(strTitle);
        } else {
            mTitle.setText("");
        }
        setStatusBarGradiant(this);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarGradiant(Activity activity) {
        // Status and navigation bar colours need API 21; older versions keep their default bars.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.header_bg_album);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.frnd_name));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Anchors a MediaController to the video view, points the view at the parsed URL, then starts
     * it. VideoView holds a start request until the media is prepared.
     */
    private void PlayVideo() {
        try {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            MediaController mediaController = new MediaController(ActivityVideoPlay.this);
            mediaController.setAnchorView(mVideoView);
            Uri video = Uri.parse(strVideoUrl);
            mVideoView.setMediaController(mediaController);
            mVideoView.setVideoURI(video);
            mVideoView.requestFocus();
            mVideoView.start();
            // When the video ends, the activity leaves as if back were pressed.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            // Any exception during setup closes the shared progress dialog and ends the activity.
            AppDialog.getInstance().dismissDialog();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }
}
