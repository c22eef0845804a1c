/*
 * Shows a paged list of biographies fetched from a server. The list is either the user's own,
 * those of one category, or those of a given type, as chosen by intent extras. onCreate reads the
 * extras and raises the static reload flag. onResume sees the flag, resets to page 1 and calls
 * getBiography. handleResponce appends each page to arrBiography, rebuilds the adapter and
 * registers a load-more listener. That listener increments the page and calls getBiography again,
 * so the two methods loop until the last page.
 */
package com.altavia.biography;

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
import com.altavia.rightSidemenu.RightSideFragmentBiography;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityBiography extends BaseActivity {

    /**
     * Set by the constructor to the most recently constructed activity. getInstance constructs one
     * itself if none exists, and such an instance has not gone through onCreate.
     */
    private static ActivityBiography instance;
    Unbinder unbinder;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.btnBack)
    Button mBtnBack;
    /**
     * "my_biography" and "category" select dedicated server functions. Any other value, including
     * the empty default, is sent as the type of an Allbiography request.
     */
    public String biographyType = "";


    @BindView(R.id.list_biography)
    PagingListView listBiography;
    @BindView(R.id.rlEmpty)
    RelativeLayout mRlEmpty;
    private ArrayList<ListBiography> arrBiography;
    private AdapterBiography adpBiography;
    /**
     * The page counters belong to this instance. intCurrentPage is reset to 1 in
     * onCreate only when a biography_type extra is present, and in onResume when a reload is
     * pending.
     */
    private int intCurrentPage = 1;
    private int intTotalPage;
    /**
     * Index re-selected after each new page replaces the adapter. 0 means no restore.
     */
    private int scrollLastPos = 0;
    private String categoryId = "";

    /**
     * Passed to every adapter; nothing here changes it from empty.
     */
    private String date = "";
    String biography = "";

    public ActivityBiography() {
        instance = this;
    }

    public static synchronized ActivityBiography getInstance() {
        if (instance == null) {
            instance = new ActivityBiography();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biography_activity);
        getSlidingMenu().setMode(2);
        // The right-side menu holds a RightSideFragmentBiography bound to this activity, opened by
        // buttonClick.
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentBiography(this))
                .commit();
        unbinder = ButterKnife.bind(this);
        mTvTitle.setText(getString(R.string.biography_list));

        Fabric.with(this, new Crashlytics());

        arrBiography = new ArrayList<>();

        // Raising the shared flag here makes the following onResume perform the first load. Other
        // code can set it again to force a reload when this screen resumes.
        Constants.IS_BIOGRAPHY_POST = true;

        if (getIntent().hasExtra("biography_type")) {
            intCurrentPage = 1;
            biographyType = getIntent().getExtras().getString("biography_type");
        }
        if (getIntent().hasExtra("category_id")) {
            categoryId = getIntent().getExtras().getString("category_id");
        }
        if (getIntent().hasExtra("biography")) {
            biography = getIntent().getExtras().getString("biography");
        }

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Slides the secondary (right) menu into view with animation.
     */
    public void buttonClick(View v) {
        getSlidingMenu().showSecondaryMenu(true);
    }

    /*Get  Biography List*/
    private void getBiography() {
        JsonObject mGsonObject = new JsonObject();
        mGsonObject.addProperty("page", intCurrentPage);

        if (biographyType.equals("my_biography")) {

            mGsonObject.addProperty("function", "mybiography");
            mGsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));

        } else if (biographyType.equals("category")) {

            mGsonObject.addProperty("function", "biographyBycategory");
            mGsonObject.addProperty("id", categoryId);

        } else {

            mGsonObject.addProperty("function", "Allbiography");
            mGsonObject.addProperty("type", biographyType);

        }


        // The callback passes only the body, which is null on an error. A null body steps back a
        // page so paging can retry, or shows the empty view on the first page.
        ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(this, "https://www.portal.example/app/biography.php", mGsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception error,String res) {
                ActivityBiography.this.handleResponce(res);
            }
        });

    }

    /**
     * Parses one page's response, updates the list and paging state, or shows the empty view.
     */
    private void handleResponce( String strResult) {
        try {
            if (strResult != null) {

                JSONObject jsonObject = new JSONObject(strResult);
                Log.v("Response ", "Res: " + strResult);
                if (jsonObject.getString("success").equals("yes")) {

                    intTotalPage = jsonObject.getInt("totalpage");

                    // Page 1 replaces earlier results, and later pages append to them.
                    if (intCurrentPage == 1) {
                        arrBiography.clear();
                        intTotalPage = jsonObject.getInt("totalpage");
                    }

                    String biographyList = jsonObject.getJSONArray("data").toString();
                    ArrayList<ListBiography> list = new Gson().fromJson(biographyList, new TypeToken<ArrayList<ListBiography>>() {
                    }.getType());

                    arrBiography.addAll(list);

                    // A fresh adapter is built over the whole accumulated list for every page.
                    // This moves the list back to the top, hence the setSelection that follows.
                    adpBiography = new AdapterBiography(this, R.layout.biography_row, arrBiography,date);
                    listBiography.setAdapter(adpBiography);
                    if (scrollLastPos != 0) {
                        listBiography.setSelection(scrollLastPos);
                    }

                    //Enabling paging
                    if (intCurrentPage < intTotalPage) {
                        listBiography.setHasMoreItems(true);
                        listBiography.onFinishLoading(true, null);
                    } else {
                        listBiography.setHasMoreItems(false);
                        listBiography.onFinishLoading(false, null);
                    }

                    if (intCurrentPage == intTotalPage) {
                        listBiography.setHasMoreItems(false);
                    }

                    listBiography.setPagingableListener(new PagingListView.Pagingable() {
                        @Override
                        public void onLoadMoreItems() {

                            // Load-more example: after page 1 with 20 rows, the page becomes 2 and
                            // scrollLastPos 19, then the next request is sent.
                            if (intCurrentPage < intTotalPage) {
                                intCurrentPage++;
                                scrollLastPos = arrBiography.size() - 1;
                                getBiography();
                            } else
                                listBiography.setHasMoreItems(false);

                        }
                    });
                } else {
                    // A reply whose success is not "yes" shows the empty view on any page and
                    // leaves the loaded rows in place.
                    mRlEmpty.setVisibility(View.VISIBLE);
                }
            } else if (intCurrentPage > 1) {
                // A null body on a later page steps the counter back, so the next load-more asks
                // for the same page again. onFinishLoading(true) keeps paging active.
                intCurrentPage--;
                listBiography.onFinishLoading(true, null);
            } else {
                mRlEmpty.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Parse or field errors are only printed, and the list stays as it was.
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so only one reload happens per raise.
        if (Constants.IS_BIOGRAPHY_POST) {
            Constants.IS_BIOGRAPHY_POST = false;
            intCurrentPage = 1;
            // The old list and adapter are discarded so that the page-1 response starts from an
            // empty list.
            arrBiography = new ArrayList<>();
            adpBiography = null;
            listBiography.setAdapter(null);
            getBiography();
        }
    }
}
