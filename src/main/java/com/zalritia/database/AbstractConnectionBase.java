/*
 * Shares one SQLite database and its SQLiteOpenHelper across all subclasses through static fields.
 * It opens the database in write or read mode and counts open() calls, so that only the matching
 * final close() shuts it. Each subclass names its table through getTableName(), which the
 * aggregate-function and delete helpers use to build their SQL. Callers must pair every open()
 * with one close(), while forceClose() resets the count and releases everything at once. The
 * nested helper creates five tables at schema version 4 and drops and recreates them on any
 * version change, so stored rows are lost on an upgrade or a downgrade.
 */
package com.zalritia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.pridevik.Logger;

public abstract class AbstractConnectionBase implements BaseColumns {

    protected static final String DB_LOG_TAG = "Database" ;

    protected static final long OPERATION_FAILED = -1 ;

    public final Context fContext ;

	/**
	 * These are static, so every subclass instance uses the same helper and connection. The first
	 * open() creates the helper with that instance's Context.
	 */
	public static DatabaseHelper sDatabaseHelper = null ;
	public static SQLiteDatabase sSqliteDatabase = null ;
	
	protected abstract String getTableName();

    /**
     * Counts open() calls not yet matched by close(). In read mode, a nonzero count stops an open
     * writable connection from being replaced.
     */
    private static int sActiveConnections = 0 ;

    public AbstractConnectionBase( Context context ){
        this.fContext = context ;
    }

	// mode 0 opens for writing, mode 1 for reading
	public AbstractConnectionBase open( int mode ) throws SQLException {
		// The helper is created lazily on first use and reused until forceClose() sets it to null.
		if( sDatabaseHelper == null ){
			sDatabaseHelper = new DatabaseHelper( fContext );
		}

        // A mode other than 0 or 1 opens nothing and leaves the count unchanged, yet still returns
        // this.
        if( mode == 0 ){
            openWriteMode() ;
        }else if( mode == 1 ){
            openReadMode() ;
        }

		return this;
	}

    private void openWriteMode(){
        // An open writable connection is reused. A read-only one is closed and replaced, because
        // writes need a writable handle. The count rises in every branch.
        if( sSqliteDatabase != null && sSqliteDatabase.isOpen() ){
            if( sSqliteDatabase.isReadOnly() ){
                sSqliteDatabase.close();
                sSqliteDatabase = sDatabaseHelper.getWritableDatabase();
            }
        }else{
            sSqliteDatabase = sDatabaseHelper.getWritableDatabase();
        }
        ++sActiveConnections ;
    }

    private void openReadMode(){
        if( sSqliteDatabase != null && sSqliteDatabase.isOpen() ){
            // A writable connection can also serve reads, so it is swapped for a readable one only
            // when no other opener still holds it (count 0).
            if( !sSqliteDatabase.isReadOnly() && sActiveConnections == 0 ){
                sSqliteDatabase.close();
                sSqliteDatabase = sDatabaseHelper.getReadableDatabase();
            }
        }else{
            sSqliteDatabase = sDatabaseHelper.getReadableDatabase();
        }
        ++sActiveConnections ;
    }

	public AbstractConnectionBase open() throws SQLException {
		return open( 0 );
	}

	public interface SqliteFunctions {
		public static String 
            MAX = "max" , 
			MIN = "min" , 
			AVERAGE = "avg" , 
			COUNT = "count" , 
			TOTAL = "total" , 
			SUM = "sum";
	}
	
	/**
	 * Runs "select function(column)" over the table, with an optional raw SQL condition, and
	 * returns the first column of the first row as a long. For example, if getTableName() returns
	 * "table_info", then MAX, "table_id" and "database_id = 3" run " select max(table_id) from
	 * table_info where database_id = 3".
	 */
	public long function( String function , String colomn , String condition ){
		
		String queryString = " select " + function + "(" + colomn + ") from " + getTableName() ;
		
		if( condition != null && condition.length() > 0 ){
			queryString += " where " + condition ;  
		}
		
		Cursor fFetchCurs = null ;
		
		try {
			fFetchCurs = sSqliteDatabase.rawQuery( queryString , null );
		} catch( Exception e ){
            Logger.e(Logger.MOD_DATABASE, getTableName() + " query execution failed ");
            Logger.dumpException(e);
		}
		
		// A failed query or an empty result returns 0, the same as a real zero result. A NULL
		// aggregate, such as max over no matching rows, also reads as 0 through getLong.
		if ( fFetchCurs != null && fFetchCurs.moveToFirst() ) {
			long result = fFetchCurs.getLong(0);
			fFetchCurs.close();
			return result;
		}

		return 0;
	}
	
