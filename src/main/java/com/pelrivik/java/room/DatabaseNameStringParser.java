/*
 * Plain data holder for a database's package, version, names and schema-export flag.
 */
package com.pelrivik.java.room;

public class DatabaseNameStringParser {
    String packageName;
    int dbVersion;
    public String databaseName;
    public String databaseClassName;
    boolean exportSchema;
}
