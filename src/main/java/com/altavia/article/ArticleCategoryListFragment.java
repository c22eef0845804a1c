/*
 * Shows the list of article categories fetched from the server. onCreateView inflates and binds
 * the layout, leaves only the category header visible on the host activity, and sets the shared
 * Constants.IS_ARTICLE_POST flag. onResume checks that flag: if it is set, it clears it, resets
 * the list and calls getCategory. getCategory posts a JSON request, and its callback
 * handleResponceCategory fills the list and attaches a new adapter to the RecyclerView.
 */
package com.altavia.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.altavia.DialogAlert;
import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment listing the article categories.
 */
public class ArticleCategoryListFragment extends Fragment {

    /**
     * Entries are appended by handleResponceCategory, and onResume swaps in a fresh list before
     * each fetch so categories are not duplicated.
     */
    private ArrayList<ListArticleCategory> mArrArticleCategory;
    private AdapterArticleCategory mAdpArticleCategory;
    @BindView(R.id.rvCategory)
    RecyclerView mRvCategory;
    Unbinder unbinder;


    public ArticleCategoryListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_article_category_list, container, false);

        unbinder = ButterKnife.bind(this, v);
        // Of the host activity's header views changed here, only the category header is made
        // visible.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);
        // Setting the flag makes the first onResume after view creation fetch the categories;
        // onResume clears it, so later resumes skip the fetch until the flag is set true again.
        Constants.IS_ARTICLE_POST = true;
        mArrArticleCategory = new ArrayList<>();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void getCategory() {
        JsonObject mJsonObject = new JsonObject();
        // The request body is the JSON object {"function":"all_categories"}.
        mJsonObject.addProperty("function", "all_categories");
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.sample-host.example/app/article.php",
                mJsonObject, new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception ex, String json) {
                        // Only the response text is passed on, so a failed request reaches the
                        // handler as whatever json the callback received, possibly null.
                        handleResponceCategory(json);
                    }
                });
    }

    private void handleResponceCategory(String json) {

        // The dialog is dismissed before the guard, so it closes even when the result is then
        // dropped.
        AppDialog.getInstance().dismissDialog();
        // The callback can arrive after the fragment has left its activity or after the view was
        // unbound, so the result is dropped then.
        if (getActivity() == null || mRvCategory == null) {
            return;
        }
        if (json != null) {
            try {
                JSONObject mJsonResponse = new JSONObject(json);
                String success = mJsonResponse.getString("success");
                String message = mJsonResponse.getString("message");
                // Only the exact string "yes" counts as success; any other value shows the
                // server's message instead.
                if (success.equals("yes")) {

                    JSONArray mArrayData = mJsonResponse.getJSONArray("data");
                    // Each element must have id, category and count_article; a missing key throws,
                    // which ends the loop but keeps the entries already added.
                    for (int index = 0; index < mArrayData.length(); index++) {
                        JSONObject mJsonData = mArrayData.getJSONObject(index);

                        String id = mJsonData.getString("id");
                        String category = mJsonData.getString("category");
                        String count_article = mJsonData.getString("count_article");
                        ListArticleCategory mArticleList = new ListArticleCategory(id, category, count_article);
                        mArrArticleCategory.add(mArticleList);
                    }
                } else {
                    DialogAlert.show_dialog(getActivity(),
                            message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs even for a null or unparsable response, so the list then shows whatever was
        // collected, possibly nothing.
        LinearLayoutManager mLitsLayoutManager = new LinearLayoutManager(getActivity());
        mAdpArticleCategory = new AdapterArticleCategory(getActivity(), mArrArticleCategory);
        mRvCategory.setLayoutManager(mLitsLayoutManager);
        mRvCategory.setAdapter(mAdpArticleCategory);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Constants.IS_ARTICLE_POST) {
            Constants.IS_ARTICLE_POST = false;
            mArrArticleCategory = new ArrayList<>();
            getCategory();
        }
    }
}
