// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

/** /app/jokes.php: joke categories, jokes by all / category / user, posting, like, report, delete. */
public class JokesModule extends CategoryPosts {
    public static final JokesModule INSTANCE = new JokesModule();

    private JokesModule() {
        super("jokes_categories", "count_joke", "joke_id");
    }

    @Override
    public JsonObject handle(String function, JsonObject request) {
        switch (function) {
            case "all_categories": return categories();
            case "lists": return page(request, null, null);
            case "category": return page(request, text(request, "id"), null);
            case "my_jokes": return page(request, null, text(request, "user_id"));
            case "save_joke": return add(text(request, "login_userid"), text(request, "category"), text(request, "description"), new JsonObject());
            case "like":
            case "add_abuse":
            case "delete_joke": return act(function, request);
            default: return null;
        }
    }
}
