package com.appnext.base.storage;

public class DataTypes {

    /**
     * kind of data a record holds, which tells JsonUtils.parseData how to read it
     */
    public enum RecordType {
        STRING, JSON_OBJECT, JSON_ARRAY;

        /**
         * @return the name stored with a record
         */
        public String getType() {
            return name();
        }
    }
}
