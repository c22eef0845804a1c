// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the quote, shayari, joke and SMS stand-ins share: seeded categories, the posts the app
 * made in them (newest first), likes and reports per user.
 */
abstract class CategoryPosts implements Module {
    private static final int PER_PAGE = 10;
    private final String categoriesKey;
    private final String countKey;
    final String idKey;
    private final List<JsonObject> posts = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private final Set<String> abuses = new HashSet<>();
    private int lastId;

    /** categoriesKey: the seed list; countKey: the per-category count's name; idKey: the post id's request name. */
    CategoryPosts(String categoriesKey, String countKey, String idKey) {
        this.categoriesKey = categoriesKey;
        this.countKey = countKey;
        this.idKey = idKey;
    }

    /** Every category with the number of posts it holds. */
    synchronized JsonObject categories() {
        JsonArray data = new JsonArray();
        for (JsonObject c : Seed.list(categoriesKey)) {
            int count = 0;
            for (JsonObject p : posts) if (p.get("cid").getAsString().equals(c.get("id").getAsString())) count++;
            c.addProperty(countKey, String.valueOf(count));
            data.add(c);
        }
        return Answers.ok("Categories", data);
    }

    /** A page of posts in category cid (null: all) by postedBy (null: anyone), marked for the asking user. */
    synchronized JsonObject page(JsonObject request, String cid, String postedBy) {
        String user = text(request, "user_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts) {
            if (cid != null && !p.get("cid").getAsString().equals(cid)) continue;
            if (postedBy != null && !p.get("postedby").getAsString().equals(postedBy)) continue;
            JsonObject copy = p.deepCopy();
            copy.addProperty("is_like", likes.contains(user + "/" + p.get("id").getAsString()) ? "1" : "0");
            copy.addProperty("is_abuse", abuses.contains(user + "/" + p.get("id").getAsString()) ? "1" : "0");
            out.add(copy);
        }
        int page = request.has("page") ? request.get("page").getAsInt() : 1;
        return Answers.page(out, page, PER_PAGE);
    }

    /** Stores a new post by user in category cid; extra holds any further fields to keep. */
    synchronized JsonObject add(String user, String cid, String description, JsonObject extra) {
        JsonObject category = null;
        for (JsonObject c : Seed.list(categoriesKey)) if (c.get("id").getAsString().equals(cid)) category = c;
        if (user.isEmpty()) return Answers.fail("Please login first");
        if (category == null) return Answers.fail("Please select category");
        if (description.trim().isEmpty()) return Answers.fail("Please enter text");
        JsonObject p = extra.deepCopy();
        JsonObject account = Users.byId(user);
        p.addProperty("id", String.valueOf(++lastId));
        p.addProperty("cid", cid);
        p.addProperty("category", category.get("category").getAsString());
        p.addProperty("description", description);
        p.addProperty("postedby", user);
        p.addProperty("posted_by_name", account != null && account.has("user_name") ? account.get("user_name").getAsString() : "User " + user);
        p.addProperty("posted_by_tagline", account != null && account.has("tagline") ? account.get("tagline").getAsString() : "");
        p.addProperty("photo", account != null && account.has("image") ? account.get("image").getAsString() : "");
        p.addProperty("total_like", "0");
        posts.add(0, p);
        return Answers.ok("Posted successfully", null);
    }

    /** like / add_abuse / delete on the post named by idKey. */
    synchronized JsonObject act(String function, JsonObject request) {
        String user = text(request, "user_id");
        JsonObject post = null;
        for (JsonObject p : posts) if (p.get("id").getAsString().equals(text(request, idKey))) post = p;
        if (post == null) return Answers.fail("Not found");
        String key = user + "/" + post.get("id").getAsString();
        if (function.equals("like")) {
            if (!likes.add(key)) return Answers.fail("Already liked");
            post.addProperty("total_like", String.valueOf(post.get("total_like").getAsInt() + 1));
            JsonObject data = new JsonObject();
            data.addProperty("total_like", post.get("total_like").getAsString());
            return Answers.ok("Liked", data);
        }
        if (function.equals("add_abuse")) {
            if (!abuses.add(key)) return Answers.fail("Already reported");
            return Answers.ok("Reported", null);
        }
        if (!post.get("postedby").getAsString().equals(user)) return Answers.fail("You can delete only your own post");
        posts.remove(post);
        return Answers.ok("Deleted successfully", null);
    }

    /** The post with this id as held, or null (what the stand-in now holds). */
    public synchronized JsonObject find(String id) {
        for (JsonObject p : posts) if (p.get("id").getAsString().equals(id)) return p.deepCopy();
        return null;
    }

    /** Whether user has reported post id. */
    public synchronized boolean reported(String user, String id) {
        return abuses.contains(user + "/" + id);
    }

    static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }
}
