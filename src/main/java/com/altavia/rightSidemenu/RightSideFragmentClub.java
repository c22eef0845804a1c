/*
 * Builds the right-side sliding menu for the club screens, reusing the shayari menu layout and its
 * view ids and relabeling the three entries with club strings. Each click handler toggles the
 * host's sliding menu first. The listing entries open ActivityClub with a club_type extra. The "my
 * clubs" and "post" entries also need a non-empty stored user id. When the top activity read at
 * view creation was ActivityClub, the listing handlers finish the current host, so the new
 * ActivityClub replaces it.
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
import android.widget.TextView;

import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.club.ActivityClub;
import com.altavia.club.ActivityClubPost;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

@SuppressLint("ValidFragment")
public class RightSideFragmentClub extends Fragment {

    /**
     * This is the host whose sliding menu every handler toggles. It comes from the constructor or
     * from getActivity().
     */
    SlidingFragmentActivity slide_menu;

    /**
     * The framework uses this constructor on recreation, so the host is filled in from
     * getActivity() in onCreateView.
     */
    public RightSideFragmentClub() {
    }

    public RightSideFragmentClub(SlidingFragmentActivity slide_menu) {
        this.slide_menu = slide_menu;
    }

    // ======================Right menu=================================

    RelativeLayout rel_category, rel_all_club, rel_my_club, rel_post_club;
    /**
     * These views are found by shayari ids because the layout is shared. They are null until
     * onCreateView runs.
     */
    TextView txt_all_club, txt_my_club, txt_post_club;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Unlike the other menus, the host is resolved here before inflation; it only has to
        // happen before slide_menu is used. The cast requires a SlidingFragmentActivity host.
        if (slide_menu == null) {
            slide_menu = (SlidingFragmentActivity) getActivity();
        }

        // The layout is inflated without a parent, and the fragment manager attaches the result.
        View fragment_layout = inflater.inflate(
                R.layout.activity_right_menu_shayari, null);

        rel_category = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_category);
        rel_all_club = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_all_shayari);
        rel_my_club = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_my_shayari);
        rel_post_club = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_post_shayari);

        txt_all_club = (TextView) fragment_layout
                .findViewById(R.id.txt_all_shayari);
        txt_my_club = (TextView) fragment_layout
                .findViewById(R.id.txt_my_shayari);
        txt_post_club = (TextView) fragment_layout
                .findViewById(R.id.txt_post_shayari);

        // Without these calls the entries would keep the shared layout's own text.
        txt_all_club.setText(getResources().getString(R.string.all_club));
        txt_my_club.setText(getResources().getString(R.string.my_club));
        txt_post_club.setText(getResources().getString(R.string.post_club));

        ActivityManager am = (ActivityManager) this.getActivity().getApplicationContext()
                .getSystemService(Activity.ACTIVITY_SERVICE);
        // Only the task in front is requested, and element 0 is read, so at least one task is
        // expected.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        String name = taskInfo.get(0).topActivity.getClassName();
        // This yields the simple class name, for example "com.altavia.club.ActivityClub"
        // becomes "ActivityClub". It is taken once, when the view is created.
        final String activityName = name.substring(name.lastIndexOf(".") + 1, taskInfo.get(0).topActivity.getClassName().length());


        // Each time the menu opens, the soft keyboard is hidden.
        slide_menu.getSlidingMenu().setOnOpenedListener(
                new SlidingMenu.OnOpenedListener() {
                    @Override
                    public void onOpened() {
                        Utils.hideKeyboard(getActivity());
                    }
                });


        // The category entry only toggles the menu; nothing opens with or without a connection.
        rel_category.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                slide_menu.toggle();

                if (Utils.isConnectingToInternet(getActivity())) {

                }
            }
        });


        // This entry sends club_type "all_club" when Utils reports a connection.
        rel_all_club.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                slide_menu.toggle();

                if (Utils.isConnectingToInternet(getActivity())) {

                    startActivity(new Intent(getActivity(),
                            ActivityClub.class).putExtra("club_type", "all_club"));
                    // The name was captured when the view was built. If it was ActivityClub, the
                    // host is finished so the screens do not stack.
                    if (activityName.equals("ActivityClub")) {
                        getActivity().finish();
                    }

                }

            }
        });

        // An empty stored USER_ID shows the login_first dialog. Otherwise, with a connection,
        // club_type "my_club" is sent.
        rel_my_club.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                slide_menu.toggle();

                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(getActivity())) {

                        startActivity(new Intent(getActivity(),
                                ActivityClub.class).putExtra("club_type", "my_club"));

                        if (activityName.equals("ActivityClub")) {
                            getActivity().finish();
                        }
                    }
                }

            }
        });

        // After the login and connection checks, this entry opens ActivityClubPost with post set
        // to "post" and leaves the host running.
        rel_post_club.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slide_menu.toggle();
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(getActivity())) {

                        startActivity(new Intent(getActivity(),
                                ActivityClubPost.class).putExtra("post", "post"));
                    }
                }
            }
        });


        return fragment_layout;
    }

    /**
     * This adds nothing beyond the base Fragment behaviour.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

}
