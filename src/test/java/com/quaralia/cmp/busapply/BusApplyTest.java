/*
 * Walks the app under Robolectric through AppHost from login to the to-do list of the applications
 * tab. It opens a vehicle-request to-do and checks that its application screen shows the step
 * name, the plate and the filled fields. It then opens the steps screen from the operate menu and
 * expects the applicant's step there.
 */
package com.quaralia.cmp.busapply;

import static org.junit.Assert.assertTrue;

import com.quaralia.mobileoa.actys.MOATodoListActivity;
import com.quaralia.mobileoa.actys.MOATodoStepActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

/** A to-do of the vehicle process opens its application (Vehicle_GetInfo) with the operate menu. */
@RunWith(RobolectricTestRunner.class)
public class BusApplyTest {
    AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void vehicleItemShowsItsApplicationAndSteps() throws Exception {
        host = new AppHost();
        host.loginToMain("zhangsan", "123456");
        host.tap("应用");
        host.itemWith("gv", "待办事宜");
        host.waitFor(MOATodoListActivity.class, 5000);
        host.settle(600);
        host.itemWith("lv", "用车申请：登记里程数");
        host.waitFor(CMP_BusApply_Activity.class, 3000);
        host.settle(1000);
        String s = host.show();
        // The dump quotes an EditText's text after its id and type, so each check ties a value to
        // its own field rather than to any text on screen.
        assertTrue(s, s.contains("\"登记里程数\"") && s.contains("苏A12345") && s.contains("etKMBefore [EditText] \"10200\"")
                && s.contains("etBeiZhu [EditText] \"早八点出发\""));
        host.tap("btnOperate");
        host.tap("步骤");
        host.waitFor(MOATodoStepActivity.class, 3000);
        assertTrue(host.show().contains("王五[申请]"));
    }
}
