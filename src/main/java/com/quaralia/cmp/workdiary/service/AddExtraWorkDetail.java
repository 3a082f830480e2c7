/*
 * Forwards one log detail entry, including the IsExtraWork flag, to the remote method
 * AddGongZuoRZDetail_ExtraWork. execute copies sixteen values from params under identical property
 * names, each turned into text with toString. It then adds ValidateData and returns the call
 * result. It reads the same keys as AddGongZuoRZDetail plus IsExtraWork, and targets a different
 * method.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 
 * 向日志中添加加班明细，并保存该条明细
 * 
 */
public class AddExtraWorkDetail extends BaseTask
{
    
    /**
     * Must be set before execute. Every key read below, namespace included, needs a non-null
     * value, or toString throws NullPointerException before any request is built.
     */
    public Map<String, Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        String ContentType = params.get("ContentType").toString();
        String GZDWorkType = params.get("GZDWorkType").toString();
        String ProjectGuid = params.get("ProjectGuid").toString();
        String XiangMuMC = params.get("XiangMuMC").toString();
        String MissionGuid = params.get("MissionGuid").toString();
        String MissionName = params.get("MissionName").toString();
        
        String GongZuoSJ = params.get("GongZuoSJ").toString();
        // GongZuoSJ, ExtraWorkSJ and CompletePercent go out as text, so an Integer 50 in params
        // arrives as "50". No range or format check happens in this method.
        String ExtraWorkSJ = params.get("ExtraWorkSJ").toString();
        String CompletePercent = params.get("CompletePercent").toString();
        
        String IsPrivateWork = params.get("IsPrivateWork").toString();
        String GongZuoNR = params.get("GongZuoNR").toString();
        String UserGuid = params.get("UserGuid").toString();
        String UserName = params.get("UserName").toString();
        String ParentRowGuid = params.get("ParentRowGuid").toString();
        String RZDate = params.get("RZDate").toString();
        // IsExtraWork is the only key this task sends that AddGongZuoRZDetail does not.
        String IsExtraWork = params.get("IsExtraWork").toString();
        String namespace = params.get("namespace").toString();
        
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        // namespace is passed only to the constructor and is not sent as a property.
        WebServiceRequest helper = new WebServiceRequest(url, "AddGongZuoRZDetail_ExtraWork", namespace);
        helper.addProperty("ContentType", ContentType);
        helper.addProperty("GZDWorkType", GZDWorkType);
        helper.addProperty("ProjectGuid", ProjectGuid);
        helper.addProperty("XiangMuMC", XiangMuMC);
        helper.addProperty("MissionGuid", MissionGuid);
        helper.addProperty("MissionName", MissionName);
        helper.addProperty("GongZuoSJ", GongZuoSJ);
        helper.addProperty("ExtraWorkSJ", ExtraWorkSJ);
        helper.addProperty("CompletePercent", CompletePercent);
        helper.addProperty("IsPrivateWork", IsPrivateWork);
        helper.addProperty("GongZuoNR", GongZuoNR);
        helper.addProperty("UserGuid", UserGuid);
        helper.addProperty("UserName", UserName);
        helper.addProperty("ParentRowGuid", ParentRowGuid);
        helper.addProperty("RZDate", RZDate);
        helper.addProperty("IsExtraWork", IsExtraWork);
        // ValidateData is taken from AdapterFactory when the call is made, not from params.
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        return helper.call();
    }
}
