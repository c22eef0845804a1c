/*
 * Screen for submitting a new joke. On creation it fetches the category list, fills the spinner
 * with a leading placeholder row, and records the chosen category id whenever the selection
 * changes. Pressing save checks the category and the text, then posts them with the stored user
 * id. A successful reply sets the shared Constants.IS_JOKE_POST flag, shows the server message and
 * resets the form. The spinner position indexes arrCategoryid directly, so the id list and the
 * name list must stay in step.
 */
package com.altavia.jokes;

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
import com.altavia.model.ListAllCategory;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks on the back icon and the save button in onClick. The annotated view fields are
 * filled by the ButterKnife binding made in onCreate.
 */
public class ActivityJokesPost extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvAddType)
    TextView mTvAddType;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.etJokes)
    EditText mEtJokes;
    @BindView(R.id.spCategory)
    Spinner mSpCategory;
    /**
     * Kept so onDestroy can release the view references that the binding assigned.
     */
    Unbinder unbinder;

    /**
     * Trimmed joke text, captured in onClick just before validation and sent as the description.
     */
    private String strJokes = "";
    /**
     * Category id taken from the spinner listener; "0" is the placeholder row's id.
     */
    private String strCategoryId = "";
    /**
     * Parallel lists where index i in both refers to the same spinner row, and row 0 is the
     * placeholder.
     */
    private ArrayList<String> arrCategoryid, arrCategoryname;
    /**
     * Holds the fetched categories only, without the placeholder, so its indexes are one lower
     * than the spinner's.
     */
    private ArrayList<ListAllCategory> arrCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jokes_post);
        // Binding must happen before any of the annotated views are used below.
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The lists are created before getCategory runs, because the reply handler appends to
        // them.
        arrCategoryname = new ArrayList<>();
        arrCategoryid = new ArrayList<>();
        arrCategory = new ArrayList<>();

        mIvBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mTvAddType.setText(getString(R.string.post_jokes));

        // Lets the multi-line joke field scroll on its own. During a touch the parent is asked not
        // to intercept, and that request is released on ACTION_UP. Returning false keeps the
        // EditText's normal touch handling.
        mEtJokes.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etJokes) {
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

        // The category request starts only after the views and lists are ready.
        getCategory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is gone.
        unbinder.unbind();
    }

    /**
     * Builds the save_joke request from the values captured in onClick. The reply goes to
     * handleResponce, and the callback's exception argument is not used.
     */
    private void doPostJokes() {
        JsonObject objJoke = new JsonObject();
        objJoke.addProperty("function", "save_joke");
        objJoke.addProperty("login_userid", AppConstantData.getData(ActivityJokesPost.this, Constants.USER_ID));
        objJoke.addProperty("category", strCategoryId);
        objJoke.addProperty("description", strJokes);

        ServerRestApiJson.sendHTTPRequestWithObject(ActivityJokesPost.this, "http://www.appserver.example/app/jokes.php", objJoke, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                handleResponce(response);
            }
        });
    }

    /**
     * Parses a reply that carries success and message. On "yes" it shows the message and resets
     * the text and the spinner. Null replies are ignored, and parse errors are only printed.
     */
    private void handleResponce(String response) {
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);
                String success = jObj.getString("success");
                String message = jObj.getString("message");

                if (success.equals("yes")) {
                    // Tells the carousel screen that it should reload its list the next time it
                    // resumes.
                    Constants.IS_JOKE_POST = true;
                    DialogAlert.show_dialog(ActivityJokesPost.this, message);
                    mEtJokes.setText("");
                    // Moves the spinner back to the placeholder row at position 0.
                    mSpCategory.setSelection(0);
                } else {
                    DialogAlert.show_dialog(ActivityJokesPost.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests every category. The reply is handled in handleCategoryResponce, which also attaches
     * the spinner adapter.
     */
    private void getCategory() {
        JsonObject objJoke = new JsonObject();
        objJoke.addProperty("function", "all_categories");

        ServerRestApiJson.sendHTTPRequestWithObject(ActivityJokesPost.this, "http://www.appserver.example/app/jokes.php", objJoke, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                handleCategoryResponce(response);
            }
        });
    }

    /**
     * On success, adds the placeholder (id "0", "Select Category") and then one row per data item.
     * HTML entities in each name are decoded so the spinner shows plain text.
     */
    private void handleCategoryResponce(String response) {
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);
                String success = jObj.getString("success");
                String message = jObj.getString("message");

                if (success.equals("yes")) {
                    arrCategoryid.add("0");
                    arrCategoryname.add("Select Category");
                    JSONArray jArr = jObj.getJSONArray("data");
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject objUser = jArr.getJSONObject(i);
                        String id = objUser.getString("id");
                        String category = Html.fromHtml(objUser.getString("category")).toString();
                        arrCategoryid.add(id);
                        arrCategoryname.add(category);

                        arrCategory.add(new ListAllCategory(id, category));
                    }
                } else {
                    DialogAlert.show_dialog(ActivityJokesPost.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter and listener are attached only when no adapter is set yet. This runs for any
        // reply, so on failure the spinner is attached to empty lists.
        if (mSpCategory.getAdapter() == null) {
            CustomSpinnerAdapter catogoryAdapter = new CustomSpinnerAdapter(ActivityJokesPost.this, R.layout.spinner_item, arrCategoryname);
            mSpCategory.setAdapter(catogoryAdapter);
            mSpCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapter, View v, int i, long lngi) {
                    // Maps the spinner position to an id through the parallel list. For example,
                    // row i = 2 gives the second fetched category's id.
                    strCategoryId = "" + arrCategoryid.get(i);
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * Routes the back icon to normal back navigation and the save button to validation and
     * posting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btn_save:
                strJokes = mEtJokes.getText().toString().trim();
                // Checks run in order: category, then non-empty text, then connectivity. The
                // request is sent only when all three pass.
                if (strCategoryId.equals("0")) {
                    DialogAlert.show_dialog(ActivityJokesPost.this, getResources().getString(R.string.select_category_mag));
                } else if (strJokes.equals("")) {
                    DialogAlert.show_dialog(ActivityJokesPost.this, getResources().getString(R.string.jokes_msg));
                } else if (Utils.isConnectingToInternet(ActivityJokesPost.this)) {
                    doPostJokes();
                }
                break;
            default:
                break;
        }
    }
}
