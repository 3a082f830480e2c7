// Stand-in for the Hyphenate chat SDK's EMGroup: a chat group's id and name.
package com.hyphenate.chat;

public class EMGroup {
    private final String groupId, groupName;

    public EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }

    @Override
    public String toString() { return groupName; }
}
