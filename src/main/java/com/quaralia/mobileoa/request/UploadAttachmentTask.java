/*
 * Uploads attachment files one item at a time and returns a Boolean telling whether every item was
 * accepted. attachType picks a branch, which fixes the query layout of the UpdateAttachFile_V6 URL
 * and which map keys are read. Each item's JSON reply is parsed, and both ReturnInfo.Code and
 * BusinessInfo.Code must equal "1". The first failure ends the loop, so later items are never
 * sent. An unrecognised attachType uploads nothing and returns true.
 */
package com.quaralia.mobileoa.request;

import android.text.TextUtils;
import android.util.Log;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.http.FileUploader;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.HttpGetRequester;
import com.quaralia.mobileoa.action.TodoWorkflowAction;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*  
 * 上传附件
 */
public class UploadAttachmentTask extends ServiceTask {
    /**
     * Every map must hold "path" and "name", because both are read with toString without a null
     * check. "attachGuid" is optional except in the PDF branch that runs when gwType is set.
     * "GWType" is read only in that branch. The list must not be null for the four known types.
     */
    public List<HashMap<String, Object>> attachments;
    /**
     * clientGuid and attachType default to empty strings. An empty attachType matches none of the
     * known types and takes the branch that returns true without uploading.
     */
    public String clientGuid = "";
    public String attachType = "";

