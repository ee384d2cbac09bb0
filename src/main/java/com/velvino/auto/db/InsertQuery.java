package com.velvino.auto.db;

/**
 * Insert Query class for the Database operations
 * @param <T>
 */
public class InsertQuery <T> extends DBQuery  {
	
	/**
	 * Set by QueryProvider to a Vehicle or a Photo, matching the query's table id.
	 */
	private T  mValues ; 
	
	public T getValues() {
		return mValues;
	}

	public void setValues(T values) {
		mValues = values;
	}

}
