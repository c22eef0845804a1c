// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

/**
 * /app/club.php (and save_club through image_upload.php): club categories (seed "club_categories")
 * with counts, and the clubs posted, with their image, kept in memory.
 */
public class ClubModule extends PostModule {
    private static final String[] ROW = {"id", "cat_id", "category", "gang_name", "url_name", "description", "member_list",
            "image", "total_member", "metatags", "permission"};

    public ClubModule() {
        super("club_categories");
    }

    @Override
    public synchronized JsonObject handle(String function, JsonObject request) {
        String user = str(request, "user_id");
        switch (function) {
            case "all_categories":
                return categories("count_club");
            case "lists":
                return Answers.page(rows(posts, ROW), page(request), PER_PAGE);
            case "category":
                return Answers.page(rows(where("cat_id", str(request, "id")), ROW), page(request), PER_PAGE);
            case "my_club":
                return Answers.page(rows(where("user_id", user), ROW), page(request), PER_PAGE);
            case "save_club": {
                for (String key : new String[]{"user_id", "title", "description", "tags", "view_scope", "join_club"}) {
                    if (str(request, key).trim().isEmpty()) return Answers.fail("Please fill in " + key.replace('_', ' '));
                }
                JsonObject c = add(str(request, "category"), user);
                if (c == null) return Answers.fail("Please select a category");
                c.addProperty("gang_name", str(request, "title").trim());
                c.addProperty("url_name", str(request, "title").trim().toLowerCase().replaceAll("[^a-z0-9]+", "-"));
                c.addProperty("description", str(request, "description").trim());
                c.addProperty("metatags", str(request, "tags").trim());
                c.addProperty("view_scope", str(request, "view_scope"));
                c.addProperty("permission", str(request, "join_club"));
                c.addProperty("image", str(request, "image"));
                c.addProperty("member_list", user);
                c.addProperty("total_member", "1");
                return Answers.ok("Your club has been created", null);
            }
            case "delete_club":
                return delete(str(request, "club_id"), user, "Club deleted");
            default:
                return null;
        }
    }
}
