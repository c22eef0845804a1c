/*
 * Shows a paged, scrolling list of album names. getAllAlbum shows a progress dialog and posts the
 * "allalbumlist" function with currentpage and the user id. handleAlbumResponce dismisses the
 * dialog, appends the albums, advances currentpage, refreshes the list and tells the
 * PagingListView whether more pages exist. The load-more listener calls getAllAlbum again while
 * currentpage does not exceed totalpage.
 */
package com.altavia.photo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.pagingListView.PagingListView;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityAllPhotoAlbumList extends BaseActivity {

    private PagingListView listview;
    private int currentpage = 1;
    private int totalpage;
    /**
     * Cleared only when page 1 arrives, so later pages append to earlier ones.
     */
    private ArrayList<ListAllPhotoAlbum> arrAlbum;
    private AdapterAllPhotoAlbum adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_photoalbum);

        // mode 2: left and right menus; touch mode 2: no swipe-to-open
        getSlidingMenu().setMode(2);
        getSlidingMenu().setTouchModeAbove(2);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentAlbum(this))
                .commit();

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Fabric.with(this, new Crashlytics());
        TextView tv = (TextView) findViewById(R.id.screen_title);
        tv.setText(getResources().getString(R.string.all_album));
        listview = (PagingListView) findViewById(R.id.list_all_photoalbum);
        arrAlbum = new ArrayList<ListAllPhotoAlbum>();
        getAllAlbum();
    }

    private void getAllAlbum() {
        // Each request shows the dialog and handleAlbumResponce dismisses it first, so the two
        // stay paired one for one through the callback.
        AppDialog.getInstance().showDialog(ActivityAllPhotoAlbumList.this);

        JsonObject j = new JsonObject();
        j.addProperty("function", "allalbumlist");
        j.addProperty("page", currentpage);
        j.addProperty("user_id", AppConstantData.getData(ActivityAllPhotoAlbumList.this, Constants.USER_ID));
        Log.v("req", "req=" + "http://www.appserver.example/app/photo_album.php" + j);

        ServerRestApiJson.sendHTTPRequestWithObject(ActivityAllPhotoAlbumList.this, "http://www.appserver.example/app/photo_album.php", j, new OnComplete() {


            public void onRequestComplete(Exception e, String result) {
                handleAlbumResponce(result);
            }

        });
    }

    private void handleAlbumResponce(String result) {
        AppDialog.getInstance().dismissDialog();
        if (result != null) {
            JSONObject mainLauncherObject;
            try {
                mainLauncherObject = new JSONObject(result);
                String message = mainLauncherObject.getString("success").toString();
                String msg = mainLauncherObject.getString("message").toString();
                if (message.equals("yes")) {
                    if (currentpage == 1) {
                        arrAlbum.clear();
                        // This endpoint's page count comes from "total_page" and is read only on
                        // the first page; later pages keep that value.
                        totalpage = mainLauncherObject.getInt("total_page");
                    }
                    JSONArray timelineArray = mainLauncherObject.getJSONArray("data");
                    for (int i = 0; i < timelineArray.length(); i++) {
                        JSONObject jsonObject = timelineArray.getJSONObject(i);
                        String id_album = jsonObject.getString("id").toString();
                        // Html.fromHtml turns markup and entities in the album name into plain
                        // text before it is stored.
                        String album_name = Html.fromHtml(jsonObject.getString("albumname")).toString();
                        arrAlbum.add(new ListAllPhotoAlbum(id_album, album_name));
                    }
                } else {
                    DialogAlert.show_dialog(ActivityAllPhotoAlbumList.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Advances after every reply, including null or failed ones, so the next load-more asks
        // for the following page.
        currentpage++;
        if (listview.getAdapter() == null) {
            adapter = new AdapterAllPhotoAlbum(ActivityAllPhotoAlbumList.this, R.layout.row_all_photoalbum, arrAlbum);
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Example with totalpage 2: after page 1, currentpage is 2 and 2 <= 2 keeps paging on;
        // after page 2 it is 3 and paging stops. If page 1 yields no totalpage, it stays 0 and
        // paging stops at once.
        listview.onFinishLoading(currentpage <= totalpage, null);

        listview.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // Re-checks the bound so a late load-more event after the last page only clears
                // the loading state.
                if (currentpage <= totalpage) {
                    getAllAlbum();
                } else {
                    listview.onFinishLoading(false, null);
                }
            }
        });
    }

    public void menu_btn(View view) {
        toggle();
    }

    public void menu_right_btn(View v) {
        getSlidingMenu().showSecondaryMenu(true);
    }

}
