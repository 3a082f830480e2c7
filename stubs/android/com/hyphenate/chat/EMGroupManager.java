// Stand-in for the Hyphenate chat SDK's EMGroupManager: the groups are held in memory.
package com.hyphenate.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final List<EMGroup> groups = new CopyOnWriteArrayList<EMGroup>();

    /** The groups held in memory (the live list). */
    public List<EMGroup> getAllGroups() {
        return groups;
    }
}
