/*
 * Shows the signed-in user's received friend requests, or the sent-request list when friend_type
 * is anything other than "pending", in a swipe-menu list that loads one page at a time from a JSON
 * endpoint. onCreateView sets up the host activity's header, the search box, the cancel button,
 * the adapter and a scroll listener. Each request goes through ServerRestApiJson, and its callback
 * passes the raw response to a matching handler. The list, intCurrentPage, intTotalPage, loading,
 * isSearch and search are shared state: handlers replace the list on page 1, append later pages
 * and move the page counter on, while the scroll listener reads loading and isSearch to choose the
 * next request. Accept and reject remove the row at a given position once the server answers
 * "yes".
 */
package com.altavia.friend;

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
import com.altavia.Utils.Utils;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Also serves as the click listener for the host activity's back icon and back text; see onClick.
 */
public class PendingFriendListFragment extends Fragment implements View.OnClickListener {


    @BindView(R.id.plvFriend)
    SwipeMenuRecyclerView mLvFriend;
    @BindView(R.id.tvNotFound)
    TextView mTvNotFound;
    Unbinder unbinder;
    /**
     * Scratch values the scroll listener refreshes on each downward scroll; they mean nothing
     * between scrolls.
     */
    private int visibleItemCount;
    private int pastVisiblesItems;
    private int totalItemCount;
    private int scrollLastPos = 0;
    /**
     * Chooses the list request: "pending" asks for received requests and any other value for sent
     * ones. It comes from the "friend_type" argument and is set to "list" before going back.
     */
    public String strFriendType = "";
    private ArrayList<ListFriend> arrPendingFriend;
    private AdapterFriend adpFriend;
    LinearLayoutManager layoutManager;
    /**
     * Set by the keyboard search action and cleared by cancel; while true, the scroll listener
     * asks for further pages of the stored term instead of the request list.
     */
    boolean isSearch = false;
    String search = "";
    /**
     * Gate for infinite scroll: set false when a next-page request fires, and true again by an
     * answer that leaves pages to load.
     */
    private boolean loading = true;
    /**
     * Page count read only from page-1 responses. It stays 0 until one arrives, and at 0 the check
     * against intCurrentPage fails, so paging stops after the first page.
     */
    private int intTotalPage;
    /**
     * Page sent to the server; starts at 1, is reset to 1 when arguments are supplied and for each
     * new search or cancel, and moves on with each answer. Page 1 is what makes the response
     * handlers read totalpage.
     */
    public int intCurrentPage = 1;

    /**
     * Holds the most recently constructed fragment, because the constructor overwrites it on every
     * construction.
     */
    private static PendingFriendListFragment instance;

    /**
     * Returns the live fragment if one was constructed, including by the framework; it creates a
     * new one only when none exists yet.
     */
    public static synchronized PendingFriendListFragment getInstance() {
        if (instance == null) {
            instance = new PendingFriendListFragment();
        }
        return instance;
    }

    public PendingFriendListFragment() {
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_friend_list, container, false);
        // Fills mLvFriend and mTvNotFound through the generated binding; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        arrPendingFriend = new ArrayList<>();
        // Of the shared activity's header rows, only the friend header stays visible.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);
        // Back icon and back text clicks arrive in onClick; the text itself is hidden.
        NavLeftSidemenuActivity.getInstance().mIvBack.setOnClickListener(this);
        NavLeftSidemenuActivity.getInstance().mTvBack.setOnClickListener(this);
        NavLeftSidemenuActivity.getInstance().mTvBack.setVisibility(View.GONE);
        Utils.setStatusBarColor(getActivity(), R.color.swipe_bg);
        Bundle bundle = getArguments();
        // With no arguments, strFriendType stays empty, which getPendingFriend treats as the
        // sent-request list.
        if (bundle != null) {
            intCurrentPage = 1;
            strFriendType = bundle.getString("friend_type");
        }
        // Starts the first fetch; its handler fills arrPendingFriend, the same list object the
        // adapter below is given.
        getPendingFriend();

