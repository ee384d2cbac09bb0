package com.velvino.auto.db;

/**
 * Listener class for Database operations
 */
public interface IDataBaseResultNotifier {

	/**
	 * method that will be called once data from database is received
	 * @param data Object
	 */
	public abstract <T>void OnDataBaseDataUpdated(T data);

}
