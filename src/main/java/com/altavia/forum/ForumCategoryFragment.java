/*
 * Fragment that lists forum categories fetched from the server. onCreateView binds views,
 * reconfigures the side-menu activity's headers to show only the category header, and sets
 * Constants.IS_FORUM_POST. onResume uses that flag to decide whether to reload: it clears the
 * flag, resets the list and calls getCategory. The reply handler fills arrForumCategory and
 * installs a fresh AdapterForumCategory.
 */
package com.altavia.forum;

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

public class ForumCategoryFragment extends Fragment {

    private ArrayList<ListForumCategory> arrForumCategory ;
    private AdapterForumCategory adpForumCategory;
    /**
     * Set in onCreateView and released in onDestroy; after unbinding, mRvCategory becomes null.
     */
    Unbinder unbinder;
    @BindView(R.id.rvCategory)
    RecyclerView mRvCategory;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_forum_category, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Every header on NavLeftSidemenuActivity except mLlCategoryHeader is hidden while this
        // fragment's view exists.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);
        // Raising the flag here makes the first onResume fetch categories; the flag is a shared
        // static, so later resumes reload only if it is true again.
        Constants.IS_FORUM_POST = true;
        arrForumCategory = new ArrayList<>();



        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    /**
     * Posts function "all_categories"; the result arrives asynchronously in
     * handleResponceCategory.
     */
    private void getCategory() {

        JsonObject obj = new JsonObject();
        obj.addProperty("function", "all_categories");

        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.app-host.example/app/forums.php", obj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String result) {
                handleResponceCategory(result);
            }
        });
    }

    private void handleResponceCategory(String response) {
        // The progress dialog is dismissed before parsing, so it closes on success, error and null
        // responses alike.
        AppDialog.getInstance().dismissDialog();
        if (response != null) {
            try {
                JSONObject jobResponce = new JSONObject(response);
                String success = jobResponce.getString("success");
                String strMsg = jobResponce.getString("message");

                if (success.equals("yes")) {
                    JSONArray jarrData = jobResponce.getJSONArray("data");
                    // Appends one ListForumCategory per element of "data", in server order; a
                    // missing field throws and stops the loop, keeping only the entries added so
                    // far.
                    for (int i = 0; i < jarrData.length(); i++) {
                        JSONObject jobData = jarrData.getJSONObject(i);

                        String id = jobData.getString("id");
                        String category = jobData.getString("category");
                        String count_forum = jobData.getString("count_forum");

                        ListForumCategory listGroup = new ListForumCategory(id, category, count_forum);
                        arrForumCategory.add(listGroup);
                    }

                } else {
                    DialogAlert.show_dialog(getActivity(), strMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A reply that arrives after onDestroy has unbound the views finds mRvCategory null and
        // stops here without touching the UI.
        if (mRvCategory == null) {
            return;
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // A new adapter and layout manager are created on every reply, even after an error, so the
        // RecyclerView shows whatever the list holds at that point.
        adpForumCategory = new AdapterForumCategory(getActivity(), arrForumCategory);
        mRvCategory.setLayoutManager(mLayoutManager);
        mRvCategory.setAdapter(adpForumCategory);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before the request keeps repeated resumes from sending duplicate
        // fetches.
        if(Constants.IS_FORUM_POST){
            Constants.IS_FORUM_POST =false;
            // A new list is created so the reload does not append to the categories from the
            // previous fetch.
            arrForumCategory = new ArrayList<>();
            getCategory();

        }


    }
}
