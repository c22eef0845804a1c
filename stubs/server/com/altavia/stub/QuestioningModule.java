// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * /app/questioning.php: question categories (seed "questioning_categories") with counts, the
 * questions the app posts, their votes, favourites and answers, kept in memory.
 */
public class QuestioningModule implements Module {
    private static final int PER_PAGE = 10;
    private final List<JsonObject> questions = new ArrayList<>();
    private int lastId;

    @Override
    public synchronized JsonObject handle(String function, JsonObject request) {
        switch (function) {
            case "all_categories": {
                JsonArray data = new JsonArray();
                for (JsonObject c : Seed.list("questioning_categories")) {
                    c.addProperty("count_questioning", String.valueOf(inCategory(str(c, "id")).size()));
                    data.add(c);
                }
                return Answers.ok("Categories", data);
            }
            case "lists":
                return Answers.page(rows(questions), num(request, "page"), PER_PAGE);
            case "category":
                return Answers.page(rows(inCategory(str(request, "id"))), num(request, "page"), PER_PAGE);
            case "my_question": {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject q : questions) if (str(q, "user_id").equals(str(request, "user_id"))) mine.add(q);
                return Answers.page(rows(mine), num(request, "page"), PER_PAGE);
            }
            case "save_question": {
                String user = str(request, "user_id"), question = str(request, "question").trim();
                String name = categoryName(str(request, "category"));
                if (user.isEmpty()) return Answers.fail("Please login first");
                if (name == null) return Answers.fail("Please select a category");
                if (question.isEmpty()) return Answers.fail("Please enter your question");
                JsonObject q = new JsonObject();
                q.addProperty("id", String.valueOf(++lastId));
                q.addProperty("cat_id", str(request, "category"));
                q.addProperty("category", name);
                q.addProperty("question", question);
                q.addProperty("user_id", user);
                q.addProperty("date_of_post", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                q.addProperty("view", 0);
                q.add("likes", new JsonArray());
                q.add("dislikes", new JsonArray());
                q.add("favourites", new JsonArray());
                q.add("comments", new JsonArray());
                questions.add(0, q);
                return Answers.ok("Your question has been posted", null);
            }
            case "delete_question": {
                JsonObject q = find(str(request, "question_id"));
                if (q == null || !str(q, "user_id").equals(str(request, "user_id"))) {
                    return Answers.fail("You can delete only your own question");
                }
                questions.remove(q);
                return Answers.ok("Question deleted", null);
            }
            case "question_detail":
                return detail(str(request, "question_id"), str(request, "user_id"));
            case "like":
            case "dislike":
                return vote(function, str(request, "question_id"), str(request, "user_id"));
            case "favourite": {
                JsonObject q = find(str(request, "menu_post_id"));
                if (q == null) return Answers.fail("Question not found");
                mark(q, "favourites", str(request, "user_id"), true);
                return Answers.ok("Added to your favourites", null);
            }
            case "add_comment": {
                JsonObject q = find(str(request, "questioning_id"));
                String comment = str(request, "comment").trim();
                if (q == null) return Answers.fail("Question not found");
                if (comment.isEmpty()) return Answers.fail("Please add a comment");
                JsonObject c = new JsonObject();
                c.addProperty("comment_id", String.valueOf(++lastId));
                c.addProperty("comment", comment);
                c.addProperty("user_id", str(request, "user_id"));
                c.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                q.getAsJsonArray("comments").add(c);
                return Answers.ok("Comment added", null);
            }
            default:
                return null;
        }
    }

    private JsonObject detail(String id, String user) {
        JsonObject q = find(id);
        if (q == null) return Answers.fail("Question not found");
        q.addProperty("view", q.get("view").getAsInt() + 1);
        JsonObject d = new JsonObject();
        d.addProperty("question", str(q, "question"));
        d.addProperty("user_name", userField(str(q, "user_id"), "user_name"));
        d.addProperty("date_of_post", str(q, "date_of_post"));
        d.addProperty("view", str(q, "view"));
        d.addProperty("comment", String.valueOf(q.getAsJsonArray("comments").size()));
        d.addProperty("like_count", String.valueOf(q.getAsJsonArray("likes").size()));
        d.addProperty("dislike_count", String.valueOf(q.getAsJsonArray("dislikes").size()));
        d.addProperty("favourite", !user.isEmpty() && has(q, "favourites", user) ? "yes" : "no");
        JsonArray info = new JsonArray();
        for (int i = 0; i < q.getAsJsonArray("comments").size(); i++) {
            JsonObject c = q.getAsJsonArray("comments").get(i).getAsJsonObject().deepCopy();
            c.addProperty("user_name", userField(str(c, "user_id"), "user_name"));
            c.addProperty("thumb", userField(str(c, "user_id"), "image"));
            info.add(c);
        }
        d.add("commentinfo", info);
        return Answers.ok("Question detail", d);
    }

    /** A like takes back the same user's dislike and the other way round. */
    private JsonObject vote(String function, String id, String user) {
        JsonObject q = find(id);
        if (q == null) return Answers.fail("Question not found");
        boolean like = "like".equals(function);
        mark(q, like ? "likes" : "dislikes", user, true);
        mark(q, like ? "dislikes" : "likes", user, false);
        JsonObject d = new JsonObject();
        d.addProperty("like_count", String.valueOf(q.getAsJsonArray("likes").size()));
        d.addProperty("dislike_count", String.valueOf(q.getAsJsonArray("dislikes").size()));
        return Answers.ok(like ? "Liked" : "Disliked", d);
    }

    private static void mark(JsonObject q, String key, String user, boolean on) {
        Set<String> users = new LinkedHashSet<>();
        for (int i = 0; i < q.getAsJsonArray(key).size(); i++) users.add(q.getAsJsonArray(key).get(i).getAsString());
        if (on) users.add(user); else users.remove(user);
        JsonArray a = new JsonArray();
        for (String u : users) a.add(u);
        q.add(key, a);
    }

    private static boolean has(JsonObject q, String key, String user) {
        for (int i = 0; i < q.getAsJsonArray(key).size(); i++) {
            if (q.getAsJsonArray(key).get(i).getAsString().equals(user)) return true;
        }
        return false;
    }

    private List<JsonObject> inCategory(String catId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : questions) if (str(q, "cat_id").equals(catId)) out.add(q);
        return out;
    }

    /** The list rows: only the keys the list screens read. */
    private static List<JsonObject> rows(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : list) {
            JsonObject r = new JsonObject();
            for (String k : new String[]{"id", "category", "question"}) r.add(k, q.get(k));
            out.add(r);
        }
        return out;
    }

    private JsonObject find(String id) {
        for (JsonObject q : questions) if (str(q, "id").equals(id)) return q;
        return null;
    }

    private static String categoryName(String id) {
        for (JsonObject c : Seed.list("questioning_categories")) if (str(c, "id").equals(id)) return str(c, "category");
        return null;
    }

    private static String userField(String userId, String key) {
        JsonObject u = Users.byId(userId);
        return u == null ? "" : str(u, key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
