/*
 * Binds the activity's view fields to views in its layout, and later clears them. The two-argument
 * constructor lets the base binding bind its own fields first. It then looks up each view by id
 * under the given root and assigns it, cast to the field's type. The one-argument form uses the
 * window's decor view as that root. unbind works in reverse: it clears this class's fields, then
 * calls the base unbind, and nulls the stored target so a second call fails.
 */
package com.altavia.video;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.altavia.BaseActivity_ViewBinding;
import com.altavia.R;

public class ActivityAllVideoList_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Activity being bound; set once in the constructor and nulled by unbind, which is how a
     * repeated unbind is detected.
     */
    private ActivityAllVideoList target;

    @UiThread
    public ActivityAllVideoList_ViewBinding(ActivityAllVideoList target) {
        // Searches the whole window tree, so the views are only found if the activity's layout is
        // already attached when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityAllVideoList_ViewBinding(ActivityAllVideoList target, View source) {
        // The base binding must run first so its fields are set before this class adds its own.
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class; the quoted
        // field name is only used in that error message.
        target.mLvVideoList = Utils.findRequiredViewAsType(source, R.id.lvList, "field 'mLvVideoList'", RecyclerView.class);
        target.mIvPost = Utils.findRequiredViewAsType(source, R.id.ivPost, "field 'mIvPost'", ImageView.class);
        target.mIvMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'mIvMenu'", ImageView.class);
        target.mIvUserPic = Utils.findRequiredViewAsType(source, R.id.ivUserPic, "field 'mIvUserPic'", ImageView.class);
        target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'mIvSearch'", ImageView.class);
        target.mIvAll = Utils.findRequiredViewAsType(source, R.id.ivAll, "field 'mIvAll'", ImageView.class);
        target.mIvFriend = Utils.findRequiredViewAsType(source, R.id.ivFriend, "field 'mIvFriend'", ImageView.class);
        target.mIvMine = Utils.findRequiredViewAsType(source, R.id.ivMine, "field 'mIvMine'", ImageView.class);
        target.mIvHeaderBg = Utils.findRequiredViewAsType(source, R.id.ivHeaderBg, "field 'mIvHeaderBg'", ImageView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'mEtSearch'", EditText.class);
        target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
        target.mTvall = Utils.findRequiredViewAsType(source, R.id.tvAll, "field 'mTvall'", TextView.class);
        target.mTvfriend = Utils.findRequiredViewAsType(source, R.id.tvFriends, "field 'mTvfriend'", TextView.class);
        target.mTvmine = Utils.findRequiredViewAsType(source, R.id.tvMine, "field 'mTvmine'", TextView.class);
        target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'mLlSearch'", LinearLayout.class);
        target.mRlAll = Utils.findRequiredViewAsType(source, R.id.rlAll, "field 'mRlAll'", RelativeLayout.class);
        target.mRlFriends = Utils.findRequiredViewAsType(source, R.id.rlFriends, "field 'mRlFriends'", RelativeLayout.class);
        target.mRlMine = Utils.findRequiredViewAsType(source, R.id.rlMine, "field 'mRlMine'", RelativeLayout.class);
        target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'mRlEmpty'", RelativeLayout.class);
        target.mRlMenu = Utils.findRequiredViewAsType(source, R.id.rlmenu, "field 'mRlMenu'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ActivityAllVideoList target = this.target;
        // A second unbind call fails here instead of silently clearing an already cleared
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be collected even while the activity object
        // lives on.
        target.mLvVideoList = null;
        target.mIvPost = null;
        target.mIvMenu = null;
        target.mIvUserPic = null;
        target.mIvSearch = null;
        target.mIvAll = null;
        target.mIvFriend = null;
        target.mIvMine = null;
        target.mIvHeaderBg = null;
        target.mEtSearch = null;
        target.mBtnCancel = null;
        target.mTvall = null;
        target.mTvfriend = null;
        target.mTvmine = null;
        target.mLlSearch = null;
        target.mRlAll = null;
        target.mRlFriends = null;
        target.mRlMine = null;
        target.mRlEmpty = null;
        target.mRlMenu = null;

        // The base fields are cleared last, the reverse of the binding order in the constructor.
        super.unbind();
    }
}
