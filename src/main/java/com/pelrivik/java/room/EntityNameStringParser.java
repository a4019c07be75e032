/*
 * Plain data holder for a table name and two entity name strings.
 */
package com.pelrivik.java.room;

public class EntityNameStringParser {
    public String tableName;
    public String entityName;
    public String entityNameSmallLetter1st;
}
