/*
 * Groups the app's constants into nested interfaces whose fields are implicitly public static
 * final, so callers read them as AppConstants.Group.NAME without an instance. The groups hold
 * three kinds of value: integer and byte codes for states, modes and operations; string keys for
 * preferences, intents, fragments and broadcasts; and the text pieces in ClassNameConventions from
 * which Java and Kotlin SQLite source is assembled. Nothing here holds state or behaviour. A
 * changed value reaches every reader at its next compile, and anything already stored in
 * preferences or intents under an old key string is no longer found.
 */
package com.quametia;

public class AppConstants {

    public interface Ads
    {
        String BANNER_KEY = "ca-app-pub-0000000000000000~0000000000";
        String INTERSTITIAL_KEY = "ca-app-pub-0000000000000000/0000000000";


    }

    /**
     * Codes for a user's licence state; 0 marks an invalid user, so a default-initialised int
     * reads as invalid rather than as a free trial.
     */
    public interface UserStatus
    {
         int INVALID_USER = 0;
        int FREE_TRIAL = 1;
        int YEARLY_SUBSCRIPTION = 2;
    }

    /**
     * Default source-line figures: a base value for one table and a separate difference value;
     * nothing in this class combines them.
     */
    public interface LocDefaults
    {
        int DEFAULT_SLOC_ONE_TABLE = 107;
        int DEFAULT_SLOC_ONE_TABLE_DIFFERENCE = 9;
    }
    /**
     * Index kinds for a column; NONE is 0, and AI_PRIMARY_KEY has its own value, so it is told
     * apart from PRIMARY_KEY by value alone.
     */
    public interface IndexValue
    {
        int NONE = 0;
        int PRIMARY_KEY = 1;
        int AI_PRIMARY_KEY = 2;
        int FOREIGN_KEY = 3;

    }

    /**
     * Launch modes for an editing screen; 0 is reserved as invalid, so an unset int reads as
     * neither edit nor add.
     */
    public interface ActivityLaunchMode
    {
        int INVALID_MODE = 0;
        int EDIT_MODE = 1;
        int ADD_MODE = 2;
    }



    /**
     * These spellings differ from DataTypeKey's arrays, where the Java integer name is Integer and
     * only the Kotlin name is Int.
     */
    public interface TypeConstants
    {
        String INT = "Int";
        String STRING = "String";
    }
    /**
     * Text pieces concatenated into generated source. Each value is emitted verbatim, so spaces,
     * quotes and semicolons inside a value become part of the output.
     */
    public interface ClassNameConventions
    {
        /**
         * The newline and tab values are char, unlike the rest, so appending one adds a single
         * character.
         */
        char NEW_LINE_CHAR = '\n';
        char TAB_CHAR = '\t';
        String SPACE_CHAR = " ";
        String XML_EXTENSION = ".xml";
        String JAVA_EXTENSION = ".java";
        String KOTLIN_EXTENSION = ".kt";
        String GRADLE_EXTENSION = ".gradle";

        String PUBLIC_CLASS = "public class";
        String PUBLIC = "public";
        String ZERO_INTEGER = "0";
        String NEW = "new";

        String CURLY_BRACKET_OPEN = "{";
        String CURLY_BRACKET_CLOSE = "}";

        String PACKAGE = "package";
        String IMPORT = "import";
        /**
         * Complete import statements, each already ending in a semicolon, so each can be written
         * as one line.
         */
        String IMPORT_LOG = "import android.util.Log;";
        String IMPLEMENTS_BASE_COLUMN = "implements BaseColumns";
        String IMPORT_BASE_COLUMNS = "import  android.provider.BaseColumns;";
        String IMPORT_SQLITE_OPENHELPER = "import android.database.sqlite.SQLiteOpenHelper;";
        String IMPORT_SQLITE_DATABASE = "import android.database.sqlite.SQLiteDatabase;";
        String IMPORT_ARRAY_LIST = "import java.util.ArrayList;";
        String IMPORT_HASHMAP = "import java.util.HashMap;";
        String IMPORT_MAP = "import java.util.Map;";
        String IMPORT_CONTENT_VALUES = "import android.content.ContentValues;";
        String IMPORT_CURSOR = "import android.database.Cursor;";
        String IMPORT_CONTEXT = "import android.content.Context;";
        String IMPORT_SQL_EXCEPTION = "import android.database.SQLException;";


        /**
         * EQUAL_TO, DOUBLE_EQUAL and NOT_EQUAL carry their own surrounding spaces, so callers must
         * not add more.
         */
        String COMMA = ",";
        String COLON = ":";
        String SEMI_COLON = ";";
        String DOT_SINGLE = ".";
        String AND_LOGICAL = "&&";
        String INVERTED_COMMA = "\"";
        String EQUAL_TO = " = ";
        String DOUBLE_EQUAL = " == ";
        String NOT_EQUAL = " != ";

