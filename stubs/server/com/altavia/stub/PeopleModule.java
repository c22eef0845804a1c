// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

/** /app/people.php: the accounts in Users as people (newest first, paged), filtered, and one person's details. */
public class PeopleModule implements Module {

    @Override
    public JsonObject handle(String function, JsonObject request) {
        switch (function) {
            case "peoplelist":
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject user : Users.all()) all.add(0, person(user, FriendModule.text(request, "user_id"))); // newest first
                String page = FriendModule.text(request, "page");
                return Answers.page(all, page.matches("\\d+") ? Integer.parseInt(page) : 1, FriendModule.PER_PAGE);
            case "people_filter":
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject user : Users.all()) {
                    if (matches(person(user, ""), request)) found.add(person(user, ""));
                }
                return found.isEmpty() ? Answers.fail("No people found") : Answers.ok("People found", array(found));
            case "people_detail":
                JsonObject user = Users.byId(FriendModule.text(request, "user_id"));
                if (user == null) return Answers.fail("User not found");
                JsonObject data = person(user, FriendModule.text(request, "loginuser_id"));
                data.addProperty("country_name", FriendModule.text(data, "country"));
                data.addProperty("userimage", FriendModule.text(data, "image"));
                return Answers.ok("People detail", data);
            default:
                return null;
        }
    }

    /** The account as the people screens read it, with age and is_friend (towards me). */
    private static JsonObject person(JsonObject user, String me) {
        JsonObject p = AuthenticationModule.publicInfo(user);
        String birth = FriendModule.text(p, "birth_date");
        int age = birth.matches("\\d{4}-\\d{2}-\\d{2}") ? Period.between(LocalDate.parse(birth), LocalDate.now()).getYears() : 0;
        p.addProperty("age", String.valueOf(age));
        p.addProperty("is_friend", me.isEmpty() ? "0" : FriendModule.status(me, FriendModule.text(p, "user_id")));
        return p;
    }

    /**
     * people_filter's keys: search_profile a name part, keyword a gender ("Male"/"Female"),
     * countryname, agefrom / ageto (numbers), search the profile kind ("With photo" keeps those
     * with a picture); an empty or placeholder value does not filter.
     */
    private static boolean matches(JsonObject p, JsonObject q) {
        String name = (FriendModule.text(p, "first_name") + " " + FriendModule.text(p, "last_name") + " "
                + FriendModule.text(p, "user_name")).toLowerCase();
        String gender = FriendModule.text(q, "keyword");
        String country = FriendModule.text(q, "countryname");
        int age = Integer.parseInt(FriendModule.text(p, "age"));
        String from = FriendModule.text(q, "agefrom");
        String to = FriendModule.text(q, "ageto");
        return name.contains(FriendModule.text(q, "search_profile").toLowerCase())
                && (!gender.matches("(?i)male|female") || gender.equalsIgnoreCase(FriendModule.text(p, "gender")))
                && (country.isEmpty() || country.equals("Select Country") || country.equals(FriendModule.text(p, "country")))
                && (!from.matches("\\d+") || age >= Integer.parseInt(from))
                && (!to.matches("\\d+") || age <= Integer.parseInt(to))
                && (!FriendModule.text(q, "search").equals("With photo") || !FriendModule.text(p, "image").isEmpty());
    }

    private static com.google.gson.JsonArray array(List<JsonObject> items) {
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }
}
