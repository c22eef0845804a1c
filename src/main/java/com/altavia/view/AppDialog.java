package com.altavia.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.altavia.R;

/** The one "please wait" progress dialog that screens show while a request runs. */
public class AppDialog {
    /**
     * One shared instance, so at most one progress dialog shows at a time across screens.
     */
    private static AppDialog instance;
    private ProgressDialog dialog;

    public static synchronized AppDialog getInstance() {
        if (instance == null) {
            instance = new AppDialog();
        }
        return instance;
    }

    public void showDialog(Context context) {
        // Dismissing first keeps an earlier dialog from staying on screen with no reference left
        // to close it.
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.please_wait));
        // Not cancelable: only dismissDialog takes it down.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the screen that showed it is already gone
            }
        }
        // Cleared even when it was not showing, so no stale context is held.
        dialog = null;
    }
}
