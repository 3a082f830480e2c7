/*
 * Serializable, like its two MOATransactorModel fields, so it can travel inside a serialized
 * MOAOperationModel; counts and flags are kept as strings.
 */
package com.quaralia.mobileoa.model;

import java.io.Serializable;

/**
 * 操作的目标步骤（TargetActivityList[].TargetActivityInfo）。
 */
public class MOATargetActivityInfoModel implements Serializable {
    public String ActivityGuid;
    public String ActivityName;
    public String Is_TargetTransactor_Editable;
    public String TransactorAllowMaxCount;
    public String Is_ShowSelectUser;
    public MOATransactorModel DefaultTransactorList;
    public MOATransactorModel TransactorFilterList;
}
