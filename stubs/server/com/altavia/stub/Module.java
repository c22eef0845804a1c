// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonObject;

/** One section of the stub server, e.g. "article" for /app/article.php. */
public interface Module {
    /** Answer for {@code function}, or null if this module does not know the function. */
    JsonObject handle(String function, JsonObject request);
}
