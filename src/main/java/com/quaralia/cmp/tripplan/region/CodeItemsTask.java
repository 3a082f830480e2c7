/*
 * Fetches one code list, the region list unless codeName is changed, from the web service and
 * caches its items in the SQLite table code_items, then answers lookups from that cache. execute
 * parses the reply's CodeItems node into CodeItemsModel objects and passes them to saveCodeItems.
 * It returns true only when that node was present. Every static method gets the database from the
 * CodeDataRegistry singleton and closes it before returning. queryCodeItems and loadItems share
 * the private query method, which turns each row into a map keyed by column name.
 */
package com.quaralia.cmp.tripplan.region;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.kaoqin.webservice.WebServiceUrls;
import com.quaralia.cmp.tripplan.data.CodeDataRegistry;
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
 * Task 获取代码项 codeName（默认地区代码），存入 code_items
 */
public class CodeItemsTask extends BaseTask {
	/**
	 * Public so a caller can pick another code list before execute.
	 */
	public String codeName = "地区代码";

	@Override
	public Object execute() {
		String url = WebServiceUrls.getServiceUrl();
		WebServiceRequest request = new WebServiceRequest(url, "Select_CodeItems_By_CodeName", "http://tempuri.org/");

		request.addProperty("CodeName", codeName);
		request.addProperty("ValidateData", AdapterFactory.getValidateData());

		String xml = request.call();
		Boolean bln = false;
		// A null reply, or one without a CodeItems element, leaves the cache unchanged and returns
		// false.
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
		// The deletes and inserts share one transaction, so if any insert throws, the deletes are
		// rolled back as well and the old rows remain.
		try {
			// 开始事务处理
			db.beginTransaction();

			// 清空之前save的data
			for (CodeItemsModel codeItems : list) {
				// Every code list named in the new data is cleared before any insert, and lists
				// not named are kept. Repeated CodeName values only repeat the delete, and an
				// empty list changes nothing.
				db.execSQL("delete from code_items where CodeName = ?", new String[] { codeItems.CodeName });
			}

			for (CodeItemsModel codeItems : list) {
				// This insert names no columns, so the table must declare its columns in this
				// order: ItemValue, ItemText, ItemID, CodeID, CodeName.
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
		// Only the region code list is searched. For example, length 4, pycode "32" and ItemText
		// "" bind the patterns "32%" and "%%", which return every four-character ItemValue
		// starting with "32", sorted by value.
		querySql += "select ItemValue,ItemText,ItemID,CodeID,CodeName ";
		querySql += "from code_items ";
		querySql += "where length(ItemValue) = " + length + " ";
		querySql += "and ItemValue like ? ";
		querySql += "and ItemText like ? ";
		querySql += "and codename = '地区代码' ";
		querySql += "order by itemvalue";

		// 使用单例模式获得一个数据库连接
		SQLiteDatabase db = CodeDataRegistry.getInstance().getDatabase();
		Cursor cursor = db.rawQuery(querySql, new String[] { pycode + "%", "%" + ItemText + "%" });

		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		// The column indexes 0 to 4 follow the order of the select list above.
		while (cursor.moveToNext()) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("ItemValue", cursor.getString(0));
			data.put("ItemText", cursor.getString(1));

			data.put("ItemID", cursor.getString(2));
			data.put("CodeID", cursor.getString(3));
			data.put("CodeName", cursor.getString(4));

			result.add(data);
		}

		cursor.close();
		// 关闭数据库
		CodeDataRegistry.getInstance().close();

		return result;
	}

	/**
	 * The stored items of the code list codeName, in the order they came (the crm spinners).
	 */
	public static List<CodeItemsModel> queryCodeItems(String codeName) {
		List<CodeItemsModel> list = new ArrayList<CodeItemsModel>();
		// Ordering by rowid returns the items in the order saveCodeItems inserted them, which is
		// the order of the reply.
		for (Map<String, String> data : query("CodeName = ? order by rowid", codeName)) {
			CodeItemsModel item = new CodeItemsModel();
			item.ItemValue = data.get("ItemValue");
			item.ItemText = data.get("ItemText");
			item.ItemID = data.get("ItemID");
			item.CodeID = data.get("CodeID");
			item.CodeName = data.get("CodeName");
			list.add(item);
		}
		return list;
	}

	/**
	 * The stored items of the code list codeName whose ItemValue has this length and prefix (a level of
	 * its tree).
	 */
	public static List<Map<String, String>> loadItems(int length, String prefix, String codeName) {
		// The length is bound as a string and cast back to an integer so that it can go through
		// the args array. For example, length 6 with prefix "3201" selects six-character
		// ItemValues that begin with "3201".
		return query("length(ItemValue) = cast(? as integer) and ItemValue like ? and CodeName = ? order by ItemValue",
				String.valueOf(length), prefix + "%", codeName);
	}

	/**
	 * The where text is appended as-is, so callers include any order by in it and pass their
	 * values through args.
	 */
	private static List<Map<String, String>> query(String where, String... args) {
		Cursor cursor = CodeDataRegistry.getInstance().getDatabase()
				.rawQuery("select ItemValue,ItemText,ItemID,CodeID,CodeName from code_items where " + where, args);
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		while (cursor.moveToNext()) {
			Map<String, String> data = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Keys are the column names from the fixed select list, so each map holds
				// ItemValue, ItemText, ItemID, CodeID and CodeName.
				data.put(cursor.getColumnName(i), cursor.getString(i));
			}
			result.add(data);
		}
		cursor.close();
		CodeDataRegistry.getInstance().close();
		return result;
	}
}
