/*
 * Loads one album's photos and shows them in a grid. onCreate reads the album id from the intent's
 * "id" extra and calls getPhotoDetail, which posts it with the user id under the "detail"
 * function. handleResponce flattens every photo of every returned album into mArrayList and binds
 * it to the grid through a new AdapterAllPhoto. Only one request is made for each activity
 * instance.
 */
package com.altavia.photo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityAllPhoto extends BaseActivity {

    ArrayList<ListPhoto> mArrayList = new ArrayList<>();

    GridView mGvAllPhoto;
    AdapterAllPhoto mAdapterAllPhoto;

    Button mBtnsideMenu;
    Button mBtnRightsideMenu;

    /**
     * Holds the album id from the intent; without the extra, the request is sent with an empty
     * album_id.
     */
    private String strUlName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_photo);

        // mode 2: left and right menus; touch mode 2: no swipe-to-open
        getSlidingMenu().setMode(2);
        getSlidingMenu().setTouchModeAbove(2);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentAlbum(this))
                .commit();

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mBtnsideMenu = (Button) findViewById(R.id.menu);
        mGvAllPhoto = (GridView) findViewById(R.id.gvAllPhoto);
        mBtnRightsideMenu = (Button) findViewById(R.id.menu_right);

        Fabric.with(this, new Crashlytics());

        if (getIntent().hasExtra("id")) {
            strUlName = getIntent().getExtras().getString("id");
        }

        getPhotoDetail();
    }

    public void getPhotoDetail() {
        JsonObject j = new JsonObject();
        j.addProperty("function", "detail");
        j.addProperty("album_id", strUlName);
        j.addProperty("user_id", AppConstantData.getData(getApplicationContext(), Constants.USER_ID));
        ServerRestApiJson.sendHTTPRequestWithObject(ActivityAllPhoto.this, "http://www.appserver.example/app/photo_album.php", j, new OnComplete() {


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
                // Both "success" and "message" are read before the check, so a reply lacking
                // "message" ends in the catch with no photos added.
                String message = mainLauncherObject.getString("success").toString();
                String result1 = mainLauncherObject.getString("message").toString();
                if (message.equals("yes")) {
                    JSONArray timelineArray = mainLauncherObject.getJSONArray("data");
                    for (int i = 0; i < timelineArray.length(); i++) {
                        JSONObject post = timelineArray.getJSONObject(i);

                        // Each album key is read with getString or getJSONArray, which throw when
                        // it is missing; parsing then stops in the catch, and only photos added
                        // before that point are shown.
                        String id_album = post.getString("id").toString();
                        final String album_name = post.getString("name").toString();
                        String url_name = post.getString("url_name").toString();
                        String view = post.getString("view").toString();
                        String total_photo = post.getString("total_photo").toString();
                        String date_of_post = post.getString("date_of_post").toString();
                        String total_comment = post.getString("total_comment").toString();
                        String up_rate = post.getString("up_rate").toString();
                        String down_rate = post.getString("down_rate").toString();

                        final JSONArray imagearray = post.getJSONArray("imagealbum");
                        // Each photo becomes one ListPhoto carrying its photo_id, image path, an
                        // empty string and its album's name, so photos from several albums share
                        // one flat list.
                        for (int k = 0; k < imagearray.length(); k++) {
                            JSONObject post1 = imagearray.getJSONObject(k);
                            String id_album1 = post1.getString("photo_id").toString();
                            String url_name1 = post1.getString("image").toString();

                            mArrayList.add(new ListPhoto(id_album1, url_name1, "", album_name));

                        }

                    }
                } else {
                    DialogAlert.show_dialog(ActivityAllPhoto.this, result1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Bound after any non-null reply, even an error reply or a failed parse, so the grid
            // shows whatever was collected.
            mAdapterAllPhoto = new AdapterAllPhoto(ActivityAllPhoto.this, R.layout.row_all_photo, mArrayList);
            mGvAllPhoto.setAdapter(mAdapterAllPhoto);
        }
    }

    /**
     * Has the public void (View) form that android:onClick handlers use; it runs the inherited
     * toggle().
     */
    public void menu_btn(View view) {
        toggle();
    }

    /**
     * Opens the secondary menu set up in onCreate.
     */
    public void menu_right_btn(View v) {
        getSlidingMenu().showSecondaryMenu(true);
    }
}
