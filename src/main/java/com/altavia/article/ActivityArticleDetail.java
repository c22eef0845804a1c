/*
 * Shows one article with its counters and comments, and lets a logged-in user like, dislike,
 * favourite or comment on it. onCreate binds the views and reads the article id from the intent.
 * It then attaches handlers that each check the stored user id before sending anything, and
 * finally calls getArticleDetail. Every action posts a JSON body whose "function" names the
 * operation to the same article endpoint, and every reply is read as JSON with "success",
 * "message" and, on success, "data". A successful comment reloads the whole detail, which clears
 * and refills the comment list, while like, dislike and favourite replies only update their own
 * views.
 */
package com.altavia.article;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.biography.ImageFragment;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityArticleDetail extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.btnBack)
    Button mBtnBack;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    Unbinder unbinder;
    @BindView(R.id.tvArticleTitle)
    TextView mTvArticleTitle;
    @BindView(R.id.tvArticleDescription)
    TextView mTvArticleDescription;
    @BindView(R.id.tvPostedBy)
    TextView mTvPostedBy;
    @BindView(R.id.tvOnDate)
    TextView mTvOnDate;
    @BindView(R.id.tvInViewed)
    TextView mTvInViewed;
    @BindView(R.id.tvCountLike)
    TextView mTvLike;
    @BindView(R.id.tvCountUnLike)
    TextView mTvUnLike;
    @BindView(R.id.ivFavourite)
    ImageView mIvFavorite;
    @BindView(R.id.ivRatings)
    ImageView mIvRatings;
    @BindView(R.id.btnMenu)
    Button mBtnMenu;
    @BindView(R.id.etAddComment)
    EditText mEtAddCommnet;
    @BindView(R.id.btnAddComment)
    Button mBtnAddComment;
    @BindView(R.id.rvArticleComment)
    RecyclerView mRvComment;
    /**
     * Comment rows shown by the adapter; cleared and refilled on every successful detail load, so
     * it mirrors the latest reply.
     */
    private ArrayList<ListArticleComment> arrComment;
    private AdapterArticleComment adapter;
    @BindView(R.id.tvCommentsCounts)
    TextView mTvComment;
    @BindView(R.id.ivThumb)
    ImageView mIvArticleThumb;
    @BindView(R.id.tvCategory)
    TextView mTvCategory;
    @BindView(R.id.rlLike)
    RelativeLayout mRlLike;
    @BindView(R.id.rlDislike)
    RelativeLayout mRlDislike;
    @BindView(R.id.rlFav)
    RelativeLayout mRlFav;
    /**
     * strArticleId comes from the "article_id" extra and is sent with every request; without that
     * extra it stays empty.
     */
    private String strArticleId = "", strUserId = "";
    @BindView(R.id.btnAddArticle)
    Button mBtnAddArticle;
    @BindView(R.id.rlMore)
    RelativeLayout mRlMore;
    @BindView(R.id.tvCountFav)
    TextView mTvCountFav;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        arrComment = new ArrayList<>();
        mTvTitle.setText(getString(R.string.article_detail));
        // The shared title bar shows the back and add-article buttons here and hides the menu
        // button.
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnAddArticle.setVisibility(View.VISIBLE);
        mBtnMenu.setVisibility(View.GONE);
        mBtnBack.setOnClickListener(this);
        mBtnAddArticle.setOnClickListener(this);

        // Keep the parent from stealing the touch while the text scrolls
        mTvArticleDescription.setMovementMethod(new ScrollingMovementMethod());
        // While a finger is on the description, the parent is asked not to intercept touches, so
        // the text scrolls itself instead of the outer container; the request is lifted on
        // ACTION_UP. Returning false lets the TextView still receive the event for its
        // ScrollingMovementMethod.
        mTvArticleDescription.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.tvArticleDescription) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking drops the pointer-index bits so the action can be compared with the
                    // plain constants.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        // Same touch handling as the description, so a long title can scroll inside its own box.
        mTvArticleTitle.setMovementMethod(new ScrollingMovementMethod());
        mTvArticleTitle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.tvArticleTitle) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        if (getIntent().hasExtra("article_id")) {
            strArticleId = getIntent().getStringExtra("article_id");
        }

        if (getIntent().hasExtra("user_id")) {
            strUserId = getIntent().getStringExtra("user_id");
        }

        mBtnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first. An empty stored user id counts as logged out and
                // shows the login prompt. Otherwise the text must be non-empty, though text of
                // only spaces passes this check and is sent.
                Utils.hideKeyboard(ActivityArticleDetail.this);
                if (AppConstantData.getData(ActivityArticleDetail.this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(ActivityArticleDetail.this, getResources().getString(R.string.login_first));
                } else if (!mEtAddCommnet.getText().toString().equals("")) {
                    AddComment();
                } else {
                    DialogAlert.show_dialog(ActivityArticleDetail.this,
                            "Please add comment");
                }
            }
        });

        mRlLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login gate as the comment button: an empty stored user id shows the login
                // prompt and sends nothing.
                if (AppConstantData.getData(ActivityArticleDetail.this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(ActivityArticleDetail.this, getResources().getString(R.string.login_first));
                } else {
                    AddLike();
                }
            }
        });

        mRlDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConstantData.getData(ActivityArticleDetail.this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(ActivityArticleDetail.this, getResources().getString(R.string.login_first));
                } else {
                    AddDisLike();
                }
            }
        });

        mRlFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConstantData.getData(ActivityArticleDetail.this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(ActivityArticleDetail.this, getResources().getString(R.string.login_first));
                } else {
                    AddFavourite();
                }
            }
        });

        getArticleDetail();
    }

    /**
     * Sends the stored user id, empty for a guest, along with the article id; it runs once from
     * onCreate and again after each successful comment.
     */
    private void getArticleDetail() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "detail_article");
        jsonObject.addProperty("user_id", AppConstantData.getData(ActivityArticleDetail.this, Constants.USER_ID));
        jsonObject.addProperty("article_id", strArticleId);

        ServerRestApiJson.sendHTTPRequestWithObject(this,
                "http://www.appserver.example/app/article.php",
                jsonObject,
                new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception error, String result) {
                        handleDetailResponse(result);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void handleDetailResponse(final String result) {
        // All view updates run inside runOnUiThread, so they land on the main thread whichever
        // thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws when a key is missing, and the catch below then leaves
                        // the screen as it was. "message" is read before the success check, so a
                        // reply without it is dropped even when successful.
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");
                        if (success.equals("yes")) {
                            // Cleared before refilling so a reload after posting a comment does
                            // not duplicate rows.
                            arrComment.clear();
                            // "data" is turned into text and parsed again into its own object.
                            JSONObject objData = new JSONObject(jsonObject.getString("data"));

                            mTvArticleDescription.setText(objData.getString("description"));
                            mTvArticleTitle.setText(objData.getString("title"));
                            mTvCategory.setText(objData.getString("category"));
                            mTvPostedBy.setText(getString(R.string.dash) + " " + objData.getString("user_name"));
                            mTvOnDate.setText(Utils.displayddmmmmyyyy(objData.getString("date_of_post")));
                            mTvInViewed.setText(objData.getString("view"));
                            // Empty like, dislike and favourite counts show "0"; an empty comment
                            // count leaves the old text in place.
                            if (!objData.getString("like_count").equals("")) {
                                mTvLike.setText(objData.getString("like_count"));
                            } else {
                                mTvLike.setText("0");
                            }
                            if (!objData.getString("dislike_count").equals("")) {
                                mTvUnLike.setText(objData.getString("dislike_count"));
                            } else {
                                mTvUnLike.setText("0");
                            }
                            if (!objData.getString("comment").equals("")) {
                                mTvComment.setText(objData.getString("comment"));
                            }
                            if (!objData.getString("favourite_count").equals("")) {
                                mTvCountFav.setText(objData.getString("favourite_count"));
                            } else {
                                mTvCountFav.setText("0");
                            }
                            // Only the exact value "yes" shows the filled icon; anything else
                            // shows the outline icon.
                            if (objData.getString("favourite").equals("yes")) {
                                mIvFavorite.setImageResource(R.drawable.favirote_bio);
                            } else {
                                mIvFavorite.setImageResource(R.drawable.unfavorite);
                            }
                            objData.getString("rating");
                            // Declared final so the click listener below can use it; it is a path
                            // joined to the server base, both for loading and for the full-size
                            // view.
                            final String thumb = objData.getString("thumb");

                            Log.v("thumb", "Thumb = " + thumb);

                            // The placeholder shows while loading, and the same image replaces a
                            // failed load.
                            Picasso.with(ActivityArticleDetail.this)
                                    .load("http://www.appserver.example/app/" + thumb)
                                    .placeholder(R.drawable.no_image)
                                    .error(R.drawable.no_image)
                                    .into(mIvArticleThumb);

                            mIvArticleThumb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // An empty thumb ignores the tap. Otherwise the view stops
                                    // taking clicks for 1500 ms, so a quick double tap cannot open
                                    // two dialogs.
                                    if (thumb.length() != 0) {
                                        mIvArticleThumb.setClickable(false);
                                        // Created inside the runOnUiThread block, so the re-enable
                                        // runs on the main thread.
                                        new Handler().postDelayed(
                                                new Runnable() {
                                                    public void run() {
                                                        mIvArticleThumb.setClickable(true);
                                                    }
                                                }, 1500);

                                        FragmentManager fm = getSupportFragmentManager();
                                        ImageFragment dialog = ImageFragment.newInstance("http://www.appserver.example/app/" + thumb);
                                        dialog.show(fm, "fragment_ExamDetail");
                                    }
                                }
                            });

                            // Each entry becomes one ListArticleComment. Every listed key must
                            // exist, or the whole update stops in the catch below after the header
                            // views were already filled.
                            JSONArray commentArray = objData.getJSONArray("commentinfo");
                            for (int i = 0; i < commentArray.length(); i++) {
                                JSONObject objComment = commentArray.getJSONObject(i);
                                String commentId = objComment.getString("comment_id");
                                String comment = objComment.getString("comment");
                                String userName = objComment.getString("user_name");
                                String gender = objComment.getString("gender");
                                String date = objComment.getString("date");
                                String country = objComment.getString("country");
                                // Comment avatars arrive as paths and are joined to the server
                                // base here.
                                String commentThumb = "http://www.appserver.example/app/" + objComment.getString("thumb");

                                // The constructor takes the thumb before the country, unlike the
                                // order in which the keys are read.
                                arrComment.add(new ListArticleComment(commentId,
                                                comment, userName,
                                                gender, date,
                                                commentThumb, country
                                        )
                                );
                            }

                            // A fresh layout manager and adapter are set on each load so the list
                            // shows the refilled arrComment.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityArticleDetail.this);
                            adapter = new AdapterArticleComment(ActivityArticleDetail.this, arrComment);
                            mRvComment.setLayoutManager(linearLayoutManager);
                            mRvComment.setAdapter(adapter);

                        } else {
                            // On failure the server's own message is shown.
                            DialogAlert.show_dialog(ActivityArticleDetail.this, message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends a like and shows the like_count from the reply, or "0" when it is empty; a null result
     * changes nothing.
     */
    private void AddLike() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "like");
        jsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        jsonObject.addProperty("article_id", strArticleId);

        ServerRestApiJson.sendHTTPRequestWithObject(this,
                "http://www.appserver.example/app/article.php",
                jsonObject,
                new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception error, String result) {
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String success = jsonObject.getString("success");
                                String message = jsonObject.getString("message");
                                if (success.equals("yes")) {
                                    JSONObject objData = new JSONObject(jsonObject.getString("data"));
                                    if (!objData.getString("like_count").equals("")) {
                                        mTvLike.setText(objData.getString("like_count"));
                                    } else {
                                        mTvLike.setText("0");
                                    }
                                } else {
                                    DialogAlert.show_dialog(ActivityArticleDetail.this, message);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Sends a dislike and refreshes both counts from the reply; unlike the dislike count, an empty
     * like_count is shown as empty text rather than "0".
     */
    private void AddDisLike() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "dislike");
        jsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        jsonObject.addProperty("article_id", strArticleId);

        ServerRestApiJson.sendHTTPRequestWithObject(this,
                "http://www.appserver.example/app/article.php",
                jsonObject,
                new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception error, String result) {
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String success = jsonObject.getString("success");
                                String message = jsonObject.getString("message");
                                if (success.equals("yes")) {
                                    JSONObject objData = new JSONObject(jsonObject.getString("data"));
                                    if (!objData.getString("dislike_count").equals("")) {
                                        mTvUnLike.setText(objData.getString("dislike_count"));
                                    } else {
                                        mTvUnLike.setText("0");
                                    }
                                    mTvLike.setText(objData.getString("like_count"));
                                } else {
                                    DialogAlert.show_dialog(ActivityArticleDetail.this, message);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * The article id goes under "menu_post_id" here, not "article_id". On success only the icon
     * turns filled, and the favourite count keeps its value until the next detail load.
     */
    private void AddFavourite() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "favourite");
        jsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        jsonObject.addProperty("menu_post_id", strArticleId);

        ServerRestApiJson.sendHTTPRequestWithObject(this,
                "http://www.appserver.example/app/article.php",
                jsonObject,
                new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception error, String result) {
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String success = jsonObject.getString("success");
                                String message = jsonObject.getString("message");
                                if (success.equals("yes")) {
                                    mIvFavorite.setImageResource(R.drawable.favirote_bio);
                                } else {
                                    DialogAlert.show_dialog(ActivityArticleDetail.this, message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the comment text exactly as typed; the field is cleared only after the server accepts
     * it.
     */
    private void AddComment() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "add_comment");
        jsonObject.addProperty("article_id", strArticleId);
        jsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        jsonObject.addProperty("comment", mEtAddCommnet.getText().toString());

        ServerRestApiJson.sendHTTPRequestWithObject(this,
                "http://www.appserver.example/app/article.php",
                jsonObject,
                new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception error, String result) {
                        handleCommentResponce(result);
                    }
                });
    }

    private void handleCommentResponce(String result) {
        // The progress dialog is dismissed before parsing, so it closes even when the result is
        // null or unreadable.
        AppDialog.getInstance().dismissDialog();

        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (success.equals("yes")) {
                    // On success the input is cleared and the full detail is fetched again, so the
                    // new comment and updated counts come from the server.
                    mEtAddCommnet.setText("");
                    getArticleDetail();
                } else {
                    DialogAlert.show_dialog(this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the title-bar buttons; add-article opens ActivityArticlePost on top of this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;

            case R.id.btnAddArticle:
                startActivity(new Intent(ActivityArticleDetail.this, ActivityArticlePost.class));
                break;
        }
    }
}
