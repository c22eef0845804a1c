/*
 * Holds the server endpoints and the HTTP helpers that post multipart requests to them. Endpoint
 * URLs are string constants built once from two base addresses, next to plain operation-name
 * constants grouped by content type. postAlbum builds its own multipart body for the album
 * endpoint. uploadImageVideo posts an entity the caller has already built to any URL. Both send
 * the request on the calling thread and read the whole response body as text through
 * convertStreamToString. Nothing is shared between calls except these constants.
 */
package com.altavia;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Holds no instance state; all members are static.
 */
public class ServerRestApi {

    /**
     * Most script URLs below are built by concatenating onto this value when the class loads, so
     * changing the host here moves all of them.
     */
    public final static String base_url = "http://www.appserver.example/app/";
    /**
     * Only applist_url is built from this second base.
     */
    public final static String appBase_url = "http://scripts.example/our_app/";
    public final static String article_url = base_url + "article.php";
    public final static String poems_url = base_url + "poem.php";
    public final static String quotes_url = base_url + "quotes.php";
    public final static String forum_url = base_url + "forums.php";
    public final static String shayari_url = base_url + "shayari.php";
    public final static String jokes_url = base_url + "jokes.php";
    public final static String sms_url = base_url + "sms.php";
    /**
     * Ends with a question mark so that a query string can be appended directly. post_album below
     * ends the same way, but postAlbum posts to it with no query and puts all fields in the body.
     */
    public final static String authentication_url = base_url + "authentication.php?";
    public final static String questioning_url = base_url + "questioning.php";
    public final static String video_url = base_url + "video.php";
    public final static String biography_url = base_url + "biography.php";
    public final static String club_url = base_url + "club.php";
    public final static String friend_url = base_url + "friend.php";
    public final static String confess_url = base_url + "confess.php";
    public final static String facewall_url = base_url + "facewall.php";
    public final static String photo_album_url = base_url + "photo_album.php";
    public final static String people_url = base_url + "people.php";
    /**
     * These two display bases repeat the host as literals and do not derive from base_url, so a
     * host change must be made here separately.
     */
    public final static String imagedisplay_url = "http://www.appserver.example/assets/upload/users/";
    public final static String imagedisplaybase_url = "http://www.appserver.example/";
    public final static String post_album = base_url + "albumws/postalbum?";
    /**
     * A bare name, unlike photo_detail just below, which is a full URL.
     */
    public final static String photo_view = "photoview";
    public final static String photo_detail = base_url + "albumws/photoview?";
    /**
     * Image and video uploads point at the same script, so only the request contents tell them
     * apart.
     */
    public final static String image_post_url = base_url + "image_upload.php";
    public final static String video_post_url = base_url + "image_upload.php";
    public static final String applist_url = appBase_url + "our_app.php";
    /**
     * From here on the values are operation names, not URLs.
     */
    public final static String register = "register";
    public final static String login_url = "login";
    public final static String forgotpassword = "forget_password";
    public final static String changepassword = "change_password";
    public final static String updtate_profile = "profile_update";
    public final static String get_profile = "userinfo";
    public final static String country = "get_country";
    public final static String applist = "app_listing";

    //Article
    public final static String article_detail = "detail_article";
    public final static String article_save = "save_articles";
    public final static String article_lists = "lists";
    public final static String article_delete = "delete_article";
    public final static String article_all_categories = "all_categories";
    public final static String article_by_category = "category";
    public final static String article_my = "my_articles";
    public final static String article_like = "like";
    public final static String article_dislike = "dislike";
    public final static String article_add_comment = "add_comment";
    public final static String article_favorite = "favourite";

    //Video
    public final static String video_favourite = "favourite";
    /**
     * Many groups share identical values such as "all_categories", "like" and "category", so a
     * value alone cannot show which group a constant came from.
     */
    public final static String video_category = "all_categories";
    public final static String video_search = "search_video";
    public final static String video_add_comment = "add_comment";
    public final static String get_allvideo = "allvideo";
    public final static String video_detail = "video_detail";
    public final static String video_upload = "save_video";
    public final static String video_abuse = "abuse";
    public final static String video_delete = "delete_video";
    public final static String get_friend_video = "friend_video";
    public final static String get_myvideo = "my_video";
    public static final String get_my_favourite_video = "my_favourite_video";

