package com.velvino.auto.db.tables;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velvino.auto.db.DeleteQuery;
import com.velvino.auto.db.IDataBaseOperation;
import com.velvino.auto.db.SelectQuery;

/**
 * Acts as base for all other Database tables and provides basic
 * functionalities for data manipulation or definition and data query
 * operations.
 * 
 * @implements {@link IDataBaseOperation}
 */
public abstract class BaseTable implements IDataBaseOperation {

	/**
	 * method for creating the table.
	 * 
	 * @param sqLiteDatabase
	 *            reference to database.
	 * @param query
	 *            - query to be executed.
	 * @throws SQLException
	 */
	public void create(SQLiteDatabase sqLiteDatabase, String query)
			throws SQLException {
		// Runs the statement as given. SQL errors reach the caller as SQLException.
		sqLiteDatabase.execSQL(query);
	}

	/**
	 * method for dropping the table.
	 * 
	 * @param sqLiteDatabase
	 *            reference to database.
	 * @param tableName
	 *            - table to be dropped.
	 * @throws SQLException
	 */
	protected void drop(SQLiteDatabase sqLiteDatabase, String tableName)
			throws SQLException {
		// IF EXISTS lets this run when the table was never created. The name is concatenated
		// unquoted, so it must be a plain table identifier.
		String DROP_TABLE = "DROP TABLE IF EXISTS " + tableName + ";";
		sqLiteDatabase.execSQL(DROP_TABLE);
	}

	/**
	 * common methods for selecting data from tables.
	 * 
	 * @param sqLiteDatabase
	 *            reference to database.
	 * @param params
	 *            - paramaters to include in SELECT query.
	 * @param tableName
	 *            - table on which action is to be performed.
	 * @return Cursor object.
	 */
	protected Cursor select(String tableName, SQLiteDatabase sqLiteDatabase,
			SelectQuery params) {
		Cursor cursor = null;
		// Returns null instead of a cursor when either the database or the query is missing, so
		// callers must null-check before reading.
		if (sqLiteDatabase != null && params != null) {
			cursor = sqLiteDatabase.query(tableName, params.getColumns(),
					params.getWhereClause(), params.getWhereArgs(),
					params.getGroupBy(), params.getHaving(),
					params.getOrderBy(), params.getLimit());
		}
		return cursor;
	}

	/**
	 * common method for removing a row in a table.
	 * 
	 * @param sqLiteDatabase
	 *            reference to database.
	 * @param params
	 *            - stores parameters for constructing DELETE query.
	 * @return number of rows affected.
	 */
	protected int delete(String tableName, SQLiteDatabase sqLiteDatabase,
			DeleteQuery params) {
		int rowsAffected = 0;
		// Same guards as select. A missing database or query gives 0 rows affected, not an
		// exception.
		if (sqLiteDatabase != null && params != null) {
			rowsAffected = sqLiteDatabase.delete(tableName,
					params.getWhereClause(), params.getWhereArgs());
		}

		return rowsAffected;
	}

}
