/*
 * Forwards a fixed set of named values to the remote method GongZuoRZ_AddBaoxiaoDetail_CCGuid and
 * returns its result. execute reads every expected key from params, converts each value with
 * toString, and adds it to a WebServiceRequest under the same property name. ValidateData is
 * appended last. Every value is read before the request object is built, so a bad or missing key
 * stops the task before any request exists.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 
 * add报销详细信息
 * 
 */
public class AddBaoxiaoDetail extends BaseTask
{
    
    /**
     * Must be assigned before execute runs, because a null map makes the first get throw
     * NullPointerException. It is keyed by the remote property names plus namespace.
     */
    public Map<String,Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
       
    	// Each read is get(...).toString(), so a key that is absent or mapped to null throws
    	// NullPointerException here and no call is made. Non-string values travel as their
    	// toString text; for example, Boolean true becomes "true".
    	String RZRowGuid=params.get("RZRowGuid").toString();
        String RZDate=params.get("RZDate").toString();
        String UserGuid=params.get("UserGuid").toString();
        String UserName=params.get("UserName").toString();
        String ChuChaiSJ=params.get("ChuChaiSJ").toString();
        String IsNeedWCMoney=params.get("IsNeedWCMoney").toString();
        String WCBeiZhu=params.get("WCBeiZhu").toString();
        String IsNeedZSMoney=params.get("IsNeedZSMoney").toString();
        String ZSBeiZhu=params.get("ZSBeiZhu").toString();
        String ZSFaShengDi=params.get("ZSFaShengDi").toString();
        String IsLuTuMoney=params.get("IsLuTuMoney").toString();
        String IsNeedBCAM =params.get("IsNeedBCAM").toString();
        String AMUserNames=params.get("AMUserNames").toString();  
        String AMUserGuids=params.get("AMUserGuids").toString();
        String AMCustomers=params.get("AMCustomers").toString();
        String AMMoney=params.get("AMMoney").toString();
        String PMUserNames=params.get("PMUserNames").toString();  
        String PMUserGuids=params.get("PMUserGuids").toString();
        String PMCustomers=params.get("PMCustomers").toString();
        String PMMoney=params.get("PMMoney").toString();
        
        // The Budget keys are as mandatory as the rest. A caller with no budget still has to put
        // each of these five keys in params with a non-null value.
        String BudgetGuid=params.get("BudgetGuid").toString();  
        String BudgetDetailGuid=params.get("BudgetDetailGuid").toString();
        String BudgetName=params.get("BudgetName").toString();
        String BudgetGrantGuid=params.get("BudgetGrantGuid").toString();
        String BudgetProjectGuid=params.get("BudgetProjectGuid").toString();
        
        // namespace is never added as a property. It only goes to the WebServiceRequest
        // constructor, next to the method name.
        String CCGuid=params.get("CCGuid").toString();
        String namespace=params.get("namespace").toString();
        
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        // The URL is fetched from WebServiceUrls.getServiceUrl() on every execute rather than
        // being held by the task.
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZ_AddBaoxiaoDetail_CCGuid", namespace);
        helper.addProperty("RZRowGuid", RZRowGuid); 
        helper.addProperty("RZDate", RZDate); 
        helper.addProperty("UserGuid", UserGuid);         
        helper.addProperty("UserName", UserName);
        helper.addProperty("ChuChaiSJ", ChuChaiSJ);         
        helper.addProperty("IsNeedWCMoney", IsNeedWCMoney);
        helper.addProperty("WCBeiZhu", WCBeiZhu);
        helper.addProperty("IsNeedZSMoney", IsNeedZSMoney);
        helper.addProperty("ZSBeiZhu", ZSBeiZhu);
        helper.addProperty("ZSFaShengDi", ZSFaShengDi);
        helper.addProperty("IsLuTuMoney", IsLuTuMoney);
        helper.addProperty("IsNeedBCAM", IsNeedBCAM);
        helper.addProperty("AMUserNames", AMUserNames);
        helper.addProperty("AMUserGuids", AMUserGuids);  
        helper.addProperty("AMCustomers", AMCustomers);
        helper.addProperty("AMMoney", AMMoney);
        helper.addProperty("PMUserNames", PMUserNames);
        helper.addProperty("PMUserGuids", PMUserGuids);
        helper.addProperty("PMCustomers", PMCustomers);
        helper.addProperty("PMMoney", PMMoney);
        
        helper.addProperty("BudgetGuid", BudgetGuid);
        helper.addProperty("BudgetDetailGuid", BudgetDetailGuid);
        helper.addProperty("BudgetName", BudgetName);
        helper.addProperty("BudgetGrantGuid", BudgetGrantGuid); 
        helper.addProperty("BudgetProjectGuid", BudgetProjectGuid);
        helper.addProperty("CCGuid", CCGuid);
        
        // ValidateData comes from AdapterFactory at call time, never from params. A caller
        // therefore cannot supply or replace it through the map.
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        // There is no try block, so any exception thrown by call propagates to the caller. The
        // returned value is passed back unparsed.
        return helper.call();
    }
}
