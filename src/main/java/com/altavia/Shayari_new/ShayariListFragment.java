/*
 * Shows a paged list of shayari fetched from a server, with one tab per category and a filter
 * button in the host activity's header. When the view is created, it adjusts the activity header,
 * requests the categories (their response builds the tabs), and attaches tab and scroll listeners.
 * onResume loads the first page. getShayari builds the request from the shared fields
 * strShayariType, strCategoryId and intCurrentPage. handleResponce appends the results to
 * arrShayari, the list handed to the adapter, then advances the page and re-opens the loading
 * gate. Tab changes and end-of-list scrolling reset or advance that same state and call getShayari
 * again.
 */
package com.altavia.Shayari_new;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.jokes.ListJokes;
import com.altavia.shayari.ListSayariCategory;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShayariListFragment extends Fragment implements View.OnClickListener {
    /**
     * Set by the constructor, so getInstance returns the most recently constructed fragment rather
     * than creating a new one.
     */
    public static ShayariListFragment instance=null;
    private Unbinder unbinder;
    /**
     * Categories in server order; index i here matches tab index i because setTabLayout adds
     * exactly one tab per entry in this order.
     */
    public ArrayList<ListSayariCategory> arrShayariCategory;
    /**
     * Loaded items, passed to the adapter at creation; every change is followed by
     * notifyDataSetChanged.
     */
    public ArrayList<ListJokes> arrShayari;
    @BindView(R.id.tlShayari)
    TabLayout mTlShayari;
    @BindView(R.id.rvShayariList)
    RecyclerView mRvShayariList;
    @BindView(R.id.llNoShayari)
    LinearLayout mLlShayari;
    /**
     * Gate for the scroll listener: cleared when a page request is sent, set again when a response
     * arrives, and left false once the last page has been loaded.
     */
    private boolean loading = true;
    /**
     * Page count reported by the server as "totalpage"; 0 after a failed response.
     */
    private int intTotalPage;
    /**
     * Page number to send on the next request; 1 means the list is replaced rather than appended.
     */
    public int intCurrentPage = 1;
    /**
     * "my_shayari" and "category" select those server functions; any other value, including the
     * empty default, requests the general "lists".
     */
    public String strShayariType = "";
    private String strCategoryId="";
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    LinearLayoutManager layoutManager;
    AdapterShayariList mAdapter;
    /**
     * True until the first tab selection event, which only clears it; this keeps the initial list
     * on all shayari instead of jumping to the first category.
     */
    public boolean isAllShayari=true;
    public int currposition;

    public ShayariListFragment() {
        // Required empty public constructor
        instance=this;
    }
    public static synchronized ShayariListFragment getInstance() {
        if (instance == null) {
            instance = new ShayariListFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shayari_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        arrShayariCategory=new ArrayList<>();
        arrShayari=new ArrayList<>();

        // Shows the shayari header and hides the activity's other headers, then routes the header
        // filter button to this fragment's onClick.
        NavLeftSidemenuActivity.getInstance().mRlHeader_for_shayari.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mBtnFilter.setOnClickListener(this);
        NavLeftSidemenuActivity.getInstance().mTvShayariTitle.setText(getResources().getString(R.string.all_shayari));
        // Asynchronous; tabs appear only after handleResponceCategory parses a successful
        // response.
        getCategory();
        mTlShayari.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // TabLayout selects the first tab added, so the first event arrives while tabs are
                // being built and is skipped here.
                if(!isAllShayari) {
                    for (int i = 0; i < arrShayariCategory.size(); i++) {
                        if (mTlShayari.getTabAt(i) == tab) {
                            // Each tab's custom view is hidden before being replaced with the
                            // selected or unselected layout, and the title is then rewritten
                            // because the new layout starts without it.
                            mTlShayari.getTabAt(i).getCustomView().setVisibility(View.GONE);
                            mTlShayari.getTabAt(i).setCustomView(R.layout.shayari_selected_tab);
                            strCategoryId=arrShayariCategory.get(i).getId();
                            strShayariType = "category";
                            // Switching category restarts at page 1 with an empty list before the
                            // request is sent.
                            intCurrentPage = 1;
                            arrShayari.clear();
                            getShayari();
                            NavLeftSidemenuActivity.getInstance().mTvShayariTitle.setText(arrShayariCategory.get(i).getCategory());
                            ((TextView) mTlShayari.getTabAt(i).getCustomView().findViewById(R.id.tabTitle)).setText(arrShayariCategory.get(i).getCategory());
                            break;
                        } else {
                            mTlShayari.getTabAt(i).getCustomView().setVisibility(View.GONE);
                            mTlShayari.getTabAt(i).setCustomView(R.layout.shayari_unselected_tab);
                            ((TextView) mTlShayari.getTabAt(i).getCustomView().findViewById(R.id.tabTitle)).setText(arrShayariCategory.get(i).getCategory());
                        }
                    }
                }
                else
                {
                    isAllShayari=false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Only the tab losing selection is restyled; the newly selected tab is handled in
                // onTabSelected.
                for (int i = 0; i < arrShayariCategory.size(); i++) {
                    if (mTlShayari.getTabAt(i) == tab) {
                        mTlShayari.getTabAt(i).getCustomView().setVisibility(View.GONE);
                        mTlShayari.getTabAt(i).setCustomView(R.layout.shayari_unselected_tab);
                        ((TextView) mTlShayari.getTabAt(i).getCustomView().findViewById(R.id.tabTitle)).setText(arrShayariCategory.get(i).getCategory());
                        break;
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab reloads that category from page 1 and also restyles every tab
                // before it to unselected.
                for (int i = 0; i < arrShayariCategory.size(); i++) {
                    if (mTlShayari.getTabAt(i) == tab) {
                        mTlShayari.getTabAt(i).getCustomView().setVisibility(View.GONE);
                        mTlShayari.getTabAt(i).setCustomView(R.layout.shayari_selected_tab);
                        ((TextView) mTlShayari.getTabAt(i).getCustomView().findViewById(R.id.tabTitle)).setText(arrShayariCategory.get(i).getCategory());
                        NavLeftSidemenuActivity.getInstance().mTvShayariTitle.setText(arrShayariCategory.get(i).getCategory());
                        strCategoryId = arrShayariCategory.get(i).getId();
                        strShayariType = "category";
                        intCurrentPage = 1;
                        arrShayari.clear();
                        getShayari();
                        break;
                    } else {
                        mTlShayari.getTabAt(i).getCustomView().setVisibility(View.GONE);
                        mTlShayari.getTabAt(i).setCustomView(R.layout.shayari_unselected_tab);
                        ((TextView) mTlShayari.getTabAt(i).getCustomView().findViewById(R.id.tabTitle)).setText(arrShayariCategory.get(i).getCategory());
                    }
                }
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new AdapterShayariList(getActivity(), arrShayari,mRvShayariList);
        mRvShayariList.setLayoutManager(layoutManager);
        mRvShayariList.setAdapter(mAdapter);
        mRvShayariList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page when scrolling down reaches the end of the list
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if (((visibleItemCount + pastVisiblesItems) >= totalItemCount)) {
                            // Cleared before the request so further scroll events cannot send the
                            // same page again before the response arrives.
                            loading = false;
                            getShayari();
                        }
                    }
                }
            }
        });
        return view;
    }

    private void getCategory() {
        JsonObject mObjJs = new JsonObject();
        // The request body carries only the function name; no page or user id is sent.
        mObjJs.addProperty("function", "all_categories");
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.sample-host.example/app/shayari.php", mObjJs, new OnComplete() {
            @Override
            public void onRequestComplete(Exception error, String status) {
                // The error argument is ignored; only the response text is handled.
                handleResponceCategory(status);
            }
        });
    }


    private void handleResponceCategory(String status) {
        // Dismisses the shared progress dialog before parsing, whether or not the response is
        // usable.
        AppDialog.getInstance().dismissDialog();
        // A null response is dropped silently, leaving no tabs.
        if (status != null) {
            JSONObject object;
            try {
                object = new JSONObject(status);
                String success = object.getString("success");
                String message = object.getString("message");
                // Each category object must have "id", "category" and "count_shayari"; a missing
                // key throws, and the exception is only printed, so categories added before it
                // stay in the list but no tabs are built.
                if (success.equals("yes")) {
                    JSONArray files = object.getJSONArray("data");
                    for (int i = 0; i < files.length(); i++) {
                        JSONObject category = files.getJSONObject(i);
                        String catID = category.getString("id");
                        String catType = category.getString("category");
                        String countShayari = category.getString("count_shayari");
                        arrShayariCategory.add(new ListSayariCategory(catID, catType, countShayari));
                    }
                    setTabLayout();
                } else {
                    // A non-"yes" result shows the server's message in an alert instead of
                    // building tabs.
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setTabLayout(){
        for (int i = 0; i < arrShayariCategory.size(); i++) {
            // Every tab starts with the unselected layout; the selected layout is applied only
            // from the tab listener.
            mTlShayari.addTab(mTlShayari.newTab().setCustomView(R.layout.shayari_unselected_tab));
            ((TextView) mTlShayari.getTabAt(i).getCustomView().findViewById(R.id.tabTitle)).setText(arrShayariCategory.get(i).getCategory());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
       // Each resume reloads page 1 of the current type and category; the handler clears the old
       // items when that page arrives.
       intCurrentPage = 1;
       getShayari();
    }

    public void getShayari() {
        JsonObject mObjShayari = new JsonObject();
        mObjShayari.addProperty("page", intCurrentPage);
        if (strShayariType.equals("my_shayari"))
            mObjShayari.addProperty("function", "my_shayari");
        else if (strShayariType.equals("category")) {
            mObjShayari.addProperty("function", "shayari_by_category");
            mObjShayari.addProperty("id", strCategoryId);
        }
        else
            mObjShayari.addProperty("function", "lists");
        // Every shayari request carries the stored user id, whatever the function.
        mObjShayari.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(getActivity(), "https://www.sample-host.example/app/shayari.php", mObjShayari, new OnComplete() {
            public void onRequestComplete(Exception error, String result) {
                handleResponce(result);
            }
        });
    }

    private void handleResponce(String status) {
        AppDialog.getInstance().dismissDialog();
        // Reopened first, so a null, unsuccessful or unparseable response still lets scrolling
        // retry.
        loading = true;
        if (status != null) {
            JSONObject object;
            try {
                // Parsing json object response response will be a json object
                object = new JSONObject(status);
                String success = object.getString("success");
                if (success.equals("yes")) {
                    // A first-page response replaces the previous items, which covers the reloads
                    // from onResume and from tab changes.
                    if (intCurrentPage == 1) {
                        arrShayari.clear();
                        intTotalPage = object.getInt("totalpage");
                    }
                    mRvShayariList.setVisibility(View.VISIBLE);
                    mLlShayari.setVisibility(View.GONE);
                    // Throws if "data" is not a JSON array, so a malformed payload reaches the
                    // catch before the list is touched.
                    object.getJSONArray("data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<ListJokes>>() {
                    }.getType();
                    // Gson maps the "data" text into ListJokes objects, which are then appended
                    // after the items already loaded.
                    List<ListJokes> list = gson.fromJson(object.getString("data"), type);
                    arrShayari.addAll(list);
                    mAdapter.notifyDataSetChanged();

                    intTotalPage = object.getInt("totalpage");
                    // For example, with totalpage 3 and current page 1, the next request asks for
                    // page 2. On page 3, 3 > 3 is false, so loading stays false and scrolling
                    // stops requesting.
                    if (intTotalPage > intCurrentPage) {
                        intCurrentPage++;
                        loading = true;
                    } else {
                        loading = false;
                    }
                } else {
                    // Any unsuccessful response swaps the list for the empty-state layout, even if
                    // earlier pages were already shown.
                    mRvShayariList.setVisibility(View.GONE);
                    mLlShayari.setVisibility(View.VISIBLE);
                    intTotalPage=0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_filter:
                ShayariFilterDialog mDialog = new ShayariFilterDialog();
                Bundle bundleMore = new Bundle();
                // Passes the current type under "selected" so the filter dialog opens with the
                // active choice.
                bundleMore.putString("selected", strShayariType);
                mDialog.setArguments(bundleMore);
                mDialog.show(((NavLeftSidemenuActivity) getActivity()).getSupportFragmentManager(), mDialog.getTag());
                break;
        }
    }
}
