// Stand-in for the Sendbird chat SDK (not served here): the sender of a message, with its role in the channel.
package com.sendbird.android;

import com.google.gson.JsonObject;

public class Sender extends User {
    final Member.Role role;

    Sender(User user, Member.Role role) {
        super(user.userId, user.nickname, user.profileUrl);
        this.role = role == null ? Member.Role.NONE : role;
    }

    public Member.Role getRole() { return role; }

    public boolean isOperator() { return role == Member.Role.OPERATOR; }

    static Sender fromJson(JsonObject json) {
        User user = new User(json.get("user_id").getAsString(), optString(json, "nickname"), optString(json, "profile_url"));
        return new Sender(user, Member.Role.valueOf(json.get("role").getAsString()));
    }

    @Override
    JsonObject toJson() {
        JsonObject json = super.toJson();
        json.addProperty("role", role.name());
        return json;
    }

    static String optString(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
