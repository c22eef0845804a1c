/*
 * Callback reporting ScrollViewExt scroll offset changes, new and previous.
 */
package com.altavia;

public interface ScrollViewListener {

    void onScrollChanged(ScrollViewExt scrollView,
                         int x, int y, int oldx, int oldy);

}
