package com.appnext.base.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * process-wide key/value store of the library's bookkeeping. Nothing hands the library a Context,
 * so it is kept in memory.
 */
public class PrefsStore {

    private static final PrefsStore instance = new PrefsStore();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static PrefsStore getInstance() {
        return instance;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }
}
