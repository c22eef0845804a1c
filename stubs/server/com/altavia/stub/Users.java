// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts the stand-in holds, shared by every module: each a JsonObject with "user_id" and
 * the fields the app registered (user_name, email, password, first_name, last_name, city,
 * country, image ...).
 */
public final class Users {
    private static final List<JsonObject> USERS = new ArrayList<>();

    private Users() {}

    /** Stores the account under a new user_id and returns it. */
    public static synchronized JsonObject add(JsonObject user) {
        user.addProperty("user_id", String.valueOf(USERS.size() + 1));
        USERS.add(user);
        return user;
    }

    /** The account with that user_id, or null. */
    public static synchronized JsonObject byId(String userId) {
        for (JsonObject user : USERS) {
            if (user.get("user_id").getAsString().equals(userId)) return user;
        }
        return null;
    }

    /** The account with that e-mail (any case), or null. */
    public static synchronized JsonObject byEmail(String email) {
        for (JsonObject user : USERS) {
            if (user.has("email") && user.get("email").getAsString().equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    public static synchronized List<JsonObject> all() {
        return new ArrayList<>(USERS);
    }
}
