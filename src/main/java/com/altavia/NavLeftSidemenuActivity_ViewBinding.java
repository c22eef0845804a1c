/*
 * Binds the side-menu activity's views to its fields by resource id, then clears those fields
 * again, using the Butter Knife Unbinder contract. One constructor looks up every view once inside
 * a root view and writes it straight into the activity's non-private fields. The other constructor
 * uses the whole window as that root. unbind() reverses this, so the activity must not touch these
 * fields after unbinding. Each binding object can be unbound only once, and it keeps a reference
 * to the activity until then.
 */
package com.altavia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Holds the single activity whose fields it filled, so that unbind() can find and clear those same
 * fields later.
 */
public class NavLeftSidemenuActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); unbind() uses null here to detect a
   * second call.
   */
  private NavLeftSidemenuActivity target;

  /**
   * Searches the window's decor view, so every id must exist somewhere in the layout already
   * attached to the window. The activity's content view must be set before this runs, or the
   * lookups fail.
   */
  @UiThread
  public NavLeftSidemenuActivity_ViewBinding(NavLeftSidemenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view, which allows a narrower or detached view tree than the
   * window. All lookups run in order, and the first missing or mistyped view stops construction
   * with an exception, leaving the earlier fields already assigned.
   */
  @UiThread
  public NavLeftSidemenuActivity_ViewBinding(NavLeftSidemenuActivity target, View source) {
    this.target = target;

    // The quoted string is only used in the exception message when the id is absent or the view is
    // not an ImageView. Renaming a field means updating both the assignment target and this text
    // to keep errors readable.
    target.mBtnChangePassword = Utils.findRequiredViewAsType(source, R.id.btn_change_password, "field 'mBtnChangePassword'", ImageView.class);
    target.mLlFriendHeader = Utils.findRequiredViewAsType(source, R.id.llFriendHeader, "field 'mLlFriendHeader'", LinearLayout.class);
    target.mLlCategoryHeader = Utils.findRequiredViewAsType(source, R.id.llHeader_for_category, "field 'mLlCategoryHeader'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tvBack, "field 'mTvBack'", TextView.class);
    target.mTvRequest = Utils.findRequiredViewAsType(source, R.id.tvRequest, "field 'mTvRequest'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'mEtSearch'", EditText.class);
    target.mLlCancelSearch = Utils.findRequiredViewAsType(source, R.id.llCancelSearch, "field 'mLlCancelSearch'", LinearLayout.class);
    target.mRlHeader = Utils.findRequiredViewAsType(source, R.id.rlHeader, "field 'mRlHeader'", RelativeLayout.class);
    target.mBtnMenu = Utils.findRequiredViewAsType(source, R.id.btnMenu, "field 'mBtnMenu'", ImageView.class);
    target.mRlHeaderForMore = Utils.findRequiredViewAsType(source, R.id.rlHeader_for_more, "field 'mRlHeaderForMore'", RelativeLayout.class);
    target.mTvMoreTitle = Utils.findRequiredViewAsType(source, R.id.tvMoreTitle, "field 'mTvMoreTitle'", TextView.class);
    target.mBtnMoreInvite = Utils.findRequiredViewAsType(source, R.id.btn_more_invite, "field 'mBtnMoreInvite'", ImageView.class);
    target.mBtnShare = Utils.findRequiredViewAsType(source, R.id.btn_Share, "field 'mBtnShare'", ImageView.class);
    target.mLlAlbumHeader = Utils.findRequiredViewAsType(source, R.id.llHeader_for_album, "field 'mLlAlbumHeader'", LinearLayout.class);
    target.mBtnGrid = Utils.findRequiredViewAsType(source, R.id.btn_grid, "field 'mBtnGrid'", ImageView.class);
    target.mLlAlbums = Utils.findRequiredViewAsType(source, R.id.llAlbums, "field 'mLlAlbums'", LinearLayout.class);
    target.mTvAll = Utils.findRequiredViewAsType(source, R.id.tvAll, "field 'mTvAll'", TextView.class);
    target.mTvFriends = Utils.findRequiredViewAsType(source, R.id.tvFriends, "field 'mTvFriends'", TextView.class);
    target.mTvMine = Utils.findRequiredViewAsType(source, R.id.tvMine, "field 'mTvMine'", TextView.class);
    target.mRlHeaderForVideo = Utils.findRequiredViewAsType(source, R.id.rlHeader_for_Video, "field 'mRlHeaderForVideo'", RelativeLayout.class);
    target.mIvUserPic = Utils.findRequiredViewAsType(source, R.id.ivUserPic, "field 'mIvUserPic'", ImageView.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'mIvSearch'", ImageView.class);
    target.mIvAll = Utils.findRequiredViewAsType(source, R.id.ivAll, "field 'mIvAll'", ImageView.class);
    target.mIvFriend = Utils.findRequiredViewAsType(source, R.id.ivFriend, "field 'mIvFriend'", ImageView.class);
    target.mIvMine = Utils.findRequiredViewAsType(source, R.id.ivMine, "field 'mIvMine'", ImageView.class);
    target.mIvHeaderBg = Utils.findRequiredViewAsType(source, R.id.ivHeaderBg, "field 'mIvHeaderBg'", ImageView.class);
    target.mEtVideoSearch = Utils.findRequiredViewAsType(source, R.id.etVideoSearch, "field 'mEtVideoSearch'", EditText.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    // Field names and ids do not always match: mTvall binds tvVideoAll, which is separate from
    // mTvAll bound to tvAll above, and they differ only in case. Renaming a layout id means
    // editing the id on the matching line here.
    target.mTvall = Utils.findRequiredViewAsType(source, R.id.tvVideoAll, "field 'mTvall'", TextView.class);
    target.mTvfriend = Utils.findRequiredViewAsType(source, R.id.tvVideoFriends, "field 'mTvfriend'", TextView.class);
    target.mTvmine = Utils.findRequiredViewAsType(source, R.id.tvVideoMine, "field 'mTvmine'", TextView.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'mLlSearch'", LinearLayout.class);
    target.mRlAll = Utils.findRequiredViewAsType(source, R.id.rlAll, "field 'mRlAll'", RelativeLayout.class);
    target.mRlFriends = Utils.findRequiredViewAsType(source, R.id.rlFriends, "field 'mRlFriends'", RelativeLayout.class);
    target.mRlMine = Utils.findRequiredViewAsType(source, R.id.rlMine, "field 'mRlMine'", RelativeLayout.class);
    // The id is all lowercase (rlmenu) while the field is camel case; both must stay as written
    // for the lookup to succeed.
    target.mRlMenu = Utils.findRequiredViewAsType(source, R.id.rlmenu, "field 'mRlMenu'", RelativeLayout.class);
    target.mIvPost = Utils.findRequiredViewAsType(source, R.id.ivPost, "field 'mIvPost'", ImageView.class);
    target.mRlHeaderForFacewall = Utils.findRequiredViewAsType(source, R.id.rlHeader_for_facewall, "field 'mRlHeaderForFacewall'", RelativeLayout.class);
    target.mIvMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'mIvMenu'", ImageView.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mIvAddFacewall = Utils.findRequiredViewAsType(source, R.id.ivAddFacewall, "field 'mIvAddFacewall'", ImageView.class);
    // The only field here without the m prefix; the activity reads it under the name drawer.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.mBtnMoreMenu = Utils.findRequiredViewAsType(source, R.id.btnMoreMenu, "field 'mBtnMoreMenu'", ImageView.class);
    target.mLlUserInfo = Utils.findRequiredViewAsType(source, R.id.llUserInfo, "field 'mLlUserInfo'", LinearLayout.class);
    target.mIvUserProfile = Utils.findRequiredViewAsType(source, R.id.ivUserProfile, "field 'mIvUserProfile'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'mTvCity'", TextView.class);
    target.mRvSideMenu = Utils.findRequiredViewAsType(source, R.id.rvSideMenu, "field 'mRvSideMenu'", RecyclerView.class);
    target.mIvMenuCategory = Utils.findRequiredViewAsType(source, R.id.ivMenuCategory, "field 'mIvMenuCategory'", ImageView.class);
    target.mBtnAlbumMenu = Utils.findRequiredViewAsType(source, R.id.btnAlbumMenu, "field 'mBtnAlbumMenu'", ImageView.class);
    target.mIvVideoMenu = Utils.findRequiredViewAsType(source, R.id.ivVideoMenu, "field 'mIvVideoMenu'", ImageView.class);
    target.mIvFacewallMenu = Utils.findRequiredViewAsType(source, R.id.ivFacewallMenu, "field 'mIvFacewallMenu'", ImageView.class);
    // This field name mixes camel case with underscores, unlike its neighbours.
    target.mRlHeader_for_shayari = Utils.findRequiredViewAsType(source, R.id.rlHeader_for_shayari, "field 'mRlHeader_for_shayari'", RelativeLayout.class);
    target.mBtnShayariMenu = Utils.findRequiredViewAsType(source, R.id.btnShayariMenu, "field 'mBtnShayariMenu'", ImageView.class);
    target.mTvShayariTitle = Utils.findRequiredViewAsType(source, R.id.tvShayariTitle, "field 'mTvShayariTitle'", TextView.class);
    target.mBtnFilter = Utils.findRequiredViewAsType(source, R.id.btn_filter, "field 'mBtnFilter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavLeftSidemenuActivity target = this.target;
    // A second call fails loudly here instead of quietly clearing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the stored target before the field resets, so a later call is already rejected if one
    // of the resets below throws.
    this.target = null;

    // Nulls fields in the same order they were bound; any field added to the constructor needs a
    // matching reset here.
    target.mBtnChangePassword = null;
    target.mLlFriendHeader = null;
    target.mLlCategoryHeader = null;
    target.mTvTitle = null;
    target.mTvBack = null;
    target.mTvRequest = null;
    target.mIvBack = null;
    target.mEtSearch = null;
    target.mLlCancelSearch = null;
    target.mRlHeader = null;
    target.mBtnMenu = null;
    target.mRlHeaderForMore = null;
    target.mTvMoreTitle = null;
    target.mBtnMoreInvite = null;
    target.mBtnShare = null;
    target.mLlAlbumHeader = null;
    target.mBtnGrid = null;
    target.mLlAlbums = null;
    target.mTvAll = null;
    target.mTvFriends = null;
    target.mTvMine = null;
    target.mRlHeaderForVideo = null;
    target.mIvUserPic = null;
    target.mIvSearch = null;
    target.mIvAll = null;
    target.mIvFriend = null;
    target.mIvMine = null;
    target.mIvHeaderBg = null;
    target.mEtVideoSearch = null;
    target.mBtnCancel = null;
    target.mTvall = null;
    target.mTvfriend = null;
    target.mTvmine = null;
    target.mLlSearch = null;
    target.mRlAll = null;
    target.mRlFriends = null;
    target.mRlMine = null;
    target.mRlMenu = null;
    target.mIvPost = null;
    target.mRlHeaderForFacewall = null;
    target.mIvMenu = null;
    target.mTabs = null;
    target.mIvAddFacewall = null;
    target.drawer = null;
    target.mBtnMoreMenu = null;
    target.mLlUserInfo = null;
    target.mIvUserProfile = null;
    target.mTvUserName = null;
    target.mTvCity = null;
    target.mRvSideMenu = null;
    target.mIvMenuCategory = null;
    target.mBtnAlbumMenu = null;
    target.mIvVideoMenu = null;
    target.mIvFacewallMenu = null;
    target.mRlHeader_for_shayari = null;
    target.mBtnShayariMenu = null;
    target.mTvShayariTitle = null;
    target.mBtnFilter = null;
  }
}
