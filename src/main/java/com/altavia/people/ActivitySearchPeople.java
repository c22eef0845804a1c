/*
 * Runs a people search with criteria passed in intent extras and shows the matches as rows of up
 * to three tappable cards. onCreate starts the request only when a SearchType extra is present.
 * The reply is parsed into ListPeople objects appended to arrPeople, and displayData then rebuilds
 * every row from that list. Tapping a card opens ActivityPeopleDetail with that person's user id,
 * and a failure reply with no people held shows an empty-state layout instead.
 */
package com.altavia.people;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.altavia.Utils.CircleTransform;
import com.altavia.R;
import com.altavia.ScrollViewExt;
import com.altavia.ServerRestApiJson;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySearchPeople extends Activity {

	private LinearLayout listPeople;
	private RelativeLayout mRlEmpty;
	private Button mBtnMore, mBtnBack, mBtnMenu, mBtnFind;
	private ScrollViewExt scroll;
	/**
	 * Accumulates results across replies; it is never cleared, so displayData shows everything
	 * received so far.
	 */
	private final ArrayList<ListPeople> arrPeople = new ArrayList<ListPeople>();

	/**
	 * Criteria read from the extras; getStringExtra yields null for any key the sender left out.
	 */
	private String strProfile = "", strGender = "", strName = "",
			strFromAge = "", strToAge = "", strCountry = "";
	private String strSearchProfile = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		listPeople = (LinearLayout) findViewById(R.id.list_people);
		mRlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
		mBtnMenu = (Button) findViewById(R.id.menu);
		mBtnBack = (Button) findViewById(R.id.back);
		mBtnMore = (Button) findViewById(R.id.btnMore);
		mBtnMore.setVisibility(View.GONE);
		mBtnFind = (Button) findViewById(R.id.btnFindPeople);
		mBtnFind.setVisibility(View.GONE);
		scroll = (ScrollViewExt) findViewById(R.id.list_scroll);

		Fabric.with(this, new Crashlytics());

		// Without SearchType no request is made and the list stays empty; with it, the back button
		// replaces the menu button.
		if (getIntent().hasExtra("SearchType")) {
			strSearchProfile = getIntent().getStringExtra("SearchType");
			strProfile = getIntent().getStringExtra("profile");
			strGender = getIntent().getStringExtra("gender");
			strName = getIntent().getStringExtra("name");
			strFromAge = getIntent().getStringExtra("fromAge");
			strToAge = getIntent().getStringExtra("toAge");
			strCountry = getIntent().getStringExtra("country");

			mBtnMenu.setVisibility(View.GONE);
			mBtnBack.setVisibility(View.VISIBLE);

			getSearchPeople();
		}
	}

	/**
	 * Server keys differ from the field names: profile goes out as search, name as search_profile
	 * and gender as keyword, alongside countryname, ageto and agefrom.
	 */
	private void getSearchPeople() {
		JsonObject json = new JsonObject();
		json.addProperty("function", "people_filter");
		json.addProperty("search", strProfile);
		json.addProperty("search_profile", strName);
		json.addProperty("keyword", strGender);
		json.addProperty("countryname", strCountry);
		json.addProperty("ageto", strToAge);
		json.addProperty("agefrom", strFromAge);

		ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(
				ActivitySearchPeople.this,
				"http://www.service.example/app/people.php", json,
				new OnComplete() {

					@Override
					public void onRequestComplete(Exception e, String result) {
						handlePeopleSearchResponce(result);
					}
				});
	}

	/**
	 * A null result is ignored silently. On success "yes" each entry is checked and converted; on
	 * any other value the empty-state layout appears only when nothing was loaded before.
	 */
	private void handlePeopleSearchResponce(String result) {
		if (result != null) {
			try {
				final JSONObject reader = new JSONObject(result);
				String success = reader.getString("success");
				if (success.equals("yes")) {
					JSONArray listContent = reader.getJSONArray("data");
					JSONObject j = null;
					for (int i = 0; i < listContent.length(); i++) {
						j = listContent.getJSONObject(i);
						// These reads discard their values and act as presence checks: org.json
						// throws on a missing key, which ends parsing in the catch below, keeps
						// people already added and skips displayData.
						j.getString("user_id");
						j.getString("email");
						j.getString("user_name");
						j.getString("first_name");
						j.getString("last_name");
						j.getString("thumb");
						j.getString("gender");
						j.getString("age");
						j.getString("country");
						j.getString("city");
						j.getString("birth_date");
						// Gson maps the entry's JSON text onto ListPeople by field name.
						arrPeople.add(new Gson().fromJson(j.toString(), ListPeople.class));

					}
					displayData();

				} else {
					if (arrPeople.size() == 0) {
						mRlEmpty.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Clears the container and inflates one people_row per three people; the index advances by
	 * three through the i += 2 below plus the loop's own increment. With 7 people rows start at
	 * indexes 0, 3 and 6, and the last row fills only its first slot. Inflating with a null parent
	 * drops the row root's XML layout params, the lint warning the annotation silences.
	 */
	@SuppressLint("InflateParams")
	private void displayData() {
		listPeople.removeAllViews();

		for (int i = 0; i < arrPeople.size(); i++) {

			View v = getLayoutInflater().inflate(R.layout.people_row, null);

			TextView txtPeople = (TextView) v.findViewById(R.id.txt_people);
			ImageView ivPeople = (ImageView) v.findViewById(R.id.ivPeople);
			LinearLayout llPeople = (LinearLayout) v.findViewById(R.id.llPeople);

			TextView txtPeopleTwo = (TextView) v
					.findViewById(R.id.txt_people_two);
			ImageView ivPeopleTwo = (ImageView) v
					.findViewById(R.id.ivPeople_two);
			final LinearLayout llPeopleTwo = (LinearLayout) v
					.findViewById(R.id.llPeople_two);

			TextView txtPeopleThree = (TextView) v
					.findViewById(R.id.txt_people_three);
			ImageView ivPeopleThree = (ImageView) v
					.findViewById(R.id.ivPeople_three);
			final LinearLayout llPeopleThree = (LinearLayout) v
					.findViewById(R.id.llPeople_three);

			txtPeople.setText(arrPeople.get(i).getFirst_name() + " "
					+ arrPeople.get(i).getLast_name());
			Picasso.with(ActivitySearchPeople.this)
					.load(arrPeople.get(i).getThumb())
					.transform(new CircleTransform())
					.placeholder(R.drawable.no_image_round)
					.error(R.drawable.no_image_round).into(ivPeople);

			Log.v("Image", "url :- " + arrPeople.get(i).getThumb());

			// Listeners need a final copy of the index, and this one is taken before i moves
			// ahead.
			final int position = i;
			llPeople.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(ActivitySearchPeople.this,
							ActivityPeopleDetail.class);
					mIntent.putExtra("id", arrPeople.get(position).getUser_id());
					startActivity(mIntent);
				}
			});

			final int positionTwo = i + 1;
			// Slots two and three are filled and made visible only when a person exists for them;
			// otherwise they keep the row layout's own visibility.
			if (arrPeople.size() > positionTwo) {

				txtPeopleTwo.setText(arrPeople.get(positionTwo)
						.getFirst_name()
						+ " "
						+ arrPeople.get(positionTwo).getLast_name());
				Picasso.with(ActivitySearchPeople.this)
						.load(arrPeople.get(positionTwo).getThumb())
						.transform(new CircleTransform())
						.placeholder(R.drawable.no_image_round)
						.error(R.drawable.no_image_round).into(ivPeopleTwo);
				llPeopleTwo.setVisibility(View.VISIBLE);
				llPeopleTwo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(ActivitySearchPeople.this,
								ActivityPeopleDetail.class);
						mIntent.putExtra("id", arrPeople.get(positionTwo)
								.getUser_id());
						startActivity(mIntent);
					}
				});
			}

			// each row holds up to three people, so skip ahead past this row
			i += 2;
			// After the skip, i already points at the row's third person, two past the row's
			// start.
			final int positionThree = i;
			if (arrPeople.size() > positionThree) {
				txtPeopleThree.setText(arrPeople.get(positionThree)
						.getFirst_name()
						+ " "
						+ arrPeople.get(positionThree).getLast_name());
				Picasso.with(ActivitySearchPeople.this)
						.load(arrPeople.get(positionThree).getThumb())
						.transform(new CircleTransform())
						.placeholder(R.drawable.no_image_round)
						.error(R.drawable.no_image_round).into(ivPeopleThree);
				llPeopleThree.setVisibility(View.VISIBLE);
				llPeopleThree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(ActivitySearchPeople.this,
								ActivityPeopleDetail.class);
						mIntent.putExtra("id", arrPeople.get(positionThree)
								.getUser_id());
						startActivity(mIntent);
					}
				});
			}
			listPeople.addView(v);
		}
	}

	/**
	 * Only the back button is handled; it finishes this screen and returns to the caller.
	 */
	public void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

}
