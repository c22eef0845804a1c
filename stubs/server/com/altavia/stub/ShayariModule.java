// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

/** /app/shayari.php: shayari categories, shayari by all / category / user, posting, like, report, delete. */
public class ShayariModule extends CategoryPosts {
    public static final ShayariModule INSTANCE = new ShayariModule();

    private ShayariModule() {
        super("shayari_categories", "count_shayari", "shayari_id");
    }

    @Override
    public JsonObject handle(String function, JsonObject request) {
        switch (function) {
            case "all_categories": return categories();
            case "lists": return page(request, null, null);
            case "shayari_by_category": return page(request, text(request, "id"), null);
            case "my_shayari": return page(request, null, text(request, "user_id"));
            case "save_shayari": return add(text(request, "user_id"), text(request, "category"), text(request, "description"), new JsonObject());
            case "like":
            case "add_abuse":
            case "delete_shayari": return act(function, request);
            default: return null;
        }
    }
}
