/*
 * Opener produces a Session from an Android Context and a Config.
 */
package app.session;

import android.content.Context;

public interface Opener {
    Session open(Context context, Config config);
}
