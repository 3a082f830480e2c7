/*
 * Public strings for one material file, including its download address and a big-file flag; no
 * logic.
 */
package com.quaralia.mobileoa.model;

/**
 * 流程材料（MaterialList[].MaterialInfo）。
 */
public class MOAMaterialInfoModel {
    public String MaterialInstanceGuid;
    public String MaterialInstanceName;
    public String MaterialType;
    public String DownLoadUrl;
    public String isBigFile;
}
