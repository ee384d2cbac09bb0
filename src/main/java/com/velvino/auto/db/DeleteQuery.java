package com.velvino.auto.db;

/**
 * Delete Query class for the Database operations. The rows are picked by the where clause alone.
 */
public class DeleteQuery extends DBQuery {
}
