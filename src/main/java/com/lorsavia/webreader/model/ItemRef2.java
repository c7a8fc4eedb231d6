package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * Wrapper around a single key value item.
 */
public class ItemRef2 implements Serializable {

    private KeyValue item;

    public ItemRef2() {
    }

    public ItemRef2(KeyValue item) {
        this.item = item;
    }

    public KeyValue getItem() {
        return item;
    }

    public void setItem(KeyValue item) {
        this.item = item;
    }
}
