/*
 * Shows the list of question categories inside the shared side-menu activity, fetching them from
 * the questioning endpoint. Creating the view switches the host's headers so only the category
 * header is visible, and it raises the shared IS_QUESTION_POST flag. onResume then sees the flag,
 * lowers it, clears the list and starts the request. The response handler fills the list and
 * installs a fresh adapter and layout manager on the RecyclerView. Later resumes reload only when
 * the flag has been raised again.
 */
package com.altavia.questions;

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

public class QuestionCategoryListFragment extends Fragment {
    Unbinder unbinder;
    /**
     * Replaced with a new empty list before each request, so a reload does not append to old
     * entries.
     */
    private ArrayList<ListQuestionCategory> arrQuestionCategory;
    private AdapterQuestionCategory adpQuestionCategory;

    @BindView(R.id.rvCategory)
    RecyclerView mRvCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_question_category_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        arrQuestionCategory = new ArrayList<>();
        // Of the seven headers set here, only the category header is left visible.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);
        // Raised here so the onResume that follows creation triggers the first load.
        Constants.IS_QUESTION_POST = true;
        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void getCategory() {
        JsonObject jsonKeyValue = new JsonObject();
        jsonKeyValue.addProperty("function", "all_categories");
        // The error argument is ignored, so a failed request reaches the handler as a null body.
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.app-server.example/app/questioning.php", jsonKeyValue, new OnComplete() {
            public void onRequestComplete(Exception e, String json) {
                handleResponceCategory(json);
            }
        });
    }

    private void handleResponceCategory(String response) {
        // Runs before the view check, so the progress dialog is closed even when the result is
        // discarded.
        AppDialog.getInstance().dismissDialog();
        // The request can finish after the view is unbound or the fragment is detached; then there
        // is nothing to fill.
        if (mRvCategory == null || getActivity() == null) {
            return;
        }
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);
                // getString throws when a key is missing, which lands in the catch below and keeps
                // whatever entries were collected so far.
                String success = jObj.getString("success");
                String message = jObj.getString("message");
                if (success.equals("yes")) {
                    JSONArray jArrData = jObj.getJSONArray("data");
                    for (int i = 0; i < jArrData.length(); i++) {
                        JSONObject object = jArrData.getJSONObject(i);
                        String id = object.getString("id");
                        String category = object.getString("category");
                        String count_questioning = object.getString("count_questioning");
                        arrQuestionCategory.add(new ListQuestionCategory(id, category, count_questioning));
                    }
                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on success, failure and null response alike, so the RecyclerView always gets an
        // adapter, which is empty when nothing was parsed.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        adpQuestionCategory = new AdapterQuestionCategory(getActivity(), arrQuestionCategory);
        mRvCategory.setLayoutManager(mLayoutManager);
        mRvCategory.setAdapter(adpQuestionCategory);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is checked and cleared together, so each raise of the flag yields one reload.
        if (Constants.IS_QUESTION_POST) {
            Constants.IS_QUESTION_POST = false;
            arrQuestionCategory = new ArrayList<>();
            getCategory();
        }
    }
}