    public UploadAttachmentTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject json = null;
        // result starts false, but every known branch sets it true before its loop. An empty
        // attachments list therefore returns true.
        boolean result = false;
        String userGuid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        // The validate data is fetched once here and reused by the DBMail and NetHardDisk
        // branches. The PDF branches call getValidateData again for each item.
        String validataCode = ActionRequester.getValidateData();
        if ("DBMail".equals(attachType)) {
            // String.format fills six %s slots in this order: attachGuid, name, clientGuid,
            // validate data, type, user guid. For example, an item named "a b.doc" with no
            // attachGuid gives AttachGuid=&AttachName=a+b.doc.
            String url = ActionRequester.getBaseUrl("UpdateAttachFile_V6") + "?AttachGuid=%s&AttachName=%s" +
                    "&ClientGuid=%s&ValidateData=%s&type=%s&userguid=%s";
            result = true;
            for (HashMap<String, Object> item : attachments) {
                String attachGuid = "";
                if (item.get("attachGuid") != null) {
                    attachGuid = item.get("attachGuid").toString();
                }
                String filePath = item.get("path").toString();
                // The one-argument URLEncoder.encode uses the platform default charset. The GWType
                // value further down uses an explicit UTF-8 instead.
                String fileName = URLEncoder.encode(item.get("name").toString());
                String requestUrl = String.format(url, attachGuid, fileName, clientGuid, validataCode, attachType,
                        userGuid);

                List<File> filelist = new ArrayList<File>();
                File file = new File(filePath);
                filelist.add(file);

                Map<String, String> params = new HashMap<String, String>();
                String response = null;

                try {
                    // attachGuid为空时上传文件，否则只请求接口
                    if (!TextUtils.isEmpty(attachGuid)) {
                        // An item that already has an attachGuid gets a GET to the URL, and its
                        // file is not transmitted. Its path must still be present, because path is
                        // read earlier.
                        response = HttpGetRequester.get(requestUrl);
                    } else {
                        response = FileUploader.upload(requestUrl, params, filelist);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                    break;
                }

                // A reply that is not a JSON object, or that lacks ReturnInfo, BusinessInfo or
                // their Code, raises an unchecked exception. That exception leaves execute instead
                // of setting result to false.
                JsonParser parser = new JsonParser();
                json = parser.parse(response).getAsJsonObject();
                JsonElement jsonElement = json.get("ReturnInfo");
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                String code = jsonObject.get("Code").getAsString();

                // ReturnInfo's code is checked first, and BusinessInfo's only when that one is
                // "1". Any other value in either place fails the whole upload.
                if (!code.equals("1")) {
                    result = false;
                    break;
                } else {
                    JsonObject jsonObject1 = json.getAsJsonObject("BusinessInfo");
                    JsonObject jsonObject2 = jsonObject1.getAsJsonObject();
                    String code2 = jsonObject2.get("Code").getAsString();
                    if (!code2.equals("1")) {
                        result = false;
                        break;
                    }
                }
            }
        } else if ("PDF".equals(attachType)) {
            result = true;
            if (TodoWorkflowAction.gwType.equals("")) {
                // This URL is built from ServerConfig's OA web service address. The file name is
                // inserted into the query as it stands, without URL encoding.
                String url = ServerConfig.getOaWebServiceUrl() + "/UpdateAttachFile_V6"
                        + "?AttachGuid=%s&AttachName=%s" + "&ClientGuid=%s&ValidateData=%s&type=%s"
                        + "&Userguid=%s";
                for (HashMap<String, Object> item : attachments) {
                    String attachGuid = "";
                    if (item.get("attachGuid") != null) {
                        attachGuid = item.get("attachGuid").toString();
                    }
                    String filePath = item.get("path").toString();
                    String fileName = item.get("name").toString();
                    String requestUrl = String.format(url, attachGuid, fileName, clientGuid, ActionRequester.getValidateData(),
                            attachType, userGuid);

                    List<File> filelist = new ArrayList<File>();
                    File file = new File(filePath);
                    filelist.add(file);

                    Map<String, String> params = new HashMap<String, String>();
                    // On IOException, the item fails and later items are not sent.
                    String response = "";
                    try {
                        // Every item here goes through FileUploader with an empty form map. Unlike
                        // DBMail, there is no GET path for items that already have an attachGuid.
                        response = FileUploader.upload(requestUrl, params, filelist);
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = false;
                        break;
                    }

                    JsonParser parser = new JsonParser();
                    json = parser.parse(response).getAsJsonObject();
                    JsonElement jsonElement = json.get("ReturnInfo");
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    String code = jsonObject.get("Code").getAsString();
                    if (!code.equals("1")) {
                        result = false;
                        break;
                    } else {
                        JsonObject jsonObject1 = json.getAsJsonObject("BusinessInfo");
                        JsonObject jsonObject2 = jsonObject1.getAsJsonObject();
                        String code2 = jsonObject2.get("Code").getAsString();
                        if (!code2.equals("1")) {
                            result = false;
                            break;
                        }
                    }
                }
            } else {
                // In this layout UserGuid is the first slot, so the format call below starts with
                // userGuid. GWType is appended after formatting, outside the format string.
                String urlformate = ServerConfig.getOaWebServiceUrl() + "/UpdateAttachFile_V6" + "?UserGuid=%s&" +
                        "AttachGuid=%s&AttachName=%s" + "&ClientGuid=%s&ValidateData=%s&type=%s";
                for (HashMap<String, Object> item : attachments) {
                    String filePath = item.get("path").toString();

                    String fileName = item.get("name").toString();
                    String gwType = "";

                    try {
                        // GWType is UTF-8 encoded and then lower-cased, which also lower-cases
                        // letters and percent escapes; for example, "AB C" becomes "ab+c". The
                        // empty catch would leave gwType empty, but every Java platform supports
                        // UTF-8, so it is not reached in practice.
                        gwType = URLEncoder.encode(item.get("GWType").toString(), "UTF-8");
                        gwType = gwType.toLowerCase();
                    } catch (UnsupportedEncodingException e1) {
                    }
                    // attachGuid is read here without a null check, so in this branch every item
                    // must carry one.
                    String requestUrl = String.format(urlformate, userGuid, item.get("attachGuid").toString(),
                            fileName, clientGuid, ActionRequester.getValidateData(), attachType) + "&GWType=" + gwType;

                    List<File> filelist = new ArrayList<File>();
                    File file = new File(filePath);
                    filelist.add(file);

                    Map<String, String> params = new HashMap<String, String>();
                    String response = "";

                    try {
                        response = FileUploader.upload(requestUrl, params, filelist);
                    } catch (IOException e) {
                        Log.d("e---", e.toString());
                        e.printStackTrace();
                        result = false;
                        break;
                    }

                    JsonParser parser = new JsonParser();
                    json = parser.parse(response).getAsJsonObject();
                    JsonElement jsonElement = json.get("ReturnInfo");
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    String code = jsonObject.get("Code").getAsString();

                    if (!code.equals("1")) {
                        result = false;
                        break;
                    } else {
                        JsonObject jsonObject1 = json.getAsJsonObject("BusinessInfo");
                        JsonObject jsonObject2 = jsonObject1.getAsJsonObject();
                        String code2 = jsonObject2.get("Code").getAsString();
                        if (!code2.equals("1")) {
                            result = false;
                            break;
                        }
                    }
                }
            }
        } else if ("ZWWord".equals(attachType)) {
            // ZWWord uses a three-slot layout in which clientGuid fills MessageItemGuid. Neither
            // an attachment guid nor the validate data is sent.
            String url = ActionRequester.getBaseUrl("UpdateAttachFile_V6") +
                    "?MessageItemGuid=%s&type=%s&" +
                    "UserGuid=%s";
            result = true;
            for (HashMap<String, Object> item : attachments) {
                String filePath = item.get("path").toString();
                String fileName = item.get("name").toString();
                // The URL depends only on task fields, so every file in the list is posted to the
                // same address.
                String requestUrl = String.format(url, clientGuid, attachType, userGuid);

                List<File> filelist = new ArrayList<File>();
                File file = new File(filePath);
                filelist.add(file);

                Map<String, String> params = new HashMap<String, String>();
                String response = "";

                try {
                    response = FileUploader.upload(requestUrl, params, filelist);
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                    break;
                }

                JsonParser parser = new JsonParser();
                json = parser.parse(response).getAsJsonObject();
                JsonElement jsonElement = json.get("ReturnInfo");
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                String code = jsonObject.get("Code").getAsString();

                if (!code.equals("1")) {
                    result = false;
                    break;
                } else {
                    JsonObject jsonObject1 = json.getAsJsonObject("BusinessInfo");
                    JsonObject jsonObject2 = jsonObject1.getAsJsonObject();
                    String code2 = jsonObject2.get("Code").getAsString();
                    if (!code2.equals("1")) {
                        result = false;
                        break;
                    }
                }
            }
        } else if ("NetHardDisk".equals(attachType)) { // 网络硬盘
            // NetHardDisk uses the same query layout as DBMail, but it always uploads the file,
            // even when an attachGuid is present.
            String url = ActionRequester.getBaseUrl("UpdateAttachFile_V6") + "?AttachGuid=%s&AttachName=%s" +
                    "&ClientGuid=%s&ValidateData=%s&type=%s&userguid=%s";
            result = true;
            for (HashMap<String, Object> item : attachments) {
                String attachGuid = "";
                if (item.get("attachGuid") != null) {
                    attachGuid = item.get("attachGuid").toString();
                }
                String fileName = item.get("name").toString();
                String filePath = item.get("path").toString();
                // The name is encoded inline with the default-charset URLEncoder, as in the DBMail
                // branch.
                String requestUrl = String.format(url, attachGuid, URLEncoder.encode(fileName), clientGuid, validataCode,
                        attachType, userGuid);

                List<File> filelist = new ArrayList<File>();
                File file = new File(filePath);
                filelist.add(file);

                Map<String, String> params = new HashMap<String, String>();
                String response = "";

                try {
                    response = FileUploader.upload(requestUrl, params, filelist);
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                    break;
                }

                JsonParser parser = new JsonParser();
                json = parser.parse(response).getAsJsonObject();
                JsonElement jsonElement = json.get("ReturnInfo");
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                String code = jsonObject.get("Code").getAsString();

                if (!code.equals("1")) {
                    result = false;
                    break;
                } else {
                    JsonObject jsonObject1 = json.getAsJsonObject("BusinessInfo");
                    JsonObject jsonObject2 = jsonObject1.getAsJsonObject();
                    String code2 = jsonObject2.get("Code").getAsString();
                    if (!code2.equals("1")) {
                        result = false;
                        break;
                    }
                }
            }
        } else {
            // 其他类型不上传，直接视为成功
            result = true;
        }

        // result is autoboxed, so callers receive a Boolean rather than the JSON reply that the
        // other tasks return.
        return result;
    }
}
