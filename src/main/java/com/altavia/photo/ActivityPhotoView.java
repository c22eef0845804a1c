/*
 * Shows one album photo with its like and unlike counts and favourite state, loaded from the album
 * service for the photo id passed in the launching intent. onCreate sets up the two sliding menus
 * and the views, then calls getPhotoView, whose reply goes to handleResponce. handleResponce
 * stores the photo fields and redraws the counts, the favourite icon and the image. The like and
 * favourite actions post to the same endpoint: a successful like reloads the whole view through
 * getPhotoView, while favourite changes the icon first and puts it back if the request fails. The
 * string fields hold the last successful reply, and the views are drawn from them.
 */
package com.altavia.photo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class ActivityPhotoView extends BaseActivity {
	private ImageView mIvPhoto,mIvLike,mIvUnlike,mIvFavourite;
	private TextView mTvLikeCount,mTvUnlikeCount;
	/**
	 * Each field starts empty so the views can be filled before any reply arrives; only a
	 * successful photoview reply in handleResponce overwrites them.
	 */
	private String photo_id = "",id = "", albumname = "", total_photo = "",
			albumview ="",image ="",totalimagerating ="",url_name ="",likecount = "",unlikecount ="",favourite= "";
	private Button mBtnRightMenu,mBtnLeftMenu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_photo_view);
			
			// left and right menus, touch sliding disabled
	        getSlidingMenu().setMode(2);
	        getSlidingMenu().setTouchModeAbove(2);
	        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
	        getSupportFragmentManager().beginTransaction()
	                .replace(R.id.right_menu, new RightSideFragmentAlbum(this))
	                .commit();
	        mBtnRightMenu = (Button)findViewById(R.id.menu_right);
	        mBtnLeftMenu = (Button)findViewById(R.id.menu);
	        
			// Starts Crashlytics crash reporting for this activity.
			Fabric.with(this, new Crashlytics());
			mTvLikeCount = (TextView) findViewById(R.id.tvCountLike);
			mTvUnlikeCount = (TextView) findViewById(R.id.tvCountUnLike);
			mIvPhoto = (ImageView) findViewById(R.id.iVPhoto);
			mIvLike = (ImageView) findViewById(R.id.iVLike);
			mIvUnlike = (ImageView) findViewById(R.id.iVUnLike);
			mIvFavourite = (ImageView) findViewById(R.id.iVFavourite);
			
			
	    	// Without this extra, photo_id stays empty and is still sent in the photoview, like
	    	// and favourite requests.
	    	if (getIntent().hasExtra("photo_id")) {
				photo_id = getIntent().getStringExtra("photo_id");
				Log.v("photo", "path = " + photo_id);
			} 
	    		   	
	    	
	    	getPhotoView();
	    	// The like and unlike icons both call getLikeUnlikePhoto, so the request they send is
	    	// identical.
	    	mIvLike.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getLikeUnlikePhoto();
				}
			});
	    	mIvUnlike.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getLikeUnlikePhoto();
				}
			});
	    	mIvFavourite.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getFavouritePhoto();
				}
			});
	    	
	}
	
	/**
	 * Builds the photoview request from photo_id and passes only the response text to
	 * handleResponce; the callback's error argument is not read.
	 */
	public void getPhotoView()
	{
		JsonObject object = new JsonObject();
		object.addProperty("function", "photoview");
		object.addProperty("photo_id", photo_id);


		ServerRestApiJson.sendHTTPRequestWithObject(this,
				"http://www.album-service.example/app/photo_album.php", object, new OnComplete() {

					@Override
					public void onRequestComplete(Exception Error, String res) {
						handleResponce(res);
					}
				});
	}

	/**
	 * Reads success, message and data from the reply; on "yes" it copies the data fields into the
	 * activity's strings, otherwise it shows the message in a dialog. A missing key throws, is
	 * caught and logged, and leaves the fields as they were.
	 */
	public void handleResponce(String result) {
		if (result != null) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				String success = jsonObj.getString("success");
				String message = jsonObj.getString("message");
				if (success.equals("yes")) {
					JSONObject data = new JSONObject(jsonObj.getString("data"));
					id = data.getString("id");
					albumname = data.getString("albumname");
					total_photo = data.getString("total_photo");
					albumview = data.getString("albumview");
					image = data.getString("image");
					totalimagerating = data.getString("totalimagerating");
					url_name = data.getString("url_name");
					likecount = data.getString("likecount");
					unlikecount = data.getString("unlikecount");
					favourite = data.getString("favourite");
					Log.v("photo", " favourite = " + favourite);
					Log.v("photo", "Image = " + image);
				} else {
					DialogAlert.show_dialog(ActivityPhotoView.this, message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs even for a null or unparsable reply, so the views show the last stored values.
		mTvLikeCount.setText(likecount);
		mTvUnlikeCount.setText(unlikecount);
		
		// Any value other than "0", including the initial empty string, shows the red favourite
		// icon.
		if(favourite.equals("0")){
			mIvFavourite.setImageResource(R.drawable.favorite_album);
		}else{
			mIvFavourite.setImageResource(R.drawable.favorite_red);
		}
		
		
		// The image field is a relative path appended to the service base address; both load
		// callbacks do nothing.
		Picasso.with(this)
				.load("http://www.album-service.example/app/" + image)
				.into(mIvPhoto, new com.squareup.picasso.Callback() {
					@Override
					public void onSuccess() {
					}

					@Override
					public void onError() {
					}
				});
	}

	/**
	 * Sends photo_id as menu_post_id together with the stored user id. On success it reloads the
	 * photo through getPhotoView so the counts refresh, and the server message is shown in either
	 * case. A null or malformed reply throws inside the try and is only logged.
	 */
	public void getLikeUnlikePhoto()
	{
		JsonObject object = new JsonObject();
		object.addProperty("function", "like");
		object.addProperty("menu_post_id", photo_id);
		object.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
		


		ServerRestApiJson.sendHTTPRequestWithObject(this,
				"http://www.album-service.example/app/photo_album.php", object, new OnComplete() {

					@Override
					public void onRequestComplete(Exception Error, String res) {

						try {
							JSONObject jsonObj = new JSONObject(res);
							String success = jsonObj.getString("success");
							String message = jsonObj.getString("message");
							if (success.equals("yes")) {
								getPhotoView();
								DialogAlert.show_dialog(ActivityPhotoView.this, message);
							} else {
								
								DialogAlert.show_dialog(ActivityPhotoView.this, message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					}
				});
	}
	/**
	 * Turns the icon red before the request is sent. It stays red on a "yes" reply and reverts to
	 * the plain icon on any other reply or when the reply cannot be parsed.
	 */
	public void getFavouritePhoto()
	{
		mIvFavourite.setImageResource(R.drawable.favorite_red);
		JsonObject object = new JsonObject();
		object.addProperty("function", "favourite");
		object.addProperty("menu_post_id", photo_id);
		object.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
		


		ServerRestApiJson.sendHTTPRequestWithObject(this,
				"http://www.album-service.example/app/photo_album.php", object, new OnComplete() {

					@Override
					public void onRequestComplete(Exception Error, String res) {

						try {
							JSONObject jsonObj = new JSONObject(res);
							String success = jsonObj.getString("success");
							String message = jsonObj.getString("message");
							if (success.equals("yes")) {
								DialogAlert.show_dialog(ActivityPhotoView.this, message);
							} else {
								DialogAlert.show_dialog(ActivityPhotoView.this, message);
								mIvFavourite.setImageResource(R.drawable.favorite_album);
							}
						} catch (Exception e) {
							e.printStackTrace();
							mIvFavourite.setImageResource(R.drawable.favorite_album);
						}
					}
				});
	}
	public void menu_btn(View v) {
		toggle();
	}

	public void menu_right_btn(View v) {
		// Opens the right-hand menu set up in onCreate, with animation.
		getSlidingMenu().showSecondaryMenu(true);
	}
}
