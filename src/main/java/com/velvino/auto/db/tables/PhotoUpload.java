/*
 * Keeps one row per photo in an SQLite table keyed by a text _id. Each row holds the classified
 * the photo belongs to, its file name, statuses, upload path, angle and observer id. Writes go
 * through getContentValues, which copies a Photo field for field, and reads go through
 * getSuggestionList, which rebuilds a Photo from each cursor row. Insert takes a single or a list
 * query, while update, delete and select act on the rows the query's where clause picks.
 */
package com.velvino.auto.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velvino.auto.common.dto.Photo;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.db.DBQuery;
import com.velvino.auto.db.DeleteQuery;
import com.velvino.auto.db.InsertListQuery;
import com.velvino.auto.db.InsertQuery;
import com.velvino.auto.db.SelectQuery;
import com.velvino.auto.db.UpdateQuery;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides functionalities for DataBase operations.
 * 
 * @extends {@link BaseTable}
 */

public class PhotoUpload extends BaseTable {

	private static final String TAG = PhotoUpload.class.getSimpleName();

	/**
	 * The create statement spells this name out literally, so a rename must change both.
	 */
	public static final String TABLE_PHOTO_UPLOAD = "PhotoUpload";

	/**
	 * A text primary key, so inserting a photo whose id is already stored fails and insert returns
	 * -1.
	 */
	public static final String PRIMARY_KEY = "_id";

	public static final String ID_CLASSIFIED = "id_classified";

	public static final String ID_CLASSIFIED_PHOTO = "id_classified_photo";

	public static final String PHOTO_NAME = "file_name";

	public static final String STATUS = "status";

	public static final String DISPLAY_STATUS = "display_status";

	public static final String PHOTO_UPLOAD_TO_S3 = "photo_upload_to_s3";

	public static final String PHOTO_UPLOAD_STATUS = "photo_upload_status";

	public static final String PHOTO_UPLOAD_PATH = "photo_upload_path";

	public static final String PHOTO_ANGLE = "photo_angle";

	public static final String PHOTO_OBSERVER_ID = "observer_id";

	/**
	 * Every column, the observer id among them, is declared TEXT. IF NOT EXISTS keeps an already
	 * created table unchanged, including its columns.
	 */
	private static final String CREATE_TABLE_COMPLAINT = "CREATE TABLE IF NOT EXISTS "
			+ "PhotoUpload"
			+ "("
			+ PRIMARY_KEY
			+ " TEXT PRIMARY KEY,"
			+ ID_CLASSIFIED
			+ " TEXT , "
			+ ID_CLASSIFIED_PHOTO
			+ " TEXT , "
			+ PHOTO_NAME
			+ " TEXT , "
			+ STATUS
			+ " TEXT , "
			+ DISPLAY_STATUS
			+ " TEXT , "
			+ PHOTO_UPLOAD_TO_S3
			+ " TEXT , "
			+ PHOTO_UPLOAD_STATUS
			+ " TEXT , "
			+ PHOTO_ANGLE
			+ " TEXT , "
			+ PHOTO_OBSERVER_ID
			+ " TEXT , " + PHOTO_UPLOAD_PATH + " TEXT ) ";

	@Override
	public void create(SQLiteDatabase sqLiteDatabase) {
		super.create(sqLiteDatabase, CREATE_TABLE_COMPLAINT);
		Utility.debug(TAG, CREATE_TABLE_COMPLAINT);
	}

	@Override
	public void drop(SQLiteDatabase sqLiteDatabase) {
		super.drop(sqLiteDatabase, TABLE_PHOTO_UPLOAD);
	}

	@Override
	public long insert(SQLiteDatabase sqLiteDatabase, DBQuery params)
			throws ClassCastException, ParseException {
		// List queries are tested first, and any other DBQuery type gets -1. Items that are not
		// Photos fail with ClassCastException only when they are read.
		if (params instanceof InsertListQuery<?>) {
			return insertListIntoTable(sqLiteDatabase,
					(InsertListQuery<Photo>) params);
		} else if (params instanceof InsertQuery<?>) {
			return insertIntoTable(sqLiteDatabase, (InsertQuery<Photo>) params);
		}

		return -1;
	}

	private long insertIntoTable(SQLiteDatabase sqLiteDatabase,
			InsertQuery<Photo> params) {

		// Stays 0 only for a null database; otherwise the result is 1 for an added row or -1 for a
		// failed insert.
		long rowId = 0;

		if (sqLiteDatabase != null) {
			ContentValues contentValues = this.getContentValues((params
					.getValues()));
			rowId = sqLiteDatabase.insert(TABLE_PHOTO_UPLOAD, null,
					contentValues);

			Log.d(TAG, "One row inserted into Complaints table");
		}

		return rowId > 0 ? 1 : rowId;
	}

	private long insertListIntoTable(SQLiteDatabase sqLiteDatabase,
			InsertListQuery<Photo> params) {

		long rowsInserted = 0;

		if (sqLiteDatabase != null) {

			List<Photo> photos = params.getValues();

			for (Photo photo : photos) {
				long rowId = sqLiteDatabase.insert(TABLE_PHOTO_UPLOAD, null,
						getContentValues(photo));
				// Only rows actually written are counted, so a list of three with one duplicate
				// _id gives 2.
				if (rowId > -1) {
					rowsInserted++;
				}
			}
		}

		Log.d(TAG, "Inserted [ " + rowsInserted
				+ " ] rows into photo table.");

		return rowsInserted;
	}

