/*
 * Sends the values of one log entry to the remote method GongZuoRZ_RZSubmit_Save and returns the
 * raw result. execute reads nine values plus namespace from params as text and adds each under the
 * same name. ValidateData is appended last. Any missing or null key throws NullPointerException
 * before the request is built.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 保存提交日志
 * 
 */
public class RZSubmitSave extends BaseTask
{
    
    public Map<String, Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        // All nine keys are required, even those that a false IsAddXinDeToBlog might make
        // irrelevant. For example, BlogTitle must still be present.
        String RZRowGuid = params.get("RZRowGuid").toString();
        String UserName = params.get("UserName").toString();
        String UserGuid = params.get("UserGuid").toString();
        String RZDate = params.get("RZDate").toString();
        String StartWorkTime = params.get("StartWorkTime").toString();
        String EndWorkTime = params.get("EndWorkTime").toString();
        // IsAddXinDeToBlog goes out as text, so Boolean false becomes "false". This method does
        // not branch on it.
        String IsAddXinDeToBlog = params.get("IsAddXinDeToBlog").toString();
        String Experience = params.get("Experience").toString();
        String BlogTitle = params.get("BlogTitle").toString();
        String namespace = params.get("namespace").toString();
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        // namespace only feeds the constructor. StartWorkTime and EndWorkTime are not parsed or
        // compared here.
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZ_RZSubmit_Save", namespace);
        helper.addProperty("RZRowGuid", RZRowGuid);
        helper.addProperty("UserName", UserName);
        helper.addProperty("UserGuid", UserGuid);
        helper.addProperty("RZDate", RZDate);
        helper.addProperty("StartWorkTime", StartWorkTime);
        helper.addProperty("EndWorkTime", EndWorkTime);
        helper.addProperty("IsAddXinDeToBlog", IsAddXinDeToBlog);
        helper.addProperty("Experience", Experience);
        helper.addProperty("BlogTitle", BlogTitle);
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        return helper.call();
    }
}
