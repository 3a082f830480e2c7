package com.quaralia.cmp.tripplan.data;

import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.app.AppUtil;

/**
 * 代码项本地库的唯一入口：screens register the data source (init / setDataSource / register), the code-item
 * task reads and writes through getInstance().getDatabase() and closes it after each use.
 */
public class CodeDataRegistry {
	private static CodeDataRegistry instance;
	private final CodeDataSource source;

	private CodeDataRegistry(CodeDataSource source) {
		this.source = source;
	}

	/** The first source registered stays: every source opens the same database file. */
	public static synchronized void init(CodeDataSource source) {
		if (instance == null) {
			instance = new CodeDataRegistry(source);
		}
	}

	public static void setDataSource(CodeDataSource source) { init(source); }
	public static void register(CodeDataSource source) { init(source); }

	/** The registered source, or one on the application's context when no screen registered one yet. */
	public static synchronized CodeDataRegistry getInstance() {
		if (instance == null) {
			instance = new CodeDataRegistry(new CodeDataSource(AppUtil.getApplicationContext()));
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return source.getWritableDatabase();
	}

	public void close() {
		source.close();
	}
}
