/*
 * Stand-in for the Fabric SDK (io.fabric.sdk.android.Fabric), written for this project.
 * Only what the app calls: Fabric.with(context, kits...). It keeps one shared instance and
 * starts each kit once, locally; nothing is sent over the network.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {

    /** A service started by {@link #with}; Crashlytics is one. */
    public interface Kit {
        void onStart(Context appContext);
    }

    private static Fabric instance;

    private final Context appContext;
    private final List<Class<?>> started = new ArrayList<>();

    private Fabric(Context appContext) {
        this.appContext = appContext;
    }

    /** Sets up the shared instance (first call wins) and starts any kit type not yet started. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new Fabric(app != null ? app : context);
        }
        // Later calls still start new kits here; Fabric ignores kits after the first call.
        if (kits != null) {
            for (Kit kit : kits) {
                if (kit != null && !instance.started.contains(kit.getClass())) {
                    instance.started.add(kit.getClass());
                    kit.onStart(instance.appContext);
                }
            }
        }
        return instance;
    }
}
