/*
 * Lets the user set people-search criteria and opens ActivitySearchPeople with them. onCreate
 * wires the sliding menus and views, gives the max-age spinner a placeholder-only adapter, fills
 * the min-age list locally and asks the server for countries, whose reply later fills the country
 * spinner. Choosing a min age refills the shared maxage list so the max-age spinner offers no
 * lower ages. Each of the three buttons copies the str* fields into the same set of intent extras.
 * Those fields persist between clicks, so a launch also carries whatever an earlier click stored,
 * empty strings at first.
 */
package com.altavia.people;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.rightSidemenu.RightSideFragmentPeople;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPeopleFind extends BaseActivity {

	private Spinner mSpProfile, mSpGender, mSpFromAge, mSpToAge, mSpCountry;
	private EditText mEtProfileSearch;
	private Button mBtnProfileSearch, mBtnNameSearch, mBtnSearch, mBtnFind,
			mBtnMenu;
	/**
	 * Parallel lists: index n of allcountryid is the server id of the country named at index n of
	 * allcountryname, and index 0 is the placeholder with id "0".
	 */
	private final ArrayList<String> allcountryname = new ArrayList<String>();
	private final ArrayList<String> allcountryid = new ArrayList<String>();

	/**
	 * Backing list of the max-age spinner; getMaxAge clears and refills this same instance, so the
	 * adapter created in onCreate keeps pointing at it.
	 */
	private final ArrayList<String> maxage = new ArrayList<String>();
	private final ArrayList<String> maxageid = new ArrayList<String>();

	/**
	 * Backing list of the min-age spinner: the placeholder followed by 18 to 80, 64 entries in
	 * all.
	 */
	private final ArrayList<String> minage = new ArrayList<String>();
	private final ArrayList<String> minageid = new ArrayList<String>();

	/**
	 * Search criteria shared by all three button handlers and copied into the extras; each is
	 * updated only by the handler or validation that reads its widget.
	 */
	private String strProfile = "", strGender = "", strName = "",
			strFromAge = "", strToAge = "", strCountry = "";

	private TextView txtHeader;
	private Button btnRightMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_find);

		getSlidingMenu().setMode(2);
		getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
		// Installs the people fragment as the secondary (right-hand) sliding menu, which
		// buttonClick opens.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.right_menu, new RightSideFragmentPeople(this))
				.commit();

		txtHeader = (TextView) findViewById(R.id.header_title_people);
		txtHeader.setText(R.string.find_people);
		mBtnFind = (Button) findViewById(R.id.btnFindPeople);
		mBtnMenu = (Button) findViewById(R.id.menu);
		btnRightMenu = (Button) findViewById(R.id.btn_right_menu);

		Fabric.with(this, new Crashlytics());

		mBtnFind.setVisibility(View.GONE);
		mBtnMenu.setVisibility(View.VISIBLE);
		btnRightMenu.setVisibility(View.VISIBLE);

		mSpProfile = (Spinner) findViewById(R.id.spProfile);
		mSpGender = (Spinner) findViewById(R.id.spLookingFor);
		mSpFromAge = (Spinner) findViewById(R.id.spFromAge);
		mSpToAge = (Spinner) findViewById(R.id.spToAge);
		mSpCountry = (Spinner) findViewById(R.id.spCountry);
		mEtProfileSearch = (EditText) findViewById(R.id.etProfileSearch);
		mBtnProfileSearch = (Button) findViewById(R.id.btnProfile);
		mBtnNameSearch = (Button) findViewById(R.id.btnProfileSearch);
		mBtnSearch = (Button) findViewById(R.id.btnSearch);

		// The max-age spinner starts with only its placeholder until a min age is picked and
		// getMaxAge fills it.
		maxage.add("Max Age");
		maxageid.add("0");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, maxage);
		mSpToAge.setAdapter(dataAdapter);

		mEtProfileSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtProfileSearch.setCursorVisible(true);
			}
		});

		mBtnProfileSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the profile spinner is read here; gender, ages, country and name go out as
				// last stored, so before any other search they are empty strings.
				strProfile = mSpProfile.getSelectedItem().toString();

				Intent mIntent = new Intent(ActivityPeopleFind.this,
						ActivitySearchPeople.class);
				mIntent.putExtra("SearchType", "Profile");
				mIntent.putExtra("gender", strGender);
				mIntent.putExtra("profile", strProfile);
				mIntent.putExtra("name", strName);

				mIntent.putExtra("fromAge", strFromAge);
				mIntent.putExtra("toAge", strToAge);

				mIntent.putExtra("country", strCountry);
				startActivity(mIntent);
			}
		});

		mBtnNameSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty name stops the launch with a dialog; the other criteria are sent as
				// last stored.
				strName = mEtProfileSearch.getText().toString();

				if (!strName.equals("")) {
					Intent mIntent = new Intent(ActivityPeopleFind.this,
							ActivitySearchPeople.class);
					mIntent.putExtra("SearchType", "Profile");
					mIntent.putExtra("gender", strGender);
					mIntent.putExtra("profile", strProfile);
					mIntent.putExtra("name", strName);
					mIntent.putExtra("fromAge", strFromAge);
					mIntent.putExtra("toAge", strToAge);
					mIntent.putExtra("country", strCountry);
					startActivity(mIntent);
				} else {
					DialogAlert.show_dialog(ActivityPeopleFind.this,
							"Please enter text");
				}
			}
		});

		mBtnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation also stores gender, ages and country into the fields just before they
				// are copied into the extras.
				if (checkValidarion()) {
					Intent mIntent = new Intent(ActivityPeopleFind.this,
							ActivitySearchPeople.class);
					mIntent.putExtra("SearchType", "Profile");
					mIntent.putExtra("gender", strGender);
					mIntent.putExtra("profile", strProfile);
					mIntent.putExtra("name", strName);
					mIntent.putExtra("fromAge", strFromAge);
					mIntent.putExtra("toAge", strToAge);
					mIntent.putExtra("country", strCountry);
					startActivity(mIntent);
				}
			}
		});

		// The country request completes later through its callback, while getAge runs immediately
		// and fills the age spinners.
		getCountry();

		getAge();

	}

	/**
	 * Builds the min-age list, attaches its adapter only if the spinner has none, then links
	 * min-age selection to getMaxAge.
	 */
	private void getAge() {
		minage.clear();
		minageid.clear();

		minage.add("Min Age");
		minageid.add("0");
		for (int i = 18; i <= 80; i++) {
			minage.add(String.valueOf(i));
		}
		if (mSpFromAge.getAdapter() == null) {
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, minage);
			mSpFromAge.setAdapter(dataAdapter);
		}
		mSpFromAge
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 is the placeholder and leaves the max-age list unchanged;
						// otherwise the entry text is the age, e.g. position 1 gives 18 and
						// refills max ages with 19 to 80.
						if (position != 0) {
							try {
								getMaxAge(Integer.parseInt(minage.get(position)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * Rebuilds the max-age list from the chosen min age. For 25 it becomes the placeholder then 26
	 * to 80; for 80 the increment is skipped, so the list is the placeholder and 80, never without
	 * an age.
	 */
	private void getMaxAge(int age) {
		maxage.clear();
		maxageid.clear();

		maxage.add("Max Age");
		maxageid.add("0");

		// max age starts above the chosen min age, except at the upper bound
		if (age != 80) {
			age = age + 1;
		}
		for (int i = age; i <= 80; i++) {
			maxage.add(String.valueOf(i));
		}

		// onCreate already set an adapter, so this branch normally does not run and the existing
		// adapter is told that the list was refilled.
		if (mSpToAge.getAdapter() == null) {
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, maxage);
			mSpToAge.setAdapter(dataAdapter);
		} else {
			((ArrayAdapter<?>) mSpToAge.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Posts the get_country request; the callback ignores its exception argument and hands only
	 * the result string on.
	 */
	private void getCountry() {
		JsonObject json = new JsonObject();
		json.addProperty("function", "get_country");

		ServerRestApiJson.sendHTTPRequestWithObject(ActivityPeopleFind.this,
				"http://www.service.example/app/authentication.php?", json,
				new OnComplete() {

					@Override
					public void onRequestComplete(Exception e, String result) {
						handleCountryResponce(result);
					}
				});
	}

	/**
	 * Parses success, message and a data array of id/name objects. A missing success or message
	 * key throws before the lists are touched; a malformed entry stops the loop, keeping entries
	 * added so far. On "yes" both lists are rebuilt with the placeholder first, otherwise the
	 * server message is shown.
	 */
	private void handleCountryResponce(String result) {
		if (result != null) {
			try {
				final JSONObject reader = new JSONObject(result);
				String success = reader.getString("success");
				String message = reader.getString("message");
				if (success.equals("yes")) {
					allcountryname.clear();
					allcountryid.clear();
					allcountryname.add("Select Country");
					allcountryid.add("0");

					JSONArray countries = reader.getJSONArray("data");
					for (int i = 0; i < countries.length(); i++) {
						JSONObject c = countries.getJSONObject(i);
						final String id = c.getString("id");
						// Names are HTML-decoded so entities appear as plain characters in the
						// spinner.
						final String country = Html.fromHtml(
								c.getString("name")).toString();
						Log.v("id", id);
						Log.v("country", country);

						allcountryname.add(country);
						Log.v("size", "" + allcountryname.size());
						allcountryid.add(id);
					}

				} else {
					DialogAlert.show_dialog(ActivityPeopleFind.this, message);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// This runs even for a null or failed response, so the spinner still gets an adapter. In
		// that case the adapter holds only the placeholder.
		if (allcountryname.isEmpty()) {
			allcountryname.add("Select Country");
			allcountryid.add("0");
		}
		// The adapter is created only once, wrapping the allcountryname list filled above.
		if (mSpCountry.getAdapter() == null) {
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, allcountryname);
			mSpCountry.setAdapter(dataAdapter);
		}
	}

	/**
	 * Reads gender, country and both ages into the fields, then checks placeholders in order min
	 * age, max age, country; the first still selected shows its dialog and returns false. Gender
	 * is not checked, and the country name, not its id, is what gets sent.
	 */
	private Boolean checkValidarion() {
		strGender = mSpGender.getSelectedItem().toString();
		strCountry = mSpCountry.getSelectedItem().toString();
		strFromAge = mSpFromAge.getSelectedItem().toString();
		strToAge = mSpToAge.getSelectedItem().toString();

		if (strFromAge.equals("Min Age")) {
			DialogAlert.show_dialog(ActivityPeopleFind.this,
					"Please select min age");
			return false;
		}

		if (strToAge.equals("Max Age")) {
			DialogAlert.show_dialog(ActivityPeopleFind.this,
					"Please select max age");
			return false;
		}

		if (strCountry.equals("Select Country")) {
			DialogAlert.show_dialog(ActivityPeopleFind.this,
					"Please select country");
			return false;
		}
		return true;
	}

	/**
	 * Dispatches by view id: the menu button toggles the primary sliding menu, the right button
	 * opens the secondary one, and other ids do nothing.
	 */
	public void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.menu:
			toggle();
			break;
		case R.id.btn_right_menu:
			getSlidingMenu().showSecondaryMenu(true);
			break;
		}
	}

}
