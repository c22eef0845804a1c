package com.altavia.Utils;

/** Told which button of a yes/no dialog was pressed ("Yes" or "No"). */
public interface OnYNPress {
    /**
     * result is text, not a flag; match it exactly against "Yes" or "No".
     */
    void onYNButtonPress(String result);
}