        NavLeftSidemenuActivity.getInstance().mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so
                // their default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideKeyboard(getActivity());
                    if (getActivity().getCurrentFocus() != null) {
                        getActivity().getCurrentFocus().clearFocus();
                    }
                    // The search flag and term are saved so later pages loaded by scrolling repeat
                    // the same query, starting from page 1.
                    isSearch = true;
                    search = NavLeftSidemenuActivity.getInstance().mEtSearch.getText().toString();
                    intCurrentPage = 1;
                    doSearchFriend(NavLeftSidemenuActivity.getInstance().mEtSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        NavLeftSidemenuActivity.getInstance().mLlCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavLeftSidemenuActivity.getInstance().mEtSearch.getText().clear();
                Utils.hideKeyboard(getActivity());
                // Clearing the text and going back to page 1 reloads the request list from its
                // start; isSearch is turned off so scrolling pages through that list again.
                intCurrentPage = 1;
                getPendingFriend();
                isSearch = false;
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        // The adapter shares arrPendingFriend with the handlers, so notifyDataSetChanged is enough
        // to show their changes.
        adpFriend = new AdapterFriend(getActivity(), R.layout.row_friend, arrPendingFriend, strFriendType);
        mLvFriend.setLayoutManager(layoutManager);
        mLvFriend.setOpenInterpolator(new BounceInterpolator());
        mLvFriend.setCloseInterpolator(new BounceInterpolator());
        mLvFriend.setAdapter(adpFriend);
        mLvFriend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and horizontal-only scrolls are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Fires when the last item is on screen. For example, with 10 items, first
                        // visible position 4 and 6 children, 6 + 4 >= 10 asks for the next page.
                        // loading is cleared first so later scroll events send nothing until a
                        // handler sets it again.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            if (isSearch) {
                                doSearchFriend(search);
                            } else {
                                getPendingFriend();
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }

