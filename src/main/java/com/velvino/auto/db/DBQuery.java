package com.velvino.auto.db;

/**
 * Base class of the Database queries: which operation on which table, the notifier that receives
 * the result, and the where clause with its arguments
 */
public abstract class DBQuery {

	/**
	 * One of IDataBaseOperation.DBOperationsID.
	 */
	private byte mOperationId;

	/**
	 * One of DataBaseTableConstants.TableID.
	 */
	private byte mTableId;

	/**
	 * Null when nobody is to be told of the result.
	 */
	private IDataBaseResultNotifier mDataBaseResultNotifier;

	/**
	 * Null means every row. Values are written as "?" and passed in mWhereArgs.
	 */
	private String mWhereClause;

	private String[] mWhereArgs;

	public byte getOperationId() {
		return mOperationId;
	}

	public void setOperationId(byte operationId) {
		mOperationId = operationId;
	}

	public byte getTableId() {
		return mTableId;
	}

	public void setTableId(byte tableId) {
		mTableId = tableId;
	}

	public IDataBaseResultNotifier getDataBaseResultNotifier() {
		return mDataBaseResultNotifier;
	}

	public void setDataBaseResultNotifier(IDataBaseResultNotifier dataBaseResultNotifier) {
		mDataBaseResultNotifier = dataBaseResultNotifier;
	}

	public String getWhereClause() {
		return mWhereClause;
	}

	public void setWhereClause(String whereClause) {
		mWhereClause = whereClause;
	}

	public String[] getWhereArgs() {
		return mWhereArgs;
	}

	public void setWhereArgs(String[] whereArgs) {
		mWhereArgs = whereArgs;
	}
}
