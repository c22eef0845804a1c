/*
 * Fetches the shayari categories from the server, shows them in a RecyclerView and switches the
 * host activity's header to the category bar. onCreateView sets the shared
 * Constants.IS_SHAYARI_POST flag. onResume, which runs afterwards, clears the flag, resets the
 * list and requests all categories. The reply is parsed into ListSayariCategory items and handed
 * to a new adapter, and setting the flag again before a later resume causes another reload.
 */
package com.altavia.shayari;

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

public class ShayariCategoryListFragment extends Fragment {

    @BindView(R.id.rvCategory)
    RecyclerView mRvCategory;

    AdapterShayariCategory adpShayariCategory;
    private ArrayList<ListSayariCategory> arrShayariCategory;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shayari_category_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        arrShayariCategory = new ArrayList<>();

        // Only the category header stays visible; the side-menu activity's other header variants
        // are hidden.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);

        //Set true so that onResume loads the categories
        Constants.IS_SHAYARI_POST = true;

        return view;
    }

    @Override
    public void onDestroy() {
        // unbind sets mRvCategory to null, which handleResponceCategory checks before touching the
        // view.
        super.onDestroy();
        unbinder.unbind();
    }

    private void getCategory() {
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("function", "all_categories");
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.shayari-app.example/app/shayari.php", jsonobject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception Ex, String response) {
                handleResponceCategory(response);
            }
        });
    }

    /**
     * Dismisses the progress dialog first, then returns if the fragment is detached or its views
     * are unbound, since the reply arrives asynchronously. Each item in "data" needs id, category
     * and count_shayari fields. The adapter is set even after a failed or null reply, and then
     * shows whatever the list holds, which is empty right after a reset.
     */
    private void handleResponceCategory(String response) {
        AppDialog.getInstance().dismissDialog();
        if (getActivity() == null || mRvCategory == null) {
            return;
        }
        if (response != null) {
            try {
                JSONObject jObject = new JSONObject(response);
                String success = jObject.getString("success");
                String message = jObject.getString("message");

                if (success.equals("yes")) {

                    JSONArray jsonArray = jObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        String id = jobj.getString("id");
                        String category = jobj.getString("category");
                        String count_shayari = jobj.getString("count_shayari");
                        ListSayariCategory fv = new ListSayariCategory(id, category, count_shayari);
                        arrShayariCategory.add(fv);
                    }
                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LinearLayoutManager sevLayoutManager = new LinearLayoutManager(getActivity());
        adpShayariCategory = new AdapterShayariCategory(getActivity(), arrShayariCategory);//adapter to show all shayari category
        mRvCategory.setLayoutManager(sevLayoutManager);
        mRvCategory.setAdapter(adpShayariCategory);
    }

    @Override
    public void onResume() {
        super.onResume();

        //Reload the categories when the flag is set
        if (Constants.IS_SHAYARI_POST) {
            // Clearing the flag before the request stops later resumes from reloading until the
            // flag is set again.
            Constants.IS_SHAYARI_POST = false;
            // A fresh list keeps this load from appending to categories from an earlier one.
            arrShayariCategory = new ArrayList<>();
            getCategory();
        }
    }
}
