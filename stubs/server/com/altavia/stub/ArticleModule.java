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
 * article.php (and save_articles through image_upload.php): articles with their categories
 * (seed "article_categories"), votes, favourites and comments, kept in memory.
 */
public class ArticleModule implements Module {
    static final int PER_PAGE = 10;

    private static class Article {
        String id, cid, title, description, userId, thumb, date;
        int views;
        final Set<String> likes = new LinkedHashSet<>(), dislikes = new LinkedHashSet<>(), favourites = new LinkedHashSet<>();
        final List<JsonObject> comments = new ArrayList<>();
    }

    private final List<Article> articles = new ArrayList<>();
    private int nextId = 1;

    @Override
    public synchronized JsonObject handle(String function, JsonObject request) {
        switch (function) {
            case "all_categories": return categories();
            case "lists": return page(null, null, request);
            case "category": return page(str(request, "id"), null, request);
            case "my_articles": return page(null, str(request, "user_id"), request);
            case "detail_article": return detail(request);
            case "like": return vote(request, true);
            case "dislike": return vote(request, false);
            case "favourite": return favourite(request);
            case "add_comment": return addComment(request);
            case "save_articles": return save(request);
            case "delete_article": return delete(request);
            default: return null;
        }
    }

    private JsonObject categories() {
        JsonArray data = new JsonArray();
        for (JsonObject c : Seed.list("article_categories")) {
            int count = 0;
            for (Article a : articles) if (a.cid.equals(c.get("id").getAsString())) count++;
            c.addProperty("count_article", String.valueOf(count));
            data.add(c);
        }
        return Answers.ok("Categories found", data);
    }

    private JsonObject page(String cid, String userId, JsonObject request) {
        List<JsonObject> items = new ArrayList<>();
        for (int i = articles.size() - 1; i >= 0; i--) {
            Article a = articles.get(i);
            if ((cid != null && !a.cid.equals(cid)) || (userId != null && !a.userId.equals(userId))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("thumb", a.thumb);
            o.addProperty("description", a.description);
            o.addProperty("url_title", a.title.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-"));
            o.addProperty("title", a.title);
            o.addProperty("category", categoryName(a.cid));
            o.addProperty("postedby", a.userId);
            items.add(o);
        }
        return Answers.page(items, request.has("page") ? request.get("page").getAsInt() : 1, PER_PAGE);
    }

    private JsonObject detail(JsonObject request) {
        Article a = find(str(request, "article_id"));
        if (a == null) return Answers.fail("Article not found");
        a.views++;
        String userId = str(request, "user_id");
        JsonObject o = new JsonObject();
        o.addProperty("title", a.title);
        o.addProperty("description", a.description);
        o.addProperty("category", categoryName(a.cid));
        o.addProperty("user_name", userName(a.userId));
        o.addProperty("date_of_post", a.date);
        o.addProperty("view", String.valueOf(a.views));
        o.addProperty("like_count", String.valueOf(a.likes.size()));
        o.addProperty("dislike_count", String.valueOf(a.dislikes.size()));
        o.addProperty("comment", String.valueOf(a.comments.size()));
        o.addProperty("favourite_count", String.valueOf(a.favourites.size()));
        o.addProperty("favourite", a.favourites.contains(userId) ? "yes" : "no");
        o.addProperty("rating", "0");
        o.addProperty("thumb", a.thumb);
        JsonArray comments = new JsonArray();
        for (JsonObject c : a.comments) comments.add(c);
        o.add("commentinfo", comments);
        return Answers.ok("Article found", o);
    }

    /** One vote per user: a like takes back that user's dislike and the other way round. */
    private JsonObject vote(JsonObject request, boolean like) {
        Article a = find(str(request, "article_id"));
        if (a == null) return Answers.fail("Article not found");
        String userId = str(request, "user_id");
        (like ? a.likes : a.dislikes).add(userId);
        (like ? a.dislikes : a.likes).remove(userId);
        JsonObject o = new JsonObject();
        o.addProperty("like_count", String.valueOf(a.likes.size()));
        o.addProperty("dislike_count", String.valueOf(a.dislikes.size()));
        return Answers.ok(like ? "Liked" : "Disliked", o);
    }

    private JsonObject favourite(JsonObject request) {
        Article a = find(str(request, "menu_post_id"));
        if (a == null) return Answers.fail("Article not found");
        a.favourites.add(str(request, "user_id"));
        return Answers.ok("Added to favourites", null);
    }

    private JsonObject addComment(JsonObject request) {
        Article a = find(str(request, "article_id"));
        if (a == null) return Answers.fail("Article not found");
        if (str(request, "comment").isEmpty()) return Answers.fail("Please add comment");
        String userId = str(request, "user_id");
        JsonObject user = Users.byId(userId);
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", String.valueOf(nextId++));
        c.addProperty("comment", str(request, "comment"));
        c.addProperty("user_name", userName(userId));
        c.addProperty("gender", user != null && user.has("gender") ? user.get("gender").getAsString() : "");
        c.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        c.addProperty("country", user != null && user.has("country") ? user.get("country").getAsString() : "");
        c.addProperty("thumb", user != null && user.has("image") ? user.get("image").getAsString() : "");
        a.comments.add(c);
        return Answers.ok("Comment added successfully", null);
    }

    private JsonObject save(JsonObject request) {
        if (categoryName(str(request, "cid")).isEmpty()) return Answers.fail("Please select category");
        if (str(request, "title").isEmpty() || str(request, "description").isEmpty()) {
            return Answers.fail("Please enter title and article");
        }
        Article a = new Article();
        a.id = String.valueOf(nextId++);
        a.cid = str(request, "cid");
        a.title = str(request, "title");
        a.description = str(request, "description");
        a.userId = str(request, "user_id");
        a.thumb = str(request, "image");
        a.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        articles.add(a);
        return Answers.ok("Article posted successfully", null);
    }

    private JsonObject delete(JsonObject request) {
        Article a = find(str(request, "article_id"));
        if (a == null || !a.userId.equals(str(request, "user_id"))) return Answers.fail("You can delete only your own article");
        articles.remove(a);
        return Answers.ok("Article deleted successfully", null);
    }

    private Article find(String id) {
        for (Article a : articles) if (a.id.equals(id)) return a;
        return null;
    }

    private static String categoryName(String cid) {
        for (JsonObject c : Seed.list("article_categories")) {
            if (c.get("id").getAsString().equals(cid)) return c.get("category").getAsString();
        }
        return "";
    }

    static String userName(String userId) {
        JsonObject user = Users.byId(userId);
        return user != null && user.has("user_name") ? user.get("user_name").getAsString() : "";
    }

    static String str(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString().trim() : "";
    }
}
