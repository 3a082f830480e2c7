/*
 * Drives the schedule screens through AppHost and checks the stub server's "schedule" rows.
 * AppHost logs in, taps views by id or by text, and reads the screen back as text. seed adds rows
 * to the server directly before the app asks for them. tile logs in and opens the calendar list.
 * label turns a dashed date into the form the edit screen's time fields accept. A fresh host is
 * built in start and stopped in stop, so seeded or saved rows never carry over from one test to
 * the next.
 */
package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import host.AppHost;
import stubserver.OaServer;

/** The schedule calendar from the grid tile, and adding, editing, deleting a schedule. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * User GUIDs written into the UserGuid of seeded rows. A row saved while zhangsan is logged in
     * is expected to carry ZHANG, and rows under LI must stay hidden from zhangsan.
     */
    static final String ZHANG = "0a000000-0000-4000-8000-000000000001", LI = "0a000000-0000-4000-8000-000000000002";
    /**
     * Formatted once when the class loads, so every test in a run compares against the same day.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * The subject doubles as the row's ActivityID. The from and to values use the yyyy-MM-dd HH:mm
     * form that the list later shows back.
     */
    void seed(String user, String subject, String from, String to) {
        JsonObject r = new JsonObject();
        r.addProperty("ActivityID", subject);
        r.addProperty("UserGuid", user);
        r.addProperty("Subject", subject);
        r.addProperty("FromDateTime", from);
        r.addProperty("ToDateTime", to);
        host.server.rows("schedule").add(r);
    }

    /**
     * Waits up to 5 s for the list activity, then settles 500 ms before returning it. Tests use
     * its days list, whose index of a dashed date is that day's position in gvCalendar.
     */
    MOAScheduleListActivity tile() {
        host.loginToMain("zhangsan", "123456");
        host.itemWith("gv", "日程安排");
        MOAScheduleListActivity list = host.waitFor(MOAScheduleListActivity.class, 5000);
        host.settle(500);
        return list;
    }

    /**
     * Only the first dashed date is rewritten, and the digits keep their zero padding: "yyyy-MM-dd
     * HH:mm" becomes "yyyy年MM月dd日 HH:mm".
     */
    static String label(String dashed) {
        return dashed.replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日");
    }

    /**
     * Confirms whichever dialog is on top through its positive button, so it serves the date
     * picker and then the time picker in turn.
     */
    void ok() {
        ((AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(300);
    }

    void save() {
        host.tap("保存");
        host.settle(600);
    }

    @Test
    public void tileShowsTheMonthAndTheChosenDay() {
        // substring(0, 8) keeps "yyyy-MM-", so other is day 02 of this month, or day 03 when today
        // is the 2nd; it is never today.
        String other = TODAY.substring(0, 8) + (TODAY.endsWith("-02") ? "03" : "02");
        // Of these three rows, only the first should show on opening: the second is on another
        // day, and the third belongs to the other user.
        seed(ZHANG, "周例会", TODAY + " 09:00", TODAY + " 10:00");
        seed(ZHANG, "客户拜访", other + " 14:00", other + " 16:00");
        seed(LI, "李四的日程", TODAY + " 09:00", TODAY + " 10:00");
        MOAScheduleListActivity list = tile();
        String screen = host.show();
        assertTrue(screen, screen.contains(TODAY.substring(0, 4) + "年" + TODAY.substring(5, 7) + "月"));
        // Each list line reads as subject | from 至 to.
        assertTrue(screen, screen.contains("周例会 | " + TODAY + " 09:00 至 " + TODAY + " 10:00"));
        assertFalse(screen.contains("客户拜访") || screen.contains("李四的日程"));
        // Tapping a day's grid position switches the list to that day, with a "<date> 的日程"
        // heading.
        host.item("gvCalendar", list.days.indexOf(other));
        screen = host.show();
        assertTrue(screen, screen.contains(other + " 的日程") && screen.contains("客户拜访") && !screen.contains("周例会"));
    }

    @Test
    public void addedScheduleIsEditedAndDeleted() {
        tile();
        host.tap("新增");
        host.waitFor(MOAScheduleEditActivity.class, 3000);
        host.type("etSubject", "项目评审");
        host.type("etLocation", "三楼会议室");
        host.tap("tvStartTime");  // the date picker, then the time picker
        // Setting the picker to today, then the time to 09:00, makes the start TODAY 09:00, which
        // the list check below relies on.
        Calendar c = Calendar.getInstance();
        ((DatePickerDialog) host.dialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ok();
        ((TimePickerDialog) host.dialog()).updateTime(9, 0);
        ok();
        // The end time is typed straight into the field in label form and lands after the 09:00
        // start.
        host.type("tvEndTime", label(TODAY) + " 10:30");
        save();
        assertEquals("保存成功", AppHost.toast());
        // This same object is read again after the edit, so that later check expects the server to
        // update the row in place rather than replace it.
        JsonObject row = host.server.rows("schedule").get(0);
        assertEquals(ZHANG, OaServer.str(row, "UserGuid"));
        assertEquals(TODAY + " 10:30", OaServer.str(row, "ToDateTime"));
        host.waitFor(MOAScheduleListActivity.class, 3000);
        // The location, when given, is appended to the list line as a third field.
        assertTrue(host.show().contains("项目评审 | " + TODAY + " 09:00 至 " + TODAY + " 10:30 | 三楼会议室"));
        // Tapping the first list row reopens the edit screen for that schedule.
        host.item("lvSchedule", 0);
        host.waitFor(MOAScheduleEditActivity.class, 3000);
        host.type("etSubject", "项目评审会");
        save();
        assertEquals(1, host.server.rows("schedule").size());
        assertEquals("项目评审会", OaServer.str(row, "Subject"));
        host.waitFor(MOAScheduleListActivity.class, 3000);
        host.item("lvSchedule", 0);
        host.waitFor(MOAScheduleEditActivity.class, 3000);
        // Deleting asks for confirmation before the server row goes. The now empty day then shows
        // 暂无日程.
        host.tap("删除日程");
        host.tap("确定");
        host.settle(600);
        assertEquals("删除成功", AppHost.toast());
        assertTrue(host.server.rows("schedule").isEmpty());
        host.waitFor(MOAScheduleListActivity.class, 3000);
        assertTrue(host.show().contains("暂无日程"));
    }

    /** From the main screen's 创建日程: the edit screen's checks, then a reminder's numbers as one list. */
    @Test
    public void createMenuChecksSubjectTimesAndReminder() {
        host.loginToMain("zhangsan", "123456");
        host.tap("navRightItem");
        host.item("gvIcon", 1);  // 创建日程
        host.waitFor(MOAScheduleEditActivity.class, 3000);
        assertTrue(host.show().contains("添加日程"));
        // With nothing entered, the subject is the first check to fail.
        save();
        assertEquals("请输入主题", AppHost.toast());
        host.type("etSubject", "出差");
        // An end time earlier than the start is refused before any reminder check runs.
        host.type("tvStartTime", "2026年03月02日 09:00");
        host.type("tvEndTime", "2026年03月01日 18:00");
        save();
        assertEquals("结束时间不能早于开始时间", AppHost.toast());
        host.type("tvEndTime", "2026年03月04日 18:00");
        // Ticking cbNotice makes a send time and phone numbers required.
        host.tap("cbNotice");
        host.type("tvSendTime", "2026年03月01日 20:00");
        save();
        assertEquals("请输入提醒号码", AppHost.toast());
        // Numbers typed with a comma and a space are stored joined by ";" with the spaces dropped.
        host.type("etPhone", "13800000001, 13900000002");
        save();
        assertTrue(host.server.rows("schedule").size() == 1);
        JsonObject row = host.server.rows("schedule").get(0);
        assertEquals("13800000001;13900000002", OaServer.str(row, "TXMobile"));
        // The send time is typed in label form but stored dashed, and IFNotice "1" records the
        // ticked box.
        assertEquals("2026-03-01 20:00", OaServer.str(row, "SendTime"));
        assertEquals("1", OaServer.str(row, "IFNotice"));
    }

    /** A schedule that spans months shows on each of its days, within the month's range sent to the server. */
    @Test
    public void monthsShiftAndSpanningScheduleShowsOnEachDay() {
        Calendar c = Calendar.getInstance();
        // Going to day 1 before adding a month keeps the month step exact. next is then the 1st of
        // next month; stepping back one day makes last this month's final day, and c stays there
        // for the picker below.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        String next = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, -1);
        String last = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        // The row runs from last 09:00 to next 12:00, so it crosses the month boundary and should
        // list on both days.
        seed(ZHANG, "年终总结", last + " 09:00", next + " 12:00");
        MOAScheduleListActivity list = tile();
        host.item("gvCalendar", list.days.indexOf(last));
        assertTrue(host.show().contains("年终总结"));
        // Moving to the next month selects its 1st, where the spanning schedule still shows.
        host.tap("tvNextMonth");
        String screen = host.show();
        assertTrue(screen, screen.contains(next.substring(0, 4) + "年" + next.substring(5, 7) + "月"));
        assertTrue(screen, screen.contains(next + " 的日程") && screen.contains("年终总结"));
        // days now holds the new month's dates. One position after next is the 2nd, past the
        // schedule's end.
        host.item("gvCalendar", list.days.indexOf(next) + 1);
        assertTrue(host.show().contains("暂无日程"));
        host.tap("tvMonth");  // the date picker goes back to the last day of this month
        ((DatePickerDialog) host.dialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ok();
        assertTrue(host.show().contains(last + " 的日程") && host.show().contains("年终总结"));
        // The month before has no seeded rows.
        host.tap("tvPreMonth");
        assertTrue(host.show().contains("暂无日程"));
    }
}
