/*
 * Builds the home screen inside the side-menu host and sends each tile tap to a content section.
 * onCreateView inflates the layout and binds the tile fields. It then resets the host's shared
 * header views so only the main header shows, and gives every tile a listener that first checks
 * connectivity. Most tiles swap a fragment into the host through its loadFragment; Confess, Jokes
 * and Sms start a separate activity instead. The People tile also switches the host's menu icons,
 * and the binding made in onCreateView is released in onDestroy, so the tile fields hold views
 * only between those two calls.
 */
package com.altavia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.altavia.Shayari_new.ShayariListFragment;
import com.altavia.Utils.Utils;
import com.altavia.article.ArticleCategoryListFragment;
import com.altavia.forum.ForumCategoryFragment;
import com.altavia.jokes.JokeMenuActivity;
import com.altavia.poem.PoemCategoryListFragment;
import com.altavia.quote.QuoteCategoryListFragment;
import com.altavia.sms.SmsCarouselActivity;
import com.altavia.biography.BiographyCategoryListFragment;
import com.altavia.club.ClubCategoryFragment;
import com.altavia.questions.QuestionCategoryListFragment;
import com.altavia.confess.ActivityConfess;

/**
 * Home screen whose twelve LinearLayout tiles are bound by ButterKnife and given click listeners
 * in onCreateView.
 */
public class HomeFragment extends Fragment {
    @BindView(R.id.llQuote)
    LinearLayout mLayoutQuote;
    @BindView(R.id.llConfess)
    LinearLayout mLayoutConfess;
    @BindView(R.id.llJokes)
    LinearLayout mLayoutJokes;
    @BindView(R.id.llShayari)
    LinearLayout mLayoutShayari;
    @BindView(R.id.llArticle)
    LinearLayout mLayoutArticle;
    @BindView(R.id.llPoems)
    LinearLayout mLayoutPoems;
    @BindView(R.id.llQuestion)
    LinearLayout mLayoutQuestion;
    @BindView(R.id.llSms)
    LinearLayout mLayoutSms;
    @BindView(R.id.llClub)
    LinearLayout mLayoutClub;
    @BindView(R.id.llForum)
    LinearLayout mLayoutForum;
    @BindView(R.id.llBiography)
    LinearLayout mLayoutBiography;
    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView. onDestroy calls unbind on
     * it, which sets every tile field to null, so it must be set before onDestroy runs.
     */
    Unbinder unbinder;
    @BindView(R.id.llPeople)
    LinearLayout mLayoutPeople;

    /**
     * The view is inflated with attachToRoot false because the fragment manager adds the returned
     * view to the container itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to come before the listener setup below, since until this call every tile
        // field is still null and setOnClickListener would throw a NullPointerException.
        unbinder = ButterKnife.bind(this, v);
        // The host activity, reached through its static getInstance, owns header bars shared by
        // every screen it shows. This screen hides each alternative header and shows only
        // mRlHeader, replacing whatever the previous screen left visible.
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeader_for_shayari.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mBtnChangePassword.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);

        mLayoutQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the tap falls through and this method opens nothing; the same
                // guard wraps every tile listener below.
                if (Utils.isConnectingToInternet(getActivity())) {
                    // Fragment-backed sections replace the content inside the host via
                    // loadFragment, keeping the host's side menu and header around them.
                    NavLeftSidemenuActivity.getInstance().loadFragment(new QuoteCategoryListFragment());
                }
            }
        });

        mLayoutConfess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    // Confess, like Jokes and Sms below, opens as its own activity started from
                    // the host rather than as a fragment inside it.
                    startActivity(new Intent(getActivity(), ActivityConfess.class));
                }
            }
        });

        mLayoutJokes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    startActivity(new Intent(getActivity(), JokeMenuActivity.class));
                }
            }
        });

        mLayoutShayari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    NavLeftSidemenuActivity.getInstance().loadFragment(new ShayariListFragment());
                }
            }
        });

        mLayoutArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    NavLeftSidemenuActivity.getInstance().loadFragment(new ArticleCategoryListFragment());
                }
            }
        });

        mLayoutPoems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    NavLeftSidemenuActivity.getInstance().loadFragment(new PoemCategoryListFragment());
                }
            }
        });

        mLayoutSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    startActivity(new Intent(getActivity(), SmsCarouselActivity.class));
                }
            }
        });

        mLayoutQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    NavLeftSidemenuActivity.getInstance().loadFragment(new QuestionCategoryListFragment());
                }
            }
        });

        mLayoutClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    NavLeftSidemenuActivity.getInstance().loadFragment(new ClubCategoryFragment());
                }
            }
        });

        mLayoutForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    NavLeftSidemenuActivity.getInstance().loadFragment(new ForumCategoryFragment());
                }
            }
        });

        mLayoutBiography.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    NavLeftSidemenuActivity.getInstance().loadFragment(new BiographyCategoryListFragment());
                }
            }
        });

        mLayoutPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    // The People screen uses the alternate menu button, so the usual menu icon is
                    // hidden before its fragment loads. These two menu views are switched only
                    // here and are not touched by the header reset at the top of onCreateView.
                    NavLeftSidemenuActivity.getInstance().mBtnMenu.setVisibility(View.VISIBLE);
                    NavLeftSidemenuActivity.getInstance().mIvMenu.setVisibility(View.GONE);
                    NavLeftSidemenuActivity.getInstance().loadFragment(new com.altavia.people.PeopleFragment());
                }
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind sets all twelve tile fields to null and throws IllegalStateException if it is
        // called a second time on the same binding.
        unbinder.unbind();
    }
}
