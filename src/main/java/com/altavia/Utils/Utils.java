/*
 * Static helpers with no shared state: connectivity, keyboard and status bar, permissions, input
 * checks, date parsing and display, and camera image files. Every date method goes through the
 * private parse, which turns unreadable or null text into null, so callers get a fallback value
 * instead of an exception. The network check both returns an answer and shows its own toast, so
 * callers such as ServerRestApiJson do not report being offline again.
 */
package com.altavia.Utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/** Helpers shared by the screens: connectivity, keyboard, dates, validation and image files. */
public class Utils {

    /** True when a network is connected; otherwise tells the user and returns false. */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        // A toast is shown on every failed check, so each blocked request shows one.
        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // setStatusBarColor exists from API 21 on; older devices skip it and keep the theme's bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window draws the color only when it draws the system bar backgrounds itself.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    public static boolean checkValidResult(Context context, int resultCode) {
        // Only RESULT_OK counts; RESULT_CANCELED and custom codes give false.
        return resultCode == Activity.RESULT_OK;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted; with no permissions passed, the loop is
        // skipped and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean emailValidator(String email) {
        return Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matcher(email).matches();
    }

    /** A password holds at least one letter and one digit. */
    public static boolean isPasswordValid(String password) {
        // Length is not checked: "a1" passes, "abcdef" fails.
        return password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    /** Full years from a yyyy-MM-dd birth date to today; -1 when it cannot be read. */
    public static int getAge(Context context, String birthDate) {
        Date date = parse(birthDate, "yyyy-MM-dd");
        if (date == null) {
            return -1;
        }
        Calendar dob = Calendar.getInstance();
        dob.setTime(date);
        Calendar today = Calendar.getInstance();
        // Year difference, less one while this year's day of year is before the birth day of year.
        // Born 2000-06-15 (day 167), checked on 2024-03-01 (day 61): 24 - 1 = 23.
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /** Shows a date picker and writes the picked date, in the given format, into the view. */
    public static void dateDailogForBirthDate(Context context, final TextView view, final String format, final OnDateSelect onDateSelect) {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The picker's month is zero-based, like Calendar's, so it passes straight
                // through.
                picked.set(year, month, dayOfMonth);
                // Locale.US keeps month names and digits in English whatever the device language.
                view.setText(new SimpleDateFormat(format, Locale.US).format(picked.getTime()));
                // Called after the text is set, so the callback can read the new value; it must
                // not be null.
                onDateSelect.OnDateSelect();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** The date in another format; the text as it came when it does not match the first one. */
    public static String convertDateFormate(String date, String fromFormat, String toFormat) {
        Date parsed = parse(date, fromFormat);
        // "2024-03-05" from yyyy-MM-dd to dd MMM yyyy gives "05 Mar 2024"; text that does not
        // parse comes back unchanged.
        return parsed == null ? date : new SimpleDateFormat(toFormat, Locale.US).format(parsed);
    }

    public static String displayyyyymmdd(String date) {
        return convertDateFormate(date, "yyyy-MM-dd", "dd MMM yyyy");
    }

    public static String displayddmmyyyy(String date) {
        return convertDateFormate(date, "dd-MM-yyyy", "dd MMM yyyy");
    }

    public static String displayddmmmmyyyy(String date) {
        return convertDateFormate(date, "yyyy-MM-dd", "dd MMMM yyyy");
    }

    public static String displayyyyymm(String date) {
        // "2024-03-05 14:30:00" becomes "05 Mar 2024 02:30 PM".
        return convertDateFormate(date, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
    }

    private static Date parse(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The first letters of the first two words, in capitals: "Love poems" gives "LP". */
    public static String getShortName(String name) {
        StringBuilder initials = new StringBuilder();
        // Splits the trimmed text on runs of whitespace; a blank name gives a single empty word,
        // which is skipped, so the result is "".
        for (String word : name.trim().split("\\s+")) {
            // Only the first two non-empty words count: "a big red" gives "AB".
            if (!word.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return initials.toString();
    }

    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        // The extension is lower-cased before lookup; an unknown or missing extension gives a null
        // type.
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        // Falls back to image/jpeg when no type is found.
        return type == null ? "image/jpeg" : type;
    }

    /** A new file for a camera picture, in the pictures folder. */
    public static File getOutputMediaFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The name is IMG_ plus the current time as yyyyMMdd_HHmmss, so two calls within the same
        // second give the same file.
        return new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
    }

    /** A smaller JPEG copy of the picture, named by the given time; the picture itself when it cannot be read. */
    public static File getThumbImage(Calendar calendar, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and half height: a 4000x3000 photo decodes as
        // 2000x1500.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File source = new File(path);
        if (bitmap == null) {
            // A missing or undecodable file is returned as given, so callers always get a file
            // back.
            return source;
        }
        // Written beside the source and named by the caller's calendar, so the same time gives the
        // same name and overwrites that file.
        File thumb = new File(source.getParentFile(), "thumb_" + calendar.getTimeInMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // JPEG at quality 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return thumb;
        } catch (IOException e) {
            // If writing fails, the original picture is returned instead of the thumb.
            return source;
        }
    }
}
