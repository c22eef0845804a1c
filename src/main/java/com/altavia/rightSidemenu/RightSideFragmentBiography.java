/*
 * Builds the right-side sliding menu for the biography screens: it inflates the biography menu
 * layout and wires seven entries to click handlers. Each handler toggles the host's sliding menu
 * first. The listing entries start ActivityBiography with a biography_type extra, and sometimes a
 * biography extra, that tells the lists apart. The "my biographies" and "post" entries first
 * require a non-empty stored user id. When the top activity read at view creation was
 * ActivityBiography, most listing handlers finish the current host after starting the new screen,
 * so the new screen replaces it.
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
import com.altavia.biography.ActivityBiography;
import com.altavia.biography.ActivityBiographyPost;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

@SuppressLint("ValidFragment")
public class RightSideFragmentBiography extends Fragment {

    /**
     * This is the host activity whose sliding menu is toggled. It is set by the constructor, or
     * taken from getActivity() in onCreateView.
     */
    SlidingFragmentActivity slide_menu;

    /**
     * The framework uses this constructor when it recreates the fragment, so the host is then
     * filled in later from getActivity().
     */
    public RightSideFragmentBiography() {
    }

    /**
     * Passing the host here makes onCreateView skip its getActivity() fallback.
     */
    public RightSideFragmentBiography(SlidingFragmentActivity slide_menu) {
        this.slide_menu = slide_menu;
    }

    // ======================Right menu=================================

    RelativeLayout rel_category, rel_all_biography, rel_my_biography, rel_most_viewed, rel_most_rated, rel_date_of_post, rel_post_biography;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without a parent; the fragment manager attaches the returned
        // view.
        View fragment_layout = inflater.inflate(
                R.layout.activity_right_menu_biography, null);


        rel_category = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_category);
        rel_all_biography = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_all_biography);
        rel_my_biography = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_my_biography);
        rel_most_viewed = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_most_viewed);
        rel_most_rated = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_most_rated);
        rel_date_of_post = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_date_of_post);
        rel_post_biography = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_post_biography);

        ActivityManager am = (ActivityManager) this.getActivity().getApplicationContext()
                .getSystemService(Activity.ACTIVITY_SERVICE);
        // Only the task in front is requested, and element 0 is read, so the list is expected to
        // hold at least one task.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        String name = taskInfo.get(0).topActivity.getClassName();
        // This takes the simple class name of the top activity. For example,
        // "com.altavia.biography.ActivityBiography" becomes "ActivityBiography". The name is
        // fixed when the view is built.
        final String activityName = name.substring(name.lastIndexOf(".") + 1, taskInfo.get(0).topActivity.getClassName().length());


        // The host must be set before the listener and the click handlers use it. The cast
        // requires a SlidingFragmentActivity host.
        if (slide_menu == null) {
            slide_menu = (SlidingFragmentActivity) getActivity();
        }
        // Whenever the menu opens, the soft keyboard is hidden.
        slide_menu.getSlidingMenu().setOnOpenedListener(
                new SlidingMenu.OnOpenedListener() {
                    @Override
                    public void onOpened() {
                        Utils.hideKeyboard(getActivity());
                    }
                });


        // With or without a connection, the category entry only toggles the menu.
        rel_category.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                slide_menu.toggle();

                if (Utils.isConnectingToInternet(getActivity())) {

                }
            }
        });


        // Sends biography_type "1" with biography "all". The date-of-post entry also sends type
        // "1" and differs only in its biography extra.
        rel_all_biography.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                slide_menu.toggle();

                if (Utils.isConnectingToInternet(getActivity())) {

                    startActivity(new Intent(getActivity(),
                            ActivityBiography.class).putExtra("biography_type", "1").putExtra("biography", "all"));

                    // activityName was read when the view was built, so a screen opened later from
                    // here still compares against that earlier name. When it matches, finishing
                    // the host leaves the newly started ActivityBiography in its place.
                    if (activityName.equals("ActivityBiography")) {
                        getActivity();
                        getActivity().finish();
                    }

                }

            }
        });

        // The most viewed entry sends biography_type "2", with no biography extra.
        rel_most_viewed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                slide_menu.toggle();

                if (Utils.isConnectingToInternet(getActivity())) {

                    startActivity(new Intent(getActivity(),
                            ActivityBiography.class).putExtra("biography_type", "2"));

                    if (activityName.equals("ActivityBiography")) {
                        getActivity();
                        getActivity().finish();
                    }

                }

            }
        });

        // The most rated entry sends biography_type "3", with no biography extra.
        rel_most_rated.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                slide_menu.toggle();

                if (Utils.isConnectingToInternet(getActivity())) {

                    startActivity(new Intent(getActivity(),
                            ActivityBiography.class).putExtra("biography_type", "3"));

                    if (activityName.equals("ActivityBiography")) {
                        getActivity();
                        getActivity().finish();
                    }

                }

            }
        });

        // Sends biography_type "1" with biography "date", unlike the all-biographies entry, which
        // sends "all".
        rel_date_of_post.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                slide_menu.toggle();

                if (Utils.isConnectingToInternet(getActivity())) {

                    startActivity(new Intent(getActivity(),
                            ActivityBiography.class).putExtra("biography_type", "1").putExtra("biography", "date"));

                    if (activityName.equals("ActivityBiography")) {
                        getActivity();
                        getActivity().finish();
                    }

                }

            }
        });

        // An empty stored USER_ID counts as logged out and shows the login_first dialog.
        // Otherwise, with a connection, biography_type "my_biography" is sent.
        rel_my_biography.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                slide_menu.toggle();

                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(getActivity())) {
                        startActivity(new Intent(getActivity(),
                                ActivityBiography.class).putExtra("biography_type", "my_biography"));

                        if (activityName.equals("ActivityBiography")) {
                            getActivity();
                            getActivity().finish();
                        }

                    }

                }

            }
        });

        // After the same login and connection checks, this entry opens ActivityBiographyPost with
        // the extra post set to "post". The host is not finished.
        rel_post_biography.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slide_menu.toggle();
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(getActivity())) {

                        startActivity(new Intent(getActivity(),
                                ActivityBiographyPost.class).putExtra("post", "post"));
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
