// Stand-in for the Hyphenate chat SDK's EMGroupManager: the signed-in user's joined groups, held in memory
// and loaded from the server as the OA IM asks for them (IM_GetGroupList_V6).
package com.hyphenate.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final List<EMGroup> groups = new CopyOnWriteArrayList<EMGroup>();

    /** The groups held in memory (the live list). */
    public List<EMGroup> getAllGroups() {
        return groups;
    }

    /** POST {"SequenceId": user} to server/IM_GetGroupList_V6; the reply's UserArea.GroupList[].GroupInfo{groupid, groupname}. */
    void loadJoinedGroups(String server, String user) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server + "/IM_GetGroupList_V6").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        out.write(new JSONObject().put("SequenceId", user).toString().getBytes("UTF-8"));
        out.close();
        JSONObject reply = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        conn.disconnect();
        JSONArray list = reply.getJSONObject("UserArea").getJSONArray("GroupList");
        List<EMGroup> joined = new ArrayList<EMGroup>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject g = list.getJSONObject(i).getJSONObject("GroupInfo");
            joined.add(new EMGroup(g.getString("groupid"), g.getString("groupname")));
        }
        groups.clear();
        groups.addAll(joined);
    }
}
