/*
 * Keeps one process-wide Context for code that has none of its own. getContext falls back to the
 * current Application when setContext was never called, and otherwise fails.
 */
package com.alberia.ads.openad.image;

import android.app.Application;
import android.content.Context;

public final class AppContext {

    public static synchronized void setContext(Context context) {
        if (context != null) {
            if (context instanceof Application) {
                appContext = context;
            } else {
                // A non-Application context such as an Activity is swapped for its application
                // context before it is kept in the static field.
                appContext = context.getApplicationContext();
            }
        }
    }

    public static synchronized Context getContext() {
        if (appContext == null) {
            Application application = null;
            try {
                // Recovers the running Application by reflection and caches it; a failure or null
                // result ends in IllegalStateException.
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null, (Object[]) null);
                if (application != null) {
                    appContext = application;
                    return appContext;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            throw new IllegalStateException("AppContext is not initialized.");
        } else {
            return appContext;
        }
    }

    private static Context appContext;

}
