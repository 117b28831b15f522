/*
 * Initializer prepares with a Context and a Config and returns nothing.
 */
package app.session;

import android.content.Context;

public interface Initializer {
    void prepare(Context context, Config config);
}
