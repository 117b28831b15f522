/*
 * Gives the sync layer one shared SharedPreferences store, created on the first getInstance call
 * from the application context.
 */
package app.cache.sync;

import android.content.Context;
import android.content.SharedPreferences;

import app.restart.RestartHelper;

/** The sync layer's own preferences (message offsets, change-log tokens). */
public class LocalPreferences {
    public static LocalPreferences instance;
    public final SharedPreferences preferences;

    LocalPreferences(Context context) {
        preferences = context.getSharedPreferences("sync_manager_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; RestartHelper.application
     * must be set before then.
     */
    public static synchronized LocalPreferences getInstance() {
        if (instance == null) {
            instance = new LocalPreferences(RestartHelper.application);
        }
        return instance;
    }
}
