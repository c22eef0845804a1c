package com.altavia;

import android.content.Context;

import com.altavia.Utils.Utils;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * POSTs a JSON object to a server URL with Ion and hands the answer, or the error, to
 * OnComplete on the main thread.
 */
public class ServerRestApiJson {

    /** Sends only when the device is online; offline, Utils tells the user and nothing is sent. */
    public static void sendHTTPRequestWithObject(Context context, String url, JsonObject jsonObject, OnComplete onComplete) {
        // When offline, onComplete is never called, so callers must not depend on a callback to
        // leave a waiting state.
        if (Utils.isConnectingToInternet(context)) {
            sendHTTPRequestWithObjectNoCondition(context, url, jsonObject, onComplete);
        }
    }

    /** Sends without checking the connection; an offline request ends in onComplete's error. */
    public static void sendHTTPRequestWithObjectNoCondition(Context context, String url, JsonObject jsonObject, final OnComplete onComplete) {
        // Ion sends the object as the JSON request body and delivers the response body as a
        // String.
        Ion.with(context)
                .load("POST", url)
                .setJsonObjectBody(jsonObject)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // e and result are passed on unchanged; the caller decides which one
                        // carries the outcome.
                        onComplete.onRequestComplete(e, result);
                    }
                });
    }

    /** Like sendHTTPRequestWithObject, with the progress dialog shown until the answer comes. */
    public static void sendHTTPPostRequestWithObject(Context context, String url, JsonObject jsonObject, final OnComplete onComplete) {
        if (Utils.isConnectingToInternet(context)) {
            // Shown only after the connectivity check, so an offline call never leaves a dialog
            // open.
            AppDialog.getInstance().showDialog(context);
            sendHTTPRequestWithObjectNoCondition(context, url, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception e, String response) {
                    // Dismissed before the caller's code runs, on success and on error alike.
                    AppDialog.getInstance().dismissDialog();
                    onComplete.onRequestComplete(e, response);
                }
            });
        }
    }
}
