/*
 * Submits a handled to-do item for the current user and returns the result of
 * ActionRequester.requestWithUrl for "Handle_DealWaitHandle_V6" at the OA web service URL. execute
 * puts the common fields into one JSON object, then the target activity array, then a
 * form-specific nested object from addTypeSpecificContent. The branch is chosen by the shared
 * static MOAWorkflowType.FORM_NAME: when it is empty the form is ordinary and PdfOrNodes and
 * PDFContent carry content; for one of four named forms those two are sent empty and the content
 * goes in the nested object instead. That nested content comes from static fields of
 * MOATodoDetailActivity, and some of it is read from PDF files and Base64-encoded, so FORM_NAME
 * and those statics must be set before execute runs.
 */
package com.quaralia.mobileoa.request;

import android.util.Base64;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.MOAWorkflowType;
import com.quaralia.mobileoa.actys.MOATodoDetailActivity;
import com.quaralia.mobileoa.model.MOADealTargetActivityModel;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 待办提交的任务
 * 
 *
 */
public class DealWaitHandle extends ServiceTask {
    public String messageItemGuid;
    public String opinion;
    public String operationGuid;
    public String sendSms;
    public String sendSmsJjcd;
    public String pdfOrNodes;
    /**
     * Starts as an empty list, so the task can be sent without any targets; each entry becomes one
     * {"TargetActivityInfo": {ActivityGuid, HandlePerson}} element.
     */
    public List<MOADealTargetActivityModel> targetActivityList = new ArrayList<MOADealTargetActivityModel>();
    public String piBanUserGuidList;
    public String yueDuUserGuidList;
    public String dealInfo;
    /**
     * Defaults to "android" and is sent as SignType unless the caller overwrites it.
     */
    public String signType = "android";

    public DealWaitHandle(int taskId, NbBarListener bar) {
        super(taskId, bar);
    }

    /**
     * Wraps each target in its own TargetActivityInfo object, keeping list order. For example, two
     * targets give an array of two objects, and a null or empty list gives [] so
     * TargetActivityList is always present.
     */
    private JsonArray buildTargetActivityArray() {
        JsonArray targetArray = new JsonArray();
        if (targetActivityList != null) {
            for (MOADealTargetActivityModel targetActivity : targetActivityList) {
                JsonObject model = new JsonObject();
                JsonObject sub = new JsonObject();
                sub.addProperty("ActivityGuid", targetActivity.ActivityGuid);
                sub.addProperty("HandlePerson", targetActivity.HandlePerson);
                model.add("TargetActivityInfo", sub);
                targetArray.add(model);
            }
        }
        return targetArray;
    }

    /**
     * Builds the extra content object from FORM_NAME and attaches it under HY, CWHY, XZFY or JD.
     * If FORM_NAME is empty, or is not one of the four names, no key is added at all.
     */
    private void addTypeSpecificContent(JsonObject params) {
        JsonObject json = null;
        json = new JsonObject();
        if (!MOAWorkflowType.FORM_NAME.equals("")) {// 如果是普通表单办理，那么传参的时候只用PdfOrNodes字段就可以了

            if (MOAWorkflowType.FORM_NAME.equals("会议审批")) {
                json = new JsonObject();
                json.addProperty("AIPContent", MOATodoDetailActivity.aipcontent);
                json.addProperty("HYTZPDFContent", base64(MOATodoDetailActivity.HYTZPDFfilepath));
                json.addProperty("HYFAPDFContent", base64(MOATodoDetailActivity.HYFAPDFfilepath));
            } else if (MOAWorkflowType.FORM_NAME.equals("常务会议")) {
                json = new JsonObject();
                json.addProperty("AIPContent", MOATodoDetailActivity.aipcontent);
                json.addProperty("HBCLPDFContent", base64(MOATodoDetailActivity.HBCLPDFfilepath));
                json.addProperty("YTCLPDFContent", base64(MOATodoDetailActivity.YTCLPDFfilepath));
            } else if (MOAWorkflowType.FORM_NAME.equals("行政复议")) {
                json = new JsonObject();
                // Only one of the four AIP slots gets aipcontent, picked by currentXZFYType "0" to
                // "3". For example, "2" fills JDSPAIPContent and sends the other three as "".
                // currentXZFYType must be non-null because equals is called on it.
                json.addProperty("SLSPAIPContent",
                        MOATodoDetailActivity.currentXZFYType.equals("0") ? MOATodoDetailActivity.aipcontent : "");
                json.addProperty("YQSPAIPContent",
                        MOATodoDetailActivity.currentXZFYType.equals("1") ? MOATodoDetailActivity.aipcontent : "");
                json.addProperty("JDSPAIPContent",
                        MOATodoDetailActivity.currentXZFYType.equals("2") ? MOATodoDetailActivity.aipcontent : "");
                json.addProperty("JDSQAIPContent",
                        MOATodoDetailActivity.currentXZFYType.equals("3") ? MOATodoDetailActivity.aipcontent : "");
                // The two PDF fields of this form are always sent as empty strings.
                json.addProperty("ZZPDFContent", "");
                json.addProperty("ZWPDFContent", "");
            } else if (MOAWorkflowType.FORM_NAME.equals("一科接待")) {
                json = new JsonObject();
                json.addProperty("SQDAIPContent", MOATodoDetailActivity.aipcontent);
                json.addProperty("SPDAIPContent", MOATodoDetailActivity.spaipcontent);
                json.addProperty("JDQDAIPContent", MOATodoDetailActivity.jdaipcontent);
            }


        }

        // The form names in this chain must match those in the chain above; a name added to only
        // one chain either sends an empty object or sends no object.
        if (MOAWorkflowType.FORM_NAME.equals("会议审批")) {
            params.add("HY", json);
        } else if (MOAWorkflowType.FORM_NAME.equals("常务会议")) {
            params.add("CWHY", json);
        } else if (MOAWorkflowType.FORM_NAME.equals("行政复议")) {
            params.add("XZFY", json);
        } else if (MOAWorkflowType.FORM_NAME.equals("一科接待")) {
            params.add("JD", json);
        }
    }

