/*
 * Holds the bracketed start and end markers that wrap image, voice record, file and shared-file
 * content inside message text; each pair differs only by the slash, as in [Msg_Image] and
 * [/Msg_Image].
 */
package com.quaralia.mobileim.action;

/**
 * 消息标记
 *
 */
public final class MessageTags {
    public static String msgImageStart = "[Msg_Image]";
    public static String msgImageEnd = "[/Msg_Image]";

    public static String msgRecordStart = "[Msg_Record]";
    public static String msgRecordEnd = "[/Msg_Record]";

    public static String msgFileStart = "[Msg_File]";
    public static String msgFileEnd = "[/Msg_File]";

    public static String msgShareFileStart = "[Msg_ShareFile]";
    public static String msgShareFileEnd = "[/Msg_ShareFile]";
}
