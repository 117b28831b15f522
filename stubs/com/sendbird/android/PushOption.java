// Stand-in for the Sendbird chat SDK (not served here): whether a message's push notification is sent.
package com.sendbird.android;

public enum PushOption { DEFAULT, SUPPRESS }
