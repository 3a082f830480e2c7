/*
 * Keeps the code items in a local SQLite file. The open helper creates the table the first time
 * the file is opened, and rebuilds it empty when the version number changes.
 */
package com.quaralia.cmp.tripplan.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 代码项的本地库：表 code_items(ItemValue, ItemText, ItemID, CodeID, CodeName)，列序即插入顺序。
 */
public class CodeDataSource extends SQLiteOpenHelper {

	public CodeDataSource(Context context) {
		// Uses the application context, so the helper does not hold a reference to a screen. The
		// version passed here is 1.
		super(context.getApplicationContext(), "code_items.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table code_items (ItemValue text, ItemText text, ItemID text, CodeID text, CodeName text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the stored items instead of migrating them, so the items held before
		// the upgrade are lost.
		db.execSQL("drop table if exists code_items");
		onCreate(db);
	}
}
