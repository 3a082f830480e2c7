/*
 * Forwards one log detail entry to the remote method GongZuoRZ_AddGongZuoRZDetail and returns its
 * result. execute copies fifteen params values, as text, under identical property names, then
 * appends ValidateData.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 
 * 向日志中添加日志明细，并保存该条明细
 * 
 */
public class AddGongZuoRZDetail extends BaseTask
{
    
    /**
     * Must be assigned before execute. Every key read below has to map to a non-null value.
     */
    public Map<String, Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        // An absent key or a null value throws NullPointerException at its toString. Because all
        // reads come first, nothing is sent in that case.
        String ContentType = params.get("ContentType").toString();
        String GZDWorkType = params.get("GZDWorkType").toString();
        String ProjectGuid = params.get("ProjectGuid").toString();
        String XiangMuMC = params.get("XiangMuMC").toString();
        String MissionGuid = params.get("MissionGuid").toString();
        String MissionName = params.get("MissionName").toString();
        
        String GongZuoSJ = params.get("GongZuoSJ").toString();
        String ExtraWorkSJ = params.get("ExtraWorkSJ").toString();
        String CompletePercent = params.get("CompletePercent").toString();
        
        String IsPrivateWork = params.get("IsPrivateWork").toString();
        String GongZuoNR = params.get("GongZuoNR").toString();
        String UserGuid = params.get("UserGuid").toString();
        String UserName = params.get("UserName").toString();
        // ParentRowGuid and RZDate are forwarded independently; this method does not check them
        // against each other.
        String ParentRowGuid = params.get("ParentRowGuid").toString();
        String RZDate = params.get("RZDate").toString();
        String namespace = params.get("namespace").toString();
        
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        // The properties match AddExtraWorkDetail minus IsExtraWork, so which of the two tasks a
        // caller runs decides the remote method.
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZ_AddGongZuoRZDetail", namespace);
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
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        // Any exception from call propagates unchanged, since nothing here catches it.
        return helper.call();
    }
}
