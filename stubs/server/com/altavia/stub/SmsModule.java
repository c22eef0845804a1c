// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

/** /app/sms.php: SMS categories, SMS by all / category / user, posting, like, report, delete. */
public class SmsModule extends CategoryPosts {
    public static final SmsModule INSTANCE = new SmsModule();

    private SmsModule() {
        super("sms_categories", "count_sms", "sms_id");
    }

    @Override
    public JsonObject handle(String function, JsonObject request) {
        switch (function) {
            case "all_categories": return categories();
            case "lists": return page(request, null, null);
            case "category": return page(request, text(request, "id"), null);
            case "my_sms": return page(request, null, text(request, "user_id"));
            case "save_sms": return add(text(request, "user_id"), text(request, "category"), text(request, "description"), new JsonObject());
            case "like":
            case "add_abuse":
            case "delete_sms": return act(function, request);
            default: return null;
        }
    }
}
