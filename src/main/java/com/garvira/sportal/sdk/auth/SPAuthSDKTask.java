/*
 * Drives an SDK-level VPN login through SPAuthModel as a small state machine, turning model
 * callbacks into numbered messages for an OnVPNLoginCallback. vpnAuth stores the login Properties
 * and starts the connection. The model then reports stages through onAuthModelStageChanged: stage
 * 1 sends the first authentication built from those properties, stage 2 handles a second
 * verification-code step, and stage 10 reports success. vpnVerifyCode lets the caller continue the
 * code step, either by asking the gateway to send a code to a target or by submitting the received
 * code. Model errors, failed gateway requests and local checks all end in fireErrorMessage, and
 * each message reaches the callback on the main thread.
 */
package com.garvira.sportal.sdk.auth;

import android.content.Context;
import android.text.TextUtils;

import com.garvira.comm.utils.SPFileUtil;
import com.garvira.comm.utils.SPIntentUtil;
import com.garvira.comm.utils.SPStringUtil;
import com.garvira.comm.utils.SPSystemUtil;
import com.garvira.sportal.entry.SPAuthServerInfo;
import com.garvira.sportal.entry.SPLiteBundle;
import com.garvira.sportal.entry.SPMsgRspEmpty;
import com.garvira.sportal.gateway.GatewayBroker;
import com.garvira.sportal.gateway.GatewayErrorText;
import com.garvira.sportal.gateway.msg.GatewayReq;
import com.garvira.sportal.gateway.msg.GatewayRsp;
import com.garvira.sportal.jni.SPLibBridge;
import com.garvira.sportal.sdk.SPVPNClient;

import java.util.Locale;
import java.util.Properties;

public class SPAuthSDKTask implements GatewayBroker.BrokerCallback, SPAuthModel.OnAuthModelCallback {
    /**
     * Values of mState. 0 means no stage has been reached since the last vpnAuth call, and
     * vpnVerifyCode acts only in STATE_AUTHEN_ONE or STATE_SENT_CODE.
     */
    private static final int STATE_CONNECTED = 1;
    private static final int STATE_AUTHEN_ONE = 2;
    private static final int STATE_SENT_CODE = 3;
    private static final int STATE_FINISHED = 4;
    private static final int STATE_ERROR = 10;

    private Context mContext;
    private SPAuthModel mModel;
    /**
     * Gateway code-send request still in flight. It is cleared when its response arrives or on
     * abort, and isPending counts it.
     */
    private GatewayBroker mPendingTask;
    private SPVPNClient.OnVPNLoginCallback mCallback;
    private int mState;
    /**
     * Login properties from vpnAuth, read only when stage 1 is reached: auth_server,
     * auth_username, auth_password, sdcard_pin and every key starting with extra_.
     */
    private Properties mParams;

    public SPAuthSDKTask(Context context, SPVPNClient.OnVPNLoginCallback callback) {
        // Keeps only the application context; a null context stays null.
        mContext = context != null ? context.getApplicationContext() : null;
        setCallback(callback);

        mPendingTask = null;
        // The model reports back to this object through the OnAuthModelCallback methods below.
        mModel = new SPAuthModel(mContext, this, false);
        mState = 0;
    }

    public void setCallback(SPVPNClient.OnVPNLoginCallback callback) {
        // A null callback is ignored, so an existing callback can be replaced but never cleared.
        if (callback != null) {
            mCallback = callback;
        }
    }

    @Override
    public void onGatewayBrokerRsp(GatewayRsp msgrsp) {
        // Only failures are reported here. A successful code send leaves the state at
        // STATE_SENT_CODE, waiting for vpnVerifyCode with the code.
        mPendingTask = null;
        if (msgrsp.errcode != 0) {
            fireErrorMessage(msgrsp.errcode, msgrsp.errmsg);
        }
    }

    public boolean isPending() {
        return (mPendingTask != null || mModel.hasPendingTask());
    }

    public void abort() {
        if (mPendingTask != null) {
            mPendingTask.abort();
            mPendingTask = null;
        }

        // The model is aborted unconditionally, so its own connect or auth work is stopped too.
        mModel.vpnAbort();
    }