    /**
     * Builds the list request from intCurrentPage and the stored user id. For the pending type it
     * also sets the title, shows the back icon and hides the menu, request and back-text controls.
     */
    private void getPendingFriend() {
        Utils.hideKeyboard(getActivity());
        JsonObject jObj = new JsonObject();
        jObj.addProperty("page", intCurrentPage);
        jObj.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        if (strFriendType.equals("pending")) {
            jObj.addProperty("function", "pending_request_list");
            NavLeftSidemenuActivity.getInstance().mTvTitle.setText(getResources().getString(R.string.pending_request));
            NavLeftSidemenuActivity.getInstance().mIvBack.setVisibility(View.VISIBLE);
            NavLeftSidemenuActivity.getInstance().mTvBack.setVisibility(View.GONE);
            NavLeftSidemenuActivity.getInstance().mBtnMenu.setVisibility(View.GONE);
            NavLeftSidemenuActivity.getInstance().mTvRequest.setVisibility(View.GONE);
        } else {
            jObj.addProperty("function", "sent_request_list");
        }
        Log.v("req", "req=https://www.friendsite.example/app/friend.php" + jObj);
        // The callback ignores its exception argument and passes only the response on.
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.friendsite.example/app/friend.php", jObj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                handleResponceForPendingFriend(response);
            }
        });
    }

    /**
     * On "yes", page 1 clears the list and stores totalpage; the data array is mapped by Gson into
     * ListFriend rows and appended. If the page count is larger than the current page, the counter
     * moves on and loading opens again. For example, totalpage 3 after page 1 makes the counter 2,
     * and after page 3 loading stays false. Any other success value shows the no-request text in
     * place of the list.
     */
    private void handleResponceForPendingFriend(final String json) {
        // The progress dialog is dismissed whether or not a response came.
        AppDialog.getInstance().dismissDialog();
        // A null response leaves the list and paging state as they were.
        if (json != null) {
            try {
                JSONObject jObjOne = new JSONObject(json);
                String success = jObjOne.getString("success");
                String message = jObjOne.getString("message");
                if (success.equals("yes")) {
                    mTvNotFound.setVisibility(View.GONE);
                    mLvFriend.setVisibility(View.VISIBLE);
                    if (intCurrentPage == 1) {
                        arrPendingFriend.clear();
                        intTotalPage = jObjOne.getInt("totalpage");
                    }
                    String moments = jObjOne.getJSONArray("data").toString();
                    Gson gson = new Gson();
                    List<ListFriend> list = gson.fromJson(moments, new TypeToken<List<ListFriend>>() {
                    }.getType());
                    arrPendingFriend.addAll(list);
                    adpFriend.notifyDataSetChanged();
                    if (intTotalPage > intCurrentPage) {
                        intCurrentPage = intCurrentPage + 1;
                        loading = true;
                    } else {
                        loading = false;
                    }
                } else {
                    mTvNotFound.setVisibility(View.VISIBLE);
                    mTvNotFound.setText(getString(R.string.no_pending_request));
                    mLvFriend.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the term with the current page. Callers reset the page to 1 for a new search, and the
     * scroll listener sends the page the handler moved on to.
     */
    public void doSearchFriend(String strSearch) {
        JsonObject jObj = new JsonObject();
        jObj.addProperty("function", "search_friend");
        jObj.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        jObj.addProperty("search_txt", strSearch);
        jObj.addProperty("page", intCurrentPage);
        Log.v("req", "req=https://www.friendsite.example/app/friend.php" + jObj);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.friendsite.example/app/friend.php", jObj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                handleSearchFriendResponse(response);
            }
        });
    }

    private void handleSearchFriendResponse(final String json) {
        AppDialog.getInstance().dismissDialog();
        if (json != null) {
            try {
                JSONObject jObjOne = new JSONObject(json);
                String success = jObjOne.getString("success");
                String message = jObjOne.getString("message");
                if (success.equals("yes")) {
                    // Page 1 of the results replaces the list and later pages append; totalpage is
                    // optional here, unlike the pending list.
                    if (intCurrentPage == 1) {
                        arrPendingFriend.clear();
                        if (jObjOne.has("totalpage")) {
                            intTotalPage = jObjOne.getInt("totalpage");
                        }
                    }
                    // getString gives the data value's JSON text for Gson to parse, as toString
                    // does in the pending handler.
                    String moments = jObjOne.getString("data");
                    Gson gson = new Gson();
                    List<ListFriend> list = gson.fromJson(moments, new TypeToken<List<ListFriend>>() {
                    }.getType());
                    arrPendingFriend.addAll(list);
                    adpFriend.notifyDataSetChanged();
                    if (intTotalPage > intCurrentPage) {
                        intCurrentPage = intCurrentPage + 1;
                        loading = true;
                    } else {
                        loading = false;
                    }
                } else {
                    // On failure, the server message is shown in a dialog and the current list
                    // stays, unlike the pending handler's not-found view.
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Refreshes the adapter in every case, including null and failed responses.
        adpFriend.notifyDataSetChanged();
    }

    /**
     * Sends the user's id as from_user_id together with the requester's id; position is carried to
     * the handler to pick the row to remove.
     */
    public void doAcceptFriend(String friend_user_id, final int position) {
        JsonObject jObj = new JsonObject();
        jObj.addProperty("function", "accept_request");
        jObj.addProperty("from_user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        jObj.addProperty("friend_user_id", friend_user_id);
        Log.v("req", "req=https://www.friendsite.example/app/friend.php" + jObj);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.friendsite.example/app/friend.php", jObj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                handleAcceptFriendResponse(response, position);
            }
        });
    }

    private void handleAcceptFriendResponse(final String json, int position) {
        AppDialog.getInstance().dismissDialog();
        if (json != null) {
            try {
                JSONObject jObjOne = new JSONObject(json);
                String success = jObjOne.getString("success");
                String message = jObjOne.getString("message");
                if (success.equals("yes")) {
                    // position must still point at the same row when the answer arrives. Once the
                    // last row is removed, the not-found text replaces the list.
                    arrPendingFriend.remove(position);
                    if (arrPendingFriend.size() > 0) {
                        adpFriend.notifyDataSetChanged();
                    } else {
                        mTvNotFound.setVisibility(View.VISIBLE);
                        mTvNotFound.setText(getString(R.string.no_pending_request));
                        mLvFriend.setVisibility(View.GONE);
                    }
                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adpFriend.notifyDataSetChanged();
    }

    /**
     * Works like accept but sends the reject function; its handler removes the row in the same
     * way.
     */
    public void doRejectFriend(String friend_user_id, final int position) {
        JsonObject jObj = new JsonObject();
        jObj.addProperty("function", "reject_request");
        jObj.addProperty("from_user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        jObj.addProperty("friend_user_id", friend_user_id);
        Log.v("req", "req=https://www.friendsite.example/app/friend.php" + jObj);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.friendsite.example/app/friend.php", jObj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                handleRejectFriendResponse(response, position);
            }
        });
    }

    private void handleRejectFriendResponse(final String json, int position) {
        AppDialog.getInstance().dismissDialog();
        if (json != null) {
            try {
                JSONObject jObjOne = new JSONObject(json);
                String success = jObjOne.getString("success");
                String message = jObjOne.getString("message");
                if (success.equals("yes")) {
                    arrPendingFriend.remove(position);
                    if (arrPendingFriend.size() > 0) {
                        adpFriend.notifyDataSetChanged();
                    } else {
                        mTvNotFound.setVisibility(View.VISIBLE);
                        mTvNotFound.setText(getString(R.string.no_pending_request));
                        mLvFriend.setVisibility(View.GONE);
                    }
                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adpFriend.notifyDataSetChanged();
    }

    /**
     * Both back controls set strFriendType to "list", clear focus and the search text, then have
     * the activity load a new FriendFragment with that type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                strFriendType = "list";
                if (getActivity().getCurrentFocus() != null) {
                    getActivity().getCurrentFocus().clearFocus();
                }
                NavLeftSidemenuActivity.getInstance().mEtSearch.getText().clear();
                NavLeftSidemenuActivity.getInstance().loadFragmentWithType(new FriendFragment(), strFriendType);
                break;
            case R.id.tvBack:
                strFriendType = "list";
                if (getActivity().getCurrentFocus() != null) {
                    getActivity().getCurrentFocus().clearFocus();
                }
                NavLeftSidemenuActivity.getInstance().mEtSearch.getText().clear();
                NavLeftSidemenuActivity.getInstance().loadFragmentWithType(new FriendFragment(), strFriendType);
                break;
        }
    }
}
