/*
 * Lets a signed-in user post a shayari text under a category chosen from a list fetched from the
 * server. onCreate binds the views and then calls getCategory. handleCategoryResponce fills two
 * parallel lists of ids and names, with a "0"/"Select Category" placeholder at index 0, and
 * attaches the spinner adapter. The spinner's listener copies the matching id into strCategoryId.
 * On save, the category and text are validated, and doPostShayari sends the user id, category id
 * and text; handleResponce shows the server message and, on success, resets the form. Both
 * requests go to the same endpoint, with the "function" field choosing the operation.
 */
package com.altavia.shayari;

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
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityShayariPost extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvAddType)
    TextView mTvAddType;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.spCategory)
    Spinner mSpCategory;
    @BindView(R.id.etShayari)
    EditText mEtShayari;

    /**
     * Released in onDestroy so the bound view fields do not outlive the activity.
     */
    Unbinder unbinder;
    /**
     * Trimmed text captured at the moment save is pressed; doPostShayari sends this value, not the
     * live field.
     */
    private String strShayari = "";
    /**
     * Parallel to arrCategoryid: index i of both lists describes the same category, and a spinner
     * position indexes both.
     */
    private ArrayList<String> arrCategoryname;
    private ArrayList<String> arrCategoryid;
    private String strCategoryId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shayari_post);
        unbinder = ButterKnife.bind(this);
        // Starts Crashlytics crash reporting for this activity's process.
        Fabric.with(this, new Crashlytics());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        arrCategoryname = new ArrayList<>();
        arrCategoryid = new ArrayList<>();
        mIvBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mTvAddType.setText(getString(R.string.post_shayari));

        // Let the text field scroll inside its scrolling parent while touched
        mEtShayari.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etShayari) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // The mask strips pointer-index bits, so ACTION_UP matches whichever finger is
                    // lifted; only that event hands touch interception back to the parent.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event to the EditText, so cursor placement and its
                // own scrolling still work.
                return false;
            }
        });
        // Called last, after the lists exist, because the response handler appends into them and
        // builds the spinner adapter.
        getCategory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Shows the progress dialog that handleResponce dismisses. The Exception passed to the
     * callback is ignored, so only a non-null response leads to any message.
     */
    private void doPostShayari() {
        AppDialog.getInstance().showDialog(ActivityShayariPost.this);
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("function", "save_shayari");
        mJsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        mJsonObject.addProperty("category", strCategoryId);
        mJsonObject.addProperty("description", strShayari);
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.sample-host.example/app/shayari.php", mJsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                handleResponce(response);
            }
        });
    }

    /**
     * The dialog is dismissed first, whatever the outcome. A null response shows nothing. A
     * missing "success" or "message" key makes getString throw; the exception is caught and
     * printed, so no dialog appears either.
     */
    private void handleResponce(String response) {
        AppDialog.getInstance().dismissDialog();
        if (response != null) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                String strSuccess = mJsonObject.getString("success");
                String strMessage = mJsonObject.getString("message");
                if (strSuccess.equals("yes")) {
                    Constants.IS_SHAYARI_POST = true;
                    DialogAlert.show_dialog(ActivityShayariPost.this, strMessage);
                    mEtShayari.setText("");
                    // Position 0 is the placeholder, which the spinner listener maps to id "0", so
                    // the user must pick a category again before the next post.
                    mSpCategory.setSelection(0);
                } else {
                    DialogAlert.show_dialog(ActivityShayariPost.this, strMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getCategory() {
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("function", "all_categories");
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.sample-host.example/app/shayari.php", mJsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                handleCategoryResponce(response);
            }
        });
    }

    /**
     * On success the placeholder is added first, then one entry per element of "data". For
     * example, data [{"id":"5","category":"Love"}] gives ids ["0","5"] and names ["Select
     * Category","Love"], and choosing position 1 sets strCategoryId to "5". On failure the lists
     * stay empty, but the adapter below is still attached.
     */
    private void handleCategoryResponce(String response) {
        if (response != null) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                String strSuccess = mJsonObject.getString("success");
                String strMessage = mJsonObject.getString("message");
                if (strSuccess.equals("yes")) {
                    arrCategoryid.add("0");
                    arrCategoryname.add("Select Category");
                    JSONArray mJsonArray = mJsonObject.getJSONArray("data");
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mObjectData = mJsonArray.getJSONObject(i);
                        String id = mObjectData.getString("id");
                        String category = mObjectData.getString("category");
                        // Html.fromHtml turns markup and entities in the server's name into plain
                        // text; for example, "&amp;" becomes "&".
                        String strHtmlCategoryName = Html.fromHtml(category).toString();
                        arrCategoryid.add(id);
                        arrCategoryname.add(strHtmlCategoryName);
                    }
                } else {
                    DialogAlert.show_dialog(ActivityShayariPost.this, strMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter and listener are attached only once, since the spinner has no adapter before
        // the first response.
        if (mSpCategory.getAdapter() == null) {
            CustomSpinnerAdapter rtnAdapter1 = new CustomSpinnerAdapter(ActivityShayariPost.this, R.layout.spinner_item, arrCategoryname);
            mSpCategory.setAdapter(rtnAdapter1);
            mSpCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    strCategoryId = "" + arrCategoryid.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btn_save:
                strShayari = mEtShayari.getText().toString().trim();
                // Checks run in order: placeholder category, then empty trimmed text, then
                // connectivity. The post is sent only when all of them pass.
                if (strCategoryId.equals("0")) {
                    DialogAlert.show_dialog(ActivityShayariPost.this, getResources().getString(R.string.select_category_mag));
                } else if (strShayari.equals("")) {
                    DialogAlert.show_dialog(ActivityShayariPost.this, getResources().getString(R.string.shayari_msg));
                } else if (Utils.isConnectingToInternet(this)) {
                    doPostShayari();
                }
                break;
        }
    }
}
