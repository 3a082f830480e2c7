/*
 * Turns one dictation result chunk into plain text, with no state kept between calls.
 */
package com.quaralia.frame.speech.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音听写结果解析：{"sn":1,"ws":[{"cw":[{"w":"词"}]},...]} 中每个 ws 取第一个候选词，依次拼接。
 */
public class IatResultParser {

    public static String parseResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // Only the first candidate of each word is used; other candidates are dropped.
                text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
