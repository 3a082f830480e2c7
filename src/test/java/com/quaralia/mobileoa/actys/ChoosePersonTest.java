/*
 * Robolectric tests of MOAChoosePersonActivity, which is reached in two ways. From the trip plan
 * form's llCcry field it runs in multi-choice mode: picks made in the department, address-book and
 * selected views add up, and the confirmed names come back semicolon-separated in tvCcry. Started
 * directly with Choose_Tag_Single, it hands the one chosen user to the static singleCheckCallBack.
 * Login waits for the contact sync to end first, because the chooser reads the synced contacts.
 */
package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quaralia.cmp.tripplan.actys.CMP_AddTripPlan_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;

/** The person chooser: multi-choice from a trip plan (出差人员), single choice as a forward opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePersonTest {
    AppHost host;

    @Before
    public void login() throws Exception {
        host = new AppHost();
        host.loginToMain("zhangsan", "123456");
        // This polls at most 40 times 500 ms, 20 seconds in all, until the sync progress layout
        // disappears.
        for (int i = 0; i < 40 && host.find("circleProgressbarLayout") != null; i++) host.waitMs(500);  // contacts synced
    }

    @After
    public void stop() {
        host.stop();
    }

    String show() {
        return host.show();
    }

    @Test
    public void picksFromDepartmentsAndMyAddressBook() {
        host.itemWith("gv", "出差计划");
        host.tap("新增");
        host.tap("llCcry");
        host.waitFor(MOAChoosePersonActivity.class, 3000);
        assertTrue(show().contains("确定(1)"));  // the writer, chosen before
        // Clearing drops the preselected writer, so the count starts again from zero.
        host.tap("清空");
        host.item("moa_chooseperson_listview", 0);
        host.itemWith("moa_chooseperson_listview", "办公室");
        host.itemWith("moa_chooseperson_listview", "赵六");
        host.tap("moa_chooseperson_opterator_iv");
        host.itemWith("gvIcon", "我的地址簿");
        host.itemWith("moa_chooseperson_listview", "常用联系人");
        assertTrue(show(), show().contains("#0 | 李四") && show().contains("#1 | 王五"));
        // Select all adds both 常用联系人 entries, 李四 and 王五, to the earlier 赵六.
        host.tap("全选");
        host.tap("moa_chooseperson_opterator_iv");
        host.itemWith("gvIcon", "已选");
        // The selected view has exactly three rows, #0 to #2.
        assertTrue(show(), show().contains("#2 |") && !show().contains("#3 |"));
        host.tap("确定(3)");
        TextView names = (TextView) host.waitFor(CMP_AddTripPlan_Activity.class, 3000).findViewById(com.quaralia.frame.xtcs.R.id.tvCcry);
        // The names are split on ';' and sorted, because the order in tvCcry is not checked.
        List<String> got = new ArrayList<>(Arrays.asList(names.getText().toString().split(";")));
        got.sort(null);
        assertEquals(Arrays.asList("李四", "王五", "赵六"), got);
    }

    @Test
    public void singleChoiceSendsToOnePerson() {
        List<String> sent = new ArrayList<>();
        // The static callback must be set before the activity starts; it records the name and
        // mobile of each user sent to.
        MOAChoosePersonActivity.singleCheckCallBack = (tag, user) -> sent.add(user.DisplayName + " " + user.Mobile);
        host.top().startActivity(new Intent(host.top(), MOAChoosePersonActivity.class)
                .putExtra(MOAChoosePersonActivity.Choose_Tag_Single, "你好").putExtra(MOAChoosePersonActivity.MsgType, 0));
        host.waitFor(MOAChoosePersonActivity.class, 3000);
        // Single-choice mode shows no right-hand nav text.
        assertTrue(host.find("navRightTextItem") == null);
        host.type("etSearchBar", "ls");
        host.tap("btSearchBar");
        host.itemWith("moa_chooseperson_listview", "李四");
        assertTrue(show(), show().contains("发送到: 李四") && show().contains("你好"));
        host.tap("发送");
        // A single entry proves the callback ran exactly once, for 李四.
        assertEquals(Arrays.asList("李四 13900000002"), sent);
        host.waitFor(MOAMainActivity.class, 3000);
    }
}
