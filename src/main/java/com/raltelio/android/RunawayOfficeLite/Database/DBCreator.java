package com.raltelio.android.RunawayOfficeLite.Database;

/**
 * Supplies SQL statement arrays for building a database's tables, indexes, views and triggers.
 */
public interface DBCreator {
	public String[] getCreateTablesStmt();
	public String[] getCreateIndexStmt();
	public String[] getCreateViewStmt();
	public String[] getCreateTriggerStmt();
}
