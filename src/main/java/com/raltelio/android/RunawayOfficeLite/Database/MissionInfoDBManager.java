package com.raltelio.android.RunawayOfficeLite.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.raltelio.android.RunawayOfficeLite.Database.CommonDBColumn.DBMissionInfoColumn;

import java.util.ArrayList;

/**
 * Reads and writes MISSION_INFO rows through the shared CommonDBHelper singleton; cursor column
 * indexes follow the CREATE TABLE order.
 */
public class MissionInfoDBManager {

	// Database Handler for using the common database module
	private CommonDBHelper mDBHelper;

	// Storage Class for common usage (Insert / Update)
	public static class MissionInfoStorage {
		private int    mID;
		private String mMode;
		private String mPage;
		private String mMission;
		/**
		 * Stored in the "map" column of the table.
		 */
		private String mStage;
		private String mTime;
		private int	   mComplete;
		
		public MissionInfoStorage() {}

		public MissionInfoStorage(	String mode, String page, String mission,
									String stage, String time, int complete ) {
			super();
			this.mMode 	 	= mode;
			this.mPage 	 	= page;
			this.mMission 	= mission;
			this.mStage 	= stage;
			this.mTime		= time;
			this.mComplete	= complete;
		}
		
		public MissionInfoStorage(	int id, String mode, String page, String mission,
									String stage, String time, int complete ) {
			super();
			this.mID		= id;
			this.mMode 	 	= mode;
			this.mPage 	 	= page;
			this.mMission 	= mission;
			this.mStage 	= stage;
			this.mTime		= time;
			this.mComplete	= complete;
		}
		
		@Override
		public String toString() {
			return "MissionInfoStorage [" +
					"mID = " + mID + ", " +
					"mMode = " + mMode + ", " +
					"mPage = " + mPage + ", " +
					"mMission = " + mMission + ", " +
					"mMap = " + mStage + ", " +
					"mTime = " + mTime + ", " +
					"mComplete = " + mComplete + "]";
		}

		public int getID() {
			return mID;
		}
		
		public String getMode() {
			return mMode;
		}

		public String getPage() {
			return mPage;
		}

		public String getMission() {
			return mMission;
		}

		public String getStage() {
			return mStage;
		}

		public String getTime() {
			return mTime;
		}

		public int getComplete() {
			return mComplete;
		}

		public void setID(int id) {
			this.mID = id;
		}
		
		public void setMode(String mode) {
			this.mMode = mode;
		}

		public void setPage(String page) {
			this.mPage = page;
		}

		public void setMission(String mission) {
			this.mMission = mission;
		}

		public void setStage(String stage) {
			this.mStage = stage;
		}

		public void setTime(String time) {
			this.mTime = time;
		}

		public void setComplete(int complete) {
			this.mComplete = complete;
		}
	}

	/**
	 * Open the handler of common database
	 * 
	 * @param context : context used to open the database
	 */
	public MissionInfoDBManager(Context context) {

		// Get helper handler to use common database
		mDBHelper = CommonDBHelper.getInstance(context);

	}
	
	/**
	 * Close handler of common database
	 */
	public void close() {
		// This closes the process-wide database for every manager sharing the helper, not just
		// this one.
		if(mDBHelper != null) mDBHelper.close();
	}

