/*
 * Connects HomeFragment's tile fields to views in an inflated layout and later disconnects them.
 * The constructor looks up each of the twelve tiles by id in the given root view and writes it
 * into the matching fragment field. unbind drops the stored fragment reference and then sets all
 * twelve fields back to null. Each instance can be unbound only once, and a second call is
 * refused.
 */
package com.altavia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
        // LinearLayout. The quoted field text goes into that error message, so after a layout
        // change the failure names the field that broke.
        target.mLayoutQuote = Utils.findRequiredViewAsType(source, R.id.llQuote, "field 'mLayoutQuote'", LinearLayout.class);
        target.mLayoutConfess = Utils.findRequiredViewAsType(source, R.id.llConfess, "field 'mLayoutConfess'", LinearLayout.class);
        target.mLayoutJokes = Utils.findRequiredViewAsType(source, R.id.llJokes, "field 'mLayoutJokes'", LinearLayout.class);
        target.mLayoutShayari = Utils.findRequiredViewAsType(source, R.id.llShayari, "field 'mLayoutShayari'", LinearLayout.class);
        target.mLayoutArticle = Utils.findRequiredViewAsType(source, R.id.llArticle, "field 'mLayoutArticle'", LinearLayout.class);
        target.mLayoutPoems = Utils.findRequiredViewAsType(source, R.id.llPoems, "field 'mLayoutPoems'", LinearLayout.class);
        target.mLayoutQuestion = Utils.findRequiredViewAsType(source, R.id.llQuestion, "field 'mLayoutQuestion'", LinearLayout.class);
        target.mLayoutSms = Utils.findRequiredViewAsType(source, R.id.llSms, "field 'mLayoutSms'", LinearLayout.class);
        target.mLayoutClub = Utils.findRequiredViewAsType(source, R.id.llClub, "field 'mLayoutClub'", LinearLayout.class);
        target.mLayoutForum = Utils.findRequiredViewAsType(source, R.id.llForum, "field 'mLayoutForum'", LinearLayout.class);
        target.mLayoutBiography = Utils.findRequiredViewAsType(source, R.id.llBiography, "field 'mLayoutBiography'", LinearLayout.class);
        target.mLayoutPeople = Utils.findRequiredViewAsType(source, R.id.llPeople, "field 'mLayoutPeople'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // Copying target into a local and nulling the member before clearing the fields makes a
        // repeated unbind fail here, instead of writing into the fragment a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutQuote = null;
        target.mLayoutConfess = null;
        target.mLayoutJokes = null;
        target.mLayoutShayari = null;
        target.mLayoutArticle = null;
        target.mLayoutPoems = null;
        target.mLayoutQuestion = null;
        target.mLayoutSms = null;
        target.mLayoutClub = null;
        target.mLayoutForum = null;
        target.mLayoutBiography = null;
        target.mLayoutPeople = null;
    }
}
