/*
 * Holds Open Graph metadata read from a JSON object with og:title, og:url, og:description and
 * og:image keys, and writes it back in the same key layout. equals and hashCode both use all four
 * fields, so they stay consistent with each other.
 */
package com.sendbird.android;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class OgMetaData {
    public final String title;
    public final String url;
    public final String description;
    public final OgImage image;

    /**
     * Missing keys leave the field null. og:image is parsed only when it is a JSON object; a
     * string or null value there leaves image null.
     */
    public OgMetaData(JsonObject data) {
        this.title = data.has("og:title") ? data.get("og:title").getAsString() : null;
        this.url = data.has("og:url") ? data.get("og:url").getAsString() : null;
        this.description = data.has("og:description") ? data.get("og:description").getAsString() : null;
        this.image = data.get("og:image") instanceof JsonObject ? new OgImage(data.get("og:image").getAsJsonObject()) : null;
    }

    /**
     * Null fields are left out rather than written as JSON null, and an image width or height of 0
     * is left out too. For example, an image with width 0 and height 300 yields only height 300
     * under og:image.
     */
    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        if (this.title != null) {
            json.addProperty("og:title", this.title);
        }
        if (this.url != null) {
            json.addProperty("og:url", this.url);
        }
        if (this.description != null) {
            json.addProperty("og:description", this.description);
        }
        if (this.image != null) {
            JsonObject imageJson = new JsonObject();
            if (this.image.url != null) {
                imageJson.addProperty("url", this.image.url);
            }
            if (this.image.secureUrl != null) {
                imageJson.addProperty("secure_url", this.image.secureUrl);
            }
            if (this.image.type != null) {
                imageJson.addProperty("type", this.image.type);
            }
            if (this.image.width != 0) {
                imageJson.addProperty("width", this.image.width);
            }
            if (this.image.height != 0) {
                imageJson.addProperty("height", this.image.height);
            }
            if (this.image.alt != null) {
                imageJson.addProperty("alt", this.image.alt);
            }
            json.add("og:image", imageJson);
        }

        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OgMetaData)) return false;
        OgMetaData other = (OgMetaData) o;
        // TextUtils.equals treats two nulls as equal. Images are compared with OgImage.equals, or
        // by a null check when this image is null.
        return TextUtils.equals(title, other.title)
                && TextUtils.equals(url, other.url)
                && TextUtils.equals(description, other.description)
                && (image != null ? image.equals(other.image) : other.image == null);
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(title, url, description, image);
    }

    @Override
    public String toString() {
        return "OGMetaData{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", ogImage=" + image +
                '}';
    }
}
