/*
 * Lets the user fill in a biography entry and submit it as a multipart POST. The entry has a name,
 * birth and death dates, a birth place, several free-text sections, a category and an optional
 * photo. On start the screen binds its views, asks for camera and storage permissions, and fetches
 * the category list that fills the spinner, and categoryId then follows the spinner selection. The
 * two date views share one date picker, with strDateType choosing which view it fills, and the
 * photo dialog's gallery and camera results come back through onActivityResult, which loads a
 * round preview into bitmap and keeps the file path in picturePath. Saving runs checkValidations,
 * which copies every field into the str* members that doPostBiography sends, and handleBioResponse
 * shows the server message and clears the form on success.
 */
package com.altavia.biography;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.altavia.Utils.CircleTransform;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.authentication.CustomSpinnerAdapter;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityBiographyPost extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	private static final int DATE_DIALOG_ID = 0;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int IMAGE_PICK = 1;
	private static final int IMAGE_CAPTURE = 2;
	/**
	 * Set to 1 when a preview loads and back to 0 when the photo is removed, the picked path is
	 * missing or the form is reset; decides whether the photo dialog shows its remove option.
	 * Being static, the value belongs to the class rather than to one screen instance.
	 */
	private static int IMAGEBIOGRAPHY = 0;

	/**
	 * Output location handed to the camera; kept in a field because onActivityResult reads the
	 * captured file from here rather than from the returned intent.
	 */
	private Uri fileUri; // file url to store image

	@BindView(R.id.btn_save) Button mBtnSave;
	@BindView(R.id.tvAddType) TextView mTvAddType;
	@BindView(R.id.tv_birth_date) TextView mTvDOB;
	@BindView(R.id.tv_death_date) TextView mTvDeathDate;
	@BindView(R.id.ivAddBioImage) ImageView mIvAddBioImage;
	@BindView(R.id.ivBack) ImageView mIvBack;
	@BindView(R.id.img_user) ImageView mIvBioGraphy;
    @BindView(R.id.edt_name) EditText edtName;
    @BindView(R.id.edt_birth_place) EditText edtBirthPlace;
    @BindView(R.id.edt_all_about) EditText edtAllAbout;
    @BindView(R.id.edt_life) EditText edtLife;
    @BindView(R.id.edt_glance) EditText edtGlance;
    @BindView(R.id.edt_chronology)	EditText edtChronology;
    @BindView(R.id.edt_works) EditText edtWorks;
    @BindView(R.id.edt_quotation) EditText edtQuotation;
    @BindView(R.id.edt_achievements) EditText edtAchievements;
    @BindView(R.id.spinn_category)	Spinner mSpCategory;

	/**
	 * Parallel lists filled by handleCategoryResponce: index i of each describes the same
	 * category, and index 0 is the placeholder with id "0", so a spinner position maps straight to
	 * its id.
	 */
	private ArrayList<String> arrCategoryid;
	private ArrayList<String> arrCategoryname;

	/**
	 * File path sent as the upload; bitmap is only the 200 by 200 preview, and its being non-null
	 * is what makes doPostBiography attach this file.
	 */
	private String picturePath = "";
	private Bitmap bitmap;
	/** Picasso holds its targets weakly: the screen keeps the one that receives the photo. */
	private Target photoTarget;
	/**
	 * Day-month-year text built by the date listener, e.g. "07-03-1950", which is passed through
	 * Utils.displayddmmyyyy for display.
	 */
	private String date_selected = "";
	/**
	 * Year-month-day form of the same pick, e.g. "1950-03-07".
	 */
	private String selectedDateForDb = "";
	/**
	 * Trimmed copies of the form, refreshed by checkValidations and read by doPostBiography, so
	 * validation has to run before each post.
	 */
	private String strName = "";
	private String strDOB = "";
	private String strBirthPlace = "";
	private String strAllAbout = "";
	private String strDeathDate = "";
	private String strLife = "";
	private String strGlance = "";
	private String strChronology = "";
	private String strWorks = "";
	private String strQuotation = "";
	private String strAchievement = "";
	/**
	 * "DOB" or "DeathDate"; set by the date views before showDialog so the one picker knows which
	 * field to read and fill.
	 */
	private String strDateType = "";
	/**
	 * Server id of the chosen category; 0 means the placeholder is selected, which
	 * checkValidations rejects.
	 */
	private int categoryId = 0;
	/**
	 * Seed values for the picker, with a one-based month; the dialog is built with the month minus
	 * one.
	 */
	private int currentDay;
	private int currentMonth;
	private int currentYear;
    /**
     * Last picked birth and death dates exactly as the picker gives them, month still zero-based;
     * checkValidations compares them.
     */
    private int bday,bmonth,byear,dday,dmonth,dyear;
	Unbinder unbinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biography_post_activity);
		unbinder = ButterKnife.bind(this);
		Fabric.with(this, new Crashlytics());
		arrCategoryname = new ArrayList<String>();
		arrCategoryid = new ArrayList<String>();
		mTvAddType.setText(getString(R.string.add_biography));

		mIvBack.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		mIvAddBioImage.setOnClickListener(this);
		// Lets each multi-line field scroll its own text: on touch the parent is told not to
		// intercept, so a scrolling container does not take over the drag, and on ACTION_UP
		// interception is allowed again. Returning false leaves normal EditText handling such as
		// cursor placement and focus in place. The same listener is repeated for the other long
		// text fields below.
		edtAchievements.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.edt_achievements) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
							break;
					}
				}
				return false;
			}
		});
		edtQuotation.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.edt_quotation) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
							break;
					}
				}
				return false;
			}
		});
		edtWorks.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.edt_works) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
							break;
					}
				}
				return false;
			}
		});

		edtChronology.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.edt_chronology) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
							break;
					}
				}
				return false;
			}
		});

		edtGlance.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.edt_glance) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
							break;
					}
				}
				return false;
			}
		});

		edtLife.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.edt_life) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
							break;
					}
				}
				return false;
			}
		});

		edtAllAbout.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.edt_all_about) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
							break;
					}
				}
				return false;
			}
		});
		
		// Marks the picker as filling the birth date before opening it.
		mTvDOB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				strDateType = "DOB";
				showDialog(DATE_DIALOG_ID);

			}
		});

		mTvDeathDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the death-date picker is gated on the birth-date view holding text;
				// otherwise an alert asks for the birth date first.
				if (!mTvDOB.getText().equals("")) {
					strDateType = "DeathDate";
					showDialog(DATE_DIALOG_ID);
				} else {
					DialogAlert
							.show_dialog(ActivityBiographyPost.this,
									"Please select birth date first");
				}
			}
		});

		// Check and ask for camera and storage permissions
		String[] PERMISSIONS = { android.Manifest.permission.CAMERA,
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// Request code 101 ties this request to onRequestPermissionsResult, which closes the
		// screen when the grant check fails.
		if (!Utils.hasPermissions(ActivityBiographyPost.this, PERMISSIONS)) {
			ActivityCompat.requestPermissions(ActivityBiographyPost.this,
					PERMISSIONS, 101);
		}

		// Starts the category download; the spinner gets its adapter when the response arrives.
		getCategory();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the ButterKnife view bindings made in onCreate.
		unbinder.unbind();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 101:
				// An empty result array, as when the request is interrupted, or a denial of either
				// of the first two permissions takes the else branch and closes the screen; when
				// the checked grants pass, nothing more is done.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				} else {
					// Permission denied, close the screen that
					// depends on this permission.
					finish();
				}
				break;

		}
	}

	@SuppressLint("NewApi")
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				// Seeds the picker from the text already in the target field, or from today's date
				// when that field is empty.
				Calendar calendar = Calendar.getInstance();
				String date = "";
				if (strDateType.equals("DOB")) {
					date = mTvDOB.getText().toString();
				} else {
					date = mTvDeathDate.getText().toString();
				}
				if (date.equals("")) {
					currentDay = calendar.get(Calendar.DAY_OF_MONTH);
					currentMonth = calendar.get(Calendar.MONTH) + 1;
					currentYear = calendar.get(Calendar.YEAR);
				} else {
					// Parses with a month-day-year pattern; if parsing fails the exception is
					// printed and the current* fields keep whatever values they last held.
					SimpleDateFormat curFormater = new SimpleDateFormat(
							"MM-dd-yyyy", Locale.US);

					try {

						Date dateObj = curFormater.parse(date);
						currentDay = dateObj.getDate();
						currentMonth = dateObj.getMonth() + 1;
						String currentyear = DateFormat.format("yyyy",
								dateObj).toString();
						currentYear = Integer.parseInt(currentyear);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				// ----------------------------MAX DATE
				DatePickerDialog dialog = new DatePickerDialog(this,
						mDateSetListener, currentYear, currentMonth - 1, currentDay);

				// Caps the picker at the present moment, so neither date can be picked in the
				// future.
				dialog.getDatePicker().setMaxDate(new Date().getTime());

				return dialog;
		}
		return null;
	}

	private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {

			// Clears the target field first; it is filled again below once the new text is built.
			if (strDateType.equals("DOB")) {
				mTvDOB.setText("");
			} else {
				mTvDeathDate.setText("");
			}

			// Day and month are padded to two digits, and monthOfYear is zero-based, hence the +1:
			// picking 7 March 1950 arrives as (1950, 2, 7) and yields date_selected "07-03-1950"
			// and selectedDateForDb "1950-03-07".
			DecimalFormat mFormat = new DecimalFormat("00");

			date_selected = mFormat.format((long) dayOfMonth) + "-"
					+ mFormat.format((long) (monthOfYear + 1)) + "-"
					+ String.valueOf(year);

			selectedDateForDb = String.valueOf(year) + "-"
					+ mFormat.format((long) (monthOfYear + 1)) + "-"
					+ mFormat.format((long) dayOfMonth);

			if (strDateType.equals("DOB")) {
				mTvDOB.setText(Utils.displayddmmyyyy(date_selected));
                // The raw picker values are kept, month still zero-based, for the order check in
                // checkValidations.
                bday=dayOfMonth;
                bmonth=monthOfYear;
                byear=year;
			} else {
				mTvDeathDate.setText(Utils.displayddmmyyyy(date_selected));
                dday=dayOfMonth;
                dmonth=monthOfYear;
                dyear=year;
			}

		}
	};

	private boolean checkValidations() {

		// Every field is copied into its str* member before any check, so the values
		// doPostBiography sends are the ones read here.
		strName = edtName.getText().toString().trim();
		strAllAbout = edtAllAbout.getText().toString().trim();
		strDOB = mTvDOB.getText().toString().trim();
		strBirthPlace = edtBirthPlace.getText().toString().trim();
		strAllAbout = edtAllAbout.getText().toString().trim();
		strDeathDate = mTvDeathDate.getText().toString().trim();

		strLife = edtLife.getText().toString().trim();
		strGlance = edtGlance.getText().toString().trim();
		strChronology = edtChronology.getText().toString().trim();
		strWorks = edtWorks.getText().toString().trim();
		strQuotation = edtQuotation.getText().toString().trim();
		strAchievement = edtAchievements.getText().toString().trim();


        // The deprecated Date(year, month, day) constructor adds 1900 to the year, but both dates
        // get the same offset, so their order is unchanged. Date.compareTo yields -1, 0 or 1, so
        // -1 means the death date falls before the birth date: birth (1950, 2, 7) against death
        // (1949, 11, 1) gives -1. Equal dates give 0 and pass.
        Date newdate= new Date(byear,bmonth, bday);
        Date datenew= new Date(dyear,dmonth, dday);

        int datecheck=datenew.compareTo(newdate);

		// Checks run in this order and stop at the first failure, showing its message; text-field
		// failures also move focus to that field. The life, glance, chronology, works, quotation
		// and achievements sections are not checked.
		if (categoryId == 0) {
			DialogAlert.show_dialog(ActivityBiographyPost.this,
					getResources().getString(R.string.select_category_mag));
			return false;
		}

		else if (strName.equals("")) {
			DialogAlert.show_dialog(ActivityBiographyPost.this, getResources()
					.getString(R.string.name_msg));
            edtName.requestFocus();
			return false;
		}
		else if (strDOB.equals("")) {
			DialogAlert.show_dialog(ActivityBiographyPost.this, getResources()
					.getString(R.string.birth_date_msg));
			return false;
		}

		else if (strBirthPlace.equals("")) {
			DialogAlert.show_dialog(ActivityBiographyPost.this, getResources()
					.getString(R.string.birth_place_msg));
            edtBirthPlace.requestFocus();
			return false;
		}
        else if (strDeathDate.equals("")) {
            DialogAlert.show_dialog(ActivityBiographyPost.this, getResources()
                    .getString(R.string.death_date_msg));
            return false;
        }
        else if (datecheck == -1) {
            DialogAlert.show_dialog(ActivityBiographyPost.this, getResources()
                    .getString(R.string.death_date_valid_msg));
            return false;
        }
		else if (strAllAbout.equals("")) {
			DialogAlert.show_dialog(ActivityBiographyPost.this, getResources()
					.getString(R.string.all_about_msg));
            edtAllAbout.requestFocus();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Both branches send the same multipart fields; the first also attaches the file at
	 * picturePath as "image", with a MIME type from Utils.getMimeType. The branch is chosen by
	 * bitmap, so a preview that failed to load sends no image even when picturePath is set. User
	 * name and id come from values stored through AppConstantData.
	 */
	private void doPostBiography() {

		if (bitmap != null) {
			// The progress dialog shown here is dismissed in handleBioResponse.
			AppDialog.getInstance().showDialog(this);

			Ion.with(ActivityBiographyPost.this)

					.load("POST", "http://www.biographyhub.example/app/image_upload.php")

					.setMultipartParameter("function", "save_biography")
					.setMultipartParameter("name", strName)
					.setMultipartParameter("user_name",
							AppConstantData.getData(
									ActivityBiographyPost.this,
									Constants.USER_NAME))
					.setMultipartParameter("user_id",
							AppConstantData.getData(
									ActivityBiographyPost.this,
									Constants.USER_ID))
					.setMultipartParameter("birth_date", strDOB)
					.setMultipartParameter("birth_place", strBirthPlace)
					.setMultipartParameter("allabout", strAllAbout)
					.setMultipartParameter("death_date", strDeathDate)
					.setMultipartParameter("life", strLife)
					.setMultipartParameter("glance", strGlance)
					.setMultipartParameter("chronology", strChronology)
					.setMultipartParameter("works", strWorks)
					.setMultipartParameter("quotation", strQuotation)
					.setMultipartParameter("achievements", strAchievement)
					.setMultipartParameter("cid", String.valueOf(categoryId))
					.setMultipartFile("image",
							Utils.getMimeType(picturePath),
							new File(picturePath)).asString()
					.setCallback(new FutureCallback<String>() {

						@Override
						public void onCompleted(Exception e, String result) {
							handleBioResponse(result, e);
						}
					});

		} else {
			AppDialog.getInstance().showDialog(this);

			Ion.with(ActivityBiographyPost.this)

					.load("POST", "http://www.biographyhub.example/app/image_upload.php")

					.setMultipartParameter("function", "save_biography")
					.setMultipartParameter("name", strName)
					.setMultipartParameter("user_name",
							AppConstantData.getData(
									ActivityBiographyPost.this,
									Constants.USER_NAME))
					.setMultipartParameter("user_id",
							AppConstantData.getData(
									ActivityBiographyPost.this,
									Constants.USER_ID))
					.setMultipartParameter("birth_date", strDOB)
					.setMultipartParameter("birth_place", strBirthPlace)
					.setMultipartParameter("allabout", strAllAbout)
					.setMultipartParameter("death_date", strDeathDate)
					.setMultipartParameter("life", strLife)
					.setMultipartParameter("glance", strGlance)
					.setMultipartParameter("chronology", strChronology)
					.setMultipartParameter("works", strWorks)
					.setMultipartParameter("quotation", strQuotation)
					.setMultipartParameter("achievements", strAchievement)
					.setMultipartParameter("cid", String.valueOf(categoryId))
					.asString()
					.setCallback(new FutureCallback<String>() {

						@Override
						public void onCompleted(Exception e, String result) {
							handleBioResponse(result, e);
						}
					});
		}
	}

	private void handleBioResponse(final String result, Exception e) {

		// The work is posted to the UI thread before it touches views or dialogs.
		ActivityBiographyPost.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Dismissed first, so the progress dialog closes even when the result is null
					// or the JSON lacks a key. The exception argument is not read; a null result
					// just closes the dialog with no message.
					AppDialog.getInstance().dismissDialog();
					if (result != null) {
						// The reply must be a JSON object with string fields "success" and
						// "message"; a missing key throws and is only printed.
						String success = new JSONObject(result)
								.getString("success");
						String msg = new JSONObject(result)
								.getString("message");

						if (success.equals("yes")) {
							// Static flag left set for other screens to read.
							Constants.IS_BIOGRAPHY_POST = true;
							resetField();
							DialogAlert.show_dialog(
									ActivityBiographyPost.this, msg);

						} else {
							DialogAlert.show_dialog(
									ActivityBiographyPost.this, msg);
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns the form to its empty state after a successful post. Selecting position 0 lets the
	 * spinner listener set categoryId back to 0 when the selection changes.
	 */
	private void resetField() {
		edtName.setText("");
		edtBirthPlace.setText("");
		edtAllAbout.setText("");
		edtLife.setText("");
		edtGlance.setText("");
		edtChronology.setText("");
		edtWorks.setText("");
		edtQuotation.setText("");
		edtAchievements.setText("");
		mIvBioGraphy.setImageResource(R.drawable.heade_for_add_article);
		IMAGEBIOGRAPHY = 0;
		mTvDOB.setText("");
		mTvDeathDate.setText("");
		mSpCategory.setSelection(0);
		bitmap = null;
		picturePath = "";
		fileUri = null;
	}

	private void getCategory() {
		// The body is a JSON object whose "function" is "all_categories"; the callback ignores the
		// exception and passes the result, null or not, to handleCategoryResponce.
		JsonObject jsonObj = new JsonObject();
		jsonObj.addProperty("function", "all_categories");
		ServerRestApiJson.sendHTTPRequestWithObject(
				ActivityBiographyPost.this,
				"http://www.biographyhub.example/app/biography.php", jsonObj,
				new OnComplete() {
					@Override
					public void onRequestComplete(Exception e, String result) {
						handleCategoryResponce(result);
					}
				});
	}

	private void handleCategoryResponce(String result) {
		if (result != null) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(result);
				String success = jsonObj.getString("success");
				String msg = jsonObj.getString("message");

				if (success.equals("yes")) {
					// The placeholder is added ahead of the server's categories so that position 0
					// means no choice.
					arrCategoryid.add("0");
					arrCategoryname.add("Select Category");
					JSONArray categoryArray = jsonObj.getJSONArray("data");
					for (int i = 0; i < categoryArray.length(); i++) {
						JSONObject mJsonCat = categoryArray.getJSONObject(i);
						String catId = mJsonCat.getString("id");
						// Html.fromHtml turns markup and entities in the name into plain text,
						// e.g. "&amp;" becomes "&".
						String catName = Html.fromHtml(mJsonCat.getString("category")).toString();
						arrCategoryid.add(catId);
						arrCategoryname.add(catName);
					}
				} else {
					DialogAlert.show_dialog(ActivityBiographyPost.this, msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The adapter is attached once, even after a failed or null response, in which case the
		// spinner shows whatever the lists hold. The listener maps a position to an id through
		// arrCategoryid, so a non-numeric id from the server throws NumberFormatException there.
		if (mSpCategory.getAdapter() == null) {


			CustomSpinnerAdapter mCustomSpinner = new CustomSpinnerAdapter(ActivityBiographyPost.this,R.layout.spinner_item, arrCategoryname);
			mSpCategory.setAdapter(mCustomSpinner);
			mSpCategory
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
												   View view, int position, long id) {
							categoryId = Integer.parseInt(arrCategoryid.get(position));
						}

						@Override
						public void onNothingSelected(
								AdapterView<?> parentView) {
						}
					});
		}
	}

	/**
	 * Builds the photo menu on the UI thread of the given activity: full screen width, centered,
	 * without dimming, and not cancelable, so only its buttons close it.
	 */
	private void popup_select_photo(final Context context) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				Window window = dialog.getWindow();
				WindowManager.LayoutParams wlp = window.getAttributes();
				int scrWidth = context.getResources().getDisplayMetrics().widthPixels;
				int popupWidth = scrWidth;
				wlp.gravity = Gravity.CENTER;
				wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				window.setLayout(popupWidth, WindowManager.LayoutParams.WRAP_CONTENT);
				dialog.setContentView(R.layout.popup_select_photo);

				TextView okBtn = (TextView) dialog.getWindow().findViewById(
						R.id.cancel);
				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});

				
				// Show delete option in the dialog when the image exist
				if (IMAGEBIOGRAPHY == 1)
					((TextView) dialog.getWindow().findViewById(
							R.id.remove_photo)).setVisibility(View.VISIBLE);

				TextView tv = (TextView) dialog.getWindow().findViewById(
						R.id.camera_roll);
				// if button is clicked, pick an image and close the custom dialog
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Gallery pick of any image type; the result returns to onActivityResult
						// under IMAGE_PICK.
						Intent photoPickerIntent = new Intent();
						photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
						photoPickerIntent.setType("image/*");
						((Activity) context).startActivityForResult(
								photoPickerIntent, IMAGE_PICK);
						dialog.dismiss();
					}
				});

				TextView tv2 = (TextView) dialog.getWindow().findViewById(
						R.id.take_photo);
				// if button is clicked, open the camera and close the custom dialog
				tv2.setOnClickListener(new View.OnClickListener() {

					// The output file is created and its Uri stored in fileUri before the camera
					// starts, since onActivityResult reads the photo from that path.
					@Override
					public void onClick(View v) {

						// Run intent for open camera from phone
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// create a file to save the image
						fileUri = Uri.fromFile(Utils.getOutputMediaFile());
						// set the image file name
						intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
						// start the image capture Intent
						startActivityForResult(intent, IMAGE_CAPTURE);
						dialog.dismiss();
					}

				});

				TextView tv3 = (TextView) dialog.getWindow().findViewById(
						R.id.remove_photo);

				// if button is clicked, remove the image and close the custom dialog
				tv3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removal resets the preview, path, flag and bitmap together, so the next
						// save goes without an image.
						mIvBioGraphy.setImageResource(R.drawable.no_image_round);
						IMAGEBIOGRAPHY = 0;
						picturePath = "";
						fileUri = null;
						dialog.dismiss();
						bitmap = null;

					}
				});

				dialog.show();
			}
		});
	}

	// Call back method of gallery and camera
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		switch (requestCode) {
		case IMAGE_PICK:
			if (resultCode == Activity.RESULT_OK) {
				// Gallery result: the MediaStore DATA column gives a file path for the chosen
				// content. When that path is null, the selection state is reset and no preview is
				// loaded.
				Uri selectedImage = imageReturnedIntent.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();
				if (picturePath == null) {
					picturePath = "";
					bitmap = null;
					IMAGEBIOGRAPHY = 0;
					mIvBioGraphy.setImageResource(R.drawable.no_image_round);
					break;
				}
				// Picasso loads a 200 by 200 circular preview; on success bitmap and the flag are
				// set, and on failure bitmap is cleared, which makes doPostBiography leave out the
				// file.
				Picasso.with(ActivityBiographyPost.this).load(selectedImage)
						.resize(200, 200).transform(new CircleTransform())
						.into(photoTarget = new Target() {
							@Override
							public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom arg1) {
								bitmap = b;
								IMAGEBIOGRAPHY = 1;
								mIvBioGraphy.setImageBitmap(bitmap);
							}

							@Override
							public void onPrepareLoad(Drawable arg0) {
								mIvBioGraphy.setImageResource(R.drawable.no_image_round);
							}

							@Override
							public void onBitmapFailed(Drawable arg0) {
								bitmap = null;
								mIvBioGraphy.setImageResource(R.drawable.no_image_round);
							}
						});
			}
			break;
		case IMAGE_CAPTURE:
			// when come from captured image from camera
			if (resultCode == Activity.RESULT_OK) {
				if (fileUri != null) {
					// Camera result: the path comes from the fileUri set when the camera was
					// launched, and the same preview load as the gallery case follows.
					File file = new File(fileUri.getPath());
					picturePath = file.getAbsolutePath();
					Picasso.with(ActivityBiographyPost.this).load(fileUri)
							.resize(200, 200)
							.transform(new CircleTransform()).into(photoTarget = new Target() {
								@Override
								public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom arg1) {
									bitmap = b;
									IMAGEBIOGRAPHY = 1;
									mIvBioGraphy.setImageBitmap(bitmap);
								}

								@Override
								public void onPrepareLoad(Drawable arg0) {
									mIvBioGraphy.setImageResource(R.drawable.no_image_round);
								}

								@Override
								public void onBitmapFailed(Drawable arg0) {
									bitmap = null;
									mIvBioGraphy.setImageResource(R.drawable.no_image_round);
								}
							});
				}
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;

		case R.id.btn_save:
			// Posting needs both a passing validation and a connection as reported by
			// Utils.isConnectingToInternet; when either fails nothing is sent from here.
			if (checkValidations()) {
				if (Utils.isConnectingToInternet(ActivityBiographyPost.this)) {
					doPostBiography();
				}
			}
			break;

		case R.id.ivAddBioImage:
			// Hides the keyboard before the photo menu opens.
			Utils.hideKeyboard(ActivityBiographyPost.this);
			popup_select_photo(ActivityBiographyPost.this);
			break;

		default:
			break;
		}
	}
	
	
}
