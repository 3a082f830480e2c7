/*
 * Reads version data from the configured version URL and copies its JSON fields into a
 * VersionInfo. It returns null when the read yields nothing or the version field is empty.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.config.UrlConfig;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.io.FileReadUtils;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.model.VersionInfo;

/**
 * 应用版本检测Task
 */
public class VersionTask extends BaseTask {

    @Override
    public Object execute() {
        String result = FileReadUtils.readFile(UrlConfig.getVersionUrl());
        if (result == null) {
            return null;
        } else {
            VersionInfo info = new VersionInfo();
            info.version = JsonUtil.getValue(result, "version");
            info.updateTitle = JsonUtil.getValue(result, "updatetitle");
            info.confirmTitle = JsonUtil.getValue(result, "confirmtitle");
            info.updateTime = JsonUtil.getValue(result, "updatetime");
            info.must = JsonUtil.getValue(result, "must");
            info.updateUrl = JsonUtil.getValue(result, "updateurl");
            info.updateInfo = JsonUtil.getValue(result, "updateinfo");
            // The version field alone decides whether the info is returned; the other fields may
            // be empty and the info is still returned.
            if(info.version.equals("")){
                return null;
            }
            return info;
        }
    }
}
