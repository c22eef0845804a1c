// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** confess.php: the confessions posted, newest first, ten to a page; each gets an anonymous unique id. */
public class ConfessModule implements Module {
    private final List<JsonObject> confessions = new ArrayList<>();

    @Override
    public synchronized JsonObject handle(String function, JsonObject request) {
        switch (function) {
            case "allconfess":
                return Answers.page(confessions, request.has("page") ? request.get("page").getAsInt() : 1, 10);
            case "confess_detail":
                for (JsonObject c : confessions) {
                    if (c.get("id").getAsString().equals(text(request, "confess_id"))) return Answers.ok("Confess detail", c);
                }
                return Answers.fail("Confession not found");
            case "save_confess":
                if (text(request, "confess").trim().isEmpty()) return Answers.fail("Please enter your confession");
                JsonObject c = new JsonObject();
                String id = String.valueOf(confessions.size() + 1);
                c.addProperty("id", id);
                c.addProperty("confess", text(request, "confess"));
                c.addProperty("unique_id", "CONF" + (1000 + confessions.size() + 1));
                c.addProperty("user_id", text(request, "user_id"));
                c.addProperty("date_of_post", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                confessions.add(0, c);
                return Answers.ok("Your confession has been posted", null);
            default:
                return null;
        }
    }

    static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }
}
