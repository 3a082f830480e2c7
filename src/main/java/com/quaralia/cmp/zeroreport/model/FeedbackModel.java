/*
 * One feedback entry. All fields default to "" and are HTML-escaped before being shown.
 */
package com.quaralia.cmp.zeroreport.model;

/**
 * 日报反馈（FeedBackList 的一项）
 */
public class FeedbackModel {
	public String UserName = "";
	public String FeedBackContent = "";
	public String FeedBackTime = "";
}
