/*
 * Mirrors the server's organization units and users into the local MOA_OU and MOA_User tables and
 * answers address-book lookups from them. resetAndSync empties both tables and sends request
 * 12289. refresh routes that reply to OuSyncCallback, which saves the units and sends request
 * 12290. Those replies go to UserSyncCallback, which saves 1000-user pages and asks for the next
 * page while pages come back full. Every query method reassigns the shared database field and the
 * save methods use whatever handle it holds, so the callbacks set a writable one first. Lookups
 * return rows as HashMaps tagged with a type of user or ou.
 */
package com.quaralia.mobileoa.action;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.common.SyncStamp;
import com.quaralia.frame.core.data.DatabaseHelper;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.utils.PinyinUtil;
import com.quaralia.mobileim.action.GroupListController;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.model.MOAMyAddressBookModel;
import com.quaralia.mobileoa.model.MOAMyAddressGroupModel;
import com.quaralia.mobileoa.model.MOAOUModel;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.request.AddressBookListTask;
import com.quaralia.mobileoa.request.AddressGroupListTask;
import com.quaralia.mobileoa.request.GetAllOUListTask;
import com.quaralia.mobileoa.request.GetAllUserListTask;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地保存人员变量
 * 
 */
public class OuUserSyncManager extends ActionBase implements NbBarListener
{

	// 总人数
	long userTotal;
	// 已同步人数
	long syncedCount;
	// 进度百分比
	float percent;
	/**
	 * Set when a request is sent and read when a save ends; the logs show the difference in whole
	 * seconds by integer division, so 2500 ms prints as 2s.
	 */
	long startTime;
	long endTime;

	public OuUserSyncManager(MOABaseActivity activity)
	{
		super(activity);

	}

	/**
	 * Shared handle that every query method overwrites; saveOuList and saveUserList begin their
	 * transaction on whatever it holds at that moment.
	 */
	SQLiteDatabase database;
	DatabaseHelper dbHelper = DatabaseHelper.getInstance();

