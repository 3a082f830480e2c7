/*
 * Parses information-release replies and builds the detail page HTML. The list, detail and
 * feedback parsers all go through userArea and listOf, which return null or an empty list when the
 * reply has a different shape. one fills a model from a single object. The category tree is kept
 * in AppConfigStore: saveCategoryTree stores a reply's CategoryList as JSON text, and
 * getCategoryTree parses it again to pick out one parent's children. The mail helpers reuse
 * userArea, listOf and one.
 */
package com.quaralia.mobileoa.action;

import android.text.TextUtils;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.mobileoa.model.MOAWebInfoCateGoryModel;
import com.quaralia.mobileoa.model.MOAWebInfoDetailModel;
import com.quaralia.mobileoa.model.MOAWebInfoFeedBackModel;
import com.quaralia.mobileoa.model.MOAWebInfoModel;
import com.quaralia.mobileoa.model.MOAWebInfolAttachModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息发布（资讯）回复的解析与详情页面的拼装。列表为 UserArea.WebInfoList[].WebInfo，详情为 UserArea 本身（附件在
 * AttachList[].AttachInfo），评论为 FeedBackList[].FeedBackInfo，分类树为 CategoryList[].CategoryInfo（保存在本地）。
 */
public class WebInfoDataHelper {
    static final String CATEGORY_KEY = "MOAConfigKeys_WebInfoCategoryTree";

    public static List<MOAWebInfoModel> parseWebInfoList(Object reply) {
        return listOf(reply, "WebInfoList", MOAWebInfoModel.class, "WebInfo");
    }

    /** 资讯详情；回复不对时为 null。 */
    public static MOAWebInfoDetailModel parseDetail(Object reply) {
        JsonObject area = userArea(reply);
        if (area == null) {
            return null;
        }
        MOAWebInfoDetailModel detail = one(area, MOAWebInfoDetailModel.class);
        // After this step infoProperty in a returned detail is never null.
        if (detail.infoProperty == null) {
            detail.infoProperty = "";
        }
        List<MOAWebInfolAttachModel> attach = listOf(reply, "AttachList", MOAWebInfolAttachModel.class, "AttachInfo");
        // As with mail details, an empty attachment list is stored as null.
        detail.attachList = attach.isEmpty() ? null : attach;
        return detail;
    }

    public static List<MOAWebInfoFeedBackModel> parseFeedBackList(Object reply) {
        return listOf(reply, "FeedBackList", MOAWebInfoFeedBackModel.class, "FeedBackInfo");
    }

    /**
     * 详情页面：page 的各处依次为样式文件（fontState "1" 为大字）、标题、日期、发布部门、正文和评论；评论按 item 拼成，
     * 各处依次为头像地址、姓名、部门、内容和时间。
     */
    public static String getContentHtml(List<MOAWebInfoFeedBackModel> feedBacks, MOAWebInfoDetailModel detail, String item,
            String page, String fontState) {
        StringBuilder replies = new StringBuilder();
        if (feedBacks != null) {
            for (MOAWebInfoFeedBackModel f : feedBacks) {
                // Each comment fills item's five %s slots in order. The text fields are
                // HTML-encoded and newlines in the content become <br>, while the head image URL
                // is inserted as it is.
                replies.append(String.format(item, ActionRequester.getUserHeadUrl(f.UserGuid), html(f.DISPNAME), html(f.OUName),
                        html(f.Content).replace("\n", "<br>"), html(f.BackTime)));
            }
        }
        // Example: fontState "1" selects webinfo_big.css. Any other value, including null, selects
        // webinfo.css.
        String css = "1".equals(fontState) ? "webinfo_big.css" : "webinfo.css";
        // Title, date and department are encoded, but detail.Content is inserted unencoded as
        // HTML. replies holds every filled item joined together, or nothing when feedBacks is
        // null.
        return String.format(page, css, html(detail.title), html(detail.InfoDate), html(detail.PublishOU),
                detail.Content == null ? "" : detail.Content, replies);
    }

    static String html(String text) {
        // Null becomes "" so that null never reaches the page as the text "null".
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /** 保存的分类树中 parentGuid 的子分类；尚未保存过分类树时为 null。 */
    public static List<MOAWebInfoCateGoryModel> getCategoryTree(String parentGuid) {
        String saved = AppConfigStore.getConfigValue(CATEGORY_KEY);
        // An empty stored value means no tree has been saved; the method then returns null rather
        // than an empty list.
        if (saved.length() == 0) {
            return null;
        }
        List<MOAWebInfoCateGoryModel> children = new ArrayList<MOAWebInfoCateGoryModel>();
        for (MOAWebInfoCateGoryModel c : JsonListParser.parseList(JsonParser.parseString(saved).getAsJsonArray(),
                MOAWebInfoCateGoryModel.class, "CategoryInfo")) {
            // A category without ParentCateGoryGuid counts as a child of "", so passing "" returns
            // the top level. parentGuid must not be null, because equals is called on it.
            if (parentGuid.equals(c.ParentCateGoryGuid == null ? "" : c.ParentCateGoryGuid)) {
                children.add(c);
            }
        }
        return children;
    }

    /** 保存回复中的分类树（回复中没有时不动）。 */
    public static void saveCategoryTree(JsonObject reply) {
        JsonObject area = userArea(reply);
        JsonElement list = area == null ? null : area.get("CategoryList");
        if (list != null && list.isJsonArray()) {
            // The raw CategoryList array is saved as JSON text and replaces the previous tree
            // completely. getCategoryTree parses all of it again on every call.
            AppConfigStore.setConfigValue(CATEGORY_KEY, list.toString());
        }
    }

    /** 回复的 UserArea，没有时为 null。 */
    static JsonObject userArea(Object reply) {
        // A reply that is not a JsonObject, including null, gives null, as does a UserArea that is
        // missing or not an object.
        if (reply instanceof JsonObject) {
            JsonElement area = ((JsonObject) reply).get("UserArea");
            if (area != null && area.isJsonObject()) {
                return area.getAsJsonObject();
            }
        }
        return null;
    }

    /** UserArea 中名为 name 的列表，元素为 {itemKey: {...}}；没有或为空串时为空列表。 */
    static <T> List<T> listOf(Object reply, String name, Class<T> cls, String itemKey) {
        JsonObject area = userArea(reply);
        JsonElement list = area == null ? null : area.get(name);
        // A missing, null or non-array entry gives a new mutable empty list, never null.
        if (list == null || !list.isJsonArray()) {
            return new ArrayList<T>();
        }
        return JsonListParser.parseList(list.getAsJsonArray(), cls, itemKey);
    }

    /** 由一个 JSON 对象的各项填出的模型。 */
    static <T> T one(JsonObject o, Class<T> cls) {
        // Wraps the single object in a one-element array so the list parser can be reused. No item
        // key is passed because the fields sit on the object itself, and element 0 is the model.
        JsonArray a = new JsonArray();
        a.add(o);
        return JsonListParser.parseList(a, cls, null).get(0);
    }
}
