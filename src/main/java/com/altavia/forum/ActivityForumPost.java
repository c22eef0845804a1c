/*
 * Lets a signed-in user post a new forum topic with a chosen category. onCreate binds the views
 * with ButterKnife, wires clicks and a touch rule for the description box, then getCategory loads
 * all categories into two parallel lists that back the category spinner. Choosing a spinner item
 * stores that category's id in categoryId; the save click validates category, topic and
 * description in that order and, when online, doPostForum sends them. On a successful post,
 * handleResponce sets Constants.IS_FORUM_POST, shows the server message and clears the form. Both
 * server calls share one endpoint, picked by the function field.
 */
package com.altavia.forum;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.altavia.authentication.CustomSpinnerAdapter;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityForumPost extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvAddType)
    TextView mTvAddType;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.etForumName)
    EditText mEtForumName;
    @BindView(R.id.etForumdescription)
    EditText mEtForumdescription;
    @BindView(R.id.spCategory)
    Spinner mSpCategory;

    /**
     * Parallel lists: index i of arrCategoryname is the label for id arrCategoryid.get(i), with
     * index 0 the "Select Category" placeholder whose id is "0".
     */
    private ArrayList<String> arrCategoryname, arrCategoryid;
    /**
     * categoryId is written only by the spinner listener; the two text fields are copied from the
     * inputs on each save click and read by doPostForum.
     */
    private String categoryId = "", str_forum_des = "", str_forum_topic = "";
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_post_activity);
        // Binding must happen before the listeners below, since it fills the @BindView fields they
        // are set on.
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        arrCategoryname = new ArrayList<>();
        arrCategoryid = new ArrayList<>();

        mIvBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mTvAddType.setText(getString(R.string.post_forum));

        // Let the description field scroll inside its parent while it is being touched
        mEtForumdescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etForumdescription) {
                    // Held from touch-down so the parent does not intercept drags meant for the
                    // text box.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking strips the pointer-index bits so the action compares equal for any
                    // pointer.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            // Releasing on ACTION_UP hands scrolling back to the parent after the
                            // finger lifts.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false lets the EditText still handle the touch itself (cursor
                // placement, its own scrolling).
                return false;
            }
        });
        // Categories are requested on open, so the spinner has no adapter until the reply is
        // handled.
        getCategory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; a second unbind would throw IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Sends the values captured at the last save click, not the current contents of the inputs.
     */
    private void doPostForum() {
        JsonObject jObj = new JsonObject();
        jObj.addProperty("function", "post_forums");
        jObj.addProperty("user_id", AppConstantData.getData(ActivityForumPost.this, Constants.USER_ID));
        jObj.addProperty("category", categoryId);
        jObj.addProperty("description", str_forum_des);
        jObj.addProperty("topic", str_forum_topic);

        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.forumhub.example/app/forums.php", jObj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String json) {
                handleResponce(json);
            }
        });
    }

    private void handleResponce(String json) {
        if (json != null) {
            try {
                JSONObject jObj = new JSONObject(json);
                String success = jObj.getString("success");
                String message = jObj.getString("message");

                if (success.equals("yes")) {
                    Constants.IS_FORUM_POST = true;
                    DialogAlert.show_dialog(ActivityForumPost.this, message);
                    // Resetting puts the spinner back on index 0, the placeholder with id "0".
                    resetField();

                } else {
                    // On any success value other than "yes" only the server's message is shown and
                    // the inputs keep their text.
                    DialogAlert.show_dialog(ActivityForumPost.this, message);
                }
            } catch (Exception e) {
                // A malformed reply is printed and no dialog appears.
                e.printStackTrace();
            }
        }
    }

    private void resetField() {
        mSpCategory.setSelection(0);
        mEtForumdescription.setText("");
        mEtForumName.setText("");
    }

    private void getCategory() {
        JsonObject jObj = new JsonObject();
        jObj.addProperty("function", "all_categories");

        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.forumhub.example/app/forums.php", jObj, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String json) {
                handleCategoryResponce(json);
            }
        });
    }

    private void handleCategoryResponce(String json) {
        if (json != null) {
            try {
                JSONObject jObj = new JSONObject(json);
                String success = jObj.getString("success");
                String message = jObj.getString("message");

                if (success.equals("yes")) {
                    // Placeholder goes in first so spinner position 0 maps to id "0", which the
                    // save click rejects.
                    arrCategoryid.add("0");
                    arrCategoryname.add("Select Category");

                    JSONArray jArray = jObj.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        // Category names may contain HTML entities or tags; Html.fromHtml turns
                        // them into plain text for the spinner.
                        String category = Html.fromHtml(jsonObject.getString("category")).toString();

                        arrCategoryid.add(id);
                        arrCategoryname.add(category);
                    }
                } else {
                    DialogAlert.show_dialog(ActivityForumPost.this, message);
                }
            } catch (Exception e) {
                // If parsing fails partway, the lists keep whatever entries were added before the
                // exception.
                e.printStackTrace();
            }
        }

        // Runs whether or not the request succeeded; on failure or a null reply the spinner gets
        // an adapter over the still-empty list. The null check keeps a second call from replacing
        // the adapter.
        if (mSpCategory.getAdapter() == null) {
            CustomSpinnerAdapter spinnerArrayAdapter = new CustomSpinnerAdapter(ActivityForumPost.this, R.layout.spinner_item, arrCategoryname);
            mSpCategory.setAdapter(spinnerArrayAdapter);
            mSpCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes arrCategoryid directly; e.g. position 0 gives "0" and
                    // position 2 gives the id of the second category in data.
                    categoryId = "" + arrCategoryid.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.btn_save:
                str_forum_des = mEtForumdescription.getText().toString().trim();
                str_forum_topic = mEtForumName.getText().toString().trim();

                // Checks run in order category, topic, description; only the first failing one
                // shows its message and nothing is sent.
                if (categoryId.equals("0")) {
                    DialogAlert.show_dialog(ActivityForumPost.this, getResources().getString(R.string.select_category_mag));

                } else if (str_forum_topic.equals("")) {
                    DialogAlert.show_dialog(ActivityForumPost.this, getResources().getString(R.string.forum_topic_msg));

                } else if (str_forum_des.equals("")) {
                    DialogAlert.show_dialog(ActivityForumPost.this, getResources().getString(R.string.forum_msg));

                } else {
                    // The post is sent only when Utils.isConnectingToInternet returns true;
                    // otherwise this branch does nothing further.
                    if (Utils.isConnectingToInternet(ActivityForumPost.this)) {
                        doPostForum();
                    }
                }
                break;

        }
    }
}
