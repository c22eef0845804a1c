/*
 * Loads the SMS categories into a spinner behind a "Select Category" placeholder, then checks and
 * posts the chosen category and trimmed text together with the stored user id. strCategoryId
 * connects the spinner listener to onClick: it starts at "0", the placeholder's id, and the save
 * button refuses to post while it is still "0". After a successful save the text is cleared and
 * the spinner goes back to the placeholder, and the listener then sets strCategoryId to that
 * position's id. buttonClick opens the right sliding menu.
 */
package com.altavia.sms;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.altavia.AppConstantData;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.authentication.CustomSpinnerAdapter;
import com.altavia.rightSidemenu.RightSideFragmentSms;
import com.altavia.view.OnComplete;
import com.google.gson.JsonObject;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posting an SMS (category and text) to sms.php save_sms; RightSideFragmentSms is its right
 * sliding menu.
 */
public class ActivitySmsPost extends BaseActivity implements View.OnClickListener {

    private Spinner mSpCategory;
    private EditText mEtSms;
    /**
     * Parallel lists: index i of each describes the same category and index 0 is the placeholder,
     * so a spinner position maps straight to an id.
     */
    private ArrayList<String> arrCategoryid = new ArrayList<>(), arrCategoryname = new ArrayList<>();
    /**
     * "0" means no category chosen; it matches the id that getCategory gives the placeholder.
     */
    private String strCategoryId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_post);
        getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentSms(this))
                .commit();
        mSpCategory = (Spinner) findViewById(R.id.spCategory);
        mEtSms = (EditText) findViewById(R.id.etSms);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // Until this request answers, the spinner has no adapter and strCategoryId stays "0".
        getCategory();
    }

    private void getCategory() {
        JsonObject params = new JsonObject();
        params.addProperty("function", "all_categories");
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.appserver.example/app/sms.php", params, new OnComplete() {
            public void onRequestComplete(Exception e, String response) {
                try {
                    // Each entry of the answer's "data" array must carry "id" and "category"; a
                    // missing key ends the loop through the catch.
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    // The placeholder is added only after "data" parses, so an unparsable answer
                    // leaves both lists empty.
                    arrCategoryid.add("0");
                    arrCategoryname.add("Select Category");
                    for (int i = 0; i < data.length(); i++) {
                        arrCategoryid.add(data.getJSONObject(i).getString("id"));
                        arrCategoryname.add(data.getJSONObject(i).getString("category"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Done outside the try so the spinner is set up even when parsing failed, then
                // with whatever entries were added.
                mSpCategory.setAdapter(new CustomSpinnerAdapter(ActivitySmsPost.this, R.layout.spinner_item, arrCategoryname));
                mSpCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> adapter, View v, int i, long l) {
                        // Position i indexes the id list directly because both lists were filled
                        // in the same order.
                        strCategoryId = arrCategoryid.get(i);
                    }

                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so text of only spaces counts as empty.
        final String strSms = mEtSms.getText().toString().trim();
        // Checks run in order (category, text, connection); when there is no connection this chain
        // sends nothing.
        if (strCategoryId.equals("0")) {
            DialogAlert.show_dialog(this, getString(R.string.select_category_mag));
        } else if (strSms.equals("")) {
            DialogAlert.show_dialog(this, getString(R.string.sms_msg));
        } else if (Utils.isConnectingToInternet(this)) {
            JsonObject params = new JsonObject();
            params.addProperty("function", "save_sms");
            params.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
            params.addProperty("category", strCategoryId);
            params.addProperty("description", strSms);
            ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.appserver.example/app/sms.php", params, new OnComplete() {
                public void onRequestComplete(Exception e, String response) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // The server's message is shown whether or not the save succeeded.
                        DialogAlert.show_dialog(ActivitySmsPost.this, jObj.getString("message"));
                        if (jObj.getString("success").equals("yes")) {
                            // Only a "success" of "yes" clears the form for the next SMS.
                            mEtSms.setText("");
                            mSpCategory.setSelection(0);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    // OnClickEvent for the right menu button
    public void buttonClick(View v) {
        getSlidingMenu().showSecondaryMenu(true);
    }
}
