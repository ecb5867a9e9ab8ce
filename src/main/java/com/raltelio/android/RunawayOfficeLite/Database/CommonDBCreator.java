/*
 * Supplies the SQL that builds the MISSION_INFO schema: one table statement and one unique index
 * on its id, while views and triggers come back as null. The helper's onCreate runs the table
 * statements before the index statements, since the index needs its table to exist.
 */
package com.raltelio.android.RunawayOfficeLite.Database;

import android.content.Context;

import com.raltelio.android.RunawayOfficeLite.Database.CommonDBColumn.DBMissionInfoColumn;

public class CommonDBCreator implements DBCreator {
	
	/**
	 * Declares seven columns in the same order as getColumnNames; the id and complete are INTEGER,
	 * the rest TEXT.
	 */
	private final String TABLE_CREATE_MISSION_INFO = 
		"CREATE TABLE "+DBMissionInfoColumn.TABLE_NAME+" ("+
		" "+DBMissionInfoColumn.COLUMN_ID+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "+
		DBMissionInfoColumn.COLUMN_MODE+" TEXT, "+DBMissionInfoColumn.COLUMN_PAGE+" TEXT, "+
		DBMissionInfoColumn.COLUMN_MISSION+" TEXT, "+DBMissionInfoColumn.COLUMN_MAP+" TEXT, "+
		DBMissionInfoColumn.COLUMN_TIME+" TEXT, "+DBMissionInfoColumn.COLUMN_COMPLETE+" INTEGER); ";
	
	private final String INDEX_CREATE_MISSION_INFO =
		"CREATE UNIQUE INDEX "+DBMissionInfoColumn.TABLE_NAME+"_pk ON "+
		DBMissionInfoColumn.TABLE_NAME+" ("+DBMissionInfoColumn.COLUMN_ID+" );";
	
	/**
	 * The context is accepted but not stored or used.
	 */
	public CommonDBCreator(final Context context) {
		super();
	}
	
	public String[] getCreateTablesStmt() {
		String[] mCommonTables = { TABLE_CREATE_MISSION_INFO };
		
		return mCommonTables;
	}
	
	public String[] getCreateIndexStmt() {
		String[] mCommonIndex = { INDEX_CREATE_MISSION_INFO };
		
		return mCommonIndex;
	}
	
	public String[] getCreateViewStmt() {
		return null;
	}
	
	public String[] getCreateTriggerStmt() {
		return null;
	}
}
