// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * What the post sections' modules share: posts kept in memory (newest first) under seeded
 * categories, each with the users who liked, disliked or marked it, and its comments.
 */
public abstract class PostModule implements Module {
    protected static final int PER_PAGE = 10;
    protected final List<JsonObject> posts = new ArrayList<>();
    private final String categoriesKey;
    private int lastId;

    protected PostModule(String categoriesKey) {
        this.categoriesKey = categoriesKey;
    }

    /** The seeded categories, each with countKey = how many posts it holds. */
    protected JsonObject categories(String countKey) {
        JsonArray data = new JsonArray();
        for (JsonObject c : Seed.list(categoriesKey)) {
            c.addProperty(countKey, String.valueOf(where("cat_id", str(c, "id")).size()));
            data.add(c);
        }
        return Answers.ok("Categories", data);
    }

    /** A new post in category catId (or null when there is no such category), kept first. */
    protected JsonObject add(String catId, String user) {
        String name = null;
        for (JsonObject c : Seed.list(categoriesKey)) if (str(c, "id").equals(catId)) name = str(c, "category");
        if (name == null) return null;
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(++lastId));
        p.addProperty("cat_id", catId);
        p.addProperty("category", name);
        p.addProperty("user_id", user);
        p.addProperty("date_of_post", now("yyyy-MM-dd"));
        p.addProperty("view", 0);
        for (String k : new String[]{"likes", "dislikes", "favourites", "comments"}) p.add(k, new JsonArray());
        posts.add(0, p);
        return p;
    }

    protected List<JsonObject> where(String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts) if (str(p, key).equals(value)) out.add(p);
        return out;
    }

    protected JsonObject find(String id) {
        List<JsonObject> found = where("id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Removes the user's own post; "no" for anybody else's. */
    protected JsonObject delete(String id, String user, String done) {
        JsonObject p = find(id);
        if (p == null || !str(p, "user_id").equals(user)) return Answers.fail("You can delete only your own post");
        posts.remove(p);
        return Answers.ok(done, null);
    }

    /** The list rows: copies of the posts with only the given keys. */
    protected static List<JsonObject> rows(List<JsonObject> list, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list) {
            JsonObject r = new JsonObject();
            for (String k : keys) r.addProperty(k, str(p, k));
            out.add(r);
        }
        return out;
    }

    /** A like takes back the same user's dislike and the other way round; answers both counts. */
    protected static JsonObject vote(JsonObject p, boolean like, String user) {
        if (p == null) return Answers.fail("Post not found");
        mark(p, like ? "likes" : "dislikes", user, true);
        mark(p, like ? "dislikes" : "likes", user, false);
        JsonObject d = new JsonObject();
        d.addProperty("like_count", count(p, "likes"));
        d.addProperty("dislike_count", count(p, "dislikes"));
        return Answers.ok(like ? "Liked" : "Disliked", d);
    }

    protected static JsonObject favourite(JsonObject p, String user) {
        if (p == null) return Answers.fail("Post not found");
        mark(p, "favourites", user, true);
        return Answers.ok("Added to your favourites", null);
    }

    protected static JsonObject comment(JsonObject p, String user, String text) {
        if (p == null) return Answers.fail("Post not found");
        if (text.trim().isEmpty()) return Answers.fail("Please add a comment");
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", String.valueOf(p.getAsJsonArray("comments").size() + 1));
        c.addProperty("comment", text.trim());
        c.addProperty("user_id", user);
        c.addProperty("date", now("yyyy-MM-dd HH:mm:ss"));
        p.getAsJsonArray("comments").add(c);
        return Answers.ok("Comment added", null);
    }

    /** The post's comments with the commenter's name, gender and photo. */
    protected static JsonArray commentInfo(JsonObject p) {
        JsonArray info = new JsonArray();
        for (int i = 0; i < p.getAsJsonArray("comments").size(); i++) {
            JsonObject c = p.getAsJsonArray("comments").get(i).getAsJsonObject().deepCopy();
            c.addProperty("user_name", userField(str(c, "user_id"), "user_name"));
            c.addProperty("gender", userField(str(c, "user_id"), "gender"));
            c.addProperty("thumb", userField(str(c, "user_id"), "image"));
            info.add(c);
        }
        return info;
    }

    /** Counts a view and answers the detail keys every post detail reads. */
    protected static JsonObject detail(JsonObject p, String user) {
        p.addProperty("view", p.get("view").getAsInt() + 1);
        JsonObject d = new JsonObject();
        d.addProperty("user_name", userField(str(p, "user_id"), "user_name"));
        d.addProperty("date_of_post", str(p, "date_of_post"));
        d.addProperty("view", str(p, "view"));
        d.addProperty("comment", count(p, "comments"));
        d.addProperty("like_count", count(p, "likes"));
        d.addProperty("dislike_count", count(p, "dislikes"));
        d.addProperty("favourite_count", count(p, "favourites"));
        d.addProperty("favourite", !user.isEmpty() && has(p, "favourites", user) ? "yes" : "no");
        d.add("commentinfo", commentInfo(p));
        return d;
    }

    protected static String count(JsonObject p, String key) {
        return String.valueOf(p.getAsJsonArray(key).size());
    }

    private static void mark(JsonObject p, String key, String user, boolean on) {
        Set<String> users = new LinkedHashSet<>();
        for (int i = 0; i < p.getAsJsonArray(key).size(); i++) users.add(p.getAsJsonArray(key).get(i).getAsString());
        if (on) users.add(user); else users.remove(user);
        JsonArray a = new JsonArray();
        for (String u : users) a.add(u);
        p.add(key, a);
    }

    private static boolean has(JsonObject p, String key, String user) {
        for (int i = 0; i < p.getAsJsonArray(key).size(); i++) {
            if (p.getAsJsonArray(key).get(i).getAsString().equals(user)) return true;
        }
        return false;
    }

    protected static String userField(String userId, String key) {
        JsonObject u = Users.byId(userId);
        return u == null ? "" : str(u, key);
    }

    protected static String now(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    protected static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    protected static int page(JsonObject request) {
        try {
            return Integer.parseInt(str(request, "page"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
