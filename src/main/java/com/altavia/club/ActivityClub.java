/*
 * Shows a paged list of clubs from the server, filtered by the "club_type" intent extra into the
 * user's clubs, one category, or all clubs. onCreate wires the views, reads the extras and sets
 * the shared Constants.IS_CLUB_POST flag, so the following onResume starts a full reload through
 * getClub. getClub posts the page number and filter, and handleResponce parses the reply into
 * ListClub items, appends them to mArrClub and rebuilds the adapter. It also installs a paging
 * listener that advances intCurrentPage and calls getClub again until the server's totalpage is
 * reached. A static instance field holds the newest activity and is cleared on destroy.
 */
package com.altavia.club;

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
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.pagingListView.PagingListView;
import com.altavia.rightSidemenu.RightSideFragmentClub;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityClub extends BaseActivity implements View.OnClickListener {
    private AdapterClub adpClub;
    /**
     * One-based page number to request next; resetting it to 1 also makes handleResponce clear the
     * accumulated list before adding rows.
     */
    private int intCurrentPage = 1;
    private int intTotalPage;
    private String clubType = "";
    private String categoryId = "";
    private ArrayList<ListClub> mArrClub;
    /**
     * Index of the last row shown before the next page was requested, restored after the adapter
     * is rebuilt; 0 means no restore.
     */
    private int scrollLastPos = 0;

    @BindView(R.id.lvClub)
    PagingListView mPlListClub;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.btnAddArticle)
    Button mBtnAddArticle;
    @BindView(R.id.btnBack)
    Button mBtnBack;
    @BindView(R.id.rlEmpty)
    RelativeLayout mRlEmpty;
    Unbinder unbinder;

    private static ActivityClub instance;

    public ActivityClub() {
        // Every constructed activity overwrites the static reference, so getInstance returns the
        // most recently created one until it is destroyed.
        instance = this;
    }

    public static synchronized ActivityClub getInstance() {
        if (instance == null) {
            instance = new ActivityClub();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club);
        getSlidingMenu().setMode(2);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        // The secondary (right) sliding menu is filled with a RightSideFragmentClub bound to this
        // activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentClub(this))
                .commit();
        unbinder = ButterKnife.bind(this);

        Fabric.with(this, new Crashlytics());
        mArrClub = new ArrayList<>();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // No request is made from onCreate itself; setting this flag makes the following onResume
        // load the first page.
        Constants.IS_CLUB_POST = true;

        mBtnAddArticle.setVisibility(View.VISIBLE);
        mBtnAddArticle.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        if (getIntent().hasExtra("club_type")) {
            intCurrentPage = 1;
            clubType = getIntent().getExtras().getString("club_type");
        }
        if (getIntent().hasExtra("category_id")) {
            categoryId = getIntent().getExtras().getString("category_id");
        }
        // Any clubType other than "my_club" or "category", including the empty default when the
        // extra is absent, gets the all-club title and later the "lists" request.
        if (clubType.equals("my_club")) {
            mTvTitle.setText(getResources().getString(R.string.my_club));
        }else if(clubType.equals("category")){
            mTvTitle.setText(getResources().getString(R.string.club));
        }else {
            mTvTitle.setText(getResources().getString(R.string.all_club));
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Clears the static reference only if it still points here, so a newer activity registered
        // since is kept.
        if (instance == this) {
            instance = null;
        }
    }

    private void getClub() {
        JsonObject jsonParameter = new JsonObject();
        jsonParameter.addProperty("page", intCurrentPage);
        // For example, page 2 in category mode sends page=2, function=category and id set to
        // categoryId; my_club mode sends the stored user id instead.
        if (clubType.equals("my_club")) {
            jsonParameter.addProperty("function", "my_club");
            jsonParameter.addProperty("user_id", AppConstantData.getData(this,
                    Constants.USER_ID));
        }else if(clubType.equals("category")){
            jsonParameter.addProperty("function", "category");
            jsonParameter.addProperty("id",categoryId);
        }else {
            jsonParameter.addProperty("function", "lists");
        }
        ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(this,
                "https://www.clubsite.example/app/club.php", jsonParameter, new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception error, String jsonData) {
                        // The error argument is ignored; only the response text is passed on, and
                        // a null text leaves the list unchanged.
                        handleResponce(jsonData);
                    }
                });
    }

    private void handleResponce(String jsonData) {
        // The shared progress dialog is dismissed whatever the response holds.
        AppDialog.getInstance().dismissDialog();
        Log.v("result", "result" + jsonData);
        if (jsonData != null) {
            try {
                String dataJson;
                ArrayList<ListClub> arrClubTemp;
                Gson gson;
                JSONObject jobj = new JSONObject(jsonData);
                if (jobj.getString("success").equals("yes")) {
                    // Only the first page clears the list, so a reload replaces the rows while
                    // later pages append to them.
                    if (intCurrentPage == 1) {
                        mArrClub.clear();
                        intTotalPage = jobj.getInt("totalpage");
                    }
                    dataJson = jobj.getJSONArray("data").toString();
                    gson = new Gson();
                    Type typearrClub = new TypeToken<ArrayList<ListClub>>() {
                    }.getType();
                    arrClubTemp = gson.fromJson(dataJson, typearrClub);
                    mArrClub.addAll(arrClubTemp);
                    intTotalPage = jobj.getInt("totalpage");
                    // A fresh adapter over the whole accumulated list is set on every page, which
                    // scrolls back to the top; hence the setSelection with scrollLastPos.
                    adpClub = new AdapterClub(ActivityClub.this, R.layout.row_club_image,
                            mArrClub,clubType);
                    mPlListClub.setAdapter(adpClub);
                    if (scrollLastPos != 0)
                        mPlListClub.setSelection(scrollLastPos);
                    // With totalpage 3, pages 1 and 2 report more items and page 3 does not; a
                    // totalpage of 0 also reports none.
                    if (intCurrentPage < intTotalPage) {
                        mPlListClub.setHasMoreItems(true);
                        mPlListClub.onFinishLoading(true, null);
                    } else {
                        mPlListClub.setHasMoreItems(false);
                        mPlListClub.onFinishLoading(false, null);
                    }
                    if (intCurrentPage == intTotalPage)
                        mPlListClub.setHasMoreItems(false);

                    // Reinstalled on each successful response; loading more records the current
                    // last index before requesting the next page.
                    mPlListClub.setPagingableListener(new PagingListView.Pagingable() {
                        @Override
                        public void onLoadMoreItems() {
                            if (intCurrentPage < intTotalPage) {
                                intCurrentPage++;
                                scrollLastPos = mArrClub.size() - 1;
                                getClub();
                            } else {
                                mPlListClub.setHasMoreItems(false);
                            }
                        }
                    });
                }else{
                    // Any "success" value other than "yes" shows the empty view without removing
                    // rows already listed; missing keys or malformed JSON throw and are only
                    // printed.
                    mRlEmpty.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A full reload runs only when the shared flag is set, and the flag is cleared first so
        // later resumes keep the current list and scroll state.
        if (Constants.IS_CLUB_POST) {
            Constants.IS_CLUB_POST = false;
            intCurrentPage = 1;
            mArrClub = new ArrayList<>();
            adpClub = null;
            // A null adapter empties the list view until the first page arrives.
            mPlListClub.setAdapter(adpClub);
            getClub();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnAddArticle:
                startActivity(new Intent(this, ActivityClubPost.class));
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btn_right_menu:
                // Opens the right-side sliding menu that onCreate filled with the club fragment.
                getSlidingMenu().showSecondaryMenu(true);
                break;
            default:
                break;
        }
    }

}
