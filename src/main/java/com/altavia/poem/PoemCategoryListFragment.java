/*
 * Shows the poem categories fetched from the server in a RecyclerView, and sets the side-menu
 * activity's headers so that only the category header is visible. onCreateView binds the view and
 * sets the shared Constants.IS_POEMS_POST flag. onResume consumes that flag, starts a new empty
 * list and calls getCategory, whose callback fills the list and installs the adapter. Because
 * onCreateView runs before onResume, each newly created view leads to one load on the next resume.
 */
package com.altavia.poem;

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

public class PoemCategoryListFragment extends Fragment {

    @BindView(R.id.rvCategory)
    RecyclerView mRvCategory;
    AdapterPoemsCategory adpPoemsCategory;
    /**
     * Filled by handleResponceCategory; onResume replaces it with a new empty list before each
     * request, so results from an earlier load are not appended to again.
     */
    private ArrayList<ListPoemsCategory> arrPoemsCategory;
    Unbinder unbinder;

    public PoemCategoryListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_poem_category_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Uses the activity's static instance to hide every other header and show only the
        // category header, so that instance must already exist when this view is created.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);

        Constants.IS_POEMS_POST = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void getCategory() {

        JsonObject params = new JsonObject();
        // The server chooses its operation from the function property; all_categories requests the
        // full category list.
        String function = "all_categories";
        params.addProperty("function", function);

        String URL = "https://www.appsite.example/app/poem.php";
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), URL,
                params, new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception e, String response) {
                        // The exception argument is ignored; a failed request reaches the handler
                        // only through whatever response value it carries, which may be null.
                        handleResponceCategory(response);
                    }
                });
    }

    private void handleResponceCategory(String response) {
        AppDialog.getInstance().dismissDialog();
        // The reply can arrive after the fragment has left its activity or after unbind has nulled
        // mRvCategory, and in that case the handler returns without touching the views.
        if (getActivity() == null || mRvCategory == null) {
            return;
        }
        try {
            if (response != null) {
                JSONObject resObject = new JSONObject(response);
                // Both keys must be present: getString throws on a missing key, which jumps to the
                // catch and leaves the list empty even when success is yes.
                String message = resObject.getString("success");
                String message1 = resObject.getString("message");
                if (message.equals("yes")) {
                    JSONArray jsonArray = resObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objC = jsonArray.getJSONObject(i);
                        String id = objC.getString("id");
                        String category_name = objC.getString("category");
                        String count_poem = objC.getString("count_poem");
                        // Each data element needs id, category and count_poem, and all three are
                        // kept as strings.
                        arrPoemsCategory.add(new ListPoemsCategory(id, category_name, count_poem));
                    }
                } else {
                    DialogAlert.show_dialog(getActivity(), message1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on every path past the guard, including failure and parse errors, so the
        // RecyclerView always gets a new adapter, which is empty if nothing was parsed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adpPoemsCategory = new AdapterPoemsCategory(getActivity(), arrPoemsCategory);
        mRvCategory.setLayoutManager(layoutManager);
        mRvCategory.setAdapter(adpPoemsCategory);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking and clearing the flag together means only the first resume after onCreateView
        // reloads; later resumes keep the current list.
        if (Constants.IS_POEMS_POST) {
            Constants.IS_POEMS_POST = false;
            arrPoemsCategory = new ArrayList<>();
            getCategory();
        }
    }
}
