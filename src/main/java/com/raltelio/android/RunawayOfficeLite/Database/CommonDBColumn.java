/*
 * Holds the database name, schema version and the MISSION_INFO table and column names as
 * constants, so the table-creation SQL and the code that reads and writes rows share one set of
 * names.
 */
package com.raltelio.android.RunawayOfficeLite.Database;

import android.provider.BaseColumns;

public final class CommonDBColumn implements BaseColumns {
	/**
	 * _ID comes from BaseColumns, so the key column uses the platform's standard row id name.
	 */
	public static final String DB_ID_COLUMN = _ID;
	public static final String DB_NAME = "RunawayOffice";
	/**
	 * SQLiteOpenHelper compares this number against the stored database version to decide whether
	 * to run onUpgrade.
	 */
	public static final int DB_VERSION = 1;
	
	public static final class DBMissionInfoColumn {
		public static final String TABLE_NAME 		= "MISSION_INFO";
		public static final String COLUMN_ID 		= DB_ID_COLUMN;
		public static final String COLUMN_MODE 		= "mode";
		public static final String COLUMN_PAGE 		= "page";
		public static final String COLUMN_MISSION 	= "mission";
		public static final String COLUMN_MAP 		= "map";
		public static final String COLUMN_TIME 		= "time";
		public static final String COLUMN_COMPLETE 	= "complete";
		
		/**
		 * Returns the names in the table's declared order, so index 0 is the id and index 6 is
		 * complete.
		 */
		public String[] getColumnNames() {
			String[] mColumnNames = {	COLUMN_ID, COLUMN_MODE, COLUMN_PAGE, COLUMN_MISSION, 
										COLUMN_MAP, COLUMN_TIME, COLUMN_COMPLETE };
			return mColumnNames;
		}
	}
}
