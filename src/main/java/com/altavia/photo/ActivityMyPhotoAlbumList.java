/*
 * Lists the signed-in user's own albums ("myalbumlist") one page at a time as the user scrolls.
 * onCreate sets currentpage to 1, derives photoalbumQ from the shared AppConstantData.typealbum,
 * and sends the first request. Each reply goes to handleResponce. It appends rows to arrAlbum,
 * clearing the list and reading total_page only for page 1, then advances currentpage and installs
 * a paging listener that asks for the next page while currentpage is at most totalpage. onPause
 * and onResume share the static is_background flag, so a rating dialog appears when the user
 * returns from another app.
 */
package com.altavia.photo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.AppRater;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityMyPhotoAlbumList extends BaseActivity {

	private PagingListView listview;
	private AdapterLatestPhotoAlbum adapter;
	private ArrayList<ListLatestPhotoAlbum> arrAlbum;
	/**
	 * currentpage is the next page to request. It starts at 1 in onCreate, and the handler
	 * advances it after every reply.
	 */
	private int currentpage;
	/**
	 * totalpage is read from page 1's reply. It stays 0 until then, so the listener never loads
	 * more without a successful first page.
	 */
	private int totalpage;
	private String albumtype = "", photoalbumQ ="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_latest_photoalbum);
        // customize the SlidingMenu
		getSlidingMenu().setMode(2);
		getSlidingMenu().setTouchModeAbove(2);
        
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
		getSupportFragmentManager().beginTransaction().replace(R.id.right_menu, new RightSideFragmentAlbum(ActivityMyPhotoAlbumList.this)).commit();
	    	
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		currentpage=1;
		albumtype=AppConstantData.typealbum;
		// This maps the shared album type to a sort key: "viewd" gives "view", "rated" gives
		// "rate", and anything else, including an empty string, gives "date_of_post". typealbum
		// must not be null, or equals throws here.
		if (albumtype.equals("viewd")) {
			photoalbumQ="view";
		} else if (albumtype.equals("rated")) {
			photoalbumQ="rate";
		} else {
			photoalbumQ="date_of_post";
		}
		Log.v("photoalbumQ","photoalbumQ="+photoalbumQ);
		TextView scree_title= (TextView) findViewById(R.id.screen_title);
		scree_title.setText(getResources().getString(R.string.my_album));
		
		listview = (PagingListView)findViewById(R.id.plvPhotoAlbum);
		arrAlbum = new ArrayList<ListLatestPhotoAlbum>();
		
		// The request runs after listview and arrAlbum are assigned, because the reply handler
		// uses both.
		getAllAlbumList(); //Calling of latest Album list api.
		Fabric.with(this, new Crashlytics());
	}
	public void menu_btn(View v){
		toggle();
	}
	public void menu_right_btn(View v){
		
		getSlidingMenu().showSecondaryMenu(true);
	}

	private void getAllAlbumList() {
		/* Send Parameter to server for get Photo Album Start */
		AppDialog.getInstance().showDialog(this);
		
		JsonObject album_obj=new JsonObject();
		album_obj.addProperty("function", "myalbumlist");
		// currentpage is sent as a JSON number, so page 2 goes out as 2, not "2".
		album_obj.addProperty("page", currentpage);
		album_obj.addProperty("user_id", AppConstantData.getData(ActivityMyPhotoAlbumList.this, Constants.USER_ID));
		
		Log.v("req", "req="+"http://www.app-host.example/app/photo_album.php"+album_obj);
		
		ServerRestApiJson.sendHTTPRequestWithObject(ActivityMyPhotoAlbumList.this, "http://www.app-host.example/app/photo_album.php", album_obj, new OnComplete() {
			
			@Override
			public void onRequestComplete(Exception e, String result) {
				handleResponce(result);
				
			}
		});
	}
	
	private void handleResponce(String result) {
		// The dialog is dismissed before any checks, so it closes on a null result and on parse
		// errors too.
		AppDialog.getInstance().dismissDialog();
		if(result != null){
			try {
				JSONObject obj = new JSONObject(result);
				String success =obj.getString("success");
				String message = obj.getString("message");
				
				if(success.equals("yes")){
					// Only page 1 clears the rows and sets totalpage; later pages append. For
					// example, with total_page 2, the replies to pages 1 and 2 leave currentpage
					// at 3, and the listener then finishes loading.
					if(currentpage==1)
					{
						arrAlbum.clear();
						 totalpage=obj.getInt("total_page");
					}
					JSONArray get_array= obj.getJSONArray("data");
		    		int arrlength=get_array.length();
		    		for (int i = 0; i < arrlength; i++) {
		    			JSONObject latalb_data_obj =get_array.getJSONObject(i) ;
		    			
		    			String id = latalb_data_obj.getString("id").toString();
		    			// Html.fromHtml decodes markup and entities into plain text for display.
		    			// The id is stored as sent.
		    			String name = Html.fromHtml(latalb_data_obj.getString("name")).toString();
		    			String url_name = Html.fromHtml(latalb_data_obj.getString("url_name")).toString();
		    			String total_photo = Html.fromHtml(latalb_data_obj.getString("total_photo")).toString();
		    			String image = Html.fromHtml(latalb_data_obj.getString("image")).toString();
		    			
		    			arrAlbum.add(new ListLatestPhotoAlbum(id, name, url_name, total_photo, image));
		    		}
					
				}
				else{
					// A reply whose success is not "yes" shows the server message and leaves the
					// list as it was.
					DialogAlert.show_dialog(ActivityMyPhotoAlbumList.this, message);
				}
			}
			
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
		// currentpage advances even after a null or failed reply, so the next scroll asks for the
		// following page.
		currentpage++;
		// The first reply creates the adapter over arrAlbum. Later replies only notify it, since
		// it already refers to that list.
		if (listview.getAdapter() == null) {
			adapter = new AdapterLatestPhotoAlbum(ActivityMyPhotoAlbumList.this, R.layout.row_latest_photoalbum, arrAlbum);
			listview.setAdapter(adapter);
		} 
		else {
			adapter.notifyDataSetChanged();
		}
		listview.setHasMoreItems(true);
		// The listener is installed again on each reply and reads currentpage and totalpage when
		// it fires.
		listview.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				if (currentpage <= totalpage) {
					getAllAlbumList();
				} else {
					listview.onFinishLoading(false, null);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPause sets is_background only when another app's task is on top. Clearing it before
		// the dialog shows the dialog once per return.
		if(AppConstantData.is_background)
		{
			AppConstantData.is_background=false;
			AppRater.showRateDialog(this, null);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(isApplicationSentToBackground(this))
		{
			AppConstantData.is_background=true;
		}
	}
	
    /** Returns true when the task on top belongs to another application. */
    public static boolean isApplicationSentToBackground(Context context) 
    {
	    List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
	    // An empty task list gives false. Otherwise the result is true when the top task's top
	    // activity is in a different package from this app.
	    return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }
}
