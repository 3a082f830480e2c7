/*
 * Forwards one set of named values to the remote method GongZuoRZ_AddBaoxiaoDetail_Other_CCGuid
 * and returns its result. execute reads every key from params as text, except KMnum, which is
 * parsed to an int. It then adds each value under the same property name and appends ValidateData.
 * All reads and the parse happen before the request is built, so bad input fails early.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 添加其他报销详细信息
 * 
 */
public class AddOtherBaoxiaoDetail extends BaseTask
{
    
    /**
     * Must be set before execute. Each key read below, namespace included, must map to a non-null
     * value.
     */
    public Map<String,Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        // get(...).toString() throws NullPointerException for a missing key or a null value. Other
        // types are sent as their text; for example, Double 35.5 becomes "35.5".
        String RZRowGuid=params.get("RZRowGuid").toString();
    	String RZDate=params.get("RZDate").toString();
        String UserGuid=params.get("UserGuid").toString();
        String UserName=params.get("UserName").toString();
        String BXMoney=params.get("BXMoney").toString();
        String FaShengDi=params.get("FaShengDi").toString();
        String BXType=params.get("BXType").toString();
        String BXTime=params.get("BXTime").toString();  
        String Remarks=params.get("Remarks").toString();
        String ZhaoDaiDX=params.get("ZhaoDaiDX").toString();
        String XiangMuMC=params.get("XiangMuMC").toString();
        
        String ProjectGuid=params.get("ProjectGuid").toString();
        // This is the only parsed value. "12" becomes 12, while "12.5", "" or " 12" make
        // Integer.parseInt throw NumberFormatException. In those cases no request is made.
        int KMnum=Integer.parseInt(params.get("KMnum").toString());
        
        String KeHuDQ=params.get("KeHuDQ").toString();
        String OuName=params.get("OuName").toString();
        String OuGuid=params.get("OuGuid").toString();
        
        // The Budget keys are required here even when the caller has no budget to reference.
        String BudgetGuid=params.get("BudgetGuid").toString();  
        String BudgetDetailGuid=params.get("BudgetDetailGuid").toString();
        String BudgetName=params.get("BudgetName").toString();
        String BudgetGrantGuid=params.get("BudgetGrantGuid").toString();
        String BudgetProjectGuid=params.get("BudgetProjectGuid").toString();
        
        String CCGuid=params.get("CCGuid").toString();
        String namespace=params.get("namespace").toString();
        
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        // namespace only reaches the constructor and is not sent as a property.
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZ_AddBaoxiaoDetail_Other_CCGuid", namespace);
        helper.addProperty("RZRowGuid", RZRowGuid);
        helper.addProperty("RZDate", RZDate); 
        helper.addProperty("UserGuid", UserGuid);         
        helper.addProperty("UserName", UserName);
        helper.addProperty("BXMoney", BXMoney);         
        helper.addProperty("FaShengDi", FaShengDi);    
        helper.addProperty("BXType", BXType);         
        helper.addProperty("BXTime", BXTime);
        helper.addProperty("Remarks", Remarks);
        helper.addProperty("ZhaoDaiDX", ZhaoDaiDX);
        helper.addProperty("XiangMuMC", XiangMuMC);
        helper.addProperty("ProjectGuid", ProjectGuid);
        // KMnum is passed as an int. Every other property, BXMoney included, is passed as the
        // toString text.
        helper.addProperty("KMnum", KMnum);
        helper.addProperty("KeHuDQ", KeHuDQ);
        helper.addProperty("OuName", OuName);
        helper.addProperty("OuGuid", OuGuid);
        
        helper.addProperty("BudgetGuid", BudgetGuid);
        helper.addProperty("BudgetDetailGuid", BudgetDetailGuid);
        helper.addProperty("BudgetName", BudgetName);
        helper.addProperty("BudgetGrantGuid", BudgetGrantGuid); 
        helper.addProperty("BudgetProjectGuid", BudgetProjectGuid);
        helper.addProperty("CCGuid", CCGuid);
        
        // ValidateData comes from AdapterFactory, never from params.
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        return helper.call();
    }
}
