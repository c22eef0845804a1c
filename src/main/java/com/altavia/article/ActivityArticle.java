/*
 * Shows a paged list of articles loaded from the server, and grows the list page by page as the
 * user scrolls. onCreate reads the intent extras that pick the request mode. getArticle then posts
 * a JSON body holding the page number and a function name. handleResponce parses the reply,
 * appends its rows to arrArticle, rebuilds the adapter and installs a load-more listener that
 * raises intCurrentPage and calls getArticle again, so intCurrentPage, intTotalPage, arrArticle
 * and scrollLastPos carry state between requests. onResume restarts from page 1 when
 * Constants.IS_ARTICLE_POST is set.
 */
package com.altavia.article;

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
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.pagingListView.PagingListView;
import com.altavia.rightSidemenu.RightSideFragmentArticle;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityArticle extends BaseActivity implements View.OnClickListener {

    private static ActivityArticle instance;

    @BindView(R.id.plvArticle)
    PagingListView mPlvArticle;
    Unbinder unbinder;
    @BindView(R.id.btnBack)
    Button mBtnBack;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.rlEmpty)
    RelativeLayout mRlEmpty;
    /**
     * One-based page that the next getArticle call requests; page 1 also means the list is
     * replaced rather than extended.
     */
    private int intCurrentPage = 1;
    private ArrayList<ListArticle> arrArticle;
    private int intTotalPage;
    private AdapterArticle adpArticle;
    /**
     * Row index to scroll back to after the adapter is rebuilt for a new page; 0 means stay at the
     * top.
     */
    private int scrollLastPos = 0;
    /**
     * "my_article" and "category" select special requests in getArticle; any other value,
     * including the empty default, requests the full list.
     */
    public String mStrAticleType = "";
    private String mStrCategoryId = "";
    private String strArticleCategory = "", success = "";

    public ActivityArticle() {
        instance = this;
    }

    /**
     * Returns the most recently constructed activity, since the constructor stores itself in
     * instance; only when none has been constructed does it create a bare one, which has not been
     * through onCreate.
     */
    public static synchronized ActivityArticle getInstance() {
        if (instance == null) {
            instance = new ActivityArticle();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        getSlidingMenu().setMode(2);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentArticle(this))
                .commit();
        Fabric.with(this, new Crashlytics());
        unbinder = ButterKnife.bind(this);
        arrArticle = new ArrayList<>();
        mTvTitle.setText(getString(R.string.article_list));
        mBtnBack.setOnClickListener(this);

        if (getIntent().hasExtra("article_category")) {
            strArticleCategory = getIntent().getExtras().getString("article_category");
        }
        if (getIntent().hasExtra("article_type")) {
            intCurrentPage = 1;
            mStrAticleType = getIntent().getExtras().getString("article_type");
        }
        if (getIntent().hasExtra("category_id")) {
            mStrCategoryId = getIntent().getExtras().getString("category_id");
        }

        getArticle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    /**
     * Builds the request from the current mode: mode "category" on page 2 sends page 2, function
     * "category" and the category id, while "my_article" sends the stored user id instead of an
     * id.
     */
    private void getArticle() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", intCurrentPage);
        if (mStrAticleType.equals("my_article")) {
            jsonObject.addProperty("function", "my_articles");
            jsonObject.addProperty("user_id", AppConstantData.getData(ActivityArticle.this, Constants.USER_ID));
        } else if (mStrAticleType.equals("category")) {
            jsonObject.addProperty("function", "category");
            jsonObject.addProperty("id", mStrCategoryId);
        } else {
            jsonObject.addProperty("function", "lists");
        }
        ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(ActivityArticle.this,
                "http://www.appserver.example/app/article.php", jsonObject, new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception error, String result) {
                        handleResponce(result);
                    }
                });
    }

    private void handleResponce(String result) {
        // Dismissed first so the progress dialog closes even when the result is null or parsing
        // throws.
        AppDialog.getInstance().dismissDialog();

        if (result != null) {
            try {
                JSONObject mainObject = new JSONObject(result);
                success = mainObject.getString("success");

                if (success.equals("yes")) {
                    // On page 1 the old rows are dropped, so a refresh replaces the list instead
                    // of appending duplicates.
                    if (intCurrentPage == 1) {
                        arrArticle.clear();
                        intTotalPage = mainObject.getInt("totalpage");
                    }
                    String strData = mainObject.getJSONArray("data").toString();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ListArticle>>() {
                    }.getType();

                    ArrayList<ListArticle> arrArticles = gson.fromJson(strData, listType);
                    arrArticle.addAll(arrArticles);
                    intTotalPage = mainObject.getInt("totalpage");

                    // A new adapter over the whole list is set for each page, which returns the
                    // view to the top; the setSelection below restores the position saved before
                    // the load.
                    adpArticle = new AdapterArticle(ActivityArticle.this, R.layout.row_article, arrArticle);
                    mPlvArticle.setAdapter(adpArticle);

                    if (scrollLastPos != 0) {
                        mPlvArticle.setSelection(scrollLastPos);
                    }

                    // With totalpage 3, pages 1 and 2 keep the footer loader active and page 3
                    // turns it off.
                    if (intCurrentPage < intTotalPage) {
                        mPlvArticle.setHasMoreItems(true);
                        mPlvArticle.onFinishLoading(true, null);
                    } else {
                        mPlvArticle.setHasMoreItems(false);
                        mPlvArticle.onFinishLoading(false, null);
                    }

                    if (intCurrentPage == intTotalPage) {
                        mPlvArticle.setHasMoreItems(false);
                    }

                    // Reinstalled on every successful page; it reads the fields at call time, so
                    // the newest page count applies.
                    mPlvArticle.setPagingableListener(new PagingListView.Pagingable() {
                        @Override
                        public void onLoadMoreItems() {
                            if (intCurrentPage < intTotalPage) {
                                intCurrentPage += 1;
                                // With 20 rows shown, 19 is saved so the view returns to the last
                                // row already read.
                                scrollLastPos = arrArticle.size() - 1;
                                getArticle();
                            } else {
                                mPlvArticle.setHasMoreItems(false);
                            }
                        }
                    });
                } else {
                    // The empty view appears only when the server answers with a success value
                    // other than "yes".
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
        if (Constants.IS_ARTICLE_POST) {
            // The flag is cleared before reloading so one new post causes one refresh, and the
            // list and adapter are reset so page 1 starts from nothing.
            Constants.IS_ARTICLE_POST = false;
            intCurrentPage = 1;
            adpArticle = null;
            mPlvArticle.setAdapter(adpArticle);
            arrArticle = new ArrayList<>();
            getArticle();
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
        }
    }
}
