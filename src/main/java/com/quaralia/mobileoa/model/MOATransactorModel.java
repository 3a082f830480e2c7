/*
 * Serializable so it can go inside a serialized target step; both fields start as empty strings
 * rather than null.
 */
package com.quaralia.mobileoa.model;

import java.io.Serializable;

/**
 * 办理人（多人时以 ";" 分隔）；默认为空串，调用方直接 equals 比较。
 */
public class MOATransactorModel implements Serializable {
    public String UserGuid = "";
    public String UserName = "";
}
