/*
 * Displays one forum post's category, topic, poster, date and description, fetched from the forum
 * server by the id passed in the launching Intent. onCreate sets up the sliding right menu, header
 * and text views, then calls getForum, which posts a detail_forums request whose callback hands
 * the raw reply to handleResponce. handleResponce closes the shared AppDialog and either fills the
 * text views from the reply's data object or shows the server's message. buttonClick handles the
 * header's back and right-menu buttons.
 */
package com.altavia.forum;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.rightSidemenu.RightSideFragmentForum;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

/**
 * Shows the full details of a forum post.
 */

public class ActivityForumDetail extends BaseActivity {
    /**
     * The text views are looked up once in onCreate and written only by handleResponce once the
     * server reply arrives.
     */
    private TextView txtHeader, mTvForum, mTvForumCategory, mTvForumTopic, mTvDateOfPost, mTvPostedby;
    private Button btnBack, btnRightMenu;
    /**
     * Holds the forum_id extra; it is sent as forum_id in the detail request.
     */
    private String ForumType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forumdetail_activity);
        getSlidingMenu().setMode(2);
        // The secondary menu layout hosts a RightSideFragmentForum, and buttonClick slides it open
        // from the right-menu button.
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentForum(this))
                .commit();
        Fabric.with(this, new Crashlytics());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The forum_id extra from the launching Intent selects which post is fetched.
        ForumType = getIntent().getExtras().getString("forum_id");

        txtHeader = (TextView) findViewById(R.id.txt_header_title);
        txtHeader.setBackgroundResource(0);
        txtHeader.setText(getResources().getString(R.string.forum_detail));

        btnBack = (Button) findViewById(R.id.back);
        btnBack.setVisibility(View.VISIBLE);

        btnRightMenu = (Button) findViewById(R.id.btn_right_menu);
        btnRightMenu.setVisibility(View.VISIBLE);

        mTvForum = (TextView) findViewById(R.id.tvForum);
        mTvDateOfPost = (TextView) findViewById(R.id.tvDateOfpost);
        mTvForumCategory = (TextView) findViewById(R.id.tvCategory);
        mTvForumTopic = (TextView) findViewById(R.id.tvTopic);
        mTvPostedby = (TextView) findViewById(R.id.tvPostedBy);
        mTvPostedby.setSelected(true);
        mTvForumCategory.setSelected(true);
        // Lets the description view scroll its own text when it is longer than the view's height.
        mTvForum.setMovementMethod(new ScrollingMovementMethod());

        // Fields stay empty until the reply is handled, because the request runs after the views
        // are set up.
        getForum();
    }

    private void getForum() {
        JsonObject jObj = new JsonObject();
        jObj.addProperty("function", "detail_forums");

        // user_id is the stored user id, or an empty string when none is stored.
        if (AppConstantData.getData(ActivityForumDetail.this, Constants.USER_ID).equals("")) {
            jObj.addProperty("user_id", "");
        } else {
            jObj.addProperty("user_id", AppConstantData.getData(ActivityForumDetail.this, Constants.USER_ID));
        }

        jObj.addProperty("forum_id", ForumType);

        // The callback ignores ex and forwards json, which may be null, so every reply, failed
        // ones included, reaches handleResponce.
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.forumhub.example/app/forums.php", jObj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String json) {
                handleResponce(json);
            }
        });
    }

    private void handleResponce(String json) {
        // Dismissed first so the dialog closes even when json is null or parsing throws.
        AppDialog.getInstance().dismissDialog();

        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                // getString throws if success or message is absent; the catch below then leaves
                // all fields blank.
                String success = object.getString("success");
                String Message = object.getString("message");

                if (success.equals("yes")) {
                    // data is read as a string and parsed again, which accepts either a nested
                    // object or an encoded JSON string.
                    JSONObject jObjData = new JSONObject(object.getString("data"));
                    String category = jObjData.getString("category");
                    String topic = jObjData.getString("topic");
                    String userName = jObjData.getString("user_name");
                    String dateOfPost = jObjData.getString("date_of_post");
                    String description = jObjData.getString("description");

                    mTvForumCategory.setText(category);
                    mTvForumTopic.setText(topic);
                    // The raw date_of_post is reformatted by Utils.displayyyyymmdd before it is
                    // shown.
                    mTvDateOfPost.setText(Utils.displayyyyymmdd(dateOfPost));
                    mTvPostedby.setText(userName);
                    mTvForum.setText(description);


                } else {
                    // Any success value other than "yes" shows the server's message in an alert.
                    DialogAlert.show_dialog(ActivityForumDetail.this, Message);
                }
            } catch (Exception e) {
                // Parse failures are only printed; the screen keeps whatever it already showed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Back leaves through onBackPressed; the right-menu button opens the secondary menu with
     * animation.
     */
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_right_menu:
                getSlidingMenu().showSecondaryMenu(true);
                break;
        }
    }
}
