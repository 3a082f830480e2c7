/*
 * Sends RZRowGuid and FYRowGuid to the remote method GongZuoRZ_DeleteBaoxiaoDetail and returns the
 * raw result.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 删除报销详细信息
 * 
 */
public class DeleteBaoxiaoDetail extends BaseTask
{
    
    public Map<String,Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        // Both guids must be present and non-null in params, or toString throws
        // NullPointerException and nothing is sent. An empty string, however, passes through
        // unchanged.
        String RZRowGuid=params.get("RZRowGuid").toString();
        String FYRowGuid=params.get("FYRowGuid").toString();
        String namespace=params.get("namespace").toString();
        
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZ_DeleteBaoxiaoDetail", namespace);
        helper.addProperty("RZRowGuid", RZRowGuid); 
        helper.addProperty("FYRowGuid", FYRowGuid); 
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        return helper.call();
    }
}