	/**
	 * Inserts all units in one transaction that is marked successful only after the loop finishes.
	 * Plain insert only adds rows, and resetAndSync clears the table before the download starts. A
	 * row that breaks a constraint makes insert return -1 and is skipped rather than stopping the
	 * batch.
	 */
	void saveOuList(ArrayList<MOAOUModel> ouList)
	{
		database.beginTransaction();
		for (MOAOUModel model : ouList)
		{
			ContentValues cv = new ContentValues();
			cv.put("OUGuid", model.OUGuid);
			cv.put("OUName", model.OUName);
			cv.put("ParentOUGuid", model.ParentOUGuid);
			cv.put("HasChildOu", model.HasChildOu);
			cv.put("HasChildUser", model.HasChildUser);
			cv.put("OrderNum", model.OrderNum);
			cv.put("NamePYShou", model.NamePYShou);
			cv.put("Mark", model.Mark);

			database.insert("MOA_OU", null, cv);
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		endTime = System.currentTimeMillis();
		Log.i("mira", "synOuList用时time=" + (endTime - startTime) / 1000 + "s");
	}

	/**
	 * Writes one page of users in a single transaction, as saveOuList does, but fills NamePYShou
	 * itself from DisplayName instead of keeping the value parsed from the server.
	 */
	void saveUserList(ArrayList<MOAUserModel> userList)
	{
		database.beginTransaction();
		for (MOAUserModel model : userList)
		{
			ContentValues cv = new ContentValues();
			cv.put("UserGuid", model.UserGuid);
			cv.put("LoginID", model.LoginID);
			cv.put("DisplayName", model.DisplayName);
			cv.put("OUGuid", model.OUGuid);
			cv.put("OrderNumber", model.OrderNumber);
			cv.put("Title", model.Title);
			cv.put("TelephoneOffice", model.TelephoneOffice);
			cv.put("TelephoneHome", model.TelephoneHome);
			cv.put("Mobile", model.Mobile);
			cv.put("Email", model.Email);
			cv.put("Sex", model.Sex);
			cv.put("Fax", model.Fax);
			cv.put("PostalAddress", model.PostalAddress);
			cv.put("PostalCode", model.PostalCode);
			cv.put("PhotoUrl", model.PhotoUrl);
			cv.put("Description", model.Description);
			cv.put("ShortMobile", model.ShortMobile);
			cv.put("QQNumber", model.QQNumber);
			cv.put("NTXExtNumber", model.NTXExtNumber);
			try
			{
				model.NamePYShou = PinyinUtil.getInitials(model.DisplayName);
			}
			catch (Exception e)
			{
				// Any exception from the initials conversion stores an empty string, so one bad
				// name does not stop the page from being inserted.
				model.NamePYShou = "";
			}
			cv.put("NamePYShou", model.NamePYShou);
			cv.put("SequenceId", model.SequenceId);
			cv.put("Mark", model.Mark);
			database.insert("MOA_User", null, cv);
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		endTime = System.currentTimeMillis();
		Log.i("mira", "synUserList用时time=" + (endTime - startTime) / 1000 + "s");
	}

	/**
	 * Starts the sync chain and the timing for the unit download; the reply comes back to refresh
	 * under ID 12289.
	 */
	private void requestOuList()
	{
		startTime = System.currentTimeMillis();
		GetAllOUListTask task = new GetAllOUListTask(12289, this);
		task.start();
	}

	/**
	 * One-based page number sent with each user request; UserSyncCallback advances it after a full
	 * page.
	 */
	int pageIndex = 1;

	/**
	 * Asks for page pageIndex with 1000 users per page. UserSyncCallback compares the returned
	 * count against this same 1000 to decide whether another page exists, so the two numbers must
	 * change together.
	 */
	final void requestUserPage()
	{
		startTime = System.currentTimeMillis();
		GetAllUserListTask task = new GetAllUserListTask(12290, this);
		task.pageIndex = String.valueOf(pageIndex);
		task.pageSize = 1000;
		task.start();
	}

	/**
	 * Copies map entries onto a new MOAUserModel by matching each declared field name to a key.
	 * Absent or null keys leave the field unset. Every value is stored as its toString() form, so
	 * the matching fields are expected to be String-typed. A field that cannot be accessed only
	 * gets a printed stack trace and is skipped.
	 */
	public MOAUserModel toUserModel(HashMap<String, Object> map)
	{
		MOAUserModel model = new MOAUserModel();
		Class c = model.getClass();
		Field[] fields = c.getDeclaredFields();
		for (Field field : fields)
		{
			if (map.get(field.getName().toString()) != null)
			{
				Object object = map.get(field.getName());
				String value = object.toString();
				try
				{
					field.set(model, value);
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
			}
		}
		return model;
	}

	/**
	 * Returns the DisplayName of the first row with this LoginID, or an empty string when none
	 * matches, and leaves a readable handle in the shared field.
	 */
	public String getDisplayNameByLogin(String LoginID)
	{
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery("select DisplayName from MOA_User where LoginID = ?", new String[] { LoginID });
		String Name = "";
		if (cursor.moveToNext())
		{
			Name = cursor.getString(0);
		}
		cursor.close();

		return Name;

	}

	/**
	 * Reads UserArea.GroupList into group models. A missing or non-array GroupList, or a parse
	 * error, gives an empty list. A missing UserArea still throws, because that lookup sits
	 * outside the try.
	 */
	public ArrayList<MOAMyAddressGroupModel> parseGroups(JsonObject object)
	{
		ArrayList<MOAMyAddressGroupModel> data = new ArrayList<MOAMyAddressGroupModel>();
		JsonObject obj = object.get("UserArea").getAsJsonObject();
		try
		{
			if (obj.get("GroupList") instanceof JsonArray)
			{
				data = JsonUtil.parseList(obj.getAsJsonArray("GroupList"), MOAMyAddressGroupModel.class, "GroupInfo");
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Turns a mixed list into rows. A group model becomes an ou row with its name and GUID under
	 * OUName and OUGuid. Anything else is cast to MOAMyAddressBookModel and becomes a user row
	 * with empty OUName and Title, so every element must be one of these two types.
	 */
	public ArrayList<HashMap<String, Object>> toAddressItems(ArrayList data)
	{
		ArrayList<HashMap<String, Object>> lData = new ArrayList<HashMap<String, Object>>();
		for (Object o : data)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (o instanceof MOAMyAddressGroupModel)
			{
				MOAMyAddressGroupModel m = (MOAMyAddressGroupModel) o;
				map.put("type", "ou");
				map.put("OUName", m.GroupName);
				map.put("OUGuid", m.GroupGuid);
			}
			else
			{
				MOAMyAddressBookModel m = (MOAMyAddressBookModel) o;
				map.put("type", "user");
				map.put("OUName", "");
				map.put("Title", "");
				map.put("DisplayName", m.ObjectName);
				map.put("UserGuid", m.ObjectGuid);
			}

			lData.add(map);
		}
		return lData;
	}

	public void requestAddressBook()
	{
		// Results go to the activity, which must implement NbBarListener; refresh here handles
		// neither this ID nor 12292.
		AddressGroupListTask task = new AddressGroupListTask(12291, (NbBarListener) activity);

		task.type = "";
		// The request is scoped by the unit and user GUIDs kept in AppConfigStore.
		task.baseOuGuid = AppConfigStore.getValue("MOAConfigKeys_OuGuid");
		task.ownerUserGuid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
		task.start();
	}

	/**
	 * Lists every stored user as a row map holding all MOA_User columns as strings plus the name
	 * of the user's unit, which costs one extra MOA_OU query per user.
	 */
	public ArrayList getAllUsers()
	{
		ArrayList data = new ArrayList();
		database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from MOA_User", null);
		String[] columns = cursor.getColumnNames();
		while (cursor.moveToNext())
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", "user");
			for (String column : columns)
			{
				map.put(column, cursor.getString(cursor.getColumnIndex(column)));
			}
			map.put("OUName", getOuName(map.get("OUGuid").toString()));
			data.add(map);
		}
		cursor.close();
		return data;

	}

	/**
	 * Reads UserArea.UserList into address-book models, falling back to an empty list when parsing
	 * throws; a missing UserArea throws before the try is reached.
	 */
	public ArrayList<MOAMyAddressBookModel> parseUsers(JsonObject object)
	{
		ArrayList<MOAMyAddressBookModel> data = new ArrayList<MOAMyAddressBookModel>();
		JsonObject obj = object.get("UserArea").getAsJsonObject();
		try
		{
			data = JsonUtil.parseList(obj.getAsJsonArray("UserList"), MOAMyAddressBookModel.class, "UserInfo");
		}
		catch (Exception e)
		{
			data = new ArrayList<MOAMyAddressBookModel>();
		}
		return data;
	}

	/**
	 * Asks for the members of the given group or unit; as with requestAddressBook, the reply goes
	 * to the activity under ID 12292, not to refresh.
	 */
	public void requestOuUsers(String OUGuid)
	{
		AddressBookListTask task = new AddressBookListTask(12292, (NbBarListener) activity);
		task.type = "";
		task.ownerUserGuid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
		task.groupGuid = OUGuid;
		task.baseOuGuid = AppConfigStore.getValue("MOAConfigKeys_OuGuid");
		task.start();
	}

	/**
	 * Returns the UserGuid of the first row with this LoginID, or an empty string when none
	 * matches.
	 */
	public String getUserGuidByLogin(String LoginID)
	{
		database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from MOA_User where LoginID = ?", new String[] { LoginID });
		String UserGuid = "";
		if (cursor.moveToNext())
		{
			UserGuid = cursor.getString(cursor.getColumnIndex("UserGuid"));
		}
		cursor.close();
		return UserGuid;
	}

	/**
	 * Clears both tables before the first request so the later inserts rebuild them from scratch;
	 * when the default tab type is 1, GroupListController.refreshGroups also runs.
	 */
	public void resetAndSync()
	{
		database = dbHelper.getWritableDatabase();
		database.delete("MOA_OU", null, null);
		database.delete("MOA_User", null, null);
		requestOuList();
		if (ServerConfig.getDefaultTabType() == 1)
		{
			GroupListController.refreshGroups(activity);
		}
	}

	/**
	 * Returns the direct children of a unit. Its users come first, each with the unit name looked
	 * up again per row. Then come the units whose ParentOUGuid is this GUID, which carry their own
	 * OUName column from MOA_OU.
	 */
	public ArrayList<HashMap<String, Object>> listChildrenOf(String OUGuid)
	{
		ArrayList<HashMap<String, Object>> children = new ArrayList<HashMap<String, Object>>();
		database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from MOA_User where OUGuid = ?", new String[] { OUGuid });
		String[] columns = cursor.getColumnNames();
		while (cursor.moveToNext())
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", "user");
			for (String column : columns)
			{
				map.put(column, cursor.getString(cursor.getColumnIndex(column)));
			}
			map.put("OUName", getOuName(map.get("OUGuid").toString()));
			children.add(map);
		}
		cursor.close();
		Cursor cursor1 = database.rawQuery("select * from MOA_OU where ParentOUGuid= ?", new String[] { OUGuid });
		String[] Columns = cursor1.getColumnNames();
		while (cursor1.moveToNext())
		{
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("type", "ou");
			for (String column : Columns)
			{
				map1.put(column, cursor1.getString(cursor1.getColumnIndex(column)));
			}
			children.add(map1);
		}
		cursor1.close();
		return children;
	}

	// 本地已有人员数据且同步标记未变化时返回true，标记变化时更新标记并返回false
	public boolean checkNeedSync()
	{
		boolean needSync = false;
		database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from MOA_User", null);
		// needSync starts as whether MOA_User holds at least one row.
		needSync = cursor.moveToNext();
		cursor.close();
		String lastDate = AppConfigStore.getValue("Need_Syn");
		// Example: with users stored and Need_Syn equal to the current stamp, the result is true.
		// With a new stamp, the method stores that stamp and returns false, so the next call under
		// the same stamp returns true.
		if (lastDate.equals(SyncStamp.getCurrent()))
		{
			needSync = needSync && true;
		}
		else
		{
			needSync = needSync && false;
			AppConfigStore.setValue("Need_Syn", SyncStamp.getCurrent());
		}
		return needSync;
	}

	/**
	 * Builds one map from the rows with this GUID: with several matches the last one wins, and
	 * with none the map is empty. OUName is set to an empty string rather than looked up.
	 */
	public HashMap<String, Object> getUserByGuid(String UserGuid)
	{
		database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from MOA_User where UserGuid = ?", new String[] { UserGuid });
		String[] columns = cursor.getColumnNames();

		HashMap<String, Object> map = new HashMap<String, Object>();
		while (cursor.moveToNext())
		{
			map.put("type", "user");
			for (String column : columns)
			{
				map.put(column, cursor.getString(cursor.getColumnIndex(column)));
			}
			map.put("OUName", "");
		}
		cursor.close();
		return map;
	}

	/**
	 * Returns the name of the unit with this GUID: the last one if several rows match, or an empty
	 * string if none does.
	 */
	public String getOuName(String OUGuid)
	{
		database = dbHelper.getWritableDatabase();
		Cursor c = database.rawQuery("select OUName from MOA_OU where OUGuid= ?", new String[] { OUGuid });
		String name = "";
		while (c.moveToNext())
		{
			name = c.getString(0);
		}
		c.close();
		return name;

	}

	/**
	 * Matches the keyword anywhere in DisplayName, NamePYShou or Mobile; for example, zh becomes
	 * %zh% for all three. The keyword is bound as a parameter, but a % or _ inside it still acts
	 * as a LIKE wildcard.
	 */
	public ArrayList searchUsers(String keyword)
	{
		ArrayList data = new ArrayList();
		database = dbHelper.getWritableDatabase();
		// 按姓名、拼音首字母或手机号模糊查找
		Cursor cursor = database.rawQuery("select * from MOA_User where DisplayName like ? or NamePYShou like ? or Mobile like ?", new String[] {
				"%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%" });

		String[] columns = cursor.getColumnNames();
		while (cursor.moveToNext())
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", "user");
			for (String column : columns)
			{
				map.put(column, cursor.getString(cursor.getColumnIndex(column)));
			}
			map.put("OUName", getOuName(map.get("OUGuid").toString()));
			data.add(map);
		}
		cursor.close();

		return data;
	}

	/**
	 * Receives replies for the two sync request IDs, giving 12289 to OuSyncCallback and 12290 to
	 * UserSyncCallback, each passed with the raw response to JsonResponseHandler; any other ID is
	 * ignored here.
	 */
	@Override
	public void refresh(int requestID, Object response)
	{
		if (requestID == 12289)
		{
			new JsonResponseHandler(activity, (JsonObject) response, new OuSyncCallback(this, response), null, null, null).handle();
		}
		else if (requestID == 12290)
		{
			new JsonResponseHandler(activity, (JsonObject) response, new UserSyncCallback(this, response), null, null, null).handle();
		}
	}
}
