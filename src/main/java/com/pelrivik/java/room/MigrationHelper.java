/*
 * Plain data holder for database version, names, schema-export flag and variable name.
 */
package com.pelrivik.java.room;

public class MigrationHelper {
    int dbVersion;
    public String databaseName;
    public String databaseClassName;
    boolean exportSchema;
    public String variableName;
}
