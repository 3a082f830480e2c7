/*
 * Serializable so the whole operation, with its target steps, can go in an intent extra. That is
 * why MOATargetActivityInfoModel and, through it, MOATransactorModel are Serializable as well.
 */
package com.quaralia.mobileoa.model;

import java.io.Serializable;
import java.util.List;

/**
 * 待办的一个操作（OperationList[].OperationInfo），以 operationmodel 传给下一步界面。
 */
public class MOAOperationModel implements Serializable {
    public String OperationGuid;
    public String OperationName;
    public String Is_RequireOpinion;
    public String Is_ShowOperationPage;
    public String DefaultOpinion;
    public String IsSongPY;
    public String PYNeedUsers;
    public String OperationType;
    public List<MOATargetActivityInfoModel> TargetActivityList;
}
