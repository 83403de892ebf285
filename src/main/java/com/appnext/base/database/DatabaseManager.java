package com.appnext.base.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * holds the records db. Nothing hands the library a Context, so the db is kept in memory.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final RecordDao recordDao;

    private DatabaseManager() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, primary_key TEXT NOT NULL, "
                + "type TEXT, collected_data TEXT, collected_data_type TEXT, date INTEGER)");
        recordDao = new RecordDao(db);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }
}
