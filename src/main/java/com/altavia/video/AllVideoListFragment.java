/*
 * Shows a paged list of videos in a RecyclerView and drives the host activity's video header: the
 * All, Friends and Mine tabs, the upload button and the search bar. Each tab change or search sets
 * the request type or keyword, resets currentpage to 1 and calls getAllVideo or getSearchVideo.
 * Their response handlers parse the server JSON into ListVideo items, append them to arrVideoList
 * and notify the adapter. The handlers also advance currentpage and re-arm the loading flag, which
 * the scroll listener checks before fetching the next page when the user reaches the end of the
 * list. Every header view it touches is reached through NavLeftSidemenuActivity.getInstance().
 */
package com.altavia.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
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
import com.altavia.view.OnComplete;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllVideoListFragment extends Fragment {

    /**
     * Set by every constructor call, so it holds the most recently created fragment, which
     * getInstance returns; getInstance creates one only when none has been constructed yet.
     */
    public static AllVideoListFragment instance = null;
    Unbinder unbinder;
    @BindView(R.id.rvList)
    RecyclerView mRvVideoList;
    LinearLayoutManager linearLayoutManager;
    public AdapterVideoCarousel adapter;
    public ArrayList<ListVideo> arrVideoList;
    /**
     * Page count reported by the server; starts at 1 and is replaced only when a successful
     * response carries totalpage.
     */
    public int totalpage = 1;
    /**
     * True while another page may be fetched. The scroll listener clears it before requesting, so
     * one burst of scroll events sends one request. The handlers set it again only when totalpage
     * exceeds currentpage.
     */
    private boolean loading = true;
    private int pastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Next page to request: reset to 1 by each tab change, search, cancel or resume, and
     * incremented by the handlers after a page arrives while more remain.
     */
    public int currentpage = 1;
    /**
     * Keyword sent by getSearchVideo, read from the host's search field when an editor action
     * fires.
     */
    public String search = "";
    @BindView(R.id.rlEmpty)RelativeLayout mRlEmpty;

    public int currposition;

    /**
     * Logged-in user id read from stored app data; an empty string makes the Friends, Mine and
     * upload actions show a login prompt instead.
     */
    public String userid = "";
    public String category_id = "";
    public int flag = 0;
    /**
     * Function name sent by getAllVideo, switched between allvideo, friend_video and my_video by
     * the tab listeners.
     */
    public String type = "allvideo";
    String Search_type = "search_video";
    /**
     * Chooses which request the scroll listener and onResume repeat: the search when true, the tab
     * listing when false.
     */
    private boolean isSearched = false;

    public AllVideoListFragment() {

        instance = this;

    }

    public static synchronized AllVideoListFragment getInstance() {
        if (instance == null) {
            instance = new AllVideoListFragment();
        }
        return instance;
    }

    /**
     * Binds the views with ButterKnife before anything touches mRvVideoList or mRlEmpty. It then
     * shows only the video header in the host activity, wires its controls to this fragment and
     * installs the paging scroll listener. No request is sent here; the first load comes from
     * onResume.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_video_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        setStatusBarGradiant(getActivity());

        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeader_for_shayari.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);



        userid = AppConstantData.getData(getActivity(), Constants.USER_ID);
        // A fresh list on each view creation, so rows from an earlier view are dropped; the
        // adapter below is built over this list.
        arrVideoList = new ArrayList<>();

        // Loaded once here and captured by the tab listeners, which mark the chosen tab bold and
        // the other two light.
        Typeface tfbold = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Bold.ttf");
        Typeface tflight = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Light.ttf");

        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRvVideoList.setLayoutManager(linearLayoutManager);
        adapter = new AdapterVideoCarousel(getActivity(), R.layout.row_all_video_album, arrVideoList);

        mRvVideoList.setAdapter(adapter);
        // The All tab needs no login: it clears the list, resets paging and leaves search mode
        // before loading page 1 of allvideo.
        NavLeftSidemenuActivity.getInstance().mRlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavLeftSidemenuActivity.getInstance().mIvAll.setVisibility(View.VISIBLE);
                NavLeftSidemenuActivity.getInstance().mIvFriend.setVisibility(View.INVISIBLE);
                NavLeftSidemenuActivity.getInstance().mIvMine.setVisibility(View.INVISIBLE);
                type = "allvideo";

                NavLeftSidemenuActivity.getInstance().mTvall.setTypeface(tfbold);
                NavLeftSidemenuActivity.getInstance().mTvfriend.setTypeface(tflight);
                NavLeftSidemenuActivity.getInstance().mTvmine.setTypeface(tflight);

                // Clearing and notifying before the request removes the old rows at once instead
                // of when page 1 arrives.
                arrVideoList.clear();
                adapter.notifyDataSetChanged();
                currentpage = 1;
                isSearched = false;
                getAllVideo(currentpage);
            }
        });
        NavLeftSidemenuActivity.getInstance().mRlFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a logged-in user; otherwise only the login dialog is shown and the
                // current tab stays selected.
                if (!userid.equals("")) {
                    NavLeftSidemenuActivity.getInstance().mIvAll.setVisibility(View.INVISIBLE);
                    NavLeftSidemenuActivity.getInstance().mIvFriend.setVisibility(View.VISIBLE);
                    NavLeftSidemenuActivity.getInstance().mIvMine.setVisibility(View.INVISIBLE);

                    NavLeftSidemenuActivity.getInstance().mTvall.setTypeface(tflight);
                    NavLeftSidemenuActivity.getInstance().mTvfriend.setTypeface(tfbold);
                    NavLeftSidemenuActivity.getInstance().mTvmine.setTypeface(tflight);

                    type = "friend_video";
                    arrVideoList.clear();
                    currentpage = 1;
                    adapter.notifyDataSetChanged();
                    isSearched = false;
                    getAllVideo(currentpage);
                } else {
                    DialogAlert.show_custom_dialog(getActivity(), getString(R.string.login_first));

                }
            }
        });
        // Same steps as the Friends tab, but loading my_video.
        NavLeftSidemenuActivity.getInstance().mRlMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!userid.equals("")) {
                    NavLeftSidemenuActivity.getInstance().mIvAll.setVisibility(View.INVISIBLE);
                    NavLeftSidemenuActivity.getInstance().mIvFriend.setVisibility(View.INVISIBLE);
                    NavLeftSidemenuActivity.getInstance().mIvMine.setVisibility(View.VISIBLE);

                    NavLeftSidemenuActivity.getInstance().mTvall.setTypeface(tflight);
                    NavLeftSidemenuActivity.getInstance().mTvfriend.setTypeface(tflight);
                    NavLeftSidemenuActivity.getInstance().mTvmine.setTypeface(tfbold);

                    type = "my_video";
                    arrVideoList.clear();
                    adapter.notifyDataSetChanged();
                    currentpage = 1;
                    isSearched = false;
                    getAllVideo(currentpage);
                } else {
                    DialogAlert.show_custom_dialog(getActivity(), getString(R.string.login_first));
                }
            }
        });

        // Opens the upload screen only for a logged-in user.
        NavLeftSidemenuActivity.getInstance().mIvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!userid.equals("")) {
                    Intent intent = new Intent(getActivity(), ActivityUploadVideo.class);
                    startActivity(intent);
                } else {
                    DialogAlert.show_custom_dialog(getActivity(), getString(R.string.login_first));
                }
            }
        });

        //search

        NavLeftSidemenuActivity.getInstance().mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the menu bar for the search bar; nothing is fetched until an editor action
                // arrives.
                NavLeftSidemenuActivity.getInstance().mRlMenu.setVisibility(View.GONE);
                NavLeftSidemenuActivity.getInstance().mLlSearch.setVisibility(View.VISIBLE);
            }
        });

        NavLeftSidemenuActivity.getInstance().mEtVideoSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Fires on any editor action from the search field; the text, even when empty,
                // becomes the keyword and page 1 of the search is requested.
                search = NavLeftSidemenuActivity.getInstance().mEtVideoSearch.getText().toString();
                Utils.hideKeyboard(getActivity());
                if (search != null) {
                    currentpage = 1;
                    isSearched = true;
                    // The list is not cleared here; handle_Search_Responce clears it when the
                    // first page comes back successfully, so old rows stay visible until then.
                    getSearchVideo();
                    Utils.hideKeyboard(getActivity());
                }

                // Returning false leaves the event unconsumed, so the field's default action
                // handling still runs.
                return false;
            }


        });
        NavLeftSidemenuActivity.getInstance().mIvHeaderBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header background only closes the search bar; search mode and the
                // shown results are kept.
                NavLeftSidemenuActivity.getInstance().mLlSearch.setVisibility(View.GONE);
                NavLeftSidemenuActivity.getInstance().mRlMenu.setVisibility(View.VISIBLE);
            }
        });

        NavLeftSidemenuActivity.getInstance().mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the search bar, empties the field and returns to page 1 of the
                // current tab's listing.
                NavLeftSidemenuActivity.getInstance().mLlSearch.setVisibility(View.GONE);
                NavLeftSidemenuActivity.getInstance().mRlMenu.setVisibility(View.VISIBLE);
                NavLeftSidemenuActivity.getInstance().mEtVideoSearch.getText().clear();

                arrVideoList.clear();
                adapter.notifyDataSetChanged();

                currentpage = 1;
                isSearched = false;
                getAllVideo(currentpage);
            }
        });

        if (!userid.equals("")) {
            // The profile picture is loaded only for a logged-in user, cropped to a circle, with
            // the round placeholder shown while loading and on error.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.no_image_round)
                    .transform(new CircleCrop())
                    .error(R.drawable.no_image_round);
            Glide.with(getActivity()).load(AppConstantData.getData(getActivity(), Constants.USER_IMAGE)).apply(options).into(NavLeftSidemenuActivity.getInstance().mIvUserPic);
        }
        // Marks the All tab as selected for the new view.
        NavLeftSidemenuActivity.getInstance().mIvAll.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mIvFriend.setVisibility(View.INVISIBLE);
        NavLeftSidemenuActivity.getInstance().mIvMine.setVisibility(View.INVISIBLE);

        NavLeftSidemenuActivity.getInstance().mTvall.setTypeface(tfbold);
        NavLeftSidemenuActivity.getInstance().mTvfriend.setTypeface(tflight);
        NavLeftSidemenuActivity.getInstance().mTvmine.setTypeface(tflight);

        mRvVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fetches when the last visible row reaches the end. With 5 rows on screen
                        // and the first at index 15 of 20, 5 + 15 >= 20, so the next page is
                        // requested. loading is cleared first, so further scroll events wait for
                        // the response.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            if (isSearched) {
                                getSearchVideo();
                            } else {
                                getAllVideo(currentpage);
                            }
                        }
                    }
                }
            }
        });


        return view;

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarGradiant(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.header);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.frnd_name));
            window.setBackgroundDrawable(background);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and reloads from page 1, which clears the list, continuing the
        // search when one is shown.
        currentpage = 1;
        if (isSearched) {
            getSearchVideo();
        } else {
            getAllVideo(currentpage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife view fields. Any response arriving after this finds mRvVideoList
        // null and is dropped.
        unbinder.unbind();
    }

    /**
     * Posts the listing request for the given page with the current type and userid, and hands the
     * response string to handleResponceAllVideo; the callback's exception argument is not read.
     */
    public void getAllVideo(int page) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", type);
        jsonObject.addProperty("page", page);
        jsonObject.addProperty("user_id", userid);
        jsonObject.addProperty("category_id", "");

        Log.v("req", "req=" + "https://www.videohub.example/app/video.php" + jsonObject);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.videohub.example/app/video.php", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String response) {
                // Passing the requested page lets the handler decide whether to clear the list,
                // independent of currentpage.
                handleResponceAllVideo(response, page);
            }
        });
    }

    /**
     * Does nothing when there is no response or the views were unbound in onDestroy. Malformed
     * JSON or a missing success, message or data key raises JSONException, which is caught and
     * printed; currentpage and loading are then not updated.
     */
    private void handleResponceAllVideo(String responceResult, int page) {
        if (responceResult != null && mRvVideoList != null) {
            Log.v("result", "result=" + responceResult);
            try {
                JSONObject objResponse = new JSONObject(responceResult);
                String success = objResponse.getString("success");
                String msg = objResponse.getString("message");
                if (success.equals("yes")) {
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        arrVideoList.clear();
                    }
                    if (objResponse.has("totalpage")) {
                        totalpage = objResponse.getInt("totalpage");
                    }
                    // getString turns the data array into its JSON text, which Gson parses into
                    // ListVideo objects.
                    String dataresponse = objResponse.getString("data");
                    Gson gson = new Gson();
                    List<ListVideo> responseMessageModels = gson.fromJson(dataresponse, new TypeToken<List<ListVideo>>() {
                    }.getType());
                    arrVideoList.addAll(responseMessageModels);
                    adapter.notifyDataSetChanged();

                    mRlEmpty.setVisibility(View.GONE);
                    mRvVideoList.setVisibility(View.VISIBLE);

                    // With totalpage 3, after page 1 currentpage becomes 2 and loading is true.
                    // After page 3 the test is 3 > 3, which is false, so loading stays false and
                    // scrolling requests nothing more.
                    if (totalpage > currentpage) {
                        loading = true;
                        currentpage++;

                    } else {
                        loading = false;
                    }

                } else {
                    // Only the exact message No record found switches to the empty view; any other
                    // failure leaves both views as they are.
                    if (msg.equals("No record found")) {
                        mRlEmpty.setVisibility(View.VISIBLE);
                        mRvVideoList.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests currentpage of the search results for the stored keyword with an empty sort value.
     * Unlike getAllVideo it passes no page to its handler, so the clear and increment steps there
     * use whatever currentpage holds when the response arrives.
     */
    public void getSearchVideo() {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", Search_type);
        jsonObject.addProperty("page", currentpage);
        jsonObject.addProperty("keyword", search);
        jsonObject.addProperty("sort", "");
        jsonObject.addProperty("user_id", userid);

        Log.v("req", "req=" + "https://www.videohub.example/app/video.php" + jsonObject);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.videohub.example/app/video.php", jsonObject, new OnComplete() {

            @Override
            public void onRequestComplete(Exception ex, String response) {
                handle_Search_Responce(response);
            }
        });
    }

    /**
     * Has the same null-response and unbound-view guard, and the same JSONException handling, as
     * the listing handler.
     */
    private void handle_Search_Responce(String responceResult) {
        if (responceResult != null && mRvVideoList != null) {
            Log.v("result", "result=" + responceResult);
            try {
                JSONObject objResponse = new JSONObject(responceResult);
                String success = objResponse.getString("success");
                String msg = objResponse.getString("message");
                if (success.equals("yes")) {
                    // The keyword is kept, so later pages are requested with the same keyword.
                    if (currentpage == 1) {
                        arrVideoList.clear();
                        if (objResponse.has("totalpage")) {
                            totalpage = objResponse.getInt("totalpage");
                        }
                    }

                    // fails with JSONException when "data" is not an array
                    objResponse.getJSONArray("data");
                    String dataresponse = objResponse.getString("data");
                    Gson gson = new Gson();
                    List<ListVideo> responseMessageModels = gson.fromJson(dataresponse, new TypeToken<List<ListVideo>>() {
                    }.getType());
                    arrVideoList.addAll(responseMessageModels);

                    mRlEmpty.setVisibility(View.GONE);
                    mRvVideoList.setVisibility(View.VISIBLE);

                    if (totalpage > currentpage) {
                        currentpage++;
                        loading = true;
                    } else {
                        loading = false;
                    }

                    // Notified last, after the visibility and paging updates.
                    adapter.notifyDataSetChanged();
                } else {
                    if (msg.equals("No record found")) {

                        mRvVideoList.setVisibility(View.GONE);
                        mRlEmpty.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
