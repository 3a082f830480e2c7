/*
 * Static helpers used around authentication: a message dialog with an optional extra action, and
 * unlocking the TF card for SMX SSL by passing a PIN to SPLibBridge.setSSLSMX. The PIN is cached
 * at two levels, mem_pin in memory for the process and the private file sdcard_pin.bin on disk.
 * verifySdcardPin reads both and sets mem_pin on every success, but writes the file only when the
 * user asks to remember; clearCachedPin wipes both. The task given to verifySdcardPin runs only
 * after a PIN has been accepted, with that PIN as its user object.
 */
package com.garvira.sportal.sdk.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import com.garvira.comm.utils.SPFileUtil;
import com.garvira.comm.utils.SPRunnable;
import com.garvira.comm.utils.SPStringUtil;
import com.garvira.comm.view.SPPopup;
import com.garvira.comm.view.SPPopupInputBox;
import com.garvira.comm.view.SPPopupMsgBox;
import com.garvira.sportal.entry.SPMsgRspEmpty;
import com.garvira.sportal.gateway.GatewayErrorText;
import com.garvira.sportal.jni.SPLibBridge;

public class SPAuthViewKit {
    /**
     * Last PIN accepted by setSSLSMX in this process. It is static, so every caller shares it.
     */
    private static String mem_pin = null;

    /*
     * @param activity  活动
     * @param title   标题
     * @param msg   信息
    **/
    public static void showMsgBox(Activity activity, String title, String msg) {
        showMsgBox(activity, title, msg, null);
    }

    /*
     * @param activity  活动
     * @param title   标题
     * @param msg   信息
     * @param positive  确认按钮任务
    **/
    public static void showMsgBox(Activity activity, String title, String msg, final SPAuthPositiveTask positive) {
        // A finishing activity gets a long toast instead of a dialog, and the positive task is not
        // offered.
        if (activity.isFinishing()) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, SPPopup.theme());
            builder.setTitle(title).setMessage(Html.fromHtml("<font color='#ff7900'>" + msg + "</font>"));
            builder.setCancelable(true);
            if (positive != null) {
                // The extra button dismisses the dialog first, then runs the task.
                builder.setPositiveButton(Html.fromHtml("<font color='#13a0d6'>" + positive.mText + "</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        positive.run();
                    }
                });
            }
            // The negative button, labelled as a confirmation, is always present and only closes
            // the dialog.
            builder.setNegativeButton(Html.fromHtml("<font color='#13a0d6'>确定</font>"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dlg = builder.show();
            dlg.setCanceledOnTouchOutside(true);
        }
    }

    /*
     * @param context  上下文
    **/
    public static void clearCachedPin(Context context) {
        // Both cache levels are cleared, so the next verifySdcardPin cannot reuse the PIN.
        SPFileUtil.deletePrivateFile(context, "sdcard_pin.bin");
        mem_pin = null;
    }

    /*
     * @param context  上下文
     * @param defaultPIN   默认PIN码
     * @param cipher  加密算法
     * @param container   容器
     * @param app   应用程序
     * @param postTask   验证成功后执行的任务
    **/
    public static void verifySdcardPin(final Context context, String defaultPIN, final String cipher, final String container, final String app, final SPRunnable<String> postTask) {
        // Candidates are tried in order: memory, file, then defaultPIN. Empty values and repeats
        // are skipped, so with mem_pin "1234", a stored "1234" and defaultPIN "0000", setSSLSMX is
        // tried with 1234 and then 0000 only.
        String[] pins = new String[]{mem_pin, (String) SPFileUtil.readObject(context, "sdcard_pin.bin"), defaultPIN};
        Set<String> tried = new HashSet<>();
        for (String pin : pins) {
            final String cached_pin = SPStringUtil.opt(pin);
            if (cached_pin.length() > 0 && tried.add(cached_pin)) {
                SPMsgRspEmpty smx_rsp = SPLibBridge.setSSLSMX(cipher, container, app, cached_pin);
                if (smx_rsp.errcode == 0) {
                    // The first accepted PIN becomes mem_pin, and the file is left as it was.
                    mem_pin = cached_pin;
                    if (postTask != null) {
                        postTask.setUserObject(cached_pin);
                        postTask.run();
                    }

                    return;
                }
            }
        }

        // Every candidate failed or none existed, so both caches are cleared before the user is
        // asked.
        clearCachedPin(context);
        SPPopupInputBox.inputBox(context, "请输入国密卡PIN码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, "记住", null, null, new SPPopupInputBox.SPInputBoxCallback() {
            @Override
            public void OnInputBoxText(String text, boolean remember) {
                // Empty input does nothing, and the task is not run.
                if (!TextUtils.isEmpty(text)) {
                    SPMsgRspEmpty smx_rsp = SPLibBridge.setSSLSMX(cipher, container, app, text);
                    if (smx_rsp.errcode == 0) {
                        mem_pin = text;
                        // Only a checked remember box writes the PIN to disk; mem_pin is set
                        // either way.
                        if (remember) {
                            SPFileUtil.writeObject(context, "sdcard_pin.bin", text);
                        }

                        if (postTask != null) {
                            postTask.setUserObject(text);
                            postTask.run();
                        }
                    } else {
                        String errText;
                        // Without a message from the library, the text is looked up by error code
                        // with a fixed fallback. postTask is not run on this failure path.
                        if (TextUtils.isEmpty(smx_rsp.errmsg)) {
                            errText = GatewayErrorText.getErrMsg(smx_rsp.errcode, "初始化国密TF加密卡失败");
                        } else {
                            errText = "初始化国密TF加密卡失败: " + smx_rsp.errmsg;
                        }
                        SPPopupMsgBox.popup(context, "错误", errText);
                        SPFileUtil.dumpLogcat("360connect_log.txt", null);
                    }
                }
            }
        });
    }
}
