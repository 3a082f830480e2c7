package com.garvira.sportal.gateway;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Texts of the error codes that the SDK itself raises; with withErrorCode each text starts with its code. */
public class GatewayErrorText {
    public static boolean withErrorCode = true;
    private static final Map<Integer, String> TEXTS = new HashMap<Integer, String>();

    static {
        TEXTS.put(0x02000001, "连接网关失败");
        TEXTS.put(0x02000404, "无效的认证会话");
        TEXTS.put(0x0F000009, "另一个登录流程正在进行中");
        TEXTS.put(0x0F0000E0, "不支持的多步认证");
        TEXTS.put(0x0F0000F1, "没有发现国密TF卡");
        TEXTS.put(0x0F000201, "启动360ID失败");
        TEXTS.put(0x0F000202, "请安装360ID");
    }

    public static String getErrMsg(int errcode) {
        return getErrMsg(errcode, "未知错误");
    }

    /** The code's text, or def for a code that has none. */
    public static String getErrMsg(int errcode, String def) {
        String text = TEXTS.containsKey(errcode) ? TEXTS.get(errcode) : def;
        return withErrorCode ? String.format(Locale.ENGLISH, "[%08X]%s", errcode, text) : text;
    }
}
