/*
 * Builds the right-hand sliding menu for the question screens. It inflates the shared menu layout,
 * relabels three rows for questions and attaches a click handler to each of the four rows. When
 * the view is built, it records the simple name of the activity on top of the task, and the list
 * handlers compare against that snapshot. Each handler toggles the menu first. Screens start only
 * when the connectivity check passes, and the personal and posting rows also need a non-empty
 * stored user id.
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
import android.widget.TextView;

import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.questions.ActivityQuestion;
import com.altavia.questions.ActivityQuestionPost;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

/**
 * Right side menu for the question screens.
 */
@SuppressLint("ValidFragment")
public class RightSideFragmentQuestion extends Fragment  {
	
	/**
	 * The hosting activity is passed in by constructor; when the framework recreates this fragment
	 * through the no-argument one, it is taken from the activity the view is created in.
	 */
	SlidingFragmentActivity slide_menu;
	public RightSideFragmentQuestion() {
	}

	/**
	 * Used when the hosting activity creates the menu itself. The stored activity is what later
	 * toggles the menu and receives the open listener.
	 */
	public RightSideFragmentQuestion(SlidingFragmentActivity slide) {
		slide_menu = slide;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// A fragment rebuilt by the framework arrives through the empty constructor, so the host
		// is read here. The cast throws if the host is not a SlidingFragmentActivity.
		if (slide_menu == null) {
			slide_menu = (SlidingFragmentActivity) getActivity();
		}
		View view=inflater.inflate(R.layout.activity_right_menu_shayari, null);
		
		RelativeLayout layout_category=(RelativeLayout)view.findViewById(R.id.layout_category);
		RelativeLayout layout_all=(RelativeLayout)view.findViewById(R.id.layout_all_shayari);
		RelativeLayout layout_my=(RelativeLayout)view.findViewById(R.id.layout_my_shayari);
		RelativeLayout layout_post_shayri=(RelativeLayout)view.findViewById(R.id.layout_post_shayari);
		
		TextView txt_all=(TextView)view.findViewById(R.id.txt_all_shayari);
		TextView txt_my=(TextView)view.findViewById(R.id.txt_my_shayari);
		TextView txt_post=(TextView)view.findViewById(R.id.txt_post_shayari);
		
		// The layout's ids and default texts belong to the shayari menu, so these three rows get
		// question labels.
		txt_all.setText(getResources().getString(R.string.all_question));
		txt_my.setText(getResources().getString(R.string.my_question));
		txt_post.setText(getResources().getString(R.string.post_question));
		
		ActivityManager am = (ActivityManager) getActivity().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		// Only one task is requested and its first entry is used, so an empty list would throw.
		// Example: "com.altavia.questions.ActivityQuestion" keeps "ActivityQuestion" after its
		// last dot. A name with no dot gives lastIndexOf -1, and the whole string is kept.
		String currenactivityname = taskInfo.get(0).topActivity.getClassName();
		// simple name of the activity currently on top of the task
		final String activityname = currenactivityname.substring(currenactivityname.lastIndexOf('.')+1,currenactivityname.length());
	
	    // Hides the soft keyboard each time this menu finishes opening.
	    slide_menu.getSlidingMenu().setOnOpenedListener(new  SlidingMenu.OnOpenedListener() {
	    	   @Override
	    	     public void onOpened() {
	    	    	 Utils.hideKeyboard(getActivity());
	    	     }
	    	  });
	    
		// This row only toggles the menu and runs the connectivity check; it starts no screen.
		layout_category.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			slide_menu.toggle();
        	Utils.isConnectingToInternet(getActivity());
		}
	   });
		
		layout_all.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				slide_menu.toggle();
				if(Utils.isConnectingToInternet(getActivity())){
					startActivity(new Intent(getActivity(),
							ActivityQuestion.class).putExtra("question_type", "all_question"));
					// Because finishing comes after the start, a click made from ActivityQuestion
					// leaves one question list instead of two stacked ones. From any other screen,
					// that screen stays behind the new list.
					if(activityname.equals("ActivityQuestion")){
						getActivity().finish();
					}
				}
			}
		});
		
		layout_my.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				slide_menu.toggle();
				// An empty stored user id means nobody is logged in. The dialog is shown, and no
				// connectivity check or navigation follows.
				if(AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")){
					
					DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
				}else{
					if(Utils.isConnectingToInternet(getActivity())){
						startActivity(new Intent(getActivity(),
								ActivityQuestion.class).putExtra("question_type", "my_question"));
						if(activityname.equals("ActivityQuestion")){
							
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
						// The posting screen opens on top and the current activity is kept, so
						// going back returns to it.
						startActivity(new Intent(getActivity(),
								ActivityQuestionPost.class).putExtra("post", "post"));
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
