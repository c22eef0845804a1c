/*
 * Lets the user name a new album, pick or shoot photos for it, and upload them. Chosen images are
 * kept in arrImage, which ends with an add-photo placeholder entry and is shown by
 * ImageSelectApdater in a three-column grid. Create validates the name and the first image, then
 * sends add_album. When the server returns an album id, a progress dialog opens and post_album
 * uploads the images one at a time, each successful upload starting the next. After the last
 * upload succeeds, the dialog closes, the album carousel is loaded and the activity finishes.
 */
package com.altavia.photo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.view.OnComplete;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class ActivityPostPhotoAlbum extends AppCompatActivity {

	/**
	 * Holds the view binding made in onCreate, released in onDestroy.
	 */
	Unbinder unbinder;
	@BindView(R.id.menu)
	ImageView mBtnMenu;
	@BindView(R.id.back)
	ImageView mBtnBack;
	@BindView(R.id.tvTitle)
	TextView mTvHeader;
	@BindView(R.id.et_album_name)
	EditText mEtAlbumName;
	@BindView(R.id.btnCreate)
	Button mBtnCreate;
	@BindView(R.id.btn_grid)
	ImageView mBtnGrid;
	@BindView(R.id.rvPhotos)
	RecyclerView mRvPhotos;

	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
	 */
	private static final int IMAGE_PICK = 1;
	private static final int IMAGE_CAPTURE = 2;
	public ImageSelectApdater adapter;
	/**
	 * Output file handed to the camera; kept in a field because onActivityResult reads its path
	 * after the camera returns.
	 */
	private Uri fileUri;
	/**
	 * Only the value 1 makes the remove-photo option visible in popup_select_photo.
	 */
	private static int IMAGEBIOGRAPHY = 0;

	/**
	 * Set by the constructor so getInstance returns the most recently constructed activity.
	 */
	private static ActivityPostPhotoAlbum instance = null;
	/**
	 * Upload progress dialog, opened in handleResponce and dismissed when an upload fails or the
	 * last one completes.
	 */
	ProgressDialog dialog;

	/**
	 * album_id comes from the add_album reply and is sent with every image upload.
	 */
	private String album_name = "", album_id = "", picturePath = "";
	/**
	 * Picked image entries followed by one placeholder; for example, two picks give [a, b,
	 * placeholder], size 3.
	 */
	private ArrayList<Image> arrImage;

	public ActivityPostPhotoAlbum() {
		instance = this;
	}

	public static synchronized ActivityPostPhotoAlbum getInstance() {
		if (null == instance)
			instance = new ActivityPostPhotoAlbum();
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_photoalbum_activity);

		unbinder = ButterKnife.bind(this);
		Fabric.with(this, new Crashlytics());

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mBtnMenu.setVisibility(View.GONE);
		mBtnGrid.setVisibility(View.GONE);
		mBtnBack.setVisibility(View.VISIBLE);

		arrImage = new ArrayList<>();

		mTvHeader.setVisibility(View.VISIBLE);
		mTvHeader.setText(getResources().getString(R.string.create_album));

		setStatusBarGradiant(this);

		// Starts the list with only the placeholder, so the grid first shows just the add-photo
		// cell.
		arrImage.add(new Image("", true));

		mBtnCreate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkValidation()) {
					createNewAlbum();
				}
			}
		});

		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Asks for camera and storage access up front; if any is refused,
		// onRequestPermissionsResult closes the screen.
		String[] mPermissions = new String[] { Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

		if (!Utils.hasPermissions(this, mPermissions)) {
			ActivityCompat.requestPermissions(this, mPermissions, 101);
		}

		adapter = new ImageSelectApdater(this, arrImage);
		mRvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
		mRvPhotos.setAdapter(adapter);
	}

	/**
	 * On API 21 and above, draws the album header drawable behind a transparent status bar and
	 * colours the navigation bar; older versions are left unchanged.
	 */
	@TargetApi(21)
	public static void setStatusBarGradiant(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			Drawable background = activity.getResources().getDrawable(R.drawable.header_bg_album);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
			window.setNavigationBarColor(activity.getResources().getColor(R.color.frnd_name));
			window.setBackgroundDrawable(background);
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the view references bound in onCreate.
		unbinder.unbind();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 101:
				// all three requested permissions must be granted
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
						&& grantResults[2] == PackageManager.PERMISSION_GRANTED)
					return;
				else {
					finish();
					return;
				}

		}
	}

	/**
	 * The checks run in order and stop at the first failure: empty name, empty list, then a first
	 * entry with an empty path. With only the placeholder present, [placeholder] has an empty
	 * path, so the select-image message is shown.
	 */
	public boolean checkValidation() {
		if (mEtAlbumName.getText().toString().equals("")) {
			DialogAlert.show_dialog(ActivityPostPhotoAlbum.this, getResources().getString(R.string.enter_album_name));
			return false;
		} else if (arrImage.size() == 0) {
			DialogAlert.show_dialog(ActivityPostPhotoAlbum.this, getResources().getString(R.string.select_album_image));
			return false;
		} else if (arrImage.get(0).getImage().equals("")) {
			DialogAlert.show_dialog(ActivityPostPhotoAlbum.this, getResources().getString(R.string.select_album_image));
			return false;
		}
		return true;
	}

	/**
	 * Shows a full-width, non-cancelable chooser without dimming. Camera roll opens the gallery
	 * picker and take photo opens the camera with a new output file; both return to
	 * onActivityResult. The work is posted to the UI thread of the given context, which is cast to
	 * an Activity.
	 */
	public void popup_select_photo(final Context context) {
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				Window window = dialog.getWindow();
				WindowManager.LayoutParams wlp = window.getAttributes();

				int width = context.getResources().getDisplayMetrics().widthPixels;
				wlp.gravity = Gravity.CENTER;
				wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

				dialog.setContentView(R.layout.popup_select_photo);

				final TextView tvCancel = (TextView) dialog.getWindow().findViewById(R.id.cancel);
				final TextView tvCameraRoll = (TextView) dialog.getWindow().findViewById(R.id.camera_roll);
				final TextView tvTakePhoto = (TextView) dialog.getWindow().findViewById(R.id.take_photo);
				TextView tvRemovePhoto = (TextView) dialog.getWindow().findViewById(R.id.remove_photo);

				tvCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				if (IMAGEBIOGRAPHY == 1)
					tvRemovePhoto.setVisibility(View.VISIBLE);

				tvCameraRoll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, IMAGE_PICK);
						dialog.dismiss();
					}
				});
				tvTakePhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						fileUri = Uri.fromFile(Utils.getOutputMediaFile());
						takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
						startActivityForResult(takePhotoIntent, IMAGE_CAPTURE);
						dialog.dismiss();
					}
				});

				tvRemovePhoto.setVisibility(View.GONE);

				dialog.show();
			}
		});
	}

	/**
	 * Sends only the album name and the stored user id; the images follow later, one request each,
	 * once the server returns an album id.
	 */
	public void createNewAlbum() {

		album_name = mEtAlbumName.getText().toString();

		JsonObject object = new JsonObject();
		object.addProperty("function", "add_album");
		object.addProperty("album_name", album_name);
		object.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));

		ServerRestApiJson.sendHTTPRequestWithObject(ActivityPostPhotoAlbum.this, "http://www.album-service.example/app/photo_album.php", object, new OnComplete() {

			@Override
			public void onRequestComplete(Exception Error, final String res) {
				handleResponce(res);
			}
		});
	}

	/**
	 * On success with an album_id, stores the id and starts uploading from index 0 behind a
	 * progress dialog; a success without album_id does nothing. A failure shows the server
	 * message, and parse errors are only logged.
	 */
	public void handleResponce(String result) {
		if (result != null) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				String success = jsonObj.getString("success");
				String message = jsonObj.getString("message");
				if (success.equals("yes")) {
					if (jsonObj.has("album_id")) {
						album_id = jsonObj.getString("album_id");

						dialog = ProgressDialog.show(ActivityPostPhotoAlbum.this, null, "Image Uploading...");
						post_album(0);

					}
				} else {
					DialogAlert.show_dialog(ActivityPostPhotoAlbum.this, message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Uploads the file at pos as a multipart POST, together with the album id and the file's MIME
	 * type. A transport error closes the dialog and stops the chain. Otherwise the reply goes to
	 * handleSaveImageRes, which decides whether to continue.
	 */
	public void post_album(final int pos) {
		File file = new File(arrImage.get(pos).getImage());
		String mime = Utils.getMimeType(arrImage.get(pos).getImage());
		Builders.Any.M ion_builder = Ion.with(ActivityPostPhotoAlbum.this).load("POST", "http://www.album-service.example/app/image_upload.php")
				.setMultipartParameter("function", "save_album_image").setMultipartParameter("album_id", album_id);

		ion_builder.setMultipartFile("image", mime, file);

		ion_builder.asString().setCallback(new FutureCallback<String>() {

			@Override
			public void onCompleted(Exception e, String result) {
				if (e != null) {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					return;
				}
				// the list ends with the add-photo placeholder, so size() - 2 is the last real image
				if (arrImage.size() - 2 == pos) {
					// When the reply for the last image arrives, the dialog closes and the
					// carousel fragment is loaded before the reply itself is checked.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						NavLeftSidemenuActivity.getInstance().loadFragment(new AllAlbumCarouselFragment());
					}
				}
				handleSaveImageRes(result, pos);
			}
		});
	}

	/**
	 * Example with arrImage = [a, b, placeholder]: size 3, so pos 1 is the last image. A "yes" for
	 * pos 0 calls post_album(1); a "yes" for pos 1 clears the name, shows the message, marks the
	 * carousel as having a new album and finishes. Any other reply or bad JSON stops the chain and
	 * closes the dialog.
	 */
	public void handleSaveImageRes(String result, int pos) {
		if (result != null) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				String success = jsonObj.getString("success");
				String message = jsonObj.getString("message");
				if (success.equals("yes")) {
					if (arrImage.size() - 2 == pos) {
						mEtAlbumName.setText("");
						Toast.makeText(ActivityPostPhotoAlbum.this, message,
								Toast.LENGTH_LONG).show();
						AllAlbumCarouselFragment.getInstance().isAlbumAdded = true;
						finish();
					}
					else
						post_album(pos + 1);
				} else {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					DialogAlert.show_dialog(ActivityPostPhotoAlbum.this, message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}

		}
	}

	/**
	 * Both branches make a thumbnail file from the chosen image and replace the trailing
	 * placeholder with it plus a new placeholder: [placeholder] becomes [a, placeholder], and [a,
	 * placeholder] becomes [a, b, placeholder]. Results other than RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == IMAGE_CAPTURE) {
				if (fileUri != null) {
					File file = new File(fileUri.getPath());
					picturePath = file.getAbsolutePath();
					File compressFile = Utils.getThumbImage(Calendar.getInstance(), picturePath);
					// A one-item list holds only the placeholder, so index 0 and the last index
					// are the same entry.
					if (arrImage.size() == 1) {
						arrImage.remove(0);
					} else {
						arrImage.remove(arrImage.size() - 1);
					}
					arrImage.add(new Image(compressFile.getPath(), false));
					arrImage.add(new Image("", true));
					adapter.notifyDataSetChanged();
				}
			} else if (requestCode == IMAGE_PICK) {
				// Resolves the gallery content URI to a file path through the media store DATA
				// column.
				Uri targetUri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(targetUri, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				picturePath = cursor.getString(columnIndex);
				File compressFile = Utils.getThumbImage(Calendar.getInstance(), picturePath);
				if (arrImage.size() == 1) {
					arrImage.remove(0);
				} else {
					arrImage.remove(arrImage.size() - 1);
				}
				arrImage.add(new Image(compressFile.getPath(), false));
				arrImage.add(new Image("", true));
				adapter.notifyDataSetChanged();
				cursor.close();

			}
		}
	}

	/**
	 * One grid entry: a file path for a chosen image, or an empty path with isAddView true for the
	 * add-photo placeholder.
	 */
	class Image {
		String image;
		boolean isAddView;

		public Image(String image, boolean isAddView) {
			this.image = image;
			this.isAddView = isAddView;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public boolean isAddView() {
			return isAddView;
		}

		public void setAddView(boolean addView) {
			isAddView = addView;
		}
	}
}
