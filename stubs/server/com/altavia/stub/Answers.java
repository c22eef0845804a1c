// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** The server's answer shapes: {"success":"yes"|"no","message":...,"data":...,"totalpage":N}. */
public final class Answers {
    private Answers() {}

    /** {"success":"yes","message":message,"data":data}; "data" is left out when data is null. */
    public static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "yes");
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    /** {"success":"no","message":message}. */
    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "no");
        o.addProperty("message", message);
        return o;
    }

    /** The 1-based page {@code page} of items, with "totalpage" (at least 1); "no" when the page is empty. */
    public static JsonObject page(List<JsonObject> items, int page, int perPage) {
        int per = Math.max(1, perPage);
        int totalPage = Math.max(1, (items.size() + per - 1) / per);
        int from = (Math.max(1, page) - 1) * per;
        JsonArray slice = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + per); i++) slice.add(items.get(i));
        JsonObject o = slice.size() == 0 ? fail("No data found") : ok("Data found", slice);
        o.addProperty("totalpage", totalPage);
        return o;
    }
}
