/*
 * Holds process-wide static values that screens share, such as photo album and video lists, the
 * selected album, photo and video ids and the current image position. It also has helpers that
 * read and write strings and booleans in the app's default SharedPreferences. The static fields
 * last only as long as the process, while values stored through the helpers persist across
 * launches.
 */
package com.altavia;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altavia.photo.ListAllPhotoAlbumMain;
import com.altavia.video.ListVideo;

import java.util.ArrayList;

public class AppConstantData {
    public static ArrayList<ListAllPhotoAlbumMain> AllPhotoAlbumMainListArray;
    public static ArrayList<ListVideo> allvideoListconstant;
    public static String album_id="";
    public static String photo_id="";
    public static String video_id="";
    public static String url_title_video="";
    public static String album_url_name="";
    public static boolean is_background =false;
    public static int current_image_position=0;
    public static String screenName="";


    public static String typealbum = "";

    /**
     * Starts true and is shared by every screen for the life of the process.
     */
    public static boolean is_first_alert=true;
    /**
     * Writes with commit, which returns only after the write has finished, so a getData right
     * after sees the new value.
     */
    public static void saveData(Context mContext, String Key, String data) {
        SharedPreferences notifyPrefs = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = notifyPrefs.edit();
        editor.putString(Key, data);
        editor.commit();

    }

    /**
     * Returns an empty string both when the key was never stored and when mContext is null, so
     * callers cannot tell either case from a stored empty value.
     */
    public static String getData(Context mContext, String Key) {
        String data = "";
        if (mContext != null) {
            SharedPreferences notifyPrefs = PreferenceManager
                    .getDefaultSharedPreferences(mContext);
            data = notifyPrefs.getString(Key, "");
        }
        return data;
    }


    public static void saveBooleanData(Context mContext, String Key,
                                       boolean data) {
        SharedPreferences notifyPrefs = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = notifyPrefs.edit();
        editor.putBoolean(Key, data);
        editor.commit();
    }

    /**
     * Defaults to true for a missing key, so a flag that was never saved reads as set.
     */
    public static boolean getBooleanData(Context mContext, String Key) {
        boolean data = true;
        SharedPreferences notifyPrefs = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        data = notifyPrefs.getBoolean(Key, true);
        return data;
    }
}
