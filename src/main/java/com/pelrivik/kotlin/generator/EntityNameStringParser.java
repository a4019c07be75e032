package com.pelrivik.kotlin.generator;

/**
 *
 * To hold information like
 * Entity Name
 * Entity Name will small letter first
 * Table Name
 * 
 */
public class EntityNameStringParser {
    /**
     * The three fields hold forms of one name, as the examples show.
     */
    public String entityName;               // FourColumnTest
    public String entityNameSmallLetter1st; // fourColumnTest
    public String tableName;                // four_column_test
}
