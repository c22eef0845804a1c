/*
 * Shows all club categories in a RecyclerView. When its view is created, it binds the list with
 * ButterKnife, switches the shared side-menu activity's header to the category header, and sets
 * the global IS_CLUB_POST flag. onResume then sees the flag, clears it, starts a fresh list and
 * requests all_categories from the server. The reply is parsed into ListClubCategory items and a
 * new adapter is attached. Setting the flag again makes the next resume reload.
 */
package com.altavia.club;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class ClubCategoryFragment extends Fragment {

    /**
     * Returned by ButterKnife.bind and released in onDestroy, which sets mRvCategory back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.rvCategory)
    RecyclerView mRvCategory;

    /**
     * Replaced by a new list before each request in onResume, so a reload never appends to earlier
     * results.
     */
    private ArrayList<ListClubCategory> mArrClubCategory;
    private AdapterClubCategory mAdpClubCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_club_category, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Reaches the side-menu activity through its static instance; of the headers set here,
        // only the category header stays visible.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);

        // Set here so the first onResume after the view is created loads the categories.
        Constants.IS_CLUB_POST = true;

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls mRvCategory, which handleResponceCategory checks before using it.
        unbinder.unbind();
    }


    // get all category
    private void getCategory() {
        JsonObject json = new JsonObject();
        json.addProperty("function", "all_categories");
        // Logs the endpoint together with the request JSON at verbose level.
        Log.v("req", "req=http://www.club-site.example/app/club.php" + json);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.club-site.example/app/club.php", json, new OnComplete() {
            public void onRequestComplete(Exception e, String response) {
                handleResponceCategory(response);
            }
        });
    }

    /**
     * Dismisses the progress dialog, then on success adds one ListClubCategory per element of
     * "data", reading id, category and count_club as strings; otherwise it shows the server
     * message. On a parse error, the items added before it stay in the list and the error is only
     * printed. The adapter is still attached after a failure or a null response, so the list may
     * be empty.
     */
    private void handleResponceCategory(String response) {
        AppDialog.getInstance().dismissDialog();
        if (response != null) {
            try {
                JSONObject jobj = new JSONObject(response);
                String success = jobj.getString("success");
                String message = jobj.getString("message");

                if (success.equals("yes")) {
                    JSONArray jsonMainArr = jobj.getJSONArray("data");
                    for (int i = 0; i < jsonMainArr.length(); i++) {
                        JSONObject childObj = jsonMainArr.getJSONObject(i);
                        String id = childObj.getString("id");
                        String category = childObj.getString("category");
                        String count_club = childObj.getString("count_club");
                        mArrClubCategory.add(new ListClubCategory(id, category, count_club));
                    }
                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // If the view was torn down before the reply arrived, the bindings are cleared and nothing
        // is attached.
        if (mRvCategory == null) {
            return;
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mAdpClubCategory = new AdapterClubCategory(getActivity(), mArrClubCategory);
        mRvCategory.setLayoutManager(mLayoutManager);
        mRvCategory.setAdapter(mAdpClubCategory);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Testing and clearing the shared flag means each time it is set, exactly one reload
        // follows; later resumes without it keep the current list.
        if (Constants.IS_CLUB_POST) {
            Constants.IS_CLUB_POST = false;
            mArrClubCategory = new ArrayList<>();
            getCategory();
        }
    }


}
