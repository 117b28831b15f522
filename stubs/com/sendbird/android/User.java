// Stand-in for the Sendbird chat SDK (not served here): a chat user (id, nickname, profile image).
package com.sendbird.android;

import com.google.gson.JsonObject;

public class User {
    final String userId;
    String nickname;
    String profileUrl;

    public User(String userId, String nickname, String profileUrl) {
        this.userId = userId;
        this.nickname = nickname;
        this.profileUrl = profileUrl;
    }

    public String getUserId() { return userId; }
    public String getNickname() { return nickname; }
    public String getProfileUrl() { return profileUrl; }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", userId);
        json.addProperty("nickname", nickname);
        json.addProperty("profile_url", profileUrl);
        return json;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof User && userId.equals(((User) o).userId);
    }

    @Override
    public int hashCode() { return userId.hashCode(); }
}
