/*
 * Loads one album's photos from the server and shows the first large image above a grid of all of
 * them. It can also run an album search whose results open another screen. onCreate prepares the
 * empty lists and grid, then getAlbumDetail shows a loading dialog and sends the "detail" request.
 * Its callback, handleAlbumDetailResponce, fills allPhotoList and largeImageList, sets the cover
 * and then binds or refreshes the adapter. The search path runs show_custom_search_popup,
 * doSearchAlbum, then handleSearchAlbumResponce, which hands the parsed albums over through the
 * static latestAlbum list and AppConstantData before starting ActivityAllAlbumMainList.
 */
package com.altavia.photo;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.view.AppDialog;
import com.altavia.view.ExpandableHeightGridView;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one album's photos: a large cover image above an expandable grid, loaded from the "detail"
 * request for AppConstantData.album_url_name.
 */
public class ActivityAlbumAllPhotos extends BaseActivity {
	private ExpandableHeightGridView listView;
	/**
	 * Photo rows shown in the grid; cleared and refilled in place on a successful detail response,
	 * after which the existing adapter is only notified.
	 */
	private ArrayList<ListAlbumAllPhotos> allPhotoList;
	private AdapterAlbumAllPhotos adapter;
	/**
	 * Receives parsed search results; handleSearchAlbumResponce appends to it and then publishes
	 * the same list through AppConstantData for the next screen.
	 */
	public static ArrayList<ListAllPhotoAlbumMain> latestAlbum;
	/**
	 * Page count from the last search response, passed on as the "total_page" extra.
	 */
	private static int totalpage;
	private ImageView imgMainAlbum;

	/**
	 * Full URLs of each photo's large image, in response order, sent to the full-screen viewer as
	 * one string.
	 */
	private ArrayList<String> largeImageList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_allphoto_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView txtTitle = (TextView) findViewById(R.id.screen_title_album);
		txtTitle.setText(getResources().getString(R.string.album));

		this.allPhotoList = new ArrayList<ListAlbumAllPhotos>();
		this.listView = (ExpandableHeightGridView) findViewById(R.id.album_photo_list);
		listView.setExpanded(true);

		largeImageList = new ArrayList<String>();

