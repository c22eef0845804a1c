/*
 * Shows a paged list of questions loaded from the server, either the user's own questions, one
 * category's questions or the general list, chosen by the question_type and category_id intent
 * extras. onCreate reads the extras, sets the title and raises the shared
 * Constants.IS_QUESTION_POST flag. onResume consumes that flag, resets the paging state and
 * requests page 1. handleResponce appends each page, rebuilds the adapter, restores the scroll
 * position and installs a load-more listener that moves to the next page and calls getQuestion
 * again, so requests and responses alternate one page at a time.
 */
package com.altavia.questions;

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
import com.altavia.rightSidemenu.RightSideFragmentQuestion;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityQuestion extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.btnAddArticle)
    Button mBtnAdd;
    @BindView(R.id.btnBack)
    Button mBtnBack;
    @BindView(R.id.list_Questions)
    PagingListView mPlvQuestion;
    /**
     * Shown when the server answers with success other than yes; already loaded rows stay in the
     * list.
     */
    @BindView(R.id.rlEmpty)
    RelativeLayout mRlEmpty;

    private AdapterQuestion adpQuestion;
    /**
     * Page counters belong to each instance of this activity; onResume resets the current page to
     * 1 before a fresh load.
     */
    private int intCurrentPage = 1;

    /**
     * Left empty when no question_type extra is passed, which selects the lists function and the
     * generic title.
     */
    public String questionType = "";
    /**
     * Taken from totalpage in each successful response and compared with intCurrentPage to decide
     * whether more pages exist.
     */
    private int intTotalPage = 0;
    /**
     * Index of the last row before the next page is requested, so the rebuilt list can reopen
     * there; 0 means no position is restored.
     */
    private int scrollLastPos = 0;
    private ArrayList<ListQuestion> arrQuestion = new ArrayList<>();
    Unbinder unbinder;
    /**
     * Sent to the server only when questionType is category.
     */
    private String categoryId = "";

    private static ActivityQuestion instance;

    /**
     * The constructor overwrites instance each time, so this returns the most recently constructed
     * activity and constructs one only if none exists yet.
     */
    public static synchronized ActivityQuestion getInstance() {
        if (instance == null) {
            instance = new ActivityQuestion();
        }
        return instance;
    }

    public ActivityQuestion() {
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_activity);
        getSlidingMenu().setMode(2);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentQuestion(this))
                .commit();
        unbinder = ButterKnife.bind(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Raised here so that the first onResume after creation loads page 1.
        Constants.IS_QUESTION_POST = true;
        Fabric.with(this, new Crashlytics());

        mBtnAdd.setVisibility(View.VISIBLE);
        mBtnAdd.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        if (getIntent().hasExtra("question_type")) {
            // The page is reset here only when a type is passed; otherwise onResume resets it.
            intCurrentPage = 1;
            questionType = getIntent().getExtras().getString("question_type");
        }
        if (getIntent().hasExtra("category_id")) {
            categoryId = getIntent().getExtras().getString("category_id");
        }
        // Any other type, including category, gets the generic question title.
        if (questionType.equals("my_question")) {
            mTvTitle.setText(getResources().getString(R.string.my_question));
        } else if (questionType.equals("all_question")) {
            mTvTitle.setText(getResources().getString(R.string.all_question));
        } else {
            mTvTitle.setText(getResources().getString(R.string.question));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void getQuestion() {

        JsonObject params = new JsonObject();
        // Equals 1 on a fresh load and is increased by one for each load-more request.
        params.addProperty("page", intCurrentPage);

        if (questionType.equals("my_question")) {
            params.addProperty("function", "my_question");
            params.addProperty("user_id", AppConstantData.getData(ActivityQuestion.this, Constants.USER_ID));
        } else if (questionType.equals("category")) {
            params.addProperty("function", "category");
            params.addProperty("id", categoryId);
        } else {
            params.addProperty("function", "lists");
        }

        String URL = "https://www.appsite.example/app/questioning.php";
        // The exception argument is ignored and only the response, which may be null, is passed
        // on.
        ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(ActivityQuestion.this, URL,
                params, new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception e, String response) {
                        handleResponce(response);
                    }
                });
    }

    private void handleResponce(String response) {
        // The loading dialog is dismissed even for a null response, which leaves the list and
        // paging state unchanged.
        AppDialog.getInstance().dismissDialog();
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("success");
                if (message.equals("yes")) {
                    mRlEmpty.setVisibility(View.GONE);
                    // Clearing on page 1 keeps a reload from duplicating rows that are already
                    // held.
                    if (intCurrentPage == 1) {
                        arrQuestion.clear();
                        intTotalPage = jsonObject.getInt("totalpage");
                    }
                    JSONArray arrayData = jsonObject.getJSONArray("data");
                    String data = arrayData.toString();
                    // Gson maps each element of the data array onto a ListQuestion.
                    ArrayList<ListQuestion> listQuestion = new Gson().fromJson(data,
                            new TypeToken<ArrayList<ListQuestion>>() {
                            }.getType());
                    arrQuestion.addAll(listQuestion);
                    // Read again on every page, so a total that changes on later pages still takes
                    // effect.
                    intTotalPage = jsonObject.getInt("totalpage");
                    // A new adapter over the whole accumulated list is set for every page, which
                    // resets the scroll position; this is why setSelection follows.
                    adpQuestion = new AdapterQuestion(ActivityQuestion.this, R.layout.question_row, arrQuestion);
                    mPlvQuestion.setAdapter(adpQuestion);
                    if (scrollLastPos != 0) {
                        mPlvQuestion.setSelection(scrollLastPos);
                    }
                    // Example with totalpage 3: pages 1 and 2 keep the footer with hasMoreItems
                    // true, and page 3 sets it false. With totalpage 0, page 1 also ends loading.
                    if (intCurrentPage < intTotalPage) {
                        mPlvQuestion.setHasMoreItems(true);
                        mPlvQuestion.onFinishLoading(true, null);
                    } else {
                        mPlvQuestion.setHasMoreItems(false);
                        mPlvQuestion.onFinishLoading(false, null);
                    }
                    if (intCurrentPage == intTotalPage) {
                        mPlvQuestion.setHasMoreItems(false);
                    }
                    // Installed again after every response; each call to onLoadMoreItems fetches
                    // at most one further page.
                    mPlvQuestion.setPagingableListener(new PagingListView.Pagingable() {

                        @Override
                        public void onLoadMoreItems() {
                            if (intCurrentPage < intTotalPage) {
                                intCurrentPage++;
                                // For example, with 20 rows loaded the position becomes 19, so the
                                // list reopens at the last row of the previous page.
                                scrollLastPos = arrQuestion.size() - 1;
                                getQuestion();
                            } else {
                                mPlvQuestion.setHasMoreItems(false);
                            }
                        }
                    });
                } else {
                    mRlEmpty.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // On a parse error the list keeps its earlier contents, but intCurrentPage may already
            // point past them.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On a reload the adapter and list are dropped before fetching, so the old rows do not
        // show while page 1 loads.
        if (Constants.IS_QUESTION_POST) {
            Constants.IS_QUESTION_POST = false;
            intCurrentPage = 1;
            adpQuestion = null;
            mPlvQuestion.setAdapter(null);
            arrQuestion = new ArrayList<>();
            getQuestion();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnAddArticle:
                // Posting needs a stored user id and a network connection; without the id a dialog
                // asks the user to log in, and without a connection nothing happens.
                if (AppConstantData.getData(ActivityQuestion.this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(ActivityQuestion.this, getResources().getString(R.string.login_first));
                } else if (Utils.isConnectingToInternet(this)) {
                    Intent k = new Intent(ActivityQuestion.this, ActivityQuestionPost.class);
                    k.putExtra("postQuestion", "postQuestion");
                    startActivity(k);
                }
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btn_right_menu:
                // Opens the secondary sliding menu that holds the RightSideFragmentQuestion
                // attached in onCreate.
                getSlidingMenu().showSecondaryMenu(true);
                break;
        }
    }
}
