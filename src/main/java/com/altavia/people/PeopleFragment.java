/*
 * Shows a paged list of people fetched from the server, with a search mode that replaces the list
 * with filter results. onCreateView sets up the shared activity header, wires the list, the search
 * box and the cancel button, then requests page one. Each page reply goes through handleResponce,
 * which fills arrPeople and advances intCurrentPage. The scroll listener and handleResponce share
 * the loading flag: the listener clears it before asking for the next page, and the reply sets it
 * again only if more pages remain. A search clears the list, turns loading off and shows its
 * results through handlePeopleSearchResponce until cancel reloads page one.
 */
package com.altavia.people;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.altavia.AppConstantData;
import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PeopleFragment extends Fragment {
    /**
     * Holds the most recently constructed fragment, because the constructor overwrites it. The
     * list adapter reaches this fragment's list view and adapter through getInstance.
     */
    private static PeopleFragment instance = null;
    @BindView(R.id.rvPeople)
    SwipeMenuRecyclerView mRvPeople;
    @BindView(R.id.rlEmpty)
    RelativeLayout mRlEmpty;
    /**
     * Public because the adapter refreshes the list through it; it is replaced by a new adapter on
     * every page-one reply and every successful search reply.
     */
    public PeopleListApdater adpPeople;
    public ArrayList<ListPeople> arrPeople;
    LinearLayoutManager layoutManager;
    /**
     * Scratch values refreshed on each downward scroll and used only by the end-of-list test.
     */
    int visibleItemCount, pastVisiblesItems, totalItemCount;
    /**
     * Next page to request. It starts at 1, and handleResponce increments it after each page that
     * is not the last.
     */
    private int intCurrentPage = 1;
    private int intTotalPage = 1;
    /**
     * True only while another page may be requested. The listener clears it before each request,
     * so scrolling fires at most one page request until the reply arrives. It stays false in
     * search mode and after the last page.
     */
    private boolean loading = true;
    Unbinder unbinder;

    public PeopleFragment() {
        instance = this;
    }

    public synchronized static PeopleFragment getInstance() {
        if (instance == null) {
            instance = new PeopleFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_people, container, false);
        // Binding must happen before any use of mRvPeople or mRlEmpty; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this, v);
        arrPeople = new ArrayList<>();
        // The activity header is shared by several screens, so this one shows the friend header,
        // hides the other header variants and sets its own title.
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mRlHeader_for_shayari.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mTvTitle.setText(getResources().getString(R.string.peoples));
        NavLeftSidemenuActivity.getInstance().mTvRequest.setVisibility(View.GONE);
        Utils.hideKeyboard(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        // The adapter keeps a reference to arrPeople, so later clear and addAll calls show up
        // after notifyDataSetChanged.
        adpPeople = new PeopleListApdater(getActivity(), arrPeople, false);
        mRvPeople.setLayoutManager(layoutManager);
        mRvPeople.setOpenInterpolator(new BounceInterpolator());
        mRvPeople.setCloseInterpolator(new BounceInterpolator());
        mRvPeople.setAdapter(adpPeople);
        mRvPeople.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling can reach the end of the list, so upward movement never
                // triggers loading.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // The end is reached when the first visible position plus the visible
                        // count covers the total. For example, 5 rows visible from position 15 of
                        // 20 items gives 20 >= 20, which requests the next page.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            loading = false;
                            getPeople();
                        }
                    }
                }
            }
        });

        NavLeftSidemenuActivity.getInstance().mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled; returning false for other actions
                // lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = NavLeftSidemenuActivity.getInstance().mEtSearch.getText().toString();
                    // An empty key only hides the keyboard and keeps the current list.
                    if (!key.equals("")) {
                        arrPeople.clear();
                        adpPeople.notifyDataSetChanged();
                        // Turning loading off stops the scroll listener from appending paged
                        // results to the search results.
                        loading = false;
                        Utils.hideKeyboard(getActivity());
                        getSearchPeople(key);
                        Utils.hideKeyboard(getActivity());
                    } else {
                        Utils.hideKeyboard(getActivity());
                    }
                    handled = true;
                }
                return handled;
            }
        });

        NavLeftSidemenuActivity.getInstance().mLlCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets to page one, so handleResponce treats the reply as a fresh list
                // and rebuilds the adapter in browse mode.
                NavLeftSidemenuActivity.getInstance().mEtSearch.getText().clear();
                Utils.hideKeyboard(getActivity());
                arrPeople.clear();
                adpPeople.notifyDataSetChanged();
                intCurrentPage = 1;
                getPeople();
            }
        });
        getPeople();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Sends the entered key as search_profile with the other filter fields empty. The callback
     * passes only the response string on, so a null response is the only failure handled.
     */
    private void getSearchPeople(String key) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "people_filter");
        jsonObject.addProperty("search","");
        jsonObject.addProperty("search_profile", key);
        jsonObject.addProperty("keyword", "");
        jsonObject.addProperty("countryname", "");
        jsonObject.addProperty("ageto", "");
        jsonObject.addProperty("agefrom", "");
        ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(getActivity(), "http://api.example/app/people.php", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                handlePeopleSearchResponce(response);
            }
        });
    }

    private void handlePeopleSearchResponce(String response) {
        if (response != null) {
            // Search results replace the list rather than extend it, and the paging state is left
            // unchanged.
            arrPeople.clear();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("success");
                if (status.equals("yes")) {
                    mRlEmpty.setVisibility(View.GONE);
                    mRvPeople.setVisibility(View.VISIBLE);
                    String data = jsonObject.getJSONArray("data").toString();
                    Gson gson = new Gson();
                    List<ListPeople> list_people = gson.fromJson(data, new TypeToken<List<ListPeople>>() {
                    }.getType());
                    arrPeople.addAll(list_people);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    // A new adapter in search mode disables row swiping and skips the
                    // friend-status icons.
                    adpPeople = new PeopleListApdater(getActivity(), arrPeople, true);
                    mRvPeople.setLayoutManager(linearLayoutManager);
                    mRvPeople.setAdapter(adpPeople);
                } else {
                    // The list was cleared on entry, so any non-success reply shows the empty
                    // view.
                    if (arrPeople.size() == 0) {
                        mRlEmpty.setVisibility(View.VISIBLE);
                        mRvPeople.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests page intCurrentPage for the stored user id; the reply goes to handleResponce.
     */
    private void getPeople() {
        Utils.hideKeyboard(getActivity());
        JsonObject jsonObject = new JsonObject();
        Log.v("", "intCurrentPage: " + intCurrentPage);
        jsonObject.addProperty("function", "peoplelist");
        jsonObject.addProperty("page", intCurrentPage);
        jsonObject.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(getActivity(), "http://api.example/app/people.php", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                handleResponce(response);
            }
        });
    }

    private void handleResponce(String response) {
        // The dialog is dismissed before parsing, so it closes even when the reply is null or
        // malformed.
        AppDialog.getInstance().dismissDialog();
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("success");
                // totalpage is read before success is checked. A reply without it throws and is
                // dropped by the catch below, leaving the list unchanged.
                intTotalPage = jsonObject.getInt("totalpage");
                if (status.equals("yes")) {
                    mRlEmpty.setVisibility(View.GONE);
                    mRvPeople.setVisibility(View.VISIBLE);
                    // Page one replaces the list; later pages append to it.
                    if (intCurrentPage == 1) {
                        arrPeople.clear();
                    }
                    String data = jsonObject.getJSONArray("data").toString();
                    Gson gson = new Gson();
                    List<ListPeople> list_people = gson.fromJson(data, new TypeToken<List<ListPeople>>() {
                    }.getType());
                    arrPeople.addAll(list_people);
                    // For page one, the list view gets a fresh layout manager and a browse-mode
                    // adapter, which also leaves search mode after a search.
                    if (intCurrentPage == 1) {
                        // the scroll listener reads the field, so it must follow the new manager
                        LinearLayoutManager linearLayoutManager = layoutManager = new LinearLayoutManager(getActivity());
                        adpPeople = new PeopleListApdater(getActivity(), arrPeople, false);
                        mRvPeople.setLayoutManager(linearLayoutManager);
                        mRvPeople.setAdapter(adpPeople);
                    }
                    // Example with totalpage 3: page 1 moves intCurrentPage to 2 and re-enables
                    // loading, and page 2 moves it to 3. Page 3 then matches the total, so loading
                    // stays off and scrolling requests nothing more.
                    if (intCurrentPage == intTotalPage) {
                        loading = false;
                    } else {
                        intCurrentPage = intCurrentPage + 1;
                        loading = true;
                    }
                    adpPeople.notifyDataSetChanged();
                } else {
                    // Any non-success reply hides the list, including on later pages after earlier
                    // ones were shown.
                    mRlEmpty.setVisibility(View.VISIBLE);
                    mRvPeople.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes the host activity when the clicked view is the back icon; other ids are ignored.
     */
    public void buttonClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            getActivity().finish();
        }
    }
}
