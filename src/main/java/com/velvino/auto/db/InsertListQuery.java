package com.velvino.auto.db;

import java.util.List;

/**
 * Insert Query class that inserts a whole list of rows in one operation
 * @param <T> the row type
 */
public class InsertListQuery<T> extends DBQuery {

	private List<T> mValues;

	public List<T> getValues() {
		return mValues;
	}

	public void setValues(List<T> values) {
		mValues = values;
	}
}
