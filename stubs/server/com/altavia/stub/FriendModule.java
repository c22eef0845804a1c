// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * /app/friend.php: friend requests (id, from, to) and friendships between the accounts in Users;
 * lists are paged, ten rows a page.
 */
public class FriendModule implements Module {
    static final int PER_PAGE = 10;
    private static final List<String[]> REQUESTS = new ArrayList<>(); // {id, from user, to user}
    private static final List<String[]> FRIENDS = new ArrayList<>();  // {user, user}
    private static int nextRequest = 1;

    @Override
    public JsonObject handle(String function, JsonObject request) {
        synchronized (FriendModule.class) {
            String me = text(request, "user_id");
            switch (function) {
                case "friend_list":
                    return Answers.page(friendRows(me, ""), page(request), PER_PAGE);
                case "search_friend":
                    List<JsonObject> found = friendRows(me, text(request, "search_txt").toLowerCase());
                    return found.isEmpty() ? Answers.fail("No friends found") : Answers.page(found, page(request), PER_PAGE);
                case "pending_request_list":
                case "sent_request_list":
                    boolean pending = function.startsWith("pending");
                    List<JsonObject> rows = new ArrayList<>();
                    for (String[] r : REQUESTS) {
                        if (r[pending ? 2 : 1].equals(me)) rows.add(row(r[0], pending ? r[1] : r[2]));
                    }
                    return Answers.page(rows, page(request), PER_PAGE);
                case "send_friend_request":
                    return send(text(request, "from_user_id"), text(request, "friend_user_id"));
                case "accept_request":
                case "reject_request":
                    String[] r = request(text(request, "friend_user_id"), text(request, "from_user_id"));
                    if (r == null) return Answers.fail("No such friend request");
                    REQUESTS.remove(r);
                    if (function.startsWith("reject")) return Answers.ok("Friend request rejected", null);
                    FRIENDS.add(new String[]{r[1], r[2]});
                    return Answers.ok("Friend request accepted", null);
                case "delete_friend":
                    String[] f = friendship(me, text(request, "friend_id"));
                    if (f == null) return Answers.fail("This user is not your friend");
                    FRIENDS.remove(f);
                    return Answers.ok("Friend deleted", null);
                default:
                    return null;
            }
        }
    }

    /** "0" none, "1" friends, "2" a request is waiting between the two (either way). */
    static synchronized String status(String me, String other) {
        if (friendship(me, other) != null) return "1";
        return request(me, other) != null || request(other, me) != null ? "2" : "0";
    }

    private static JsonObject send(String from, String to) {
        if (Users.byId(from) == null || Users.byId(to) == null || from.equals(to)) return Answers.fail("User not found");
        if (!status(from, to).equals("0")) return Answers.fail("You are already friends or a request is pending");
        REQUESTS.add(new String[]{String.valueOf(nextRequest++), from, to});
        return Answers.ok("Friend request sent", null);
    }

    private static List<JsonObject> friendRows(String me, String search) {
        List<JsonObject> rows = new ArrayList<>();
        for (String[] f : FRIENDS) {
            String other = f[0].equals(me) ? f[1] : f[1].equals(me) ? f[0] : null;
            if (other == null) continue;
            JsonObject row = row(other, other);
            String name = (text(row, "first_name") + " " + text(row, "last_name")).toLowerCase();
            if (name.contains(search)) rows.add(row);
        }
        return rows;
    }

    /** A row as ListFriend reads it: id (request id, or the friend's user id) and the other user's details. */
    private static JsonObject row(String id, String userId) {
        JsonObject user = Users.byId(userId);
        JsonObject info = user == null ? new JsonObject() : AuthenticationModule.publicInfo(user);
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("user_id", userId);
        for (String key : new String[]{"first_name", "last_name", "thumb", "country", "city"}) row.addProperty(key, text(info, key));
        return row;
    }

    private static String[] request(String from, String to) {
        for (String[] r : REQUESTS) if (r[1].equals(from) && r[2].equals(to)) return r;
        return null;
    }

    private static String[] friendship(String a, String b) {
        for (String[] f : FRIENDS) if ((f[0].equals(a) && f[1].equals(b)) || (f[0].equals(b) && f[1].equals(a))) return f;
        return null;
    }

    private static int page(JsonObject request) {
        String page = text(request, "page");
        return page.matches("\\d+") ? Integer.parseInt(page) : 1;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
