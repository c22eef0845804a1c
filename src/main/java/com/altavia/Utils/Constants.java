/*
 * Holds string keys for the signed-in user's stored details and ten static flags that a screen
 * sets after posting in its section. The flags are plain static fields, so every screen in the
 * same process sees a change, and it is lost when the process ends.
 */
package com.altavia.Utils;

/** Keys of the stored user's details, and flags that a screen set after a post so its list reloads. */
public class Constants {
    /**
     * These are keys, not values; each one names a single field of the user's details.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String CITY_NAME = "city_name";
    public static final String COUNTRY_NAME = "country_name";
    public static final String USER_IMAGE = "user_image";
    public static final String USER_TAG = "user_tag";

    /**
     * Mutable and unsynchronized; all ten are false again on each process start.
     */
    public static boolean IS_ARTICLE_POST = false;
    public static boolean IS_BIOGRAPHY_POST = false;
    public static boolean IS_CLUB_POST = false;
    public static boolean IS_CONFESS_POST = false;
    public static boolean IS_FORUM_POST = false;
    public static boolean IS_JOKE_POST = false;
    public static boolean IS_POEMS_POST = false;
    public static boolean IS_QUESTION_POST = false;
    public static boolean IS_QUOTE_POST = false;
    public static boolean IS_SHAYARI_POST = false;
}
