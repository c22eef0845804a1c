/*
 * Builds the people section of the right-hand sliding menu on the confess menu layout, relabelling
 * two of its texts to peoples and find_people. The post-confess row opens ActivityPeopleFind, but
 * only when a user id is stored and the device is online. The all-confess row only closes the menu
 * and runs the connectivity check. As in the other menus, the keyboard is hidden whenever the menu
 * opens.
 */
package com.altavia.rightSidemenu;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.people.ActivityPeopleFind;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

@SuppressLint("ValidFragment")
public class RightSideFragmentPeople extends Fragment {

	/**
	 * Set by the one-argument constructor, or taken from the attached activity in onCreateView
	 * after recreation through the empty constructor.
	 */
	SlidingFragmentActivity slide_menu;

	public RightSideFragmentPeople() {
	}

	public RightSideFragmentPeople(SlidingFragmentActivity slide_menu) {
		this.slide_menu = slide_menu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The cast needs a SlidingFragmentActivity host, otherwise a ClassCastException is thrown.
		if (slide_menu == null) {
			slide_menu = (SlidingFragmentActivity) getActivity();
		}

		View view = inflater.inflate(R.layout.activity_right_menu_confess, null);

		RelativeLayout layout_post_confess = (RelativeLayout) view
				.findViewById(R.id.layout_post_confess);
		RelativeLayout layout_all_confess = (RelativeLayout) view.findViewById(R.id.layout_all_confess);

		TextView txt_category = (TextView) view.findViewById(R.id.txt_category);
		TextView txt_all_shayari = (TextView) view.findViewById(R.id.txt_all_shayari);
		
		// setText with a resource id looks up the string itself, giving the same text as the
		// getString calls in the other menus.
		txt_category.setText(R.string.peoples);
		txt_all_shayari.setText(R.string.find_people);

		ActivityManager activityManager = (ActivityManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);

		// Only the most recent task is asked for, and get(0) throws on an empty list. A top class
		// named com.altavia.people.ActivityPeopleFind yields ActivityPeopleFind.
		List<ActivityManager.RunningTaskInfo> services = activityManager
				.getRunningTasks(1);

		// simple class name of the activity on top of the current task
		String current_activity = (services.get(0).topActivity.getClassName()
				.substring(
						services.get(0).topActivity.getClassName()
								.lastIndexOf(".") + 1, services.get(0).topActivity
								.getClassName().length()));

		slide_menu.getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {

				Utils.hideKeyboard(getActivity());

			}
		});

		layout_all_confess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closes the menu and checks connectivity; this row starts no screen.
				slide_menu.toggle();

				Utils.isConnectingToInternet(getActivity());
			}
		});
		
		layout_post_confess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				slide_menu.toggle();

				// An empty stored user id means no one is logged in, so the login_first dialog is
				// shown instead of the find screen.
				if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")){
					DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
				}else {

					Boolean isConnectedTointernet = Utils
					.isConnectingToInternet(getActivity());

					if (isConnectedTointernet) {

						// Started with no extras and without finishing the host, so the find
						// screen stacks on top of whichever screen opened the menu.
						startActivity(new Intent(getActivity(),
								ActivityPeopleFind.class));

						if (current_activity.equals("ActivityPeopleFind")) {
							getActivity();
						}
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