        String ROUND_BRACKET_OPEN = "(";
        String ROUND_BRACKET_CLOSE = ")";
        String SQUARE_BRACKET_OPEN = "[";
        String SQUARE_BRACKET_CLOSE = "]";
        String ADD_TO_LIST = "add";



        String OVERRIDE = "@Override";


        /**
         * TABLE_KEY and CONSTANTS_CLASS_POSTFIX hold the same text, as do TABLE_HELPER and
         * DATABASE_HELPER_CLASS_POSTFIX, and TABLE_INFO and INFO_CLASS_POSTFIX; a name built with
         * either constant of a pair comes out identical.
         */
        String TABLE_KEY = "TableKey";
        String TABLE_HELPER = "TableHelper";

        String TABLE_INFO = "TableInfo";
        String BASE_CONSTANT_INTERFACE = "BaseConstants";
        String DETAILS_STRING = "Details";
        String INDEX_OBJECT = "index";
        String CONSTANTS_CLASS_POSTFIX = "TableKey";
        String ABSTRACT_BASE_POSTFIX = "Base";

        String DATABASE_HELPER_CLASS_POSTFIX = "TableHelper";
        String INFO_CLASS_POSTFIX = "TableInfo";

        String FIELD_POSTFIX = "_FIELD";
        String TRUE = "true";
        String CONDITION_OBJECT = "condition";

        String STRING_BUILDER = "StringBuilder";
        String STRING_BUILDER_OBJECT = "stringBuilder";
        String ARRAY_LIST = "ArrayList";

        /**
         * GET_DATA_WITHOUT_BRACKET is the bare name for a call that takes arguments; GET_DATA
         * already ends with empty brackets.
         */
        String GET_DATA_WITHOUT_BRACKET = "getData";
        String GET_DATA = "getData()";
        String GREATER_THAN = ">";
        String LESS_THAN = "<";


        String APPEND = "append";
        String TO_STRING = "toString()";

        String CURSOR_CLASS = "Cursor";
        String QUERY = "query";
        String CURSOR_OBJECT = "cursor";
        String RETURN_STRING_WITH_VALUE = "return ";
        String ORDER_BY = "orderBy";



        /**
         * Fragments for generated ContentValues code: a declaration, its initialisation, and the
         * start of a put call whose arguments and closing bracket the caller appends.
         */
        String CONTENT_VALUES = "ContentValues contentValues;";
        String INIT_CONTENT_VALUE_OBJECT = "contentValues = new ContentValues();";
        String CONTENT_VALUES_DOT_PUT = "contentValues.put(";
        String CONTENT_VALUES_OBJECT = "contentValues";

        /**
         * The generated return code starts at OPERATION_FAILED, an identifier the generated class
         * must itself declare for the line to compile.
         */
        String RETURN_CODE_STRING_INIT = "long returnCode = OPERATION_FAILED;";
        String RETURN_CODE_STRING = "returnCode";

        /**
         * DO_OPEN_LOOP and CLOSE_WHILE_CURSOR bracket a do-while that advances a variable named
         * cursor. The loop body goes between them, and the generated variable must have that name.
         */
        String MOVE_TO_FIRST_CURSOR = "moveToFirst()";
        String DO_OPEN_LOOP = "do {";
        String CLOSE_WHILE_CURSOR = "} while(cursor.moveToNext());";
        String IF_BRACKET_OPEN = "if (";
        String GET_COLUMN_INDEX = "getColumnIndex";


        String INSERT_STRING = "insert";
        String DELETE_STRING = "delete";
        String UPDATE_STRING = "update";

        /**
         * The catch fragment's log call refers to DB_LOG_TAG, so generated code using these pieces
         * must define that tag.
         */
        String TRY_OPEN = "try {";
        String CATCH_EXCEPTION = "} catch (Exception exception) {";
        String EXCEPTION_LOG = "Log.e(DB_LOG_TAG, \"Exception found\", exception);";
        String NULL_STRING = "null";
        String CLOSE_CURSOR = "close()";

        String CREATE_STATEMENT_STRING = "CREATE_STATEMENT";
        String CREATE_TABLE_STRING = "CREATE TABLE";
        String REFERENCES = "REFERENCES";
        String FOREIGN_KEY = "FOREIGN KEY";

        String SUPER_CONTEXT = "super(context);";
        String CONTEXT_PARAMETER = "(Context context)";
        /**
         * DATABASE_NAME has no trailing semicolon while the _KOTLIN_JAVA form does, so only the
         * former needs one appended; the Kotlin forms use const val.
         */
        String DATABASE_NAME = "String DATABASE_NAME = \"database.db\"";
        String DATABASE_NAME_KOTLIN = "const val DATABASE_NAME = \"database.db\"";
        String DATABASE_NAME_KOTLIN_JAVA = "String DATABASE_NAME = \"database.db\";";

