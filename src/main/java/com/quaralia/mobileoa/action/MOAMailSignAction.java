/*
 * Turns mail replies into models and opens the person chooser for mail fields. Each list parser
 * delegates to WebInfoDataHelper.listOf with the list name and item key of its reply. The detail
 * is read from UserArea's own fields, and its attachments come from the nested AttachList.
 * openChoosePerson hands the chooser its callback through a static field.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Intent;

import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.model.MOAEmailAttachModel;
import com.quaralia.mobileoa.model.MOAEmailDetailModel;
import com.quaralia.mobileoa.model.MOAEmailFeedBackModel;
import com.quaralia.mobileoa.model.MOAEmailModel;
import com.quaralia.mobileoa.model.MOAEmailSignModel;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

/**
 * 邮件回复的解析与选人。详情为 UserArea 本身（附件在 AttachList[].AttachInfo），反馈为 FeedBackList[].FeedBackInfo，
 * 签收为 SignList[].SignInfo，列表为 MailList[].MailInfo。
 */
public class MOAMailSignAction {

    /** 邮件详情；回复不对时为 null。 */
    public static MOAEmailDetailModel parseMailDetail(Object reply) {
        JsonObject area = WebInfoDataHelper.userArea(reply);
        // A reply without a UserArea object gives null, before any model is built.
        if (area == null) {
            return null;
        }
        // The detail is filled from UserArea's own fields; the attachment list is read separately
        // because it is nested inside UserArea.
        MOAEmailDetailModel detail = WebInfoDataHelper.one(area, MOAEmailDetailModel.class);
        List<MOAEmailAttachModel> attach = WebInfoDataHelper.listOf(reply, "AttachList", MOAEmailAttachModel.class, "AttachInfo");
        // An empty attachment list is stored as null, so callers must test attachList for null
        // rather than for emptiness.
        detail.attachList = attach.isEmpty() ? null : attach;
        return detail;
    }

    public static List<MOAEmailFeedBackModel> parseFeedBackList(Object reply) {
        return WebInfoDataHelper.listOf(reply, "FeedBackList", MOAEmailFeedBackModel.class, "FeedBackInfo");
    }

    public static List<MOAEmailModel> parseMailList(Object reply) {
        return WebInfoDataHelper.listOf(reply, "MailList", MOAEmailModel.class, "MailInfo");
    }

    public static List<MOAEmailSignModel> parseSignList(Object reply) {
        return WebInfoDataHelper.listOf(reply, "SignList", MOAEmailSignModel.class, "SignInfo");
    }

    /** 打开多选的人员选择，已选的人（checked，可为 null）预先勾上；选好后回调 callBack。 */
    public static void openChoosePerson(Activity activity, String tag, HashMap<String, Object> checked,
            MOAChoosePersonActivity.CheckCallBack callBack) {
        Intent intent = new Intent(activity, MOAChoosePersonActivity.class);
        intent.putExtra(MOAChoosePersonActivity.CheckTag, tag);
        if (checked != null) {
            // Without a checked map the chooser opens with nobody preselected.
            intent.putExtra(MOAChoosePersonActivity.CheckObjct, checked);
        }
        // The chooser reads its callback from a static field, so it holds one callback at a time
        // and each call replaces the previous one.
        MOAChoosePersonActivity.checkCallBack = callBack;
        activity.startActivity(intent);
    }
}
