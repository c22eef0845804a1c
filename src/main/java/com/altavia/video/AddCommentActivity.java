/*
 * Shows the signed-in user's name and avatar, loads one video's details and comments from the
 * server, and posts new comments. onCreate reads the video id and list position from the intent,
 * then calls getVideoDetail. Its response is parsed into arrVideoDetail, and the first entry's
 * comments feed a RecyclerView adapter. Posting runs from buttonClick to addComment. On success
 * the input is cleared, the details are fetched again, and the comment count at the same position
 * in AllVideoListFragment's list is raised by one.
 */
package com.altavia.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.CircleTransform;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentActivity extends AppCompatActivity {

/**
 * Bound in onCreate and released in onDestroy, so the bound view fields are usable only between
 * those calls.
 */
Unbinder unbinder;

/**
 * Cleared before each fetch; only index 0 is ever read from it.
 */
ArrayList<VideoDetailListModel> arrVideoDetail;
/**
 * Index into AllVideoListFragment's video list, used after a successful post; stays 0 unless the
 * intent carries an "id" extra.
 */
int position = 0;
@BindView(R.id.ivUserProfile)
ImageView mIvUserProfile;
@BindView(R.id.tvUserName)
TextView mTvUserName;
@BindView(R.id.rvCommentList)
RecyclerView mRvCommentList;
@BindView(R.id.ivCommentUser)
ImageView mIvCommentUser;
@BindView(R.id.etComment)
EditText mEtComment;
CommentListAdapter commentListAdapter;
/**
 * Empty until the intent supplies an "id" extra; sent as video_id in both requests.
 */
private String strVideoId = "";



@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);

setContentView(R.layout.activity_add_comment);

unbinder = ButterKnife.bind(this);

arrVideoDetail = new ArrayList<>();
Fabric.with(this, new Crashlytics());
// Both extras are read only when "id" is present.
if (getIntent().hasExtra("id")) {
strVideoId = getIntent().getStringExtra("id");
position = getIntent().getIntExtra("position", 0);

}
mTvUserName.setText(AppConstantData.getData(this, Constants.FIRST_NAME) + " " + AppConstantData.getData(this, Constants.LAST_NAME));

// An empty stored image means no avatar, so both views get the bundled round drawable,
// circle-cropped through Picasso. Otherwise Glide loads the stored image, using the same drawable
// as placeholder and error fallback.
if (AppConstantData.getData(this, Constants.USER_IMAGE).equals("")) {

Picasso.with(this)
.load(R.drawable.no_image_round)
.transform(new CircleTransform())
.into(mIvUserProfile);

Picasso.with(this)
.load(R.drawable.no_image_round)
.transform(new CircleTransform())
.into(mIvCommentUser);

} else {
RequestOptions requestOptions = new RequestOptions()
.placeholder(R.drawable.no_image_round)
.transform(new CircleCrop())
.error(R.drawable.no_image_round);

//set image
Glide.with(this).load(AppConstantData.getData(this, Constants.USER_IMAGE)).apply(requestOptions).into(mIvUserProfile);
Glide.with(this).load(AppConstantData.getData(this, Constants.USER_IMAGE)).apply(requestOptions).into(mIvCommentUser);

}

setStatusBarGradiant(this);

getVideoDetail();

}

