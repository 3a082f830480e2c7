/*
 * Builds a bare ListView in code and fills it from the Easemob group manager's list of all groups.
 * EaseIMAction calls refresh after login and on resume to rebuild the list.
 */
package com.quaralia.easeim.frgs;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.quaralia.easeim.EaseGroupHelper;
import com.quaralia.easeim.adapter.GroupAdapter;

/**
 * The Easemob chat tab: the user's Easemob group chats; a tap opens the chat.
 */
public class Ease_ChatHistoryFragment extends Fragment implements AdapterView.OnItemClickListener {
    ListView listView;
    GroupAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(this);
        refresh();
        return listView;
    }

    public void refresh() {
        // refresh can be called before onCreateView has run; with no view there is nothing to
        // fill, and onCreateView refreshes the list itself.
        if (listView != null) {
            // GroupAdapter ignores the 1 and uses the platform's one-line row; each refresh
            // replaces the previous adapter.
            adapter = new GroupAdapter(getActivity(), 1, EMClient.getInstance().groupManager().getAllGroups());
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter from the latest refresh, which is the one the list
        // shows.
        EaseGroupHelper.openGroupChat(getActivity(), position, adapter);
    }
}
