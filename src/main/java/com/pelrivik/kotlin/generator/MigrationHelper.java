/*
 * Plain holder of migration settings; generateBaseClass reads only its variableName field.
 */
package com.pelrivik.kotlin.generator;

public class MigrationHelper {

    public String databaseClassName = null;
    public String databaseName = null;
    public String variableName = null;
    boolean  exportSchema;
    int dbVersion;
}
