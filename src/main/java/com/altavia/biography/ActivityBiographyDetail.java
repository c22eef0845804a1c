/*
 * Shows the detail screen for one biography: it reads a biography id and author name from the
 * launching Intent, asks the server for the record, and fills the header, counters, thumbnail,
 * seven tab texts and a comment list from the JSON reply. Each server call is a JSON object whose
 * "function" field picks the action, posted through ServerRestApiJson with an OnComplete callback
 * that hands the raw string to a response handler. The seven tab texts are kept in descAll in tab
 * order, so the tab listener only indexes that list. Adding a comment reloads the whole record,
 * while like, dislike and favourite only touch their own views.
 */
package com.altavia.biography;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as click listener only for the back and add buttons wired in onCreate; comment, like,
 * dislike, favourite and thumbnail clicks use their own anonymous listeners.
 */
public class ActivityBiographyDetail extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.btnBack) Button mBtnBack;
    @BindView(R.id.btnMenu) Button mBtnMenu;
    @BindView(R.id.btnAddArticle) Button mBtnAddBiography;
    @BindView(R.id.tvTitle) TextView mTvTitle;
    @BindView(R.id.tvUserName) TextView mTvUserName;
    @BindView(R.id.tvOnDate) TextView mTvOnDate;
    @BindView(R.id.tvCategory) TextView mTvCategory;
    @BindView(R.id.ivThumb) ImageView mIvThumb;
    @BindView(R.id.tvBirthdate) TextView mTvBirthDate;
    @BindView(R.id.tvDeathdate) TextView mTvDeathDate;
    @BindView(R.id.tvBirthPlace) TextView mTvBirthPlace;
    @BindView(R.id.tvBiographyDescription) TextView mTvBiographyDescription;
    @BindView(R.id.tabs) TabLayout tab;
    @BindView(R.id.tvInViewed) TextView mTvInViewed;
    @BindView(R.id.tvCountFav) TextView mTvCountFav;
    @BindView(R.id.tvCountLike) TextView mTvLike;
    @BindView(R.id.tvCountUnLike) TextView mTvUnLike;
    @BindView(R.id.rvBiographyComment) RecyclerView RvBiographyComment;
    @BindView(R.id.btnAddComment) Button mBtnAddComment;
    @BindView(R.id.etAddComment) EditText mEtAddCommnet;
    @BindView(R.id.tvCommentsCounts)TextView mTvComment;
    @BindView(R.id.ivFavourite) ImageView mIvFavorite;
    @BindView(R.id.rlLike) RelativeLayout mRlLike;
    @BindView(R.id.rlFav) RelativeLayout mRlFav;
    @BindView(R.id.rlDislike)RelativeLayout mRlDislike;

    /**
     * Tab texts in tab order (about, life, glance, chronology, works, quotation, achievements), so
     * index equals tab position; empty until the first successful detail response.
     */
    private ArrayList<String> descAll ;
    /**
     * Backing list for the comment adapter; cleared and refilled on each successful detail load.
     */
    private ArrayList<ListBiographyComment> arrComment;
    private AdapterBiographyComment adapter;
    /**
     * Static, so one value is shared by every instance of this screen; it holds the last
     * "favourite" flag read from a detail response.
     */
    private static String IsFavourite="" ;
    /**
     * Stays empty when the Intent has no "user_name" extra, so the title then starts with "'s ".
     */
    String strUserName = "";
    /**
     * Sent as "biography_id" in detail, comment, like and dislike calls and as "menu_post_id" in
     * the favourite call.
     */
    private String biographyId = "";
    private static final float BIG_SCALE = 1.5f ;
    private static final float SMALL_SCALE = 1.2f ;
    /**
     * Works out to about 0.3 (1.5 minus 1.2), within float rounding.
     */
    public static final float DIFF_SCALE = BIG_SCALE-SMALL_SCALE;
    /**
     * Kept so onDestroy can release the ButterKnife bindings made in onCreate.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biography_detail);
        // Must run right after setContentView and before any bound view is touched, or every
        // @BindView field is still null.
        unbinder=ButterKnife.bind(this);
        Utils.hideKeyboard(this);

        // Starts Crashlytics crash reporting through Fabric for this process.
        Fabric.with(this, new Crashlytics());

        if (getIntent().hasExtra("user_name")) {
            strUserName = getIntent().getStringExtra("user_name");
        }

        // Builds the title from the author name and the localized biography string, for example
        // "Ann's Biography".
        mTvTitle.setText(strUserName + "'s " + getString(R.string.biography));
        descAll = new ArrayList<>();
        arrComment = new ArrayList<>();

        // Lets the description scroll inside its own bounds, which the touch listener below relies
        // on.
        mTvBiographyDescription.setMovementMethod(new ScrollingMovementMethod());

        // While a finger is down on the description, the parent is told not to intercept touches,
        // so a drag scrolls the text instead of the outer layout; on ACTION_UP the parent gets
        // interception back.
        mTvBiographyDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.tvBiographyDescription) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event to the TextView itself, so its scrolling
                // movement method still gets it.
                return false;
            }
        });

        // The order these tabs are added must match the order in which handleResponce adds texts
        // to descAll, since tab position is used as the list index.
        tab.addTab(tab.newTab().setText(R.string.about));
        tab.addTab(tab.newTab().setText(R.string.life));
        tab.addTab(tab.newTab().setText(R.string.glance));
        tab.addTab(tab.newTab().setText(R.string.chronology));
        tab.addTab(tab.newTab().setText(R.string.works));
        tab.addTab(tab.newTab().setText(R.string.quotation));
        tab.addTab(tab.newTab().setText(R.string.achievements));


        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Guards against selecting a tab before data arrives: with descAll empty, a tap on
                // any tab returns here instead of throwing IndexOutOfBoundsException.
                if (tab.getPosition() >= descAll.size()) return;
                // Each case shows the text for its position and scrolls back to the top, so a new
                // tab never opens partway down from the previous one.
                switch (tab.getPosition()){
                    case 0:
                        mTvBiographyDescription.setText(descAll.get(0));
                        mTvBiographyDescription.scrollTo(0, 0);
                        break;
                    case 1:
                        mTvBiographyDescription.setText(descAll.get(1));
                        mTvBiographyDescription.scrollTo(0, 0);
                        break;
                    case 2:
                        mTvBiographyDescription.setText(descAll.get(2));
                        mTvBiographyDescription.scrollTo(0, 0);
                        break;
                    case 3:
                        mTvBiographyDescription.setText(descAll.get(3));
                        mTvBiographyDescription.scrollTo(0, 0);
                        break;
                    case 4:
                        mTvBiographyDescription.setText(descAll.get(4));
                        mTvBiographyDescription.scrollTo(0, 0);
                        break;
                    case 5:
                        mTvBiographyDescription.setText(descAll.get(5));
                        mTvBiographyDescription.scrollTo(0, 0);
                        break;
                    case 6:
                        mTvBiographyDescription.setText(descAll.get(6));
                        mTvBiographyDescription.scrollTo(0, 0);
                        break;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Read after the listeners are set but before getBoigraphy runs at the end of onCreate,
        // which needs it.
        biographyId = getIntent().getStringExtra("biographyId");
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnAddBiography.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(this);
        mBtnAddBiography.setOnClickListener(this);
        // The menu button is hidden here; only back and add are shown on this screen.
        mBtnMenu.setVisibility(View.GONE);

        mBtnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id counts as logged out; like, dislike and favourite use
                // the same check and show the login prompt instead of calling the server.
                if(AppConstantData.getData(ActivityBiographyDetail.this, Constants.USER_ID).equals("")){
                    DialogAlert.show_custom_dialog(ActivityBiographyDetail.this,getResources().getString(R.string.login_first));
                }else {
                    // Only an exactly empty field is refused, so a comment of spaces is still
                    // sent.
                    if (!mEtAddCommnet.getText().toString().equals("")) {
                        AddComment();
                    } else {
                        DialogAlert.show_dialog(ActivityBiographyDetail.this,"Please add comment");
                    }
                }
            }
        });

        mRlDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(AppConstantData.getData(ActivityBiographyDetail.this, Constants.USER_ID).equals("")){
                    DialogAlert.show_custom_dialog(ActivityBiographyDetail.this,getResources().getString(R.string.login_first));
                }else {
                   AddDisLike();
                }
            }
        });

        mRlLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConstantData.getData(ActivityBiographyDetail.this, Constants.USER_ID).equals("")){
                    DialogAlert.show_custom_dialog(ActivityBiographyDetail.this,getResources().getString(R.string.login_first));
                }else {
                    AddLike();
                }
            }
        });

        mRlFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConstantData.getData(ActivityBiographyDetail.this, Constants.USER_ID).equals("")){
                    DialogAlert.show_custom_dialog(ActivityBiographyDetail.this,getResources().getString(R.string.login_first));
                }else {
                    AddFavourite();
                }
            }
        });
        // Runs last, after every listener is attached, so a fast reply finds the views and lists
        // ready.
        getBoigraphy();
    }


    /**
     * Posts a "detail_biography" request for the current id and passes the raw reply to
     * handleResponce; the error argument of the callback is not read, so a failed call reaches the
     * handler as whatever result string it carries.
     */
    private void getBoigraphy() {

        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("function", "detail_biography");
        paramObject.addProperty("biography_id",biographyId);
        // A logged-out user is sent as an empty "user_id", so the request always has the key; the
        // server's "favourite" flag depends on it.
        if(AppConstantData.getData(ActivityBiographyDetail.this, Constants.USER_ID).equals("")){
            paramObject.addProperty("user_id","");
        }else {
            paramObject.addProperty("user_id",AppConstantData.getData(ActivityBiographyDetail.this, Constants.USER_ID));
        }

        ServerRestApiJson.sendHTTPRequestWithObject(ActivityBiographyDetail.this, "https://www.sample-portal.example/app/biography.php", paramObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception error, String result) {
                ActivityBiographyDetail.this.handleResponce(result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Parses the detail reply on the UI thread, because it writes to views and the callback thread
     * is not guaranteed to be the main one.
     */
    private void handleResponce(final String result) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses the shared progress dialog before parsing, so it closes even when the
                // reply is null or fails to parse.
                AppDialog.getInstance().dismissDialog();
                if (result != null) {
                    try {
                        JSONObject mainJson = new JSONObject(result);
                        // getString throws when a key is absent, so a reply missing "success" or
                        // "message" falls to the catch block and changes no view.
                        String success = mainJson.getString("success");
                        String message = mainJson.getString("message");

                        if (success.equals("yes")) {
                            // Clearing both lists first keeps a reload, such as after posting a
                            // comment, from doubling the comments or tab texts.
                            arrComment.clear();
                            descAll.clear();
                            String strData = mainJson.getString("data");
                            // "data" is read as a string and parsed again, so it may arrive either
                            // as a nested object or as a JSON-encoded string.
                            JSONObject dataJson = new JSONObject(strData);

                            String category = dataJson.getString("category");
                            // The value is dropped, but the call still throws if "name" is
                            // missing, which aborts the rest of the update.
                            dataJson.getString("name");

                            final String username = dataJson.getString("user_name");
                            final String thumb = dataJson.getString("thumb");
                            String allabout = dataJson.getString("allabout");
                            String birthDate = dataJson.getString("birth_date");
                            String deathDate = dataJson.getString("death_date");
                            String birthPlace = dataJson.getString("birth_place");

                            String life = dataJson.getString("life");
                            String glance = dataJson.getString("glance");
                            String chronology = dataJson.getString("chronology");
                            String works = dataJson.getString("works");
                            String quotation = dataJson.getString("quotation");
                            String achievements = dataJson.getString("achievements");
                            String date_of_post = dataJson.getString("date_of_post");
                            String view = dataJson.getString("view");
                            String like_count = dataJson.getString("like_count");
                            String comments = dataJson.getString("comment");
                            // Only these two counters are optional; when absent they default to an
                            // empty string and show as blank, while every other field here must
                            // exist.
                            String dislike_count = "";
                            if(dataJson.has("dislike_count")){
                                dislike_count =  dataJson.getString("dislike_count");
                            }
                            String favourite_count = "";
                            if(dataJson.has("favourite_count")){
                                favourite_count = dataJson.getString("favourite_count");
                            }
                            String favourite = dataJson.getString("favourite");
                            mTvOnDate.setText(Utils.displayyyyymmdd(date_of_post));
                            mTvCategory.setText(category);
                            mTvUserName.setText(username);
                            mTvBirthDate.setText(Utils.displayyyyymmdd(birthDate));
                            mTvDeathDate.setText(Utils.displayyyyymmdd(deathDate));
                            mTvComment.setText(comments);
                            mTvBirthPlace.setText(birthPlace);
                            // An empty view count is shown as "0" rather than a blank label.
                            if(!view.equals("")){
                                mTvInViewed.setText(view);
                            }else {
                                mTvInViewed.setText("0");
                            }
                            mTvLike.setText(like_count);
                            mTvUnLike.setText(dislike_count);
                            mTvCountFav.setText(favourite_count);

                            // Stored before the icon check below, which reads the field rather
                            // than the local.
                            IsFavourite = favourite;

                            Log.v("Image","Image = http://www.sample-portal.example/app/"+thumb);
                            // Loads the thumbnail by adding the relative "thumb" path to the
                            // server base; the no_image drawable shows while loading and on
                            // failure.
                            Picasso.with(ActivityBiographyDetail.this).load("http://www.sample-portal.example/app/"+thumb).placeholder(R.drawable.no_image)
                                    .error(R.drawable.no_image).into(mIvThumb);

                            // This listener is set again on every reload and replaces the one
                            // before, so a click always uses the latest thumb path.
                            mIvThumb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty thumb path makes the click do nothing.
                                    if (thumb.length() == 0) {
                                    } else {

                                        // Blocks clicks for 1500 ms so a quick double tap cannot
                                        // open two image dialogs on top of each other.
                                        mIvThumb.setClickable(false);
                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mIvThumb.setClickable(true);
                                            }
                                        }, 1500);

                                        FragmentManager fm = getSupportFragmentManager();
                                        // Opens the full image URL in a dialog fragment under the
                                        // tag "fragment_ExamDetail".
                                        ImageFragment editNameDialogFragment = ImageFragment.newInstance("http://www.sample-portal.example/app/" + thumb);
                                        editNameDialogFragment.show(fm, "fragment_ExamDetail");

                                    }
                                }
                            });

                            // Added in the same order as the tabs, for example index 3 holds
                            // "chronology" for the fourth tab.
                            descAll.add(allabout);
                            descAll.add(life);
                            descAll.add(glance);
                            descAll.add(chronology);
                            descAll.add(works);
                            descAll.add(quotation);
                            descAll.add(achievements);

                            // Shows the first tab's text after each load, whichever tab is
                            // selected at that moment.
                            mTvBiographyDescription.setText(descAll.get(0));

                            // Only the exact value "no" shows the unfavorite icon; any other
                            // value, including an empty one, shows the favourite icon.
                            if (IsFavourite.equals("no")) {
                                mIvFavorite.setImageResource(R.drawable.unfavorite);
                            } else {
                                mIvFavorite.setImageResource(R.drawable.favirote_bio);
                            }

                            // Each entry must have all six fields read below, or the loop throws
                            // and no adapter is set for this reply.
                            JSONArray jsonImages = dataJson.getJSONArray("commentinfo");
                            for (int i = 0; i < jsonImages.length(); i++) {
                                JSONObject objectItem = jsonImages.getJSONObject(i);

                                String comment_id = objectItem.getString("comment_id");
                                String comment = objectItem.getString("comment");
                                final String user_namecomment = objectItem.getString("user_name");
                                String gender = objectItem.getString("gender");
                                String date = objectItem.getString("date");
                                String thumbcomment = objectItem.getString("thumb");

                                arrComment.add(new ListBiographyComment(comment_id,comment,user_namecomment,gender,date,thumbcomment));

                            }

                            // A new adapter and layout manager are set on every successful load
                            // rather than notifying the old adapter.
                            LinearLayoutManager llm = new LinearLayoutManager(ActivityBiographyDetail.this);
                            adapter=new AdapterBiographyComment(ActivityBiographyDetail.this,arrComment);
                            RvBiographyComment.setLayoutManager(llm);
                            RvBiographyComment.setAdapter(adapter);

                        }else{
                            // When success is anything but "yes", the server's message is shown
                            // and the screen keeps its previous contents.
                            DialogAlert.show_dialog(ActivityBiographyDetail.this,message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Sends the field's text as an "add_comment" request for this biography and user; the reply
     * goes to handleCommentResponce.
     */
    private void AddComment() {
        JsonObject object = new JsonObject();
        object.addProperty("function", "add_comment");
        object.addProperty("biography_id",biographyId);
        object.addProperty("user_id", AppConstantData.getData(ActivityBiographyDetail.this, Constants.USER_ID));
        object.addProperty("comment",mEtAddCommnet.getText().toString());

        ServerRestApiJson.sendHTTPRequestWithObject(ActivityBiographyDetail.this, "https://www.sample-portal.example/app/biography.php", object, new OnComplete() {
            @Override
            public void onRequestComplete(Exception error, String result) {
                ActivityBiographyDetail.this.handleCommentResponce(result);

            }
        });

    }

    /**
     * On success it clears the input and calls getBoigraphy again, so the new comment, the comment
     * count and all other fields come from a fresh detail load.
     */
    private void handleCommentResponce(final String result) {
        AppDialog.getInstance().dismissDialog();

        if (result != null) {
            try {
                JSONObject object=new JSONObject(result);
                String success=object.getString("success");
                String message = object.getString("message");

                if (success.equals("yes")) {
                    // Clearing before the reload leaves the field empty even if the reload fails.
                    mEtAddCommnet.setText("");
                   getBoigraphy();

                } else {
                    DialogAlert.show_dialog(ActivityBiographyDetail.this,message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a "like" request; only the like counter is refreshed from the reply.
     */
    private void AddLike() {
        JsonObject object = new JsonObject();
        object.addProperty("function", "like");
        object.addProperty("biography_id",biographyId);
        object.addProperty("user_id", AppConstantData.getData(ActivityBiographyDetail.this, Constants.USER_ID));

        ServerRestApiJson.sendHTTPRequestWithObject(ActivityBiographyDetail.this, "https://www.sample-portal.example/app/biography.php", object, new OnComplete() {
            @Override
            public void onRequestComplete(Exception error, String result) {
                ActivityBiographyDetail.this.handleLikeResponce(result);

            }
        });
    }

    /**
     * Reads the new "like_count" from the reply's "data" and writes it into the like label; other
     * counters are left unchanged.
     */
    private void handleLikeResponce(final String result) {
        AppDialog.getInstance().dismissDialog();

        if (result != null) {
            try {
                JSONObject object=new JSONObject(result);
                String success=object.getString("success");
                String message = object.getString("message");

                if (success.equals("yes")) {

                    String strData = object.getString("data");
                    JSONObject dataJson = new JSONObject(strData);

                    // An empty count is shown as "0", the same rule the detail load uses for
                    // views.
                    if(!dataJson.getString("like_count").equals("")){
                        mTvLike.setText(dataJson.getString("like_count"));
                    }else {
                        mTvLike.setText("0");
                    }

                } else {
                    DialogAlert.show_dialog(ActivityBiographyDetail.this,message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a "dislike" request and handles the reply inside the callback instead of in a separate
     * handler.
     */
    private void AddDisLike() {
        JsonObject object = new JsonObject();
        object.addProperty("function", "dislike");
        object.addProperty("user_id", AppConstantData.getData(ActivityBiographyDetail.this, Constants.USER_ID));
        object.addProperty("biography_id",biographyId);

        ServerRestApiJson.sendHTTPRequestWithObject(ActivityBiographyDetail.this, "https://www.sample-portal.example/app/biography.php", object, new OnComplete() {
            @Override
            public void onRequestComplete(Exception error, String result) {
                // Same shape as the like reply, but reads "dislike_count" and updates only the
                // dislike label, showing "0" when it is empty.
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String success = object.getString("success");
                        String message = object.getString("message");

                        if (success.equals("yes")) {
                            String json = object.getString("data");
                            JSONObject jsonRec = new JSONObject(json);

                            if (!jsonRec.getString("dislike_count").equals("")) {
                                mTvUnLike.setText(jsonRec.getString("dislike_count"));
                            } else {
                                mTvUnLike.setText("0");
                            }

                        } else {
                            DialogAlert.show_dialog(ActivityBiographyDetail.this, message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends a "favourite" request; the reply goes to handleFavouriteResponce.
     */
    private void AddFavourite() {
        JsonObject object = new JsonObject();
        object.addProperty("function", "favourite");
        // This call sends the biography id under "menu_post_id", not "biography_id" as the other
        // calls do.
        object.addProperty("menu_post_id",biographyId);
        object.addProperty("user_id", AppConstantData.getData(ActivityBiographyDetail.this, Constants.USER_ID));

        ServerRestApiJson.sendHTTPRequestWithObject(ActivityBiographyDetail.this, "https://www.sample-portal.example/app/biography.php", object, new OnComplete() {
            @Override
            public void onRequestComplete(Exception error, String result) {
                ActivityBiographyDetail.this.handleFavouriteResponce(result);

            }
        });

    }

    /**
     * On success the icon plays a roll-out then a roll-in animation; the favourite counter and the
     * IsFavourite field are not changed here.
     */
    private void handleFavouriteResponce(final String result) {
        AppDialog.getInstance().dismissDialog();
        if (result != null) {
            try {
                JSONObject object=new JSONObject(result);
                String success=object.getString("success");
                String message = object.getString("message");

                if (success.equals("yes")) {

                    // The unfavorite image is set when the roll-out starts, and the roll-in is
                    // only chained from its end callback, so the two animations play one after the
                    // other, never at once.
                    YoYo.with(Techniques.RollOut).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                            mIvFavorite.setImageResource(R.drawable.unfavorite);
                        }

                        @Override
                        public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                            // The roll-in sets favirote_bio as it starts, so every successful
                            // reply ends with that image shown.
                            YoYo.with(Techniques.RollIn).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                                    mIvFavorite.setImageResource(R.drawable.favirote_bio);
                                }

                                @Override
                                public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                                }
                            }).playOn(mIvFavorite);
                        }

                        @Override
                        public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                        }
                    }).playOn(mIvFavorite);


                } else {
                    DialogAlert.show_dialog(ActivityBiographyDetail.this,message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches by view id; any id other than the two handled here is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;

            // Opens the biography post screen with no extras.
            case R.id.btnAddArticle:

                Intent intent = new Intent(ActivityBiographyDetail.this, ActivityBiographyPost.class);
                startActivity(intent);
                break;
        }
    }
}
