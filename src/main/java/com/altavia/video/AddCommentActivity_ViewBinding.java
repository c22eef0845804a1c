/*
 * Butter Knife view binding for the comment screen: it finds five views under a root view and
 * stores them in the activity's fields, and unbind nulls them again. Binding must happen before
 * the activity uses those fields, and unbind works only once per binding.
 */
package com.altavia.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class AddCommentActivity_ViewBinding implements Unbinder {
private AddCommentActivity target;


@UiThread
public AddCommentActivity_ViewBinding(AddCommentActivity target) {
// Uses the window's decor view as the root, so the whole activity layout is searched.
this(target, target.getWindow().getDecorView());
}

@UiThread
public AddCommentActivity_ViewBinding(AddCommentActivity target, View source) {
this.target = target;

// Fails with an error naming the field if the id is missing or the view has another type.
target.mIvUserProfile = Utils.findRequiredViewAsType(source, R.id.ivUserProfile, "field 'mIvUserProfile'", ImageView.class);
target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
target.mRvCommentList = Utils.findRequiredViewAsType(source, R.id.rvCommentList, "field 'mRvCommentList'", RecyclerView.class);
target.mIvCommentUser = Utils.findRequiredViewAsType(source, R.id.ivCommentUser, "field 'mIvCommentUser'", ImageView.class);
target.mEtComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'mEtComment'", EditText.class);


}

@Override
@CallSuper
public void unbind() {
AddCommentActivity target = this.target;
// A second unbind throws rather than passing silently.
if (target == null) throw new IllegalStateException("Bindings already cleared.");
// Drops the binding's own reference before clearing the activity's fields.
this.target = null;

target.mIvUserProfile = null;
target.mTvUserName = null;
target.mRvCommentList = null;
target.mIvCommentUser = null;
target.mEtComment = null;


}
}
