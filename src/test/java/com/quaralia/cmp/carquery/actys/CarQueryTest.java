/*
 * Searches vehicles from the 车辆检索 grid tile by part of a plate and expects exactly one matching
 * row. It then follows that row to the owner's contact detail, where the department, title and
 * mobile number are checked.
 */
package com.quaralia.cmp.carquery.actys;

import static org.junit.Assert.assertTrue;

import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

/** 车辆检索 from its grid tile: plate or owner → list → the owner's contact detail. */
@RunWith(RobolectricTestRunner.class)
public class CarQueryTest {
    AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void searchOpensOwnersDetail() throws Exception {
        host = new AppHost();
        host.loginToMain("zhangsan", "123456");
        // Polls at most 40 times at 500 ms, about 20 s, while the progress layout is still found,
        // so the tile is not tapped while it is showing.
        for (int i = 0; i < 40 && host.find("circleProgressbarLayout") != null; i++) host.waitMs(500);  // contacts synced
        host.itemWith("gv", "车辆检索");
        host.waitFor(CMP_CarQuery_Activity.class, 3000);
        host.type("etSearchBar", "67890");
        host.tap("btSearchBar");
        host.settle(500);
        String s = host.show();
        // A missing "#1 |" row proves the partial plate matched only one vehicle.
        assertTrue(s, s.contains("#0 | 李四 | 苏A67890") && !s.contains("#1 |"));
        host.item("lv", 0);
        host.waitFor(MOAContactsDetailActivity.class, 3000);
        s = host.show();
        assertTrue(s, s.contains("李四 | 信息中心  工程师") && s.contains("手机 | 13900000002"));
    }
}
