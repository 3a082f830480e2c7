/*
 * Sends changed values for one FYRowGuid to the remote method GongZuoRZ_UpdateBaoxiaoDetail and
 * returns the raw result. execute reads every key from params as text, except KMnum, which is
 * parsed to an int. It adds the values under the same names and appends ValidateData. Reading and
 * parsing finish before the request exists, so bad input sends nothing.
 */
package com.quaralia.cmp.workdiary.service;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import java.util.Map;

/**
 * 更新报销详细信息
 * 
 */
public class UpdateBaoxiaoDetail extends BaseTask
{
    
    public Map<String,Object> params;
    
    /**
     * 执行异步任务
     * 
     */
    @Override
    public Object execute()
    {
        // FYRowGuid selects the row. It and every other key must map to a non-null value, or
        // toString throws NullPointerException.
        String FYRowGuid=params.get("FYRowGuid").toString();
        String FaShengDi=params.get("FaShengDi").toString();
        String BXType=params.get("BXType").toString();
        String BXMoney=params.get("BXMoney").toString();
        
        // "40" becomes 40, while "40.0", "" or "abc" make Integer.parseInt throw
        // NumberFormatException and stop the task. KMnum is then sent as an int, while BXMoney
        // stays text.
        int KMnum=Integer.parseInt(params.get("KMnum").toString());
        String Remarks=params.get("Remarks").toString();
        
        String BudgetGuid=params.get("BudgetGuid").toString();  
        String BudgetDetailGuid=params.get("BudgetDetailGuid").toString();
        String BudgetName=params.get("BudgetName").toString();
        String BudgetGrantGuid=params.get("BudgetGrantGuid").toString();
        String BudgetProjectGuid=params.get("BudgetProjectGuid").toString();
        
        String namespace=params.get("namespace").toString();
        
        // 调用接口
        String url = WebServiceUrls.getServiceUrl();
        // namespace is not a property. The Budget keys below are required here just as in the add
        // tasks.
        WebServiceRequest helper = new WebServiceRequest(url, "GongZuoRZ_UpdateBaoxiaoDetail", namespace);
        helper.addProperty("FYRowGuid", FYRowGuid);         
        helper.addProperty("FaShengDi", FaShengDi);
        helper.addProperty("BXType", BXType);         
        helper.addProperty("BXMoney", BXMoney);
        helper.addProperty("KMnum", KMnum); 
        helper.addProperty("Remarks", Remarks);
        
        helper.addProperty("BudgetGuid", BudgetGuid);
        helper.addProperty("BudgetDetailGuid", BudgetDetailGuid);
        helper.addProperty("BudgetName", BudgetName);
        helper.addProperty("BudgetGrantGuid", BudgetGrantGuid); 
        helper.addProperty("BudgetProjectGuid", BudgetProjectGuid);
        
        helper.addProperty("ValidateData", AdapterFactory.getValidateData());
        return helper.call();
    }
}
