/*
 * Shows a paged list of videos fetched from a server, switching between all videos, the user's
 * own, friends' videos, one category, or a keyword search. Each tab or search first resets the
 * shared paging state (arrVideo, intCurrentPage and the adapter), then calls getAllVideoList or
 * searchVideo. Both post a JSON request and pass the reply to handleResponce. handleResponce
 * appends the parsed rows to arrVideo, creates or refreshes the adapter, advances intCurrentPage
 * and installs a load-more listener that repeats whichever request strSearch selects. The intent
 * extras type, category_id and category_name choose the first request and the header, and onCreate
 * ends by sending that request.
 */
package com.altavia.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.altavia.rightSidemenu.RightSideFragmentVideo;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity
 * Title: ActivityVideoList
 */

@SuppressWarnings("ALL")
public class ActivityVideoList extends BaseActivity {
    private TextView mTvTitle, mTvMyVideo, mTvAllVideo, mTvFriendsVideo, mTvCancelSearch;
    private Button mbtnSearch, mBtnBack, mBtnMenu, mBtnRightMenu;
    private EditText mEtSearchVideo;
    private PagingListView mPlvVideoList;
    private RelativeLayout mRlEmpty;
    private LinearLayout mLlVideoCategory, mLlVideoSearch;
    /**
     * Created by handleResponce only when the list has no adapter; every reset nulls both this
     * field and the list's adapter so a fresh one is built.
     */
    private AdapterVideo adpVideo;
    /**
     * Backing list shared with adpVideo; each page's rows are appended, and it is cleared on every
     * reset and whenever page 1 arrives.
     */
    private ArrayList<ListVideo> arrVideo;
    /**
     * type is sent as the request's function name; a non-empty strSearch makes load-more continue
     * the search rather than the listing; an empty category_id means no category filter.
     */
    private String category_id = "", type = "allvideo", strSearch = "";
    /**
     * intCurrentPage is the next page to request; handleResponce raises it after each reply until
     * it equals totalpage. With totalpage 3, the page-1 reply sets it to 2 and allows more items,
     * while the page-3 reply leaves it at 3 and stops paging.
     */
    private int intTotalPage = 1, intCurrentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Fix orientation to portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Sliding menu mode 2: menus on both sides
        getSlidingMenu().setMode(2);
        // The right-hand menu layout is then filled with RightSideFragmentVideo in its right_menu
        // container.
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager().beginTransaction().replace(R.id.right_menu, new RightSideFragmentVideo(this))
                .commit();
        arrVideo = new ArrayList<>();
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvTitle.setText(getResources().getString(R.string.all_videos));
        Fabric.with(this, new Crashlytics());
        mbtnSearch = (Button) findViewById(R.id.search);
        mBtnBack = (Button) findViewById(R.id.back);
        mBtnMenu = (Button) findViewById(R.id.menu);
        mBtnRightMenu = (Button) findViewById(R.id.btn_right_menu);
        mbtnSearch.setVisibility(View.VISIBLE);
        mBtnRightMenu.setVisibility(View.VISIBLE);
        // The search button swaps the category tabs for the search box and raises the soft
        // keyboard on it.
        mbtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlVideoCategory.setVisibility(View.GONE);
                mLlVideoSearch.setVisibility(View.VISIBLE);
                mEtSearchVideo.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearchVideo, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        mTvMyVideo = (TextView) findViewById(R.id.tvMyVideo);
        mTvAllVideo = (TextView) findViewById(R.id.tvAllVideo);
        mTvFriendsVideo = (TextView) findViewById(R.id.tvFriendsVideo);
        mTvCancelSearch = (TextView) findViewById(R.id.tvCancelSearch);
        mLlVideoCategory = (LinearLayout) findViewById(R.id.layout_video_category);
        mLlVideoSearch = (LinearLayout) findViewById(R.id.layout_video_search);
        mEtSearchVideo = (EditText) findViewById(R.id.etSearchVideo);
        mPlvVideoList = (PagingListView) findViewById(R.id.plvVideoList);
        mRlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);

        mTvAllVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset must come before getAllVideoList, because the request reads type,
                // category_id and intCurrentPage. getAllVideoList also clears strSearch, which
                // ends any search paging.
                intCurrentPage = 1;
                arrVideo.clear();
                mPlvVideoList.setAdapter(null);
                adpVideo = null;
                type = "allvideo";
                category_id = "";
                getAllVideoList();
                // Highlight the selected tab, gray out the others
                mTvTitle.setText(getResources().getString(R.string.all_videos));
                mTvAllVideo.setTextColor(getResources().getColor(R.color.black));
                mTvMyVideo.setTextColor(getResources().getColor(R.color.gray));
                mTvFriendsVideo.setTextColor(getResources().getColor(R.color.gray));
            }
        });

        mTvMyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check whether the user is logged in
                String user_id = AppConstantData.getData(ActivityVideoList.this, Constants.USER_ID);
                // An empty stored user id counts as logged out; only the dialog is shown and the
                // list stays unchanged.
                if (user_id.equals("")) {
                    DialogAlert.show_custom_dialog(ActivityVideoList.this, getResources().getString(R.string
                            .login_first));
                } else {
                    mTvTitle.setText(getResources().getString(R.string.my_videos));
                    type = "my_video";
                    category_id = "";
                    arrVideo.clear();
                    mPlvVideoList.setAdapter(null);
                    adpVideo = null;
                    intCurrentPage = 1;
                    getAllVideoList();
                    mTvAllVideo.setTextColor(getResources().getColor(R.color.gray));
                    mTvMyVideo.setTextColor(getResources().getColor(R.color.black));
                    mTvFriendsVideo.setTextColor(getResources().getColor(R.color.gray));
                }
            }
        });

        mTvFriendsVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check whether the user is logged in
                String user_id = AppConstantData.getData(ActivityVideoList.this, Constants.USER_ID);
                // Same login check and reset order as the My tab, with type friend_video.
                if (user_id.equals("")) {
                    DialogAlert.show_custom_dialog(ActivityVideoList.this, getResources().getString(R.string
                            .login_first));
                } else {
                    intCurrentPage = 1;
                    category_id = "";
                    arrVideo.clear();
                    mPlvVideoList.setAdapter(null);
                    adpVideo = null;
                    type = "friend_video";
                    getAllVideoList();
                    mTvTitle.setText(getResources().getString(R.string.friends_videos));
                    mTvAllVideo.setTextColor(getResources().getColor(R.color.gray));
                    mTvMyVideo.setTextColor(getResources().getColor(R.color.gray));
                    mTvFriendsVideo.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        mEtSearchVideo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action key is handled; returning false leaves every other editor
                // action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strData = mEtSearchVideo.getText().toString();
                    // Empty text just closes the search bar without a request; otherwise the list
                    // is reset and searchVideo stores the keyword in strSearch for later pages.
                    if (!strData.equals("")) {
                        arrVideo.clear();
                        intCurrentPage = 1;
                        mPlvVideoList.setAdapter(null);
                        adpVideo = null;
                        searchVideo(strData);
                        mLlVideoCategory.setVisibility(View.VISIBLE);
                        mLlVideoSearch.setVisibility(View.GONE);
                        // Clearing the box is harmless here because searchVideo has already copied
                        // the keyword into strSearch.
                        mEtSearchVideo.setText("");
                        InputMethodManager manager = (InputMethodManager) getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(mEtSearchVideo.getWindowToken(), 0);
                    } else {
                        mLlVideoCategory.setVisibility(View.VISIBLE);
                        mLlVideoSearch.setVisibility(View.GONE);
                        mEtSearchVideo.setText("");
                        InputMethodManager manager = (InputMethodManager) getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(mEtSearchVideo.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        // Cancel only hides the search bar; the current list, the paging state and strSearch stay
        // as they are.
        mTvCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlVideoSearch.setVisibility(View.GONE);
                mLlVideoCategory.setVisibility(View.VISIBLE);
                mEtSearchVideo.setText("");
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(mEtSearchVideo.getWindowToken(), 0);
            }
        });

        // An incoming type replaces the default allvideo and here only sets the header and tab
        // colours; the request itself is sent at the end of onCreate. my_favourite_video
        // highlights the All tab. Any other value is still sent as the function name, with no
        // header change.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
            if (type.equals("allvideo")) {
                mTvTitle.setText(getResources().getString(R.string.all_videos));
                mTvAllVideo.setTextColor(getResources().getColor(R.color.black));
                mTvMyVideo.setTextColor(getResources().getColor(R.color.gray));
                mTvFriendsVideo.setTextColor(getResources().getColor(R.color.gray));
            } else if (type.equals("my_video")) {
                mTvTitle.setText(getResources().getString(R.string.my_videos));
                mTvAllVideo.setTextColor(getResources().getColor(R.color.gray));
                mTvMyVideo.setTextColor(getResources().getColor(R.color.black));
                mTvFriendsVideo.setTextColor(getResources().getColor(R.color.gray));
            } else if (type.equals("friend_video")) {
                mTvTitle.setText(getResources().getString(R.string.friends_videos));
                mTvAllVideo.setTextColor(getResources().getColor(R.color.gray));
                mTvMyVideo.setTextColor(getResources().getColor(R.color.gray));
                mTvFriendsVideo.setTextColor(getResources().getColor(R.color.black));
            } else if (type.equals("my_favourite_video")) {
                mTvTitle.setText(getResources().getString(R.string.favorited_videos));
                mTvAllVideo.setTextColor(getResources().getColor(R.color.black));
                mTvMyVideo.setTextColor(getResources().getColor(R.color.gray));
                mTvFriendsVideo.setTextColor(getResources().getColor(R.color.gray));
            }
        }
        // The category filter defaults to none unless the extra is present.
        category_id = "";
        if (getIntent().hasExtra("category_id")) {
            category_id = getIntent().getStringExtra("category_id");
        }
        // A category name makes it the header, replaces the menu button with a back button, and
        // rebuilds the sliding menu in mode 1 with the same right-hand fragment.
        if (getIntent().hasExtra("category_name")) {
            String strData = getIntent().getStringExtra("category_name");
            mTvTitle.setText(strData);
            mBtnMenu.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.VISIBLE);
            // Sliding menu mode 1: right side only
            getSlidingMenu().setMode(1);
            getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
            getSupportFragmentManager().beginTransaction().replace(R.id.right_menu, new RightSideFragmentVideo(this))
                    .commit();
        }
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtnRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSlidingMenu().showSecondaryMenu(true);
            }
        });
        // Initial request, using the type and category chosen above with page 1.
        getAllVideoList();
    }

    // Menu button click
    public void menu_btn(View v) {
        toggle();
    }

    /**
     * Sends a search_video request for intCurrentPage with the keyword and remembers the keyword
     * in strSearch, so load-more repeats the search. Callers must reset the paging state first for
     * a new keyword. The progress dialog shown here is dismissed by handleResponce.
     */
    private void searchVideo(String strData) {
        strSearch = strData;
        AppDialog.getInstance().showDialog(this);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "search_video");
        jsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        jsonObject.addProperty("keyword", strData);
        jsonObject.addProperty("page", intCurrentPage);
        jsonObject.addProperty("sort", "");
        Log.v("req", "req=http://www.videohub.example/app/video.php" + jsonObject);
        // The callback passes only the result string on; a null result ends handling right after
        // the dialog closes.
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.videohub.example/app/video.php", jsonObject,
                new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String result) {
                handleResponce(result);
            }
        });
    }

    // All, my and friend video request
    private void getAllVideoList() {
        strSearch = "";
        AppDialog.getInstance().showDialog(this);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", type);
        jsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        jsonObject.addProperty("category_id", category_id);
        jsonObject.addProperty("page", intCurrentPage);
        Log.v("req", "req=http://www.videohub.example/app/video.php" + jsonObject);
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.videohub.example/app/video.php", jsonObject,
                new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String result) {
                handleResponce(result);
            }
        });
    }

    /**
     * Applies one page of server reply to arrVideo, the adapter and the paging counters.
     */
    private void handleResponce(String result) {
        // The dialog is closed first, so it also goes away when result is null or parsing throws.
        AppDialog.getInstance().dismissDialog();
        if (result != null) {
            try {
                // A page-1 reply replaces the list, so a repeated first-page reply does not
                // duplicate rows.
                if (intCurrentPage == 1)
                    arrVideo.clear();
                JSONObject jObj = new JSONObject(result);
                // A missing success or message key throws JSONException, which ends handling in
                // the catch block below.
                String success = jObj.getString("success");
                jObj.getString("message");
                // Any success value other than yes shows the empty placeholder; data and totalpage
                // are then not read.
                if (success.equals("yes")) {
                    mRlEmpty.setVisibility(View.GONE);
                    String resultData = jObj.getString("data");
                    intTotalPage = jObj.getInt("totalpage");
                    // An empty data string adds no rows, but the adapter and paging steps below
                    // still run.
                    if (!resultData.equals("")) {
                        JSONArray jArr = new JSONArray(resultData);
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jObject = jArr.getJSONObject(i);
                            String id = jObject.getString("id");
                            // Text fields go through Html.fromHtml to turn HTML markup and
                            // entities into plain text; id is kept raw. The keys id, category,
                            // title, url_title, movie_name, postedby and video are required, and a
                            // missing one throws and stops the loop. The optional keys below
                            // default to empty strings.
                            String category = Html.fromHtml(jObject.getString("category")).toString();
                            String title = Html.fromHtml(jObject.getString("title")).toString();
                            String url_title = Html.fromHtml(jObject.getString("url_title")).toString();
                            String movie_name = android.text.Html.fromHtml(jObject.getString("movie_name")).toString();
                            String postedby = Html.fromHtml(jObject.getString("postedby")).toString();
                            String video = Html.fromHtml(jObject.getString("video")).toString();
                            String date_of_post = "";
                            if (jObject.has("date_of_post"))
                                date_of_post = Html.fromHtml(jObject.getString("date_of_post")).toString();
                            String user_name = "";
                            if (jObject.has("user_name"))
                                user_name = Html.fromHtml(jObject.getString("user_name")).toString();
                            String view = "";
                            if (jObject.has("view"))
                                view = Html.fromHtml(jObject.getString("view")).toString();
                            String is_favourite = "";
                            if (jObject.has("is_favourite"))
                                is_favourite = Html.fromHtml(jObject.getString("is_favourite")).toString();
                            String thumb = "";
                            if (jObject.has("thumb"))
                                thumb = Html.fromHtml(jObject.getString("thumb")).toString();
                            arrVideo.add(new ListVideo(id, title, url_title, postedby, thumb, video, movie_name, category,
                                    date_of_post, user_name, view, is_favourite));
                        }
                    }
                } else {
                    mRlEmpty.setVisibility(View.VISIBLE);
                }
                // The adapter is built once after each reset, when the list has none, and later
                // pages only notify it of the change.
                if (mPlvVideoList.getAdapter() == null) {
                    adpVideo = new AdapterVideo(this, R.layout.row_detail_video, arrVideo);
                    mPlvVideoList.setAdapter(adpVideo);
                } else {
                    adpVideo.notifyDataSetChanged();
                }

                // With totalpage 1, the first reply disables more items. With totalpage 4, the
                // page-2 reply sets intCurrentPage to 3 and lets the list ask for more.
                if (intCurrentPage == intTotalPage) {
                    mPlvVideoList.setHasMoreItems(false);
                } else {
                    intCurrentPage++;
                    mPlvVideoList.setHasMoreItems(true);
                }
                // The listener is reinstalled on every reply. It continues the search or the
                // listing according to strSearch, and ends loading once the counter has passed the
                // total.
                mPlvVideoList.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {
                        if (intCurrentPage <= intTotalPage) {
                            if (!strSearch.equals("")) {
                                searchVideo(strSearch);
                            } else {
                                getAllVideoList();
                            }
                        } else {
                            // Reports loading finished with no new items.
                            mPlvVideoList.onFinishLoading(false, null);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
