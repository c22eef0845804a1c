// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

/**
 * /app/authentication.php (and register / profile_update through image_upload.php): accounts in
 * Users, logging in, the profile, passwords, and the seeded country list.
 */
public class AuthenticationModule implements Module {
    private static final String[] PROFILE = {"user_name", "email", "gender", "birth_date", "first_name",
            "last_name", "city", "country_id", "country"};

    @Override
    public JsonObject handle(String function, JsonObject request) {
        switch (function) {
            case "get_country":
                return Answers.ok("Country list", Seed.array("countries"));
            case "register":
                return register(request);
            case "login":
                return login(request);
            case "userinfo":
                return userInfo(request);
            case "forget_password":
                return Users.byEmail(text(request, "email")) == null ? Answers.fail("This email is not registered")
                        : Answers.ok("A new password has been sent to your email", null);
            case "change_password":
                return changePassword(request);
            case "profile_update":
                return profileUpdate(request);
            default:
                return null;
        }
    }

    private static JsonObject register(JsonObject request) {
        if (text(request, "email").isEmpty() || text(request, "password").isEmpty()) return Answers.fail("Email and password are required");
        synchronized (Users.class) {
            if (Users.byEmail(text(request, "email")) != null) return Answers.fail("This email is already registered");
            JsonObject user = new JsonObject();
            for (String key : PROFILE) user.addProperty(key, text(request, key));
            user.addProperty("password", text(request, "password"));
            user.addProperty("image", text(request, "image"));
            Users.add(user);
        }
        return Answers.ok("You have registered successfully", null);
    }

    private static JsonObject login(JsonObject request) {
        JsonObject user = Users.byEmail(text(request, "email"));
        if (user == null || !text(user, "password").equals(text(request, "password"))) {
            return Answers.fail("Invalid email or password");
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", text(user, "user_id"));
        data.addProperty("user_name", text(user, "user_name"));
        return Answers.ok("Login successful", data);
    }

    private static JsonObject userInfo(JsonObject request) {
        JsonObject user = Users.byId(text(request, "user_id"));
        return user == null ? Answers.fail("User not found") : Answers.ok("User info", publicInfo(user));
    }

    /** The account as the screens read it: no password, the picture as a URL, country_id a number. */
    static JsonObject publicInfo(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        String image = text(user, "image");
        data.addProperty("image", image.isEmpty() ? "" : "http://www.app-server.example/assets/upload/users/" + image);
        data.addProperty("thumb", data.get("image").getAsString());
        String countryId = text(user, "country_id");
        data.addProperty("country_id", countryId.matches("\\d+") ? Integer.parseInt(countryId) : 0);
        return data;
    }

    private static JsonObject changePassword(JsonObject request) {
        JsonObject user = Users.byId(text(request, "user_id"));
        if (user == null) return Answers.fail("User not found");
        if (!text(user, "password").equals(text(request, "current_password"))) return Answers.fail("Current password is wrong");
        user.addProperty("password", text(request, "new_password"));
        return Answers.ok("Your password has been changed", null);
    }

    private static JsonObject profileUpdate(JsonObject request) {
        JsonObject user = Users.byId(text(request, "user_id"));
        if (user == null) return Answers.fail("User not found");
        JsonObject other = Users.byEmail(text(request, "email"));
        if (other != null && other != user) return Answers.fail("This email is already registered");
        for (String key : PROFILE) user.addProperty(key, text(request, key));
        if (request.has("image")) user.addProperty("image", text(request, "image"));
        return Answers.ok("Your profile has been updated", publicInfo(user));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
