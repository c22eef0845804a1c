/*
 * Shows a paged list of forum threads whose kind comes from the "forum_type" extra, with a
 * right-side sliding menu, a back button and a button for adding a post. Loading does not start in
 * onCreate: it sets the shared Constants.IS_FORUM_POST flag, and onResume sees that flag, resets
 * paging and calls getForum. getForum builds a JSON request from the forum type and current page
 * and sends it. handleResponce appends the parsed ListForum items to arrForum, rebuilds the
 * adapter, restores the scroll position and registers a load-more listener that moves to the next
 * page and calls getForum again.
 */
package com.altavia.forum;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.altavia.AppConstantData;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.pagingListView.PagingListView;
import com.altavia.rightSidemenu.RightSideFragmentForum;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityForum extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.list_Forums)
    PagingListView listForum;
    @BindView(R.id.rlEmpty)
    RelativeLayout mRlEmpty;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.btnBack)
    Button mBtnBack;
    @BindView(R.id.btnAddArticle)
    Button mBtnAdd;

    /**
     * Holds the items from every loaded page; it is cleared when page 1 arrives and replaced on
     * each full reload in onResume.
     */
    private ArrayList<ListForum> arrForum;
    /**
     * Index of the last row shown before a load-more request, used after the adapter is rebuilt; 0
     * means no position is restored.
     */
    private int scrollLastPos = 0;
    /**
     * intCurrentPage counts from 1; intTotalPage is taken from the server's "totalpage" value.
     */
    private int intCurrentPage = 1, intTotalPage;
    /**
     * ForumType selects both the title and the request parameters; when the extra is absent it
     * stays empty and getForum uses its final branch, "type" "2".
     */
    private String ForumType = "", categoryId = "";
    private AdapterForum adpForum;
    Unbinder unbinder;


    /**
     * Stores each newly constructed activity in the static field, so getInstance returns the most
     * recent one.
     */
    public ActivityForum() {
        instance = this;
    }

    private static ActivityForum instance;

    public static synchronized ActivityForum getInstance() {
        if (instance == null) {
            instance = new ActivityForum();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity);
        getSlidingMenu().setMode(2);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentForum(this))
                .commit();
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        arrForum = new ArrayList<>();
        // Setting this flag makes the first onResume perform the page-1 load.
        Constants.IS_FORUM_POST = true;
        mBtnAdd.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);

        if (getIntent().hasExtra("forum_type")) {
            intCurrentPage = 1;
            ForumType = getIntent().getExtras().getString("forum_type");
        }

        if (getIntent().hasExtra("category_id")) {
            categoryId = getIntent().getExtras().getString("category_id");
        }

        // Only the my, popular and latest types get their own title; any other value, including
        // "category" and empty, shows the back button and the generic title.
        if (ForumType.equals("my_forum")) {
            mTvTitle.setText(getResources().getString(R.string.my_forum));

        } else if (ForumType.equals("popular_forum")) {
            mTvTitle.setText(getResources().getString(R.string.popular_forum));

        } else if (ForumType.equals("latest_forum")) {
            mTvTitle.setText(getResources().getString(R.string.latest_forum));

        } else {
            mBtnBack.setVisibility(View.VISIBLE);
            mTvTitle.setText(getString(R.string.forum));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * For example, "popular_forum" on page 2 sends page 2, function "getforums" and type "1".
     * "my_forum" also sends the stored user id with type "3", and "category" sends function
     * "category" with categoryId.
     */
    private void getForum() {
        JsonObject jObj = new JsonObject();
        jObj.addProperty("page", intCurrentPage);

        if (ForumType.equals("my_forum")) {
            jObj.addProperty("function", "getforums");
            jObj.addProperty("user_id", AppConstantData.getData(ActivityForum.this, Constants.USER_ID));
            jObj.addProperty("type", "3");

        } else if (ForumType.equals("category")) {
            jObj.addProperty("function", "category");
            jObj.addProperty("id", categoryId);
            jObj.addProperty("page", intCurrentPage);

        } else if (ForumType.equals("popular_forum")) {
            jObj.addProperty("function", "getforums");
            jObj.addProperty("type", "1");

        } else {
            jObj.addProperty("function", "getforums");
            jObj.addProperty("type", "2");
        }

        ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(this, "https://www.forumhub.example/app/forums.php", jObj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String json) {
                // The exception is not checked; a null json string means handleResponce does
                // nothing beyond closing the dialog.
                handleResponce(json);
            }
        });
    }

    private void handleResponce(String json) {
        // The dialog is dismissed before parsing, so it closes whether parsing succeeds or fails.
        AppDialog.getInstance().dismissDialog();

        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                String success = object.getString("success");
                // Any other "success" value shows the empty layout; a parse exception is only
                // printed and leaves the list as it was.
                if (success.equals("yes")) {
                    intTotalPage = object.getInt("totalpage");

                    // Page 1 clears earlier items, so a reload does not append them twice.
                    if (intCurrentPage == 1) {
                        arrForum.clear();
                        intTotalPage = object.getInt("totalpage");
                    }

                    Log.v("Total Page", "Page = " + intTotalPage);
                    intTotalPage = object.getInt("totalpage");
                    String data = object.getJSONArray("data").toString();
                    Type listType = new TypeToken<ArrayList<ListForum>>() {
                    }.getType();
                    ArrayList<ListForum> arrLists = (ArrayList<ListForum>) new Gson().fromJson(data.toString(), listType);

                    arrForum.addAll(arrLists);
                    // The adapter is rebuilt over the whole accumulated list on every page, which
                    // resets the view to the top; the setSelection below returns it to
                    // scrollLastPos.
                    adpForum = new AdapterForum(ActivityForum.this, R.layout.forum_row, arrForum, ForumType);
                    listForum.setAdapter(adpForum);

                    if (scrollLastPos != 0) {
                        listForum.setSelection(scrollLastPos);
                    }

                    // For example, on page 2 of 5 paging stays enabled, and on page 5 of 5 it is
                    // turned off.
                    if (intCurrentPage < intTotalPage) {
                        listForum.setHasMoreItems(true);
                        listForum.onFinishLoading(true, null);

                    } else {
                        listForum.setHasMoreItems(false);
                        listForum.onFinishLoading(false, null);
                    }

                    if (intCurrentPage == intTotalPage) {
                        listForum.setHasMoreItems(false);
                    }

                    // The listener is registered again on each response and reads the current
                    // fields when it fires, not the values from registration time.
                    listForum.setPagingableListener(new PagingListView.Pagingable() {
                        @Override
                        public void onLoadMoreItems() {
                            if (intCurrentPage < intTotalPage) {
                                intCurrentPage++;
                                // With 20 items loaded, scrollLastPos becomes 19, so after the
                                // next page arrives the view returns to the last row seen before.
                                scrollLastPos = arrForum.size() - 1;
                                getForum();

                            } else {
                                listForum.setHasMoreItems(false);
                            }
                        }
                    });

                } else {
                    mRlEmpty.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared at once, so later resumes do not reload; the page number, adapter
        // and list are reset so the next response is handled as page 1.
        if (Constants.IS_FORUM_POST) {
            Constants.IS_FORUM_POST = false;
            intCurrentPage = 1;
            adpForum = null;
            listForum.setAdapter(null);
            arrForum = new ArrayList<>();
            getForum();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btn_right_menu:
                getSlidingMenu().showSecondaryMenu(true);
                break;

            case R.id.btnAddArticle:
                // An empty stored user id counts as not logged in and shows a login prompt; when
                // logged in but offline, nothing happens.
                if (AppConstantData.getData(ActivityForum.this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(ActivityForum.this, getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(ActivityForum.this)) {
                        Intent intForumPost = new Intent(ActivityForum.this, ActivityForumPost.class);
                        intForumPost.putExtra("postForum", "postForum");
                        startActivity(intForumPost);
                    }
                }
                break;
        }
    }
}
