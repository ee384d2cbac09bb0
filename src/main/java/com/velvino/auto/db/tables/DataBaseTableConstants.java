package com.velvino.auto.db.tables;

/**
 * Class used as constant holder for all Table ID's and its specific properties
 * used in database.
 * 
 */
public class DataBaseTableConstants {

	/**
	 * Interface for Table ID's.
	 * 
	 */
	public interface TableID {

		/**
		 * Default table.
		 */
		public static final byte ID_NONE = 51;

		/**
		 * Favourite Table.
		 */
		public static final byte ID_FAVOURITE_TABLE = 52;

		/**
		 * PhotoUpload Table.
		 */
		public static final byte ID_UPLOAD_PHOTO_TABLE = 53;
	}
}
