/*
 * Lets the user post a quote under a chosen category. On creation it fetches the category list
 * from the quotes endpoint and fills the spinner, with a placeholder at position 0 whose id is
 * "0". Pressing save runs the checks, which also store the trimmed quote and author in fields.
 * Then, when online, it sends them with the id found at the spinner's selected position. A
 * successful post raises the shared IS_QUOTE_POST flag, shows the server message and clears the
 * form.
 */
package com.altavia.quote;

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

public class ActivityPostQuote extends AppCompatActivity implements View.OnClickListener {

    Unbinder unbinder;
    /**
     * These are parallel lists: index i holds an id in one and the matching name in the other, and
     * index 0 is the placeholder, so a spinner position indexes both.
     */
    ArrayList<String> allcategoryid, allcategoryname;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvAddType)
    TextView mTvAddType;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.spCategory)
    Spinner mSpCategory;
    @BindView(R.id.edt_quote)
    EditText mEtQuote;
    @BindView(R.id.edt_author)
    EditText mEtAuthor;
    /**
     * Written by checkValidations and read by doPostQuote, so the checks must run first.
     */
    private String str_quote = "", str_author = "";
    /**
     * Spinner position of the chosen category; 0 means the placeholder is selected.
     */
    private int cat_id = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_quote);
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        allcategoryid = new ArrayList<>();
        allcategoryname = new ArrayList<>();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mIvBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mTvAddType.setText(getString(R.string.post_quotes));

        // Let the quote field scroll inside the parent until the finger is lifted
        mEtQuote.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edt_quote) {
                    // Stops the parent from taking over drags while the finger is down, so the
                    // drags act on the quote field.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking strips the pointer index bits, so the comparison matches plain
                    // ACTION_UP; on lift the parent may intercept again.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event to the EditText's own handling, such as cursor
                // placement and text scrolling.
                return false;
            }
        });
        getQuoteCategory();
    }

    private boolean checkValidations() {
        str_quote = mEtQuote.getText().toString().trim();
        str_author = mEtAuthor.getText().toString().trim();
        // The checks stop at the first failure, in the order category, quote, author, and each
        // failure shows its own message.
        if (cat_id == 0) {
            DialogAlert.show_dialog(ActivityPostQuote.this, getResources().getString(R.string.category_msg));
            return false;
        } else if (str_quote.equals("")) {
            DialogAlert.show_dialog(ActivityPostQuote.this, getResources().getString(R.string.quote_msg));
            return false;
        } else if (str_author.equals("")) {
            DialogAlert.show_dialog(ActivityPostQuote.this, getResources().getString(R.string.author_msg));
            return false;
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void doPostQuote() {
        // Example: if the server sends ids "5" and "9", the list is ["0","5","9"] and spinner
        // position 2 yields "9".
        String category_id = allcategoryid.get(cat_id);
        JsonObject jsonKeyValue = new JsonObject();
        jsonKeyValue.addProperty("function", "addpostquote");
        jsonKeyValue.addProperty("user_id", AppConstantData.getData(ActivityPostQuote.this, Constants.USER_ID));
        jsonKeyValue.addProperty("cid", category_id);
        jsonKeyValue.addProperty("description", str_quote);
        jsonKeyValue.addProperty("author", str_author);
        jsonKeyValue.addProperty("postedby", AppConstantData.getData(ActivityPostQuote.this, "user_id"));
        ServerRestApiJson.sendHTTPRequestWithObject(ActivityPostQuote.this, "http://www.app-server.example/app/quotes.php", jsonKeyValue, new OnComplete() {
            public void onRequestComplete(Exception e, String json) {
                // A null body, including one from a failed request, ends here with no message.
                if (json != null) {
                    try {
                        JSONObject jObj = new JSONObject(json);
                        String success = jObj.getString("success");
                        String message = jObj.getString("message");
                        if (success.equals("yes")) {
                            Constants.IS_QUOTE_POST = true;
                            DialogAlert.show_dialog(ActivityPostQuote.this, message);
                            // The form is cleared only after a successful post, so a rejected post
                            // keeps the user's input.
                            resetField();
                        } else {
                            DialogAlert.show_dialog(ActivityPostQuote.this, message);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
        });
    }

    private void resetField() {
        mEtQuote.setText("");
        mEtAuthor.setText("");
        mSpCategory.setSelection(0);
    }

    private void getQuoteCategory() {
        JsonObject jsonKeyValue = new JsonObject();
        jsonKeyValue.addProperty("function", "all_categories");
        ServerRestApiJson.sendHTTPRequestWithObject(ActivityPostQuote.this, "http://www.app-server.example/app/quotes.php", jsonKeyValue, new OnComplete() {
            public void onRequestComplete(Exception e, String json) {
                handleResponce(json);
            }
        });
    }

    private void handleResponce(String response) {
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);
                String success = jObj.getString("success");
                String message = jObj.getString("message");
                if (success.equals("yes")) {
                    // The placeholder is added only when the server reports success, right before
                    // the real categories.
                    allcategoryid.add("0");
                    allcategoryname.add("Select Category");
                    JSONArray jArrData = jObj.getJSONArray("data");
                    for (int i = 0; i < jArrData.length(); i++) {
                        JSONObject object = jArrData.getJSONObject(i);
                        String id = object.getString("id");
                        String category = object.getString("category");
                        // Category names may carry HTML; fromHtml turns them into plain text, so
                        // "A &amp; B" shows as "A & B".
                        category = Html.fromHtml(category).toString();
                        allcategoryid.add(id);
                        allcategoryname.add(category);
                    }
                } else {
                    DialogAlert.show_dialog(ActivityPostQuote.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The guard installs the adapter and listener only once, and the adapter is built over
        // allcategoryname itself.
        if (mSpCategory.getAdapter() == null) {
            final CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(ActivityPostQuote.this, R.layout.spinner_item, allcategoryname);
            mSpCategory.setAdapter(adapter);
            mSpCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Stores the position, not the id; doPostQuote maps it through allcategoryid.
                    cat_id = mSpCategory.getSelectedItemPosition();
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
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btn_save:
                if (checkValidations()) {
                    // Posting goes ahead only when this returns true; otherwise the click does
                    // nothing further here.
                    Boolean isInternet = Utils.isConnectingToInternet(this);
                    if (isInternet) {
                        doPostQuote();
                    }
                }
                break;
        }
    }
}
