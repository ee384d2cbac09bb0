package com.velvino.auto.db;

/**
 * Select Query class for the Database operations. The app's queries filter rows only by the
 * where clause, so the other parts stay null: all columns, no grouping, no having, the table's
 * own order and no limit.
 */
public class SelectQuery extends DBQuery {

	private String[] mColumns;

	private String mGroupBy;

	private String mHaving;

	private String mOrderBy;

	private String mLimit;

	public String[] getColumns() {
		return mColumns;
	}

	public String getGroupBy() {
		return mGroupBy;
	}

	public String getHaving() {
		return mHaving;
	}

	public String getOrderBy() {
		return mOrderBy;
	}

	public String getLimit() {
		return mLimit;
	}
}
