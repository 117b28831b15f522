// Stand-in for the Sendbird chat SDK (not served here): whom a message mentions.
package com.sendbird.android;

public enum MentionType { USERS, CHANNEL }
