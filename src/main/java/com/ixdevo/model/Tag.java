/*
 * Pairs a tag name with a public selected flag that starts false.
 */
package com.ixdevo.model;

public class Tag {
    private String name;
    public boolean selected = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