	/**
	 * Returns the number of rows removed. A null whereClause deletes every row, and any failure is
	 * logged and reported as 0.
	 */
	public int delete( String whereClause ){
		
		int count = 0 ;
		
		try {
			count = sSqliteDatabase.delete( getTableName() , whereClause , null );
		} catch ( Exception e ) {
			Logger.e(Logger.MOD_DATABASE, "Unable to delete, condition -> " + whereClause, e );
		}

		return count;
	}
	
	/**
	 * Runs SQL that returns no rows. Errors are not caught here, so they reach the caller as
	 * SQLException.
	 */
	public void executeQuery(String inputQuery) throws SQLException {
		sSqliteDatabase.execSQL(inputQuery);
	}
	
	/**
	 * Each close() undoes one open(). When the count reaches zero, both the database and the
	 * helper are closed.
	 */
	public void close(){
        --sActiveConnections ;
        if( sActiveConnections == 0 ){
            sSqliteDatabase.close();
            sDatabaseHelper.close();
        }
	}

	/**
	 * Closes both static objects, sets them to null and zeroes the count, so the next open()
	 * builds a new helper and a new connection.
	 */
	public static void forceClose(){
		sActiveConnections = 0 ;

		if( sSqliteDatabase != null ){
            sSqliteDatabase.close();
            sSqliteDatabase = null ;
        }

        if( sDatabaseHelper != null ){
            sDatabaseHelper.close();
            sDatabaseHelper = null ;
        }
	}

    public class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper( Context context ){
			// The file name and schema version passed to SQLiteOpenHelper. Raising the version
			// triggers onUpgrade, and lowering it triggers onDowngrade.
			super( context , "database.db" , null , 4 );
		}

		@Override
		public void onCreate(SQLiteDatabase database) {

            Logger.i(Logger.MOD_DATABASE, "Creating Database, version 4" );

            database.execSQL( "CREATE TABLE column_info (column_id INTEGER, column_name TEXT, table_id INTEGER, database_id INTEGER, comments TEXT, extra TEXT, type INTEGER, index_key INTEGER, initial_create INTEGER, last_edited INTEGER, table_name_foreign_key TEXT, column_name_foreign_key TEXT, table_id_foreign_key INTEGER, column_id_foreign_key INTEGER, view_status INTEGER)" );
			database.execSQL( "CREATE TABLE table_info (table_id INTEGER, table_name TEXT, database_id INTEGER, view_status INTEGER, comments TEXT, initial_create INTEGER, last_updated INTEGER, checked_state INTEGER, extra TEXT)" );
			database.execSQL("CREATE TABLE database_info (database_id INTEGER, database_name TEXT, status INTEGER, view_status INTEGER, initial_create TEXT, last_updated INTEGER )");
			database.execSQL("CREATE TABLE generate_export (export_id INTEGER, database_id INTEGER, table_id INTEGER, field_count INTEGER, generated_date INTEGER, status INTEGER, database_name TEXT, table_name TEXT, directory_path TEXT, package_name TEXT)");
            database.execSQL("CREATE TABLE user_data (user_data_id INTEGER PRIMARY KEY AUTOINCREMENT , name TEXT, email TEXT, payload TEXT, token TEXT, status INTEGER, extra TEXT, logintype INTEGER, time INTEGER, itemtype TEXT, orderid TEXT, original_json TEXT, package_name TEXT, signature TEXT, sku TEXT, purchase_state INTEGER, is_autorenew INTEGER )");
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Logger.i(Logger.MOD_DATABASE, "Changing database version from " + oldVersion + " to " + newVersion);

			// All tables are dropped before onCreate recreates them, so existing data does not
			// survive a version change.
			db.execSQL("DROP TABLE IF EXISTS column_info");
			db.execSQL("DROP TABLE IF EXISTS table_info");
			db.execSQL("DROP TABLE IF EXISTS database_info");
			db.execSQL("DROP TABLE IF EXISTS generate_export");
            db.execSQL("DROP TABLE IF EXISTS user_data");
			onCreate(db);
		}

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A downgrade takes the same drop-and-recreate path as an upgrade.
            onUpgrade(db, oldVersion, newVersion);
        }
    }
}
