/*
 * Builds the right-hand sliding-menu panel of video entries, each of which opens the video list or
 * the upload screen. onCreateView inflates the panel, records which activity is on top of the
 * task, and wires one click listener per row. Every listener first closes the menu. All rows
 * except "all videos" then require a stored user id, and every row requires connectivity before it
 * starts an activity. List rows pass a "type" extra to ActivityVideoList. When that same activity
 * is already on top, it finishes, so the new list replaces it instead of stacking above it.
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

import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.video.ActivityUploadVideo;
import com.altavia.video.ActivityVideoList;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

@SuppressLint("ValidFragment")
public class RightSideFragmentVideo extends Fragment {
    /**
     * Host activity that owns the sliding menu. It is set by the one-argument constructor, or
     * taken from getActivity() in onCreateView when the no-argument constructor was used, which is
     * the one the framework calls when it re-creates a fragment.
     */
    SlidingFragmentActivity slide_menu;

    /**
     * Leaves slide_menu null, so onCreateView must fill it; the host activity must then be a
     * SlidingFragmentActivity or the cast there throws.
     */
    public RightSideFragmentVideo() {
    }

    public RightSideFragmentVideo(SlidingFragmentActivity slide_menu) {
        this.slide_menu = slide_menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (slide_menu == null) {
            slide_menu = (SlidingFragmentActivity) getActivity();
        }
        View convertView = inflater.inflate(R.layout.activity_right_menu_video, null);
        RelativeLayout mLayoutAllVideo = (RelativeLayout) convertView.findViewById(R.id.layout_all_video);
        RelativeLayout mLayoutMyVideo = (RelativeLayout) convertView.findViewById(R.id.layout_my_video);
        RelativeLayout mLayoutFriendVideo = (RelativeLayout) convertView.findViewById(R.id.layout_friends_video);
        RelativeLayout mLayoutMyFavourite = (RelativeLayout) convertView.findViewById(R.id.layout_favorited_video);
        RelativeLayout mLayoutPostVideo = (RelativeLayout) convertView.findViewById(R.id.layout_post_video);

        final ActivityManager taskList = (ActivityManager) getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the one in front. For a top activity
        // "com.altavia.video.ActivityVideoList", the substring after the last '.' gives
        // "ActivityVideoList". The name is read once here, so every listener below compares
        // against the activity that was on top when the view was built, not when it is clicked.
        List<ActivityManager.RunningTaskInfo> RunningTask = taskList.getRunningTasks(1);
        // Simple class name of the activity currently on top of the task
        final String currentClassName = RunningTask.get(0).topActivity.getClassName().substring(RunningTask.get(0).topActivity.getClassName().lastIndexOf('.')+1, RunningTask.get(0).topActivity.getClassName().length());

        // Each time the menu finishes opening, the soft keyboard is hidden so it does not cover
        // the menu rows.
        slide_menu.getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                Utils.hideKeyboard(getActivity());
            }
        });
        mLayoutAllVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggling before any check means the menu closes even when the login or
                // connectivity check stops the navigation.
                slide_menu.toggle();
                if (Utils.isConnectingToInternet(getActivity())) {
                    Intent i = new Intent(getActivity(), ActivityVideoList.class);
                    i.putExtra("type", "allvideo");
                    startActivity(i);
                    // Only a video list screen on top is finished, so switching between list types
                    // keeps a single list on the back stack; any other host activity stays
                    // underneath.
                    if(currentClassName.equals("ActivityVideoList")){
                        getActivity().finish();
                    }
                }
            }
        });
        mLayoutMyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slide_menu.toggle();
                String mUserId = AppConstantData.getData(getActivity(), Constants.USER_ID);
                // An empty stored user id counts as signed out and shows the login_first dialog
                // instead of navigating.
                if (mUserId.equals(""))
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                else if (Utils.isConnectingToInternet(getActivity())) {
                    Intent i = new Intent(getActivity(), ActivityVideoList.class);
                    i.putExtra("type", "my_video");
                    startActivity(i);
                    if(currentClassName.equals("ActivityVideoList")){
                        getActivity().finish();
                    }
                }
            }
        });
        mLayoutFriendVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slide_menu.toggle();
                String mUserId = AppConstantData.getData(getActivity(), Constants.USER_ID);
                if (mUserId.equals(""))
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                else if (Utils.isConnectingToInternet(getActivity())) {
                    Intent i = new Intent(getActivity(), ActivityVideoList.class);
                    i.putExtra("type", "friend_video");
                    startActivity(i);
                    if(currentClassName.equals("ActivityVideoList")){
                        getActivity().finish();
                    }
                }
            }
        });
        mLayoutMyFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slide_menu.toggle();
                String mUserId = AppConstantData.getData(getActivity(), Constants.USER_ID);
                if (mUserId.equals(""))
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                else if (Utils.isConnectingToInternet(getActivity())) {
                    Intent i = new Intent(getActivity(), ActivityVideoList.class);
                    i.putExtra("type", "my_favourite_video");
                    startActivity(i);
                    if(currentClassName.equals("ActivityVideoList")){
                        getActivity().finish();
                    }
                }
            }
        });
        // Unlike the list rows, the upload row never finishes the current activity, so closing the
        // upload screen returns to it.
        mLayoutPostVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slide_menu.toggle();
                String mUserId = AppConstantData.getData(getActivity(), Constants.USER_ID);
                if (mUserId.equals(""))
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                else if (Utils.isConnectingToInternet(getActivity())) {
                    Intent i = new Intent(getActivity(), ActivityUploadVideo.class);
                    startActivity(i);
                }
            }
        });
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
