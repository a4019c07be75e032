/*
 * Holds the SQL names and table-creation strings shared by the database adaptors, grouped in one
 * nested interface per table plus the base file settings. Each adaptor builds its ContentValues
 * and query projections from a group's key strings. It then reads each cursor back by position in
 * the projection it passes, so the column order inside each CREATE_STATEMENT does not have to
 * match. Renaming a key changes both the schema and every adaptor that uses it.
 */
package com.zalritia.database;

/**
 * stores the internal constants of the database
 */
public class DbConstants {
	/**
	 * holds the base constants
	 */
	public interface BaseConstants {
		/**
		 * Interface fields are implicitly public static final, so entries written without final,
		 * such as this one and each TABLE_NAME and CREATE_STATEMENT, are constants as well.
		 */
		public static int DATABASE_VERSION = 4;
		public static String DATABASE_NAME = "database.db";
	}

	/**
	 * stores the database info keys
	 */
	public interface DatabaseInfoKey {
		public static String TABLE_NAME = "database_info";

		public static final String DATABASE_ID_KEY = "database_id";
		/**
		 * DatabaseInfoDbAdaptor.update filters with the literal text database_name=? rather than
		 * this key, so renaming it means editing that string too.
		 */
		public static final String DATABASE_NAME_KEY = "database_name";
		public static final String INITIAL_CREATE_KEY = "initial_create";
		public static final String LAST_UPDATED_KEY = "last_updated";
		public static final String VIEW_STATUS_KEY = "view_status";
		public static final String STATUS_KEY = "status";

		/**
		 * Declares no primary key or unique constraint, so the same database_id or name can be
		 * inserted more than once.
		 */
		public static String CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME
				+ " (" + DATABASE_ID_KEY + " INTEGER, " + DATABASE_NAME_KEY
				+ " TEXT, " + STATUS_KEY + " INTEGER, "
				+ VIEW_STATUS_KEY + " INTEGER, " + INITIAL_CREATE_KEY
				+ " TEXT, " + LAST_UPDATED_KEY + " INTEGER )";
	}

	/**
	 * stores the column info keys
	 */
	public interface ColumnInfoKey {
		public static String TABLE_NAME = "column_info";

		public static final String COLUMN_ID_FIELD = "column_id";
		public static final String TABLE_ID_FIELD = "table_id";
		public static final String DATABASE_ID_FIELD = "database_id";
		public static final String COMMENTS_FIELD = "comments";
		public static final String EXTRA_FIELD = "extra";
		public static final String TYPE_FIELD = "type";
		/**
		 * Stored as index_key because a bare index is an SQLite keyword and would need quoting in
		 * the CREATE statement.
		 */
		public static final String INDEX_FIELD = "index_key";
		public static final String COLUMN_NAME_FIELD = "column_name";
		public static final String INITIAL_CREATE_FIELD = "initial_create";
		/**
		 * The constant is LAST_UPDATED_FIELD but the column in column_info is last_edited, so raw
		 * SQL against this table must use last_edited.
		 */
		public static final String LAST_UPDATED_FIELD = "last_edited";
		public static final String VIEW_STATUS_FIELD = "view_status";

		public static final String COLUMN_ID_FOREIGN_KEY_FIELD = "column_id_foreign_key";
		public static final String TABLE_ID_FOREIGN_KEY_FIELD = "table_id_foreign_key";
		public static final String COLUMN_NAME_FOREIGN_KEY_FIELD = "column_name_foreign_key";
		public static final String TABLE_NAME_FOREIGN_KEY_FIELD = "table_name_foreign_key";

		/**
		 * The column order here differs from the projection in ColumnInfoDbAdaptor, which reads
		 * the foreign-key fields at cursor positions 11 to 14 in the order column id, table id,
		 * column name, table name; only that projection order has to match those indexes.
		 */
		public static String CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME
				+ " (" + COLUMN_ID_FIELD + " INTEGER, " + COLUMN_NAME_FIELD
				+ " TEXT, " + TABLE_ID_FIELD + " INTEGER, " + DATABASE_ID_FIELD
				+ " INTEGER, " + COMMENTS_FIELD + " TEXT, " + EXTRA_FIELD
				+ " TEXT, " + TYPE_FIELD + " INTEGER, " + INDEX_FIELD
				+ " INTEGER, " + INITIAL_CREATE_FIELD + " INTEGER, "
				+ LAST_UPDATED_FIELD + " INTEGER, "
				+ TABLE_NAME_FOREIGN_KEY_FIELD + " TEXT, "
				+ COLUMN_NAME_FOREIGN_KEY_FIELD + " TEXT, "
				+ TABLE_ID_FOREIGN_KEY_FIELD + " INTEGER, "
				+ COLUMN_ID_FOREIGN_KEY_FIELD + " INTEGER, " + VIEW_STATUS_FIELD + " INTEGER)";
	}

