package com.raltelio.android.RunawayOfficeLite.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Process-wide helper holding one writable database in a static field; every query method assumes
 * initialize has already opened it.
 */
public class CommonDBHelper extends SQLiteOpenHelper {
	
	private static final String	CLASSNAME = CommonDBHelper.class.getSimpleName();
	private static final String DB_ID_COLUMN = CommonDBColumn.DB_ID_COLUMN;
	
	/**
	 * Static state is shared by all instances, including ones made through the public constructor,
	 * which also overwrites mContext.
	 */
	private static CommonDBHelper mInstance = null;
	private static SQLiteDatabase db;
	private static Context mContext;
	
	/**
	 * Create a helper object to create, open, and/or manage a database.
	 * This method always returns very quickly.
	 * The database is not actually created or opened
	 * untill one of {@link #getWritableDatabase} or
	 * {@link #getReadableDatabase} is called.
	 * 
	 * @param context : to use to open or create the database
	 * @param name : of the database file, or null for an in-memory database
	 * @param factory : to produce cursors, or null for default
	 * @param version : number of the database
	 */
	public CommonDBHelper(final Context context, final String name,
            				final SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, name, factory, version);
		Log.i(CLASSNAME, "Create or Open database : " + name);
		mContext = context;
	}

	/**
	 * Create a helper object to create, open, and/or manage the common database.
	 * The database is not actually created or opened
	 * untill one of {@link #getWritableDatabase} or
	 * {@link #getReadableDatabase} is called.
	 * 
	 * @param context : to use to open or create the database
	 */
	private CommonDBHelper(final Context context) {
		super(context, CommonDBColumn.DB_NAME, null, CommonDBColumn.DB_VERSION);
		Log.i(CLASSNAME, "Create or Open database : " + CommonDBColumn.DB_NAME);
		mContext = context;
	}
	
	/**
	 * Not synchronized: only the first call builds the helper, and later calls with another
	 * context reuse the first one.
	 */
	private static void initialize(final Context context) {
		if (mInstance == null) {
			Log.i(CLASSNAME, "Try to Create instance of database ("+CommonDBColumn.DB_NAME+")");
			mInstance = new CommonDBHelper(context);
			try {
				Log.i(CLASSNAME, "Createing or opening the database ("+CommonDBColumn.DB_NAME+").");
				// If opening fails, the error is only logged, db stays null, and later queries on
				// this helper throw NullPointerException.
				db = mInstance.getWritableDatabase();
			} catch (SQLiteException se) {
				Log.e(CLASSNAME, "Found not create and/or open the database ("+CommonDBColumn.DB_NAME+" ) that will be used for reading and writing.", se);
			}
			Log.i(CLASSNAME, "instance of database ("+CommonDBColumn.DB_NAME+") created !");
		}
	}
	
	public final static CommonDBHelper getInstance(final Context context) {
		initialize(context);
		return mInstance;
	}
	
	/**
	 * Close any open database object.
	 */
	@Override
	public void close() {
		// Closing clears mInstance, so the next getInstance opens a fresh helper; managers still
		// holding the old helper keep using the closed db.
		if (mInstance != null) {
			Log.i(CLASSNAME, "Closing the database [ "+CommonDBColumn.DB_NAME+" ].");
			db.close();
			mInstance = null;
		}
	}

	/**
	 * Searches for values using raw SQL query
	 * 
	 * @param sql : SQL query
	 * @return matching records, which are in a Cursor object
	 */
	public Cursor search(final String sql){
		return db.rawQuery(sql, null);
	}

	/**
	 * Searches for values using raw SQL query with bound arguments
	 * 
	 * @param sql : SQL query, may include ?s
	 * @param selectionArgs : values bound as Strings to the ?s of the query
	 * @return matching records, which are in a Cursor object
	 */
	public Cursor search(final String sql, final String[] selectionArgs){
		return db.rawQuery(sql, selectionArgs);
	}
	
	/**
	 * Searches for values using SQL query genned out of inputted parameters
	 * 
	 * @param table : The table name to compile the query against.
	 * @param columns : A list of which columns to return. Passing null will return all columns, which is discouraged to prevent reading data from storage that isn't going to be used.
	 * @param selection : A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the WHERE itself). Passing null will return all rows for the given table.
	 * @param selectionArgs : You may include ?s in selection, which will be replaced by the values from selectionArgs, in order that they appear in the selection. The values will be bound as Strings.
	 * @param groupBy : A filter declaring how to group rows, formatted as an SQL GROUP BY clause (excluding the GROUP BY itself). Passing null will cause the rows to not be grouped.
	 * @param having : A filter declare which row groups to include in the cursor, if row grouping is being used, formatted as an SQL HAVING clause (excluding the HAVING itself). Passing null will cause all row groups to be included, and is required when row grouping is not being used.
	 * @param orderBy : How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
	 * @param limit : Limits the number of rows returned, formatted as LIMIT clause. Passing null denotes no LIMIT clause.
	 * @return matching records, which are in a Cursor object
	 */
	public Cursor search(	final String table, 
							final String[] columns, 
							final String selection,
							final String[] selectionArgs,
							final String groupBy,
							final String having,
							final String orderBy,
							final String limit) {
		// Moving to the first row here lets callers read columns right away without calling
		// moveToFirst themselves.
		Cursor cur = db.query( table, columns, selection, selectionArgs, groupBy, having, orderBy, limit );
		if( cur != null ){
			cur.moveToFirst();
		}
		return cur;
	}
	
	/**
	 * Insert a row into the database.
	 * 
	 * @param table : the table to insert value
	 * @param nullColumnHack : optional; may be null. SQL doesn't allow inserting a completely empty row without naming at least one column name.
	 * 							If your provided values is empty, no column names are known and an empty row can't be inserted. If not set to null, 
	 * 							the nullColumnHack parameter provides the name of nullable column name to explicitly insert a NULL into in the case 
	 * 							where your values is empty.
	 * @param values : provides a map of values, with column names as keys and column values as the values.
	 * @return the row ID of the newly inserted row, or -1 if an error occurred
	 */
	public long insert(final String table,
                        final String nullColumnHack, final ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	/**
	 * Convenience method for updating rows in the database.
	 * 
	 * @param table : the table to update values
	 * @param values : a map from column names to new column values. null is a valid value that will be translated to NULL.
	 * @param whereClause : the optional WHERE clause to apply when updating. Passing null will update all rows.
	 * @param whereArgs : You may include ?s in the where clause, which will be replaced by the values from whereArgs. The values will be bound as Strings.
	 * @return the number of rows affected
	 */
	public int update(final String table, final ContentValues values,
            				final String whereClause, final String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	/**
	 * Convenience method for update the specific column of the rows in the database
	 * 
	 * @param table : the table to update values
	 * @param column : the column to update values
	 * @param whereClause : the optional WHERE clause to apply when updating. Passing null will update all rows.
	 * @param newData : data to apply new values to the specific colunm
	 */
	public void updateAllColumn(final String table, final String column,
										final String whereClause, final String newData) {
		
		// One transaction wraps every update so that a failure rolls all of them back;
		// endTransaction in finally commits only if setTransactionSuccessful was reached.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			// whereClause has no bound arguments, so it must already hold any literal values.
			Cursor cur = db.query(table, null, whereClause, null, null, null, null);
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				values.put(column, newData);
				// Each pass updates every row matching whereClause, so with N matching rows the
				// same update runs N times; the result equals a single update.
				db.update(table, values, whereClause, null);
				values.clear();
				cur.moveToNext();
			}
			cur.close();
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Convenience method for update the rows of  the selected _id in the database
	 * 
	 * @param table : the table to update values
	 * @param IDs : the _id containing value as ArrayList
	 * @param columns : the key column and the column to update
	 * @param newData : data to apply new values to the specific colunm
	 */
	public void updateSelectedID(final String table, final ArrayList<Integer> IDs,
											final String[] columns, final String[] newData) {
		
		db.beginTransaction();
		try {
			String whereClause;
			ContentValues values = new ContentValues();
			for (Integer i : IDs) {
				// The id is joined straight into the clause, giving for example "_id=7"; columns[0]
				// names the key column and columns[1] the column to set.
				whereClause = columns[0] + "=" + i	;
				// Every id receives newData[0]; later entries of newData are not read.
				values.put(columns[1], newData[0]);
				db.update(table, values, whereClause, null);
				values.clear();
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Convenience method for deleting rows in the database.
	 * 
	 * @param table : the table to delete from
	 * @param whereClause : the optional WHERE clause to apply when deleting. Passing null will delete all rows.
	 * @param whereArgs : You may include ?s in the where clause, which will be replaced by the values from whereArgs. The values will be bound as Strings.
	 * @return the number of rows affected if a whereClause is passed in, 0 otherwise. To remove all rows and get a count pass "1" as the whereClause.
	 */
	public int delete(final String table, final String whereClause, final String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	/**
	 * Convenience methdo for deleting all rows in the database
	 * 
	 * @param table : the table to delete all rows
	 */
	public void deleteAll(final String table) {
		db.beginTransaction();
		try {
			// cur.getInt(0) is taken as the _id, so this only works for tables whose first column
			// is the id.
			Cursor cur = db.query(table, null, null, null, null, null, null);
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				// Rows are deleted one by one inside a single transaction, so a failure leaves the
				// table as it was.
				db.delete(table, DB_ID_COLUMN+"=" + cur.getInt(0), null);
				cur.moveToNext();
			}
			cur.close();
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Convenience method for deleting the rows of  the selected _id in the database
	 * 
	 * @param table : the table to update values
	 * @param IDs : the _id containing value as ArrayList
	 */
	public void deleteSelectedID(final String table, final ArrayList<Integer> IDs) {
		db.beginTransaction();
		try {
			for (Integer i : IDs) {
			// An empty list commits an empty transaction; a null element throws
			// NullPointerException, which is not caught here.
			db.delete(table, DB_ID_COLUMN +"="+ i.toString(), null);
		}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Execute a single SQL statement that is NOT a SELECT
	 * 
	 * @param sql : including SQL statement should not be a comment or include a trailing semicolon
	 */
	public void exec(final String sql){
		db.execSQL(sql);
	}
	
	/**
	 * Called when the database is created for the first time.
	 * This is where the creation of tables and the initial population of the tables should happen. 
	 */
	@Override
	public void onCreate(final SQLiteDatabase _db) {
		// onCreate runs once, when the database file does not exist; mContext was set by the
		// constructor before the first getWritableDatabase.
		CommonDBCreator mCreator = new CommonDBCreator(mContext);
		String[] tableCreateStmt = mCreator.getCreateTablesStmt();
		String[] indexCreateStmt = mCreator.getCreateIndexStmt();

		try {
			if (tableCreateStmt != null && tableCreateStmt.length > 0) {
				Log.i(CLASSNAME, " - onCreate() : Table Creation");
				for (String sql : tableCreateStmt) {
					_db.execSQL(sql);
				}
			}

			if (indexCreateStmt != null && indexCreateStmt.length > 0) {
				Log.i(CLASSNAME, " - onCreate() : Index Creation");
				for (String sql : indexCreateStmt) {
					_db.execSQL(sql);
				}
			}
		} catch (SQLException se) {
			// A failed statement is logged but not rethrown, so the open still succeeds and can
			// leave a database without the table or index.
			Log.e(CLASSNAME, " - onCreate() : Table Creating Error", se);
		}
	}

	/**
	 * Called when we need to upgrade the database.
	 * Inheriting class must implements the upgrading actions,
	 * example, alter  statement, new Column, delete/drop statement (see the onUpgrade() of parent class)
	 * 
	 * @param _db : Database
	 * @param oldVersion : old number of the database
	 * @param newVersion : new number of the database
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase _db, final int oldVersion, final int newVersion) {
        // Nothing is migrated yet, so a higher DB_VERSION would keep the old schema.
        Log.i(CLASSNAME, " - onUpgrade() : Table Upgrade Action");
	}

}
