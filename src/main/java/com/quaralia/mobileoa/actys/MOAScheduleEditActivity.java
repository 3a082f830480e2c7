/*
 * Fills a form either from a MOAScheduleModel passed in the "schedule" extra or from defaults, and
 * lets the user pick importance, times and reminder recipients. Saving checks the fields, writes
 * them back into that same model and sends it with ScheduleSaveTask. Deleting sends the model's
 * ActivityID with ScheduleDeleteTask. Both replies reach refresh, which closes the screen on
 * success. The time labels stay in LABEL form while editing and are turned into dashed form only
 * when saving.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.MOAMailSignAction;
import com.quaralia.mobileoa.action.ScheduleUtil;
import com.quaralia.mobileoa.model.MOAScheduleModel;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.request.ScheduleDeleteTask;
import com.quaralia.mobileoa.request.ScheduleSaveTask;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Adds a schedule, or edits or deletes the one in the "schedule" extra. Times are picked as
 * "yyyy年MM月dd日 HH:mm" and sent as "yyyy-MM-dd HH:mm"; an SMS reminder goes at its time to the
 * typed numbers and those of the people picked. Saved or deleted, it returns RESULT_OK.
 */
public class MOAScheduleEditActivity extends MOABaseActivity implements View.OnClickListener,
        MOAChoosePersonActivity.CheckCallBack {
    /**
     * This pattern is used to display times and also to parse a label back when a picker opens.
     */
    static final String LABEL = "yyyy年MM月dd日 HH:mm";
    /**
     * Array positions 0, 1 and 2 map to the importance codes "1", "2" and "3" through
     * setImportance.
     */
    static final String[] IMPORTANCE = {"一般", "重要", "紧急"};
    static final int SAVE_TASK = 1, DELETE_TASK = 2;

    EditText etSubject, etLocation, etDescription, etPhone;
    TextView tvImportance, tvStartTime, tvEndTime, tvSendTime;
    CheckBox cbNotice;
    View linNotice;
    /**
     * The model is edited in place and sent whole, so fields the form never sets, such as
     * ActivityID, go out as they were received.
     */
    MOAScheduleModel schedule;
    /**
     * The code a new schedule keeps until the user picks another.
     */
    String importance = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setLayout, so the views inflated from the layout use it.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        setLayout(R.layout.moa_schedule_edit_layout);
        etSubject = (EditText) findViewById(R.id.etSubject);
        etLocation = (EditText) findViewById(R.id.etLocation);
        etDescription = (EditText) findViewById(R.id.etDescription);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tvImportance = (TextView) findViewById(R.id.tvImportance);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvSendTime = (TextView) findViewById(R.id.tvSendTime);
        cbNotice = (CheckBox) findViewById(R.id.cbNotice);
        linNotice = findViewById(R.id.linNotice);
        // All these views share onClick; the three time labels match no explicit branch there and
        // fall through to the date-time picker.
        for (int id : new int[]{R.id.tvImportance, R.id.tvStartTime, R.id.tvEndTime, R.id.tvSendTime,
                R.id.tvRemindPerson, R.id.btnDelete}) {
            findViewById(id).setOnClickListener(this);
        }
        cbNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                linNotice.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        });
        getNbBar().nbRightText.setText("保存");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);

        schedule = (MOAScheduleModel) getIntent().getSerializableExtra("schedule");
        // A new schedule starts at the next full hour and ends an hour later. At 14:37, setting
        // the minute to 0 gives 14:00, and adding an hour gives 15:00 for the start and then 16:00
        // for the end. Calendar.add carries past midnight into the next day.
        if (schedule == null) {
            schedule = new MOAScheduleModel();
            Calendar start = Calendar.getInstance();
            start.set(Calendar.MINUTE, 0);
            start.add(Calendar.HOUR_OF_DAY, 1);
            tvStartTime.setText(DateUtil.format(start.getTime(), LABEL));
            start.add(Calendar.HOUR_OF_DAY, 1);
            tvEndTime.setText(DateUtil.format(start.getTime(), LABEL));
        } else {
            etSubject.setText(schedule.Subject);
            etLocation.setText(schedule.Location);
            etDescription.setText(schedule.ActivityDescription);
            setImportance(schedule.Importance);
            tvStartTime.setText(toLabel(schedule.FromDateTime));
            tvEndTime.setText(toLabel(schedule.ToDateTime));
            // setChecked fires the listener above when it changes the state, which shows the
            // reminder fields.
            cbNotice.setChecked("1".equals(schedule.IFNotice));
            tvSendTime.setText(toLabel(schedule.SendTime));
            etPhone.setText(schedule.TXMobile);
            // The delete button is shown only when editing an existing schedule.
            findViewById(R.id.btnDelete).setVisibility(View.VISIBLE);
        }
    }

    void setImportance(String value) {
        // "2" and "3" map to indexes 1 and 2. Any other value, including null, maps to index 0, so
        // unknown codes are stored back as "1".
        int i = "2".equals(value) ? 1 : "3".equals(value) ? 2 : 0;
        importance = String.valueOf(i + 1);
        tvImportance.setText(IMPORTANCE[i]);
    }

    /** "yyyy-MM-dd HH:mm[:ss]" as a label; "" when it does not parse. */
    static String toLabel(String dateTime) {
        // A null input skips parsing and gives "".
        Date date = dateTime == null ? null : DateUtil.parseDate(dateTime, "yyyy-MM-dd HH:mm");
        return date == null ? "" : DateUtil.format(date, LABEL);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvImportance) {
            ActionSheet sheet = new ActionSheet(getActivity());
            sheet.setCancelButtonTitle("取消");
            sheet.addItems(IMPORTANCE);
            sheet.setItemClickListener(new ActionSheetItemListener() {
                @Override
                public void onItemClick(int position) {
                    // Position 0 to 2 becomes code "1" to "3".
                    setImportance(String.valueOf(position + 1));
                }
            });
            sheet.setCancelableOnTouchOutside(true);
            sheet.show();
        } else if (id == R.id.tvRemindPerson) {
            // The people picked come back through checkedCallBack.
            MOAMailSignAction.openChoosePerson(getActivity(), "ScheduleRemind", null, this);
        } else if (id == R.id.btnDelete) {
            DialogUtil.showConfirm(this, "提示", "确定删除该日程？", true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoading();
                    ScheduleDeleteTask task = new ScheduleDeleteTask(DELETE_TASK, MOAScheduleEditActivity.this);
                    // The button is visible only in edit mode, so the schedule here came from the
                    // extra and carries its ActivityID.
                    task.activityId = schedule.ActivityID;
                    task.start();
                }
            }, null);
        } else {
            // The picker starts at the time now in the tapped label, or at the current time when
            // the label is empty or does not parse. The tapped view is handed over so the picker
            // can write to it.
            Date date = DateUtil.parseDate(((TextView) v).getText().toString(), LABEL);
            ScheduleUtil.showDateTimePicker(this, new View[]{v}, date == null ? new Date() : date);
        }
    }

    /** The phone numbers of the people picked join the typed ones. */
    @Override
    public void checkedCallBack(String checkTag, ArrayList<MOAUserModel> users, HashMap<String, Object> checkObject) {
        // The list starts from whatever is typed, and each picked person's number is appended.
        // Empty numbers and numbers already in the text are skipped.
        StringBuilder phones = new StringBuilder(etPhone.getText().toString());
        for (MOAUserModel user : users) {
            String number = ScheduleUtil.getUserContactNumber(user.UserGuid);
            if (number.length() > 0 && phones.indexOf(number) < 0) {
                // The ";" goes only between entries: "" becomes "a", then "a;b".
                phones.append(phones.length() > 0 ? ";" : "").append(number);
            }
        }
        etPhone.setText(phones);
    }

    /** 保存 */
    @Override
    public void onNBRight() {
        // The checks short-circuit, so only the first empty field shows its prompt, and saving
        // stops there.
        if (DialogUtil.showIfEmpty(etSubject, "请输入主题") || DialogUtil.showIfEmpty(tvStartTime, "请选择开始时间")
                || DialogUtil.showIfEmpty(tvEndTime, "请选择结束时间")) {
            return;
        }
        String from = ScheduleUtil.toDashedDate(tvStartTime.getText().toString());
        String to = ScheduleUtil.toDashedDate(tvEndTime.getText().toString());
        // A result of 1 is treated as the end coming before the start and blocks the save; any
        // other result lets it through.
        if (ScheduleUtil.compareDateTimes(from, to) == 1) {
            ToastUtils.showToast(this, "结束时间不能早于开始时间");
            return;
        }
        boolean notice = cbNotice.isChecked();
        // The reminder time and numbers are required only when the reminder is on.
        if (notice && (DialogUtil.showIfEmpty(tvSendTime, "请选择提醒时间") || DialogUtil.showIfEmpty(etPhone, "请输入提醒号码"))) {
            return;
        }
        schedule.Subject = etSubject.getText().toString();
        schedule.Location = etLocation.getText().toString();
        schedule.Importance = importance;
        schedule.ActivityDescription = etDescription.getText().toString();
        schedule.FromDateTime = from;
        schedule.ToDateTime = to;
        schedule.IFNotice = notice ? "1" : "0";
        // With the reminder off, the send time and numbers are cleared to "", so values left in
        // the hidden fields are not saved.
        schedule.SendTime = notice ? ScheduleUtil.toDashedDate(tvSendTime.getText().toString()) : "";
        schedule.TXMobile = notice ? ScheduleUtil.normalizeSeparators(etPhone.getText().toString()) : "";
        showLoading();
        ScheduleSaveTask task = new ScheduleSaveTask(SAVE_TASK, this);
        task.schedule = schedule;
        task.start();
    }

    @Override
    public void refresh(final int taskId, Object data) {
        // Replies with any other task id are ignored.
        if (taskId != SAVE_TASK && taskId != DELETE_TASK) {
            return;
        }
        hideLoading();
        new JsonResponseHandler(this, (JsonObject) data, new DealCallback() {
            @Override
            public void deal() {
                ToastUtils.showToast(getActivity(), taskId == SAVE_TASK ? "保存成功" : "删除成功");
                // RESULT_OK tells the calling list screen to reload the month.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, null, null, null).handle();
    }
}
