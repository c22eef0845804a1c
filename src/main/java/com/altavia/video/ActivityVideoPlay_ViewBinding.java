/*
 * Binds the title, menu, search and back buttons and the video view of an ActivityVideoPlay into
 * its fields by resource id, and sets them back to null on unbind. Views are looked up in the
 * given view tree, so that tree must already hold these ids.
 */
package com.altavia.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class ActivityVideoPlay_ViewBinding implements Unbinder {
  private ActivityVideoPlay target;

  @UiThread
  public ActivityVideoPlay_ViewBinding(ActivityVideoPlay target) {
    // The one-argument form searches the whole window, using the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityVideoPlay_ViewBinding(ActivityVideoPlay target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field, when the id is missing or the view has
    // another type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mBtnMenu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'mBtnMenu'", Button.class);
    target.mBtnSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mBtnSearch'", Button.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBtnBack'", Button.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityVideoPlay target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBtnMenu = null;
    target.mBtnSearch = null;
    target.mBtnBack = null;
    target.mVideoView = null;
  }
}