	@Override
	public <T> T select(SQLiteDatabase sqLiteDatabase, DBQuery params)
			throws ClassCastException {
		Cursor cursor = null;
		List<Photo> photoList = null;
		// The cast comes before the null check, so a wrong query type throws even with no
		// database.
		SelectQuery selectQuery = (SelectQuery) params;

		if (sqLiteDatabase != null) {

			cursor = super
					.select(TABLE_PHOTO_UPLOAD, sqLiteDatabase, selectQuery);

			if (cursor != null) {
				// The list is null when the database or the query is null, and empty when no row
				// matches.
				photoList = getSuggestionList(cursor);
				cursor.close();
			}
		}

		return (T) photoList;
	}

	@Override
	public int update(SQLiteDatabase sqLiteDatabase, DBQuery params)
			throws ClassCastException, ParseException {
		UpdateQuery updateQuery = (UpdateQuery) params;
		int rowAffected = 0;

		if (sqLiteDatabase != null) {
			Photo photo = (Photo) updateQuery.getValues();
			ContentValues vall = getContentValues(photo);
			// _id is removed so an update never rewrites the key. Unlike the favourite table, the
			// where args are not taken from the photo, so the query itself must name the rows.
			if (vall.containsKey(PhotoUpload.PRIMARY_KEY)) {
				vall.remove(PhotoUpload.PRIMARY_KEY);
			}
			// Returns the number of rows changed.
			rowAffected = sqLiteDatabase.update(TABLE_PHOTO_UPLOAD,
					vall, updateQuery.getWhereClause(),
					updateQuery.getWhereArgs());
		}

		return rowAffected;
	}

	@Override
	public int delete(SQLiteDatabase sqLiteDatabase, DBQuery params)
			throws ClassCastException {
		DeleteQuery deleteQuery = (DeleteQuery) params;
		// A null where clause removes every photo row.
		return sqLiteDatabase.delete(TABLE_PHOTO_UPLOAD,
				deleteQuery.getWhereClause(), deleteQuery.getWhereArgs());
	}

	@Override
	public Object raw(SQLiteDatabase sqLiteDatabase, DBQuery params) {

		// Raw queries are not run here; the result is always a boxed -1.
		return -1;
	}

	/**
	 * used for generating content values.
	 * 
	 * @param photo
	 *            to be populated for insert/update operation.
	 * @return {@link ContentValues}
	 */
	private ContentValues getContentValues(Photo photo) {
		// A null photo returns these values empty.
		ContentValues contentValues = new ContentValues();

		if (photo != null) {
			// Every column is put even when the field is null, and a null value is written as
			// NULL, so an update overwrites every column except _id.
			contentValues.put(PhotoUpload.PRIMARY_KEY, photo.getId());
			contentValues.put(PhotoUpload.ID_CLASSIFIED,
					photo.getId_classified());
			contentValues.put(PhotoUpload.ID_CLASSIFIED_PHOTO,
					photo.getId_classified_photo());
			contentValues.put(PhotoUpload.PHOTO_NAME, photo.getFile_name());
			contentValues.put(PhotoUpload.STATUS, photo.getStatus());
			contentValues.put(PhotoUpload.DISPLAY_STATUS,
					photo.getDisplay_status());
			contentValues.put(PhotoUpload.PHOTO_UPLOAD_TO_S3,
					photo.getPhoto_upload_to_s3());
			contentValues.put(PhotoUpload.PHOTO_UPLOAD_STATUS,
					photo.getPhoto_upload_status());
			contentValues.put(PhotoUpload.PHOTO_UPLOAD_PATH,
					photo.getPhoto_upload_path());
			contentValues.put(PhotoUpload.PHOTO_ANGLE, photo.getPhoto_angle());
			contentValues.put(PhotoUpload.PHOTO_OBSERVER_ID,
					photo.getObserverId());
		}

		return contentValues;
	}

	/**
	 * used for building list using cursor object.
	 * 
	 * @param cursor
	 *            {@link Cursor}.
	 * @return list of {@link Photo}
	 */
	private List<Photo> getSuggestionList(Cursor cursor) {

		Photo photo = null;
		List<Photo> photoList = new ArrayList<Photo>();

		if (cursor != null) {

			// Visits each row once from before the first row; an empty cursor gives an empty list.
			while (cursor.moveToNext()) {

				photo = new Photo();
				// Each getColumnIndex must find its column, so the query has to return all eleven
				// columns.
				photo.setId(cursor.getString(cursor
						.getColumnIndex(PRIMARY_KEY)));
				photo.setId_classified(cursor.getString(cursor
						.getColumnIndex(ID_CLASSIFIED)));
				photo.setId_classified_photo(cursor.getString(cursor
						.getColumnIndex(ID_CLASSIFIED_PHOTO)));
				photo.setFile_name(cursor.getString(cursor
						.getColumnIndex(PHOTO_NAME)));
				photo.setStatus(cursor.getString(cursor
						.getColumnIndex(STATUS)));
				photo.setDisplay_status(cursor.getString(cursor
						.getColumnIndex(DISPLAY_STATUS)));
				photo.setPhoto_upload_to_s3(cursor.getString(cursor
						.getColumnIndex(PHOTO_UPLOAD_TO_S3)));
				photo.setPhoto_upload_status(cursor.getString(cursor
						.getColumnIndex(PHOTO_UPLOAD_STATUS)));
				photo.setPhoto_upload_path(cursor.getString(cursor
						.getColumnIndex(PHOTO_UPLOAD_PATH)));
				photo.setPhoto_angle(cursor.getString(cursor
						.getColumnIndex(PHOTO_ANGLE)));
				// The observer id is read with getInt, while every other column is read as a
				// string.
				photo.setObserverId(cursor.getInt(cursor
						.getColumnIndex(PHOTO_OBSERVER_ID)));

				photoList.add(photo);
			}

		}

		return photoList;

	}

}
