/*
 * Connector turns an Android Context and a Config into a Channel.
 */
package app.session;

import android.content.Context;

public interface Connector {
    Channel connect(Context context, Config config);
}
