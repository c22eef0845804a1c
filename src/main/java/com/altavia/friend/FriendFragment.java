/*
 * Shows the signed-in user's friends as a paged, swipeable list loaded from a remote endpoint,
 * with search, delete and a link to the requests screen. onCreateView sets up the shared activity
 * header, wires the search and cancel listeners, requests the first page and attaches an
 * endless-scroll listener. Plain list fetches, search fetches and deletes all share arrFriend, the
 * page counter intCurrentPage and the loading flag. Each response handler either replaces or
 * appends rows, then either moves to the next page or stops further loading. isSearch decides
 * which request the scroll listener repeats.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnClickListener so the fragment itself can be registered on the activity's request
 * button; onClick reacts only to that button's id.
 */
public class FriendFragment extends Fragment implements View.OnClickListener {
    Unbinder unbinder;
    public String strFriendType = "";
    /**
     * The three counts are refreshed on each downward scroll. intTotalPage is read from the
     * response's totalpage and caps how far intCurrentPage can advance.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems, intTotalPage;
    /**
     * Gates the scroll listener. It is cleared when a next-page request starts and set again only
     * when a handler finds more pages remain, or when a list request returns a null body.
     */
    private boolean loading = true;
    /**
     * A 1-based page number sent with every list and search request. Handlers treat page 1 as a
     * fresh result set: they clear arrFriend and read totalpage.
     */
    public int intCurrentPage = 1;
    private AdapterFriend adpFriend;
    /**
     * Static reference that every constructor call overwrites, so it always points at the most
     * recently constructed fragment.
     */
    private static FriendFragment instance;
    private ArrayList<ListFriend> arrFriend;
    LinearLayoutManager layoutManager;
    /**
     * search holds the last text submitted from the search box. isSearch makes the scroll listener
     * fetch more search results instead of more plain list pages.
     */
    String search = "";
    boolean isSearch = false;
    @BindView(R.id.rvFriend)
    SwipeMenuRecyclerView mRvFriend;
    @BindView(R.id.tvNotFound)
    TextView mTvNotFound;

    /* -------------------------------------------------------------------------
                                              CONSTRUCTOR
       -------------------------------------------------------------------------*/
    public FriendFragment() {
        // Runs for every instance, including ones the framework recreates through this no-arg
        // constructor.
        instance = this;
    }

