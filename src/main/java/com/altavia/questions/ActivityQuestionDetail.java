/*
 * Shows one question with its author, date, view count, vote counts and comments, and lets a
 * signed-in user like, dislike, favourite or comment on it. onCreate reads the question id from
 * the launching intent, binds the views, wires the click handlers and then calls getQuestioDetail;
 * that response fills the views and rebuilds the comment list. Each action sends a JSON request
 * with a different "function" value to the same endpoint and updates only the views it affects,
 * except a successful comment, which reloads the whole question. An empty stored user id counts as
 * signed out, and every action handler then shows a login prompt instead of sending a request.
 */
package com.altavia.questions;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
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
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back and add buttons only; the comment, like, dislike and
 * favourite views get their own anonymous listeners in onCreate.
 */
public class ActivityQuestionDetail extends AppCompatActivity implements View.OnClickListener{
    Unbinder unbinder;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.btnBack)
    Button mBtnBack;
    @BindView(R.id.btnMenu)
    Button mBtnMenu;
    @BindView(R.id.btnAddComment)
    Button mBtnAddComment;
    @BindView(R.id.etAddComment)
    EditText mEtAddComment;
    @BindView(R.id.rlLike)
    RelativeLayout mRlLike;
    @BindView(R.id.rlDislike)
    RelativeLayout mRlDislike;
    @BindView(R.id.rlFav)
    RelativeLayout mRlFav;
    @BindView(R.id.ivFaviourite)
    ImageView mIvFavorite;
    @BindView(R.id.tvOnDate)
    TextView mTvOnDate;
    @BindView(R.id.tvPostedBy)
    TextView mTvPostedBy;
    @BindView(R.id.tvLikeCount)
    TextView mTvLike;
    @BindView(R.id.tvCountFav)
    TextView mTvCountFav;
    @BindView(R.id.tvUnLikeCount)
    TextView mTvUnLike;
    @BindView(R.id.tvCommentCount)
    TextView mTvComment;
    @BindView(R.id.tvInViewed)
    TextView mTvInViewed;
    @BindView(R.id.tvQuestionDetail)
    TextView mTvQuestionDetail;
    @BindView(R.id.rvCommentList)
    RecyclerView mRvComment;
    @BindView(R.id.btnAddArticle)
    Button mBtnAdd;
    @BindView(R.id.tvNoComment)
    TextView mTvNoComment;

    /**
     * Id of the question on screen, included in every request built below. It stays "" when the
     * intent has no "question_id" extra, and requests are still sent with that empty id.
     */
    private String questionId = "";
    /**
     * Rebuilt on each successful detail load rather than updated in place.
     */
    AdapterQuestionComment adpQuestionComment;
    /**
     * Backing list for the comment adapter. It is cleared and refilled on each detail load, so the
     * reload after posting a comment replaces the list instead of appending to it.
     */
    private ArrayList<ListQuestionComment> arrComment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_detail);
        // Must run after setContentView and before any bound field is read, because it fills every
        // @BindView field from the layout just set; the returned Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        arrComment = new ArrayList<>();

        Fabric.with(this, new Crashlytics());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // hasExtra is checked first because getExtras() returns null when the intent carries no
        // extras at all.
        if(getIntent().hasExtra("question_id")){
            questionId = getIntent().getExtras().getString("question_id");
        }

        // The header layout is shared, so this screen sets its own title, shows back and add, and
        // hides the menu button.
        mTvTitle.setText(getString(R.string.question_detail));
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnAdd.setVisibility(View.VISIBLE);
        mBtnMenu.setVisibility(View.GONE);

        mBtnBack.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);

        //when click on add comment
        mBtnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A comment is sent only when a user id is stored and the box is not empty;
                // otherwise a dialog explains why and no request is made.
                if (AppConstantData.getData(ActivityQuestionDetail.this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(ActivityQuestionDetail.this, getResources().getString(R.string.login_first));
                } else {
                    if (!mEtAddComment.getText().toString().equals("")) {
                        AddComment();
                    } else {
                        DialogAlert.show_dialog(ActivityQuestionDetail.this, getString(R.string.plz_add_commnet));
                    }
                }
            }
        });

        //for click like
        mRlLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like, dislike and favourite use the same login check, so a guest never reaches
                // the request methods.
                if (AppConstantData.getData(ActivityQuestionDetail.this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(ActivityQuestionDetail.this, getResources().getString(R.string.login_first));
                } else {
                    AddLike();
                }
            }
        });

        //for click dislike
        mRlDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstantData.getData(ActivityQuestionDetail.this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(ActivityQuestionDetail.this, getResources().getString(R.string.login_first));
                } else {
                    AddDisLike();
                }
            }
        });

        //for favorite
        mRlFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstantData.getData(ActivityQuestionDetail.this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(ActivityQuestionDetail.this, getResources().getString(R.string.login_first));
                } else {
                    AddFavourite();
                }
            }
        });

        // Lets a long question scroll inside its TextView instead of being cut off.
        mTvQuestionDetail.setMovementMethod(new ScrollingMovementMethod());
        // Runs after all listeners are set; the views keep their layout defaults until the
        // response arrives.
        getQuestioDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; nothing in this class should touch them after this point.
        unbinder.unbind();
    }

    //get question details
    private void getQuestioDetail() {
        JsonObject reqObj = new JsonObject();
        reqObj.addProperty("function", "question_detail");
        // Both branches send the stored value unchanged, so a guest's request carries user_id "".
        if (AppConstantData.getData(this, Constants.USER_ID).equals("")) {
           reqObj.addProperty("user_id", "");
        } else {
            reqObj.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        }
        reqObj.addProperty("question_id", questionId);
        // Only the response text is passed on. When it is null, handleResponce leaves the screen
        // unchanged.
        ServerRestApiJson.sendHTTPRequestWithObject(ActivityQuestionDetail.this, "http://www.questions.example/app/questioning.php", reqObj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String response) {
                handleResponce(response);
            }
        });
    }

    //handle question detail responce
    private void handleResponce(String response) {
        // Closes the shared progress dialog before parsing, so it closes even when the response is
        // null or cannot be parsed.
        AppDialog.getInstance().dismissDialog();
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);
                // A missing key makes getString throw. The catch below only prints the stack
                // trace, so any views already set keep their new values and the rest keep their
                // old ones.
                String success = jObj.getString("success");
                String message = jObj.getString("message");
                // Any value other than "yes" shows the server's message and leaves the views as
                // they were.
                if (success.equals("yes")) {
                    // getString returns "data" as text whether it is a nested object or a string
                    // holding one, and the text is then parsed again into an object.
                    JSONObject jobjData = new JSONObject(jObj.getString("data"));
                    String question = jobjData.getString("question");
                    String userName = jobjData.getString("user_name");
                    String dateOfPost = jobjData.getString("date_of_post");
                    String view = jobjData.getString("view");
                    String comment = jobjData.getString("comment");
                    String likeCount = jobjData.getString("like_count");
                    String dislikeCount = jobjData.getString("dislike_count");
                    String favourite = jobjData.getString("favourite");
                    // Only "yes" changes the icon. Any other value leaves whatever image is
                    // already shown.
                    if (favourite.equals("yes")) {
                        mIvFavorite.setImageResource(R.drawable.favirote_bio);
                    }
                    mTvQuestionDetail.setText(question);
                    // The author name is shown after the dash string and a space.
                    mTvPostedBy.setText(getString(R.string.dash) + " " +userName);

                    String ndnewstr = Utils.displayyyyymmdd(dateOfPost);
                    mTvOnDate.setText(ndnewstr);
                    mTvInViewed.setText(view);
                    mTvLike.setText(likeCount);
                    mTvUnLike.setText(dislikeCount);
                    mTvComment.setText(comment);

                    // getJSONArray throws when commentinfo is missing or is not an array, which
                    // ends the update here and skips the list.
                    JSONArray jCommentArray = jobjData.getJSONArray("commentinfo");
                    if (!jCommentArray.equals("")) {
                        arrComment.clear();
                        for (int i = 0; i < jCommentArray.length(); i++) {
                            JSONObject jComArray = jCommentArray.getJSONObject(i);
                            String commentId = jComArray.getString("comment_id");
                            String comment1 = jComArray.getString("comment");
                            String thumb = jComArray.getString("thumb");
                            // Each thumbnail arrives as a path and gets the server's app base
                            // address put in front of it, so "img/a.jpg" becomes that base
                            // followed by "img/a.jpg".
                            thumb = "http://www.questions.example/app/"+thumb;
                            String date = jComArray.getString("date");
                            String userNmae = jComArray.getString("user_name");
                            arrComment.add(new ListQuestionComment(comment1, date, commentId, thumb,userNmae));
                        }

                        // A fresh layout manager and adapter are attached on every load, so the
                        // list always shows the current contents of arrComment.
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ActivityQuestionDetail.this);
                        adpQuestionComment = new AdapterQuestionComment(ActivityQuestionDetail.this, arrComment);
                        mRvComment.setLayoutManager(layoutManager);
                        mRvComment.setAdapter(adpQuestionComment);

                        // With zero comments the empty-list notice is made visible.
                        if(arrComment.size()==0){
                            mTvNoComment.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    DialogAlert.show_dialog(ActivityQuestionDetail.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //set like
    private void AddLike() {
        // Sends a like for this question and user. On success the shown like count is replaced
        // with the one the server returns.
        JsonObject reqObj = new JsonObject();
        reqObj.addProperty("function", "like");
        reqObj.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        reqObj.addProperty("question_id", questionId);
        ServerRestApiJson.sendHTTPRequestWithObject(ActivityQuestionDetail.this, "http://www.questions.example/app/questioning.php", reqObj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String response) {
                // The progress dialog is not touched here; only the like count or an error dialog
                // changes.
                if (response != null) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        String success = jObj.getString("success");
                        String message = jObj.getString("message");
                        if (success.equals("yes")) {
                            JSONObject jobjData = new JSONObject(jObj.getString("data"));
                            String likeCount = jobjData.getString("like_count");
                            // An empty count is shown as "0": like_count "" shows "0", while "12"
                            // shows "12".
                            if (!likeCount.equals("")) {
                                mTvLike.setText(jobjData.getString("like_count"));
                            } else {
                                mTvLike.setText("0");
                            }
                        } else {
                            DialogAlert.show_dialog(ActivityQuestionDetail.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //set dislike
    private void AddDisLike() {
        // Follows the same steps as AddLike with function "dislike", updating the dislike count
        // from dislike_count and showing "0" when it is empty.
        JsonObject reqObj = new JsonObject();
        reqObj.addProperty("function", "dislike");
        reqObj.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        reqObj.addProperty("question_id", questionId);
        ServerRestApiJson.sendHTTPRequestWithObject(ActivityQuestionDetail.this, "http://www.questions.example/app/questioning.php", reqObj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String response) {
                if (response != null) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        String success = jObj.getString("success");
                        String message = jObj.getString("message");
                        if (success.equals("yes")) {
                            JSONObject jobjData = new JSONObject(jObj.getString("data"));
                            String likeCount = jobjData.getString("dislike_count");

                            if (!likeCount.equals("")) {
                                mTvUnLike.setText(jobjData.getString("dislike_count"));
                            } else {
                                mTvUnLike.setText("0");
                            }
                        } else {
                            DialogAlert.show_dialog(ActivityQuestionDetail.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //set favorite
    private void AddFavourite() {
        // Marks the question as a favourite. This request sends the id under menu_post_id instead
        // of question_id.
        JsonObject reqObj = new JsonObject();
        reqObj.addProperty("function", "favourite");
        reqObj.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        reqObj.addProperty("menu_post_id", questionId);
        ServerRestApiJson.sendHTTPRequestWithObject(ActivityQuestionDetail.this, "http://www.questions.example/app/questioning.php", reqObj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String response) {
                if (response != null) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        String success = jObj.getString("success");
                        String message = jObj.getString("message");
                        // On success only the icon changes to the favourite image; mTvCountFav is
                        // not updated anywhere in this class.
                        if (success.equals("yes")) {
                            mIvFavorite.setImageResource(R.drawable.favirote_bio);
                        } else {
                            DialogAlert.show_dialog(ActivityQuestionDetail.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //add comment
    private void AddComment() {
        // Sends the typed text under questioning_id. The click handler has already checked that a
        // user id is stored and the text is not empty.
        JsonObject reqObj = new JsonObject();
        reqObj.addProperty("function", "add_comment");
        reqObj.addProperty("questioning_id", questionId);
        reqObj.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        reqObj.addProperty("comment", mEtAddComment.getText().toString());
        ServerRestApiJson.sendHTTPRequestWithObject(ActivityQuestionDetail.this, "http://www.questions.example/app/questioning.php", reqObj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String response) {
                handleCommentResponce(response);
            }
        });
    }

    //add comment responce
    private void handleCommentResponce(String response) {
        // Closes the progress dialog whatever the outcome, as handleResponce does.
        AppDialog.getInstance().dismissDialog();
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);
                String success = jObj.getString("success");
                String message = jObj.getString("message");
                if (success.equals("yes")) {
                    // Clearing the box and then reloading the question refreshes the comment count
                    // and rebuilds the list with the new comment. On failure the server message is
                    // shown and the typed text stays.
                    mEtAddComment.setText("");
                    getQuestioDetail();
                } else {
                    DialogAlert.show_dialog(ActivityQuestionDetail.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Only btnBack and btnAddArticle are registered with this listener, so no other id reaches
        // this switch.
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;

            case R.id.btnAddArticle:
                // Opening the posting screen needs a stored user id; guests get the login prompt.
                if (AppConstantData.getData(this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(ActivityQuestionDetail.this, getResources().getString(R.string.login_first));
                } else {
                    // With no connection the tap does nothing. Otherwise ActivityQuestionPost
                    // opens with a "postQuestion" extra whose key and value are the same string.
                    if (Utils.isConnectingToInternet(this)) {
                        Intent iPostQue = new Intent(this, ActivityQuestionPost.class);
                        iPostQue.putExtra("postQuestion", "postQuestion");
                        startActivity(iPostQue);
                    }
                }
                break;
        }
    }
}