	/**
	 * stores the user data keys
	 */
	public interface UserDataTableKey {
		public static String TABLE_NAME = "user_data";
		public static final String NAME_FIELD = "name";
		public static final String EMAIL_FIELD = "email";
		public static final String PAYLOAD_FIELD = "payload";
		public static final String TOKEN_FIELD = "token";
		public static final String STATUS_FIELD = "status";
		public static final String EXTRA_FIELD = "extra";
		public static final String LOGINTYPE_FIELD = "logintype";
		public static final String TIME_FIELD = "time";
		public static final String ITEMTYPE_FIELD = "itemtype";
		public static final String ORDERID_FIELD = "orderid";
		public static final String USER_DATA_ID_FIELD = "user_data_id";

		// Purchase
		public static final String PACKAGE_NAME_FIELD = "package_name";
		public static final String ORIGINAL_JSON_FIELD = "original_json";
		public static final String SIGNATURE_FIELD = "signature";
		public static final String SKU_FIELD = "sku";
		public static final String PURCHASE_STATE_FIELD = "purchase_state";
		public static final String IS_AUTORENEW_FIELD = "is_autorenew";

		/**
		 * user_data_id is the only primary key among the tables declared here; with AUTOINCREMENT,
		 * SQLite assigns the next value when an insert leaves it out.
		 */
		public static String CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME
				+ " (" + USER_DATA_ID_FIELD
				+ " INTEGER PRIMARY KEY AUTOINCREMENT , " + NAME_FIELD
				+ " TEXT, " + EMAIL_FIELD + " TEXT, " + PAYLOAD_FIELD
				+ " TEXT, " + TOKEN_FIELD + " TEXT, " + STATUS_FIELD
				+ " INTEGER, " + EXTRA_FIELD + " TEXT, " + LOGINTYPE_FIELD
				+ " INTEGER, " + TIME_FIELD + " INTEGER, " + ITEMTYPE_FIELD
				+ " TEXT, " + ORDERID_FIELD + " TEXT, " + ORIGINAL_JSON_FIELD
				+ " TEXT, " + PACKAGE_NAME_FIELD + " TEXT, " + SIGNATURE_FIELD
				+ " TEXT, " + SKU_FIELD + " TEXT, " + PURCHASE_STATE_FIELD
				+ " INTEGER, " + IS_AUTORENEW_FIELD + " INTEGER )";
	}

	/**
	 * stores the generated export keys
	 */
	public interface GenerateExportInfoKey {
		public static String TABLE_NAME = "generate_export";
		public static final String DATABASE_ID_KEY = "database_id";
		public static final String EXPORT_ID_KEY = "export_id";
		public static final String TABLE_ID_KEY = "table_id";
		public static final String FIELD_COUNT_KEY = "field_count";
		public static final String GENERATED_DATE_KEY = "generated_date";
		public static final String DATABASE_NAME_KEY = "database_name";
		public static final String TABLE_NAME_KEY = "table_name";
		public static final String DIRECTORY_PATH_KEY = "directory_path";
		public static final String STATUS_KEY = "status";
		/**
		 * GenerateExportDbAdaptor.update also filters on the literal database_name=?, which
		 * matches DATABASE_NAME_KEY of this group.
		 */
		public static final String PACKAGE_NAME_KEY="package_name";

		public static String CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME
				+ " (" + EXPORT_ID_KEY + " INTEGER, " + DATABASE_ID_KEY
				+ " INTEGER, " + TABLE_ID_KEY + " INTEGER, " + FIELD_COUNT_KEY
				+ " INTEGER, " + GENERATED_DATE_KEY + " INTEGER, " + STATUS_KEY
				+ " INTEGER, " + DATABASE_NAME_KEY + " TEXT, "
				+ TABLE_NAME_KEY + " TEXT, " + DIRECTORY_PATH_KEY + " TEXT, "
				+ PACKAGE_NAME_KEY +" TEXT)";
	}
}
