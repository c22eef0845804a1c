// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * facewall.php (allface, face_detail) and image_upload.php's save_facewall: the faces added, with
 * their uploaded photo served back as "thumb"; face_detail adds the like and favourite counts
 * (likecount, favourite). allface lists the most liked first, or with
 * type "new" the newest first; thirty to a page.
 */
public class FacewallModule implements Module {
    private static final List<JsonObject> faces = new ArrayList<>();

    @Override
    public JsonObject handle(String function, JsonObject request) {
        synchronized (faces) {
        switch (function) {
            case "allface":
                List<JsonObject> list = new ArrayList<>(faces);
                if (!"new".equals(ConfessModule.text(request, "type"))) {
                    list.sort((a, b) -> b.get("likes").getAsInt() - a.get("likes").getAsInt());
                }
                return Answers.page(list, request.has("page") ? request.get("page").getAsInt() : 1, 30);
            case "face_detail":
                for (JsonObject f : faces) {
                    if (f.get("url_name").getAsString().equals(ConfessModule.text(request, "url_name"))) {
                        JsonObject shown = f.deepCopy();
                        shown.addProperty("likecount", f.get("likes").getAsString());
                        shown.addProperty("favourite", f.get("favourites").getAsString());
                        return Answers.ok("Face detail", shown);
                    }
                }
                return Answers.fail("Face not found");
            case "save_facewall":
                for (String key : new String[]{"name", "email", "gender", "country", "image"}) {
                    if (ConfessModule.text(request, key).isEmpty()) return Answers.fail("Please fill in " + key);
                }
                JsonObject f = new JsonObject();
                f.addProperty("id", String.valueOf(faces.size() + 1));
                for (String key : new String[]{"name", "email", "gender", "country"}) f.addProperty(key, ConfessModule.text(request, key));
                f.addProperty("url_name", ConfessModule.text(request, "name").toLowerCase().replaceAll("[^a-z0-9]+", "-"));
                f.addProperty("thumb", "http://www.portal-app.example/app/uploads/" + ConfessModule.text(request, "image"));
                f.addProperty("likes", 0);
                f.addProperty("favourites", 0);
                faces.add(0, f);
                return Answers.ok("Your face has been added to the facewall", null);
            default:
                return null;
        }
        }
    }

    /** The faces held, newest first. */
    public static List<JsonObject> faces() {
        synchronized (faces) {
            return new ArrayList<>(faces);
        }
    }
}
