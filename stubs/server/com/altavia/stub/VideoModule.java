// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * video.php (feeds, search, categories, detail, comments, favourite, abuse, delete) and
 * image_upload.php's save_video. Categories come from seed.json "video_categories"; the videos,
 * comments, favourites and reports are kept in memory. The friends' feed shows the videos, not
 * private, of the user's friends (FriendModule).
 */
public class VideoModule implements Module {
    static final int PER_PAGE = 5;
    static final String FILE_URL = "http://www.videohub.example/app/";

    private final List<JsonObject> videos = new ArrayList<>();
    private final Set<String> favourites = new HashSet<>(); // "user_id:video_id"
    private final Set<String> abuses = new HashSet<>();
    private int nextId = 1;

    @Override
    public synchronized JsonObject handle(String function, JsonObject req) {
        String user = str(req, "user_id");
        switch (function) {
            case "allvideo":
            case "friend_video":
            case "my_video":
            case "my_favourite_video":
            case "search_video":
                return feed(function, req, user);
            case "all_categories": {
                JsonArray data = new JsonArray();
                for (JsonObject c : Seed.list("video_categories")) {
                    int count = 0;
                    for (JsonObject v : videos) if (str(v, "cid").equals(str(c, "id"))) count++;
                    c.addProperty("count_video", String.valueOf(count));
                    data.add(c);
                }
                return Answers.ok("Categories found", data);
            }
            case "video_detail": {
                JsonObject v = find(str(req, "video_id"));
                if (v == null) return Answers.fail("No record found");
                JsonObject row = row(v, user);
                row.add("commentinfo", v.get("comments").deepCopy());
                JsonArray data = new JsonArray();
                data.add(row);
                return Answers.ok("Video detail", data);
            }
            case "add_comment": {
                JsonObject v = find(str(req, "video_id"));
                if (v == null) return Answers.fail("No record found");
                if (str(req, "comment").trim().isEmpty()) return Answers.fail("Please add a comment");
                JsonObject u = Users.byId(user);
                JsonObject c = new JsonObject();
                c.addProperty("user_name", u == null ? "" : str(u, "user_name"));
                c.addProperty("comment", str(req, "comment"));
                c.addProperty("thumb", u == null ? "" : str(u, "image"));
                v.getAsJsonArray("comments").add(c);
                return Answers.ok("Comment added successfully", null);
            }
            case "favourite": {
                String id = str(req, "menu_post_id");
                if (find(id) == null) return Answers.fail("No record found");
                if (!favourites.add(user + ":" + id)) return Answers.fail("Video is already in your favourites");
                return Answers.ok("Video added to favourites", null);
            }
            case "abuse": {
                String id = str(req, "video_id");
                if (find(id) == null) return Answers.fail("No record found");
                abuses.add(user + ":" + id);
                return Answers.ok("Video reported", null);
            }
            case "delete_video": {
                JsonObject v = find(str(req, "video_id"));
                if (v == null) return Answers.fail("No record found");
                if (!str(v, "postedby").equals(user)) return Answers.fail("You can delete only your own videos");
                videos.remove(v);
                return Answers.ok("Video deleted successfully", null);
            }
            case "save_video": {
                if (str(req, "title").isEmpty() || str(req, "video").isEmpty()) {
                    return Answers.fail("Please enter title and video");
                }
                JsonObject v = req.deepCopy();
                v.remove("function");
                v.addProperty("id", String.valueOf(nextId++));
                v.addProperty("date_of_post", java.time.LocalDate.now().toString());
                v.add("comments", new JsonArray());
                videos.add(0, v);
                return Answers.ok("Video uploaded successfully", null);
            }
            default:
                return null;
        }
    }

    private JsonObject feed(String function, JsonObject req, String user) {
        String category = str(req, "category_id");
        String keyword = str(req, "keyword").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : videos) {
            String by = str(v, "postedby");
            boolean mine = by.equals(user);
            boolean priv = str(v, "post_scope").startsWith("Private");
            boolean in;
            if (function.equals("my_video")) in = mine;
            else if (function.equals("friend_video")) in = FriendModule.status(user, by).equals("1") && !priv;
            else if (function.equals("my_favourite_video")) in = favourites.contains(user + ":" + str(v, "id"));
            else if (function.equals("search_video")) in = (mine || !priv)
                    && (str(v, "title") + " " + str(v, "movie_name") + " " + str(v, "tags")).toLowerCase().contains(keyword);
            else in = str(v, "post_scope").startsWith("Public") || mine;
            if (in && (category.isEmpty() || category.equals(str(v, "cid")))) rows.add(row(v, user));
        }
        JsonObject page = Answers.page(rows, req.has("page") ? req.get("page").getAsInt() : 1, PER_PAGE);
        if (rows.isEmpty()) page.addProperty("message", "No record found");
        return page;
    }

    /** A video as the lists parse it, with counts and flags for the asking user. */
    private JsonObject row(JsonObject v, String user) {
        String id = str(v, "id");
        JsonObject u = Users.byId(str(v, "postedby"));
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("title", str(v, "title"));
        r.addProperty("url_title", str(v, "title").toLowerCase().replaceAll("[^a-z0-9]+", "-"));
        r.addProperty("postedby", str(v, "postedby"));
        r.addProperty("thumb", "");
        r.addProperty("video", FILE_URL + str(v, "video"));
        r.addProperty("movie_name", str(v, "movie_name"));
        r.addProperty("category", categoryName(str(v, "cid")));
        r.addProperty("date_of_post", str(v, "date_of_post"));
        r.addProperty("user_name", u == null ? "" : str(u, "user_name"));
        r.addProperty("first_name", u == null ? "" : str(u, "first_name"));
        r.addProperty("last_name", u == null ? "" : str(u, "last_name"));
        r.addProperty("user_profile", u == null ? "" : str(u, "image"));
        r.addProperty("view", "0");
        r.addProperty("duration", "");
        r.addProperty("is_favourite", favourites.contains(user + ":" + id) ? "1" : "0");
        r.addProperty("is_abuse", abuses.contains(user + ":" + id) ? "1" : "0");
        int fav = 0;
        for (String f : favourites) if (f.endsWith(":" + id)) fav++;
        r.addProperty("total_fav", String.valueOf(fav));
        r.addProperty("total_comment", String.valueOf(v.getAsJsonArray("comments").size()));
        return r;
    }

    private String categoryName(String cid) {
        for (JsonObject c : Seed.list("video_categories")) if (str(c, "id").equals(cid)) return str(c, "category");
        return "";
    }

    private JsonObject find(String id) {
        for (JsonObject v : videos) if (str(v, "id").equals(id)) return v;
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
