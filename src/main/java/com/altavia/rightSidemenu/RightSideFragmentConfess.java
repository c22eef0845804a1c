/*
 * Builds the right-side sliding menu for the confession screens, which has two entries. Both click
 * handlers toggle the host's sliding menu first. The list entry opens ActivityConfess when a
 * connection is reported. It finishes the host only if the top activity, read when the view was
 * created, was ActivityConfess. The post entry requires a non-empty stored user id and finishes
 * the host every time it opens ActivityPostConfess.
 */
package com.altavia.rightSidemenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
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
import com.altavia.confess.ActivityConfess;
import com.altavia.confess.ActivityPostConfess;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

@SuppressLint("ValidFragment")
public class RightSideFragmentConfess extends Fragment {

    /**
     * This is the host activity, set by the constructor or taken from getActivity() in
     * onCreateView.
     */
    SlidingFragmentActivity slide_menu;

    public RightSideFragmentConfess() {
    }

    public RightSideFragmentConfess(SlidingFragmentActivity slide_menu) {
        this.slide_menu = slide_menu;
    }

    // ======================Right menu=================================

    RelativeLayout  rel_all_confess, rel_post_confess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without a parent, and the fragment manager attaches the returned
        // view.
        View fragment_layout = inflater.inflate(
                R.layout.activity_right_menu_confess, null);

        // The cast requires a SlidingFragmentActivity host and must run before the listener below
        // uses slide_menu.
        if (slide_menu == null) {
            slide_menu = (SlidingFragmentActivity) getActivity();
        }

        rel_post_confess = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_post_confess);
        rel_all_confess = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_all_confess);


        ActivityManager am = (ActivityManager) this.getActivity().getApplicationContext()
                .getSystemService(Activity.ACTIVITY_SERVICE);
        // Only the task in front is requested, and element 0 is read, so the list is expected to
        // be non-empty.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        String name = taskInfo.get(0).topActivity.getClassName();
        // This takes the simple class name, for example "com.altavia.confess.ActivityConfess"
        // becomes "ActivityConfess". It is fixed when the view is made.
        final String activityName = name.substring(name.lastIndexOf(".") + 1, taskInfo.get(0).topActivity.getClassName().length());

        slide_menu.getSlidingMenu().setOnOpenedListener(
                new SlidingMenu.OnOpenedListener() {
                    @Override
                    public void onOpened() {
                        Utils.hideKeyboard(getActivity());
                    }
                });


        // No extras are sent, so ActivityConfess gets a plain intent.
        rel_all_confess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                slide_menu.toggle();

                if (Utils.isConnectingToInternet(getActivity())) {

                    startActivity(new Intent(getActivity(),
                            ActivityConfess.class));
                    // When the name captured at view creation was ActivityConfess, the host is
                    // finished, so the new instance replaces it.
                    if (activityName.equals("ActivityConfess")) {
                        getActivity().finish();
                    }

                }

            }
        });


        // An empty stored USER_ID counts as logged out and shows the login_first dialog instead.
        rel_post_confess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slide_menu.toggle();
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(getActivity())) {
                        startActivity(new Intent(getActivity(),
                                ActivityPostConfess.class).putExtra("post", "post"));
                        // Here the host is finished whatever activity it is, so going back from
                        // the post screen skips it.
                        getActivity().finish();
                    }
                }
            }
        });
        return fragment_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

}
