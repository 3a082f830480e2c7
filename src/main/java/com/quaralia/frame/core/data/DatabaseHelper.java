/*
 * Manages one SQLite file whose tables are all created from the TABLES strings. The code holds one
 * cached helper that is tied to the current application context. Reads and writes go through
 * getInstance(), for example from AttachDownloadManager.
 */
package com.quaralia.frame.core.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaralia.frame.core.app.AppUtil;

/**
 * 本地数据库：通讯录（MOA_OU、MOA_User，列名同接口字段），微消息（IM_Message、IM_Group、IM_GroupMember）和已下载附件
 * （MOA_Attach）。
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    static final String NAME = "moa.db";
    /**
     * Raising this number makes onUpgrade drop and recreate every table in TABLES, which deletes
     * all stored rows.
     */
    static final int VERSION = 1;
    /**
     * Each entry has the form "TableName (columns)". onCreate prefixes it with CREATE TABLE.
     * onUpgrade takes the table name as the text before the first space, so a new entry must keep
     * this form.
     */
    static final String[] TABLES = {
            "MOA_OU (OUGuid TEXT, OUName TEXT, ParentOUGuid TEXT, HasChildOu TEXT, HasChildUser TEXT, OrderNum TEXT,"
                    + " NamePYShou TEXT, Mark TEXT)",
            "MOA_User (UserGuid TEXT, LoginID TEXT, DisplayName TEXT, OUGuid TEXT, OrderNumber TEXT, Title TEXT,"
                    + " TelephoneOffice TEXT, TelephoneHome TEXT, Mobile TEXT, Email TEXT, Sex TEXT, Fax TEXT, PostalAddress TEXT,"
                    + " PostalCode TEXT, PhotoUrl TEXT, Description TEXT, ShortMobile TEXT, QQNumber TEXT, NTXExtNumber TEXT,"
                    + " NamePYShou TEXT, SequenceId TEXT, Mark TEXT)",
            "IM_Message (RowId INTEGER PRIMARY KEY AUTOINCREMENT, OwnerId TEXT, ChatId TEXT, MsgId TEXT, SenderId TEXT,"
                    + " ReceiverId TEXT, SendTime TEXT, IsShow TEXT, IsSend TEXT, FileState TEXT, ChatType TEXT, MsgType TEXT,"
                    + " Content TEXT, Duration TEXT, FileSize TEXT)",
            "IM_Group (OwnerId TEXT, GroupId TEXT, GroupName TEXT, Type TEXT)",
            "IM_GroupMember (OwnerId TEXT, GroupId TEXT, Type TEXT, MemberId TEXT, Name TEXT, IsManager TEXT)",
            "MOA_Attach (Id INTEGER PRIMARY KEY AUTOINCREMENT, Url TEXT, FileName TEXT, Type TEXT, FolderPath TEXT,"
                    + " LocalPath TEXT, FileSize TEXT, Status INTEGER)" };

    static DatabaseHelper instance;
    final Context context;

    DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    /** 当前应用的数据库（应用重建后换新的实例）。 */
    public static synchronized DatabaseHelper getInstance() {
        Context context = AppUtil.getApplicationContext();
        // The cached helper is compared to the current application context by identity. A
        // different context gets a new helper. The method is synchronized so that two threads
        // cannot each build one.
        if (instance == null || instance.context != context) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // For example, "MOA_OU (OUGuid TEXT, ..." is cut at the first space, giving "MOA_OU"
            // to drop.
            db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf(' ')));
        }
        onCreate(db);
    }
}
