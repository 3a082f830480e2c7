// Stand-in for the Baidu map SDK's SDKInitializer: nothing native to load here, it only keeps the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
