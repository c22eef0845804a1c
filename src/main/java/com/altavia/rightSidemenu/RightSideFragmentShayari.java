/*
 * Builds the right-hand sliding menu for the shayari screens. Unlike the other menus, it keeps the
 * layout's own row texts. Its category row swaps a ShayariCategoryListFragment into the activity
 * returned by NavLeftSidemenuActivity.getInstance(). The list rows open ShayariCarouselActivity
 * with a "shayari_type" extra and FLAG_ACTIVITY_CLEAR_TOP. They finish the current activity when
 * the snapshot of the top activity's name shows it is already the carousel. Every handler toggles
 * the menu first, and the personal and posting rows require a non-empty stored user id.
 */
package com.altavia.rightSidemenu;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.shayari.ActivityShayariPost;
import com.altavia.shayari.ShayariCarouselActivity;
import com.altavia.shayari.ShayariCategoryListFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

/**
 * Right side menu for the shayari screens.
 */
@SuppressLint("ValidFragment")
public class RightSideFragmentShayari extends Fragment  {
	
	/**
	 * The hosting activity is passed in by constructor; when the framework recreates this fragment
	 * through the no-argument one, it is taken from the activity the view is created in.
	 */
	SlidingFragmentActivity slide_menu;
	public RightSideFragmentShayari() {
	}

	/**
	 * Stores the host that the handlers toggle and on which the open listener is set.
	 */
	public RightSideFragmentShayari(SlidingFragmentActivity slide) {
		slide_menu = slide;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Restored instances come through the empty constructor, so the host is taken from
		// getActivity(); the cast fails for other activity types.
		if (slide_menu == null) {
			slide_menu = (SlidingFragmentActivity) getActivity();
		}
		// No relabelling follows, since this layout's texts are already the shayari ones.
		View view=inflater.inflate(R.layout.activity_right_menu_shayari, null);
		
		RelativeLayout layout_category=(RelativeLayout)view.findViewById(R.id.layout_category);
		
		RelativeLayout layout_all=(RelativeLayout)view.findViewById(R.id.layout_all_shayari);
		RelativeLayout layout_my=(RelativeLayout)view.findViewById(R.id.layout_my_shayari);
		RelativeLayout layout_post_shayri=(RelativeLayout)view.findViewById(R.id.layout_post_shayari);
		
		
		layout_category.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slide_menu.toggle();
				if(Utils.isConnectingToInternet(getActivity())){
					Fragment newContent=null;	   		
					newContent = new ShayariCategoryListFragment();
					// The category list is loaded through the left-menu activity's shared
					// instance, not through this fragment's host. It is loaded only after the
					// connectivity check passes.
					NavLeftSidemenuActivity.getInstance().loadFragment(newContent);
				
				}
			}
		});
		
		ActivityManager am = (ActivityManager) getActivity().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		// Example: "com.altavia.shayari.ShayariCarouselActivity" is cut after its last dot to
		// "ShayariCarouselActivity". Index 0 of the one-task list is read, so an empty list
		// throws. The value is fixed when the view is built.
		String currenactivityname = taskInfo.get(0).topActivity.getClassName();
		// simple name of the activity currently on top of the task
		final String activityname = currenactivityname.substring(currenactivityname.lastIndexOf('.')+1,currenactivityname.length());
	
	    // The keyboard is hidden whenever the menu completes opening.
	    slide_menu.getSlidingMenu().setOnOpenedListener(new  SlidingMenu.OnOpenedListener() {
	    	   @Override
	    	     public void onOpened() {
	    	    	 Utils.hideKeyboard(getActivity());
	    	     }
	    	  });
	    
	    
		layout_all.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				slide_menu.toggle();
				if(Utils.isConnectingToInternet(getActivity())){
					// "all_shayari" selects the full list; the personal row sends "my_shayari" to
					// the same activity.
					startActivity(new Intent(getActivity(),
							ShayariCarouselActivity.class).putExtra("shayari_type", "all_shayari").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					// The new carousel replaces the earlier one and this menu's screen above it (CLEAR_TOP), or the current one.
					if(activityname.equals("ShayariCarouselActivity")){
						getActivity().finish();
					}
				}
			}
		});
		
		layout_my.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				slide_menu.toggle();
				// With no stored user id, only the login dialog appears and no connectivity check
				// runs.
				if(AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")){
					
					DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
				}else{
					if(Utils.isConnectingToInternet(getActivity())){
						startActivity(new Intent(getActivity(),
								ShayariCarouselActivity.class).putExtra("shayari_type", "my_shayari").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						// Follows the same replacement rule as the list-all row.
						if(activityname.equals("ShayariCarouselActivity")){
							
							getActivity().finish();
						}
					}
				}
			}
		});
		
		layout_post_shayri.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				slide_menu.toggle();
				if(AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")){
					
					DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
				}else{
					if(Utils.isConnectingToInternet(getActivity())){
						// The posting screen opens over the current one, which is not finished.
						startActivity(new Intent(getActivity(),
								ActivityShayariPost.class).putExtra("post", "post"));
					}
				}
			}
		});
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
}
