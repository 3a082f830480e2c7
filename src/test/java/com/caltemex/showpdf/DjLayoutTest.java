/*
 * Feeds djLayout four layouts with heights 800, 500, 520 and 800 and records every state its
 * listener receives. Exactly -1, -3 and -2 must arrive, in that order, so the 20-pixel rise while
 * the layout is still shortened must add no event of its own.
 */
package com.caltemex.showpdf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** djLayout tells its listener when a keyboard shortens it and when it is full again. */
@RunWith(RobolectricTestRunner.class)
public class DjLayoutTest {

    @Test
    public void reportsKeyboardShownOnceThenHidden() {
        djLayout layout = new djLayout(RuntimeEnvironment.getApplication());
        final List<Integer> states = new ArrayList<Integer>();
        layout.setOnkbdStateListener(new onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                states.add(state);
            }
        });
        layout.layout(0, 0, 480, 800);
        layout.layout(0, 0, 480, 500);
        // At 520 the layout is still well below the full 800, so no new state is expected here.
        layout.layout(0, 0, 480, 520);
        layout.layout(0, 0, 480, 800);
        assertEquals(Arrays.asList(-1, -3, -2), states);
    }
}
