/*
 * Stores and reads CacheRecord rows in the records table that DatabaseManager creates. getRecords
 * maps rows back to records in the order they were inserted. insert(CacheRecord) writes one row,
 * and insert(JSONArray) rebuilds a record from each JSON object and writes it through the
 * single-row insert. The date column holds milliseconds since the epoch, so a read rebuilds the
 * Date that was written.
 */
package com.appnext.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.appnext.base.database.model.CacheRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * reads and writes the records table
 */
public class RecordDao {

    /**
     * Handed in by DatabaseManager after it has created the table, so every statement here relies
     * on those columns already existing.
     */
    private final SQLiteDatabase db;

    /**
     * Package-private, so records code outside this package reaches a RecordDao only through
     * DatabaseManager.getRecordDao().
     */
    RecordDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * @return the key's records, oldest first
     */
    public List<CacheRecord> getRecords(String key) {
        List<CacheRecord> records = new ArrayList<>();
        // Ordering by _id keeps insertion order, because AUTOINCREMENT ids only grow, even when
        // two rows share a date. Columns 0 to 4 follow the CacheRecord constructor's argument
        // order.
        Cursor cursor = db.query("records", new String[]{"primary_key", "type", "collected_data", "collected_data_type", "date"},
                "primary_key = ?", new String[]{key}, null, null, "_id");
        try {
            // A key with no rows gives an empty list, never null.
            while (cursor.moveToNext()) {
                records.add(new CacheRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), new Date(cursor.getLong(4))));
            }
        } finally {
            // Closing in finally releases the cursor even when a row read throws.
            cursor.close();
        }
        return records;
    }

    /**
     * @return the new row id, -1 when it fails
     */
    public long insert(CacheRecord record) {
        ContentValues values = new ContentValues();
        values.put("primary_key", record.getPrimaryKey());
        values.put("type", record.getType());
        values.put("collected_data", record.getData());
        values.put("collected_data_type", record.getDataType());
        // A record with a null date throws here before anything is written.
        values.put("date", record.getDate().getTime());
        // SQLiteDatabase.insert reports an error by returning -1 rather than throwing.
        return db.insert("records", null, values);
    }

    /**
     * stores the objects that RecordUtils.toJsonArray makes
     *
     * @return how many records were stored
     */
    public long insert(JSONArray records) throws JSONException {
        long stored = 0;
        for (int i = 0; i < records.length(); i++) {
            JSONObject obj = records.getJSONObject(i);
            // Each copy is stamped with the current time and gets a new _id. A missing optional
            // field stays null. A missing primary_key throws JSONException, and the rows stored
            // before it are kept.
            CacheRecord record = new CacheRecord(obj.getString("primary_key"), obj.optString("type", null),
                    obj.optString("collected_data", null), obj.optString("collected_data_type", null), new Date());
            // Only rows that were actually stored are counted, so two objects that both insert
            // give 2.
            if (insert(record) != -1) {
                stored++;
            }
        }
        return stored;
    }
}
