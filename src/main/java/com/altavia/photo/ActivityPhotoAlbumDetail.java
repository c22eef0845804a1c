/*
 * Shows a swipeable gallery of album photos together with details and rating for one photo.
 * onCreate splits a bracketed, comma-separated URL string from the "imageArrayGallery" extra into
 * pages for a GalleryViewPager, opening at the shared AppConstantData.current_image_position. It
 * then calls getPhotoDetail, which posts AppConstantData.photo_id. handleResponce copies the reply
 * into the string fields and then fills the views from them. The reply nests a second JSON object,
 * stored as text under photo_detail, which is parsed in a second step. The share row sends a
 * plain-text intent holding a link built from the same photo id.
 */
package com.altavia.photo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.galleryimage.touchgallery.GalleryWidget.GalleryViewPager;
import com.altavia.galleryimage.touchgallery.GalleryWidget.UrlPagerAdapter;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ActivityPhotoAlbumDetail extends BaseActivity {
	/**
	 * Every field starts as "", so the views get empty text when the reply is null, unsuccessful
	 * or fails to parse.
	 */
	private String data = "",large_thumb = "",small_thumb = "",photo_detail = "",id = "",
			albumname = "",total_photo = "",albumview = "",image = "",
			totalimagerating = "",up_rate = "",down_rate = "";

	private RatingBar myrating;
	private String[] urls;
	private ArrayList<String> largeImageList;
	private GalleryViewPager mViewPager;
	private String imageUrls = "";
	private int photo_count = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_detail_acitivity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TextView scree_title= (TextView) findViewById(R.id.screen_title_album);
		scree_title.setText("Album Photo Detail");
		largeImageList = new ArrayList<String>();
		
		myrating = (RatingBar)findViewById(R.id.ratingalbumDetail);
		
		if(getIntent().hasExtra("imageArrayGallery"))
		{
			imageUrls= getIntent().getStringExtra("imageArrayGallery");
			// Stripping the brackets and splitting on commas turns "[a.jpg, b.jpg]" into "a.jpg"
			// and " b.jpg"; the space after each comma is kept. An empty extra yields one empty
			// entry, so photo_count is 1.
			imageUrls = imageUrls.replace("[", "");
			imageUrls = imageUrls.replace("]", "");
			
			urls = imageUrls.split(",");
			Log.v("urls", imageUrls );
			
			photo_count = urls.length;
			Log.v("size.....", ""+photo_count);
			
			List<String> filesList = new ArrayList<String>();
			    
			Collections.addAll(filesList, urls);
			UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, filesList);
			mViewPager = (GalleryViewPager) findViewById(R.id.viewerAlbum);
			// The pager keeps three pages on each side of the current one alive, so nearby photos
			// do not reload on every swipe.
			mViewPager.setOffscreenPageLimit(3);
			mViewPager.setAdapter(pagerAdapter);
			// The start page comes from a shared static value set before this screen opened.
			// Without the extra, no pager is set up and mViewPager stays null.
			mViewPager.setCurrentItem(AppConstantData.current_image_position);
		}
		
		Fabric.with(this, new Crashlytics());
		getPhotoDetail();
	}

	public void menu_btn(View v) {
		toggle();
	}
	
	private void getPhotoDetail()
	{
		AppDialog.getInstance().showDialog(ActivityPhotoAlbumDetail.this);
		JsonObject jsonObject=new JsonObject();
		// The request carries only the photo id held in AppConstantData.
		jsonObject.addProperty("photo_id", AppConstantData.photo_id);
		
		ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.app-host.example/app/albumws/photoview?", jsonObject, new OnComplete() {
			
			@Override
			public void onRequestComplete(Exception e, String result) {
				handleResponce(result);
				
			}
		});
	}

	private void handleResponce(String result) {
		AppDialog.getInstance().dismissDialog();
		if(result != null){
			JSONObject ojb;
			try {
				ojb = new JSONObject(result);
				
				String success = ojb.getString("success");
				String message = ojb.getString("message");
				if(success.equals("yes"))
				{
					JSONObject js = ojb.getJSONObject("data");
					large_thumb = js.getString("large_thumb");
					small_thumb = js.getString("small_thumb");
					photo_detail = js.getString("photo_detail");
					
					// photo_detail is itself JSON text, so it is parsed again to reach the album
					// fields.
					JSONObject js1 = new JSONObject(photo_detail);
					id = js1.getString("id");
					albumname = js1.getString("albumname");
					total_photo = js1.getString("total_photo");
					albumview = js1.getString("albumview");
					image = js1.getString("image");
					totalimagerating = js1.getString("totalimagerating");
					up_rate = js1.getString("up_rate");
					down_rate = js1.getString("down_rate");
				}
				else{
					DialogAlert.show_dialog(ActivityPhotoAlbumDetail.this, message);
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The views are filled on every path. After a failed reply they show the values the fields
		// already held, which are empty at first.
		TextView txt_album_name = (TextView) findViewById(R.id.photoalbum_name);
		txt_album_name.setText(albumname);
		
		TextView txt_album_view = (TextView) findViewById(R.id.viewcountDetail);
		txt_album_view.setText(albumview);
		
		
		// A rating is drawn only when the value is non-empty and not "0.0". With step 0.01, "3.75"
		// shows as 3.75 stars. The bar is disabled and indicator-only, so the user cannot change
		// it. A non-numeric value throws from parseFloat, which is outside the try.
		if(!totalimagerating.isEmpty() && !totalimagerating.equals("0.0")){
			myrating.setEnabled(false);
			myrating.setStepSize(0.01F);
			myrating.setIsIndicator(true);
			myrating.setRating(Float.parseFloat(totalimagerating));
			myrating.invalidate();
	    }
		
		LinearLayout album_layout_like = (LinearLayout) findViewById(R.id.albumlayoutlike);
		album_layout_like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		LinearLayout layout_favorite = (LinearLayout) findViewById(R.id.layout_favorite);
		layout_favorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		LinearLayout layout_share = (LinearLayout) findViewById(R.id.layout_share);
		layout_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The photo id is appended straight after the "?" of the photo view address, with
				// no parameter name.
				String shardetail = "http://www.app-host.example/app/albumws/photoview?"+AppConstantData.photo_id;
				Intent sendIntent = new Intent();
		        sendIntent.setAction(Intent.ACTION_SEND);
		        // FLAG_ACTIVITY_NEW_TASK starts the chosen share target in its own task.
		        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The shared text is a fixed line, then two platform line separators, then the
				// link.
				sendIntent.putExtra(Intent.EXTRA_TEXT,"Demo app allows user to post anythig with other. - DemoApp"+System.getProperty("line.separator")+System.getProperty("line.separator")+shardetail);
		        sendIntent.setType("text/plain");
		        startActivity(sendIntent);
			}
		});
		
		
		final RatingBar myrating = (RatingBar)findViewById(R.id.ratingalbumDetail);
		myrating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() 
		{	 
		 @Override
		 public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) 
			{
			}
		});
	}
}