    /**
     * Reads the whole file into memory in 4 KiB chunks. It returns null if opening or reading
     * throws an IOException, and a missing file counts here because FileNotFoundException is an
     * IOException. An empty file gives a zero-length array.
     */
    private static byte[] readFileBytes(String file) {
        File pdfFile = new File(file);
        if (pdfFile != null) {
            try (FileInputStream fis = new FileInputStream(pdfFile)) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream(4 * 1024);
                byte[] buf = new byte[4 * 1024];
                int read = -1;
                // read returns the number of bytes filled, or -1 at end of file, and only that
                // count is written. A 10 KiB file is copied as 4096, 4096 and then 2048 bytes,
                // with no padding on the last chunk.
                while ((read = fis.read(buf)) != -1) {
                    bos.write(buf, 0, read);
                }

                fis.close();
                bos.close();
                byte[] data = bos.toByteArray();
                return data;
            } catch (IOException e) {
                // 读取失败时返回null
            }
        }
        return null;
    }

    /** The file's bytes in Base64, or "" when it cannot be read. */
    private static String base64(String file) {
        byte[] data = readFileBytes(file);
        // NO_WRAP keeps the Base64 text on one line, so it goes into a single JSON string with no
        // line breaks.
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        // The user GUID comes from the stored config value, not from a field on this task.
        params.addProperty("UserGuid", AppConfigStore.getConfigValue("MOAConfigKeys_UserGuid"));
        params.addProperty("MessageItemGuid", messageItemGuid);
        params.addProperty("Opinion", opinion);
        params.addProperty("OperationGuid", operationGuid);
        params.addProperty("SendSms", sendSms);
        params.addProperty("SendSms_JJCD", sendSmsJjcd);
        // An empty FORM_NAME marks an ordinary form, so PdfOrNodes is taken from the caller.
        if (MOAWorkflowType.FORM_NAME.equals("")) {

            params.addProperty("PdfOrNodes", pdfOrNodes);
        } else {// 如果是特殊表单，那么这些字段直接为空就可以了
            params.addProperty("PdfOrNodes", "");
        }

        JsonArray targetArray = buildTargetActivityArray();
        params.add("TargetActivityList", targetArray);
        params.addProperty("GWType", MOAWorkflowType.FORM_NAME);
        addTypeSpecificContent(params);
        params.addProperty("PiBanUserGuidLst", piBanUserGuidList);
        params.addProperty("YueDuUserGuidLst", yueDuUserGuidList);
        params.addProperty("SignType", signType);
        // PDFContent follows the same rule as PdfOrNodes: for an ordinary form the written nodes
        // ("nodes") or aipcontent, and empty otherwise.
        if (MOAWorkflowType.FORM_NAME.equals("")) {
            // "nodes".equals is null-safe, so a null pdfOrNodes falls through to aipcontent.
            params.addProperty("PDFContent", "nodes".equals(pdfOrNodes) ? dealInfo : MOATodoDetailActivity.aipcontent);
        } else {
            params.addProperty("PDFContent", "");
        }
        // Unlike the favorite and mail tasks, this call passes the OA web service URL explicitly.
        return ActionRequester.requestWithUrl(params, "Handle_DealWaitHandle_V6", ServerConfig.getOaWebServiceUrl());
    }
}