        String DATABASE_VERSION = "int DATABASE_VERSION = 1;";
        String DATABASE_VERSION_KOTLIN = "const val DATABASE_VERSION = 1";
        String DATABASE_VERSION_KOTLIN_JAVA = "int DATABASE_VERSION = 1;";

        String VERSION_COMMENT = "// If you change the database schema, you must increment the database version";
        String UPGRADE_METHOD_PROTOTYPE = "public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {";
        String UPGRADE_LOG = "Log.i(DB_LOG_TAG, \"Changing database version from \" + oldVersion + \" to \" + newVersion);";
        /**
         * DROP_STATMENT ends after a plus sign. The caller appends the table-name expression, then
         * the closing bracket and semicolon.
         */
        String DROP_STATMENT = "sqliteDatabase.execSQL(\"DROP TABLE IF EXISTS \" + ";
        String EXEC_SQL = "sqliteDatabase.execSQL";
        String TABLE_NAME_STRING = "TABLE_NAME";
        /**
         * GET_TABLE_NAME_METHOD and GETTABLE_OVERRIDDEN hold the same text.
         */
        String GET_TABLE_NAME_METHOD = "getTableName()";
        String GETTABLE_OVERRIDDEN = "getTableName()";
        String PLUS = " + ";
        String PLUS_PLUS = "++";

        String ABSTRACT_BASE_CLASS_NAME = "AbstractConnectionBase";
        String ABSTRACT_CLASS = "public abstract class";
        String ABSTRACT_BASE_PREFIX = "Abstract";
        String BASE_POSTFIX = "Base";
        String SQLITE_BASE_DB = "sSqliteDatabase";


        String PUBLIC_INTERFACE = "public interface";
        String INTERFACE_KOTLIN = "interface";
        String LIST_OBJECT = "list";
        String GET_LIST = "getList";

        /**
         * The generated constants class takes a different name in the Kotlin output.
         */
        String DB_CONSTANT_CLASS_NAME = "DbConstants";
        String DB_CONSTANT_CLASS_NAME_KOTLIN = "DatabaseConstants";

        String GET_LIST_MAP = "getMap";

    }


    /**
     * RECYCLERVIEW_CODE_DB_PACKAGE_NAME and its _R variant are separate keys, so each stores its
     * own value.
     */
    public interface PreferenceKeys
    {
        String PREFERENCE_FILE_NAME = "app_pref";
        String GENERATED_CODE_FILE_LOCATION = "directorylocation";
        String KEY_SECRET = "key";
        String DATABASE_ID_SELECTION = "databaseIdSeclection";
        String TABLE_ID_SELECTION = "tableidselection";
        String IS_DATABASE_TYPE_SELECTION = "isdatabase";
        String RECYCLERVIEW_CODE_FILE_LOCATION = "recyclerviewfilelocation";
        String RECYCLERVIEW_CODE_DB_PACKAGE_NAME = "recyclerviewdbpackagename";
        String RECYCLERVIEW_CODE_DB_PACKAGE_NAME_R = "recyclerviewdbpackagename_r";
        String RECYCLERVIEW_CODE_PACKAGE_NAME = "recyclerviewpackagename";

        String SECRET_FILE_ONE = "secret";
        String SECRET_FILE_TWO = "info";
        String SECRET_FILE_THREE = "system";
    }

    public interface MultiResponseKeys
    {
        String DATABASE_ID_KEY = "databaseid";

    }



    public interface GeneratorKeys
    {
        String DATABASE_ID = "databaseid";
        String TABLE_ID = "tableid";
    }

    /**
     * Request and result codes share this interface with extra keys; TABLE_RESULT_CODE is 1 and
     * DATABASE_RESULT_CODE is 2, so the numbers do not follow declaration order.
     */
    public interface ActivityResultKeys
    {
        int DATABASE_RESULT_CODE = 2;
        int TABLE_RESULT_CODE = 1;
        int COLUMN_RESULT_CODE = 3;
        int GENERATOR_REQUESTCODE = 4;

        String NEW_DATABASE_ID = "databaseid";
        String NEW_TABLE_ID = "tableID";
        String PURCHASED_RESPONSE = "purchaseresponse";
    }

    /**
     * Byte codes that fit byte fields. TypeOperation and Operation both start at 1 and overlap, so
     * a value alone does not tell which set it belongs to.
     */
    public interface TypeOperation
    {
        byte DATAABSE_TYPE = 1;
        byte TABLE_TYPE = 2;
        byte COLUMN_TYPE = 3;
        byte PLUS_WHITE = 4;
        byte MINUS_WHITE = 5;
    }

