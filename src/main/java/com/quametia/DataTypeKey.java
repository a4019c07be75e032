/*
 * Maps a column type code from 0 to 5 to its SQLite, Java and Kotlin type names and to the Cursor
 * getter that reads it, using parallel arrays indexed by that code. Lookups by code return
 * "UNKNOWN TYPE" outside the range. Lookups by name return 0, the INT code, when nothing matches,
 * so an unrecognised name becomes an integer type.
 */
package com.quametia;

public class DataTypeKey {

    public final static int INT = 0;
    public final static int FLOAT = 1;
    public final static int STRING = 2;
    public final static int LONG = 3;
    public final static int DOUBLE = 4;
    public final static int BLOB = 5;
    /**
     * The arrays are parallel, with index i in each describing the same type, so a new type must
     * go at the same position in every array. LONG maps to SQLite INTEGER, the same text as INT.
     */
    public static String typeStringSqlite[] = {"INTEGER", "FLOAT", "TEXT", "INTEGER", "DOUBLE", "BLOB",};
    public static String tyeStringJava[] = {"Integer", "Float", "String", "Long", "Double", "byte[]"};
    public static String tyeStringKotlin[] = {"Int", "Float", "String", "Long", "Double", "ByteArray"};

    public static String tyeStringJavaCursor[] = {"getInt", "getFloat", "getString", "getLong", "getDouble", "getBlob"};


    /**
     * Returns the first index whose SQLite or Java name is a case-sensitive prefix of type. For
     * example "TEXT NOT NULL" gives 2, and "INTEGER" gives 0 because index 0 is checked before
     * LONG's entry. Null, empty or unmatched input gives 0.
     */
    public static int getTypeValue(String type)
    {
        if( (type != null) && (type.length() > 0))
        {
            int i = 0;
            for (i = 0; i < typeStringSqlite.length; i++)
            {
                if ((type.startsWith(typeStringSqlite[i])) || (type.startsWith(tyeStringJava[i])))
                    return i;
            }
            return 0;

        }

        return 0;
    }
    public static String getTypeStringSqlite(int value)
    {

        if( (value >= 0) && (value < typeStringSqlite.length))
            return typeStringSqlite[value];
        else
            return "UNKNOWN TYPE";
    }

    public static String getTypeStringJava(int value)
    {

        if( (value >= 0) && (value < tyeStringJava.length))
            return tyeStringJava[value];
        else
            return "UNKNOWN TYPE";
    }

    /**
     * Matches only the Java names, so "Integer" gives 0 and "byte[]" gives 5; null, empty or
     * unmatched input gives 0.
     */
    public static int getTypeStringJavaValue(String type)
    {
        if( (type != null) && (type.length() > 0))
        {
            int i = 0;
            for (i = 0; i < tyeStringJava.length; i++)
            {
                if ((type.startsWith(tyeStringJava[i])) || (type.startsWith( tyeStringJava[i])))
                    return i;
            }

        }
        return 0;
    }

    public static String getTypeStringKotlin(int value)
    {

        if( (value >= 0) && (value < tyeStringKotlin.length))
            return tyeStringKotlin[value];
        else
            return "UNKNOWN TYPE";
    }

    public static String getTypeStringKotlinInitializeWith(int value)
    {


        if( (value >= 0) && (value < tyeStringKotlin.length)) {
            String kotlinType = tyeStringKotlin[value];
            switch (kotlinType)
            {
                case "Int":
                    return "0";
                case "Long":
                    return "0";
                case "Float":
                    return "0.0";
                case "Double":
                    return "0.0";
                case "String":
                    return "";
                case "ByteArray":
                    return "TODO()";
                default:
                    return "";
            }
        }

        return "";



    }

    public static String getTypeStringJavaCursor(int value)
    {

        if( (value >= 0) && (value < tyeStringJavaCursor.length))
            return tyeStringJavaCursor[value];
        else
            return "UNKNOWN TYPE";
    }
}
