/*
 * Describes a tag by rank, name and level, with value equality over all three so tags can be
 * deduplicated in hash sets. equals compares exact runtime classes with getClass, so a subclass
 * instance never equals a plain Tag even when its fields match.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Tag implements Serializable {

    private int rank;
    
    private String name;
    
    private int level;
    
    public Tag() {
    }

    public Tag(int rank, String name, int level) {
        this.rank = rank;
        this.name = name;
        this.level = level;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;

        } else if (obj == null) {
            result = false;

        } else if (getClass() != obj.getClass()) {
            result = false;

        } else {
            final Tag other = (Tag) obj;
            // The checks run level, then rank, then name, and return false at the first
            // difference. A null name matches only another null name.
            if (level != other.level) {
                result = false;

            } else if (rank != other.rank) {
                result = false;

            } else {
                if (name == null) {
                    if (other.name != null) {
                        return false;
                    }

                } else if (!name.equals(other.name)) {
                    return false;
                }
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + level;
        result = prime * result + rank;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }
}
