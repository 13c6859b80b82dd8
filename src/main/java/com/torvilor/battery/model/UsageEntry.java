/*
 * A serializable pair of a timestamp and an int value, with plain getters and setters and no
 * validation.
 */
package com.torvilor.battery.model;

import java.io.Serializable;

public class UsageEntry implements Serializable {

    private long timestamp;

    private int value;
    

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }


}
