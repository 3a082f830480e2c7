/*
 * A single public string holding the opinion text, nothing else.
 */
package com.quaralia.mobileoa.model;

/**
 * 常用意见（OpinionList[].OpinionInfo）。
 */
public class MOATodoOpinionModel {
    public String OpinionText;
}
