package com.appnext.base.database.model;

/**
 * how many cycles a key runs before it is due again
 */
public class CycleConfig {

    private final String key;
    private final String cycles;

    public CycleConfig(String key, String cycles) {
        this.key = key;
        this.cycles = cycles;
    }

    public String getKey() {
        return key;
    }

    public String getCycles() {
        return cycles;
    }
}
