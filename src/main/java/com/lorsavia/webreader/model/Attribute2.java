package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Attribute2 implements Serializable {

    private int kind;

    private Integer weight;

    private String value;
    
    private Integer priority;

    public Attribute2() {
    }

    public Attribute2(int kind) {
        this.kind = kind;
    }

    public Attribute2(int kind, Integer weight, String value, Integer priority) {
        this.kind = kind;
        this.weight = weight;
        this.value = value;
        this.priority = priority;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
