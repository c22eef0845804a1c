/*
 * Shows the signed-in user's viewed photo albums in a paging list. onCreate sets up the layout and
 * the right-hand sliding menu, then doViewdAlbum posts a JSON request for the first page.
 * handleResponce parses the reply into arrAlbum, the list that backs the adapter. The list view
 * and arrAlbum must exist before the request starts because the callback reads both, and paging is
 * switched off after that single page.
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

public class ActivityViewdPhotoAlbumList extends BaseActivity {

    private PagingListView listview;
    /**
     * Backing list handed to the adapter; handleResponce clears and refills this same instance so
     * the adapter sees new rows without being recreated.
     */
    private ArrayList<ListLatestPhotoAlbum> arrAlbum;
    private AdapterLatestPhotoAlbum adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_photoalbum);
        getSlidingMenu().setMode(2);
        getSlidingMenu().setTouchModeAbove(2);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        // Fills the right_menu container that comes from the secondary menu layout set on the line
        // above.
        getSupportFragmentManager().beginTransaction().replace(R.id.right_menu, new RightSideFragmentAlbum(ActivityViewdPhotoAlbumList.this)).commit();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Fabric.with(this, new Crashlytics());
        ((TextView) findViewById(R.id.screen_title)).setText(getResources().getString(R.string.viewd_album));
        // listview and arrAlbum are assigned before doViewdAlbum runs, since handleResponce
        // dereferences both when the reply arrives.
        listview = (PagingListView) findViewById(R.id.plvPhotoAlbum);
        arrAlbum = new ArrayList<>();
        doViewdAlbum();
    }

    /**
     * Takes a View so it can serve as a click handler; opens or closes the sliding menu through
     * toggle.
     */
    public void menu_btn(View view) {
        toggle();
    }

    public void menu_right_btn(View view) {
        getSlidingMenu().showSecondaryMenu(true);
    }

    private void doViewdAlbum() {
        // The progress dialog shown here is dismissed at the start of handleResponce, whatever the
        // reply holds.
        AppDialog.getInstance().showDialog(this);
        JsonObject obj = new JsonObject();
        obj.addProperty("function", "viewed_albumlist");
        obj.addProperty("user_name", AppConstantData.getData(this, Constants.USER_NAME));
        // Only page "1" is ever requested; handleResponce then tells the list there are no more
        // items.
        obj.addProperty("page", "1");
        Log.v("req", "req=http://www.photohub.example/app/photo_album.php" + obj);

        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.photohub.example/app/photo_album.php", obj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception exp, String data) {
                // Only the response body is passed on; when it is null the list is shown empty.
                handleResponce(data);
            }
        });
    }

    private void handleResponce(String responce) {
        // Dismissed before parsing so the dialog closes even on a null or malformed reply.
        AppDialog.getInstance().dismissDialog();
        if (responce != null) {
            try {
                JSONObject JsonObject = new JSONObject(responce);
                String statcode = JsonObject.getString("success");
                String msg = JsonObject.getString("message");
                // Only the literal "yes" counts as success; any other value shows the server
                // message in an alert and leaves arrAlbum as it was.
                if (statcode.equals("yes")) {
                    arrAlbum.clear();
                    JSONArray arreventReceivedArray = JsonObject.getJSONArray("data");
                    for (int i = 0; i < arreventReceivedArray.length(); i++) {
                        JSONObject childJSONObject = arreventReceivedArray.getJSONObject(i);
                        String id = childJSONObject.getString("id");
                        // Html.fromHtml decodes HTML entities in each field, so "&amp;" becomes
                        // "&".
                        String name = android.text.Html.fromHtml(childJSONObject.getString("name")).toString();
                        String url_name = android.text.Html.fromHtml(childJSONObject.getString("url_name")).toString();
                        String total_photo = android.text.Html.fromHtml(childJSONObject.getString("total_photo")).toString();
                        String image =  android.text.Html.fromHtml(childJSONObject.getString("image")).toString();

                        arrAlbum.add(new ListLatestPhotoAlbum(id, name, url_name, total_photo,image));
                    }
                } else {
                    DialogAlert.show_dialog(this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The first reply creates the adapter over arrAlbum; later replies only call
        // notifyDataSetChanged, which works because the adapter holds the same list instance.
        if (listview.getAdapter() == null) {
            adapter = new AdapterLatestPhotoAlbum(this, R.layout.row_latest_photoalbum, arrAlbum);
            listview.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();

        // Marks the paging list as complete, so it never asks for a second page.
        listview.setHasMoreItems(false);
    }
}
