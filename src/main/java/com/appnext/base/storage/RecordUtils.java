/*
 * Connects stored CacheRecord rows, preference counters and JSON. Records are read and written
 * through the record DAO of DatabaseManager. toJsonString and buildPayload decrypt record data
 * with CryptoHelper before parsing it, while toJsonArray can encrypt it. A cycle counter for each
 * key, stored as "<key>_cycles" in PrefsStore, is raised by markUpdated, cleared by resetCycles
 * and checked against a configured limit by isCycleDue. Database failures are reported and turned
 * into null or -1 instead of being thrown.
 */
package com.appnext.base.storage;

import android.text.TextUtils;

import com.appnext.base.ErrorReporter;
import com.appnext.base.database.DatabaseManager;
import com.appnext.base.database.model.CacheRecord;
import com.appnext.base.database.model.CycleConfig;
import com.appnext.base.storage.DataTypes.RecordType;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * public class for communication with the records db
 **/
public class RecordUtils {


    /**
     * translate records to json string
     *
     * @param records collected data records
     * @param type    data type of the records
     * @return a translated json, or an empty string if a record has no data
     */
    public static String toJsonString(List<CacheRecord> records, RecordType type) {
        JSONArray jsonarray = new JSONArray();
        try {
            // A null records list throws here; the catch reports it and the empty array "[]" is
            // returned.
            for (CacheRecord record : records) {
                if (record.getData() != null && !record.getData().isEmpty()) {
                    jsonarray.put(buildPayload(record.getData(), record.getDate(), type));
                } else {
                    // One empty record throws away all records already added: the whole result
                    // becomes an empty string, not a shorter array.
                    return "";
                }
            }
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable);
        }
        return jsonarray.toString();
    }

    public static JSONObject buildPayload(String input, Date startdate, RecordType type) {
        // Input is expected in the layout that encrypt produces; if decrypt fails, its null is
        // handed to JsonUtils.parseData unchanged.
        String payload = CryptoHelper.getInstance().decrypt(input);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", JsonUtils.parseData(payload, type));
            jsonObject.put("date", JsonUtils.formatDate(startdate));
        } catch (Throwable throwable) {
            // Failures are only printed, so the caller may get an object without "data" or "date".
            throwable.printStackTrace();
        }
        return jsonObject;
    }

    public static boolean checkData(String input, Map<String, String> expected) {
        return JsonUtils.checkData(input, expected);
    }

    private static List<CacheRecord> loadRecords(String key) {
        List<CacheRecord> out = null;
        try {
            out = DatabaseManager.getInstance().getRecordDao().getRecords(key);
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable);
        }
        return out;
    }

    public static boolean hasNoRecords(String key) {
        List<CacheRecord> records = loadRecords(key);
        // True both when the key has no rows and when loading failed and returned null.
        return !(records != null && records.size() > 0);
    }

    public static void resetCycles(String key) {
        if (key != null) {
            String cycleskey = key + "_cycles";
            PrefsStore.getInstance().putInt(cycleskey, 0);
        }
    }

    public static void markUpdated(String key) {
        String lastupdatekey = key + "_lastupdate";
        PrefsStore.getInstance().putLong(lastupdatekey, System.currentTimeMillis());
        String cycleskey = key + "_cycles";
        int cycles = PrefsStore.getInstance().getInt(cycleskey, 0);
        // A counter not yet in preferences reads as 0, so the first call stores 1; a counter of 2
        // becomes 3. The time under "<key>_lastupdate" is written first.
        PrefsStore.getInstance().putInt(cycleskey, cycles + 1);
    }

    /**
     * translate records to json array
     *
     * @param records collected data records
     * @param encrypt is payload to be encrypted ?
     * @return a translated json array, or null on failure
     */
    public static JSONArray toJsonArray(List<CacheRecord> records, boolean encrypt) {
        JSONArray jsonarray = null;
        try {
            jsonarray = new JSONArray();
            for (CacheRecord record : records) {
                String data = record.getData();
                // A null data value throws here, and the catch turns the whole result into null;
                // empty strings are only skipped.
                if (!data.isEmpty()) {
                    JSONObject obj = new JSONObject();
                    obj.put("primary_key", record.getPrimaryKey());
                    obj.put("type", record.getType());
                    if (encrypt) {
                        // If encryption fails, encrypt returns null and that null is what gets
                        // passed to put for collected_data.
                        data = CryptoHelper.getInstance().encrypt(data);
                    }
                    obj.put("collected_data", data);
                    obj.put("collected_data_type", record.getDataType());
                    jsonarray.put(obj);
                }
            }
        } catch (Throwable ignored) {
            jsonarray = null;
        }
        return jsonarray;
    }

    public static long insertJson(JSONArray arr) {
        // Stays -1 when the array is null or the DAO call fails.
        long out = -1;
        try {
            if (arr != null) {
                out = DatabaseManager.getInstance().getRecordDao().insert(arr);
            }
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable);
        }
        return out;
    }

    /**
     * true when no cycle has run yet or the configured cycle count has been reached
     */
    public static boolean isCycleDue(CycleConfig cfg) {
        if (cfg != null) {
            String cycleskey = cfg.getKey() + "_cycles";
            int cycles = PrefsStore.getInstance().getInt(cycleskey, 0);
            try {
                int limit = Integer.parseInt(cfg.getCycles());
                // Due on the first cycle or once the limit is reached: with a limit of 3, counts 0
                // and 3 are due, while 1 and 2 are not.
                return cycles >= limit || cycles == 0;
            } catch (NumberFormatException e) {
                ErrorReporter.report(e);
                // A limit that is not a number is reported and then counts as due.
                return true;
            }
        }
        return false;
    }

    public static long insertRecord(String primaryKey, String data, RecordType type) {
        long out = -1;
        // A null or empty key or data skips the insert and returns -1; a null type throws inside
        // the try, which reports it and also returns -1.
        if (!TextUtils.isEmpty(primaryKey) && !TextUtils.isEmpty(data)) {
            try {
                CacheRecord record = new CacheRecord(primaryKey, data, type.getType());
                out = DatabaseManager.getInstance().getRecordDao().insert(record);
            } catch (Throwable throwable) {
                ErrorReporter.report(throwable);
            }
        }
        return out;
    }
}
