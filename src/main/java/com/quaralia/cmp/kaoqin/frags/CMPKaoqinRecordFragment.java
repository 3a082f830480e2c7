/*
 * Shows today's attendance records: on creation it inflates its layout, shows a progress indicator
 * and starts an AttendanceRecordTask whose result is delivered to RecordRefreshCallback, which
 * fills the list.
 */
package com.quaralia.cmp.kaoqin.frags;

import android.os.Bundle;
import android.widget.ListView;

import com.quaralia.cmp.kaoqin.checkin.AttendanceRecordTask;
import com.quaralia.cmp.kaoqin.model.Model_KaoQinRecord;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.xtcs.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CMPKaoqinRecordFragment extends SMPBaseFragment {

    ListView listView;
    /**
     * Package-visible so RecordAdapter reads it and RecordRefreshCallback replaces it with the
     * fetched list.
     */
    List<Model_KaoQinRecord> records = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.cmp_kaoqinrecord_fragment);

        listView = (ListView) findViewById(R.id.listView);

        showProgress();
        AttendanceRecordTask refreshTask = new AttendanceRecordTask();
        refreshTask.date = DateUtil.format(new Date(), "yyyy-MM-dd");
        // The callback must be set before start() so the task's result reaches this fragment.
        refreshTask.refreshHandler = new RecordRefreshCallback(this);

        refreshTask.start();
    }
}
