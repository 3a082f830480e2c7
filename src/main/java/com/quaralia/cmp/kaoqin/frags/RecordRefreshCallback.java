/*
 * Receives the record task's result for the fragment: it hides the progress indicator first, then
 * shows the network status on a null result or installs the returned list with a new
 * RecordAdapter.
 */
package com.quaralia.cmp.kaoqin.frags;

import com.quaralia.cmp.kaoqin.model.Model_KaoQinRecord;
import com.quaralia.frame.core.task.RefreshCallback;

import java.util.List;

class RecordRefreshCallback implements RefreshCallback {
    final CMPKaoqinRecordFragment fragment;

    RecordRefreshCallback(CMPKaoqinRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh(Object obj) {
        fragment.hideProgress();

        if (obj == null) {
            fragment.showNetStatus();
        } else {
            fragment.records = (List<Model_KaoQinRecord>) obj;
            fragment.listView.setAdapter(new RecordAdapter(fragment));
        }
    }
}