/**
 * On API 21 and above this colours the status and navigation bars. The
 * draws-system-bar-backgrounds flag is added first because the colour setters rely on it. On older
 * versions nothing changes.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public static void setStatusBarGradiant(Activity activity) {
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
Window window = activity.getWindow();
window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
window.setStatusBarColor(activity.getResources().getColor(R.color.bg_color));
window.setNavigationBarColor(activity.getResources().getColor(R.color.frnd_name));

}
}


@Override
protected void onDestroy() {
super.onDestroy();
unbinder.unbind();
}

private void getVideoDetail() {
// Clearing first keeps get(0) pointing at the fresh response when this runs again after a post.
arrVideoDetail.clear();

final JsonObject jsonObject = new JsonObject();
jsonObject.addProperty("function", "video_detail");
jsonObject.addProperty("video_id", strVideoId);
jsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));

Log.v("req", "req=https://www.videohub.example/app/video.php" + jsonObject);
ServerRestApiJson.sendHTTPRequestWithObject(this, "https://www.videohub.example/app/video.php", jsonObject, new OnComplete() {
@Override
public void onRequestComplete(Exception error, String result) {
// The error argument is not passed on; a null result makes the handler return without changes.
handleVideoDetailResponce(result);

}
});
}

private void handleVideoDetailResponce(String result) {

if (result != null) {

try {
// Expects success, message and data keys. A missing key throws inside the try, and the catch only
// logs it, so the list and adapter stay as they were.
JSONObject objData = new JSONObject(result);

String success = objData.getString("success");
String message = objData.getString("message");

// Any value other than "yes" shows the server's message in a dialog.
if (success.equals("yes")) {

String data = objData.getString("data");

Gson gson = new Gson();

// The anonymous TypeToken subclass keeps the generic List type so Gson builds VideoDetailListModel
// items.
Type type = new TypeToken<List<VideoDetailListModel>>() {
}.getType();

List<VideoDetailListModel> list = gson.fromJson(data, type);
arrVideoDetail.addAll(list);

ArrayList<CommentListModel> commentinfo = arrVideoDetail.get(0).getCommentinfo();

if (commentinfo.equals("")) {
DialogAlert.show_dialog(this, message);
}

RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

// A new adapter and layout manager are installed on every fetch, replacing the previous list.
commentListAdapter = new CommentListAdapter(this, commentinfo);
mRvCommentList.setLayoutManager(mLayoutManager);
mRvCommentList.setAdapter(commentListAdapter);

} else {
DialogAlert.show_dialog(this, message);
}
} catch (Exception e) {
e.printStackTrace();
}
}
}

/**
 * Sends the field's current text unchanged, even an empty string, and sends the same video and
 * user ids as the detail request.
 */
public void addComment() {
JsonObject jsonObject = new JsonObject();
jsonObject.addProperty("function", "add_comment");
jsonObject.addProperty("comment", mEtComment.getText().toString());
jsonObject.addProperty("video_id", strVideoId);
jsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));

Log.v("req", "req=https://www.videohub.example/app/video.php" + jsonObject);
ServerRestApiJson.sendHTTPRequestWithObject(this, "https://www.videohub.example/app/video.php", jsonObject, new OnComplete() {
@Override
public void onRequestComplete(Exception error, String result) {
handle_Search_Responce(result);
}
});


}


private void handle_Search_Responce(String result) {

if (result != null) {

Log.v("result", "result=" + result);

try {
JSONObject objData = new JSONObject(result);

String success = objData.getString("success");
String message = objData.getString("message");
if (success.equals("yes")) {

// The refetch starts only when the view field is still bound.
if (mEtComment != null) {
mEtComment.setText("");
getVideoDetail();
}

// bump the comment count shown in the video list
int intNumber = Integer.parseInt(AllVideoListFragment.getInstance().arrVideoList.get(position).getTotal_comment());
// For example, a stored total of "4" at this position is parsed and written back as "5", and then
// the fragment's adapter is told to redraw.
AllVideoListFragment.getInstance().arrVideoList.get(position).setTotal_comment("" + (intNumber + 1));
AllVideoListFragment.getInstance().adapter.notifyDataSetChanged();

} else {
DialogAlert.show_dialog(this, message);
}

} catch (JSONException e) {
e.printStackTrace();
}
}

}

/**
 * Dispatches by view id: btnPost hides the keyboard and then posts, ivClose acts like the back
 * button, and any other id is ignored.
 */
public void buttonClick(View v) {
switch (v.getId()) {
case R.id.btnPost:
Utils.hideKeyboard(this);
addComment();
break;
case R.id.ivClose:
onBackPressed();
break;
default:
break;
}
}
}
