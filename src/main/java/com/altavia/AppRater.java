/*
 * Decides when to ask the user to rate the app: app_launched counts launches and remembers the
 * first launch time in the "apprater" preferences. Once both thresholds are met, it opens
 * showRateDialog with the same editor. Rate opens the store listing through a market URI, and both
 * Rate and No, thanks store dontshowagain, so app_launched returns immediately from then on.
 * Remind me later only closes the dialog, so the prompt returns on every following launch.
 */
package com.altavia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
    private final static String APP_TITLE = "Daily Portal";
    private final static String APP_PNAME = "sipl.msa";
    /**
     * Both thresholds must be met: at least LAUNCHES_UNTIL_PROMPT launches and DAYS_UNTIL_PROMPT
     * days since the first recorded launch.
     */
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched ( Context mContext ) {
        SharedPreferences prefs = mContext.getSharedPreferences ( "apprater", 0 );
        // Once the user picks "Rate" or "No, thanks" the counters stop advancing and the prompt
        // never returns.
        if ( prefs.getBoolean ( "dontshowagain", false ) ) { return; }

        SharedPreferences.Editor editor = prefs.edit ();

        // Increment launch counter
        long launch_count = prefs.getLong ( "launch_count", 0 ) + 1;
        // The counter is put even on launches that show the dialog; the commit at the end of the
        // method stores it.
        editor.putLong ( "launch_count", launch_count );

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong ( "date_firstlaunch", 0 );
        // Zero is the stored default, meaning no first-launch time has been saved yet, so the time
        // is recorded on the first counted launch only.
        if ( date_firstLaunch == 0 ) {
            date_firstLaunch = System.currentTimeMillis ();
            editor.putLong ( "date_firstlaunch", date_firstLaunch );
        }

        // Wait at least n days before opening
        if ( launch_count >= LAUNCHES_UNTIL_PROMPT ) {
            // The delay is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in int; a first
            // launch at time T allows the prompt from T + 259,200,000 on the seventh or a later
            // launch.
            if ( System.currentTimeMillis () >= date_firstLaunch + ( DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000 ) ) {
                showRateDialog ( mContext, editor );
            }
        }

        // Runs right after show returns, before any button is tapped; a later Rate or No, thanks
        // commits the same editor again with the flag added.
        editor.commit ();
    }

    /**
     * The editor is kept open by the dialog so "Rate" and "No, thanks" can add its flag; passing null only
     * turns off that persistence.
     */
    public static void showRateDialog ( final Context mContext, final SharedPreferences.Editor editor ) {
        final Dialog dialog = new Dialog ( mContext );
        dialog.setTitle ( "Rate " + APP_TITLE );

        LinearLayout ll = new LinearLayout ( mContext );
        ll.setOrientation ( LinearLayout.VERTICAL );

        TextView tv = new TextView ( mContext );
        tv.setText ( "If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!" );
        // setWidth takes pixels, not dp, so the text block's physical size varies with screen
        // density.
        tv.setWidth ( 240 );
        tv.setPadding ( 4, 0, 4, 10 );
        ll.addView ( tv );

        Button b1 = new Button ( mContext );
        b1.setText ( "Rate " + APP_TITLE );
        b1.setOnClickListener ( new View.OnClickListener () {
            public void onClick ( View v ) {
                // Opens the store listing for APP_PNAME via a market URI; if no installed app
                // handles that URI, startActivity throws ActivityNotFoundException before the flag
                // is saved.
                mContext.startActivity ( new Intent ( Intent.ACTION_VIEW, Uri.parse ( "market://details?id=" + APP_PNAME ) ) );
                if ( editor != null ) {
                    editor.putBoolean ( "dontshowagain", true );
                    editor.commit ();
                }
                dialog.dismiss ();
            }
        } );
        ll.addView ( b1 );

        Button b2 = new Button ( mContext );
        b2.setText ( "Remind me later" );
        b2.setOnClickListener ( new View.OnClickListener () {
            public void onClick ( View v ) {
                // Stores nothing, so app_launched shows the dialog again on the next launch.
                dialog.dismiss ();
            }
        } );
        ll.addView ( b2 );

        Button b3 = new Button ( mContext );
        b3.setText ( "No, thanks" );
        b3.setOnClickListener ( new View.OnClickListener () {
            public void onClick ( View v ) {
                if ( editor != null ) {
                    editor.putBoolean ( "dontshowagain", true );
                    editor.commit ();
                }
                dialog.dismiss ();
            }
        } );
        ll.addView ( b3 );

        dialog.setContentView ( ll );
        dialog.show ();
    }
}
