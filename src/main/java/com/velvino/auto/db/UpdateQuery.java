package com.velvino.auto.db;

/**
 * Update Query class for the Database operations
 * @param <T> the row type written to the rows the where clause picks
 */
public class UpdateQuery<T> extends DBQuery {

	/**
	 * Set by QueryProvider to a Vehicle or a Photo, matching the query's table id.
	 */
	private T mValues;

	public T getValues() {
		return mValues;
	}

	public void setValues(T values) {
		mValues = values;
	}
}
