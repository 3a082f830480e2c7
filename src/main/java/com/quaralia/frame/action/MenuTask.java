/*
 * Builds the menu list as a JSON object without calling a server. Every entry uses the same icon
 * URL and menu URL taken from configuration, and the BusinessInfo and ReturnInfo sections both
 * carry code 1.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.config.UrlConfig;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 首页图标获取
 */
public class MenuTask extends BaseTask {
    public String iconUrl;//首页图标路径
    public int testMode = 0;//菜单测试模式,0-正常模式,1-测试模式
    public int itemCount;//菜单测试模式下测试菜单数量

    @Override
    public Object execute() {

        String icon = ActionRequester.getIconUrl();
        String url = UrlConfig.getMenuUrl();

        String r = "{\"BusinessInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"UserArea\":{\"InfoList\":[{\"Info\":{\"name\":\"测试first\",\"icon\":\"" + icon + "\",\"url\":\"" + url + "\"}},";
        String m = "{\"Info\":{\"name\":\"测试middle\",\"icon\":\"" + icon + "\",\"url\":\"" + url + "\"}},";
        String l = "{\"Info\":{\"name\":\"测试last\",\"icon\":\"" + icon + "\",\"url\":\"" + url + "\"}}]}}";
        // Normal mode yields three entries. Test mode inserts itemCount - 3 numbered entries
        // between the middle and last ones, so an itemCount of 5 gives first, middle, 测试0, 测试1,
        // last; an itemCount of 3 or less adds none.
        if (testMode == 1) {
            for (int i = 0; i < itemCount - 3; i++) {
                m += "{\"Info\":{\"name\":\"测试" + i + "\",\"icon\":\"" + icon + "\",\"url\":\"" + url + "\"}},";
            }
        }
        final String result = r + m + l;
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
        return jsonObject;
    }
}
