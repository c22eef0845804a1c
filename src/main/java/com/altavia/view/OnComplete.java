package com.altavia.view;

/** Gets the server's answer (or the error, with a null response) on the main thread. */
public interface OnComplete {
    /**
     * Callers here parse response as JSON inside try/catch and mostly do not test e first.
     */
    void onRequestComplete(Exception e, String response);
}