		imgMainAlbum = (ImageView) findViewById(R.id.mainAlbumPhoto);
		Fabric.with(this, new Crashlytics());
		// The detail request is sent only here, once per creation; the grid stays empty until its
		// callback arrives.
		getAlbumDetail();
	}

	/**
	 * Builds the search popup inside runOnUiThread, so it may be called from any thread. The
	 * dialog cannot be cancelled by back or outside touches, only by its two buttons, and
	 * FLAG_DIM_BEHIND is cleared so the screen behind is not darkened.
	 */
	public void show_custom_search_popup() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Dialog dialog = new Dialog(ActivityAlbumAllPhotos.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);

				Window window = dialog.getWindow();
				WindowManager.LayoutParams wlp = window.getAttributes();

				int width = getResources().getDisplayMetrics().widthPixels;
				wlp.gravity = Gravity.CENTER;
				wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				// Full screen width, height fitted to the content.
				window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
				dialog.setContentView(R.layout.popup_search);

				TextView txtTitle = (TextView) dialog.getWindow()
						.findViewById(R.id.txt_search_title);

				txtTitle.setText(getResources().getString(R.string.search_people));
				

				Button btnCancle = (Button) dialog.getWindow().findViewById(
						R.id.btn_cancle);
				btnCancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				Button btnOk = (Button) dialog.getWindow().findViewById(
						R.id.btn_ok);
				btnOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final EditText edtSearch = (EditText) dialog.getWindow()
								.findViewById(R.id.edt_search);
						final String searchtext = edtSearch.getText().toString();
						// Any text, including an empty one, is sent as the query; the dialog
						// closes at once without waiting for the reply.
						doSearchAlbum(searchtext);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Posts function=search_album with the query as "q"; the callback ignores its error argument
	 * and passes only the response text on.
	 */
	private void doSearchAlbum(final String searchtext) {
		JsonObject parameters = new JsonObject();
		parameters.addProperty("function", "search_album");
		parameters.addProperty("q", searchtext);
		Log.v("req", "req=http://www.app-host.example/app/photo_album.php" + parameters);

		ServerRestApiJson.sendHTTPRequestWithObject(
				ActivityAlbumAllPhotos.this, "http://www.app-host.example/app/photo_album.php",
				parameters, new OnComplete() {

					@Override
					public void onRequestComplete(Exception e, String response) {
						handleSearchAlbumResponce(response, searchtext);
					}
				});
	}

	/**
	 * Expects success "yes", a total_page count and a data array of albums, and reads "message" in
	 * every case. Each album's text fields go through Html.fromHtml to turn HTML entities and tags
	 * into plain text. A missing key or malformed JSON throws, and the catch only prints the stack
	 * trace; a null response does nothing.
	 */
	private void handleSearchAlbumResponce(String response,
			String searchtext) {
		if (response != null) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				String status = jsonObj.getString("success");
				String message = jsonObj.getString("message");
				if (status.equals("yes")) {
					totalpage = jsonObj.getInt("total_page");
					JSONArray jsonArray = jsonObj.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String albumId = jsonObject.getString("id").toString();
						String albumName = Html.fromHtml(
								jsonObject.getString("name")).toString();
						String albumNameUrl = Html.fromHtml(
								jsonObject.getString("url_name")).toString();
						String albumTotalPhoto = Html.fromHtml(
								jsonObject.getString("total_photo")).toString();
						String userName = Html.fromHtml(
								jsonObject.getString("user_name")).toString();
						String userFirstName = Html.fromHtml(
								jsonObject.getString("first_name")).toString();
						String userLastName = Html.fromHtml(
								jsonObject.getString("last_name")).toString();
						String albumRating = Html.fromHtml(
								jsonObject.getString("rating")).toString();
						String albumView = Html
								.fromHtml(jsonObject.getString("view"))
								.toString();
						String totalComment = Html.fromHtml(
								jsonObject.getString("total_comment"))
								.toString();
						// Read as a string and parsed again, which accepts either a real array or
						// an array encoded inside a string.
						String albumImageArrayStr = jsonObject
								.getString("album_imagesinfo");

						JSONArray albumImageJsonArray = new JSONArray(
								albumImageArrayStr);

						// Entry 0 is the album's cover. There must be at least one entry,
						// otherwise getJSONObject(0) throws and the catch ends the handling before
						// any screen opens.
						String mainAlbumPhotoId = albumImageJsonArray
								.getJSONObject(0).getString("photo_id");
						String mainImage = albumImageJsonArray
								.getJSONObject(0).getString("image");

						// for all album photos
						ArrayList<String> albumList = new ArrayList<String>();
						// Starts at 1 so the cover is not repeated: with four entries, albumList
						// gets the images of entries 1 to 3.
						for (int j = 1; j < albumImageJsonArray.length(); j++) {
							String image = Html.fromHtml(
									albumImageJsonArray.getJSONObject(j)
											.getString("image")).toString();
							albumList.add(image);
						}

						latestAlbum
								.add(new ListAllPhotoAlbumMain(albumId,
										albumName, albumNameUrl,
										albumTotalPhoto, userName,
										userFirstName, userLastName,
										totalComment, albumRating, albumView,
										mainImage, mainAlbumPhotoId, albumList));
					}
					// Publishes the list through the shared field; only the query and the page
					// count travel in the intent.
					AppConstantData.AllPhotoAlbumMainListArray = latestAlbum;
					Intent intent = new Intent(this,
							ActivityAllAlbumMainList.class);
					intent.putExtra("search", searchtext);
					intent.putExtra("total_page", totalpage);
					startActivity(intent);
				} else {
					DialogAlert.show_dialog(this, message);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void getAlbumDetail() {
		AppDialog.getInstance().showDialog(ActivityAlbumAllPhotos.this);
		JsonObject parameters = new JsonObject();
		parameters.addProperty("function", "detail");
		parameters.addProperty("url_name", AppConstantData.album_url_name);
		Log.v("req", "req=http://www.app-host.example/app/photo_album.php" + parameters);

		ServerRestApiJson.sendHTTPRequestWithObject(this,
				"http://www.app-host.example/app/photo_album.php", parameters, new OnComplete() {

					@Override
					public void onRequestComplete(Exception e, String response) {
						handleAlbumDetailResponce(response);
					}
				});

	}

	/**
	 * Dismisses the loading dialog first, so it closes on success, failure and null response
	 * alike. Small and large paths are stored as received, while largeImageList stores each large
	 * path prefixed with the site base URL. On any failure allPhotoList keeps its previous
	 * contents, and the cover and adapter steps below still run with them.
	 */
	private void handleAlbumDetailResponce(String response) {
		AppDialog.getInstance().dismissDialog();
		if (response != null) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				String status = jsonObj.getString("success");
				String message = jsonObj.getString("message");
				if (status.equals("yes")) {
					allPhotoList.clear();
					String data = jsonObj.getString("data");
					JSONObject jsonObject = new JSONObject(data);

					String photo_data = jsonObject.getString("photodata");
					JSONArray jsonArray = new JSONArray(photo_data);
					largeImageList.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj1 = jsonArray.getJSONObject(i);

						String photoId = jsonObj1.getString("id").toString();
						String imageSmall = Html.fromHtml(
								jsonObj1.getString("small_image")).toString();
						String imageLarge = Html.fromHtml(
								jsonObj1.getString("large_image")).toString();

						allPhotoList.add(new ListAlbumAllPhotos(photoId,
								imageSmall, imageLarge));
						largeImageList.add("http://www.app-host.example/app/" + imageLarge);
					}

				} else {
					DialogAlert.show_dialog(this, message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// for set main big image and click
		if (!allPhotoList.isEmpty()) {
			// The cover is the first photo's large image.
			Picasso.with(ActivityAlbumAllPhotos.this)
					.load("http://www.app-host.example/app/" + allPhotoList.get(0).getLargeImage())
					.into(imgMainAlbum);
			imgMainAlbum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tells the viewer which photo to start at through shared state; position 0
					// matches the cover.
					AppConstantData.photo_id = allPhotoList.get(0).getPhotoId();
					AppConstantData.current_image_position = 0;
					Intent intent = new Intent(ActivityAlbumAllPhotos.this,
							ActivityPhotoAlbumDetail.class);
					// ArrayList.toString gives the form "[url1, url2]", so the receiver gets one
					// bracketed, comma-separated string rather than a list.
					intent.putExtra("imageArrayGallery", largeImageList.toString());
					startActivity(intent);

				}
			});
		}

		// The adapter is built once over allPhotoList; later responses only notify it, which
		// relies on that list being changed in place.
		if (listView.getAdapter() == null) {
			this.adapter = new AdapterAlbumAllPhotos(this,
					R.layout.row_album_photo, this.allPhotoList);
			this.listView.setAdapter(this.adapter);

		} else {
			this.adapter.notifyDataSetChanged();

		}
	}

	public void menu_btn(View v) {
		ActivityAlbumAllPhotos.this.toggle();
	}

}
