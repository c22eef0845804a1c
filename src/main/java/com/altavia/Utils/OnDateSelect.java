package com.altavia.Utils;

/** Told that a date was picked and written into its view. */
public interface OnDateSelect {
    /**
     * Takes no arguments; read the picked date from the view's text.
     */
    void OnDateSelect();
}
