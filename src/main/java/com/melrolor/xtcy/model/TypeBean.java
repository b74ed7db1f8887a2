/*
 * Holds an id and a name as strings plus a boolean statue, false by default.
 */
package com.melrolor.xtcy.model;

public class TypeBean {
    public String id;
    public String name;
    public boolean statue;
}
