/*
 * Lists quote categories fetched from the server in a vertical RecyclerView. onCreateView binds
 * the view, switches the navigation activity to its category header and sets the shared
 * IS_QUOTE_POST flag. onResume sees the flag, clears it and requests all_categories. The reply is
 * parsed into ListQuoteCategory items, and a new adapter is attached after every reply.
 */
package com.altavia.quote;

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

public class QuoteCategoryListFragment extends Fragment {


    @BindView(R.id.rvCategory)
    RecyclerView mRvCategory;
    Unbinder unbinder;
    /**
     * Created fresh in each onCreateView and cleared before a successful reply is parsed, so
     * repeated fetches don't duplicate entries.
     */
    private ArrayList<ListQuoteCategory> arrQuotesCategory;
    private AdapterQuoteCategory adpQuotesCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_quote_category_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        arrQuotesCategory = new ArrayList<>();

        // Of the activity's headers, only the category header is left visible.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);
        // Setting the flag here makes the next onResume fetch categories, so each newly created
        // view loads its data once.
        Constants.IS_QUOTE_POST = true;

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets mRvCategory to null, so a reply that arrives later returns early in
        // handleResponceCategory.
        unbinder.unbind();
    }

    private void getCategory() {

        JsonObject params = new JsonObject();
        params.addProperty("function", "all_categories");

        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.sample-host.example/app/quotes.php",
                params, new OnComplete() {
                    public void onRequestComplete(Exception error, String response) {
                        handleResponceCategory(response);
                    }
                });
    }

    private void handleResponceCategory(String response) {
        // Dismisses the shared progress dialog first, even when the fragment is no longer
        // attached.
        AppDialog.getInstance().dismissDialog();
        if (getActivity() == null || mRvCategory == null) {
            return;
        }
        if (response != null) {

            try {
                JSONObject json_res = new JSONObject(response);
                String success = json_res.getString("success");
                String message = json_res.getString("message");

                // Each element needs id, category and count_quote. A missing field throws, and the
                // exception is caught, leaving the items parsed so far in the list.
                if (success.equals("yes")) {
                    arrQuotesCategory.clear();
                    JSONArray jsonArray = json_res.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String category = jsonObject.getString("category");
                        String count = jsonObject.getString("count_quote");

                        arrQuotesCategory.add(new ListQuoteCategory(id, category, count));
                    }
                } else
                    DialogAlert.show_dialog(getActivity(), message);

            } catch (
                    Exception e)

            {
                e.printStackTrace();
            }
        }
        // Runs whether or not the request succeeded, so a failed or null reply still attaches an
        // adapter over whatever the list currently holds.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity());

        adpQuotesCategory = new AdapterQuoteCategory(getActivity(), arrQuotesCategory);
        mRvCategory.setLayoutManager(horizontalLayoutManagaer);
        mRvCategory.setAdapter(adpQuotesCategory);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag before fetching, so later resumes don't fetch again until something sets
        // the flag to true.
        if(Constants.IS_QUOTE_POST){
            Constants.IS_QUOTE_POST = false;
            getCategory();
        }
    }
}
