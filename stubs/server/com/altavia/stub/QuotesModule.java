// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

/** /app/quotes.php: quote categories, quotes by all / category / user, posting, like, report, delete. */
public class QuotesModule extends CategoryPosts {
    public static final QuotesModule INSTANCE = new QuotesModule();

    private QuotesModule() {
        super("quotes_categories", "count_quote", "quote_id");
    }

    @Override
    public JsonObject handle(String function, JsonObject request) {
        switch (function) {
            case "all_categories": return categories();
            case "allquoteinfo": return page(request, null, null);
            case "category": return page(request, text(request, "id"), null);
            case "my_quote": return page(request, null, text(request, "user_id"));
            case "addpostquote":
                JsonObject extra = new JsonObject();
                extra.addProperty("author", text(request, "author"));
                return add(text(request, "user_id"), text(request, "cid"), text(request, "description"), extra);
            case "like":
            case "add_abuse":
            case "delete_quote": return act(function, request);
            default: return null;
        }
    }
}
