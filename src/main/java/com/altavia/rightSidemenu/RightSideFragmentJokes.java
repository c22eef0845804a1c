/*
 * Builds the jokes section of the right-hand sliding menu on the shared shayari layout,
 * relabelling its all, my and post rows for jokes. The all and my rows start JokeCarouselActivity
 * with a "jokes_type" extra and FLAG_ACTIVITY_CLEAR_TOP, and finish the host when it is already
 * the carousel. The my and post rows first require a stored user id, and the post row opens
 * ActivityJokesPost. Each row closes the menu before anything else, and nothing opens while the
 * device is offline. The host's class name is read once at view creation and shared by the
 * handlers.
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
import com.altavia.jokes.ActivityJokesPost;
import com.altavia.jokes.JokeCarouselActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

@SuppressLint("ValidFragment")
public class RightSideFragmentJokes extends Fragment {

	/**
	 * Set by the one-argument constructor, or taken from the attached activity in onCreateView
	 * after recreation through the empty constructor.
	 */
	SlidingFragmentActivity slide_menu;

	public RightSideFragmentJokes() {
	}

	public RightSideFragmentJokes(SlidingFragmentActivity slide_menu) {
		this.slide_menu = slide_menu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_right_menu_shayari, null);

		// Requires a SlidingFragmentActivity host; any other host fails the cast with a
		// ClassCastException.
		if (slide_menu == null) {
			slide_menu = (SlidingFragmentActivity) getActivity();
		}

		RelativeLayout layout_category = (RelativeLayout) view.findViewById(R.id.layout_category);
		RelativeLayout layout_all_shayari = (RelativeLayout) view.findViewById(R.id.layout_all_shayari);
		RelativeLayout layout_my_shayari = (RelativeLayout) view.findViewById(R.id.layout_my_shayari);
		RelativeLayout layout_post_shayari = (RelativeLayout) view.findViewById(R.id.layout_post_shayari);

		TextView txt_all_shayari = (TextView) view.findViewById(R.id.txt_all_shayari);
		TextView txt_my_shayari = (TextView) view.findViewById(R.id.txt_my_shayari);
		TextView txt_post_shayari = (TextView) view.findViewById(R.id.txt_post_shayari);

		txt_all_shayari.setText(getResources().getString(R.string.all_jokes));
		txt_my_shayari.setText(getResources().getString(R.string.my_jokes));
		txt_post_shayari.setText(getResources().getString(R.string.post_jokes));

		ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);

		// Only the most recent task is requested, and get(0) throws if none is returned. For a top
		// class named com.altavia.jokes.JokeCarouselActivity, the derived name is
		// JokeCarouselActivity.
		List<ActivityManager.RunningTaskInfo> services = activityManager.getRunningTasks(1);

		// simple class name of the activity on top of the current task
		String current_activity = (services.get(0).topActivity.getClassName()
				.substring(services.get(0).topActivity.getClassName().lastIndexOf(".") + 1,
						services.get(0).topActivity.getClassName().length()));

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

				// Closes the menu and checks connectivity; this row starts no screen.
				slide_menu.toggle();

				Boolean isConnectedTointernet = Utils.isConnectingToInternet(getActivity());

				if (isConnectedTointernet) {

					if (current_activity.equals("ActivityJokesCategory")) {

						getActivity();

					}

				}

			}
		});

		// on all shayari

		layout_all_shayari.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				slide_menu.toggle();

				Boolean isConnectedTointernet = Utils.isConnectingToInternet(getActivity());

				if (isConnectedTointernet) {

					// The all and my rows share the same flag and finishing rule and differ only
					// in the jokes_type value, all_jokes or my_jokes.
					startActivity(new Intent(getActivity(), JokeCarouselActivity.class)
							.putExtra("jokes_type", "all_jokes").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

					// The new carousel replaces the earlier one and this menu's screen above it (CLEAR_TOP), or the current one.
					if (current_activity.equals("JokeCarouselActivity")) {
						getActivity();
						getActivity().finish();
					}

				}

			}
		});

		// on my shayari

		layout_my_shayari.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				slide_menu.toggle();

				// A stored user id equal to the empty string means no login; the login_first
				// dialog is shown in place of any navigation.
				if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {

					DialogAlert.show_custom_dialog(getActivity(),
							getResources().getString(R.string.login_first));

				} else {

					Boolean isConnectedTointernet = Utils.isConnectingToInternet(getActivity());

					if (isConnectedTointernet) {

						startActivity(new Intent(getActivity(), JokeCarouselActivity.class)
								.putExtra("jokes_type", "my_jokes").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

						if (current_activity.equals("JokeCarouselActivity")) {
							getActivity();
							getActivity().finish();
						}

					}

				}

			}
		});

		// on post shayari

		layout_post_shayari.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				slide_menu.toggle();

				if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {

					DialogAlert.show_custom_dialog(getActivity(),
							getResources().getString(R.string.login_first));

				} else {

					Boolean isConnectedTointernet = Utils.isConnectingToInternet(getActivity());

					if (isConnectedTointernet) {

						// The post screen opens on top with no flag and without finishing the
						// host, so going back returns here.
						startActivity(
								new Intent(getActivity(), ActivityJokesPost.class).putExtra("post", "post"));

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
