package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 修改用户头像
 */
public class EditPersonalPhotoTask extends ServiceTask {
    public String picContentType;
    public String picContent;

    public EditPersonalPhotoTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        params.addProperty("UserGuid", guid);
        params.addProperty("picContentType", picContentType);
        params.addProperty("picContent", picContent);

        // The cache clearing below runs whatever the reply is, including a failed or null one.
        JsonObject response = ActionRequester.request(params, "PersonalPhoto_Edit_V6");

        /** 提交头像后，把原来缓存的头像删掉，否则会加载到原来的头像 */
        ImageLoader imageLoader = ImageLoader.getInstance();
        String picUrl = ActionRequester.getBaseUrl();
        // Every memory-cached bitmap whose key contains the base URL is removed from the cache,
        // and the photo's disk-cache file is deleted, so views must load the image again.
        for (String url : imageLoader.getMemoryCache().keys()) {
            if (url.contains(picUrl)) {
                imageLoader.getMemoryCache().remove(url);
            }
        }
        imageLoader.getDiskCache().remove(ActionRequester.getUserPhotoUrl());

        return response;
    }
}
