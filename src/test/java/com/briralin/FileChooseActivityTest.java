/*
 * Drives FileChooseActivity under Robolectric against files it makes under external storage. The
 * first test writes docs/report.txt, opens the picker, taps rows that row finds by name, and
 * expects the activity to finish with RESULT_OK and the file's absolute path under the "path"
 * extra. The second test taps row 0 straight away. Rows are found by searching the activity's
 * fileItems list, and that index is passed as the ListView position, so fileItems must keep the
 * same order as the adapter.
 */
package com.briralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.quaralia.frame.core.resource.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

/** The local file picker lists a folder, enters a sub-folder and returns the tapped file. */
@RunWith(RobolectricTestRunner.class)
public class FileChooseActivityTest {

    @Test
    public void entersFolderAndReturnsTappedFilePath() throws Exception {
        File docs = new File(Environment.getExternalStorageDirectory(), "docs");
        // mkdirs returns false if docs already exists or cannot be made, and either case fails the
        // test here.
        assertTrue(docs.mkdirs());
        File report = new File(docs, "report.txt");
        FileWriter w = new FileWriter(report);
        w.write("x");
        w.close();

        FileChooseActivity act = Robolectric.buildActivity(FileChooseActivity.class, new Intent()).setup().get();
        ListView lv = (ListView) act.findViewById(ResourceUtil.getId("lv"));
        // row 0 is the way up, then the folders, then the files
        assertEquals("back", act.fileItems.get(0).get("type"));
        lv.performItemClick(null, row(act, "docs"), 0);
        // Inside docs there are two rows: the way-up row at 0 and report.txt, because docs has no
        // sub-folders.
        assertEquals(2, lv.getAdapter().getCount());
        lv.performItemClick(null, row(act, "report.txt"), 0);

        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(report.getAbsolutePath(), shadowOf(act).getResultIntent().getStringExtra("path"));
    }

    /**
     * Returns the first index in fileItems whose "name" entry equals name. If no entry matches, it
     * fails the test with an AssertionError naming the missing row.
     */
    static int row(FileChooseActivity act, String name) {
        for (int i = 0; i < act.fileItems.size(); i++) {
            if (name.equals(act.fileItems.get(i).get("name"))) return i;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void backRowAtTheTopClosesThePicker() {
        FileChooseActivity act = Robolectric.buildActivity(FileChooseActivity.class, new Intent()).setup().get();
        ListView lv = (ListView) act.findViewById(ResourceUtil.getId("lv"));
        // In the starting folder, row 0 is the way-up row, and tapping it is expected to finish
        // the picker.
        lv.performItemClick(null, 0, 0);
        assertTrue(act.isFinishing());
    }
}
