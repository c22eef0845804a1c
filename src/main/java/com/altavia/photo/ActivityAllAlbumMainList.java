/*
 * Shows albums in a grid, one page at a time, for the list kind named by the intent's "type"
 * extra, with latest albums when it is absent. onCreate picks the header from type, wires both
 * menu buttons and requests page 1. getAllAlbumList posts type as the function name with
 * currentpage and the user id. handleResponce merges the parsed albums into arrAlbumList,
 * refreshes the grid and shows or hides More, whose click advances the page and requests again.
 * onPause and onResume share AppConstantData.is_background to show the rating dialog after a
 * return from the background.
 */
package com.altavia.photo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.altavia.AppConstantData;
import com.altavia.AppRater;
import com.altavia.BaseActivity;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityAllAlbumMainList extends BaseActivity {

    public GridView mGvVideoDetail;

    public AdapterAllAlbumMain adapter;

    public ArrayList<ListAlbum> arrAlbumList;

    public Button mBtnMore;
    private RelativeLayout mRlEmpty;

    /**
     * Defaults to 1 so that, when the first reply has no "totalpage" key, the list counts as a
     * single page and More stays hidden.
     */
    public int totalpage = 1;
    public int currentpage = 1;
    public String search = "";
    /**
     * Sent as the request's "function"; onCreate has titles for four intent values, and any other
     * value is still sent but shows the latest-album title.
     */
    public String type = "latestalbum";
    private Button mBtnMenu;
    private Button mBtnRightMenu;
    private TextView mTvHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allalbum_list);

        // mode 2: left and right menus
        getSlidingMenu().setMode(2);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentAlbum(this))
                .commit();


        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Fabric.with(this, new Crashlytics());
        arrAlbumList = new ArrayList<>();
        mGvVideoDetail = (GridView) findViewById(R.id.gvDetail);
        mBtnMore = (Button) findViewById(R.id.btnMore);
        mRlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
        mTvHeader = (TextView) findViewById(R.id.screen_title_album);

        mBtnMenu = (Button) findViewById(R.id.menu);
        mBtnRightMenu = (Button) findViewById(R.id.btn_right_menu);


        mTvHeader.setText(getResources().getString(R.string.latest_album));
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
            if (type.equals("allalbumlist")) {
                mTvHeader.setText(getResources().getString(R.string.all_albums));
            } else if (type.equals("viewed_albumlist")) {
                mTvHeader.setText(getResources().getString(R.string.viewd_album));
            } else if (type.equals("myalbumlist")) {
                mTvHeader.setText(getResources().getString(R.string.my_album));
            } else if (type.equals("friends_album_list")) {
                mTvHeader.setText(getResources().getString(R.string.friends_album));
            } else {
                mTvHeader.setText(getResources().getString(R.string.latest_album));
            }
        }
        mBtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        mBtnRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSlidingMenu().showSecondaryMenu(true);
            }
        });

        getAllAlbumList();
    }

    private void getAllAlbumList() {
        JsonObject j = new JsonObject();
        j.addProperty("function", type);
        j.addProperty("page", currentpage);
        j.addProperty("user_id", AppConstantData.getData(ActivityAllAlbumMainList.this, Constants.USER_ID));
        Log.v("req", "req=" + "http://www.appserver.example/app/photo_album.php" + j);

        ServerRestApiJson.sendHTTPRequestWithObject(ActivityAllAlbumMainList.this, "http://www.appserver.example/app/photo_album.php", j, new OnComplete() {

            public void onRequestComplete(Exception e, String result) {
                handleResponce(result);
            }

        });
    }

    private void handleResponce(String result) {
        if (result != null) {
            JSONObject mainLauncherObject;
            try {
                mainLauncherObject = new JSONObject(result);
                String message = mainLauncherObject.getString("success").toString();

                if (message.equals("yes")) {
                    mRlEmpty.setVisibility(View.GONE);
                    // Only the first page clears the list and reads the page count, so pages
                    // appended through More are kept and totalpage stays as the first reply gave
                    // it.
                    if (currentpage == 1) {
                        arrAlbumList.clear();
                        if (mainLauncherObject.has("totalpage")) {
                            totalpage = mainLauncherObject.getInt("totalpage");
                        }
                    }
                    String post = mainLauncherObject.getString("data");
                    Gson gson = new Gson();
                    // This local named type shadows the String field type only inside this block;
                    // the function name used by later requests is unchanged.
                    Type type = new TypeToken<List<ListAlbum>>() {
                    }.getType();
                    // Gson maps the "data" string to a list of ListAlbum, appended in the server's
                    // order after earlier pages.
                    List<ListAlbum> lstAlbum = gson.fromJson(post, type);
                    arrAlbumList.addAll(lstAlbum);
                } else {
                    // The empty view shows here, but the page check below still runs and sets the
                    // final visibility of mBtnMore.
                    mRlEmpty.setVisibility(View.VISIBLE);
                    mBtnMore.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter is built only on the first reply; later replies call notifyDataSetChanged on
        // that same adapter after arrAlbumList changes.
        if (mGvVideoDetail.getAdapter() == null) {
            adapter = new AdapterAllAlbumMain(ActivityAllAlbumMainList.this, R.layout.row_allalbum, arrAlbumList);
            mGvVideoDetail.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Example with totalpage 3: pages 1 and 2 leave More visible, a click moves currentpage to
        // 3, and the third reply hides it.
        if (currentpage == totalpage) {
            mBtnMore.setVisibility(View.GONE);
        } else {
            mBtnMore.setVisibility(View.VISIBLE);
        }
        mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advanced before the request so it asks for the next page; it is not rolled back
                // if that request fails.
                currentpage++;
                getAllAlbumList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // is_background is set in onPause when another app's task is on top; the first resume
        // after that clears it and shows the rating dialog once.
        if (AppConstantData.is_background == true) {
            AppConstantData.is_background = false;
            AppRater.showRateDialog(ActivityAllAlbumMainList.this, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isApplicationSentToBackground(this)) {
            AppConstantData.is_background = true;
        }
    }

    /**
     * Asks ActivityManager for the most recent task and returns true only when its top activity
     * belongs to another package; an empty task list gives false.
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
