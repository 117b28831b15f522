// Stand-in for the Sendbird chat SDK (not served here): a channel member and its role.
package com.sendbird.android;

public class Member extends User {
    public enum Role { NONE, OPERATOR }

    final Role role;

    Member(User user, Role role) {
        super(user.userId, user.nickname, user.profileUrl);
        this.role = role;
    }

    public Role getRole() { return role; }
}
