// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

/**
 * /app/questioning.php: question categories (seed "questioning_categories") with counts, the
 * questions the app posts, their votes, favourites and answers, kept in memory.
 */
public class QuestioningModule extends PostModule {
    private static final String[] ROW = {"id", "category", "question"};

    public QuestioningModule() {
        super("questioning_categories");
    }

    @Override
    public synchronized JsonObject handle(String function, JsonObject request) {
        String user = str(request, "user_id");
        switch (function) {
            case "all_categories":
                return categories("count_questioning");
            case "lists":
                return Answers.page(rows(posts, ROW), page(request), PER_PAGE);
            case "category":
                return Answers.page(rows(where("cat_id", str(request, "id")), ROW), page(request), PER_PAGE);
            case "my_question":
                return Answers.page(rows(where("user_id", user), ROW), page(request), PER_PAGE);
            case "save_question": {
                String question = str(request, "question").trim();
                if (user.isEmpty()) return Answers.fail("Please login first");
                if (question.isEmpty()) return Answers.fail("Please enter your question");
                JsonObject q = add(str(request, "category"), user);
                if (q == null) return Answers.fail("Please select a category");
                q.addProperty("question", question);
                return Answers.ok("Your question has been posted", null);
            }
            case "delete_question":
                return delete(str(request, "question_id"), user, "Question deleted");
            case "question_detail": {
                JsonObject q = find(str(request, "question_id"));
                if (q == null) return Answers.fail("Question not found");
                JsonObject d = detail(q, user);
                d.addProperty("question", str(q, "question"));
                return Answers.ok("Question detail", d);
            }
            case "like":
            case "dislike":
                return vote(find(str(request, "question_id")), "like".equals(function), user);
            case "favourite":
                return favourite(find(str(request, "menu_post_id")), user);
            case "add_comment":
                return comment(find(str(request, "questioning_id")), user, str(request, "comment"));
            default:
                return null;
        }
    }
}