    public void vpnAuth(String vpn_host, int vpn_port, Properties param) {
        // Resets the state and replaces the properties. Authentication itself starts only when the
        // model reports stage 1 after connecting.
        mState = 0;
        mParams = param;
        mModel.vpnConnect(vpn_host, vpn_port);
    }

    public void vpnVerifyCode(String target, String code) {
        String target_value = SPStringUtil.opt(target);
        final String code_value = SPStringUtil.opt(code);
        // A first call after stage 2 with a target asks the gateway to send a code, and a later
        // call with the code completes the login. Any other combination, including calls before
        // stage 2 or after an error, reports message 256.
        if (target_value.length() > 0 && mState == STATE_AUTHEN_ONE) {
            GatewayReq req = new GatewayReq("sac_code_send");
            if (mModel.currentAuthServer().sub_type == 9) {
                req.data.put("code_type", "sms");
            } else if (mModel.currentAuthServer().sub_type == 14) {
                req.data.put("code_type", "email");
            } else {
                // Sub types other than 9 and 14 return here with no request and no message.
                return;
            }
            mModel.currentAuthServer().vcode_target = target_value;
            req.data.put("code_target", target_value);
            mPendingTask = mModel.vpnRequest(req, this);
            // The state moves on as soon as the request is issued, not when the gateway answers.
            mState = STATE_SENT_CODE;
        } else if (code_value.length() > 0 && mState == STATE_SENT_CODE) {
            // Resubmits the login with the stored username, an empty password and the code as the
            // verification code.
            mModel.vpnAuth(mModel.getUsername(), "", code_value, null);
        } else {
            fireLoginMessage(256, "[02000404]无效的认证会话");
        }
    }