    /**
     * Creates a fragment only when none has been constructed yet; otherwise it returns the last
     * one built.
     */
    public static synchronized FriendFragment getInstance() {
        if (instance == null) {
            instance = new FriendFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.fragment_friend, container, false);
        // The views must be bound here, before mRvFriend and mTvNotFound are used below.
        unbinder = ButterKnife.bind(this, convertView);
        arrFriend = new ArrayList<>();

        // The activity header is shared between screens, so every other header variant is hidden
        // and only the friend header is shown.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeader_for_shayari.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);

        NavLeftSidemenuActivity.getInstance().mTvTitle.setText(getResources().getString(R.string.friends));
        NavLeftSidemenuActivity.getInstance().mIvBack.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mTvBack.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mBtnMenu.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mTvRequest.setVisibility(View.VISIBLE);
        // Registers this fragment as the listener, so taps on the request button arrive in onClick
        // below.
        NavLeftSidemenuActivity.getInstance().mTvRequest.setOnClickListener(this);

        // Without arguments strFriendType stays "". getFriend then sends sent_request_list, and
        // its callback skips parsing because the type is not "list".
        Bundle getData = getArguments();
        if (getData != null) {
            intCurrentPage = 1;
            strFriendType = getData.getString("friend_type");
        }

        NavLeftSidemenuActivity.getInstance().mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the keyboard search action. Non-empty text starts a new search,
                // empty text just hides the keyboard, and returning true consumes the action in
                // both cases.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search = NavLeftSidemenuActivity.getInstance().mEtSearch.getText().toString();
                    if (!search.equals("")) {
                       // Old rows are cleared and the page reset to 1 before the request, so the
                       // search handler treats the reply as a fresh first page.
                       arrFriend.clear();
                        adpFriend.notifyDataSetChanged();
                        isSearch = true;
                        Utils.hideKeyboard(getActivity());
                        if (getActivity().getCurrentFocus() != null) {
                            getActivity().getCurrentFocus().clearFocus();
                        }
                        intCurrentPage=1;
                        doSearchFriend(search);
                    } else {
                        Utils.hideKeyboard(getActivity());
                    }
                    return true;
                }
                return false;
            }
        });

        // Cancelling empties the search box, reloads the plain list from page 1 and leaves search
        // mode.
        NavLeftSidemenuActivity.getInstance().mLlCancelSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NavLeftSidemenuActivity.getInstance().mEtSearch.getText().clear();
                Utils.hideKeyboard(getActivity());
                intCurrentPage=1;
                getFriend();
                isSearch = false;
            }
        });

        // First request, using intCurrentPage (1 unless changed earlier).
        getFriend();

        layoutManager = new LinearLayoutManager(getActivity());
        adpFriend = new AdapterFriend(getActivity(), R.layout.row_friend, arrFriend,strFriendType);
        mRvFriend.setLayoutManager(layoutManager);
        mRvFriend.setOpenInterpolator(new BounceInterpolator());
        mRvFriend.setCloseInterpolator(new BounceInterpolator());
        mRvFriend.setAdapter(adpFriend);

        mRvFriend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a fetch. Example: 10 items, first visible
                // position 6 and 4 children on screen gives 6+4 >= 10, so the next page is
                // requested.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so later scroll events send no duplicate
                            // fetch until a handler sets it again.
                            loading = false;
                            if (isSearch) {
                                doSearchFriend(search);
                            }else {
                                getFriend();
                            }
                        }
                    }
                }
            }
        });

        return convertView;
    }

    /* -------------------------------------------------------------------------
                                         onDestroy()
      -------------------------------------------------------------------------*/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound view references.
        unbinder.unbind();
    }

    /* -------------------------------------------------------------------------
                             CALL SERVICE FOR GET FRIEND LIST
       -------------------------------------------------------------------------*/
    private void getFriend() {
        Utils.hideKeyboard(getActivity());
        JsonObject object = new JsonObject();
        // Sends whatever page the counter holds; handlers advance it after each successful page.
        object.addProperty("page", intCurrentPage);
        object.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        // "list" requests friend_list and restores the friends title and header buttons. Any other
        // type requests sent_request_list without touching the header.
        if (strFriendType.equals("list")) {
            object.addProperty("function", "friend_list");
            NavLeftSidemenuActivity.getInstance().mTvTitle.setText(getResources().getString(R.string.friends));
            NavLeftSidemenuActivity.getInstance().mIvBack.setVisibility(View.GONE);
            NavLeftSidemenuActivity.getInstance().mTvBack.setVisibility(View.GONE);
            NavLeftSidemenuActivity.getInstance().mBtnMenu.setVisibility(View.VISIBLE);
            NavLeftSidemenuActivity.getInstance().mTvRequest.setVisibility(View.VISIBLE);
        } else {
            object.addProperty("function", "sent_request_list");
        }

        Log.v("req", "req=https://www.friends-app.example/app/friend.php" + object);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.friends-app.example/app/friend.php", object, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String s) {
                // A null body re-enables loading so a later scroll can retry. A non-null body
                // leaves the flag to the handler.
                if (s == null) {
                    loading = true;
                }
                // Only list-type replies are parsed here; sent_request_list replies are ignored.
                if (strFriendType.equals("list")) {
                    handleResponceForFriend(s);
                }
            }
        });
    }

    /* -------------------------------------------------------------------------
                               HANDLE RESPONCE FOR GET FRIEND LIST
       -------------------------------------------------------------------------*/
    private void handleResponceForFriend(String s) {
        // The progress dialog is dismissed first, whatever the body holds.
        AppDialog.getInstance().dismissDialog();
        String strSuccess;
        String strMessage;
        JSONObject jObj;
        if (s != null) {
            try {
                jObj = new JSONObject(s);
                strSuccess = jObj.getString("success");
                strMessage = jObj.getString("message");

                // Success requires the exact string "yes". Any other value shows the empty-state
                // text and hides the list.
                if (strSuccess.equals("yes")) {
                    mTvNotFound.setVisibility(View.GONE);
                    mRvFriend.setVisibility(View.VISIBLE);
                    mRvFriend.invalidate();
                    // Page 1 replaces the rows and reads the page count. Later pages are appended
                    // to the existing rows.
                    if (intCurrentPage == 1) {
                        arrFriend.clear();
                        intTotalPage = jObj.getInt("totalpage");
                    }
                    // After a successful list reply the type is fixed to "list", so later scroll
                    // fetches request and parse friend_list.
                    strFriendType = "list";
                    String strResponse = jObj.getJSONArray("data").toString();
                    Gson gson = new Gson();
                    Type getFName = new TypeToken<List<ListFriend>>() {}.getType();
                    List<ListFriend> friendArr = gson.fromJson(strResponse,
                            getFName);

                    arrFriend.addAll(friendArr);
                    adpFriend.notifyDataSetChanged();
                    // Example: totalpage 3. After page 1 the counter becomes 2 and loading is
                    // true. After page 3, 3 > 3 is false, so loading stays false and scrolling
                    // fetches nothing more.
                    if (intTotalPage > intCurrentPage) {
                        intCurrentPage = intCurrentPage + 1;
                        loading = true;
                    } else {
                        loading = false;
                    }
                } else {
                    mTvNotFound.setVisibility(View.VISIBLE);
                    mTvNotFound.setText(getString(R.string.no_friends_available));
                    mRvFriend.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* -------------------------------------------------------------------------
                                  CALL SERVICE FOR DELETE FRIEND
       -------------------------------------------------------------------------*/
    public void doDeletFriend(String id, final int position) {
        JsonObject object = new JsonObject();
        object.addProperty("function", "delete_friend");
        object.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        object.addProperty("friend_id", id);
        Log.v("req", "req=https://www.friends-app.example/app/friend.php" + object);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.friends-app.example/app/friend.php", object, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String s) {
                handleDeletResponce(s, position);
            }
        });
    }

    /* -------------------------------------------------------------------------
                                 HANDLE RESPONCE FOR DELETE FRIEND
       -------------------------------------------------------------------------*/
    private void handleDeletResponce(String s, int position) {
        AppDialog.getInstance().dismissDialog();
        String strSuccess;
        String strMessage;
        JSONObject jObj;


        if (s != null) {
            try {
                jObj = new JSONObject(s);
                strSuccess = jObj.getString("success");
                strMessage = jObj.getString("message");
                if (strSuccess.equals("yes")) {
                    DialogAlert.show_dialog(getActivity(), strMessage);
                    // Removes by the index captured when the request was sent. If no rows remain,
                    // the empty-state text replaces the list.
                    arrFriend.remove(position);
                    if (arrFriend.size() > 0) {
                        adpFriend.notifyDataSetChanged();
                    } else {
                        mTvNotFound.setVisibility(View.VISIBLE);
                        mTvNotFound.setText(getString(R.string.no_friends_available));
                        mRvFriend.setVisibility(View.GONE);
                    }
                } else {
                    // On failure the server's message is shown and the list is left unchanged.
                    DialogAlert.show_dialog(getActivity(), strMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Refreshes the adapter on every path, including a null body.
        adpFriend.notifyDataSetChanged();
    }

    /* -------------------------------------------------------------------------
                                  CALL SERVICE FOR SEARCH FRIEND
       -------------------------------------------------------------------------*/
    public void doSearchFriend(String strSearch) {
        JsonObject object = new JsonObject();
        object.addProperty("function", "search_friend");
        object.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        object.addProperty("search_txt", strSearch);
        object.addProperty("page", intCurrentPage);

        Log.v("req", "req=https://www.friends-app.example/app/friend.php" + object);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.friends-app.example/app/friend.php", object, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String s) {
                handleSearchFriendResponse(s);
            }
        });
    }

    /* -------------------------------------------------------------------------
                                HANDLE RESPONCE FOR SEARCH FRIEND
       -------------------------------------------------------------------------*/
    private void handleSearchFriendResponse(String s) {
        AppDialog.getInstance().dismissDialog();
        String strSuccess;
        String strMessage;
        JSONObject jObj;
        if (s != null) {
            try {
                jObj = new JSONObject(s);
                strSuccess = jObj.getString("success");
                strMessage = jObj.getString("message");
                if (strSuccess.equals("yes")) {
                    // On page 1 the rows are cleared. totalpage is read only if present; otherwise
                    // intTotalPage keeps its earlier value.
                    if (intCurrentPage == 1) {
                        arrFriend.clear();

                        if (jObj.has("totalpage")) {
                            intTotalPage = jObj.getInt("totalpage");
                        }
                    }

                    // data is read as a string and then parsed by Gson into the same ListFriend
                    // rows as the plain list.
                    String strResponse = jObj.getString("data");
                    Gson gson = new Gson();
                    Type getFName = new TypeToken<List<ListFriend>>() {}.getType();
                    List<ListFriend> friendArr = gson.fromJson(strResponse,
                            getFName);

                    // Unlike the list handler, this does not toggle mTvNotFound or the list's
                    // visibility; the adapter is refreshed once at the end.
                    arrFriend.addAll(friendArr);

                    if (intTotalPage > intCurrentPage) {
                        intCurrentPage = intCurrentPage + 1;
                        loading = true;
                    } else {
                        loading = false;
                    }
                } else {
                    // A failed search shows the server's message and keeps the current rows.
                    DialogAlert.show_dialog(getActivity(), strMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adpFriend.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the request button is handled; other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.tvRequest:
                Utils.hideKeyboard(getActivity());
                // Switches to the pending view: it clears focus and the search text, then asks the
                // activity to load a new PendingFriendListFragment with type "pending".
                strFriendType = "pending";
                if (getActivity().getCurrentFocus() != null) {
                    getActivity().getCurrentFocus().clearFocus();
                }
                NavLeftSidemenuActivity.getInstance().mEtSearch.getText().clear();
                NavLeftSidemenuActivity.getInstance().loadFragmentWithType(new PendingFriendListFragment(), strFriendType);
                break;
        }
    }
}
