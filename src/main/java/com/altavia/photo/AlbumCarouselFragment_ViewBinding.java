/*
 * Connects AlbumCarouselFragment's annotated view fields to views found in a layout, and clears
 * them again. The constructor fills each field by id with a checked cast. unbind nulls every field
 * and drops the target, so a second unbind call throws.
 */
package com.altavia.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;
import com.altavia.carousel.DragLayout;
import com.altavia.view.SelectableRoundedImageView;

public class AlbumCarouselFragment_ViewBinding implements Unbinder {
  private AlbumCarouselFragment target;

  @UiThread
  public AlbumCarouselFragment_ViewBinding(AlbumCarouselFragment target, View source) {
    this.target = target;

    // Each lookup throws, with the field named in the message, if source lacks the id or the view
    // has another type.
    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.drag_layout, "field 'dragLayout'", DragLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'", TextView.class);
    target.mTvPhotos = Utils.findRequiredViewAsType(source, R.id.tvPhotos, "field 'mTvPhotos'", TextView.class);
    target.mIvAlbumImage = Utils.findRequiredViewAsType(source, R.id.iv_album_image, "field 'mIvAlbumImage'", SelectableRoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumCarouselFragment target = this.target;
    // A null target means an earlier call already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragLayout = null;
    target.mTvName = null;
    target.mTvDate = null;
    target.mTvPhotos = null;
    target.mIvAlbumImage = null;
  }
}
