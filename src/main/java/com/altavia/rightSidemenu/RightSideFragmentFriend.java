/*
 * Shows the friends section of the right-hand sliding menu by reusing the shayari menu layout. The
 * category row is relabelled as the friend list and the all row as pending requests, while the my
 * and post rows are hidden. Both visible rows only close the menu and run the connectivity check;
 * neither starts a screen.
 */
package com.altavia.rightSidemenu;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altavia.R;
import com.altavia.Utils.Utils;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

/**
 * Suppresses the lint warning about the non-default constructor, since the host
 * activity is passed in.
 */
@SuppressLint("ValidFragment")
public class RightSideFragmentFriend extends Fragment {

	/**
	 * Menu to toggle. When the empty constructor was used, it is filled in only in
	 * onActivityCreated, which runs after onCreateView and before any row can be clicked.
	 */
	SlidingFragmentActivity slide_menu;

	public RightSideFragmentFriend() {
	}

	public RightSideFragmentFriend(SlidingFragmentActivity slide_menu) {
		this.slide_menu = slide_menu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_right_menu_shayari,
				null);

		RelativeLayout layout_category = (RelativeLayout) view
				.findViewById(R.id.layout_category);
		RelativeLayout layout_all_shayari = (RelativeLayout) view
				.findViewById(R.id.layout_all_shayari);
		RelativeLayout layout_my_shayari = (RelativeLayout) view
				.findViewById(R.id.layout_my_shayari);
		RelativeLayout layout_post_shayari = (RelativeLayout) view
				.findViewById(R.id.layout_post_shayari);

		TextView txt_category = (TextView) view.findViewById(R.id.txt_category);
		TextView txt_all_shayari = (TextView) view
				.findViewById(R.id.txt_all_shayari);
		TextView txt_my_shayari = (TextView) view
				.findViewById(R.id.txt_my_shayari);

		// Only the category and all rows stay visible for the friend menu; the post row is hidden
		// here and the my row a few lines below.
		layout_post_shayari.setVisibility(View.GONE);

		txt_category.setText(getResources().getString(R.string.friend_list));
		txt_all_shayari.setText(getResources().getString(R.string.pending_request));
		txt_my_shayari.setText(getResources().getString(R.string.sent_request));
		
		layout_my_shayari.setVisibility(View.GONE);
		
		ActivityManager activityManager = (ActivityManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);

		// Unlike the other menus, this one registers no OnOpenedListener, so the keyboard is not
		// hidden when it opens.
		List<ActivityManager.RunningTaskInfo> services = activityManager
				.getRunningTasks(1);

		// simple class name of the activity on top of the current task
		String current_activity = (services.get(0).topActivity.getClassName()
				.substring(
						services.get(0).topActivity.getClassName()
								.lastIndexOf(".") + 1, services.get(0).topActivity
								.getClassName().length()));

		// on category

		layout_category.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closes the menu, then runs the connectivity check; no screen is started from
				// this row or from the all row below.
				slide_menu.toggle();

				Utils.isConnectingToInternet(getActivity());

			}
		});

		// on all shayari

		layout_all_shayari.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				slide_menu.toggle();

				Utils.isConnectingToInternet(getActivity());

			}
		});

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast needs the host to be a SlidingFragmentActivity; any other host throws a
		// ClassCastException.
		if (slide_menu == null) {
			slide_menu = (SlidingFragmentActivity) getActivity();
		}
	}

}
