// Stand-in for the Sendbird chat SDK (not served here): a key with its values, sent with a message.
package com.sendbird.android;

import java.util.List;

public class MetaArray {
    public final String key;
    public final List<String> values;

    public MetaArray(String key, List<String> values) {
        this.key = key;
        this.values = values;
    }
}
