/*
 * Shows a month grid built in days, and below it the schedules of one selected day. tvMonth drives
 * loading: setting its tag and then its text fires a TextWatcher, which copies the tag into
 * selectedDate and calls load. load rebuilds the grid and asks for that month's schedules, and
 * refresh stores them in schedules and shows the selected day. Tapping a grid cell only filters
 * the schedules already loaded. Tapping a row or the right nav text opens the editor, and its
 * RESULT_OK reloads the month.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.ScheduleUtil;
import com.quaralia.mobileoa.model.MOAScheduleModel;
import com.quaralia.mobileoa.request.ScheduleListTask;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日程安排：导航栏切换月份（左右箭头，点月份选日期），月历标出有日程的日子，下方列出所选日子的日程。点一行编辑，
 * 右上“新增”添加；保存或删除后重新载入本月。
 */
public class MOAScheduleListActivity extends MOABaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * Both constants are 1, but they are used in separate places, one as a task id and the other
     * as a request code.
     */
    static final int LIST_TASK = 1, EDIT_REQUEST = 1;

    TextView tvMonth, tvDate, tvEmpty;
    GridView gvCalendar;
    ListView lvSchedule;
    /** 所选日子 yyyy-MM-dd；月历的格子（月初前的空格为 ""） */
    String selectedDate;
    final List<String> days = new ArrayList<String>();
    /**
     * schedules holds the whole loaded month; daySchedules is the selected day's subset, replaced
     * each time showDay runs and read by ScheduleAdapter.
     */
    List<MOAScheduleModel> schedules = new ArrayList<MOAScheduleModel>();
    List<MOAScheduleModel> daySchedules = new ArrayList<MOAScheduleModel>();
    final CalendarAdapter calAdapter = new CalendarAdapter();
    final ScheduleAdapter listAdapter = new ScheduleAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_schedule_layout);
        View navBar = LayoutInflater.from(getContext()).inflate(R.layout.moa_schedule_navbar, null);
        getNbBar().addNBCustomView(navBar);
        getNbBar().nbRightText.setText("新增");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        tvMonth = (TextView) navBar.findViewById(R.id.tvMonth);
        navBar.findViewById(R.id.tvPreMonth).setOnClickListener(this);
        navBar.findViewById(R.id.tvNextMonth).setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        gvCalendar = (GridView) findViewById(R.id.gvCalendar);
        lvSchedule = (ListView) findViewById(R.id.lvSchedule);
        gvCalendar.setAdapter(calAdapter);
        gvCalendar.setOnItemClickListener(this);
        lvSchedule.setAdapter(listAdapter);
        lvSchedule.setOnItemClickListener(this);
        // 月份标签先写 tag（yyyy-MM-dd）再写文字：换月与选日期都从这里载入
        tvMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tag must already hold the new yyyy-MM-dd date when the text changes;
                // otherwise the previous date would be loaded.
                selectedDate = (String) tvMonth.getTag();
                load();
            }
        });
        Date today = new Date();
        // The tag is set before the text, because setting the text is what fires the watcher that
        // loads.
        tvMonth.setTag(DateUtil.format(today, "yyyy-MM-dd"));
        tvMonth.setText(DateUtil.format(today, "yyyy年MM月"));
    }

    /** 载入所选月份的日程 */
    void load() {
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.parseDate(selectedDate, "yyyy-MM-dd"));
        // The first 8 characters are "yyyy-MM-" with the dash at the end, so a day number can be
        // appended directly.
        String month = selectedDate.substring(0, 8);
        days.clear();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.SUNDAY is 1, so if the 1st falls on a Wednesday (4), i runs 1 to 3 and adds
        // three blank cells, which lines the days up under a week starting on Sunday.
        for (int i = Calendar.SUNDAY; i < c.get(Calendar.DAY_OF_WEEK); i++) {
            days.add("");
        }
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= last; d++) {
            days.add(month + DateUtil.padZero(d));
        }
        // The grid is redrawn at once, but its markers still read the previous month's schedules
        // until refresh replaces them.
        calAdapter.notifyDataSetChanged();
        showLoading();
        ScheduleListTask task = new ScheduleListTask(LIST_TASK, this);
        // The range covers the whole month, from 00:00 on day 01 to 23:59 on the last day.
        task.fromDateTime = month + "01 00:00";
        task.toDateTime = month + DateUtil.padZero(last) + " 23:59";
        task.start();
    }

    void showDay(String date) {
        selectedDate = date;
        tvDate.setText(date + " 的日程");
        // showDay also redraws the grid, so the highlight moves to the new selection.
        daySchedules = ScheduleUtil.filterSchedulesByDate(schedules, date);
        tvEmpty.setVisibility(daySchedules.isEmpty() ? View.VISIBLE : View.GONE);
        lvSchedule.setVisibility(daySchedules.isEmpty() ? View.GONE : View.VISIBLE);
        calAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the selected date, not only the month.
        String month = (String) tvMonth.getTag();
        if (v.getId() == R.id.tvMonth) {
            ScheduleUtil.showDatePicker(this, tvMonth, DateUtil.parseDate(month, "yyyy-MM-dd"));
        } else {
            // The current tag is passed along with the direction: next when the right arrow was
            // tapped, previous otherwise.
            ScheduleUtil.shiftMonthLabel(tvMonth, month, v.getId() == R.id.tvNextMonth);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == gvCalendar) {
            // The blank cells before the 1st hold "" and ignore taps.
            if (days.get(position).length() > 0) {
                showDay(days.get(position));
            }
            return;
        }
        Intent intent = new Intent(getContext(), MOAScheduleEditActivity.class);
        intent.putExtra("viewtitle", "编辑日程");
        intent.putExtra("schedule", daySchedules.get(position));
        startActivityForResult(intent, EDIT_REQUEST);
    }

    /** 新增 */
    @Override
    public void onNBRight() {
        Intent intent = new Intent(getContext(), MOAScheduleEditActivity.class);
        intent.putExtra("viewtitle", "添加日程");
        startActivityForResult(intent, EDIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload uses selectedDate, so the same month and day come back after a save or
        // delete.
        if (requestCode == EDIT_REQUEST && resultCode == Activity.RESULT_OK) {
            load();
        }
    }

    @Override
    public void refresh(int taskId, final Object obj) {
        hideLoading();
        new JsonResponseHandler(this, (JsonObject) obj, new DealCallback() {
            @Override
            public void deal() {
                // The month list is replaced, and the selected day is shown again from it.
                schedules = ScheduleUtil.parseScheduleList(obj);
                showDay(selectedDate);
            }
        }, null, null, null).handle();
    }

    class CalendarAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.moa_schedule_cal_adapter, parent, false);
            }
            String date = days.get(position);
            boolean selected = date.equals(selectedDate);
            TextView day = (TextView) v.findViewById(R.id.tvCalDay);
            // The day number is taken from the characters after "yyyy-MM-", and parseInt drops the
            // leading zero, so "05" shows as "5".
            day.setText(date.length() > 0 ? String.valueOf(Integer.parseInt(date.substring(8))) : "");
            day.setTextColor(selected ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
            // The selection colour takes priority over the today colour.
            v.setBackgroundColor(selected ? Color.rgb(0x1c, 0xa8, 0xec)
                    : date.equals(DateUtil.format(new Date(), "yyyy-MM-dd")) ? Color.rgb(0xff, 0xe0, 0xb2) : Color.WHITE);
            // Each non-blank cell filters the whole month list to decide whether to show its
            // marker.
            boolean busy = date.length() > 0 && !ScheduleUtil.filterSchedulesByDate(schedules, date).isEmpty();
            v.findViewById(R.id.tvCalMark).setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
            return v;
        }
    }

    class ScheduleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return daySchedules.size();
        }

        @Override
        public Object getItem(int position) {
            return daySchedules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.moa_schedule_list_adapter, parent, false);
            }
            MOAScheduleModel schedule = daySchedules.get(position);
            ((TextView) v.findViewById(R.id.tvScheduleSubject)).setText(schedule.Subject);
            ((TextView) v.findViewById(R.id.tvScheduleTime)).setText(schedule.FromDateTime + " 至 " + schedule.ToDateTime);
            ((TextView) v.findViewById(R.id.tvScheduleLocation)).setText(schedule.Location);
            return v;
        }
    }
}
