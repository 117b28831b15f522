// Stand-in for the Sendbird chat SDK (not served here): the image of a link preview (Open Graph "og:image").
package com.sendbird.android;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class OgImage {
    public final String url;
    public final String secureUrl;
    public final String type;
    public final int width;
    public final int height;
    public final String alt;

    public OgImage(JsonObject json) {
        url = Sender.optString(json, "url");
        secureUrl = Sender.optString(json, "secure_url");
        type = Sender.optString(json, "type");
        width = json.has("width") ? json.get("width").getAsInt() : 0;
        height = json.has("height") ? json.get("height").getAsInt() : 0;
        alt = Sender.optString(json, "alt");
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OgImage)) {
            return false;
        }
        OgImage other = (OgImage) o;
        return TextUtils.equals(url, other.url) && TextUtils.equals(secureUrl, other.secureUrl)
                && TextUtils.equals(type, other.type) && width == other.width && height == other.height
                && TextUtils.equals(alt, other.alt);
    }

    @Override
    public int hashCode() { return HashUtils.hash(url, secureUrl, type, width, height, alt); }

    @Override
    public String toString() { return "OGImage{url='" + url + "', width=" + width + ", height=" + height + "}"; }
}
