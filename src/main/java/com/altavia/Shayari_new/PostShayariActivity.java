/*
 * Lets a user post a new shayari to the server. onCreate binds the views, starts Crashlytics,
 * locks the screen to portrait, wires the back and save buttons and requests the category list.
 * handleCategoryResponce fills two parallel lists of ids and names and attaches them to the
 * spinner, whose selection sets strCategoryId. Save checks the category and the text, then
 * doPostShayari sends them with the stored user id, and handleResponce reports the outcome. On
 * success it also changes shared state read elsewhere: the Constants.IS_SHAYARI_POST flag and the
 * page counter and type filter of ShayariListFragment.
 */
package com.altavia.Shayari_new;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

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

public class PostShayariActivity extends AppCompatActivity implements View.OnClickListener {

    //region butterkit
    Unbinder unbinder;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.spCategory)
    Spinner mSpCategory;
    @BindView(R.id.etShayari)
    EditText mEtShayari;
    //endregion

    private String strShayari = "", strCategoryId = "";

    /**
     * These are parallel lists: index i of arrCategoryid is the id of the name at index i of
     * arrCategoryname. Once categories have loaded, index 0 holds the "0" placeholder.
     */
    private ArrayList<String> arrCategoryname, arrCategoryid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_shayari);

        unbinder = ButterKnife.bind(this);

        Fabric.with(this, new Crashlytics());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        arrCategoryname = new ArrayList<>();
        arrCategoryid = new ArrayList<>();

        mIvBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);

        // While a finger is on the text box, its parent is asked not to intercept touches, so
        // dragging scrolls the box's own text instead of an outer container; ACTION_UP releases
        // that hold. Returning false leaves normal EditText handling in place.
        mEtShayari.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etShayari) {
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

        getCategory();

        setStatusBarGradiant(this);


    }

    /**
     * Draws the status bar transparent over the window's shayari_bg_new background.
     * FLAG_TRANSLUCENT_STATUS is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added because
     * setStatusBarColor only takes effect with that flag set and the translucent one cleared.
     * Below Lollipop nothing changes.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarGradiant(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Drawable background = activity.getResources().getDrawable(R.drawable.shayari_bg_new);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.frnd_name));
            window.setBackgroundDrawable(background);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This nulls the bound view fields. handleCategoryResponce checks mSpCategory for null, so
        // a category reply that arrives after this skips the spinner setup.
        unbinder.unbind();
    }

    private void doPostShayari() {

        // The progress dialog shown here is dismissed at the start of handleResponce, whatever the
        // result.
        AppDialog.getInstance().showDialog(this);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "save_shayari");
        jsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        jsonObject.addProperty("category", strCategoryId);
        jsonObject.addProperty("description", strShayari);

        ServerRestApiJson.sendHTTPRequestWithObject(PostShayariActivity.this, "http://www.shayari-app.example/app/shayari.php", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String result) {
                handleResponce(result);
            }
        });
    }

    private void handleResponce(String result) {
        AppDialog.getInstance().dismissDialog();
        JSONObject jsonObject;
        if (result != null) {
            try {
                jsonObject = new JSONObject(result);

                // Both keys must be present. A missing one makes getString throw, and the catch
                // below then only prints a stack trace, with no message shown.
                String str_result = jsonObject.getString("success");
                String str_message = jsonObject.getString("message");

                // Only the exact string "yes" counts as success; any other value shows the
                // server's message as an error dialog.
                if (str_result.equals("yes")) {
                    Constants.IS_SHAYARI_POST = true;
                    // Resets the shared list fragment to page 1 and to the empty type filter, the
                    // same values the filter dialog sets for all shayari.
                    ShayariListFragment.getInstance().intCurrentPage = 1;
                    ShayariListFragment.getInstance().strShayariType = "";

                    DialogAlert.show_dialog_ok(PostShayariActivity.this, str_message);

                    // The form is reset for another post: the text is emptied and the spinner goes
                    // back to the placeholder at index 0.
                    mEtShayari.setText("");
                    mSpCategory.setSelection(0);

                } else {
                    DialogAlert.show_dialog(this, str_message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void getCategory() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "all_categories");

        ServerRestApiJson.sendHTTPRequestWithObject(PostShayariActivity.this, "http://www.shayari-app.example/app/shayari.php", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String result) {
                handleCategoryResponce(result);
            }
        });
    }

    private void handleCategoryResponce(String result) {

        JSONObject jsonObject = null;
        JSONObject jsonObject_data;
        JSONArray jsonArray;
        if (result != null) {
            try {
                jsonObject = new JSONObject(result);

                String str_result = jsonObject.getString("success");
                String str_message = jsonObject.getString("message");


                // The placeholder pair ("0", "Select Category") goes first, so spinner index 0
                // maps to id "0", which the save check rejects.
                if (str_result.equals("yes")) {
                    arrCategoryid.add("0");
                    arrCategoryname.add("Select Category");
                    jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonObject_data = jsonArray.getJSONObject(i);

                        String id = jsonObject_data.getString("id");
                        // Html.fromHtml turns HTML entities and tags in the category name into
                        // plain text.
                        String category = Html.fromHtml(jsonObject_data.getString("category")).toString();

                        arrCategoryid.add(id);
                        arrCategoryname.add(category);

                    }

                } else {
                    DialogAlert.show_dialog(this, str_message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // This runs even when the reply was null or failed, so the spinner is then attached to
        // empty lists. The adapter is attached at most once, because a spinner that already has
        // one is skipped.
        if (mSpCategory != null && mSpCategory.getAdapter() == null) {

            CustomSpinnerAdapter adapter_category = new CustomSpinnerAdapter(this, R.layout.spinner_item, arrCategoryname);
            mSpCategory.setAdapter(adapter_category);


            mSpCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // Looks up the id at the same index as the chosen name. For example, choosing
                    // the third entry (index 2) gives the id of the second category in the reply.
                    strCategoryId = "" + arrCategoryid.get(i);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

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

                // "0" is the placeholder's id. The category check runs before the text check, so a
                // tap with neither filled in shows only the category message.
                if (strCategoryId.equals("0")) {
                    DialogAlert.show_dialog(this, getResources().getString(R.string.select_category_mag));
                } else if (strShayari.equals("")) {
                    DialogAlert.show_dialog(this, getResources().getString(R.string.shayari_msg));
                } else {

                    if (Utils.isConnectingToInternet(this)) {
                        doPostShayari();
                    }

                }


                break;

        }
    }
}
