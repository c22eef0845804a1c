/*
 * Shows another user's profile. On creation it reads the target user id and list position from the
 * launching intent, asks the server for that user's details, and fills in the name, location,
 * avatar and a friend button from the reply. The friend status in the reply ("0", "1" or "2") sets
 * the button text. It is also written into the arrPeople entry at the same position in the shared
 * PeopleFragment instance, whose adapter is then refreshed. Tapping the button while the status is
 * "0" posts a friend request, and a successful reply moves both the button and the list entry to
 * pending.
 */
package com.altavia.people;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.CircleTransform;
import com.altavia.Utils.Constants;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class ActivityPeopleDetail extends Activity {
    @BindView(R.id.header_title)
    TextView mTvTitle;
    @BindView(R.id.ivThumb)
    ImageView mIvThumb;
    @BindView(R.id.tvFirstName)
    TextView mTvFirstName;
    @BindView(R.id.tvCity)
    TextView mTvCity;
    @BindView(R.id.btnFriend)
    Button mBtnFriend;
    /**
     * friendsStatus stays null until the profile reply arrives, so a tap sends no request before
     * then; user_id is later replaced by the id the server returns.
     */
    String user_id, friendsStatus;
    /**
     * Index into PeopleFragment.arrPeople for this user; it defaults to 0 when not supplied and is
     * never checked against the list size.
     */
    int position;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_detail);
        unbinder= ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        mTvTitle.setText(R.string.profile);

        // Without an "id" extra, user_id stays null and position stays 0, yet the request below is
        // still sent.
        if (getIntent().hasExtra("id")) {
            user_id = getIntent().getStringExtra("id");
            position = getIntent().getIntExtra("position", 0);
        }
        getUserInfo();
        setStatusBarGradiant(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarGradiant(Activity activity) {
        // Below Lollipop nothing changes, since the status and navigation bar colour calls need
        // API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.people_detail_bg);
            // The window needs this flag to apply the status and navigation bar colours set next.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.bg_color));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.frnd_name));
            window.setBackgroundDrawable(background);
        }
    }

    private void getUserInfo() {

        JsonObject job = new JsonObject();
        job.addProperty("function", "people_detail");
        job.addProperty("user_id", user_id);
        job.addProperty("loginuser_id", AppConstantData.getData(ActivityPeopleDetail.this, Constants.USER_ID));


        // The callback ignores the error argument and hands on only the response; the handler does
        // nothing when that response is null.
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.appserver.example/app/people.php",
                job, new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception error, String response) {
                        handleUserInfoResponce(response);

                    }
                });
    }

    private void handleUserInfoResponce(String response) {

        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);

                // getString throws JSONException for a missing key, and the catch below only
                // prints it, so the screen is left unchanged.
                String success = object.getString("success");
                String message = object.getString("message");

                if (success.equals("yes")) {
                    JSONObject obj = object.getJSONObject("data");

                    // Overwrites the id taken from the intent with the server's value.
                    user_id = obj.getString("user_id");
                    String email = obj.getString("email");
                    String username = obj.getString("user_name");
                    String fname = obj.getString("first_name");
                    String lname = obj.getString("last_name");
                    String gender = obj.getString("gender");
                    String dob = obj.getString("birth_date");
                    String age = obj.getString("age");
                    String country = obj.getString("country_name");
                    String city = obj.getString("city");
                    String profileImage = obj.getString("userimage");
                    friendsStatus = obj.getString("is_friend");

                    mTvFirstName.setText(fname + " " + lname);
                    // Builds the location line. City "" with country "France" shows "France", and
                    // "Paris" with "France" shows "Paris, France". When both are empty, the first
                    // branch runs and the line is empty.
                    if (city.equals("")) {
                        mTvCity.setText(country);
                    } else if (country.equals("")) {
                        mTvCity.setText(city);
                    } else {
                        mTvCity.setText(city + ", " + country);
                    }


                    // An empty image URL loads the bundled round placeholder directly; otherwise
                    // that placeholder shows while the URL loads. Either way the image is cropped
                    // by CircleTransform.
                    if (profileImage.equals("")) {
                        Picasso.with(this)
                                .load(R.drawable.no_image_round)
                                .transform(new CircleTransform())
                                .into(mIvThumb);
                    } else {
                        Picasso.with(this)
                                .load(profileImage)
                                .placeholder(R.drawable.no_image_round)
                                .transform(new CircleTransform())
                                .into(mIvThumb);
                    }


                    // Statuses "0", "1" and "2" map to the add-friend, unfriend and pending labels
                    // and are copied into the list entry. Any other value leaves the button text
                    // as it is, but the adapter is still notified below.
                    if (friendsStatus.equals("0")) {
                        mBtnFriend.setText(R.string.plus_friend);
                        if (PeopleFragment.getInstance() != null) {
                            // If position lies outside arrPeople, this get throws inside the try;
                            // the exception is printed and the remaining steps, including the
                            // adapter refresh, are skipped.
                            PeopleFragment.getInstance().arrPeople.get(position).setIs_friend("0");
                        }
                    } else if (friendsStatus.equals("1")) {
                        mBtnFriend.setText(R.string.unfriend);
                        if (PeopleFragment.getInstance() != null) {
                            PeopleFragment.getInstance().arrPeople.get(position).setIs_friend("1");
                        }
                    } else if (friendsStatus.equals("2")) {
                        mBtnFriend.setText(R.string.pending);
                        if (PeopleFragment.getInstance() != null) {
                                    PeopleFragment.getInstance().arrPeople.get(position).setIs_friend("2");
                        }
                    }
                    if (PeopleFragment.getInstance() != null) {
                        PeopleFragment.getInstance().adpPeople.notifyDataSetChanged();
                    }


                    // Strip ordinal suffixes from the birth date
                    String dobDate = dob.replace("st", "").replace("nd", "").replace("rd", "").replace("th", "");


                } else {
                    DialogAlert.show_dialog(this, message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doSendRequest() {

        JsonObject job = new JsonObject();
        job.addProperty("function", "send_friend_request");
        job.addProperty("from_user_id", AppConstantData.getData(this, Constants.USER_ID));
        // The friend id comes from the intent extra, not from user_id, which may already hold the
        // server's value.
        job.addProperty("friend_user_id", getIntent().getStringExtra("id"));

        Log.v("req", "req=http://www.appserver.example/app/friend.php" + job);
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.appserver.example/app/friend.php",
                job, new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception error, String response) {

                        handleSendResponce(response);
                    }
                });
    }

    private void handleSendResponce(String response) {
        // AppDialog's shared dialog is dismissed before the null check, so it closes even when no
        // response came back.
        AppDialog.getInstance().dismissDialog();
        if (response != null) {
            try {

                JSONObject job = new JSONObject(response);
                String success = job.getString("success");
                String message = job.getString("message");


                // On success, both the button and the PeopleFragment entry at position switch to
                // pending, "2".
                if (success.equals("yes")) {
                    DialogAlert.show_dialog(this, message );
                    mBtnFriend.setText(R.string.pending);
                    if (PeopleFragment.getInstance() != null) {
                        PeopleFragment.getInstance().arrPeople.get(position).setIs_friend("2");
                        PeopleFragment.getInstance().adpPeople.notifyDataSetChanged();
                    }
                } else {
                    DialogAlert.show_dialog(this, message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Dispatches by view id: the back row closes the screen, and the friend button acts only while
     * the loaded status is "0". For friends or pending requests a tap does nothing.
     */
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                onBackPressed();
                break;
            case R.id.btnFriend:
                // Comparing from the literal side avoids a NullPointerException while
                // friendsStatus is still null.
                if ("0".equals(friendsStatus))
                 doSendRequest();
                break;
        }

    }
}
