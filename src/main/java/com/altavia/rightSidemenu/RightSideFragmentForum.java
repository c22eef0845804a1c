/*
 * Builds the forum section of the right-hand sliding menu by inflating a menu layout, labelling
 * its rows, and wiring each row to close the menu and then act. The popular, latest and my-forum
 * rows start ActivityForum with a "forum_type" extra that names the list, but only when the device
 * is online. When the host is already an ActivityForum, those rows finish it, so only one forum
 * screen stays in the stack. The my-forum and post rows first require a stored user id. The host's
 * simple class name is read once when the view is built and is shared by every click handler.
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
import com.altavia.forum.ActivityForum;
import com.altavia.forum.ActivityForumPost;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

/**
 * Suppresses the lint check for fragments with a non-default constructor; this class also has a
 * constructor taking the sliding activity, besides the no-argument one used on recreation.
 */
@SuppressLint("ValidFragment")
public class RightSideFragmentForum extends Fragment {

	/**
	 * Sliding activity whose menu this fragment toggles. The one-argument constructor sets it;
	 * after recreation through the empty constructor it is filled in from the attached activity in
	 * onCreateView.
	 */
	SlidingFragmentActivity slide_menu;

	public RightSideFragmentForum() {
	}

	public RightSideFragmentForum(SlidingFragmentActivity slide_menu) {
		this.slide_menu = slide_menu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The cast requires the host to be a SlidingFragmentActivity; any other host throws a
		// ClassCastException here.
		if (slide_menu == null) {
			slide_menu = (SlidingFragmentActivity) getActivity();
		}

		View view = inflater.inflate(R.layout.activity_right_menu_forum, null);

		RelativeLayout layout_category = (RelativeLayout) view
				.findViewById(R.id.layout_category);
		RelativeLayout layout_popular = (RelativeLayout) view
				.findViewById(R.id.layout_popular_forum);
		RelativeLayout layout_latest = (RelativeLayout) view
				.findViewById(R.id.layout_latest_forum);
		RelativeLayout layout_my_forum = (RelativeLayout) view
				.findViewById(R.id.layout_my_forum);
		RelativeLayout layout_post_forum = (RelativeLayout) view
				.findViewById(R.id.layout_post_forum);

		TextView txt_popular = (TextView) view
				.findViewById(R.id.txt_popular_forum);
		TextView txt_my_forum = (TextView) view.findViewById(R.id.txt_my_forum);
		TextView txt_post_forum = (TextView) view
				.findViewById(R.id.txt_post_forum);
		TextView txt_latest = (TextView) view.findViewById(R.id.txt_latest_forum);
		
		txt_popular.setText(getResources().getString(R.string.popular_forum));
		txt_my_forum.setText(getResources().getString(R.string.my_forum));
		txt_post_forum.setText(getResources().getString(R.string.post_forum));
		txt_latest.setText(getResources().getString(R.string.latest_forum));

		ActivityManager activityManager = (ActivityManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);

		// Asks for the single most recent task only, and get(0) below throws if the list is empty.
		// The simple name is the text after the last dot: com.altavia.forum.ActivityForum gives
		// ActivityForum. A name with no dot is kept whole, since lastIndexOf returns -1 and the
		// start index becomes 0.
		List<ActivityManager.RunningTaskInfo> services = activityManager
				.getRunningTasks(1);

		// simple class name of the activity on top of the current task
		String current_activity = (services.get(0).topActivity.getClassName()
				.substring(
						services.get(0).topActivity.getClassName()
								.lastIndexOf(".") + 1, services.get(0).topActivity
								.getClassName().length()));

		// Hides the soft keyboard each time the sliding menu has finished opening.
		slide_menu.getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {

				Utils.hideKeyboard(getActivity());

			}
		});

		// on category

		layout_category.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The menu closes before any check, so it is closed even when the device is
				// offline or no user is logged in.
				slide_menu.toggle();

				Utils.isConnectingToInternet(getActivity());

			}
		});

		// on popular

		layout_popular.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				slide_menu.toggle();

				Boolean isConnectedTointernet = Utils
						.isConnectingToInternet(getActivity());

				if (isConnectedTointernet) {

					// The forum_type extra tells ActivityForum which list this row asks for, here
					// popular_forum; the latest and my rows differ only in this value.
					startActivity(new Intent(getActivity(),
							ActivityForum.class).putExtra("forum_type",
							"popular_forum"));

					// current_activity was captured when the view was built, so this compares
					// against the host at that time. Finishing an existing ActivityForum after
					// starting the new one leaves a single forum screen on the back stack.
					if (current_activity.equals("ActivityForum")) {
						getActivity().finish();
					}

				}

			}
		});

		// on latest

		layout_latest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				slide_menu.toggle();

				Boolean isConnectedTointernet = Utils
						.isConnectingToInternet(getActivity());

				if (isConnectedTointernet) {

					startActivity(new Intent(getActivity(),
							ActivityForum.class).putExtra("forum_type",
							"latest_forum"));

					if (current_activity.equals("ActivityForum")) {
						getActivity().finish();
					}

				}

			}
		});

		// on my forum

		layout_my_forum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				slide_menu.toggle();

				// A stored user id equal to the empty string counts as not logged in: the
				// login_first dialog is shown and no screen is started.
				if (AppConstantData.getData(getActivity(), Constants.USER_ID)
						.equals("")) {

					DialogAlert.show_custom_dialog(
							getActivity(),
							getResources().getString(R.string.login_first));

				} else {

					Boolean isConnectedTointernet = Utils
							.isConnectingToInternet(getActivity());

					if (isConnectedTointernet) {

						startActivity(new Intent(getActivity(),
								ActivityForum.class).putExtra("forum_type",
								"my_forum"));

						if (current_activity.equals("ActivityForum")) {
							getActivity().finish();
						}

					}

				}

			}
		});

		// on post forum

		layout_post_forum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				slide_menu.toggle();

				if (AppConstantData.getData(getActivity(), Constants.USER_ID)
						.equals("")) {

					DialogAlert.show_custom_dialog(
							getActivity(),
							getResources().getString(R.string.login_first));

				} else {

					Boolean isConnectedTointernet = Utils
							.isConnectingToInternet(getActivity());

					if (isConnectedTointernet) {

						// The posting screen is started on top without finishing the host, so
						// going back returns to the screen that opened the menu.
						startActivity(new Intent(getActivity(),
								ActivityForumPost.class).putExtra("post",
								"post"));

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
