// Stand-in for the Sendbird chat SDK (not served here): a message posted by the service, without sender.
package com.sendbird.android;

public class AdminMessage extends TextMessage {
}
