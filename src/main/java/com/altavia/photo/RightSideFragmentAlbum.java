/*
 * Builds the right-side sliding menu for the album screens and wires a click handler to each of
 * its six rows. Every handler first closes the menu. If a connection exists, it then starts
 * ActivityAllAlbumMainList with a "type" extra naming the list to show, or, for the post row,
 * ActivityPostPhotoAlbum. Four rows first require a stored user id and otherwise show a login
 * dialog. The top activity's simple class name is read once when the view is built. Each handler
 * uses it to finish the current screen when it is the same screen being launched, so copies do not
 * pile up on the back stack.
 */
package com.altavia.photo;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

/**
 * The lint warning is suppressed because of the constructor that takes an argument. When Android
 * recreates a fragment, it uses the no-argument constructor, so slide_menu may be null afterwards.
 */
@SuppressLint("ValidFragment")
public class RightSideFragmentAlbum extends Fragment {
    /**
     * The sliding activity whose menu the handlers close with toggle(). It is set by the
     * constructor or, if null, taken from the host activity in onCreateView.
     */
    SlidingFragmentActivity slide_menu;

    /**
     * Used by the framework when re-instantiating the fragment. It leaves slide_menu null until
     * onCreateView fills it.
     */
    public RightSideFragmentAlbum() {
    }

    public RightSideFragmentAlbum(SlidingFragmentActivity slide_menu) {
        this.slide_menu = slide_menu;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the host activity. The host must be a SlidingFragmentActivity, or the cast
        // throws ClassCastException.
        if (slide_menu == null) {
            slide_menu = (SlidingFragmentActivity) getActivity();
        }
        View view = inflater.inflate(R.layout.activity_right_menu_album, null);

        LinearLayout layout_latest_album = (LinearLayout) view.findViewById(R.id.layout_latest_album);
        LinearLayout layout_viewed_album = (LinearLayout) view.findViewById(R.id.layout_viewed_album);
        LinearLayout layout_all_album = (LinearLayout) view.findViewById(R.id.layout_all_album);
        LinearLayout layout_my_album = (LinearLayout) view.findViewById(R.id.layout_my_album);
        LinearLayout layout_friends_album = (LinearLayout) view.findViewById(R.id.layout_friends_album);
        LinearLayout layout_post_album = (LinearLayout) view.findViewById(R.id.layout_post_album);
        final ActivityManager am = (ActivityManager) getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the frontmost task. get(0) below throws if the list
        // comes back empty.
        final List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // Keeps only the text after the last '.', so "com.altavia.photo.ActivityAllAlbumMainList"
        // becomes "ActivityAllAlbumMainList". The value is fixed when the view is created, not
        // when a row is clicked.
        final String topActivityName = taskInfo.get(0).topActivity.getClassName().substring(taskInfo.get(0).topActivity.getClassName().lastIndexOf('.') + 1, taskInfo.get(0).topActivity.getClassName().length());
        // Hides the soft keyboard whenever this sliding menu finishes opening.
        slide_menu.getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                Utils.hideKeyboard(getActivity());
            }
        });

        layout_latest_album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu closes even when there is no connection and nothing is launched.
                slide_menu.toggle();
                if (Utils.isConnectingToInternet(getActivity())) {
                    Intent intent = new Intent(getActivity(), ActivityAllAlbumMainList.class).putExtra("type", "latestalbum");
                    startActivity(intent);
                    // Finishing only when the list screen is already on top means the new list
                    // replaces it instead of stacking on it.
                    if (topActivityName.equals("ActivityAllAlbumMainList")) {
                        getActivity().finish();
                    }
                }
            }
        });

        layout_all_album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slide_menu.toggle();
                if (Utils.isConnectingToInternet(getActivity())) {
                    Intent intent = new Intent(getActivity(), ActivityAllAlbumMainList.class).putExtra("type", "allalbumlist");
                    startActivity(intent);
                    if (topActivityName.equals("ActivityAllAlbumMainList")) {
                        getActivity().finish();
                    }
                }
            }
        });

        layout_viewed_album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slide_menu.toggle();
                // An empty stored user id means no one is logged in, so the dialog is shown
                // instead of navigating.
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(getActivity())) {
                        Intent intent = new Intent(getActivity(), ActivityAllAlbumMainList.class).putExtra("type", "viewed_albumlist");
                        startActivity(intent);
                        if (topActivityName.equals("ActivityAllAlbumMainList")) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });

        layout_my_album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slide_menu.toggle();
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(getActivity())) {
                        Intent intent = new Intent(getActivity(), ActivityAllAlbumMainList.class).putExtra("type", "myalbumlist");
                        startActivity(intent);
                        if (topActivityName.equals("ActivityAllAlbumMainList")) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
        layout_friends_album.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                slide_menu.toggle();
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(getActivity())) {
                        Intent intent = new Intent(getActivity(), ActivityAllAlbumMainList.class).putExtra("type", "friends_album_list");
                        startActivity(intent);
                        if (topActivityName.equals("ActivityAllAlbumMainList")) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
        layout_post_album.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                slide_menu.toggle();
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(getActivity())) {
                        // Starts the post screen with no "type" extra, and compares the top name
                        // against ActivityPostPhotoAlbum rather than the list screen.
                        Intent intent = new Intent(getActivity(), ActivityPostPhotoAlbum.class);
                        startActivity(intent);
                        if (topActivityName.equals("ActivityPostPhotoAlbum")) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only defers to the base implementation.
        super.onActivityCreated(savedInstanceState);
    }

}
