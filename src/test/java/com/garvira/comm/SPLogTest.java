/*
 * Sets the static SPLog.level, logs through an "sptest" logger with prefix "t", and reads back
 * what ShadowLog captured for that tag. At LEVEL_ERROR, warnings must be dropped while formatted
 * errors and logged exceptions pass. At LEVEL_WARN, info must be dropped while warnings pass.
 */
package com.garvira.comm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SPLogTest {

    @Test
    public void levelLetsErrorsThroughAboveWarnings() {
        SPLog log = SPLog.getLog("sptest").prefix("t");
        try {
            SPLog.level = SPLog.LEVEL_ERROR;
            log.w("w1");
            log.w(new RuntimeException("w2"));
            log.e("e%d", 1);
            log.e(new RuntimeException("e2"));
            SPLog.level = SPLog.LEVEL_WARN;
            log.i("i1");
            log.w("w3");
        } finally {
            // level is static, so it is put back to LEVEL_ALL even when an assertion fails;
            // otherwise it would leak into later tests.
            SPLog.level = SPLog.LEVEL_ALL;
        }
        List<String> seen = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sptest")) {
            seen.add(item.msg + (item.throwable == null ? "" : item.throwable.getMessage()));
        }
        // The "[t] " before each entry comes from prefix("t"), and e%d formatted with 1 must
        // appear as e1.
        assertEquals(Arrays.asList("[t] e1", "[t] e2", "[t] w3"), seen);
    }
}
