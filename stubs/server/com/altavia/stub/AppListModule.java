// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

/** http://scripts.example/our_app/our_app.php: the list of the publisher's other apps. */
public class AppListModule implements Module {
    @Override
    public JsonObject handle(String function, JsonObject request) {
        if ("app_listing".equals(function)) return Answers.ok("App list", Seed.array("apps"));
        return null;
    }
}
