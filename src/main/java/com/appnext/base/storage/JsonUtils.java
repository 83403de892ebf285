package com.appnext.base.storage;

import com.appnext.base.storage.DataTypes.RecordType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * @param payload decrypted record data, null when decryption failed
     * @param type    data type of the record
     * @return the text as it is, or the JSON object or array it holds
     */
    public static Object parseData(String payload, RecordType type) throws JSONException {
        if (payload == null) {
            return JSONObject.NULL;
        }
        switch (type) {
            case JSON_OBJECT:
                return new JSONObject(payload);
            case JSON_ARRAY:
                return new JSONArray(payload);
            default:
                return payload;
        }
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /**
     * @return true when input is a JSON object that holds every expected key with that value
     */
    public static boolean checkData(String input, Map<String, String> expected) {
        try {
            JSONObject object = new JSONObject(input);
            for (Map.Entry<String, String> entry : expected.entrySet()) {
                if (!entry.getValue().equals(object.optString(entry.getKey(), null))) {
                    return false;
                }
            }
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
