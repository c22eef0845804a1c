/*
 * Shows the newest photo albums in a paging list, with a left menu and a right-hand album menu.
 * onCreate builds the screen and then calls getLatestAlbum. getLatestAlbum shows a progress dialog
 * and posts a "latestalbum" request for page 1 with the stored user id. The callback passes the
 * raw reply to handleLatestAlbumResponce. That method refills the shared latestAlbum list from the
 * "data" array, binds or refreshes the adapter over the same list, and then turns paging off, so
 * no later page is ever asked for.
 */
package com.altavia.photo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.pagingListView.PagingListView;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityLatestPhotoAlbumList extends BaseActivity {
	
	
	private PagingListView listview;
	private AdapterLatestPhotoAlbum adapter;
	/**
	 * The adapter holds this same list object, so the list is only cleared and refilled and never
	 * replaced; otherwise notifyDataSetChanged would refresh a stale list.
	 */
	private ArrayList<ListLatestPhotoAlbum> latestAlbum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_latest_photoalbum);
        // customize the SlidingMenu
		getSlidingMenu().setMode(2);
		getSlidingMenu().setTouchModeAbove(2);
        
        // The secondary menu layout is set here so that showSecondaryMenu in menu_right_btn has a
        // right-hand panel to open.
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
		getSupportFragmentManager().beginTransaction().replace(R.id.right_menu, new RightSideFragmentAlbum(ActivityLatestPhotoAlbumList.this)).commit();
	    	
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Fabric.with(this, new Crashlytics());
		TextView scree_title= (TextView) findViewById(R.id.screen_title);
		scree_title.setText(getResources().getString(R.string.latest_album));
		
		listview = (PagingListView)findViewById(R.id.plvPhotoAlbum);
		latestAlbum = new ArrayList<ListLatestPhotoAlbum>();
		
		// The request is sent only after listview and latestAlbum exist, because the reply handler
		// uses both.
		getLatestAlbum(); //Calling of latest Album list api.
	}
	public void menu_btn(View v){
		toggle();
	}
	public void menu_right_btn(View v){
		getSlidingMenu().showSecondaryMenu(true);
	}

	private void getLatestAlbum() {
		/* Send Parameter to server for get Latest Photo Album Start */
		
		AppDialog.getInstance().showDialog(ActivityLatestPhotoAlbumList.this);
		
		JsonObject latalbum_obj=new JsonObject();
		latalbum_obj.addProperty("function", "latestalbum");
		// Only the first page is requested, sent as the string "1"; the handler then marks the
		// list as having no more items.
		latalbum_obj.addProperty("page", "1");
		latalbum_obj.addProperty("user_id", AppConstantData.getData(ActivityLatestPhotoAlbumList.this, Constants.USER_ID));
		
		Log.v("req", "req="+"http://www.app-host.example/app/photo_album.php"+latalbum_obj);
		
		// The callback ignores the exception argument and passes on only the result string, which
		// the handler checks for null.
		ServerRestApiJson.sendHTTPRequestWithObject(ActivityLatestPhotoAlbumList.this, "http://www.app-host.example/app/photo_album.php", latalbum_obj, new OnComplete() {
			
			@Override
			public void onRequestComplete(Exception e, String result) {
				handleLatestAlbumResponce(result);
				
			}
		});
		/* Send Parameter to server for get Latest Photo Album End */
	}
	
	private void handleLatestAlbumResponce(String result) {
		// The dialog is dismissed first, so it closes on every path: a null result, a failed reply
		// or a parse error.
		AppDialog.getInstance().dismissDialog();
		if(result != null){
			try {
				JSONObject obj = new JSONObject(result);
				String success =obj.getString("success");
				String message = obj.getString("message");
				
				// Any value other than "yes" shows the server's message and leaves the list
				// unchanged. A missing key throws and is caught below.
				if(success.equals("yes")){
					// Clearing before refilling keeps a repeated reply from doubling the rows.
					latestAlbum.clear();
					
					JSONArray get_array= obj.getJSONArray("data");
		    		int arrlength=get_array.length();
		    		for (int i = 0; i < arrlength; i++) {
		    			JSONObject latalb_data_obj =get_array.getJSONObject(i) ;
		    			
		    			String id = latalb_data_obj.getString("id").toString();
		    			// Html.fromHtml turns markup and entities into plain text, so "Tom &amp;
		    			// Jo" becomes "Tom & Jo". The id on the line above is kept as sent.
		    			String name = Html.fromHtml(latalb_data_obj.getString("name")).toString();
		    			String url_name = Html.fromHtml(latalb_data_obj.getString("url_name")).toString();
		    			String total_photo = Html.fromHtml(latalb_data_obj.getString("total_photo")).toString();
		    			String image = Html.fromHtml(latalb_data_obj.getString("image")).toString();
		    			
		    			latestAlbum.add(new ListLatestPhotoAlbum(id, name, url_name, total_photo, image));
		    		}
					
				}
				else{
					DialogAlert.show_dialog(ActivityLatestPhotoAlbumList.this, message);
				}
			}
			
			catch(Exception ex){
				// If parsing fails partway, the rows added before the error stay in the list, and
				// the adapter below still shows them.
				ex.printStackTrace();
			}
		}
		
		// The first reply creates the adapter over latestAlbum. Later replies only notify it,
		// since it already refers to that list.
		if (listview.getAdapter() == null) {
			adapter = new AdapterLatestPhotoAlbum(ActivityLatestPhotoAlbumList.this, R.layout.row_latest_photoalbum, latestAlbum);
			listview.setAdapter(adapter);
		} 
		else {
			adapter.notifyDataSetChanged();
		}
		// Passing false marks the list as having nothing further to load, which matches the single
		// page request above.
		listview.setHasMoreItems(false);
		
		/* Set Adapter End Latest Photo Album List */
	}
	
}
