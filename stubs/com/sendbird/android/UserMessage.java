// Stand-in for the Sendbird chat SDK (not served here): a text message.
package com.sendbird.android;

public class UserMessage extends TextMessage {
}
