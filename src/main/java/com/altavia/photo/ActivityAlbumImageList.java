/*
 * Shows a grid of album images passed in as a JSON "imageArray" extra, under a header that the
 * optional "type" extra can override. A right-hand sliding menu holds RightSideFragmentAlbum.
 * onCreate sets up the menus and views, parses the images and calls displayData once. onPause and
 * onResume cooperate through the shared AppConstantData.is_background flag: leaving the app sets
 * it, and the next resume clears it and shows the rating dialog.
 */
package com.altavia.photo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altavia.AppConstantData;
import com.altavia.AppRater;
import com.altavia.BaseActivity;
import com.altavia.R;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class ActivityAlbumImageList extends BaseActivity {
    private TextView mTvHeader;
    private Button mBtnMenu,mBtnBack;
    private Button mBtnRightMenu;
    public GridView mGvVideoDetail;
    private AdapterAllAlbumImage adapter;
    private ArrayList<imagealbum> arrImage;
    /**
     * Header text taken from the "type" extra; stays empty when the extra is absent.
     */
    public String type = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumimage_list);
        getSlidingMenu().setMode(1);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.right_menu, new RightSideFragmentAlbum(this)).commit();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        arrImage = new ArrayList<>();
        mGvVideoDetail = (GridView) findViewById(R.id.gvDetail);
        Fabric.with(this, new Crashlytics());


        mTvHeader = (TextView) findViewById(R.id.screen_title_album);
        mBtnMenu = (Button) findViewById(R.id.menu);
        mBtnRightMenu = (Button) findViewById(R.id.btn_right_menu);
        mBtnBack = (Button) findViewById(R.id.btnBack);

        // The main menu button is hidden and a back button shown instead, which only finishes the
        // activity.
        mBtnMenu.setVisibility(View.GONE);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvHeader.setText(getResources().getString(R.string.latest_album));
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
            mTvHeader.setText(type);
        }
        if (getIntent().hasExtra("imageArray")) {
            final String strBannerList = getIntent().getStringExtra("imageArray");
            final List<imagealbum> arrayThumbnail = new Gson().fromJson(strBannerList, new TypeToken<List<imagealbum>>() {
            }.getType());
            // Without this extra the grid shows no items.
            arrImage.addAll(arrayThumbnail);
        }

        mBtnRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSlidingMenu().showSecondaryMenu(true);
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
        displayData();

    }

    private  void displayData(){
        // The adapter is built on the first call only; later calls just refresh it over the same
        // arrImage.
        if (mGvVideoDetail.getAdapter() == null) {
            adapter = new AdapterAllAlbumImage(ActivityAlbumImageList.this,
                    R.layout.row_album_image, arrImage);
            mGvVideoDetail.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is reset before the dialog is shown, so the dialog appears once per return from
        // the background.
        if (AppConstantData.is_background) {
            AppConstantData.is_background = false;
            AppRater.showRateDialog(this, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked on pause: if another package's activity is now on top, the next onResume shows
        // the rating dialog.
        if (isApplicationSentToBackground(this)) {
            AppConstantData.is_background = true;
        }
    }

    /**
     * Looks at the top activity of the most recent task. Returns true only when that activity
     * belongs to another package, and false when the task list is empty or this app's activity is
     * on top.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
