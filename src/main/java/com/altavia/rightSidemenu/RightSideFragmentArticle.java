/*
 * Builds the right-side sliding menu for the article screens: it inflates a menu layout that the
 * club menu also uses, relabels its entries with article strings, and gives each entry a click
 * handler. Every handler first toggles the host's sliding menu. Entries tied to a user then check
 * the stored user id and show a login dialog when it is empty. Otherwise ActivityArticle or
 * ActivityArticlePost opens, but only when Utils reports a connection. The host comes from the
 * constructor or, if that was not used, from getActivity(), and must be a SlidingFragmentActivity.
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
import com.altavia.article.ActivityArticle;
import com.altavia.article.ActivityArticlePost;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

/**
 * The lint check is suppressed because this fragment also takes its host activity through a
 * constructor, besides the no-argument one.
 */
@SuppressLint("ValidFragment")
public class RightSideFragmentArticle extends Fragment {

    /**
     * This is the host activity whose sliding menu this fragment drives. It is set in the
     * constructor, or taken from the host activity when the view is created.
     */
    SlidingFragmentActivity slide_menu;

    /**
     * The framework recreates fragments through this no-argument constructor, so slide_menu stays
     * null until onCreateView takes it from the host activity.
     */
    public RightSideFragmentArticle() {
    }

    /**
     * A non-null host passed here makes onCreateView skip its getActivity() fallback.
     */
    public RightSideFragmentArticle(SlidingFragmentActivity slide_menu) {
        this.slide_menu = slide_menu;
    }

    // ======================Right menu=================================

    RelativeLayout rel_category, rel_all_shayri, rel_my_shayri, rel_post_shayri;
    /**
     * These views are looked up in onCreateView and stay null until it has run; the labels are
     * reset from article strings because the layout is shared with the club menu.
     */
    TextView txt_all_shayri, txt_my_shayri, txt_post_shayri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without a parent; the fragment manager attaches the returned view
        // to the container.
        View fragment_layout = inflater.inflate(
                R.layout.activity_right_menu_shayari, null);

        // The cast needs the host to be a SlidingFragmentActivity, or a ClassCastException is
        // thrown. It has to run before slide_menu is used below.
        if (slide_menu == null) {
            slide_menu = (SlidingFragmentActivity) getActivity();
        }

        ActivityArticlePost post = new ActivityArticlePost();

        rel_category = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_category);
        rel_all_shayri = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_all_shayari);
        rel_my_shayri = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_my_shayari);
        rel_post_shayri = (RelativeLayout) fragment_layout
                .findViewById(R.id.layout_post_shayari);

        txt_all_shayri = (TextView) fragment_layout
                .findViewById(R.id.txt_all_shayari);
        txt_my_shayri = (TextView) fragment_layout
                .findViewById(R.id.txt_my_shayari);
        txt_post_shayri = (TextView) fragment_layout
                .findViewById(R.id.txt_post_shayari);

        // The layout ids carry shayari names, so these three calls are what make the entries show
        // article text.
        txt_all_shayri.setText(getResources().getString(R.string.all_article));
        txt_my_shayri.setText(getResources().getString(R.string.my_article));
        txt_post_shayri.setText(getResources().getString(R.string.post_article));

        ActivityManager am = (ActivityManager) this.getActivity().getApplicationContext()
                .getSystemService(Activity.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most one task, the one in front, and the next line reads
        // element 0, so the list is expected to be non-empty.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        String name = taskInfo.get(0).topActivity.getClassName();
        // This keeps the simple class name of the top activity, for example
        // "com.altavia.article.ActivityArticle" becomes "ActivityArticle". With no dot,
        // lastIndexOf gives -1, so the whole name is kept. The value is captured once, when the
        // view is created, not at click time.
        final String activityName = name.substring(name.lastIndexOf(".") + 1, taskInfo.get(0).topActivity.getClassName().length());

        // Each time the menu opens, Utils.hideKeyboard closes the soft keyboard, so a keyboard
        // raised on the screen underneath does not stay over the menu.
        slide_menu.getSlidingMenu().setOnOpenedListener(
                new SlidingMenu.OnOpenedListener() {
                    @Override
                    public void onOpened() {
                        Utils.hideKeyboard(getActivity());
                    }
                });


        // The category entry toggles the menu and opens nothing.
        rel_category.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                slide_menu.toggle();

            }
        });


        // The menu is toggled, then ActivityArticle opens with article_type "all_article". With no
        // connection, only the toggle happens.
        rel_all_shayri.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                slide_menu.toggle();

                if (Utils.isConnectingToInternet(getActivity())) {

                    startActivity(new Intent(getActivity(),
                            ActivityArticle.class).putExtra("article_type", "all_article"));
                    if (activityName.equals("ActivityArticle")) {
                        getActivity();
                    }

                }

            }
        });

        // An empty stored USER_ID counts as logged out, and a login_first dialog is shown instead
        // of a screen. Otherwise, with a connection, ActivityArticle opens with article_type
        // "my_article".
        rel_my_shayri.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                slide_menu.toggle();

                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(getActivity())) {

                        startActivity(new Intent(getActivity(),
                                ActivityArticle.class).putExtra("article_type", "my_article"));

                        if (activityName.equals("ActivityArticle")) {
                            getActivity();
                        }

                    }
                }

            }
        });

        // The login and connection checks are the same as for "my_article", but this entry opens
        // ActivityArticlePost with the extra post set to "post".
        rel_post_shayri.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slide_menu.toggle();
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(getActivity())) {

                        startActivity(new Intent(getActivity(),
                                ActivityArticlePost.class).putExtra("post", "post"));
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
