package com.altavia.Utils;

/** Told the position of the list row that was clicked. */
public interface OnRecyclerViewItemClick {
    /**
     * SideMenuAdapter never passes RecyclerView.NO_POSITION here.
     */
    void onViewClick(int position);
}