    /*
     * @param msgid  ID
     * @param msgtext  文本 
    **/
    private void fireLoginMessage(final int msgid, final String msgtext) {
        // Nothing is delivered when no callback has been set.
        if (mCallback != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Exceptions thrown by the callback are caught here and do not reach the
                        // code that fired the message.
                        mCallback.onVPNLoginMessage(msgid, msgtext);
                    } catch (Exception e) {
                    }
                }
            };
            // On the main thread the callback runs synchronously, before this method returns;
            // other threads post it to the main thread.
            if (SPSystemUtil.isRunInMainThread()) {
                task.run();
            } else {
                SPIntentUtil.runOnMainThread(task, 10);
            }
        }
    }

    private void fireErrorMessage(int errcode, String errmsg) {
        // An empty message falls back to text looked up by code. With withErrorCode set, the code
        // is prefixed as eight hex digits: errcode 255 with "timeout" gives "[000000FF]timeout".
        if (TextUtils.isEmpty(errmsg)) {
            fireLoginMessage(256, GatewayErrorText.getErrMsg(errcode));
        } else {
            if (GatewayErrorText.withErrorCode)
            {
                fireLoginMessage(256, String.format(Locale.getDefault(), "[%08X]%s", errcode, errmsg));
            }
            else
            {
                fireLoginMessage(256, errmsg);
            }
        }
    }

    /*
     * @param model  管理器
     * @param busy   是否繁忙
     * @param notice   文本信息
    **/
    @Override
    public void onAuthModelBusy(SPAuthModel model, boolean busy, String notice) {
    }

    /*
     * @param model  管理器
     * @param errcode   错误码
     * @param errmsg   错误信息
    **/
    @Override
    public void onAuthModelError(SPAuthModel model, int errcode, String errmsg) {
        // STATE_ERROR makes later vpnVerifyCode calls report an invalid session until a new login
        // reaches stage 2.
        mState = STATE_ERROR;
        fireErrorMessage(errcode, errmsg);
    }

    /*
     * @param model  管理器
     * @param stage   阶段
    **/
    @Override
    public void onAuthModelStageChanged(SPAuthModel model, int stage) {
        // Stage 1 means connected. The server named by auth_server is selected, and the first
        // authentication is sent from the stored properties.
        if (stage == 1) {
            mState = STATE_CONNECTED;
            mModel.setAuthServer(mParams.getProperty("auth_server"));
            SPAuthServerInfo authsvr = mModel.currentAuthServer();

            String username = mParams.getProperty("auth_username");
            String password = mParams.getProperty("auth_password");
            String vcode = "";
            String sdcardpin = mParams.getProperty("sdcard_pin");
            SPLiteBundle extras = new SPLiteBundle();
            // Each property whose name starts with extra_ is passed on under the same name with
            // its value trimmed, e.g. extra_dev = " a1 " becomes extra_dev = "a1".
            for (Object key : mParams.keySet()) {
                String name = key.toString();
                if (name.startsWith("extra_")) {
                    extras.put(name, mParams.getProperty(name, "").trim());
                }
            }

            // For sub type 5 with the portal's SMX certificate option on, the TF card must be
            // found and initialised with sdcard_pin. The login then uses an empty username and the
            // PIN as password. Failures go through onAuthModelError, so the state becomes
            // STATE_ERROR and no auth is sent.
            if (authsvr.sub_type == 5 && mModel.portalInfo.smxCertEnable) {
                if (SPFileUtil.getExtSdCardPath(mContext) == null) {
                    onAuthModelError(null, 251658481, "没有发现国密TF卡");
                    return;
                }

                SPMsgRspEmpty smx_rsp = SPLibBridge.setSSLSMX(mModel.portalInfo.smxAlgCipher, mModel.portalInfo.smxContainer, mModel.portalInfo.smxApp, sdcardpin);
                if (smx_rsp.errcode != 0) {
                    onAuthModelError(null, 251658481, "初始化国密TF卡失败");
                    return;
                }

                username = "";
                password = sdcardpin;
            } else if (authsvr.sub_type == 19) {
                // For sub type 19 the sdcard_pin property is sent as the verification code
                // instead.
                vcode = sdcardpin;
            }

            mModel.vpnAuth(username, password, vcode, extras);
        } else if (stage == 2) {
            // Stage 2 means the first step passed and a second step is required.
            mState = STATE_AUTHEN_ONE;
            SPAuthServerInfo authsvr = mModel.currentAuthServer();
            // Sub types 16 and 12 only notify the caller, with messages 36 and 35 and no text.
            if (authsvr.sub_type == 16) {
                fireLoginMessage(36, "");
            } else if (authsvr.sub_type == 12) {
                fireLoginMessage(35, "");
            } else {
                String msgtxt = SPStringUtil.opt(authsvr.vcode_target);

                int msgid;
                String codeType;
                if (authsvr.sub_type == 9) {
                    // The message id shows whether a target is already known. With an empty
                    // vcode_target, sms gives 17 and email gives 18, so vpnVerifyCode must supply
                    // the target; otherwise the ids are 33 and 34.
                    msgid = TextUtils.isEmpty(authsvr.vcode_target) ? 17 : 33;
                    codeType = "sms";
                } else if (authsvr.sub_type == 14) {
                    msgid = TextUtils.isEmpty(authsvr.vcode_target) ? 18 : 34;
                    codeType = "email";
                } else {
                    onAuthModelError(null, 251658464, "不支持的多步认证");
                    return;
                }

                // With a known target the code is requested at once, and vpnVerifyCode then
                // expects the code itself.
                if (!TextUtils.isEmpty(authsvr.vcode_target)) {
                    GatewayReq req = new GatewayReq("sac_code_send");
                    req.data.put("code_target", authsvr.vcode_target);
                    req.data.put("code_type", codeType);
                    mPendingTask = mModel.vpnRequest(req, this);

                    mState = STATE_SENT_CODE;
                }

                // The message text is the target, or empty when none is known.
                fireLoginMessage(msgid, msgtxt);
            }
        } else if (stage == 10) {
            // Stage 10 reports success as message 0.
            mState = STATE_FINISHED;
            fireLoginMessage(0, "");
        }
    }

    /*
     * @param model  管理器
     * @param authsvr   信息
    **/
    @Override
    public void onAuthModelAuthChanged(SPAuthModel model, SPAuthServerInfo authsvr) {
    }
}
