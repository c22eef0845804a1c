/*
 * Hosts the app's main screen. It has a left navigation drawer whose RecyclerView items swap
 * fragments into one container, plus several header bars, of which only the main one starts
 * visible. onCreate binds the views, points every menu button at the drawer, and attaches a drawer
 * toggle that recolours the system bars and refreshes the profile whenever the drawer opens.
 * setProfile fills the drawer's user block from stored values and then rebuilds the menu. A
 * clicked item closes the drawer, and clickSideMenuItem picks a fragment by position and login
 * state, recording the position in currentMenu for the status bar colour chosen on close.
 * Throughout, an empty stored user id means logged out.
 */
package com.altavia;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.altavia.MoreAppList.MoreFragment;
import com.altavia.Utils.CircleTransform;
import com.altavia.Utils.Constants;
import com.altavia.Utils.OnRecyclerViewItemClick;
import com.altavia.Utils.Utils;
import com.altavia.authentication.LoginFragment;
import com.altavia.authentication.MyProfileFragment;
import com.altavia.friend.FriendFragment;
import com.altavia.facewall.FacewallListFragment;
import com.altavia.model.SideMenuModel;
import com.altavia.people.PeopleFragment;
import com.altavia.photo.AllAlbumCarouselFragment;
import com.altavia.video.AllVideoListFragment;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener so that onClick is the single handler for the eight menu buttons
 * registered in onCreate.
 */
