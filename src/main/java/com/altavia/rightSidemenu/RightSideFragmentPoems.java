/*
 * Builds the poems section of the right-hand sliding menu on the shared shayari layout,
 * relabelling its all, my and post rows. The all and my rows start ActivityPoems with a
 * "poems_type" extra of all_poems or my_poems. They finish the host when it is already
 * ActivityPoems, so the stack keeps one poems list. The my and post rows need a stored user id
 * first, and posting opens ActivityPoemsPost on top. Every row closes the menu first, and no
 * screen opens while the device is offline.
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
import com.altavia.poem.ActivityPoems;
import com.altavia.poem.ActivityPoemsPost;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

@SuppressLint("ValidFragment")
public class RightSideFragmentPoems extends Fragment {

	/**
	 * Set by the one-argument constructor, or taken from the attached activity in onCreateView
	 * after recreation through the empty constructor.
	 */
	SlidingFragmentActivity slide_menu;

	public RightSideFragmentPoems() {
	}

	public RightSideFragmentPoems(SlidingFragmentActivity slide_menu) {
		this.slide_menu = slide_menu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires the host to be a SlidingFragmentActivity; any other host throws a
		// ClassCastException.
		if (slide_menu == null) {
			slide_menu = (SlidingFragmentActivity) getActivity();
		}

		View view = inflater.inflate(R.layout.activity_right_menu_shayari,
				null);

		RelativeLayout layout_category = (RelativeLayout) view
				.findViewById(R.id.layout_category);
		// The poem rows reuse the shayari layout ids. Only the all, my and post labels are changed
		// below, so the category text keeps the layout's own.
		RelativeLayout layout_all_poems = (RelativeLayout) view
				.findViewById(R.id.layout_all_shayari);
		RelativeLayout layout_my_poems = (RelativeLayout) view
				.findViewById(R.id.layout_my_shayari);
		RelativeLayout layout_post_poems = (RelativeLayout) view
				.findViewById(R.id.layout_post_shayari);

		TextView txt_all_poems = (TextView) view
				.findViewById(R.id.txt_all_shayari);
		TextView txt_my_poems = (TextView) view
				.findViewById(R.id.txt_my_shayari);
		TextView txt_post_poems = (TextView) view
				.findViewById(R.id.txt_post_shayari);

		txt_all_poems.setText(getResources().getString(R.string.all_poems));
		txt_post_poems.setText(getResources().getString(R.string.post_poems));
		txt_my_poems.setText(getResources().getString(R.string.my_poems));

		ActivityManager activityManager = (ActivityManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);

		// Only the most recent task is requested, and get(0) throws if none is returned. A top
		// class named com.altavia.poem.ActivityPoems gives ActivityPoems.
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

				// Closes the menu and checks connectivity; the category row starts no screen.
				slide_menu.toggle();

				Utils.isConnectingToInternet(getActivity());
			}
		});

		// on all poems

		layout_all_poems.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				slide_menu.toggle();

				Boolean isConnectedTointernet = Utils
				.isConnectingToInternet(getActivity());

				if (isConnectedTointernet) {

					startActivity(new Intent(getActivity(),
							ActivityPoems.class).putExtra("poems_type",
									"all_poems"));

					// current_activity reflects the host at view creation. Finishing an
					// ActivityPoems host right after starting the new one swaps the list in place
					// instead of stacking a second copy.
					if (current_activity.equals("ActivityPoems")) {
						getActivity().finish();
					}
				}
			}
		});

		// on my poems

		layout_my_poems.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				slide_menu.toggle();

				// An empty stored user id counts as not logged in; the login_first dialog is shown
				// and nothing is started.
				if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")){
					DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
				}else {

					Boolean isConnectedTointernet = Utils
					.isConnectingToInternet(getActivity());

					if (isConnectedTointernet) {

						startActivity(new Intent(getActivity(),
								ActivityPoems.class).putExtra("poems_type",
										"my_poems"));

						if (current_activity.equals("ActivityPoems")) {
							getActivity().finish();
						}
					}
				}
			}
		});

		// on post poems

		layout_post_poems.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				slide_menu.toggle();

				if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")){
					DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
				}else {

					Boolean isConnectedTointernet = Utils
					.isConnectingToInternet(getActivity());

					if (isConnectedTointernet) {

						// The post screen opens on top without finishing the host, so going back
						// returns to the screen that opened the menu.
						startActivity(new Intent(getActivity(),
								ActivityPoemsPost.class).putExtra("post",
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
