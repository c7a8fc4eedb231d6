/*
 * Wraps a single KeyValue reference, which the no-argument constructor leaves null. It adds no
 * behaviour of its own and compares by identity.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * Wrapper around a single key value item.
 */
public class KeyValueRef implements Serializable {

    private KeyValue item;

    public KeyValueRef() {
    }

    public KeyValueRef(KeyValue item) {
        this.item = item;
    }

    public KeyValue getItem() {
        return item;
    }

    public void setItem(KeyValue item) {
        this.item = item;
    }
}