	/**
	 * Insert a MissionInfoStorage
	 * 
	 * @param MissionInfoStorage ms : datas which you want to insert
	 */
	public void insert(MissionInfoStorage ms) {

		ContentValues values = new ContentValues();

		values.put( DBMissionInfoColumn.COLUMN_MODE, 		ms.getMode() );
		values.put( DBMissionInfoColumn.COLUMN_PAGE, 		ms.getPage() );
		values.put( DBMissionInfoColumn.COLUMN_MISSION,		ms.getMission() );
		// The stage value is written to the "map" column.
		values.put( DBMissionInfoColumn.COLUMN_MAP,			ms.getStage() );
		values.put( DBMissionInfoColumn.COLUMN_TIME,		ms.getTime() );
		values.put( DBMissionInfoColumn.COLUMN_COMPLETE, 	ms.getComplete() );

		try {
			// insert returns -1 on failure instead of throwing, so such failures pass silently
			// here.
			mDBHelper.insert(	DBMissionInfoColumn.TABLE_NAME, null, values);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Insert set of MissionInfoStorage
	 * 
	 * @param ArrayList<MissionInfoStorage> ms : 
	 */
	public void insertAll(ArrayList<MissionInfoStorage> ms) {
		for(MissionInfoStorage tmp : ms)
			insert(tmp);
	}

	/**
	 * Update set of MissionInfoStorage
	 * 
	 * @param int id : rows ID
	 * @param MissionInfoStorage ms : datas which you want to change
	 */
	public boolean update( int id, MissionInfoStorage ms ) {
		
		boolean success = false;
		ContentValues values = new ContentValues();
		values.put( DBMissionInfoColumn.COLUMN_MODE, 		ms.getMode() );
		values.put( DBMissionInfoColumn.COLUMN_PAGE, 		ms.getPage() );
		values.put( DBMissionInfoColumn.COLUMN_MISSION,		ms.getMission() );
		values.put( DBMissionInfoColumn.COLUMN_MAP,			ms.getStage() );
		values.put( DBMissionInfoColumn.COLUMN_TIME,		ms.getTime() );
		values.put( DBMissionInfoColumn.COLUMN_COMPLETE, 	ms.getComplete() );

		try {
			mDBHelper.update(	DBMissionInfoColumn.TABLE_NAME, values,
					DBMissionInfoColumn.COLUMN_ID + "=" + id, null);
			// True only means no exception was thrown; a missing id updates zero rows and still
			// returns true.
			success = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return success;
	}

	/**
	 * Update the time column of the row
	 * 
	 * @param int id : rows ID
	 * @param String time : 
	 */
	public boolean updateTime( int id, String time ) {
		
		boolean success = false;
		ContentValues values = new ContentValues();

		values.put( DBMissionInfoColumn.COLUMN_TIME, time );
		
		try {
			mDBHelper.update(	DBMissionInfoColumn.TABLE_NAME, values,
					DBMissionInfoColumn.COLUMN_ID + "=" + id, null);
			success = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return success;		
	}

	/**
	 * Update the complete column of the row
	 * 
	 * @param int id : rows ID
	 * @param String complete : 
	 */
	public boolean updateCompleted( int id, String complete ) {
		
		boolean success = false;
		ContentValues values = new ContentValues();

		// The value is stored as given in the INTEGER column complete, so later readers such as
		// getCurrentMode look for 0 there.
		values.put( DBMissionInfoColumn.COLUMN_COMPLETE, complete );
		
		try {
			mDBHelper.update(	DBMissionInfoColumn.TABLE_NAME, values,
					DBMissionInfoColumn.COLUMN_ID + "=" + id, null);
			success = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return success;		
	}
	
	/**
	 * Delete a row of MISSION_INFO
	 * 
	 * @param int id : rows ID
	 */
	public void delete( int id ) {
		try {
			mDBHelper.delete(	DBMissionInfoColumn.TABLE_NAME,
					DBMissionInfoColumn.COLUMN_ID + "=" + id, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * delete all rows of MISSION_INFO
	 */
	public void deleteAll() {
		
		try {
			mDBHelper.deleteAll(DBMissionInfoColumn.TABLE_NAME);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * get Cursor from mission_info DB by Mode
	 * 
	 * @param String mode : mode
	 */
	public Cursor getModeCursor(String mode) {
		String sql = DBMissionInfoColumn.COLUMN_MODE + "=?";
		// values are bound as text; a null value is matched as "null"
		String[] args = { String.valueOf(mode) };
		// select query form mission_info table
		Cursor cur = mDBHelper.search(	DBMissionInfoColumn.TABLE_NAME, null,
										sql, args, null, null, null, null);
		return cur;
	}
    
	/**
	 * get Cursor from mission_info DB by Mode & Page
	 * 
	 * @param String mode : mode
	 * @param String page : page
	 */
	public Cursor getPageCursor(String mode, String page) {
		String sql = DBMissionInfoColumn.COLUMN_MODE + "=? AND "
				+ DBMissionInfoColumn.COLUMN_PAGE + "=?";
		String[] args = { String.valueOf(mode), String.valueOf(page) };
		// select query form mission_info table
		Cursor cur = mDBHelper.search(	DBMissionInfoColumn.TABLE_NAME, null,
										sql, args, null, null, null, null);
		return cur;
	}

	/**
	 * get Cursor object from mission_info DB by Mode , Paage & Mission
	 * 
	 * @param page : page name (String form)
	 * @param mission : mission name (String form)
	 * @param mode : mode name (String form)
	 */
	public Cursor getMissionCursor(String mode, String page, String mission) {
		String sql = DBMissionInfoColumn.COLUMN_MODE + "=? AND "
				+ DBMissionInfoColumn.COLUMN_PAGE + "=? AND "
				+ DBMissionInfoColumn.COLUMN_MISSION + "=?";
		String[] args = { String.valueOf(mode), String.valueOf(page), String.valueOf(mission) };
		// select query form mission_info table
		Cursor cur = mDBHelper.search(	DBMissionInfoColumn.TABLE_NAME, null,
										sql, args, null, null, null, null);
		return cur;
	}

	/**
	 * get mission ID from mission_info DB by Mode , Paage & Mission
	 * 
	 * @param page : page name (String form)
	 * @param mission : mission name (String form)
	 * @param mode : mode name (String form)
	 * @return the row ID, or -1 if none matches
	 */
	public int getMissionID(String mode, String page, String mission) {
		
		String sql = DBMissionInfoColumn.COLUMN_MODE + "=? AND "
				+ DBMissionInfoColumn.COLUMN_PAGE + "=? AND "
				+ DBMissionInfoColumn.COLUMN_MISSION + "=?";
		String[] args = { String.valueOf(mode), String.valueOf(page), String.valueOf(mission) };
		
		Cursor cur = mDBHelper.search(	DBMissionInfoColumn.TABLE_NAME, null,
										sql, args, null, null, null, null);
		
		if(cur == null) return -1;
		if(cur.getCount() == 0) {
			cur.close();
			return -1;
		}
		
		// The search helper already moved to the first row; with more than one match only the
		// first id is returned.
		int id = cur.getInt(0);
		cur.close();

		return id;
	}

	/**
	 * Get List of ArrayList MissionInfoStorage (mission_info DB)
	 * 
	 * @param mode : mode name (String form)
	 * @param page : page name (String form)
	 */
	public ArrayList<MissionInfoStorage> getPageStorage(String mode, String page) {
		MissionInfoStorage m;
		
		String sql = DBMissionInfoColumn.COLUMN_MODE + "=? AND "
				+ DBMissionInfoColumn.COLUMN_PAGE + "=?";
		String[] args = { String.valueOf(mode), String.valueOf(page) };
		// select query form mission_info table
		Cursor cur = mDBHelper.search(	DBMissionInfoColumn.TABLE_NAME, null,
										sql, args, null, null, null, null);
		// The lookup returns an empty list when nothing matches and null only when no cursor comes
		// back.
		if (cur != null) {
		
			ArrayList<MissionInfoStorage> ms = new ArrayList<MissionInfoStorage>();
			
			cur.moveToFirst();
			while ( !cur.isAfterLast() ) {
				m = new MissionInfoStorage();

				m.setID(cur.getInt(0));
				m.setMode(cur.getString(1));
				m.setPage(cur.getString(2));
				m.setMission(cur.getString(3));
				m.setStage(cur.getString(4));
				m.setTime(cur.getString(5));
				m.setComplete(cur.getInt(6));

				cur.moveToNext();
				ms.add(m);
			}
			cur.close();
			
			return ms;
		} else
			return null;
	}

	/**
	 * get MissionInfoStorage of the row
	 * 
	 * @param id : rows ID
	 * @return the stored row, or null if none matches
	 */
	public MissionInfoStorage getMissionStorage(int id) {
		MissionInfoStorage m;
		
		// The id is quoted as a string literal, e.g. _id="7"; SQLite type affinity still lets it
		// match the integer key.
		String sql = DBMissionInfoColumn.COLUMN_ID + "=\"" + id + "\"";
		Cursor cur = mDBHelper.search(	DBMissionInfoColumn.TABLE_NAME, null,
				sql, null, null, null, null, null);

		// The cursor is already on the first row, and it is closed either way.
		if (cur != null && cur.getCount() != 0) {
			m = new MissionInfoStorage();
			m.setID(cur.getInt(0));
			m.setMode(cur.getString(1));
			m.setPage(cur.getString(2));
			m.setMission(cur.getString(3));
			m.setStage(cur.getString(4));
			m.setTime(cur.getString(5));
			m.setComplete(cur.getInt(6));
			cur.close();
		} else {
			if (cur != null)
				cur.close();
			m = null;
		}

		return m;
	}

	/**
	 * get mode count form MISSION_INFO DB
	 * 
	 */
	public int getModeCount() {
		
		String sql = "SELECT DISTINCT " + DBMissionInfoColumn.COLUMN_MODE
				+ " FROM " + DBMissionInfoColumn.TABLE_NAME;
		
		Cursor cur = mDBHelper.search(sql);
		if (cur == null)
			return 0;
		
		int modeCount = cur.getCount();
		cur.close();
		
		return modeCount;
	}

	/**
	 * get page count form MISSION_INFO DB
	 * 
	 * @param mode : mode name (String form)
	 */
	public int getPageCount(String mode) {
		
		String sql = "SELECT DISTINCT " + DBMissionInfoColumn.COLUMN_PAGE
				+ " FROM " + DBMissionInfoColumn.TABLE_NAME
				+ " WHERE " + DBMissionInfoColumn.COLUMN_MODE + "=?";
		String[] args = { String.valueOf(mode) };
		
		Cursor cur = mDBHelper.search(sql, args);
		if (cur == null)
			return 0;
		
		int pageCount = cur.getCount();
		cur.close();
		
		return pageCount;
		
	}

	/**
	 * Get Current Mode From MISSION_INFO DB
	 * 
	 */
	public int getCurrentMode() {
		
		// If every row is complete, the result is the number of distinct modes rather than a mode
		// read from a row.
		int currentMode = getModeCount();
		
		String sql = "SELECT * FROM " + DBMissionInfoColumn.TABLE_NAME;
		Cursor cur = mDBHelper.search(sql);
		if (cur != null) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				if(cur.getInt(6) == 0) {
					// The mode text must parse as an integer, otherwise NumberFormatException is
					// thrown.
					currentMode = Integer.valueOf(cur.getString(1));
					break;
				} else
					cur.moveToNext();
			}
			cur.close();
			return currentMode;
		}
		// -1 is returned only when the query gives no cursor.
		return -1;
	}

	/**
	 * return a set of MissionInfoStorage(MISSION_INFO DB)
	 * 
	 * @param page : page name (String form)
	 * @param mission : mission name (String form)
	 * @param mode : mode name (String form)
	 */
	public ArrayList<MissionInfoStorage> getMissionStorage(String mode, String page, String mission) {
		
		MissionInfoStorage m;
		
		String sql = DBMissionInfoColumn.COLUMN_MODE + "=? AND "
				+ DBMissionInfoColumn.COLUMN_PAGE + "=? AND "
				+ DBMissionInfoColumn.COLUMN_MISSION + "=?";
		String[] args = { String.valueOf(mode), String.valueOf(page), String.valueOf(mission) };
		Cursor cur = mDBHelper.search(	DBMissionInfoColumn.TABLE_NAME, null,
										sql, args, null, null, null, null );
		if (cur != null) {

			ArrayList<MissionInfoStorage> ms = new ArrayList<MissionInfoStorage>();
			
			cur.moveToFirst();
			while ( !cur.isAfterLast() ) {
				m = new MissionInfoStorage();

				m.setID(cur.getInt(0));
				m.setMode(cur.getString(1));
				m.setPage(cur.getString(2));
				m.setMission(cur.getString(3));
				m.setStage(cur.getString(4));
				m.setTime(cur.getString(5));
				m.setComplete(cur.getInt(6));
				
				cur.moveToNext();
				ms.add(m);
			}
			cur.close();
			return ms;
		} else
			return null;
	}

	/**
	 * return a set of MissionInfoStorage
	 * 
	 */
	public ArrayList<MissionInfoStorage> getAllStorage() {
		
		MissionInfoStorage m;
		
		String sql = "SELECT * FROM " + DBMissionInfoColumn.TABLE_NAME;
		
		Cursor cur = mDBHelper.search(sql);
		if (cur != null) {

			ArrayList<MissionInfoStorage> ms = new ArrayList<MissionInfoStorage>();
			
			cur.moveToFirst();
			while ( !cur.isAfterLast() ) {
				m = new MissionInfoStorage();

				m.setID(cur.getInt(0));
				m.setMode(cur.getString(1));
				m.setPage(cur.getString(2));
				m.setMission(cur.getString(3));
				m.setStage(cur.getString(4));
				m.setTime(cur.getString(5));
				m.setComplete(cur.getInt(6));
				cur.moveToNext();
				ms.add(m);
			}
			cur.close();
			return ms;
		} else
			return null;
	}
	
	/**
	 * Rows are sorted by mode, page and mission as text, so "10" sorts before "2"; the caller must
	 * close the cursor, for example with closeCursor.
	 */
	public Cursor openCursor() {
		
		String orderBy = DBMissionInfoColumn.COLUMN_MODE + " ASC, " +
						DBMissionInfoColumn.COLUMN_PAGE + " ASC, " +
						DBMissionInfoColumn.COLUMN_MISSION + " ASC";
		
		Cursor cur = mDBHelper.search(	DBMissionInfoColumn.TABLE_NAME, null,
				null, null, null, null, orderBy, null);
		
		return cur;
	}

	public void closeCursor(Cursor cur) {

		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
	}
}
