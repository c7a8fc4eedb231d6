/*
 * Serializable pair of an int id and a name with value equality, so instances can serve as map
 * keys or set members.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * Associates a name with an ID.
 */
@SuppressWarnings("serial")
public class KeyedName implements Serializable
{
    public KeyedName() { super(); }
    
    public KeyedName(
            int id, 
            String name) 
    { 
        super();
        this.id = id;
        this.name = name;
    }

    private int id;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    
    private String name = null;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public boolean equals(Object other)
    {
        boolean equal = false;
        
        if (this == other)
        {
            equal = true;
        }
        else if (other == null)
        {
            equal = false;
        }
        else if (!(other instanceof KeyedName))
        {
            equal = false;
        }
        else
        {
            KeyedName cast = (KeyedName) other;
            // Equal only when the ids match and the names are either both null or equal by
            // String.equals, which is case-sensitive.
            equal = ((this.getId() == cast.getId()) 
                    && ((this.getName() == cast.getName()) 
                            || (this.getName() != null 
                                    && cast.getName() != null 
                                    && this.getName().equals(cast.getName()))));
        }
        
        return equal;
    }
    
    @Override
    public int hashCode() 
    {
        int result = 17;
        // Combines id and name with the 17/37 scheme, a null name counting as 0. For id 2 and a
        // null name: 37*17+2 = 631, then 37*631+0 = 23347. Objects that are equal under equals
        // always get the same value.
        result = 37 * result + this.getId();
        result = 37 * result + (this.getName() == null ? 0 : this.getName().hashCode());
        return result;
    }    
    
}
