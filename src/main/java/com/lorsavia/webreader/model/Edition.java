/*
 * Records one edition's serial number and descriptive details as independently settable fields.
 * The serial-only constructor leaves every other field null. Year and month are separate values
 * with no range check, so nothing stops a month of 0 or 13. Two editions are equal only when they
 * are the same object.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Edition implements Serializable {

    private int serial;
    
    private String versionName;
    
    private String editor;

    /**
     * Boxed Integer, so null marks an unset year rather than year 0; month follows the same
     * convention.
     */
    private Integer year;
    
    private Integer month;
    
    private String printer;

    public Edition() {
    }

    public Edition(int serial) {
        this.serial = serial;
    }

    public Edition(int serial, String versionName, String editor, Integer year, Integer month, String printer) {
        this.serial = serial;
        this.versionName = versionName;
        this.editor = editor;
        this.year = year;
        this.month = month;
        this.printer = printer;
    }
    
    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public String getPrinter() {
        return printer;
    }

    public void setPrinter(String printer) {
        this.printer = printer;
    }
}
