/*
 * Shows a paged, vertically scrolling list of videos with three feed tabs (all, friends, mine), a
 * keyword search, an upload button and a side-menu toggle. Tab taps and the search editor reset
 * currentpage to 1 and call getAllVideo or getSearchVideo, which post a JSON request and hand the
 * reply to a matching handler. Each handler parses the reply's "data" array into ListVideo items,
 * appends them to the shared arrVideoList that backs the adapter, and advances currentpage while
 * totalpage is larger. A scroll listener fetches the next page once the last row is reached,
 * continuing the search when search is non-empty and the current feed otherwise.
 */
package com.altavia.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.altavia.Utils.CircleTransform;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAllVideoList extends BaseActivity {
    /**
     * Set by the constructor, so it holds the most recently constructed activity.
     */
    public static ActivityAllVideoList instance;
    public ArrayList<ListVideo> arrVideoList;
    /**
     * Read from the reply's "totalpage" only when page 1 is handled, then compared with
     * currentpage to decide whether more pages exist.
     */
    public int totalpage = 1;
    /**
     * The page number sent with the next request; a handler increments it after each successful
     * page while pages remain.
     */
    public int currentpage = 1;
    /**
     * Non-empty means scroll paging continues the search; getAllVideo resets it to "" so later
     * pages come from the feed.
     */
    public String search = "";
    /**
     * Empty when no user id is stored, which the friends, mine and upload handlers treat as not
     * logged in.
     */
    public String userid = "";
    public String category_id = "";
    public int flag = 0, currposition;
    LinearLayoutManager linearLayoutManager;
    public AdapterVideoCarousel adapter;
    private int visibleItemCount;
    private int pastVisiblesItems;
    private int totalItemCount;
    /**
     * True when another page may be fetched; scrolling clears it when a request starts and a
     * handler sets it again only if totalpage is still larger than currentpage.
     */
    private boolean loading = true;
    /**
     * Sent as "function" by getAllVideo; the tab handlers switch it between "allvideo",
     * "friend_video" and "my_video".
     */
    String type = "allvideo";
    String Search_type = "search_video";
    @BindView(R.id.lvList)
    RecyclerView mLvVideoList;

    @BindView(R.id.ivPost)
    ImageView mIvPost;
    @BindView(R.id.ivMenu)
    ImageView mIvMenu;
    @BindView(R.id.ivUserPic)
    ImageView mIvUserPic;
    @BindView(R.id.ivSearch)
    ImageView mIvSearch;
    @BindView(R.id.ivAll)
    ImageView mIvAll;
    @BindView(R.id.ivFriend)
    ImageView mIvFriend;
    @BindView(R.id.ivMine)
    ImageView mIvMine;
    @BindView(R.id.ivHeaderBg)
    ImageView mIvHeaderBg;
    @BindView(R.id.etSearch)
    EditText mEtSearch;
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.tvAll)
    TextView mTvall;
    @BindView(R.id.tvFriends)
    TextView mTvfriend;
    @BindView(R.id.tvMine)
    TextView mTvmine;
    @BindView(R.id.llSearch)
    LinearLayout mLlSearch;
    @BindView(R.id.rlAll)
    RelativeLayout mRlAll;
    @BindView(R.id.rlFriends)
    RelativeLayout mRlFriends;
    @BindView(R.id.rlMine)
    RelativeLayout mRlMine;

    @BindView(R.id.rlEmpty)
    RelativeLayout mRlEmpty;
    @BindView(R.id.rlmenu)
    RelativeLayout mRlMenu;

    Unbinder unbinder;
    public ActivityAllVideoList() {
        instance = this;
    }

    /**
     * Returns the stored instance, creating one through the constructor if none has been
     * constructed yet.
     */
    public static synchronized ActivityAllVideoList getInstance() {
        if (instance == null)
            instance = new ActivityAllVideoList();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video_list_new);
        // Binding must happen before any bound view is used below.
        unbinder = ButterKnife.bind(this);

        getSlidingMenu().setSlidingEnabled(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mEtSearch = (EditText) findViewById(R.id.etSearch);
        mBtnCancel = (Button) findViewById(R.id.btnCancel);

        userid = AppConstantData.getData(ActivityAllVideoList.this, Constants.USER_ID);
        // Optional extra; without it category_id stays "" and is still sent with every feed
        // request.
        if (getIntent().hasExtra("category_id")) category_id = getIntent().getStringExtra("category_id");

        // Created before the adapter because the adapter receives this same list, which the
        // response handlers then mutate before calling notifyDataSetChanged.
        arrVideoList = new ArrayList<>();

        final Typeface tfbold = Typeface.createFromAsset(getAssets(), "font/Roboto-Bold.ttf");
        final Typeface tflight = Typeface.createFromAsset(getAssets(), "font/Roboto-Light.ttf");

        linearLayoutManager = new LinearLayoutManager(this);
        mLvVideoList.setLayoutManager(linearLayoutManager);
        adapter = new AdapterVideoCarousel(ActivityAllVideoList.this, R.layout.row_all_video_album, arrVideoList);
        mLvVideoList.setAdapter(adapter);


        // The All tab needs no login; it bolds its own label, shows only its indicator and reloads
        // from page 1.
        mRlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIvAll.setVisibility(View.VISIBLE);
                mIvFriend.setVisibility(View.INVISIBLE);
                mIvMine.setVisibility(View.INVISIBLE);
                type = "allvideo";
                mTvall.setTypeface(tfbold);
                mTvfriend.setTypeface(tflight);
                mTvmine.setTypeface(tflight);
                // Clearing here empties the list at once; the handler clears it again when page 1
                // arrives.
                arrVideoList.clear();
                currentpage = 1;
                getAllVideo();
            }
        });

        // Friends and Mine follow the same steps as All but first require a stored user id,
        // otherwise a login prompt is shown.
        mRlFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!userid.equals("")) {
                    mIvAll.setVisibility(View.INVISIBLE);
                    mIvFriend.setVisibility(View.VISIBLE);
                    mIvMine.setVisibility(View.INVISIBLE);
                    mTvall.setTypeface(tflight);
                    mTvfriend.setTypeface(tfbold);
                    mTvmine.setTypeface(tflight);
                    type = "friend_video";
                    arrVideoList.clear();
                    currentpage = 1;
                    getAllVideo();

                } else {
                    DialogAlert.show_custom_dialog(ActivityAllVideoList.this, getString(R.string.login_first));
                }
            }
        });

        mRlMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!userid.equals("")) {
                    mIvAll.setVisibility(View.INVISIBLE);
                    mIvFriend.setVisibility(View.INVISIBLE);
                    mIvMine.setVisibility(View.VISIBLE);
                    mTvall.setTypeface(tflight);
                    mTvfriend.setTypeface(tflight);
                    mTvmine.setTypeface(tfbold);
                    type = "my_video";
                    arrVideoList.clear();
                    currentpage = 1;
                    getAllVideo();

                } else {
                    DialogAlert.show_custom_dialog(ActivityAllVideoList.this, getString(R.string.login_first));
                }
            }
        });

        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        mIvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!userid.equals("")) {
                    Intent intent = new Intent(ActivityAllVideoList.this, ActivityUploadVideo.class);
                    startActivity(intent);
                } else {
                    DialogAlert.show_custom_dialog(ActivityAllVideoList.this, getString(R.string.login_first));
                }
            }
        });

        // Swaps the menu bar for the search bar; the header background and Cancel swap them back.
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRlMenu.setVisibility(View.GONE);
                mLlSearch.setVisibility(View.VISIBLE);
            }
        });


        // Runs for any editor action, since actionId is not checked: it takes the typed text,
        // hides the search bar and fetches page 1 of the search. Returning false leaves the action
        // to default handling.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search = mEtSearch.getText().toString();
                Utils.hideKeyboard(ActivityAllVideoList.this);
                mLlSearch.setVisibility(View.GONE);
                mRlMenu.setVisibility(View.VISIBLE);
                if (search!=null) {
                    currentpage = 1;
                    getSearchVideo();
                    Utils.hideKeyboard(ActivityAllVideoList.this);
                }
                return false;
            }
        });

        mIvHeaderBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlSearch.setVisibility(View.GONE);
                mRlMenu.setVisibility(View.VISIBLE);
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlSearch.setVisibility(View.GONE);
                mRlMenu.setVisibility(View.VISIBLE);
                // Clears only the typed text; the search field keeps its last keyword.
                mEtSearch.setText("");
            }
        });

        // The profile picture loads only for a logged-in user, cropped round, with the round
        // placeholder shown while loading or on error.
        if (!userid.equals("")) {
            Picasso.with(ActivityAllVideoList.this)
                    .load(AppConstantData.getData(ActivityAllVideoList.this, Constants.USER_IMAGE))
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.no_image_round)
                    .error(R.drawable.no_image_round)
                    .into(mIvUserPic);
        }

        // The first fetch uses the default "allvideo" type, page 1 and any category_id from the
        // intent.
        getAllVideo();

        mLvVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Example: 5 rows on screen, first visible position 15, 20 items loaded
                        // gives 5 + 15 >= 20, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            //Do pagination.. i.e. fetch new data
                            loading = false;
                            if (!search.equals("")) {
                                getSearchVideo();
                            } else {
                                getAllVideo();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a request with function set to the current type plus page, user_id and category_id,
     * and posts it. The callback ignores the exception argument and passes only the result string
     * on.
     */
    public void getAllVideo() {
        search = "";
        JsonObject json = new JsonObject();
        json.addProperty("function",type);
        json.addProperty("page", currentpage);
        json.addProperty("user_id", userid);
        json.addProperty("category_id", category_id);

        Log.v("req", "req=http://www.sample-host.example/app/video.php" + json);
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.sample-host.example/app/video.php",
                json, new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception e, String result) {
                        handleResponceAllVideo(result);
                    }

                });   }

    /**
     * A null result is ignored. On success "yes", page 1 replaces the list and refreshes
     * totalpage, and every page appends its items. A missing "success" or "message" key raises
     * JSONException, which is only printed.
     */
    private void handleResponceAllVideo(String result) {
        if (result != null) {
            Log.v("result", "result=" +result);
            try {
                JSONObject json = new JSONObject(result);
                String success = json.getString("success");
                String message = json.getString("message");
                if (success.equals("yes")) {
                    if (currentpage == 1) {
                        arrVideoList.clear();
                        if (json.has("totalpage")) {
                            totalpage = json.getInt("totalpage");
                        }
                    }
                    // throws if "data" is not an array
                    json.getJSONArray("data");
                    // Read again as a raw string so Gson can map it straight into ListVideo
                    // objects.
                    String dataarray = json.getString("data");
                    List<ListVideo> List = new Gson().fromJson(dataarray, new TypeToken<List<ListVideo>>() {
                    }.getType());

                    // Appending, not replacing, lets each later page extend the rows already
                    // shown.
                    arrVideoList.addAll(List);

                    mRlEmpty.setVisibility(View.GONE);
                    mLvVideoList.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();

                    // Example: totalpage 3 and currentpage 1 sets loading and moves to page 2;
                    // when page 3 is handled, 3 > 3 fails, loading stays false and scrolling
                    // fetches nothing more.
                    if (totalpage > currentpage) {
                        loading = true;
                        currentpage++;
                    } else {
                        loading = false;
                    }
                } else if (message.equals("No record found")) {
                    mLvVideoList.setVisibility(View.GONE);
                    mRlEmpty.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends function "search_video" with page, the keyword, an empty sort and user_id, but no
     * category_id. Unlike getAllVideo it keeps search, so scroll paging keeps requesting search
     * pages.
     */
    public void getSearchVideo() {
        JsonObject json = new JsonObject();
        json.addProperty("function",Search_type);
        json.addProperty("page", currentpage);
        json.addProperty("keyword", search);
        json.addProperty("sort", "");
        json.addProperty("user_id", userid);
        Log.v("req", "req=http://www.sample-host.example/app/video.php" + json);
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.sample-host.example/app/video.php",
                json, new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception e, String result) {
                        handle_Search_Responce(result);
                    }

                });
    }

    /**
     * Follows the same parsing and paging steps as handleResponceAllVideo, and also clears the
     * search box on success.
     */
    private void handle_Search_Responce(String result) {
        if (result != null) {
            Log.v("result", "result=" + result);
            try {
                JSONObject json = new JSONObject(result);
                String success = json.getString("success");
                String message = json.getString("message");
                if (success.equals("yes")) {
                    // Only the editor text is cleared; the keyword stays in search for the
                    // following pages.
                    mEtSearch.setText("");
                    if (currentpage == 1) {
                        arrVideoList.clear();
                        if (json.has("totalpage")) {
                            totalpage = json.getInt("totalpage");
                        }
                    }
                    // throws if "data" is not an array
                    json.getJSONArray("data");
                    String dataarray = json.getString("data");
                    List<ListVideo> List = new Gson().fromJson(dataarray, new TypeToken<List<ListVideo>>() {
                    }.getType());

                    arrVideoList.addAll(List);
                    mRlEmpty.setVisibility(View.GONE);
                    mLvVideoList.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();

                    if (totalpage > currentpage) {
                        loading = true;
                        currentpage++;
                    } else {
                        loading = false;
                    }
                } else if (message.equals("No record found")) {
                    mLvVideoList.setVisibility(View.GONE);
                    mRlEmpty.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