    //Album
    public final static String all_album_list = "allalbumlist";
    public final static String album_abuse = "abuse";
    public final static String save_album_image = "save_album_image";
    public final static String friends_album_list = "friends_album_list";
    public final static String add_album = "add_album";
    public final static String album_detail = "detail";
    public final static String latest_album = "latestalbum";
    public final static String viewd_album = "viewed_albumlist";
    public final static String my_album = "myalbumlist";
    public final static String search_album = "search_album";

    //confession
    public final static String confess_detail = "confess_detail";
    public final static String confess_all = "allconfess";
    public final static String save_facewall = "save_facewall";
    public final static String confess_post_add = "save_confess";

    //Friend
    public static final String friend_list = "friend_list";
    public final static String search_friend = "search_friend";
    public final static String friend_send_request = "send_friend_request";
    public final static String friend_Accept_requet = "accept_request";
    public static final String friend_pending = "pending_request_list";
    public static final String friend_sent = "sent_request_list";
    public final static String friend_reject_request = "reject_request";
    public final static String friend_delete = "delete_friend";

    //Quotes
    public final static String quote_like = "like";
    public final static String quote_info_all = "allquoteinfo";
    public final static String quote_abuse = "add_abuse";
    public final static String quote_post = "addpostquote";
    public final static String quote_all_category = "all_categories";
    public final static String quote_by_category = "category";
    public final static String quote_delete = "delete_quote";
    public final static String quote_my = "my_quote";

    //Poems
    public final static String poems_all_categories = "all_categories";
    public final static String poems_lists = "latest_poem";
    public final static String poems_by_category = "category";
    public final static String poems_save = "save_poem";
    public final static String poems_my = "my_poem";
    public final static String poem_delete = "delete_poem";

    //Shayari
    public final static String shayari_all_categories = "all_categories";
    public final static String shayari_lists = "lists";
    public final static String shayari_my = "my_shayari";
    public final static String shayari_save = "save_shayari";
    public final static String shayari_like = "like";
    public final static String shayari_abuse = "add_abuse";
    public final static String shayari_delete = "delete_shayari";
    public static final String shayari_by_category = "shayari_by_category";

    //Jokes
    public final static String jokes_all_categories = "all_categories";
    public final static String jokes_by_category = "category";
    public final static String jokes_my = "my_jokes";
    public final static String jokes_lists = "lists";
    public final static String jokes_save = "save_joke";
    public final static String joke_like = "like";
    public final static String joke_abuse = "add_abuse";
    public final static String joke_delete = "delete_joke";

    //Sms
    public final static String sms_all_categories = "all_categories";
    public final static String sms_by_category = "category";
    public final static String sms_my = "my_sms";
    public final static String sms_lists = "lists";
    public final static String sms_save = "save_sms";
    public final static String sms_like = "like";
    public final static String sms_abuse = "add_abuse";
    public final static String sms_delete = "delete_sms";

    //questioning
    public final static String questioning_all_categories = "all_categories";
    public final static String questioning_lists = "lists";
    public final static String questioning_by_category = "category";
    public final static String questioning_save = "save_question";
    public final static String questioning_my = "my_question";
    public final static String questioning_delete = "delete_question";
    public final static String questioning_detail = "question_detail";
    public final static String questioning_like = "like";
    public final static String questioning_dislike = "dislike";
    public final static String questioning_add_comment = "add_comment";
    public final static String questioning_favorite = "favourite";

    //Forum
    public final static String forum_all_categories = "all_categories";
    public final static String forum_lists = "getforums";
    public final static String forum_by_category = "category";
    public final static String forum_save = "post_forums";
    public final static String forum_delete = "delete_forums";
    public final static String forum_detail = "detail_forums";

    //Biography
    public final static String biography_all_categories = "all_categories";
    public final static String biography_Bycategory = "biographyBycategory";
    public final static String biography_detail = "detail_biography";
    public final static String biography_like = "like";
    public final static String biography_dislike = "dislike";
    public final static String biography_delete = "delete_biography";
    public final static String biography_add_comment = "add_comment";
    public final static String biography_favourite = "favourite";
    public final static String biography_post = "save_biography";
    public final static String biography_my = "mybiography";
    public final static String biography_All = "Allbiography";

