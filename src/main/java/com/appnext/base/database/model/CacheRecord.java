/*
 * Immutable value for one row of the records table. It holds the key the row is filed under, an
 * optional type, the stored text, the name of its data type and the time it was recorded.
 */
package com.appnext.base.database.model;

import java.util.Date;

/**
 * one row of the records db
 */
public class CacheRecord {

    private final String primaryKey;
    private final String type;
    private final String data;
    private final String dataType;
    private final Date date;

    /**
     * Leaves type null and stamps the current time, as RecordUtils-style inserts need.
     */
    public CacheRecord(String primaryKey, String data, String dataType) {
        this(primaryKey, null, data, dataType, new Date());
    }

    public CacheRecord(String primaryKey, String type, String data, String dataType, Date date) {
        this.primaryKey = primaryKey;
        this.type = type;
        this.data = data;
        this.dataType = dataType;
        this.date = date;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getDataType() {
        return dataType;
    }

    public Date getDate() {
        // Returns the Date object that was passed in, without copying it.
        return date;
    }
}
