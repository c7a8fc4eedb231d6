/*
 * Carries an int kind plus three optional values. The one-argument constructor sets only kind and
 * leaves weight, value and priority null. The no-argument constructor leaves kind at 0.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Attribute implements Serializable {

    private int kind;

    /**
     * Boxed so that null marks an unset weight, distinct from a weight of 0; priority follows the
     * same rule.
     */
    private Integer weight;

    private String value;
    
    private Integer priority;

    public Attribute() {
    }

    public Attribute(int kind) {
        this.kind = kind;
    }

    public Attribute(int kind, Integer weight, String value, Integer priority) {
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
