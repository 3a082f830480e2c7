/*
 * Calls the remote method GongZuoRZ_GetBudgetInfoAndCC with a user guid plus paging and filter
 * values, and returns the response string. UserGuid and namespace come from params, while the
 * other inputs come from public fields the caller sets beforehand. The URL, method name and
 * response are printed to standard output.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 获取报销需要的预算信息及抄送人
 * 
 */
public class GetBudgetInfoAndCC extends BaseTask
{
    
    public Map<String, Object> params;
    
    /**
     * These fields are read directly, not from params. Unset ints stay 0 and unset Strings stay
     * null, and both are passed on as they are.
     */
    public int pageIndex;
    public int pageSize;
    public String condition;
    public String fromType;
    public String rzDate;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        String useryguid = params.get("UserGuid").toString();
        String namespace = params.get("namespace").toString();
        
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZ_GetBudgetInfoAndCC", namespace);
        // Writes the URL and method name to standard output before the call.
        System.out.println("requesrt:" + url + ",method:" + "GongZuoRZ_GetBudgetInfoAndCC");
        helper.addProperty("UserGuid", useryguid);
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        helper.addProperty("RZDate", rzDate);
        helper.addProperty("PageIndex", pageIndex);
        helper.addProperty("PaseSize", pageSize);
        helper.addProperty("Condition", condition);
        helper.addProperty("FromType", fromType);
        // The response is held as a String so it can be printed and then returned as is.
        String response = helper.call();
        System.out.println("response:" + response);
        return response;
    }
}
