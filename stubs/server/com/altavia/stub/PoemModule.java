// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** poem.php: poems in the categories of seed "poem_categories", kept in memory, newest first. */
public class PoemModule implements Module {
    static final int PER_PAGE = 10;

    private final List<JsonObject> poems = new ArrayList<>();
    private int nextId = 1;

    @Override
    public synchronized JsonObject handle(String function, JsonObject request) {
        switch (function) {
            case "all_categories": return categories();
            case "latest_poem": return page(null, null, request);
            case "category": return page(ArticleModule.str(request, "id"), null, request);
            case "my_poem": return page(null, ArticleModule.str(request, "user_id"), request);
            case "save_poem": return save(request);
            case "delete_poem": return delete(request);
            default: return null;
        }
    }

    private JsonObject categories() {
        JsonArray data = new JsonArray();
        for (JsonObject c : Seed.list("poem_categories")) {
            int count = 0;
            for (JsonObject p : poems) if (p.get("cid").getAsString().equals(c.get("id").getAsString())) count++;
            c.addProperty("count_poem", String.valueOf(count));
            data.add(c);
        }
        return Answers.ok("Categories found", data);
    }

    private JsonObject page(String cid, String userId, JsonObject request) {
        List<JsonObject> items = new ArrayList<>();
        for (int i = poems.size() - 1; i >= 0; i--) {
            JsonObject p = poems.get(i);
            if (cid != null && !p.get("cid").getAsString().equals(cid)) continue;
            if (userId != null && !p.get("postedby").getAsString().equals(userId)) continue;
            items.add(p);
        }
        return Answers.page(items, request.has("page") ? request.get("page").getAsInt() : 1, PER_PAGE);
    }

    private JsonObject save(JsonObject request) {
        String category = categoryName(ArticleModule.str(request, "cid"));
        if (category.isEmpty()) return Answers.fail("Please select category");
        for (String key : new String[]{"title", "description", "author"}) {
            if (ArticleModule.str(request, key).isEmpty()) return Answers.fail("Please enter " + key);
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(nextId++));
        p.addProperty("cid", ArticleModule.str(request, "cid"));
        p.addProperty("category", category);
        p.addProperty("title", ArticleModule.str(request, "title"));
        p.addProperty("description", ArticleModule.str(request, "description"));
        p.addProperty("author", ArticleModule.str(request, "author"));
        p.addProperty("postedby", ArticleModule.str(request, "user_id"));
        poems.add(p);
        return Answers.ok("Poem posted successfully", null);
    }

    private JsonObject delete(JsonObject request) {
        for (JsonObject p : poems) {
            if (p.get("id").getAsString().equals(ArticleModule.str(request, "poem_id"))
                    && p.get("postedby").getAsString().equals(ArticleModule.str(request, "user_id"))) {
                poems.remove(p);
                return Answers.ok("Poem deleted successfully", null);
            }
        }
        return Answers.fail("You can delete only your own poem");
    }

    private static String categoryName(String cid) {
        for (JsonObject c : Seed.list("poem_categories")) {
            if (c.get("id").getAsString().equals(cid)) return c.get("category").getAsString();
        }
        return "";
    }
}
