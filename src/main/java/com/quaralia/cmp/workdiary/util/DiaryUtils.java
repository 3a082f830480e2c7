/*
 * Static helpers for the work diary: a week count between two date strings, the common request
 * parameters, a date picker that reports through a Handler, message display through
 * AppConfigStore, and reflective mapping of XML replies onto model objects. parseBudgets and
 * parseXmlList fill an object's declared fields from the child elements with matching names.
 * parseBudgets passes each BudgetDetails child list on to parseXmlList.
 */
package com.quaralia.cmp.workdiary.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;

import com.quaralia.cmp.workdiary.model.BudgetDetailModel;
import com.quaralia.cmp.workdiary.model.BudgetModel;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.mobileoa.utils.ServerConfig;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 工作日记工具类
 */
public class DiaryUtils {

	/**
	 * 计算两个日期之间相隔的周数。
	 *
	 */
	public static int diffWeeks(String start, String end) throws ParseException {
		// The separator found in start picks the pattern, and end is parsed with the same one, so
		// both dates must use the same separator.
		SimpleDateFormat sf = null;
		if (start.contains("/")) {
			sf = new SimpleDateFormat("yyyy/MM/dd");
		} else {
			sf = new SimpleDateFormat("yyyy-MM-dd");
		}
		Date date1 = sf.parse(start);
		Date date2 = sf.parse(end);
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTime(date1);
		// The string comparison gives date order only for zero-padded dates in one format. Moving
		// start forward by 6 days makes a backward span round away from zero: an end 8 days before
		// start gives -14 days and -2 weeks, not -1.
		if (start.compareTo(end) > 0) {// 开始日期晚于结束日期时，开始日期加6天
			aCalendar.add(Calendar.DAY_OF_MONTH, 6);
		}
		long day1 = aCalendar.getTimeInMillis();
		aCalendar.setTime(date2);
		long day2 = aCalendar.getTimeInMillis();
		// Integer division truncates toward zero, so forward spans count only full weeks; 13 days
		// gives 1.
		int days = Integer.parseInt(String.valueOf((day2 - day1) / (1000 * 60 * 60 * 24)));
		return days / 7;
	}

	/**
	 * 构建请求的公共参数
	 */
	public static Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserGuid", ServerConfig.getUserGuid());
		params.put("namespace", "http://tempuri.org/");
		return params;
	}

	/**
	 * 显示日期选择对话框，选中的日期通过handler发送
	 */
	public static void showDatePicker(Context context, Calendar now, Handler handler) {
		/* 使用DatePickerDialog做为日期选择控件 */
		DatePickerDialog DateDialog = new DatePickerDialog(context, new DateSetListener(handler), now.get(Calendar.YEAR),
				now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH is zero-based, which is what DatePickerDialog expects. DateSetListener
		// sends the chosen date to the handler with what = 0, formatted as a yyyy-MM-dd string.
		DateDialog.setTitle("选择日期");
		DateDialog.show();
	}

	/**
	 * 显示信息
	 */
	public static void showMessage(String msg) {
		AppConfigStore.show(msg);
	}

	/**
	 * 解析返回的xml成BudgetModel列表
	 */
	public static List<BudgetModel> parseBudgets(String xml) {
		List<BudgetModel> budgetsList = new ArrayList<BudgetModel>();
		Element rootNode;
		try {
			// Each child element of the root becomes one BudgetModel.
			rootNode = DocumentHelper.parseText(xml).getRootElement();
			List list = rootNode.elements();
			Field[] field = BudgetModel.class.getDeclaredFields();
			int length = field.length;
			for (int i = 0; i < list.size(); i++) {
				BudgetModel entity = new BudgetModel();
				Element node = (Element) list.get(i);
				for (int j = 0; j < length; j++) {
					String name = field[j].getName();
					// BudgetDetails gets the nested list. Every other declared field with a
					// matching child element gets that element's text through Field.set, so those
					// fields must be accessible String fields or the call throws.
					if ("BudgetDetails".equals(name) && node.element(name) != null) {
						entity.BudgetDetails = parseXmlList(node.element(name).elements(), BudgetDetailModel.class);
					} else if (node.element(name) != null) {
						field[j].set(entity, node.elementText(name));
					}
				}
				budgetsList.add(entity);
			}

		} catch (Exception e) {
			// Any exception, including malformed XML, ends parsing and returns the entities built
			// so far, which may be none.
			e.printStackTrace();
		}
		return budgetsList;
	}

	/**
	 * 解析xml得到列表
	 */
	public static List parseXmlList(List nodes, Class<?> ModelClass) {
		// Null nodes return null, not an empty list.
		List<Object> list = null;
		if (nodes != null) {
			try {
				Field[] field = ModelClass.getDeclaredFields();
				int length = field.length;
				list = new ArrayList<Object>();
				for (int i = 0; i < nodes.size(); i++) {
					Element node = (Element) nodes.get(i);
					// newInstance needs an accessible no-argument constructor; a failure here or
					// in Field.set returns the list filled so far.
					Object entity = ModelClass.newInstance();
					for (int j = 0; j < length; j++) {
						String name = field[j].getName();
						if (node.element(name) != null) {
							field[j].set(entity, node.elementText(name));
						}
					}
					list.add(entity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
