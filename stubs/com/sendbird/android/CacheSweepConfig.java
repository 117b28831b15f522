// Stand-in for the Sendbird chat SDK (not served here): the options of its cache sweep (none are read).
package com.sendbird.android;

public class CacheSweepConfig {
}
