/*
 * Files a login-style change application from its list, accepting the preset start and end dates.
 * It hands the application on from the next-step screen, which must show the current and next
 * steps with the default handler. Back on the list, the application must show as in progress. Each
 * open to-do of its process instance on the server must sit at the expected activity.
 */
package com.quaralia.cmp.loginchangeapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.OaServer.str;

import com.google.gson.JsonObject;
import com.quaralia.mobileoa.actys.MOATodoNextStepActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

/** The login-style change list and application: start the process, apply, hand on to the review step. */
@RunWith(RobolectricTestRunner.class)
public class LoginStyleApplyTest {
    AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void applicationGoesToReviewAndIsListedInProgress() throws Exception {
        host = new AppHost();
        host.loginToMain("zhangsan", "123456");
        host.tap("应用");
        host.itemWith("gv", "登录方式变更");
        host.waitFor(CMPApplyLstActivity.class, 5000);
        host.tap("添加");
        host.waitFor(CMPLoginStyleApplyActivity.class, 3000);
        host.settle(800);
        host.tap("tvAppleySDate");
        // OK accepts the date picker's preset date, here for the start and below for the end.
        host.tap("OK");
        host.tap("tvAppleyEndDate");
        host.tap("OK");
        host.type("etApplyReason", "出差期间使用短信登录");
        host.tap("btnConfirm");
        host.settle(800);
        host.tap("提交");
        host.waitFor(MOATodoNextStepActivity.class, 3000);
        String s = host.show();
        assertTrue(s, s.contains("填写申请") && s.contains("部门审核") && s.contains("张三"));  // the step's default handler
        host.tap("提交");
        host.waitFor(CMPApplyLstActivity.class, 5000);
        host.settle(800);
        assertTrue(host.show(), host.show().contains("正在处理 | 出差期间使用短信登录"));
        JsonObject a = host.server.rows("loginchange").get(0);
        // A to-do belongs to the application when its PVIGuid matches, and only those with Status
        // 0 are checked.
        for (JsonObject t : host.server.rows("todo"))
            if (str(a, "PVIGuid").equals(str(t, "PVIGuid")) && "0".equals(str(t, "Status")))
                assertEquals("0f000000-0000-4000-8000-000000000102", str(t, "ActivityGuid"));
    }
}