    //Club
    public final static String club_all_categories = "all_categories";
    public final static String club_lists = "lists";
    public final static String club_by_category = "category";
    public final static String club_save = "save_club";
    public final static String club_my = "my_club";
    public final static String club_delete = "delete_club";

    //Facewall
    public final static String get_detailfacewall_list = "face_detail";
    public final static String get_allfacewall_list = "allface";

    //people
    public final static String people_list = "peoplelist";
    public final static String people_detail = "people_detail";
    public final static String people_filter = "people_filter";

    /**
     * Posts album fields and an optional photo to post_album as one multipart request, then
     * returns the response body as text. It returns null on any exception, including a response
     * without a body. uploadImageVideo returns an empty string on failure instead, so callers must
     * check for both. A new client is created for each call, and the call blocks until the
     * response is read.
     */
    public static String postAlbum(Context ctx, Bitmap image,
                                   String album_id, String aname, String metatags,String post_scope,
                                   String user_id) {
        InputStream is = null;
        String result = "";

        try {
            HttpClient httpclient = new DefaultHttpClient();
            String final_url = ServerRestApi.post_album;
            HttpPost httppost = new HttpPost(final_url);


            // Browser-compatible mode writes only the disposition headers for each part, the way
            // an HTML form upload does.
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            StringBody sb_album_id = new StringBody(album_id);
            reqEntity.addPart("album_id", sb_album_id);

            StringBody sb_aname = new StringBody(aname);
            reqEntity.addPart("album_name", sb_aname);

            StringBody sb_metatags = new StringBody(metatags);
            reqEntity.addPart("metatag", sb_metatags);

            StringBody sb_post_scope = new StringBody(post_scope);
            reqEntity.addPart("post_scope", sb_post_scope);

            StringBody sb_user_id = new StringBody(user_id);
            reqEntity.addPart("user_id", sb_user_id);

            // Formatted in the device's default time zone to the second, only to make the uploaded
            // file name vary, for example image_ followed by that stamp and .jpg.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            // The bitmap is compressed to JPEG at quality 90 in memory, so the whole encoded image
            // is held as one byte array before sending.
            if (image != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                byte[] data = bos.toByteArray();
                reqEntity.addPart("image", new ByteArrayBody(data, "image_" + timeStamp + ".jpg"));
            } else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] data = bos.toByteArray();
                reqEntity.addPart("image", new ByteArrayBody(data, ""));
            }
            httppost.setEntity(reqEntity);
            // Runs synchronously; on Android this must not be called from the main thread.
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();
            is = resEntity.getContent();

            // Reads the whole body into one string with each line ending in a newline.
            result = convertStreamToString(is);
            is.close();

            Log.v("res", result);


        } catch (Exception e) {
            Log.v("log_tag", "Error in http connection " + e.toString());
            // A null return distinguishes failure from an empty response body.
            return null;
        }

        return result;
    }

    /**
     * Reads the stream line by line and joins the lines with a newline after each one, so "a\r\nb"
     * becomes "a\nb\n" and an empty stream gives "". It decodes with the platform default charset
     * because no charset is given. On a read error it returns whatever was read so far. It always
     * closes the stream.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the stream even after a read failure, so callers never need to close it
                // themselves.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Sends a multipart body that the caller has already filled in to any URL and returns the
     * response text. The caller decides the endpoint and the parts; this method only performs the
     * POST and reads the result.
     */
    public static String uploadImageVideo(Context ctx, String url, MultipartEntity reqEntity) {
        InputStream is = null;
        String result = "";

        try {
            Log.v("Final URL", "" + url);
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            httppost.setEntity(reqEntity);
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();
            is = resEntity.getContent();

            result = convertStreamToString(is);
            is.close();

        } catch (Exception e) {
            // Failures are only logged; result keeps its initial empty string.
            Log.v("log_tag", "Error in http connection " + e.toString());
        }
        // An empty result can mean either a failed request or a server that returned no body.
        return result;
    }

}
