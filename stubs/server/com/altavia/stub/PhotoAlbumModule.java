// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * photo_album.php and image_upload.php's save_album_image: the albums users make, their photos
 * (the uploaded files, served back under app/uploads/), views, likes, favourites and reports.
 * Lists come ten to a page: latest newest first, all most viewed first, mine by user_id, viewed
 * by who opened them (user_id, or the user_name of that account); albumws/photoview answers the
 * gallery header. Friends' albums are those of the user's friends (FriendModule).
 */
public class PhotoAlbumModule implements Module {
    private static final List<JsonObject> ALBUMS = new ArrayList<>();
    private static int photoCount = 0;

    @Override
    public JsonObject handle(String function, JsonObject request) {
        synchronized (ALBUMS) {
            String user = ConfessModule.text(request, "user_id");
            switch (function) {
                case "allalbumlist":
                case "latestalbum":
                case "myalbumlist":
                case "friends_album_list":
                case "viewed_albumlist":
                case "search_album":
                    return list(function, request, user);
                case "detail":
                    return detail(request, user);
                case "photoview":
                    JsonObject photo = photo(ConfessModule.text(request, "photo_id"));
                    if (photo == null) return Answers.fail("Photo not found");
                    JsonObject album = albumOf(photo);
                    viewed(album, user);
                    JsonObject data = new JsonObject();
                    data.addProperty("id", photo.get("photo_id").getAsString());
                    data.addProperty("albumname", album.get("name").getAsString());
                    data.addProperty("total_photo", String.valueOf(album.getAsJsonArray("imagealbum").size()));
                    data.addProperty("albumview", album.get("view").getAsString());
                    data.addProperty("image", photo.get("image").getAsString());
                    data.addProperty("totalimagerating", "0.0");
                    data.addProperty("url_name", album.get("url_name").getAsString());
                    data.addProperty("likecount", String.valueOf(photo.getAsJsonArray("likes").size()));
                    data.addProperty("unlikecount", "0");
                    data.addProperty("favourite", String.valueOf(photo.getAsJsonArray("favourites").size()));
                    return Answers.ok("Photo", data);
                case "add_album":
                    String name = ConfessModule.text(request, "album_name").trim();
                    if (name.isEmpty()) return Answers.fail("Please enter the album name");
                    JsonObject a = new JsonObject();
                    a.addProperty("id", String.valueOf(ALBUMS.size() + 1));
                    a.addProperty("name", name);
                    a.addProperty("albumname", name);
                    a.addProperty("url_name", name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-") + "-" + (ALBUMS.size() + 1));
                    a.addProperty("owner", user);
                    a.addProperty("date_of_post", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                    a.addProperty("view", "0");
                    a.add("viewers", new JsonArray());
                    JsonObject owner = Users.byId(user);
                    for (String key : new String[]{"first_name", "last_name", "user_name", "city", "country"}) {
                        a.addProperty(key, owner != null && owner.has(key) ? owner.get(key).getAsString() : "");
                    }
                    a.addProperty("user_profile", owner != null && owner.has("image") ? owner.get("image").getAsString() : "");
                    a.add("imagealbum", new JsonArray());
                    ALBUMS.add(0, a);
                    JsonObject added = Answers.ok("Album created", null);
                    added.addProperty("album_id", a.get("id").getAsString());
                    return added;
                case "save_album_image":
                    JsonObject into = album(ConfessModule.text(request, "album_id"));
                    if (into == null) return Answers.fail("Album not found");
                    if (ConfessModule.text(request, "image").isEmpty()) return Answers.fail("Please select an image");
                    JsonObject p = new JsonObject();
                    p.addProperty("photo_id", String.valueOf(++photoCount));
                    p.addProperty("image", "uploads/" + ConfessModule.text(request, "image"));
                    p.add("likes", new JsonArray());
                    p.add("favourites", new JsonArray());
                    p.add("reports", new JsonArray());
                    into.getAsJsonArray("imagealbum").add(p);
                    return Answers.ok("Your album has been saved", null);
                case "like":
                case "favourite":
                case "abuse":
                    String photoId = ConfessModule.text(request, "abuse".equals(function) ? "photo_id" : "menu_post_id");
                    JsonObject target = photo(photoId);
                    if (target == null) return Answers.fail("Photo not found");
                    String key = "like".equals(function) ? "likes" : "favourite".equals(function) ? "favourites" : "reports";
                    JsonArray who = target.getAsJsonArray(key);
                    for (int i = 0; i < who.size(); i++) {
                        if (who.get(i).getAsString().equals(user)) {
                            if (!"like".equals(function)) return Answers.fail("Already done");
                            who.remove(i);
                            return Answers.ok("You unliked this photo", null);
                        }
                    }
                    who.add(user);
                    return Answers.ok("like".equals(function) ? "You liked this photo"
                            : "favourite".equals(function) ? "Added to your favourites" : "Reported, thank you", null);
                case "":
                    // albumws/photoview: the gallery's header, asked with a photo_id and no function
                    JsonObject shownPhoto = photo(ConfessModule.text(request, "photo_id"));
                    if (shownPhoto == null) return null;
                    JsonObject of = albumOf(shownPhoto);
                    JsonObject detail = new JsonObject();
                    detail.addProperty("id", shownPhoto.get("photo_id").getAsString());
                    detail.addProperty("albumname", of.get("name").getAsString());
                    detail.addProperty("total_photo", String.valueOf(of.getAsJsonArray("imagealbum").size()));
                    detail.addProperty("albumview", of.get("view").getAsString());
                    detail.addProperty("image", shownPhoto.get("image").getAsString());
                    detail.addProperty("totalimagerating", "0.0");
                    detail.addProperty("up_rate", String.valueOf(shownPhoto.getAsJsonArray("likes").size()));
                    detail.addProperty("down_rate", "0");
                    JsonObject view = new JsonObject();
                    view.addProperty("large_thumb", shownPhoto.get("image").getAsString());
                    view.addProperty("small_thumb", shownPhoto.get("image").getAsString());
                    view.add("photo_detail", detail);
                    return Answers.ok("Photo detail", view);
                default:
                    return null;
            }
        }
    }

    private static JsonObject list(String function, JsonObject request, String user) {
        List<JsonObject> out = new ArrayList<>();
        String q = ConfessModule.text(request, "q").toLowerCase(Locale.US);
        for (JsonObject a : ALBUMS) {
            boolean take;
            switch (function) {
                case "myalbumlist": take = a.get("owner").getAsString().equals(user); break;
                case "friends_album_list": take = FriendModule.status(user, a.get("owner").getAsString()).equals("1"); break;
                case "viewed_albumlist": take = a.getAsJsonArray("viewers").contains(new com.google.gson.JsonPrimitive(user))
                        || viewedByName(a, ConfessModule.text(request, "user_name")); break;
                case "search_album": take = a.get("name").getAsString().toLowerCase(Locale.US).contains(q); break;
                default: take = true;
            }
            if (take) out.add(shown(a, user));
        }
        if ("allalbumlist".equals(function)) out.sort((x, y) -> y.get("view").getAsInt() - x.get("view").getAsInt());
        JsonObject page = Answers.page(out, request.has("page") ? request.get("page").getAsInt() : 1, 10);
        page.addProperty("total_page", page.get("totalpage").getAsInt());
        return page;
    }

    /** An album as the lists carry it: its counts, first image and photos (abuse_status "1": this user reported it). */
    private static JsonObject shown(JsonObject a, String user) {
        JsonObject s = a.deepCopy();
        JsonArray photos = s.getAsJsonArray("imagealbum");
        for (int i = 0; i < photos.size(); i++) {
            JsonObject p = photos.get(i).getAsJsonObject();
            p.addProperty("abuse_status", p.getAsJsonArray("reports").contains(new com.google.gson.JsonPrimitive(user)) ? "1" : "0");
        }
        s.addProperty("total_photo", String.valueOf(photos.size()));
        s.addProperty("total_comment", "0");
        s.addProperty("rating", "0");
        s.addProperty("up_rate", "0");
        s.addProperty("down_rate", "0");
        s.addProperty("image", photos.size() == 0 ? "" : photos.get(0).getAsJsonObject().get("image").getAsString());
        s.add("album_imagesinfo", photos);
        s.remove("viewers");
        s.remove("owner");
        return s;
    }

    private static JsonObject detail(JsonObject request, String user) {
        JsonObject a = request.has("album_id") ? album(ConfessModule.text(request, "album_id")) : null;
        if (a == null) {
            for (JsonObject x : ALBUMS) {
                if (x.get("url_name").getAsString().equals(ConfessModule.text(request, "url_name"))) a = x;
            }
        }
        if (a == null) return Answers.fail("Album not found");
        viewed(a, user);
        if (request.has("album_id")) {
            JsonArray one = new JsonArray();
            one.add(shown(a, user));
            return Answers.ok("Album detail", one);
        }
        JsonArray photoData = new JsonArray();
        for (int i = 0; i < a.getAsJsonArray("imagealbum").size(); i++) {
            JsonObject p = a.getAsJsonArray("imagealbum").get(i).getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("id", p.get("photo_id").getAsString());
            d.addProperty("small_image", p.get("image").getAsString());
            d.addProperty("large_image", p.get("image").getAsString());
            photoData.add(d);
        }
        JsonObject data = shown(a, user);
        data.add("photodata", photoData);
        return Answers.ok("Album detail", data);
    }

    private static void viewed(JsonObject album, String user) {
        album.addProperty("view", String.valueOf(album.get("view").getAsInt() + 1));
        if (!user.isEmpty() && !album.getAsJsonArray("viewers").contains(new com.google.gson.JsonPrimitive(user))) {
            album.getAsJsonArray("viewers").add(user);
        }
    }

    /** Whether an account of that user name opened the album. */
    private static boolean viewedByName(JsonObject album, String userName) {
        if (userName.isEmpty()) return false;
        for (int i = 0; i < album.getAsJsonArray("viewers").size(); i++) {
            JsonObject account = Users.byId(album.getAsJsonArray("viewers").get(i).getAsString());
            if (account != null && account.has("user_name") && account.get("user_name").getAsString().equals(userName)) return true;
        }
        return false;
    }

    private static JsonObject album(String id) {
        for (JsonObject a : ALBUMS) if (a.get("id").getAsString().equals(id)) return a;
        return null;
    }

    private static JsonObject photo(String photoId) {
        for (JsonObject a : ALBUMS) {
            for (int i = 0; i < a.getAsJsonArray("imagealbum").size(); i++) {
                JsonObject p = a.getAsJsonArray("imagealbum").get(i).getAsJsonObject();
                if (p.get("photo_id").getAsString().equals(photoId)) return p;
            }
        }
        return null;
    }

    private static JsonObject albumOf(JsonObject photo) {
        for (JsonObject a : ALBUMS) if (a.getAsJsonArray("imagealbum").contains(photo)) return a;
        return null;
    }

    /** Copies of the albums held, newest first. */
    public static List<JsonObject> albums() {
        synchronized (ALBUMS) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : ALBUMS) out.add(a.deepCopy());
            return out;
        }
    }
}
