// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * /app/biography.php (and save_biography through image_upload.php): biography categories (seed
 * "biography_categories") with counts, the biographies the app posts with their photo, votes,
 * favourites and comments, kept in memory.
 */
public class BiographyModule extends PostModule {
    private static final String[] ROW = {"id", "category", "name", "url_name", "thumb", "allabout", "view", "postedby", "dateofpost"};
    private static final String[] TEXTS = {"name", "birth_date", "death_date", "birth_place", "allabout", "life", "glance",
            "chronology", "works", "quotation", "achievements"};

    public BiographyModule() {
        super("biography_categories");
    }

    @Override
    public synchronized JsonObject handle(String function, JsonObject request) {
        String user = str(request, "user_id");
        switch (function) {
            case "all_categories":
                return categories("count_biography");
            case "Allbiography":
                return Answers.page(rows(sorted(str(request, "type")), ROW), page(request), PER_PAGE);
            case "biographyBycategory":
                return Answers.page(rows(where("cat_id", str(request, "id")), ROW), page(request), PER_PAGE);
            case "mybiography":
                return Answers.page(rows(where("user_id", user), ROW), page(request), PER_PAGE);
            case "save_biography": {
                for (String key : new String[]{"user_id", "name", "birth_date", "birth_place", "death_date", "allabout"}) {
                    if (str(request, key).trim().isEmpty()) return Answers.fail("Please fill in " + key.replace('_', ' '));
                }
                JsonObject b = add(str(request, "cid"), user);
                if (b == null) return Answers.fail("Please select a category");
                for (String key : TEXTS) b.addProperty(key, str(request, key).trim());
                b.addProperty("url_name", str(request, "name").trim().toLowerCase().replaceAll("[^a-z0-9]+", "-"));
                b.addProperty("thumb", str(request, "image"));
                b.addProperty("postedby", str(request, "user_name").isEmpty() ? userField(user, "user_name") : str(request, "user_name"));
                b.addProperty("dateofpost", str(b, "date_of_post"));
                return Answers.ok("Your biography has been posted", null);
            }
            case "delete_biography":
                return delete(str(request, "biography_id"), user, "Biography deleted");
            case "detail_biography": {
                JsonObject b = find(str(request, "biography_id"));
                if (b == null) return Answers.fail("Biography not found");
                JsonObject d = detail(b, user);
                for (String key : TEXTS) d.addProperty(key, str(b, key));
                d.addProperty("category", str(b, "category"));
                d.addProperty("thumb", str(b, "thumb"));
                return Answers.ok("Biography detail", d);
            }
            case "like":
            case "dislike":
                return vote(find(str(request, "biography_id")), "like".equals(function), user);
            case "favourite":
                return favourite(find(str(request, "menu_post_id")), user);
            case "add_comment":
                return comment(find(str(request, "biography_id")), user, str(request, "comment"));
            default:
                return null;
        }
    }

    /** Type "2": most viewed first; "3": most liked first; otherwise newest first. */
    private List<JsonObject> sorted(String type) {
        List<JsonObject> list = new ArrayList<>(posts);
        if ("2".equals(type)) list.sort((a, b) -> b.get("view").getAsInt() - a.get("view").getAsInt());
        if ("3".equals(type)) list.sort((a, b) -> b.getAsJsonArray("likes").size() - a.getAsJsonArray("likes").size());
        return list;
    }
}
