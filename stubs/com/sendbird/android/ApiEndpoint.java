// Stand-in for the Sendbird chat SDK (not served here): the API paths its tasks post to (ChatServer.post answers them).
package com.sendbird.android;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public enum ApiEndpoint {
    USERS_USERID_PUSH_REGISTER("/v3/users/%s/push/%s"),
    GROUPCHANNELS_CHANNELURL_MESSAGES("/v3/group_channels/%s/messages"),
    OPENCHANNELS_CHANNELURL_MESSAGES("/v3/open_channels/%s/messages");

    private final String path;

    ApiEndpoint(String path) {
        this.path = path;
    }

    public String url() { return path; }

    /** Sandbox and live push tokens share the path: the stand-in has one server. */
    public String url(boolean isSandbox) { return path; }

    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String urlDecode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
