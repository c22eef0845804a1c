/*
 * Lets a user post a poem. On create it asks the poem endpoint for all categories, fills the
 * category spinner with a placeholder followed by the returned ones, and keeps the chosen category
 * id in strCategoryId. Pressing save reads and trims the three text fields and checks category,
 * title, poem and author in that order. Only if all checks pass and the device is online does it
 * send a save_poem request. A "yes" reply sets Constants.IS_POEMS_POST, shows the server message
 * and clears the form; any other reply only shows the message.
 */
package com.altavia.poem;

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

/**
 * Both the back icon and the save button register this activity as their listener, so onClick
 * tells them apart by view id.
 */
public class ActivityPoemsPost extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Holds the ButterKnife binding made in onCreate; onDestroy releases it, and after that the
	 * bound view fields are null.
	 */
	Unbinder unbinder;
	@BindView(R.id.ivBack)
	ImageView mIvBack;
	@BindView(R.id.tvAddType)
	TextView mTvAddType;
	@BindView(R.id.btn_save)
	Button mBtnSave;
	@BindView(R.id.spCategory)
	Spinner mSpCategory;
	@BindView(R.id.etPoems)
	EditText mEtPoems;
	@BindView(R.id.etTitle)
	EditText mEtTitle;
	@BindView(R.id.etAuthor)
	EditText mEtAuthor;
	/**
	 * These lists run in parallel: spinner position i maps to arrCategoryid at i. Position 0 is
	 * the placeholder, whose id is "0".
	 */
	private ArrayList<String> arrCategoryname = new ArrayList<>();
	private ArrayList<String> arrCategoryid = new ArrayList<>();
	/**
	 * Trimmed form values are captured when save is pressed; doPoems sends these, not the live
	 * text in the views.
	 */
	private String strPoems = "";
	private String strTitle = "";
	private String strAuthor = "";
	/**
	 * Holds the id of the spinner's current choice. It stays empty until the selection listener
	 * first fires, and "0" means the placeholder is chosen.
	 */
	private String strCategoryId = "";

	@Override
	public void onCreate(Bundle savedBundleInstance) {
		super.onCreate(savedBundleInstance);
		setContentView(R.layout.activity_poems_post);

		// Binding must come after setContentView so the view fields exist before the listeners
		// below are attached.
		unbinder = ButterKnife.bind(this);
		Fabric.with(this, new Crashlytics());

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mIvBack.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		mTvAddType.setText(getString(R.string.post_poems));

		// let the poem field scroll inside its scrolling parent
		mEtPoems.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.etPoems) {
					// While a finger is down on the poem field, the parent is told not to
					// intercept the gesture, so the field scrolls its own text. ACTION_UP hands
					// scrolling back to the parent.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(false);
							break;
					}
				}
				// Returning false leaves the EditText's normal touch handling in place.
				return false;
			}
		});

		// Categories load asynchronously, and the spinner gets its adapter only when
		// handleCategoryResponce runs.
		getCategory();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}

	/**
	 * Builds the save_poem body from the stored fields and sends the stored user id as both
	 * user_id and postedby. The reply goes to handleResponce; the exception passed to the callback
	 * is not inspected.
	 */
	private void doPoems() {
		String url = "http://www.app-backend.example/app/poem.php";
		JsonObject obj = new JsonObject();
		obj.addProperty("function", "save_poem");
		obj.addProperty("user_id", AppConstantData.getData(ActivityPoemsPost.this, Constants.USER_ID));
		obj.addProperty("postedby", AppConstantData.getData(ActivityPoemsPost.this, Constants.USER_ID));
		obj.addProperty("cid", strCategoryId);
		obj.addProperty("description", strPoems);
		obj.addProperty("title", strTitle);
		obj.addProperty("author", strAuthor);

		ServerRestApiJson.sendHTTPRequestWithObject(ActivityPoemsPost.this, url, obj, new OnComplete() {
			@Override
			public void onRequestComplete(Exception ex, String response) {
				handleResponce(response);
			}
		});
	}

	/**
	 * Does nothing on a null response. A reply that is not JSON or lacks success or message is
	 * caught, and its stack trace is only printed.
	 */
	private void handleResponce(String response) {
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String success = jsonObject.getString("success");
				String message = jsonObject.getString("message");

				if (success.equals("yes")) {
					Constants.IS_POEMS_POST = true;
					DialogAlert.show_dialog(ActivityPoemsPost.this, message);
					resetField();
				} else {
					DialogAlert.show_dialog(ActivityPoemsPost.this, message);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the text fields and moves the spinner back to the placeholder at index 0, whose id is
	 * "0".
	 */
	private void resetField() {
		mEtPoems.setText("");
		mEtTitle.setText("");
		mEtAuthor.setText("");
		mSpCategory.setSelection(0);
	}

	private void getCategory() {
		String url = "http://www.app-backend.example/app/poem.php";
		JsonObject obj = new JsonObject();
		obj.addProperty("function", "all_categories");

		ServerRestApiJson.sendHTTPRequestWithObject(ActivityPoemsPost.this, url, obj, new OnComplete() {
			@Override
			public void onRequestComplete(Exception ex, String response) {
				handleCategoryResponce(response);
			}
		});
	}

	/**
	 * Adds the placeholder pair first so list positions match spinner positions. It then adds one
	 * pair per entry of the data array, turning each category name from HTML into plain text. Each
	 * successful call appends to the lists without clearing them.
	 */
	private void handleCategoryResponce(String response) {
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String success = jsonObject.getString("success");
				String message = jsonObject.getString("message");

				if (success.equals("yes")) {
					arrCategoryid.add("0");
					arrCategoryname.add("Select Category");

					JSONArray jsonArray = jsonObject.getJSONArray("data");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject category = jsonArray.getJSONObject(i);

						String id = category.getString("id");
						String category_name = Html.fromHtml(category.getString("category")).toString();

						arrCategoryid.add(id);
						arrCategoryname.add(category_name);
					}
				} else {
					DialogAlert.show_dialog(ActivityPoemsPost.this, message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The adapter and listener are installed once, whether or not the request succeeded, so
		// the spinner shows whatever the lists hold at that time.
		if (mSpCategory.getAdapter() == null) {
			CustomSpinnerAdapter spinnerArrayAdapter = new CustomSpinnerAdapter(ActivityPoemsPost.this, R.layout.spinner_item, arrCategoryname);
			mSpCategory.setAdapter(spinnerArrayAdapter);

			mSpCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					// Position i indexes the id list directly. For example, choosing the third row
					// (i = 2) gives the id of the second server category.
					strCategoryId = arrCategoryid.get(i) + "";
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
			case R.id.btn_save:
				strPoems = mEtPoems.getText().toString().trim();
				strTitle = mEtTitle.getText().toString().trim();
				strAuthor = mEtAuthor.getText().toString().trim();

				// Checks run in this order, and only the first failing one shows its message. When
				// the connectivity check fails, nothing is sent.
				if (strCategoryId.equals("0")) {
					DialogAlert.show_dialog(ActivityPoemsPost.this, getResources().getString(R.string.select_category_mag));
				} else if (strTitle.equals("")) {
					DialogAlert.show_dialog(ActivityPoemsPost.this, getResources().getString(R.string.poems_title_msg));
				} else if (strPoems.equals("")) {
					DialogAlert.show_dialog(ActivityPoemsPost.this, getResources().getString(R.string.poems_msg));
				} else if (strAuthor.equals("")) {
					DialogAlert.show_dialog(ActivityPoemsPost.this, getResources().getString(R.string.poems_author_msg));
				} else {
					if (Utils.isConnectingToInternet(ActivityPoemsPost.this)) {
						doPoems();
					}
				}

				break;
			case R.id.ivBack:
				onBackPressed();
				break;
		}
	}

}
