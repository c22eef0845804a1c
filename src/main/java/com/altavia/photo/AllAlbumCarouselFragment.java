/*
 * Shows photo albums loaded page by page from a remote JSON endpoint, either as a swipeable
 * ViewPager carousel or as a vertical RecyclerView list, switched by the host activity's grid
 * button. onCreateView wires the header tabs and buttons. Each of them sets the request type,
 * clears arrAlbumList, drops the pager adapter and resets currentpage to 1 before calling
 * getAllAlbumGridview. handleResponce appends each reply to arrAlbumList, advances currentpage and
 * then either shows the list or fills the pager, depending on flag. The loading field gates
 * further page requests from both the list scroll and the pager's last page.
 */
package com.altavia.photo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.altavia.AppConstantData;
import com.altavia.AppRater;
import com.altavia.DialogAlert;
import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.carousel.CustPagerTransformer;
import com.altavia.view.OnComplete;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllAlbumCarouselFragment extends Fragment {

    /**
     * Scratch values for the list scroll listener, refreshed on every downward scroll event.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * 0 shows the pager carousel and 1 shows the vertical list; the grid button flips it between
     * these two values.
     */
    public int flag = 0;
    public ArrayList<ListAlbum> arrAlbumList;
    public AdapterAllAlbumListview adapter;
    /**
     * One AlbumCarouselFragment per album received, appended in handleResponce; the pager adapter
     * fetches entry position, so this list must hold at least as many entries as arrAlbumList.
     */
    public List<AlbumCarouselFragment> fragments = new ArrayList<>();
    /**
     * Page count reported by the server, read only from a page-1 reply that has totalpage; it
     * stays 1 until then.
     */
    public int totalpage = 1;
    /**
     * currentpage is the next page to request, starting at 1 and raised after each successful
     * reply; currposition holds the last selected pager page.
     */
    public int currentpage = 1, currposition;
    /**
     * type is sent as the request's function field and selects which album set is returned; userid
     * is read once in onCreateView and gates the login-only actions.
     */
    public String search = "", type = "allalbumlist", userid = "";
    /**
     * Overwritten by every constructor call, so it refers to the most recently created fragment.
     */
    public static AllAlbumCarouselFragment instance;
    @BindView(R.id.lvlist)
    RecyclerView mRvAlbums;
    @BindView(R.id.rlEmpty)
    RelativeLayout mRlEmpty;
    @BindView(R.id.tvCount)
    TextView mTvCount;
    @BindView(R.id.llcount)
    LinearLayout mllcount;
    @BindView(R.id.btnAdd)
    Button mBtnAdd;
    @BindView(R.id.btnHistory)
    Button mBtnHistory;
    @BindView(R.id.viewpager)
    ViewPager mVpAlbums;
    /**
     * When true, the next onResume reloads the all-albums set from page 1 and resets this flag.
     */
    public boolean isAlbumAdded = false;
    Unbinder unbinder;
    LinearLayoutManager linearLayoutManager;
    /**
     * True while another page may be requested; cleared just before a scroll- or swipe-triggered
     * request, and set again when a request returns no result or when a page is added while
     * currentpage is still within totalpage.
     */
    private boolean loading = true;
    public AlbumRecyclerAdapter mAdapter;

    /**
     * Registers this fragment as the shared instance, so getInstance returns the one the system
     * created.
     */
    public AllAlbumCarouselFragment() {
        instance = this;
    }

    /**
     * Returns the last constructed fragment and creates one only if none exists yet.
     */
    public static synchronized AllAlbumCarouselFragment getInstance() {
        if (instance == null) {
            instance = new AllAlbumCarouselFragment();
        }
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_album_carousel, container, false);
        // Binds the annotated view fields; they stay usable until onDestroy calls unbinder.unbind.
        unbinder = ButterKnife.bind(this, view);

        // A fresh list for each new view; the recycler adapter created below wraps this same
        // object, so later clear and addAll calls appear after notifyDataSetChanged.
        arrAlbumList = new ArrayList<>();
        currentpage = 1;
        setStatusBarGradiant(getActivity());
        // Hides every other header of the host activity and shows only the album header, album
        // tabs and grid toggle.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeader_for_shayari.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbums.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mBtnGrid.setVisibility(View.VISIBLE);

        userid = AppConstantData.getData(getActivity(), Constants.USER_ID);

        // All tab: highlights itself and resets paging; setAdapter(null) makes fillViewPager build
        // a new pager adapter for the new set.
        NavLeftSidemenuActivity.getInstance().mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavLeftSidemenuActivity.getInstance().mTvAll.setBackgroundResource(R.drawable.album_bg_selected_drawable);
                NavLeftSidemenuActivity.getInstance().mTvFriends.setBackgroundColor(Color.TRANSPARENT);
                NavLeftSidemenuActivity.getInstance().mTvMine.setBackgroundColor(Color.TRANSPARENT);
                type = "allalbumlist";
                mTvCount.setText("");
                arrAlbumList.clear();
                mVpAlbums.setAdapter(null);
                currentpage = 1;
                getAllAlbumGridview();

            }
        });

        NavLeftSidemenuActivity.getInstance().mTvFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Friends, Mine and History need a stored user id; with an empty id they show the
                // login prompt instead of loading.
                if (!userid.equals("")) {

                    NavLeftSidemenuActivity.getInstance().mTvFriends.setBackgroundResource(R.drawable.album_bg_selected_drawable);
                    NavLeftSidemenuActivity.getInstance().mTvAll.setBackgroundColor(Color.TRANSPARENT);
                    NavLeftSidemenuActivity.getInstance().mTvMine.setBackgroundColor(Color.TRANSPARENT);
                    mTvCount.setText("");
                    type = "friends_album_list";
                    arrAlbumList.clear();
                    mVpAlbums.setAdapter(null);
                    currentpage = 1;
                    getAllAlbumGridview();

                } else {
                    DialogAlert.show_custom_dialog(getActivity(), getString(R.string.login_first));
                }

            }
        });

        NavLeftSidemenuActivity.getInstance().mTvMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userid.equals("")) {
                    NavLeftSidemenuActivity.getInstance().mTvMine.setBackgroundResource(R.drawable.album_bg_selected_drawable);
                    NavLeftSidemenuActivity.getInstance().mTvFriends.setBackgroundColor(Color.TRANSPARENT);
                    NavLeftSidemenuActivity.getInstance().mTvAll.setBackgroundColor(Color.TRANSPARENT);
                    mTvCount.setText("");
                    type = "myalbumlist";
                    arrAlbumList.clear();
                    mVpAlbums.setAdapter(null);
                    currentpage = 1;

                    getAllAlbumGridview();
                } else {
                    DialogAlert.show_custom_dialog(getActivity(), getString(R.string.login_first));
                }
            }
        });

        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userid.equals("")) {
                    startActivity(new Intent(getActivity(), ActivityPostPhotoAlbum.class));
                } else {
                    DialogAlert.show_custom_dialog(getActivity(), getString(R.string.login_first));
                }
            }
        });

        mBtnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userid.equals("")) {
                    // History is not one of the three tabs, so all three lose their highlight.
                    NavLeftSidemenuActivity.getInstance().mTvMine.setBackgroundColor(Color.TRANSPARENT);
                    NavLeftSidemenuActivity.getInstance().mTvFriends.setBackgroundColor(Color.TRANSPARENT);
                    NavLeftSidemenuActivity.getInstance().mTvAll.setBackgroundColor(Color.TRANSPARENT);
                    mTvCount.setText("");
                    type = "viewed_albumlist";
                    arrAlbumList.clear();
                    mVpAlbums.setAdapter(null);
                    currentpage = 1;

                    getAllAlbumGridview();
                } else {
                    DialogAlert.show_custom_dialog(getActivity(), getString(R.string.login_first));
                }
            }
        });

        // Flips flag and requests page currentpage again, which after a reply is already the next
        // page, so the toggle also appends that page; the view switch itself happens in
        // handleResponce.
        NavLeftSidemenuActivity.getInstance().mBtnGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 1) {
                    flag--;
                } else {
                    flag++;
                }
                getAllAlbumGridview();

            }
        });
        // Initial request of page 1 for the default all-albums type.
        getAllAlbumGridview();

        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRvAlbums.setLayoutManager(linearLayoutManager);
        // Adapter over arrAlbumList, shown when flag is 1.
        mAdapter = new AlbumRecyclerAdapter(getActivity(), R.layout.listview_of_all_album, arrAlbumList);

        mRvAlbums.setAdapter(mAdapter);

        mRvAlbums.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger the next page.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 5 rows on screen starting at position 15 of 20 gives 5 + 15 >=
                        // 20, so the last row is visible and the next page is requested; loading
                        // is cleared first so further scroll events don't repeat it.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            //Do pagination.. i.e. fetch new data
                            getAllAlbumGridview();
                        }
                    }
                }
            }
        });
        return view;
    }

    /*Status bar, navigation bar and window background for the album screen*/
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarGradiant(Activity activity) {
        // Bar colours can only be set from Lollipop on; older versions leave the window unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.header_bg_album);
            // Clearing translucent status and enabling system bar backgrounds are both needed for
            // setStatusBarColor to apply, letting the window background drawable show behind a
            // transparent status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.frnd_name));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Posts type, currentpage and the stored user id as a JSON object and hands the reply to
     * handleResponce; the user id is read from storage again on each call.
     */
    private void getAllAlbumGridview() {

        JsonObject req = new JsonObject();
        req.addProperty("function", type);
        req.addProperty("page", currentpage);
        req.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        Log.v("req", "req=https://www.albumhub.example/app/photo_album.php" + req);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.albumhub.example/app/photo_album.php", req, new OnComplete() {
            @Override
            public void onRequestComplete(Exception error, String result) {
                // A null result does nothing in handleResponce, so loading is re-armed here to let
                // a later scroll retry the same page.
                if (result == null) {
                    loading = true;
                }
                handleResponce(result);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings; the bound view fields are null afterwards.
        unbinder.unbind();
    }

    /**
     * Expects a JSON object with string fields success and message; when success is "yes", its
     * data array is mapped to ListAlbum objects with Gson and appended.
     */
    private void handleResponce(String result) {
        if (result != null) {
            try {

                JSONObject jResultObject = new JSONObject(result);
                String success = jResultObject.getString("success");
                String message = jResultObject.getString("message");

                if (success.equals("yes")) {
                    mRlEmpty.setVisibility(View.GONE);
                    // A page-1 reply replaces the list, and it is the only reply whose totalpage
                    // is read.
                    if (currentpage == 1) {
                        arrAlbumList.clear();

                        if (jResultObject.has("totalpage")) {
                            totalpage = jResultObject.getInt("totalpage");
                        }
                    }
                    // data is read twice: as a JSONArray to count the carousel fragments to add,
                    // and as raw text for Gson to map.
                    JSONArray jsonArray = jResultObject.getJSONArray("data");
                    String json = jResultObject.getString("data");
                    Gson gson = new Gson();
                    List<ListAlbum> list = gson.fromJson(json, new TypeToken<List<ListAlbum>>() {
                    }.getType());

                    arrAlbumList.addAll(list);
                    mAdapter.notifyDataSetChanged();

                    // Example: with totalpage 3, replies for pages 1, 2 and 3 raise currentpage to
                    // 2, 3 and 4 and keep loading true; a reply arriving with currentpage 4 sets
                    // loading false.
                    if (currentpage <= totalpage) {
                        currentpage++;
                        loading = true;

                    } else {
                        loading = false;
                    }

                    mTvCount.setText(getString(R.string.one) + " " + arrAlbumList.size());
                    // Adds one carousel fragment per album of this page, keeping fragments in step
                    // with arrAlbumList.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        fragments.add(new AlbumCarouselFragment());

                    }

                } else {
                    // Any success value other than "yes" shows the empty panel and leaves the list
                    // as it was.
                    mRlEmpty.setVisibility(View.VISIBLE);

                }

            } catch (Exception ex) {

                // Parse errors are only logged, and the view mode below is still applied.
                ex.printStackTrace();
            }

            // Carousel mode: the list is hidden, the pager and its counter are shown, and the
            // pager is built or refreshed.
            if (flag == 0) {
                NavLeftSidemenuActivity.getInstance().mBtnGrid.setImageResource(R.drawable.right_grid_album);

                mRvAlbums.setVisibility(View.GONE);
                mVpAlbums.setVisibility(View.VISIBLE);

                // The empty panel follows the list size here, overriding what the success branch
                // set.
                if (arrAlbumList.size() == 0) {
                    mRlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mRlEmpty.setVisibility(View.GONE);
                }

                mllcount.setVisibility(View.VISIBLE);

                fillViewPager();


            } else {
                // List mode: the pager and counter are hidden; the recycler adapter was already
                // notified above.
                NavLeftSidemenuActivity.getInstance().mBtnGrid.setImageResource(R.drawable.list_view);

                mVpAlbums.setVisibility(View.GONE);
                mllcount.setVisibility(View.GONE);

                if (arrAlbumList.size() == 0) {
                    mRlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mRlEmpty.setVisibility(View.GONE);
                }
                mRvAlbums.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Applies the page transformer, then creates the pager adapter only when none is set (first
     * load, or after a tab change cleared it); otherwise it notifies the existing adapter that
     * more pages exist.
     */
    private void fillViewPager() {

        mVpAlbums.setPageTransformer(false, new CustPagerTransformer(getActivity()));

        if (mVpAlbums.getAdapter() == null) {

            mVpAlbums.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Each page uses the pre-made fragment at its position, given the whole list
                    // and its own index.
                    AlbumCarouselFragment f = fragments.get(position);
                    f.bindData(arrAlbumList, position);
                    return f;
                }

                @Override
                public int getCount() {
                    // The page count follows arrAlbumList, so getItem needs fragments to hold at
                    // least this many entries.
                    return arrAlbumList.size();
                }


            });
        } else {
            mVpAlbums.getAdapter().notifyDataSetChanged();
        }
        mVpAlbums.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Example: selecting the third of 20 albums shows 3, the "of" string, then 20.
                mTvCount.setText((position + 1) + " " + getString(R.string.of) + " " + arrAlbumList.size());

                currposition = position;
                // Selecting the last loaded album requests the next page (currentpage, already
                // advanced by the response) when it exists, once, as the list's scroll does.
                if (position == arrAlbumList.size() - 1 && totalpage >= currentpage && loading) {
                    loading = false;
                    Log.e("page", "Scroll :- " + currentpage);
                    getAllAlbumGridview();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // is_background is set by onPause when another app's activity is on top; on returning, the
        // rating dialog is shown once and the flag is cleared.
        if (AppConstantData.is_background) {
            AppConstantData.is_background = false;

            AppRater.showRateDialog(getActivity(), null);
        }

        // Reloads the all-albums set from page 1 after isAlbumAdded was set.
        if (isAlbumAdded) {
            isAlbumAdded = false;
            type = "allalbumlist";
            mTvCount.setText("");
            arrAlbumList.clear();
            mVpAlbums.setAdapter(null);
            currentpage = 1;
            getAllAlbumGridview();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (isApplicationSentToBackground(getActivity())) {

            AppConstantData.is_background = true;
        }
    }

    /**
     * Returns true when the top activity of the first task returned by getRunningTasks(1) belongs
     * to another package; an empty task list yields false.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
