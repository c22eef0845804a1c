/*
 * Lets a signed-in user post a question under a chosen category. onCreate binds the views and
 * starts one request for the category list. handleCategoryResponce fills two parallel id/name
 * lists, headed by a "Select Category" placeholder, and attaches them to the spinner, whose
 * listener keeps categoryId in step with the selection. Pressing submit checks the category and
 * the text, then calls doPostJokes to send a save_question request. handleResponce shows the
 * server's message and, on success, clears the form.
 */
package com.altavia.questions;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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

public class ActivityQuestionPost extends AppCompatActivity implements View.OnClickListener {

    Unbinder unbinder;

    @BindView(R.id.spCategory)
    Spinner mSpCategory;

    @BindView(R.id.edt_Question)
    EditText mEtQuestion;

    @BindView(R.id.btnSubmit)
    Button mBtnSubmit;

    @BindView(R.id.btnBack)
    Button mBtnBack;

    @BindView(R.id.tvTitle)
    TextView mTvTitle;

    /**
     * Trimmed question text, captured in onClick just before doPostJokes reads it.
     */
    private String str_Sms = "";
    /**
     * Id of the spinner's current entry. "0" marks the placeholder, and the empty start value is
     * replaced once the spinner reports a selection.
     */
    private String categoryId = "";

    /**
     * Index i of arrCategoryid and arrCategoryname describe the same spinner row, so both lists
     * must always be appended together; index 0 is the placeholder.
     */
    ArrayList<String> arrCategoryid;
    ArrayList<String> arrCategoryname;
    ArrayList<ListAllCategory> arrCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_post_activity);
        // Must follow setContentView, because binding finds the views in the window's already
        // inflated layout.
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());

        // The lists are created before getCategory so that its callback has somewhere to append.
        arrCategoryname = new ArrayList<>();
        arrCategoryid = new ArrayList<>();
        arrCategory = new ArrayList<>();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mBtnBack.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mTvTitle.setText(getString(R.string.post_question));
        getCategory();
    }

    /**
     * Sends the current user id, categoryId and str_Sms. It relies on onClick having already
     * rejected the placeholder category and empty text.
     */
    private void doPostJokes() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "save_question");
        jsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        jsonObject.addProperty("category", categoryId);
        jsonObject.addProperty("question", str_Sms);

        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://api.askboard.example/app/questioning.php", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception networkException, String responce) {
                // Only the response string is passed on; a null response makes handleResponce do
                // nothing.
                handleResponce(responce);
            }
        });
    }

    private void handleResponce(String responce) {
        if (responce != null) {
            try {
                JSONObject jsonObject = new JSONObject(responce);
                String str_result = jsonObject.getString("success");
                String str_message = jsonObject.getString("message");
                if (str_result.equals("yes")) {
                    // Sets a shared flag in Constants recording that a question was posted.
                    Constants.IS_QUESTION_POST = true;
                    DialogAlert.show_dialog(this, str_message);
                    mEtQuestion.setText("");
                    // Returning to row 0 fires the spinner listener, which sets categoryId back to
                    // "0", so an immediate resubmit is blocked until a category is picked again.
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
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://api.askboard.example/app/questioning.php", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception networkException, String responce) {
                handleCategoryResponce(responce);
            }
        });
    }

    private void handleCategoryResponce(String responce) {
        if (responce != null) {
            try {
                JSONObject jsonObject = new JSONObject(responce);
                String str_result = jsonObject.getString("success");
                String str_message = jsonObject.getString("message");
                if (str_result.equals("yes")) {

                    // Placeholder row inserted before the server rows, so server category k lands
                    // at spinner position k+1.
                    arrCategoryid.add("0");
                    arrCategoryname.add("Select Category");

                    JSONArray jsonData = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonData.length(); i++) {
                        JSONObject jObj = jsonData.getJSONObject(i);
                        String id = jObj.getString("id");
                        // fromHtml turns HTML entities in the name into plain text, e.g. "Q&amp;A"
                        // becomes "Q&A".
                        String category_name = Html.fromHtml(jObj.getString("category")).toString();
                        arrCategoryid.add(id);
                        arrCategoryname.add(category_name);
                        arrCategory.add(new ListAllCategory(id, category_name));
                    }
                } else {
                    DialogAlert.show_dialog(this, str_message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even after a null or failed response, so the spinner still gets an adapter,
        // possibly empty. The null check keeps a second call from replacing the adapter and
        // listener.
        if (mSpCategory.getAdapter() == null) {
            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this, R.layout.spinner_item, arrCategoryname);
            mSpCategory.setAdapter(adapter);
            mSpCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // The position indexes straight into arrCategoryid, which relies on the
                    // parallel-list layout built above.
                    categoryId = "" + arrCategoryid.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                str_Sms = mEtQuestion.getText().toString().trim();
                // The category is checked before the text, so with both missing only the category
                // prompt appears.
                if (categoryId.equals("0")) {
                    DialogAlert.show_dialog(this, getResources().getString(R.string.select_category_mag));
                } else if (str_Sms.equals("")) {
                    DialogAlert.show_dialog(this, getResources().getString(R.string.question_msg));
                } else if (Utils.isConnectingToInternet(this))
                    doPostJokes();
                break;

            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }
}
