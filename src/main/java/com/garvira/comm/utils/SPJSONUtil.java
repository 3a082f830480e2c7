package com.garvira.comm.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

public class SPJSONUtil {
    /** Each property as a text member of one JSON object. */
    public static JSONObject propertiesToObject(Properties props) {
        JSONObject o = new JSONObject();
        for (String name : props.stringPropertyNames()) {
            try {
                o.put(name, props.getProperty(name));
            } catch (JSONException ignore) {
            }
        }
        return o;
    }
}
