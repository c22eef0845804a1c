/*
 * Lists albums from the server's photo album endpoint page by page in a PagingListView. onCreate
 * sets up both sliding menus and the list, then calls getPhotoAlbum, which posts the page and the
 * stored user id. Its callback handleResponce appends the returned albums, rebinds the list,
 * advances currentpage and registers a load-more listener that requests again while pages remain.
 * currentpage and totalpage are the state the request and response sides share.
 */
package com.altavia.photo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.pagingListView.PagingListView;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityAllAlbum extends BaseActivity {

    PagingListView mLvAllAlbum;
    /**
     * Never cleared, so each response adds to the albums of earlier pages.
     */
    ArrayList<ListAllAlbum> arrayList = new ArrayList<>();
    AdapterAllAlbum adapterAllAlbum;

    Button mBtnLeftMenu;
    Button mBtnRightMenu;

    private int totalpage;
    private int currentpage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_album);

        // mode 2: left and right menus; touch mode 2: no swipe-to-open
        getSlidingMenu().setMode(2);
        getSlidingMenu().setTouchModeAbove(2);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentAlbum(this))
                .commit();

        Fabric.with(this, new Crashlytics());
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mBtnLeftMenu = (Button) findViewById(R.id.menu);
        mBtnRightMenu = (Button) findViewById(R.id.btn_right_menu1);

        mBtnRightMenu.setVisibility(View.VISIBLE);
        mLvAllAlbum = (PagingListView) findViewById(R.id.pgLvAllAlbum);
        getPhotoAlbum();
    }


    /**
     * Sends currentpage as it stands, which handleResponce has already advanced after the previous
     * response.
     */
    public void getPhotoAlbum() {
        JsonObject j = new JsonObject();
        j.addProperty("function", "allalbumlist");
        j.addProperty("page", currentpage);
        j.addProperty("user_id", AppConstantData.getData(getApplicationContext(), Constants.USER_ID));

        ServerRestApiJson.sendHTTPRequestWithObject(ActivityAllAlbum.this, "http://www.appserver.example/app/photo_album.php", j, new OnComplete() {

            public void onRequestComplete(Exception e, String result) {
                handleResponce(result);
            }

        });
    }

    public void handleResponce(String result) {
        if (result != null) {
            JSONObject mainLauncherObject;
            try {
                mainLauncherObject = new JSONObject(result);
                // getString and getInt throw when a key is missing, so a reply lacking "message"
                // or "totalpage" ends in the catch with no albums added, even if success is yes.
                String success = mainLauncherObject.getString("success").toString();
                String message = mainLauncherObject.getString("message").toString();
                totalpage = mainLauncherObject.getInt("totalpage");
                if (success.equals("yes")) {
                    JSONArray timelineArray = mainLauncherObject.getJSONArray("data");
                    for (int i = 0; i < timelineArray.length(); i++) {
                        JSONObject post = timelineArray.getJSONObject(i);

                        String id_album = post.getString("id").toString();
                        String url_name = post.getString("url_name").toString();
                        arrayList.add(new ListAllAlbum(url_name, id_album));
                    }
                } else {
                    DialogAlert.show_dialog(ActivityAllAlbum.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new adapter over the whole arrayList is bound after every non-null reply, so the
            // list shows all pages loaded so far.
            adapterAllAlbum = new AdapterAllAlbum(ActivityAllAlbum.this, R.layout.row_all_album, arrayList);
            mLvAllAlbum.setAdapter(adapterAllAlbum);
        }
        // Example with totalpage 3: the first two replies move currentpage from 1 to 2 and from 2
        // to 3 with paging on; the third reply finds 3 == 3 and turns paging off without
        // advancing.
        if (currentpage == totalpage) {
            mLvAllAlbum.setHasMoreItems(false);
        } else {
            currentpage++;
            mLvAllAlbum.setHasMoreItems(true);
        }

        mLvAllAlbum.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // Checked again so that a load-more event past the last page only ends the loading
                // state.
                if (currentpage <= totalpage) {
                    getPhotoAlbum();
                } else {
                    mLvAllAlbum.onFinishLoading(false, null);
                }
            }
        });
    }

    /**
     * Routes clicks by view id: menu calls the inherited toggle(), btn_right_menu1 opens the
     * secondary menu, and other ids do nothing.
     */
    public void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.menu:
                toggle();
                break;
            case R.id.btn_right_menu1:
                getSlidingMenu().showSecondaryMenu(true);
                break;

            default:
                break;
        }
    }
}
