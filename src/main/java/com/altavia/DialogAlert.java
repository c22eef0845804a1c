/*
 * Shows modal alert dialogs through the material-dialogs AlertDialogWrapper, with the message in
 * Comfortaa-Regular and button labels in Comfortaa-Bold, each set as a TypefaceSpan over the whole
 * text. Each method builds the spans on the calling thread, then casts the context to Activity and
 * builds and shows the dialog inside runOnUiThread. Callers on worker threads can therefore use
 * them, but the context must be an Activity. The dialogs are non-cancelable, and the variants
 * differ in what the button does: dismiss only, also finish the activity, also run onBackPressed,
 * or report a Yes/No choice to an OnYNPress.
 */
package com.altavia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.altavia.Utils.OnYNPress;
import com.altavia.view.TypefaceSpan;

public class DialogAlert {

    public static void show_dialog(final Context context, String strMessage) {

        // The span from 0 to length covers every character; SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
        // stretching over text inserted at either end.
        final SpannableString spMessage = new SpannableString(strMessage);
        spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Uses the platform's localized OK label rather than an app string.
        final SpannableString spButton = new SpannableString(context.getString(android.R.string.ok));
        spButton.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context)
                        .setMessage(spMessage)
                        .setCancelable(false)
                        .setNegativeButton(spButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                builder.show();
            }
        });
    }

    /**
     * Same dialog as show_dialog, but pressing OK also finishes the activity that context refers
     * to.
     */
    public static void show_dialog_ok(final Context context, String strMessage) {

        final SpannableString spMessage = new SpannableString(strMessage);
        spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString spButton = new SpannableString(context.getString(android.R.string.ok));
        spButton.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context)
                        .setMessage(spMessage)
                        .setCancelable(false)
                        .setNegativeButton(spButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Dismisses first, then finishes the activity passed as context.
                                dialog.dismiss();
                                ((Activity) context).finish();
                            }
                        });

                builder.show();
            }
        });
    }

    public static void show_dialog_cancle(final Context context, String strMessage) {
    }

    /**
     * Buttons report the choice as the literal strings "Yes" and "No" through
     * onYNPress.onYNButtonPress; the listeners make no dismiss call of their own.
     */
    public static void show_dialog_yes_no(final Context context, String strMessage, final OnYNPress onYNPress) {

        final SpannableString spMessage = new SpannableString(strMessage);
        spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // No is the negative button and Yes the positive one, both labelled from app string
        // resources.
        final SpannableString spButton = new SpannableString(context.getString(R.string.no));
        spButton.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString spButtonPositive = new SpannableString(context.getString(R.string.yes));
        spButtonPositive.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonPositive.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context)
                        .setMessage(spMessage)
                        .setCancelable(false)
                        .setNegativeButton(spButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                onYNPress.onYNButtonPress("No");
                            }
                        })
                        .setPositiveButton(spButtonPositive, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                onYNPress.onYNButtonPress("Yes");
                            }
                        });

                builder.show();
            }
        });
    }

    public static void dialog_dismiss(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.dismiss();
    }

    /**
     * Like show_dialog, but OK then calls onBackPressed on the activity, so the outcome follows
     * that activity's own back handling, such as ActivityHome's two-press exit.
     */
    public static void show_dialog_back(final Context context, String strMessage) {

        final SpannableString spMessage = new SpannableString(strMessage);
        spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString spButton = new SpannableString(context.getString(android.R.string.ok));
        spButton.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context)
                        .setMessage(spMessage)
                        .setCancelable(false)
                        .setNegativeButton(spButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                ((Activity) context).onBackPressed();
                            }
                        });

                builder.show();
            }
        });
    }



    /**
     * Same as show_dialog, except the button is labelled with the app's close string instead of
     * the platform OK.
     */
    public static void show_custom_dialog(final Context context, String strMessage) {

        final SpannableString spMessage = new SpannableString(strMessage);
        spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString spButton = new SpannableString(context.getString(R.string.close));
        spButton.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context)
                        .setMessage(spMessage)
                        .setCancelable(false)
                        .setNegativeButton(spButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });

                builder.show();
            }
        });
    }
}
