/*
 * Application subclass that starts the ACRA crash reporter when the process starts. The annotation
 * configures it to ask the user in a dialog built from the listed string and icon resources, then
 * email the report.
 */
package com.altavia;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        mailTo = "crash.reports@portal.example",
        mode = ReportingInteractionMode.DIALOG,
        resDialogText = R.string.crash_dialog_text,
        resDialogIcon = android.R.drawable.ic_dialog_info,
        resDialogTitle = R.string.crash_dialog_title,
        resDialogCommentPrompt = R.string.crash_dialog_comment_prompt,
        resDialogOkToast = R.string.crash_dialog_ok_toast,
        resToastText = R.string.crash_toast_text
)
public class App extends Application {
    @Override
    public void onCreate() {
        // The crash reporter is initialised here from the settings in
        // the annotation.
        super.onCreate();
        // Runs after super.onCreate, and Application.onCreate runs before any activity of the app
        // is created.
        ACRA.init(this);
    }

}
