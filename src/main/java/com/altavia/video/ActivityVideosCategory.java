/*
 * Shows the video categories fetched from the server, with a left menu toggle and a right sliding
 * menu that holds a video fragment. onCreate builds the screen, then getCategory posts an
 * "all_categories" request. Its callback parses the JSON reply into arrVideosCategory, and only
 * then attaches the adapter to the list view. Pressing back opens the home screen instead of
 * simply returning to the previous activity.
 */
package com.altavia.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.ActivityHome;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.rightSidemenu.RightSideFragmentVideo;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityVideosCategory extends BaseActivity {
    private Button mBtnRightMenu;
    private ListView mLvVideoCategory;
    private AdapterVideosCategory adpVideosCategory;
    private ArrayList<ListVideoCategory> arrVideosCategory;
    private TextView mTvHeaderText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_category);

        getSlidingMenu().setMode(2);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager().beginTransaction().replace(R.id.right_menu, new RightSideFragmentVideo(this)).commit();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The list is created before getCategory runs, because the reply handler appends to it.
        arrVideosCategory = new ArrayList<ListVideoCategory>();
        mBtnRightMenu = (Button) findViewById(R.id.btn_right_menu);
        mBtnRightMenu.setVisibility(View.VISIBLE);

        mTvHeaderText = (TextView) findViewById(R.id.txt_header_title);
        mTvHeaderText.setText(R.string.txt_header_category);

        mLvVideoCategory = (ListView) findViewById(R.id.lvCategory);

        // This is called after mLvVideoCategory is found, because the reply handler sets that list
        // view's adapter.
        getCategory();

        Fabric.with(this, new Crashlytics());

    }

    private void getCategory() {

        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "all_categories");

        String url = "http://www.app-host.example/app/video.php";

        // Only the response string is passed on; this callback never reads the exception argument.
        ServerRestApiJson.sendHTTPRequestWithObject(this, url, jsonObject, new OnComplete() {

            @Override
            public void onRequestComplete(Exception ex, String response) {
                handleResponceCategory(response);
            }
        });

    }

    private void handleResponceCategory(String strResponse) {
        // The loading dialog is closed before parsing, whatever the reply turns out to be.
        AppDialog.getInstance().dismissDialog();
        try {
            if (strResponse != null) {
                JSONObject responceObj = new JSONObject(strResponse);
                // getString throws when "success" or "message" is missing; the catch below logs it
                // and the list is still bound with the rows added so far.
                String success = responceObj.getString("success");
                String message = responceObj.getString("message");

                // Only the exact string "yes" counts as success; for example "Yes" or "1" shows
                // the server message in an alert instead.
                if (success.equals("yes")) {
                    JSONArray arrAlbums = responceObj.getJSONArray("data");

                    // Each element needs id, category and count_video; a missing key stops the
                    // loop at that element, and rows already added are kept.
                    for (int j = 0; j < arrAlbums.length(); j++) {
                        JSONObject obj = arrAlbums.getJSONObject(j);
                        String id = obj.getString("id");
                        String category_name = obj.getString("category");
                        String count_video = obj.getString("count_video");
                        arrVideosCategory.add(new ListVideoCategory(id, category_name, count_video));

                    }

                } else {
                    DialogAlert.show_dialog(this, message);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The adapter is built outside the try, so the list view gets an adapter even when the
        // reply is null, unsuccessful or malformed, and then shows an empty or partial list.
        adpVideosCategory = new AdapterVideosCategory(ActivityVideosCategory.this,
                R.layout.row_jokes, arrVideosCategory);
        mLvVideoCategory.setAdapter(adpVideosCategory);

    }


    /**
     * One click handler for several views, chosen by view id; any id other than these two is
     * ignored.
     */
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                toggle();
                break;
            case R.id.btn_right_menu:
                getSlidingMenu().showSecondaryMenu(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing home activity forward and drops activities
        // above it; super then finishes this one.
        Intent mIntent = new Intent(ActivityVideosCategory.this, ActivityHome.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
