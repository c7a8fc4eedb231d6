/*
 * Bundles a resource's index, name, content type, path, raw bytes and checksum as plain settable
 * fields. The index-only constructor leaves all the others null. No method computes the checksum
 * or checks it against data, and resources compare by identity.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * Contains information about a resource and its data.
 */
public class BinaryResource implements Serializable {

    private int index;
    
    private String name;

    private String contentType;
    
    private String path;

    /**
     * The array is stored and returned by reference. A caller that changes the array passed in, or
     * the one returned by getData, changes the bytes held here.
     */
    private byte[] data;
    
    /**
     * Kept exactly as given; setData does not update it, so the two can drift apart.
     */
    private String checksum;

    public BinaryResource() {
    }

    public BinaryResource(int index) {
        this.index = index;
    }

    public BinaryResource(int index, String name, String contentType, String path, byte[] data, String checksum) {
        this.index = index;
        this.name = name;
        this.contentType = contentType;
        this.path = path;
        this.data = data;
        this.checksum = checksum;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
