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
 * forums.php: topics in the categories of seed "forum_categories", kept in memory. getforums
 * type 1 lists the most viewed first, type 2 the newest first, type 3 the user's own.
 */
public class ForumModule implements Module {
    static final int PER_PAGE = 10;

    private final List<JsonObject> topics = new ArrayList<>();
    private int nextId = 1;

    @Override
    public synchronized JsonObject handle(String function, JsonObject request) {
        switch (function) {
            case "all_categories": return categories();
            case "getforums": return list(request);
            case "category": return page(request, ArticleModule.str(request, "id"), null);
            case "detail_forums": return detail(request);
            case "post_forums": return post(request);
            case "delete_forums": return delete(request);
            default: return null;
        }
    }

    private JsonObject categories() {
        JsonArray data = new JsonArray();
        for (JsonObject c : Seed.list("forum_categories")) {
            int count = 0;
            for (JsonObject t : topics) if (t.get("cid").getAsString().equals(c.get("id").getAsString())) count++;
            c.addProperty("count_forum", String.valueOf(count));
            data.add(c);
        }
        return Answers.ok("Categories found", data);
    }

    private JsonObject list(JsonObject request) {
        String type = ArticleModule.str(request, "type");
        if (type.equals("3")) return page(request, null, ArticleModule.str(request, "user_id"));
        List<JsonObject> items = newest(null, null);
        if (type.equals("1")) items.sort((a, b) -> b.get("views").getAsInt() - a.get("views").getAsInt());
        return Answers.page(items, pageOf(request), PER_PAGE);
    }

    private JsonObject page(JsonObject request, String cid, String userId) {
        return Answers.page(newest(cid, userId), pageOf(request), PER_PAGE);
    }

    private List<JsonObject> newest(String cid, String userId) {
        List<JsonObject> items = new ArrayList<>();
        for (int i = topics.size() - 1; i >= 0; i--) {
            JsonObject t = topics.get(i);
            if (cid != null && !t.get("cid").getAsString().equals(cid)) continue;
            if (userId != null && !t.get("user_id").getAsString().equals(userId)) continue;
            items.add(t);
        }
        return items;
    }

    private JsonObject detail(JsonObject request) {
        JsonObject t = find(ArticleModule.str(request, "forum_id"));
        if (t == null) return Answers.fail("Forum not found");
        t.addProperty("views", t.get("views").getAsInt() + 1);
        JsonObject o = new JsonObject();
        o.addProperty("category", t.get("category").getAsString());
        o.addProperty("topic", t.get("topic").getAsString());
        o.addProperty("user_name", ArticleModule.userName(t.get("user_id").getAsString()));
        o.addProperty("date_of_post", t.get("date_of_post").getAsString());
        o.addProperty("description", t.get("description").getAsString());
        return Answers.ok("Forum found", o);
    }

    private JsonObject post(JsonObject request) {
        String cid = ArticleModule.str(request, "category");
        String category = "";
        for (JsonObject c : Seed.list("forum_categories")) {
            if (c.get("id").getAsString().equals(cid)) category = c.get("category").getAsString();
        }
        if (category.isEmpty()) return Answers.fail("Please select category");
        String topic = ArticleModule.str(request, "topic"), text = ArticleModule.str(request, "description");
        if (topic.isEmpty() || text.isEmpty()) return Answers.fail("Please enter topic and forum");
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(nextId++));
        t.addProperty("cid", cid);
        t.addProperty("category", category);
        t.addProperty("topic", topic);
        t.addProperty("description", text);
        t.addProperty("url_topic", topic.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-"));
        t.addProperty("user_id", ArticleModule.str(request, "user_id"));
        t.addProperty("date_of_post", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        t.addProperty("views", 0);
        topics.add(t);
        return Answers.ok("Forum posted successfully", null);
    }

    private JsonObject delete(JsonObject request) {
        JsonObject t = find(ArticleModule.str(request, "forum_id"));
        if (t == null || !t.get("user_id").getAsString().equals(ArticleModule.str(request, "user_id"))) {
            return Answers.fail("You can delete only your own forum");
        }
        topics.remove(t);
        return Answers.ok("Forum deleted successfully", null);
    }

    private JsonObject find(String id) {
        for (JsonObject t : topics) if (t.get("id").getAsString().equals(id)) return t;
        return null;
    }

    private static int pageOf(JsonObject request) {
        return request.has("page") ? request.get("page").getAsInt() : 1;
    }
}
