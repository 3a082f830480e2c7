/*
 * Calls verifySdcardPin on a fresh activity, types a PIN into the first child of the dialog's
 * form, ticks the second child, and confirms. It then reads the latest dialog, which must be the
 * error dialog that is showing with the given message. The form's children are read by position,
 * so the EditText must come first and the CheckBox second. Finally, the runnable must never have
 * run, and no object may be read back from "sdcard_pin.bin".
 */
package com.garvira.sportal.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garvira.comm.utils.SPFileUtil;
import com.garvira.comm.utils.SPRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The SM2 card PIN box: with no card present every PIN is refused and said so. */
@RunWith(RobolectricTestRunner.class)
public class SPAuthViewKitTest {

    @Test
    public void pinBoxReportsTheMissingCardAndKeepsNoPin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> verified = new ArrayList<String>();
        SPAuthViewKit.verifySdcardPin(activity, "1234", "SM4", "container", "app", new SPRunnable<String>() {
            @Override
            public void run() {
                verified.add(userObject);
            }
        });
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请输入国密卡PIN码", shadowOf(box).getTitle().toString());
        ViewGroup form = (ViewGroup) shadowOf(box).getView();
        ((EditText) form.getChildAt(0)).setText("4321");
        ((CheckBox) form.getChildAt(1)).setChecked(true);
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work posted by the click finish before the latest dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // getLatestAlertDialog must now return the error dialog, not the PIN box.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("初始化国密TF加密卡失败: 没有发现国密TF卡", shadowOf(error).getMessage().toString());
        assertTrue(verified.isEmpty());
        assertNull(SPFileUtil.readObject(activity, "sdcard_pin.bin"));
    }
}
