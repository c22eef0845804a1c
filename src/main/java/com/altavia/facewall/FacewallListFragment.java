/*
 * Shows a two-page swipeable list of face entries inside the side-menu host activity, reaching
 * through that activity's static getInstance() to hide its other header bars, show the facewall
 * header, add two tabs and wire its add button to open AddFacewallActivity. A pager adapter backed
 * by this fragment's child fragment manager holds a most-popular page and a new-faces page. The
 * host's tab bar is then linked to that pager, so the tab titles come from the adapter. View
 * binding is made in onCreateView and released in onDestroy.
 */
package com.altavia.facewall;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The three tab callbacks below have empty bodies; tab and page switching come from
 * setupWithViewPager instead.
 */
public class FacewallListFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind, so it is only
     * usable between those two calls.
     */
    @BindView(R.id.viewpagerForFacewall)
    ViewPager mVpFacewall;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_facewall_list, container, false);
        // Binding must happen before setupViewPager, because mVpFacewall is null until then.
        unbinder = ButterKnife.bind(this, view);
        // Each other header is hidden so that only the facewall header, made visible last, shows
        // while this fragment is on screen.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeader_for_shayari.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.VISIBLE);
        // setupWithViewPager below repopulates the tab bar from the adapter's page titles, which
        // replaces these two tabs.
        NavLeftSidemenuActivity.getInstance().mTabs.addTab(NavLeftSidemenuActivity.getInstance().mTabs.newTab().setText(R.string.most_popular));
        NavLeftSidemenuActivity.getInstance().mTabs.addTab(NavLeftSidemenuActivity.getInstance().mTabs.newTab().setText(R.string.new_faces));
        NavLeftSidemenuActivity.getInstance().mIvAddFacewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read at click time, so it returns null if the fragment has been
                // detached by then.
                Intent mIntent = new Intent(getActivity(), AddFacewallActivity.class);
                startActivity(mIntent);
            }
        });

        // The adapter must be attached before setupWithViewPager, because the tab bar reads its
        // tabs from the adapter.
        setupViewPager(mVpFacewall);
        NavLeftSidemenuActivity.getInstance().mTabs.setupWithViewPager(mVpFacewall);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls mVpFacewall; a second call would throw IllegalStateException from the
        // binding.
        unbinder.unbind();
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the two pages to this fragment's lifecycle rather than
        // the activity's.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Insertion order fixes the page positions: 0 is most popular and 1 is new faces, and each
        // title shares its page's index.
        adapter.addFragment(new MostPopularFacewallListFragment(), getString(R.string.most_popular));
        adapter.addFragment(new NewFacesFragment(), getString(R.string.new_faces));
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Set to a new fragment each time page 0 or 1 is selected, and left unchanged for any
            // other position; creating a MostPopularFacewallListFragment here also replaces that
            // class's static instance, because its constructor assigns it.
            Fragment fragment = null;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    fragment = new MostPopularFacewallListFragment();
                } else if (position == 1) {
                    fragment = new NewFacesFragment();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * The two lists are parallel: addFragment is their only writer and appends to both, so a
     * fragment and its title always share an index.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // position must be below getCount(), or the list get throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
