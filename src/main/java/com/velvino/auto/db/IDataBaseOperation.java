package com.velvino.auto.db;

import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;

/**
 * Interface class for the Database operation
 */
public interface IDataBaseOperation {

	/**
	 * method to insert data in database
	 * @param db database
	 * @param insertQuery insert query
	 * @return long
	 */
	public abstract long insert(SQLiteDatabase db, DBQuery insertQuery) throws ClassCastException, ParseException;

	/**
	 * method to select data in database
	 * @param db database 
	 * @param selectQuery select query
	 * @return generic
	 */
	public abstract <T>T select(SQLiteDatabase db, DBQuery selectQuery) throws ClassCastException;

	/**
	 * method to update data in database
	 * @param db  database
	 * @param updateQuery update query
	 * @return int
	 */
	public abstract int update(SQLiteDatabase db, DBQuery updateQuery) throws ClassCastException, ParseException;

	/**
	 * method to delete data from database
	 * @param db database
	 * @param deleteQuery delete query
	 * @return int
	 */
	public abstract int delete(SQLiteDatabase db, DBQuery deleteQuery) throws ClassCastException;

	/**
	 * method to run a raw query on the database
	 * @param db database
	 * @param rawQuery raw query
	 * @return Object
	 */
	public abstract Object raw(SQLiteDatabase db, DBQuery rawQuery);

	/**
	 * method to create the table
	 * @param db database
	 */
	public abstract void create(SQLiteDatabase db);

	/**
	 * method to drop the table
	 * @param db database
	 */
	public abstract void drop(SQLiteDatabase db);

	/**
	 * interface to define the id for the basic operations
	 */
	public interface DBOperationsID {
		/**
		 * operation id for the insert operation
		 */
		byte INSERT = (byte) 'e';
		/**
		 * operation id for the update operation
		 */
		byte UPDATE = (byte) 'f';
		/**
		 * operation id for the delete operation
		 */
		byte DELETE = (byte) 'g';
		/**
		 * operation id for the select operation
		 */
		byte SELECT = (byte) 'h';
		/**
		 * operation id for the raw operation
		 */
		byte RAW = (byte) 'i';
	}
}
