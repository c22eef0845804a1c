/*
 * Base for screens built on the SlidingMenu library. onCreate sets the left side menu layout as
 * the content behind the screen, binds the header views with BaseActivity_ViewBinding, and
 * configures the menu's sliding, shadow, offset and fade. It then fills the round profile picture,
 * name and location from values stored through AppConstantData. onDestroy releases the bindings.
 */
package com.altavia;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.altavia.Utils.CircleTransform;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class BaseActivity extends SlidingFragmentActivity {

    @BindView(R.id.ivUserProfile)
    ImageView mIvUserProfile;

    LinearLayout mLayoutBiography;

    @BindView(R.id.llUserInfo)
    LinearLayout mLlUserInfo;

    @BindView(R.id.tvCity)
    TextView mTvCity;

    @BindView(R.id.tvUserName)
    TextView mTvUserName;

    /**
     * Set in onCreate and released by unbind in onDestroy; a second unbind throws
     * IllegalStateException.
     */
    Unbinder unbinder;


    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.activity_left_side_menu);
        // Looks the four header views up right away from the window's decor view, so it must come
        // after setBehindContentView; the constructor throws if a required view is absent.
        unbinder = new BaseActivity_ViewBinding(this);
        Fabric.with(this, new Crashlytics());

        // the side menu slides in from the left
        getSlidingMenu().setMode(SlidingMenu.LEFT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); // set the above content to full screen mode
        getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 0.35 sets how strongly the menu behind fades while it slides.
        getSlidingMenu().setFadeDegree(0.35f);

        getSlidingMenu().setOnOpenListener(new SlidingMenu.OnOpenListener() {

            @Override
            public void onOpen() {
                // Hides the soft keyboard each time the menu opens.
                Utils.hideKeyboard(BaseActivity.this);

            }
        });


        // An empty stored image URL loads the bundled round placeholder instead; in both branches
        // CircleTransform crops the picture to a circle.
        if (AppConstantData.getData(BaseActivity.this, Constants.USER_IMAGE).equals("")) {
            Picasso.with(BaseActivity.this).load(R.drawable.no_image_round).error(R.drawable.no_image_round).transform(new CircleTransform()).into(mIvUserProfile);
        } else {
            Picasso.with(BaseActivity.this).load(AppConstantData.getData(BaseActivity.this, Constants.USER_IMAGE)).placeholder(R.drawable.no_image_round).error(R.drawable.no_image_round).transform(new CircleTransform()).into(mIvUserProfile);
        }
        // Pads with a space when one name part is empty: first name "A" and last name "B" give "A
        // B", and an empty first name with last name "B" gives " B".
        if (AppConstantData.getData(BaseActivity.this, Constants.FIRST_NAME).equals(""))
        {
            mTvUserName.setText(" " + AppConstantData.getData(BaseActivity.this, Constants.LAST_NAME));
        }
        else if (AppConstantData.getData(BaseActivity.this, Constants.LAST_NAME).equals(""))
        {
            mTvUserName.setText(AppConstantData.getData(BaseActivity.this, Constants.FIRST_NAME) + " ");
        }
        else if (AppConstantData.getData(BaseActivity.this, Constants.FIRST_NAME).equals("") && AppConstantData.getData(BaseActivity.this, Constants.LAST_NAME).equals(""))
        {
            mTvUserName.setText("");
        }
        else
        {
            mTvUserName.setText(AppConstantData.getData(BaseActivity.this, Constants.FIRST_NAME) + " " + AppConstantData.getData(BaseActivity.this, Constants.LAST_NAME));
        }
        // Location follows the same pattern as the name but joins with a comma: city "C" and
        // country "D" give "C, D", and an empty city gives " D".
        if (AppConstantData.getData(BaseActivity.this, Constants.CITY_NAME).equals(""))
        {
            mTvCity.setText(" " + AppConstantData.getData(BaseActivity.this, Constants.COUNTRY_NAME));
        }
        else if (AppConstantData.getData(BaseActivity.this, Constants.COUNTRY_NAME).equals(""))
        {
            mTvCity.setText(AppConstantData.getData(BaseActivity.this, Constants.CITY_NAME) + " ");
        }
        else if (AppConstantData.getData(BaseActivity.this, Constants.CITY_NAME).equals("") && AppConstantData.getData(BaseActivity.this, Constants.COUNTRY_NAME).equals(""))
        {
            mTvCity.setText("");
        }
        else
        {
            mTvCity.setText(AppConstantData.getData(BaseActivity.this, Constants.CITY_NAME) + ", " + AppConstantData.getData(BaseActivity.this, Constants.COUNTRY_NAME));
        }
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Requests only the single foreground task.
            List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);


            String activityName = taskInfo.get(0).topActivity.getClassName();
            // Keeps the part after the last dot of the top activity's class name, so
            // "com.altavia.ActivityHome" becomes "ActivityHome".
            String simpleActivityname=activityName.substring(activityName.lastIndexOf('.') + 1, taskInfo.get(0).topActivity.getClassName().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields after super.onDestroy, so the destroyed activity no longer holds
        // its views through them.
        unbinder.unbind();
    }
}
