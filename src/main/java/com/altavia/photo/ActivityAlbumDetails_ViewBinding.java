/*
 * Binds the ten view fields of ActivityAlbumDetails to their layout ids and clears them again, in
 * the form ButterKnife uses for @BindView. The one-argument constructor searches the activity's
 * window decor view. unbind nulls every field and may be called only once.
 */
package com.altavia.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

import me.relex.circleindicator.CircleIndicator;

public class ActivityAlbumDetails_ViewBinding implements Unbinder {
  private ActivityAlbumDetails target;

  @UiThread
  public ActivityAlbumDetails_ViewBinding(ActivityAlbumDetails target) {
    // Looks views up in the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAlbumDetails_ViewBinding(ActivityAlbumDetails target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.mVpPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mVpPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mIvAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'mIvAdd'", ImageView.class);
    target.mIvUserImage = Utils.findRequiredViewAsType(source, R.id.ivUserImage, "field 'mIvUserImage'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mTvUserCity = Utils.findRequiredViewAsType(source, R.id.tvUserCity, "field 'mTvUserCity'", TextView.class);
    target.mTvViewsCount = Utils.findRequiredViewAsType(source, R.id.tvViewsCount, "field 'mTvViewsCount'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tvCommentCount, "field 'mTvCommentCount'", TextView.class);
    target.mTvPhotos = Utils.findRequiredViewAsType(source, R.id.tvPhotos, "field 'mTvPhotos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAlbumDetails target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpPager = null;
    target.indicator = null;
    target.mIvBack = null;
    target.mIvAdd = null;
    target.mIvUserImage = null;
    target.mTvUserName = null;
    target.mTvUserCity = null;
    target.mTvViewsCount = null;
    target.mTvCommentCount = null;
    target.mTvPhotos = null;
  }
}
