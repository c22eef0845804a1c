/*
 * Fills an album header (owner name, city, avatar, view and comment counts, photo count) and a
 * paged thumbnail pager, with each extra optional. onCreate binds the views with ButterKnife and
 * parses the "imageArray" JSON into arrImage. setData then turns the images into one
 * AlbumDetailsFragment per page, and fillViewPager attaches a state pager adapter and the dot
 * indicator. The add button opens ActivityPostPhotoAlbum only when a stored user id exists. A
 * static instance field tracks the live activity for getInstance callers and is released in
 * onDestroy.
 */
package com.altavia.photo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.CircleTransform;
import com.altavia.Utils.Constants;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * Header and paged thumbnail grid for one album, filled from intent extras; the album's detail is
 * asked of the server only so that it records the user's view.
 */
public class ActivityAlbumDetails extends FragmentActivity {

    @BindView(R.id.viewpager)
    ViewPager mVpPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.ivAdd)
    ImageView mIvAdd;
    @BindView(R.id.ivUserImage)
    ImageView mIvUserImage;
    @BindView(R.id.tvUserName)
    TextView mTvUserName;
    @BindView(R.id.tvUserCity)
    TextView mTvUserCity;
    @BindView(R.id.tvViewsCount)
    TextView mTvViewsCount;
    @BindView(R.id.tvCommentCount)
    TextView mTvCommentCount;
    @BindView(R.id.tvPhotos)
    TextView mTvPhotos;


    /**
     * Thumbnails parsed from the "imageArray" extra; each page fragment is handed the whole list
     * plus its page index.
     */
    private ArrayList<imagealbum> arrImage;
    Unbinder unbinder;

    /**
     * Empty when no user is logged in; read once in onCreate from stored app data.
     */
    public String userid = "";
    /**
     * One fragment per pager page, built by setData and returned as-is by the adapter's getItem.
     */
    public List<AlbumDetailsFragment> fragments = new ArrayList<>();

    private String strUserProfile = "";
    private String strUserName = "";
    private String strCity = "";

    /**
     * Holds the most recently constructed activity until that activity is destroyed.
     */
    private static ActivityAlbumDetails instance;

    /**
     * Each construction, including the one the system makes, replaces the static instance.
     */
    public ActivityAlbumDetails() {
        instance = this;
    }

    /**
     * Returns the held instance; when none is held it constructs one directly, and that object is
     * never created or shown by the system.
     */
    public static synchronized ActivityAlbumDetails getInstance() {
        if (instance == null) {
            instance = new ActivityAlbumDetails();
        }

        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still refers to this activity, so a newer instance created
        // before this one is destroyed stays registered.
        synchronized (ActivityAlbumDetails.class) {
            if (instance == this) {
                instance = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);
        // Binding must come before any use of the annotated view fields below.
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        arrImage = new ArrayList<>();
        userid = AppConstantData.getData(this, Constants.USER_ID);
        // The request is fire-and-forget; the header is filled without waiting for it.
        if (getIntent().hasExtra("id")) {
            getAlbumDetail(getIntent().getStringExtra("id"));
        }
        if (getIntent().hasExtra("imageArray")) {
            final String strBannerList = getIntent().getStringExtra("imageArray");
            // A TypeToken supplies the generic List type, which Gson cannot get from a class
            // literal.
            final List<imagealbum> arrayThumbnail = new Gson().fromJson(strBannerList, new TypeToken<List<imagealbum>>() {
            }.getType());
            arrImage.addAll(arrayThumbnail);
            // The photo count shown is the number of parsed thumbnails, not a server total.
            mTvPhotos.setText(String.valueOf(arrImage.size()));
            setData();
        }
        if (getIntent().hasExtra("full_name")) {
            strUserName = getIntent().getStringExtra("full_name");
            // An empty name hides the view instead of leaving a blank line; city below is handled
            // the same way.
            if (strUserName.equals("")) {
                mTvUserName.setVisibility(View.GONE);
            } else {
                mTvUserName.setText(strUserName);
            }
        }
        if (getIntent().hasExtra("comment")) {
            mTvCommentCount.setText(getIntent().getStringExtra("comment"));
        }
        if (getIntent().hasExtra("view")) {
            mTvViewsCount.setText(getIntent().getStringExtra("view"));
        }
        if (getIntent().hasExtra("city")) {
            strCity = getIntent().getStringExtra("city");
            if (strCity.equals("")) {
                mTvUserCity.setVisibility(View.GONE);
            } else {
                mTvUserCity.setText(strCity);
            }
        }
        if (getIntent().hasExtra("user_profile")) {
            strUserProfile = getIntent().getStringExtra("user_profile");
            // Without a profile URL, Picasso draws a local round placeholder. With one, Glide
            // loads it cropped to a circle and shows the album placeholder while loading and on
            // error.
            if (strUserProfile.equals("")) {
                Picasso.with(ActivityAlbumDetails.this).load(R.drawable.no_image_round).
                        transform(new CircleTransform()).into(mIvUserImage);
            } else {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.album_placeholder)
                        .transform(new CircleCrop())
                        .error(R.drawable.album_placeholder);
                Glide.with(this).
                        load(strUserProfile).apply(requestOptions) .into(mIvUserImage);
            }
        }

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a user id; otherwise a login prompt is shown.
                if (!userid.equals("")) {
                    Intent intent = new Intent(ActivityAlbumDetails.this, ActivityPostPhotoAlbum.class);
                    startActivity(intent);
                } else {
                    DialogAlert.show_custom_dialog(ActivityAlbumDetails.this,getString(R.string.login_first));
                }
            }
        });
        setStatusBarGradiant(this);
    }

    /**
     * Asks the album's detail for this user, which the server counts as the user's view (History).
     */
    private void getAlbumDetail(String albumId) {
        JsonObject j = new JsonObject();
        j.addProperty("function", "detail");
        j.addProperty("album_id", albumId);
        j.addProperty("user_id", userid);
        ServerRestApiJson.sendHTTPRequestWithObject(this, "https://www.albumhub.example/app/photo_album.php", j, new OnComplete() {
            // Result and error are ignored; only sending the request matters.
            @Override
            public void onRequestComplete(Exception error, String result) {
            }
        });
    }

    /**
     * From API 21 on, clears translucent status and enables system-bar background drawing, which
     * setStatusBarColor needs to take effect. It then makes the status bar transparent so the
     * window background drawable shows through, and colours the navigation bar. Older versions are
     * left unchanged.
     */
    @TargetApi(21)
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Drawable background = activity.getResources().getDrawable(R.drawable.album_detail_bg);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.frnd_name));
            window.setBackgroundDrawable(background);
        }

    }

    /**
     * Page count is ceil(size / 4): 10 thumbnails give ceil(2.5) = 3 fragments, 1 to 4 give one,
     * and an empty list creates no pages and no adapter. Pages are appended to fragments, so a
     * second call without clearing it adds more.
     */
    public void setData() {
        if (arrImage.size() != 0) {
            if (arrImage.size() > 4) {
                int intValue = (int) Math.ceil(arrImage.size() / 4.0);
                Log.v("Test", "test " + intValue);
                for (int i = 0; i < intValue; i++) {
                    fragments.add(new AlbumDetailsFragment());
                }
            } else {
                fragments.add(new AlbumDetailsFragment());
            }
            fillViewPager();
        }

    }


    private void fillViewPager() {
        // The adapter and indicator are attached once; later calls only refresh the existing
        // adapter.
        if (mVpPager.getAdapter() == null) {
            mVpPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

                @Override
                public Fragment getItem(int position) {
                    // Returns the prebuilt fragment instead of a new one, rebinding it to the
                    // image list and its page index each time it is requested.
                    AlbumDetailsFragment fragment = fragments.get(position);
                    fragment.bindData(arrImage, position);
                    return fragment;
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

            });

            indicator.setViewPager(mVpPager);

        } else {
            mVpPager.getAdapter().notifyDataSetChanged();
        }
    }
}