    public interface Operation
    {
        byte ADD_OPERATION = 1;
        byte MOD_OPERATION = 2;
        byte DEL_OPERATION = 3;
        byte DATABASE_OPERATION = 4;
        byte TABLE_OPERATION = 5;
        byte COLUMN_OPERATION = 6;
    }

    /**
     * View states numbered from 1, leaving 0 unused.
     */
    public interface ViewStatus
    {
        int OPEN_VIEW_STATUS = 1;
        int CLOSE_VIEW_STATUS = 2;
        int IDLE_VIEW_STATUS = 3;
    }

    public interface FragmentValue
    {
        int OPERATION_EDITOR_RESPONSE = 1;
        int OPERATION_REATTACH = 2;
        int OPERATION_INITIALIZATION = 3;
    }

    public interface FragmentKeys
    {
        String OPERATION_SUCCESS_KEY = "success";
        String OPERATION_REATTACCH_KEY = "reattach";
        String OPERATION_TYPE = "operationtype";
        String TOUCH_RECT_SERIALIZABLE_KEY = "touchrect";
        String DATABASE_NAME = "databasename";
        /**
         * Keys are case-sensitive, so "databaseId" here differs from the "databaseid" key repeated
         * in MultiResponseKeys, GeneratorKeys, ActivityResultKeys, GeneratorServiceKeys and
         * LocalBroadcast.
         */
        String DATABASE_ID = "databaseId";
        String LAUNCH_MODE = "launchmode";
        String TABLE_NAME = "tablename";


    }

    /**
     * Values named PERCENT are whole-number percentages such as 30 and 90 rather than fractions;
     * the others are sizes and offsets.
     */
    public interface ScreenMatrix
    {
        int DEFAULT_LINE_THIKNESS = 2;
        int X_DEFAULT_ORIGIN_PIXEL = 40;
        int Y_DEFAULT_ORIGIN_PIXEL = 40;
        int VERTICAL_LINE_DELTA_PERCENT = 30;
        int HORIZONTAL_LINE_DELTA_PERCENT = 35;
        int SMALL_ICON_DEFAULT_SIZE = 20;
        int SMALL_ICON_PERCENT_DELTA_Y_AXIS = 90;
        int LARGE_ICON_DEFAULT_SIZE = 40;
        int LARGE_ICON_PERCENT_DELTA_X_AXIS = 50;
        int LARGE_ICON_PERCENT_DELTA_Y_AXIS = 50;
        int TEXT_START_DELTA = 15;
        int TEXT_UNDERSCORE_DEFAULT_Y_PERCENT = 80;
        int TEXT_HEIGHT_DEFAULT_NEWENTRY = 15;

        /**
         * Same text as GeneratorServiceKeys.ACTION_KEY, so the two constants name one key.
         */
        String ACTION_KEY = "incomingaction";

    }


    public interface CallConstants
    {
        String PHONE_NUMBER_ACTION_KEY = "phonenumber";
        String CALL_STATE_ACTION_KEY = "callstate";
    }

    public interface IncomingEvents
    {
        String INCOMING_EVENT_ACTION_KEY = "brdcstincomingevent";
    }


    public interface GeneratorServiceKeys
    {
        String ACTION_KEY = "incomingaction";

        String PACKAGE_NAME_KT = "packagenamekt";
        String FILE_PATH_FROM_KT = "filepathfromkt";
        String VERSION = "version";

        /**
         * INVALID_INT is -1, outside the 1001 and 1002 action codes, so it can stand for no
         * action.
         */
        int INVALID_INT = -1;

        int ACTION_START_ENGINE = 1001;
        int ACTION_STOP_ENGINE = 1002;

        String WRITE_JAVA_CODE_KEY = "writejava";
        String WRITE_SAMPLE_KEY = "writesample";
        String WRITE_HELP_DOC_KEY = "writehelpdoc";
        String WRITE_KOTLIN_JAVA = "KOTLINJAVA";
        String DATABASE_ID_KEY = "databaseid";



    }

    /**
     * Message code and keys for a touch: the x and y positions as floats and the motion action as
     * an int, as the key names record.
     */
    public interface ViewHandler {
        int TOUCH_EVENT_WHAT_MESSAGE = 0;
        String X_TOUCH_POSITION_FLOAT_KEY = "X_TOUCH_POSITION";
        String Y_TOUCH_POSITION_FLOAT_KEY = "Y_TOUCH_POSITION";
        String ACTION_MOTIONEVENT_INT_KEY = "ACTION_MOTIONEVENT";

    }



}
