/*
 * Shows the biography categories, each with its biography count, fetched from the server.
 * onCreateView binds the views, locks portrait, sets Constants.IS_BIOGRAPHY_POST and leaves only
 * the category header visible on the shared NavLeftSidemenuActivity. onResume then sees the flag,
 * clears it and calls getCategory. The request callback parses the JSON into arrBiographyCategory
 * and attaches a fresh adapter to the RecyclerView. Because the flag is static and is cleared on
 * the first resume, later resumes skip the reload unless the flag is true again.
 */
package com.altavia.biography;

import android.content.pm.ActivityInfo;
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
import com.altavia.model.ListAllCategoryWithCount;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BiographyCategoryListFragment extends Fragment {

    /**
     * ButterKnife fills this field in onCreateView and nulls it in unbind().
     */
    @BindView(R.id.rvBiographyCategroyList)
    RecyclerView mRvBiographyCategoryList;
    Unbinder unbinder;
    private ArrayList<ListAllCategoryWithCount> arrBiographyCategory;
    private AdapterBiographyCategoryList adpBiographyCategory;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_biography_category_list, container, false);

        // Must run before mRvBiographyCategoryList is used. The returned Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this, view);

        arrBiographyCategory = new ArrayList<>();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Setting the flag here is what makes the next onResume fetch the categories.
        Constants.IS_BIOGRAPHY_POST = true;
        // Of the header views listed here, only the category header stays visible.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeader_for_shayari.setVisibility(View.GONE);


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Sends a JSON body with function set to all_categories. The callback does not read the error
     * argument and passes the response string on, which can be null.
     */
    private void getCategory() {
        JsonObject jsonObjCategory = new JsonObject();
        jsonObjCategory.addProperty("function", "all_categories");
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.portal.example/app/biography.php", jsonObjCategory, new OnComplete() {
            @Override
            public void onRequestComplete(Exception error, String jsonString) {
                handleResponceCategory(jsonString);
            }
        });
    }

    /**
     * Dismisses the progress dialog first, then stops if the fragment is detached. For example,
     * {"success":"yes","message":"","data":[{"id":"3","category":"Sports","count_biography":"12"}]}
     * adds one row. Any success value other than yes shows the message in an alert. A parse error
     * is printed, and rows added before it stay in the list.
     */
    private void handleResponceCategory(String response) {
        AppDialog.getInstance().dismissDialog();
        if (getActivity() == null) {
            return;
        }
        if (response != null) {
            try {

                JSONObject jObj = new JSONObject(response);
                String success = jObj.getString("success");
                String message = jObj.getString("message");

                if (success.equals("yes")) {
                    JSONArray j = jObj.getJSONArray("data");
                    for (int i = 0; i < j.length(); i++) {

                        JSONObject obj = j.getJSONObject(i);
                        String id = obj.getString("id");
                        String category = obj.getString("category");
                        String countBiography = obj.getString("count_biography");
                        arrBiographyCategory.add(new ListAllCategoryWithCount(id, category, countBiography));
                    }


                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Also runs after a null response or a parse failure, so the list is rebound even if it is
        // empty.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        adpBiographyCategory = new AdapterBiographyCategoryList(getActivity(), arrBiographyCategory);
        mRvBiographyCategoryList.setLayoutManager(mLayoutManager);
        mRvBiographyCategoryList.setAdapter(adpBiographyCategory);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the fetch starts. The list is replaced so that a reload does
        // not append the categories a second time.
        if (Constants.IS_BIOGRAPHY_POST) {
            Constants.IS_BIOGRAPHY_POST = false;
            arrBiographyCategory = new ArrayList<>();
            getCategory();
        }

    }


}