public class NavLeftSidemenuActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.rlHeader)
    public RelativeLayout mRlHeader;
    @BindView(R.id.rlAll)
    public RelativeLayout mRlAll;
    @BindView(R.id.rlFriends)
    public RelativeLayout mRlFriends;
    @BindView(R.id.rlMine)
    public RelativeLayout mRlMine;
    @BindView(R.id.llFriendHeader)
    public LinearLayout mLlFriendHeader;
    @BindView(R.id.tvAll)
    public TextView mTvAll;
    @BindView(R.id.tvFriends)
    public TextView mTvFriends;
    @BindView(R.id.tvRequest)
    public TextView mTvRequest;
    @BindView(R.id.tvMine)
    public TextView mTvMine;
    @BindView(R.id.ivPost)
    public ImageView mIvPost;
    @BindView(R.id.ivMenu)
    public ImageView mIvMenu;
    @BindView(R.id.ivUserPic)
    public ImageView mIvUserPic;
    @BindView(R.id.tvTitle)
    public TextView mTvTitle;
    @BindView(R.id.ivSearch)
    public ImageView mIvSearch;
    @BindView(R.id.ivAll)
    public ImageView mIvAll;
    @BindView(R.id.ivFriend)
    public ImageView mIvFriend;
    @BindView(R.id.ivMine)
    public ImageView mIvMine;
    @BindView(R.id.btnMenu)
    public ImageView mBtnMenu;
    @BindView(R.id.ivAddFacewall)
    public ImageView mIvAddFacewall;
    @BindView(R.id.etSearch)
    public EditText mEtSearch;
    @BindView(R.id.llSearch)
    public LinearLayout mLlSearch;
    @BindView(R.id.btnCancel)
    public Button mBtnCancel;
    @BindView(R.id.rlmenu)
    public RelativeLayout mRlMenu;
    @BindView(R.id.llCancelSearch)
    public LinearLayout mLlCancelSearch;
    @BindView(R.id.btn_filter)
    public ImageView mBtnFilter;
    @BindView(R.id.tabs)
    public TabLayout mTabs;
    @BindView(R.id.ivHeaderBg)
    public ImageView mIvHeaderBg;
    @BindView(R.id.llHeader_for_category)
    public LinearLayout mLlCategoryHeader;
    @BindView(R.id.llAlbums)
    public LinearLayout mLlAlbums;
    @BindView(R.id.rlHeader_for_facewall)
    public RelativeLayout mRlHeaderForFacewall;
    @BindView(R.id.btn_Share)
    public ImageView mBtnShare;
    @BindView(R.id.btn_change_password)
    public ImageView mBtnChangePassword;
    @BindView(R.id.tvMoreTitle)
    public TextView mTvMoreTitle;
    @BindView(R.id.rlHeader_for_more)
    public RelativeLayout mRlHeaderForMore;
    @BindView(R.id.llHeader_for_album)
    public LinearLayout mLlAlbumHeader;
    @BindView(R.id.ivBack)
    public ImageView mIvBack;
    @BindView(R.id.tvBack)
    public TextView mTvBack;
    @BindView(R.id.rlHeader_for_Video)
    public RelativeLayout mRlHeaderForVideo;
    @BindView(R.id.tvVideoAll)

    public TextView mTvall;
    @BindView(R.id.tvVideoMine)
    public TextView mTvmine;
    @BindView(R.id.tvVideoFriends)
    public TextView mTvfriend;
    @BindView(R.id.etVideoSearch)
    public EditText mEtVideoSearch;
    @BindView(R.id.btn_more_invite)
    public ImageView mBtnMoreInvite;
    @BindView(R.id.rlHeader_for_shayari)
    public RelativeLayout mRlHeader_for_shayari;
    @BindView(R.id.tvShayariTitle)
    public TextView mTvShayariTitle;
    @BindView(R.id.btn_grid)
    public ImageView mBtnGrid;
    @BindView(R.id.btnShayariMenu)
    public ImageView mBtnShayariMenu;
    /**
     * ButterKnife cannot inject private fields, so these have no access modifier and stay
     * package-visible.
     */
    @BindView(R.id.btnMoreMenu)
    ImageView mBtnMoreMenu;
    @BindView(R.id.btnAlbumMenu)
    ImageView mBtnAlbumMenu;
    @BindView(R.id.ivFacewallMenu)
    ImageView mIvFacewallMenu;
    @BindView(R.id.ivMenuCategory)
    ImageView mIvMenuCategory;
    @BindView(R.id.ivVideoMenu)
    ImageView mIvVideoMenu;
    @BindView(R.id.llUserInfo)
    LinearLayout mLlUserInfo;
    @BindView(R.id.ivUserProfile)
    ImageView mIvUserProfile;
    @BindView(R.id.tvUserName)
    TextView mTvUserName;
    @BindView(R.id.tvCity)
    TextView mTvCity;
    @BindView(R.id.rvSideMenu)
    RecyclerView mRvSideMenu;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer;
    /**
     * Position of the last drawer item chosen, from 0 to 8. setStatusBarGradiant reads it to pick
     * the status bar colour when the drawer closes. Its meaning depends on login state: logged
     * out, 0 to 2 stand for Dashboard, More and Login; logged in, 0 to 8 follow the nine-item
     * list.
     */
    public int currentMenu = 0;
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroy can release the bindings.
     */
    Unbinder unbinder;
    /**
     * A new adapter is created on every setSidemenuItem call and replaces this reference.
     */
    private SideMenuAdapter adapter;
    /**
     * Backing list shared with the adapter; setSidemenuItem clears and refills it rather than
     * creating a new list.
     */
    private ArrayList<SideMenuModel> arrSideMenu;
    /**
     * Assigned in the constructor, so it refers to the most recently constructed object of this
     * class, whether the system or getInstance created it.
     */
    public static NavLeftSidemenuActivity instance;
    /**
     * Holds 0 or 1. The first back press sets it to 1, and a delayed task sets it back to 0 one
     * second later; a press while it is 1 exits.
     */
    private int isBack = 0;
    private boolean is_exit = false;

    /**
     * Declare the usual singleton accessor method.
     */
    public static synchronized NavLeftSidemenuActivity getInstance() {
        // When no object exists yet, new is called, and the constructor assigns instance itself
        // before this line assigns it again.
        if (instance == null) {
            instance = new NavLeftSidemenuActivity();
        }
        return instance;
    }

    public NavLeftSidemenuActivity() {
        // Each new object overwrites the static reference, so a later activity replaces an earlier
        // one.
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_left_sidemenu);
        // Binding must follow setContentView because ButterKnife resolves the ids in the layout
        // just inflated, and the field calls below depend on it.
        unbinder = ButterKnife.bind(this);
        // The list must exist before setProfile runs at the end of onCreate, because
        // setSidemenuItem clears it.
        arrSideMenu = new ArrayList<>();
        // Starts Crashlytics crash reporting through Fabric for this app context.
        Fabric.with(this, new Crashlytics());
        //******* For Header ******
        mRlHeader.setVisibility(View.VISIBLE);
        // At start only the main header shows; the friend, category, more, album, video and
        // facewall headers are hidden.
        mLlFriendHeader.setVisibility(View.GONE);
        mLlCategoryHeader.setVisibility(View.GONE);
        mRlHeaderForMore.setVisibility(View.GONE);
        mLlAlbumHeader.setVisibility(View.GONE);
        mRlHeaderForVideo.setVisibility(View.GONE);
        mRlHeaderForFacewall.setVisibility(View.GONE);
        //********** For Header ********
        mIvMenu.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);
        mIvMenuCategory.setOnClickListener(this);
        mBtnMoreMenu.setOnClickListener(this);
        mBtnAlbumMenu.setOnClickListener(this);
        mIvVideoMenu.setOnClickListener(this);
        mIvFacewallMenu.setOnClickListener(this);
        mBtnShayariMenu.setOnClickListener(this);
        // Created with no toolbar and used only as a drawer listener; its open and close callbacks
        // keep the system bars and drawer contents in step with the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utils.hideKeyboard(NavLeftSidemenuActivity.this);
                setStatusBarGradiantCommon(NavLeftSidemenuActivity.this);
                // setProfile reads the stored user details on every open, so a login or logout
                // done in a fragment shows in the drawer header and menu the next time the drawer
                // opens.
                setProfile();
            }

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // An item click calls closeDrawer and then clickSideMenuItem straight away, so by
                // the time the close settles currentMenu already holds the new position.
                setStatusBarGradiant(NavLeftSidemenuActivity.this);
            }
        };
        drawer.setDrawerListener(toggle);
        // Brings the toggle's internal state in line with whether the drawer is currently open.
        toggle.syncState();
        // Without a fragment extra, or with a value other than Dashboard or SignIn, nothing is
        // loaded here and the container keeps what the layout defines.
        if (getIntent().hasExtra("fragment")) {
            setStatusBarGradiantCommon(this);
            String mDirecetFragment = getIntent().getStringExtra("fragment");
            if (mDirecetFragment.equals("Dashboard")) {
                Fragment mFragment = new HomeFragment();
                loadFragment(mFragment);
            } else if (mDirecetFragment.equals("SignIn")) {
                Fragment mFragment = new LoginFragment();
                loadFragment(mFragment);
            }
        }
        // Runs last so the drawer header and menu match the stored user at launch.
        setProfile();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarGradiant(Activity activity) {
        // @TargetApi only silences lint for the Lollipop window calls; this version check does the
        // real guarding, and older devices get no change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The navigation bar always gets the same colour; only the status bar colour depends
            // on currentMenu.
            window.setNavigationBarColor(activity.getResources().getColor(R.color.frnd_name));
            // Positions 1 and 2 mean different items depending on login state, so those cases
            // check the stored user id again. For example, logged out, 1 is More and gets
            // more_header_bg, the same as logged-in More at 6. A value above 8 matches no case and
            // leaves the status bar unchanged.
            switch (currentMenu) {
                case 0:
                    window.setStatusBarColor(activity.getResources().getColor(R.color.frnd_name));
                    break;
                case 1:
                    if (AppConstantData.getData(getApplicationContext(), Constants.USER_ID).equals("")) {
                        window.setStatusBarColor(activity.getResources().getColor(R.color.more_header_bg));
                    } else {
                        window.setStatusBarColor(activity.getResources().getColor(R.color.frnd_name));
                    }
                    break;
                case 2:
                    if (AppConstantData.getData(getApplicationContext(), Constants.USER_ID).equals("")) {
                        window.setStatusBarColor(activity.getResources().getColor(R.color.frnd_name));
                    } else {
                        window.setStatusBarColor(activity.getResources().getColor(R.color.transparent));
                    }
                    break;
                case 3:
                    window.setStatusBarColor(activity.getResources().getColor(R.color.transparent));
                    break;
                case 4:
                    window.setStatusBarColor(activity.getResources().getColor(R.color.swipe_bg));
                    break;
                case 5:
                    window.setStatusBarColor(activity.getResources().getColor(R.color.swipe_bg));
                    break;
                case 6:
                    window.setStatusBarColor(activity.getResources().getColor(R.color.more_header_bg));
                    break;
                case 7:
                    window.setStatusBarColor(activity.getResources().getColor(R.color.frnd_name));
                    break;
                case 8:
                    window.setStatusBarColor(activity.getResources().getColor(R.color.transparent));
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarGradiantCommon(Activity activity) {
        // Applies one fixed colour to both bars whatever currentMenu holds; it is used while the
        // drawer is open and when onCreate routes from an intent extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.frnd_name));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.frnd_name));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings, so the bound views must not be used after this point.
        unbinder.unbind();
    }

    public void setProfile() {
        // The user block is shown only when a user id is stored; in both cases the method ends by
        // rebuilding the menu, so login changes reach the header and the menu together.
        if (AppConstantData.getData(this, Constants.USER_ID).equals("")) {
            mLlUserInfo.setVisibility(View.GONE);
        } else {
            mLlUserInfo.setVisibility(View.VISIBLE);
            // An empty stored image loads the round placeholder through Picasso with a circle
            // transform. Otherwise Glide loads the stored value, cropped to a circle, with the
            // same placeholder shown while loading and on error.
            if (AppConstantData.getData(this, Constants.USER_IMAGE).equals("")) {
                Picasso.with(this).load(R.drawable.no_image_round).error(R.drawable.no_image_round).transform(new CircleTransform()).into(mIvUserProfile);
            } else {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.no_image_round).transform(new CircleCrop()).error(R.drawable.no_image_round);
                Glide.with(this).load(AppConstantData.getData(this, Constants.USER_IMAGE)).apply(options).into(mIvUserProfile);
            }
            // An empty first name gives a space plus the last name, so "" and "Lee" give " Lee".
            // An empty last name gives the first name plus a trailing space. When both are empty
            // this first branch already matches and gives a single space.
            if (AppConstantData.getData(this, Constants.FIRST_NAME).equals("")) {
                mTvUserName.setText(" " + AppConstantData.getData(this, Constants.LAST_NAME));
            } else if (AppConstantData.getData(this, Constants.LAST_NAME).equals("")) {
                mTvUserName.setText(AppConstantData.getData(this, Constants.FIRST_NAME) + " ");
            } else if (AppConstantData.getData(this, Constants.FIRST_NAME).equals("") && AppConstantData.getData(this, Constants.LAST_NAME).equals("")) {
                mTvUserName.setText("");
            } else {
                mTvUserName.setText(AppConstantData.getData(this, Constants.FIRST_NAME) + " " + AppConstantData.getData(this, Constants.LAST_NAME));
            }
            // Location follows the same pattern as the name: "Oslo" and "Norway" become "Oslo,
            // Norway", and an empty side drops the comma and leaves a space on that side.
            if (AppConstantData.getData(this, Constants.CITY_NAME).equals("")) {
                mTvCity.setText(" " + AppConstantData.getData(this, Constants.COUNTRY_NAME));
            } else if (AppConstantData.getData(this, Constants.COUNTRY_NAME).equals("")) {
                mTvCity.setText(AppConstantData.getData(this, Constants.CITY_NAME) + " ");
            } else if (AppConstantData.getData(this, Constants.CITY_NAME).equals("") && AppConstantData.getData(this, Constants.COUNTRY_NAME).equals("")) {
                mTvCity.setText("");
            } else {
                mTvCity.setText(AppConstantData.getData(this, Constants.CITY_NAME) + ", " + AppConstantData.getData(this, Constants.COUNTRY_NAME));
            }
        }
        // Called in both login states so the menu always matches the user id just read.
        setSidemenuItem();
    }

    /**
     * Rebuilds the list from scratch on each call, so it can be called repeatedly without
     * duplicating items. Logged in gives nine items and logged out gives three. Their order
     * defines the positions handled in clickSideMenuItem and the numbers stored in currentMenu.
     */
    public void setSidemenuItem() {
        arrSideMenu.clear();
        // A non-empty stored user id selects the nine-item list; otherwise the three-item list is
        // used.
        if (!AppConstantData.getData(getApplicationContext(), Constants.USER_ID).equals("")) {
            arrSideMenu.add(new SideMenuModel(R.drawable.ic_profile, getString(R.string.profile)));
            arrSideMenu.add(new SideMenuModel(R.drawable.ic_dashboard, getString(R.string.dashboard)));
            arrSideMenu.add(new SideMenuModel(R.drawable.ic_videos, getString(R.string.video)));
            arrSideMenu.add(new SideMenuModel(R.drawable.ic_album, getString(R.string.album)));
            arrSideMenu.add(new SideMenuModel(R.drawable.ic_friends, getString(R.string.friends)));
            arrSideMenu.add(new SideMenuModel(R.drawable.ic_people, getString(R.string.peoples)));
            arrSideMenu.add(new SideMenuModel(R.drawable.ic_more, getString(R.string.more)));
            arrSideMenu.add(new SideMenuModel(R.drawable.ic_logout, getString(R.string.logout)));
            arrSideMenu.add(new SideMenuModel(R.drawable.ic_new_user_avatar_icon, getString(R.string.facewall)));
        } else {
            arrSideMenu.add(new SideMenuModel(R.drawable.ic_dashboard, getString(R.string.dashboard)));
            arrSideMenu.add(new SideMenuModel(R.drawable.ic_more, getString(R.string.more)));
            arrSideMenu.add(new SideMenuModel(R.drawable.ic_login, getString(R.string.login)));
        }
        // Each item click first closes the drawer and then dispatches by position, so the close
        // callback sees the updated currentMenu.
        adapter = new SideMenuAdapter(this, arrSideMenu, new OnRecyclerViewItemClick() {
            @Override
            public void onViewClick(int position) {
                drawer.closeDrawer(GravityCompat.START);
                clickSideMenuItem(position);
            }
        });
        // The layout manager and animator are set again on every call, replacing the previous ones
        // along with the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRvSideMenu.setLayoutManager(layoutManager);
        mRvSideMenu.setItemAnimator(new DefaultItemAnimator());
        mRvSideMenu.setAdapter(adapter);
    }

    private void clickSideMenuItem(int position) {
        // Login state is read again at click time, so a position maps onto the list built by the
        // last setSidemenuItem. For example, logged in, 4 is Friends; logged out, 2 is Login.
        if (!AppConstantData.getData(getApplicationContext(), Constants.USER_ID).equals("")) {
            switch (position) {
                case 0:
                    // currentMenu is set before the connectivity check, so with no connection the
                    // status bar colour still changes on close while the current fragment stays.
                    currentMenu = 0;
                    if (Utils.isConnectingToInternet(this)) {
                        Fragment mFragment = new MyProfileFragment();
                        loadFragment(mFragment);
                    }
                    break;
                case 1:
                    currentMenu = 1;
                    if (Utils.isConnectingToInternet(this)) {
                        // Dashboard shows ivMenu and hides btnMenu; Friends and People do the
                        // opposite, so each screen keeps just one of the two menu buttons visible.
                        mBtnMenu.setVisibility(View.GONE);
                        mIvMenu.setVisibility(View.VISIBLE);
                        Fragment mFragment = new HomeFragment();
                        loadFragment(mFragment);
                    }
                    break;
                case 2:
                    currentMenu = 2;
                    if (Utils.isConnectingToInternet(this)) {
                        Fragment mFragment = new AllVideoListFragment();
                        loadFragment(mFragment);
                    }
                    break;
                case 3:
                    currentMenu = 3;
                    if (Utils.isConnectingToInternet(this)) {
                        Fragment mFragment = new AllAlbumCarouselFragment();
                        loadFragment(mFragment);
                    }
                    break;
                case 4:
                    currentMenu = 4;
                    if (Utils.isConnectingToInternet(this)) {
                        mBtnMenu.setVisibility(View.VISIBLE);
                        mIvMenu.setVisibility(View.GONE);
                        Fragment mFragment = new FriendFragment();
                        // Friends is the only item that passes a friend_type argument, here
                        // "list".
                        loadFragmentWithType(mFragment, "list");
                    }
                    break;
                case 5:
                    currentMenu = 5;
                    if (Utils.isConnectingToInternet(this)) {
                        mBtnMenu.setVisibility(View.VISIBLE);
                        mIvMenu.setVisibility(View.GONE);
                        Fragment mFragment = new PeopleFragment();
                        loadFragment(mFragment);
                    }
                    break;
                case 6:
                    currentMenu = 6;
                    if (Utils.isConnectingToInternet(this)) {
                        Fragment mFragment = new MoreFragment();
                        loadFragment(mFragment);
                    }
                    break;
                case 7:
                    // Logout needs no connection. It blanks the stored user fields, making the
                    // empty user id the logged-out signal, then opens login. The drawer keeps the
                    // logged-in items until setProfile runs again, for example on the next open.
                    currentMenu = 7;
                    //*** reset saved user details ***
                    AppConstantData.saveData(this, Constants.USER_ID, "");
                    AppConstantData.saveData(this, Constants.COUNTRY_NAME, "");
                    AppConstantData.saveData(getApplicationContext(), Constants.USER_NAME, "");
                    AppConstantData.saveData(getApplicationContext(), Constants.FIRST_NAME, "");
                    AppConstantData.saveData(getApplicationContext(), Constants.LAST_NAME, "");
                    AppConstantData.saveData(getApplicationContext(), Constants.CITY_NAME, "");
                    AppConstantData.saveData(getApplicationContext(), Constants.USER_IMAGE, "");
                    AppConstantData.saveData(getApplicationContext(), Constants.USER_TAG, "");
                    Fragment mFragment = new LoginFragment();
                    loadFragment(mFragment);
                    break;
                case 8:
                    currentMenu = 8;
                    if (Utils.isConnectingToInternet(this)) {
                        loadFragment(new FacewallListFragment());
                    }
                    break;
            }
        } else {
            // Logged-out items load without a connectivity check.
            switch (position) {
                case 0:
                    currentMenu = 0;
                    Fragment mFragment = new HomeFragment();
                    loadFragment(mFragment);
                    break;
                case 1:
                    currentMenu = 1;
                    Fragment mFragment1 = new MoreFragment();
                    loadFragment(mFragment1);
                    break;
                case 2:
                    currentMenu = 2;
                    Fragment mFragment2 = new LoginFragment();
                    loadFragment(mFragment2);
                    break;
            }
        }
    }

    public void loadFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in container_body and tags it with the fragment's simple class
        // name; no back stack entry is added, so back presses go to onBackPressed's exit logic.
        ft.replace(R.id.container_body, fragment, fragment.getClass().getSimpleName());
        // commitAllowingStateLoss lets the replace go ahead even after the activity has saved its
        // state, though the change may then be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    public void loadFragmentWithType(Fragment fragment, String friend_type) {
        Bundle bundle = new Bundle();
        bundle.putString("friend_type", friend_type);
        // setArguments must run before the transaction attaches the fragment; the Bundle carries
        // only friend_type.
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container_body, fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Every registered id opens the left drawer; ids that were never registered do not reach
        // here.
        switch (v.getId()) {
            case R.id.ivMenu:
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.btnMenu:
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.ivMenuCategory:
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.btnMoreMenu:
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.btnAlbumMenu:
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.ivVideoMenu:
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.ivFacewallMenu:
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.btnShayariMenu:
                drawer.openDrawer(Gravity.LEFT);
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // This local lookup shadows the bound drawer field; both refer to the same drawer_layout
        // view.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes priority: the press only closes it and goes no further.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The first press sets the flag and shows a toast. A second press before the reset
            // reaches super.onBackPressed, which leaves the screen because loadFragment adds
            // nothing to the fragment back stack.
            if (isBack == 0) {
                // a second press within one second exits
                isBack = 1;
                Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
                // new Handler() binds to the main thread's looper, so the reset runs on the UI
                // thread 1 * 1000 ms, that is one second, later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isBack = 0;
                    }
                }, 1 * 1000);
            } else {
                super.onBackPressed();
            }
        }

    }


}
