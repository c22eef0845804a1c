// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

/** authentication.php, as far as the facewall form needs it: get_country answers the seeded countries. */
public class AuthenticationModule implements Module {
    @Override
    public JsonObject handle(String function, JsonObject request) {
        if ("get_country".equals(function)) return Answers.ok("Country list", Seed.array("countries"));
        return null;
    }
}
