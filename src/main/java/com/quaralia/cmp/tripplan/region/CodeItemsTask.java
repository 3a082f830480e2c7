package com.quaralia.cmp.tripplan.region;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.cmp.tripplan.db.CodeDataRegistry;
import com.quaralia.cmp.tripplan.model.CodeItemsModel;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.webservice.WebServiceRequest;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.parser.JsonListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Task 获取地区代码
 */
public class CodeItemsTask extends BaseTask {
	@Override
	public Object execute() {
		String url = WebServiceUrls.getServiceUrl();
		WebServiceRequest request = new WebServiceRequest(url, "Select_CodeItems_By_CodeName", "http://tempuri.org/");

		request.addProperty("CodeName", "地区代码");
		request.addProperty("ValidateData", AdapterFactory.createValidateData());

		String xml = request.call();
		Boolean bln = false;
		// Returns true only when the response contains a CodeItems node. No response, or one
		// without that node, returns false and leaves the stored codes untouched.
		if (xml != null && xml.contains("<CodeItems>")) {
			@SuppressWarnings("unchecked")
			List<CodeItemsModel> codeList = JsonListParser.parseList(JsonUtil.getXmlNode(xml, "CodeItems"),
					CodeItemsModel.class);

			// 保存到sqlite
			saveCodeItems(codeList);
			bln = true;
		}
		return bln;
	}

	// 保存内容到sqlite
	public static void saveCodeItems(List<CodeItemsModel> list) {

		SQLiteDatabase db = CodeDataRegistry.getInstance().getDatabase();
		// Deleting and inserting run in one transaction. If any insert throws, everything rolls
		// back and the previous rows stay.
		try {
			// 开始事务处理
			db.beginTransaction();

			// 清空之前save的data
			db.execSQL("delete from code_items");

			for (CodeItemsModel codeItems : list) {
				// Values are inserted by position, so their order must match the column order of
				// code_items.
				db.execSQL("insert into code_items values(?,?,?,?,?)", new String[] { codeItems.ItemValue,
						codeItems.ItemText, codeItems.ItemID, codeItems.CodeID, codeItems.CodeName });
			}
			// 表示事务执行成功
			db.setTransactionSuccessful();

		} finally {
			// 结束事务处理，如果事务已经setsuccess,则提交，否则回滚
			db.endTransaction();
		}
		// 关闭数据库
		CodeDataRegistry.getInstance().close();
	}

	/**
	 * sqlite 获取地区代码信息<br>
	 * 
	 * @param length
	 *            所查找代码的ItemValue长度
	 * @param pycode
	 *            ItemValue的前缀
	 * @param ItemText
	 *            根据此值模糊查询ItemText
	 * @return 获取到符合要求的地区代码
	 */
	public static List<Map<String, String>> queryAreaCodes(int length, String pycode, String ItemText) {

		// 获取已保存在sqlite中的数据
		String querySql = "";
		querySql += "select ItemValue,ItemText,ItemID,CodeID,CodeName ";
		querySql += "from code_items ";
		// length is an int, so concatenating it into the SQL cannot inject text. The string inputs
		// are bound as parameters instead.
		querySql += "where length(ItemValue) = " + length + " ";
		querySql += "and ItemValue like ? ";
		querySql += "and ItemText like ? ";
		querySql += "and codename = '地区代码' ";
		querySql += "order by itemvalue";

		// 使用单例模式获得一个数据库连接
		SQLiteDatabase db = CodeDataRegistry.getInstance().getDatabase();
		// pycode is a prefix match and ItemText a substring match. Any % or _ inside either value
		// also acts as a LIKE wildcard.
		Cursor cursor = db.rawQuery(querySql, new String[] { pycode + "%", "%" + ItemText + "%" });

		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		while (cursor.moveToNext()) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("ItemValue", cursor.getString(0));
			data.put("ItemText", cursor.getString(1));

			data.put("ItemID", cursor.getString(2));
			data.put("CodeID", cursor.getString(3));
			data.put("CodeName", cursor.getString(4));

			result.add(data);
		}

		// The cursor and the database are closed after each query, even when no rows matched.
		cursor.close();
		// 关闭数据库
		CodeDataRegistry.getInstance().close();

		return result;
	}
}
