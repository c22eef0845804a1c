/*
 * Shows a paged list of poems loaded from the server. onCreate attaches RightSideFragmentPoems as
 * the right sliding menu, binds the views, reads the intent extras and sets the title. It does not
 * load data itself: it raises Constants.IS_POEMS_POST so that onResume starts loading from page 1.
 * getPoems sends one request per page, and handleResponce appends the results to arrPoems and
 * rebuilds the adapter. handleResponce also installs the paging listener, which advances
 * intCurrentPage and calls getPoems again. The static instance refers to the most recently
 * constructed activity.
 */
package com.altavia.poem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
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
import com.altavia.rightSidemenu.RightSideFragmentPoems;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityPoems extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in the constructor, so it tracks the latest ActivityPoems the framework created.
     */
    @SuppressLint("StaticFieldLeak")
    private static ActivityPoems instance;

    @BindView(R.id.plvPoems)
    PagingListView mPlvPoems;
    @BindView(R.id.rlEmpty)
    RelativeLayout mRlEmpty;
    @SuppressLint("StaticFieldLeak")
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @SuppressLint("StaticFieldLeak")
    @BindView(R.id.btnAddArticle)
    Button mBtnAddArticle;

    /**
     * Builds an activity with new only when none was constructed yet. An instance made that way is
     * not started by the framework and has no bound views.
     */
    public static synchronized ActivityPoems getInstance() {
        if (instance == null) {
            instance = new ActivityPoems();
        }
        return instance;
    }

    private AdapterPoems adpPoems;
    private ArrayList<ListPoems> arrPoems;
    /**
     * The list index to reselect after the adapter is rebuilt. It is set to the last loaded row
     * just before the next page is requested.
     */
    private int scrollLastPos = 0;
    /**
     * The next three values come from the intent extras and stay "" when an extra is absent.
     */
    private String strCategoryId = "";
    public String strPoemsType = "";
    private String strPoemsCategory = "";
    Unbinder unbinder;
    @BindView(R.id.btnBack)
    Button mBtnBack;
    /**
     * Pages start at 1. intTotalPage is read only from the page 1 reply and is 0 until then.
     */
    private int intCurrentPage = 1;
    private int intTotalPage = 0;

    public ActivityPoems() {
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poems);
        getSlidingMenu().setMode(2);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        // Puts the poem menu fragment into the right_menu container of the secondary menu set just
        // above.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentPoems(this))
                .commit();
        unbinder = ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Marks the list as needing a load, so the first onResume fetches page 1.
        Constants.IS_POEMS_POST = true;
        arrPoems = new ArrayList<>();
        Fabric.with(this, new Crashlytics());
        if (getIntent().hasExtra("poems_category")) {
            strPoemsCategory = getIntent().getExtras().getString("poems_category");
        }
        if (getIntent().hasExtra("poems_type")) {
            strPoemsType = getIntent().getExtras().getString("poems_type");
        }
        if (getIntent().hasExtra("category_id")) {
            strCategoryId = getIntent().getExtras().getString("category_id");
        }

        // "category" and any other unlisted type get the generic poems title.
        if (strPoemsType.equals("my_poems")) {
            mTvTitle.setText(getResources().getString(R.string.my_poems));
        } else if (strPoemsType.equals("all_poems")) {
            mTvTitle.setText(getResources().getString(R.string.all_poems));
        } else {
            mTvTitle.setText(getResources().getString(R.string.poems));
        }
        mBtnAddArticle.setVisibility(View.VISIBLE);
        mBtnAddArticle.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Every request carries the page number. "my_poems" adds the stored user id, and "category"
     * adds strCategoryId. Any other type, including "all_poems", asks for "latest_poem". The error
     * argument of the callback is ignored, and only the result string is passed on.
     */
    private void getPoems() {

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("page", intCurrentPage);
        if (strPoemsType.equals("my_poems")) {
            jsonObject.addProperty("function", "my_poem");
            jsonObject.addProperty("user_id", AppConstantData.getData(ActivityPoems.this, Constants.USER_ID));

        } else if (strPoemsType.equals("category")) {
            jsonObject.addProperty("function", "category");
            jsonObject.addProperty("id", strCategoryId);
        } else {
            jsonObject.addProperty("function", "latest_poem");
        }
        ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(this, "http://www.portal.example/app/poem.php", jsonObject, new OnComplete() {

            @Override
            public void onRequestComplete(Exception error, String result) {
                handleResponce(result);
            }
        });
    }

    private void handleResponce(String result) {
        // Dismisses the shared progress dialog first, so it closes even when result is null or
        // parsing fails.
        AppDialog.getInstance().dismissDialog();
        if (result != null) {
            try {
                JSONObject jobResponce = new JSONObject(result);
                if (jobResponce.getString("success").equals("yes")) {
                    // A page 1 reply resets the list and reads the page count. Later pages keep
                    // the count from page 1.
                    if (intCurrentPage == 1) {
                        arrPoems.clear();
                        intTotalPage = jobResponce.getInt("totalpage");
                    }
                    String strData = jobResponce.getJSONArray("data").toString();
                    ArrayList<ListPoems> listData = new Gson().fromJson(strData, new TypeToken<ArrayList<ListPoems>>() {
                    }.getType());
                    arrPoems.addAll(listData);
                    // A new adapter over the whole accumulated list is set on every page, which
                    // moves the view back to the top. setSelection then restores the position.
                    // With 20 rows on page 1, scrollLastPos becomes 19, so after page 2 arrives,
                    // row 19 is selected.
                    adpPoems = new AdapterPoems(ActivityPoems.this, R.layout.row_poems, arrPoems);

                    mPlvPoems.setAdapter(adpPoems);
                    if (scrollLastPos != 0) {
                        mPlvPoems.setSelection(scrollLastPos);
                    }
                    // With totalpage 3: pages 1 and 2 report more items, and page 3 stops paging.
                    // If totalpage is 0, page 1 already reports no more items.
                    if (intCurrentPage < intTotalPage) {
                        mPlvPoems.setHasMoreItems(true);
                        mPlvPoems.onFinishLoading(true, null);

                    } else {
                        mPlvPoems.setHasMoreItems(false);
                        mPlvPoems.onFinishLoading(false, null);

                    }
                    if (intCurrentPage == intTotalPage) {
                        mPlvPoems.setHasMoreItems(false);
                    }
                    // Reinstalled after every reply. Each trigger requests the next page until
                    // intCurrentPage reaches intTotalPage.
                    mPlvPoems.setPagingableListener(new PagingListView.Pagingable() {
                        @Override
                        public void onLoadMoreItems() {
                            if (intCurrentPage < intTotalPage) {
                                intCurrentPage = intCurrentPage + 1;
                                scrollLastPos = arrPoems.size();
                                scrollLastPos = scrollLastPos - 1;
                                getPoems();
                            } else {
                                mPlvPoems.setHasMoreItems(false);
                            }
                        }
                    });
                } else {
                    // A reply whose success is not "yes" shows the empty-state layout and leaves
                    // the list as it was.
                    mRlEmpty.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A malformed reply is only logged, and the list keeps its previous contents.
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the flag so a plain resume does not refetch. When it was set, the list is
        // rebuilt from page 1 with a fresh array and no adapter.
        if (Constants.IS_POEMS_POST) {
            Constants.IS_POEMS_POST = false;
            // reload from the first page
            intCurrentPage = 1;
            arrPoems = new ArrayList<>();
            adpPoems = null;
            mPlvPoems.setAdapter(null);
            getPoems();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Adding a poem requires a logged-in user and a connection. The post screen receives
            // the "postShayari" extra.
            case R.id.btnAddArticle:
                if (AppConstantData.getData(this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(this, getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(this)) {
                        Intent intOtherLogin = new Intent(ActivityPoems.this, ActivityPoemsPost.class);
                        intOtherLogin.putExtra("postShayari", "postShayari");
                        startActivity(intOtherLogin);
                    }
                }
                break;

            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btn_right_menu:
                // Slides open the secondary menu, which holds the poem menu fragment.
                getSlidingMenu().showSecondaryMenu(true);
                break;
        }
    }
}
