package com.pelrivik.kotlin.generator;

/**
 *
 * To hold information like
 * databaseName
 * databaseClassName
 *
 */
public class DatabaseNameStringParser {
    /**
     * Kept with its ".db" extension, as the example shows.
     */
    public String databaseName;             // Dummies.db formated name with ".db"
    public String databaseClassName;        // DummiesSqliteDb
    /**
     * These three fields are package-private, unlike the two names above.
     */
    String packageName;
    int dbVersion;
    boolean exportSchema;
}
