// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The fixed data no screen of the app can create, read once from stubs/server/seed.json (or -Dstub.seed=...). */
public final class Seed {
    private static JsonObject seed;

    private Seed() {}

    private static synchronized JsonObject all() {
        if (seed == null) {
            String path = System.getProperty("stub.seed", "stubs/server/seed.json");
            try {
                String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
                seed = new JsonParser().parse(text).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                System.out.println("[stub] cannot read seed " + path + ": " + e);
                seed = new JsonObject();
            }
        }
        return seed;
    }

    /** A copy of the section {@code key}, or null if the seed has none. */
    public static JsonElement get(String key) {
        JsonElement e = all().get(key);
        return e == null ? null : e.deepCopy();
    }

    /** Copies of the objects in the list section {@code key} (empty if missing). */
    public static List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) out.add(item.getAsJsonObject());
        }
        return out;
    }

    /** The list section {@code key} as a JsonArray (empty if missing). */
    public static JsonArray array(String key) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list(key)) a.add(o);
        return a;
    }
}
