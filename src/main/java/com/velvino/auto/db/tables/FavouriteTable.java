/*
 * Stores favourite vehicles in one SQLite table keyed by a text vehicle id. Each car, bike or
 * Favourite becomes a row, and each row comes back as a Favourite. Insert takes a single-item or a
 * list query, and update and delete act on the rows the query's where clause picks. Select runs
 * the base class query and maps every cursor row. getContentValues is the one mapping used for
 * every write: it copies a Favourite column for column and otherwise picks car or bike fields by
 * item type, tagging each row with its new or used kind.
 */
package com.velvino.auto.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velvino.auto.common.dto.Favourite;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.db.DBQuery;
import com.velvino.auto.db.DeleteQuery;
import com.velvino.auto.db.InsertListQuery;
import com.velvino.auto.db.InsertQuery;
import com.velvino.auto.db.SelectQuery;
import com.velvino.auto.db.UpdateQuery;
import com.velvino.auto.newvehicles.dto.Bikes;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.Vehicle;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides functionalities to do operation with Favourite based INSERT,
 * SELECT, UPDATE, DELETE & RAW QUERY's.
 * 
 * @extends {@link BaseTable}
 */

public class FavouriteTable extends BaseTable {

	/**
	 * Log tag for the create statement and the insert messages.
	 */
	private static final String TAG = FavouriteTable.class.getSimpleName();

	/**
	 * Used by every query here, but the create statement spells the same name out literally, so a
	 * rename must change both.
	 */
	public static final String TABLE_FAVOURITE = "Favourite";

	/**
	 * COLUMNS
	 */
	public static final String COLUMN_KEY_VEHICLE_ID = "vehicleId";
	/**
	 * These names are shared by the create statement, getContentValues and getSuggestionList, so a
	 * rename here reaches all three but not a table that already exists on the device.
	 */
	public static final String COLUMN_KEY_VEHICLE_NAME = "vehicleName";
	public static final String COLUMN_KEY_VEHICLE_TYPE = "vehicleType";
	public static final String COLUMN_KEY_VEHICLE_IMAGE_URL = "vehicleImageUrl";
	public static final String COLUMN_KEY_FAVOURITE_VEHICLE_TYPE = "favouriteVehicleType";
	/**
	 * The three detail columns hold different fields per kind: class, fuel and max mileage for a
	 * new car; class, fuel and odometer for a used car; class, fuel and mileage for a bike.
	 */
	public static final String COLUMN_KEY_VEHICLE_DETAIL_COL_1 = "vehicleDetailcol1";
	public static final String COLUMN_KEY_VEHICLE_DETAIL_COL_2 = "vehicleDetailcol2";
	public static final String COLUMN_KEY_VEHICLE_DETAIL_COL_3 = "vehicleDetailcol3";
	/**
	 * Price is kept as text with a leading space, for example " 5 - 7" for a car with min 5 and
	 * max 7.
	 */
	public static final String COLUMN_KEY_VEHICLE_PRICE = "vehiclePrice";
	public static final String COLUMN_KEY_VEHICLE_DETAIL_URL = "vehicleDetailUrl";

	/**
	 * With vehicleId as the primary key, inserting an id that is already stored fails and
	 * SQLiteDatabase.insert returns -1 rather than adding a second row. IF NOT EXISTS lets a
	 * repeat create keep the existing table and its rows, so a column added here does not reach a
	 * table that was already created.
	 */
	private static final String CREATE_TABLE_COMPLAINT = "CREATE TABLE IF NOT EXISTS "
			+ "Favourite"
			+ "("
			+ COLUMN_KEY_VEHICLE_ID
			+ " TEXT PRIMARY KEY , "
			+ COLUMN_KEY_VEHICLE_NAME
			+ " TEXT , "
			+ COLUMN_KEY_VEHICLE_TYPE
			+ " TEXT , "
			+ COLUMN_KEY_VEHICLE_IMAGE_URL
			+ " TEXT , "
			+ COLUMN_KEY_FAVOURITE_VEHICLE_TYPE
			+ " TEXT , "
			+ COLUMN_KEY_VEHICLE_DETAIL_COL_1
			+ " TEXT , "
			+ COLUMN_KEY_VEHICLE_DETAIL_COL_2
			+ " TEXT , "
			+ COLUMN_KEY_VEHICLE_DETAIL_COL_3
			+ " TEXT , " + COLUMN_KEY_VEHICLE_PRICE + " TEXT , "
			+ COLUMN_KEY_VEHICLE_DETAIL_URL + " TEXT ) ";

	@Override
	public void create(SQLiteDatabase sqLiteDatabase) {
		// The statement is run first and logged after, so a failing statement throws before
		// anything is logged.
		super.create(sqLiteDatabase, CREATE_TABLE_COMPLAINT);
		Utility.debug(TAG, CREATE_TABLE_COMPLAINT);
	}

	@Override
	public void drop(SQLiteDatabase sqLiteDatabase) {
		// Uses DROP TABLE IF EXISTS, so dropping a table that is not there is not an error; every
		// stored favourite is lost.
		super.drop(sqLiteDatabase, TABLE_FAVOURITE);
	}

	@Override
	public long insert(SQLiteDatabase sqLiteDatabase, DBQuery params)
			throws ClassCastException, ParseException {
		// List queries are tested first. Any other DBQuery type falls through to -1. The generic
		// casts are not checked at run time, so a query holding items that are not Vehicles fails
		// with ClassCastException only when an item is read.
		if (params instanceof InsertListQuery<?>) {
			return insertListIntoTable(sqLiteDatabase,
					(InsertListQuery<Vehicle>) params);
		} else if (params instanceof InsertQuery<?>) {
			return insertIntoTable(sqLiteDatabase, (InsertQuery<Vehicle>) params);
		}

		return -1;
	}

	private long insertIntoTable(SQLiteDatabase sqLiteDatabase,
			InsertQuery<Vehicle> params) {

		// This stays 0 only when the database is null. Otherwise the insert result gives 1 when a
		// row was added and -1 when SQLiteDatabase.insert failed, for instance on a duplicate
		// vehicleId.
		long rowId = 0;

		if (sqLiteDatabase != null) {
			ContentValues contentValues = this.getContentValues((params
					.getValues()));
			rowId = sqLiteDatabase.insert(TABLE_FAVOURITE, null, contentValues);

			Log.d(TAG, "One row inserted into Complaints table");
		}

		return rowId > 0 ? 1 : rowId;
	}

	private long insertListIntoTable(SQLiteDatabase sqLiteDatabase,
			InsertListQuery<Vehicle> params) {

		long rowsInserted = 0;

		if (sqLiteDatabase != null) {

			List<Vehicle> vehicles = params.getValues();

			for (Vehicle vehicle : vehicles) {
				long rowId = sqLiteDatabase.insert(TABLE_FAVOURITE, null,
						getContentValues(vehicle));
				// insert returns -1 on failure, so only rows actually written are counted: a list
				// of three with one id already stored gives 2. An empty list or a null database
				// gives 0.
				if (rowId > -1) {
					rowsInserted++;
				}
			}
		}

		Log.d(TAG, "Inserted [ " + rowsInserted
				+ " ] rows into favourite table.");

		return rowsInserted;
	}

	@Override
	public <T> T select(SQLiteDatabase sqLiteDatabase, DBQuery params)
			throws ClassCastException {
		Cursor cursor = null;
		List<Vehicle> vehicleList = null;
		// The cast comes before the null check, so a query that is not a SelectQuery throws
		// ClassCastException even when the database is null.
		SelectQuery selectQuery = (SelectQuery) params;

		if (sqLiteDatabase != null) {

			cursor = super.select(TABLE_FAVOURITE, sqLiteDatabase, selectQuery);

			if (cursor != null) {
				// The result stays null when the database is null or the base select got a null
				// query. Otherwise it is a list, empty when no row matches, whose items are
				// Favourite objects, so the caller's T must be a List.
				vehicleList = getSuggestionList(cursor);
				// Closing here is possible because the list holds copied strings, not the cursor.
				cursor.close();
			}
		}

		return (T) vehicleList;
	}

	@Override
	public int update(SQLiteDatabase sqLiteDatabase, DBQuery params)
			throws ClassCastException, ParseException {
		UpdateQuery updateQuery = (UpdateQuery) params;
		int rowAffected = 0;

		if (sqLiteDatabase != null) {
			// The values must be a single Vehicle. They go through the same mapping as insert, so
			// a Favourite rewrites all columns while a car or bike rewrites only the columns of
			// its kind.
			Vehicle vehicle = (Vehicle) updateQuery.getValues();
			ContentValues vall = getContentValues(vehicle);
			// The key column is dropped so an update never rewrites vehicleId; its value, the id
			// the vehicle is stored under, is the argument of the where clause that picks the row.
			// Columns not put, such as a missing name, keep their stored value.
			if (vall.containsKey(FavouriteTable.COLUMN_KEY_VEHICLE_ID)) {
				updateQuery.setWhereArgs(new String[] { vall.getAsString(FavouriteTable.COLUMN_KEY_VEHICLE_ID) });
				vall.remove(FavouriteTable.COLUMN_KEY_VEHICLE_ID);
			}
			// Returns the number of rows changed: 0 when nothing matches or the database is null.
			rowAffected = sqLiteDatabase.update(TABLE_FAVOURITE,
					vall, updateQuery.getWhereClause(),
					updateQuery.getWhereArgs());
		}

		return rowAffected;
	}

	@Override
	public int delete(SQLiteDatabase sqLiteDatabase, DBQuery params)
			throws ClassCastException {
		DeleteQuery deleteQuery = (DeleteQuery) params;
		// The where clause and args are passed straight through; with a null where clause
		// SQLiteDatabase.delete removes every row.
		return sqLiteDatabase.delete(TABLE_FAVOURITE,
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
	 * @param vehicleObject
	 *            to be populated for insert/update operation.
	 * @return {@link ContentValues}
	 */
	private ContentValues getContentValues(Vehicle vehicleObject) {
		// A null vehicle or an item type the switch does not know returns these values empty.
		ContentValues contentValues = new ContentValues();
		Cars vehicle = null;

		// A favourite read back from this table (the favourites list) is stored column for column.
		if (vehicleObject instanceof Favourite) {
			Favourite favourite = (Favourite) vehicleObject;
			contentValues.put(COLUMN_KEY_VEHICLE_ID, favourite.getVehicleID());
			contentValues.put(COLUMN_KEY_VEHICLE_NAME, favourite.getVehicleName());
			contentValues.put(COLUMN_KEY_VEHICLE_TYPE, favourite.getVehicalType());
			contentValues.put(COLUMN_KEY_VEHICLE_IMAGE_URL, favourite.getVehicalImageUrl());
			contentValues.put(COLUMN_KEY_FAVOURITE_VEHICLE_TYPE, favourite.getFavouriteVehicleType());
			contentValues.put(COLUMN_KEY_VEHICLE_DETAIL_COL_1, favourite.getVehicalDetailCol1());
			contentValues.put(COLUMN_KEY_VEHICLE_DETAIL_COL_2, favourite.getVehicalDetailCol2());
			contentValues.put(COLUMN_KEY_VEHICLE_DETAIL_COL_3, favourite.getVehicalDetailCol3());
			contentValues.put(COLUMN_KEY_VEHICLE_PRICE, favourite.getVehiclePrice());
			contentValues.put(COLUMN_KEY_VEHICLE_DETAIL_URL, favourite.getVehicalDetailUrl());
			return contentValues;
		}

		if (vehicleObject != null) {
			// item type 0 is a car, 1 is a bike
			switch (vehicleObject.getItemType()) {
			case Vehicle.CARS:
				vehicle = (Cars) vehicleObject;
				if (vehicle != null) {
					// A non-null car model marks a new car: the model becomes the id and the kind
					// is "new_car". Otherwise the used-vehicle id is the id and the kind is
					// "used_car".
					if (vehicle.getCarModel() != null) {
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_ID,
								vehicle.getCarModel());
						contentValues.put(
								FavouriteTable.COLUMN_KEY_FAVOURITE_VEHICLE_TYPE,
								"new_car");
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_COL_1,
								vehicle.getCarClass());
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_COL_2,
								vehicle.getFuel());
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_COL_3,
								vehicle.getMaxMileage());
						// Both min and max give a range, so min 5 and max 7 store " 5 - 7".
						// Otherwise the single price is stored, so a price of 6 stores " 6".
						if (vehicle.getMinPrice() != null
								&& vehicle.getMaxPrice() != null) {
							contentValues.put(
									FavouriteTable.COLUMN_KEY_VEHICLE_PRICE,
									" " + vehicle.getMinPrice() + " - "
											+ vehicle.getMaxPrice());

						} else {
							contentValues.put(
									FavouriteTable.COLUMN_KEY_VEHICLE_PRICE,
									" " + vehicle.getPrice());
						}
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_IMAGE_URL,
								vehicle.getFullImageUrl());
					} else {
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_ID,
								vehicle.getUsedVechicleID());
						contentValues.put(
								FavouriteTable.COLUMN_KEY_FAVOURITE_VEHICLE_TYPE,
								"used_car");
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_COL_1,
								vehicle.getCarClass());
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_COL_2,
								vehicle.getFuel());
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_COL_3,
								vehicle.getOdometer());
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_PRICE,
								" " + vehicle.getPrice());
						// Only the first photo is kept as the image. With no photos the image
						// column is not put, and an insert leaves it null.
						if (vehicle.getPhotos() != null
								&& !vehicle.getPhotos().isEmpty())
							contentValues
									.put(FavouriteTable.COLUMN_KEY_VEHICLE_IMAGE_URL,
											vehicle.getPhotos().get(0));
					}

					// The name is the manufacturer and model joined by a space, or else the
					// classified name. When both are null no name is put.
					if (vehicle.getManufacturerName() != null)
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_NAME,
								vehicle.getManufacturerName() + " "
										+ vehicle.getModelName());
					else if (vehicle.getClassifiedName() != null)
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_NAME,
								vehicle.getClassifiedName());

					// Both the vehicle type and detail column 1 take the car class.
					contentValues.put(FavouriteTable.COLUMN_KEY_VEHICLE_TYPE,
							vehicle.getCarClass());
					contentValues.put(FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_URL,
							vehicle.getUrl());
				}
				break;
			case Vehicle.BIKES:
				Bikes bike = (Bikes) vehicleObject;

				// Only a favourite item type equal to "new_bike", ignoring case, takes the
				// new-bike mapping keyed by model id. Any other or missing type falls to the
				// classified mapping keyed by the classified bike id.
				if (bike != null
						&& bike.getFavouriteItemType() != null
						&& !bike.getFavouriteItemType().isEmpty()
						&& bike.getFavouriteItemType().equalsIgnoreCase(
								"new_bike")) {
					// With no manufacturer the name is the model name alone.
					if (bike.getManufacturerName() != null)
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_NAME,
								bike.getManufacturerName() + " "
										+ bike.getModelName());
					else
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_NAME,
								bike.getModelName());

					contentValues.put(FavouriteTable.COLUMN_KEY_VEHICLE_ID,
							bike.getBikeModelId());
					contentValues.put(FavouriteTable.COLUMN_KEY_VEHICLE_TYPE,
							bike.getBikeClass());
					contentValues.put(
							FavouriteTable.COLUMN_KEY_VEHICLE_IMAGE_URL,
							bike.getFullImage());
					contentValues.put(FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_URL,
							bike.getUrl());

					contentValues.put(
							FavouriteTable.COLUMN_KEY_FAVOURITE_VEHICLE_TYPE,
							bike.getFavouriteItemType());
					contentValues.put(
							FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_COL_1,
							bike.getBikeClass());
					contentValues.put(
							FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_COL_2,
							bike.getFuel());
					contentValues.put(
							FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_COL_3,
							bike.getMileage());
					// A missing price falls back to the max price, with the same leading space.
					if (bike.getPrice() != null)
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_PRICE,
								" " + bike.getPrice());
					else
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_PRICE,
								" " + bike.getMaxPrice());

				} else if (bike != null) {

					contentValues.put(FavouriteTable.COLUMN_KEY_VEHICLE_NAME,
							bike.getClassified_name());
					contentValues.put(FavouriteTable.COLUMN_KEY_VEHICLE_ID,
							bike.getId_bike_classified());
					contentValues.put(FavouriteTable.COLUMN_KEY_VEHICLE_TYPE,
							bike.getBikeClass());
					// As for used cars, only the first photo becomes the image.
					if (bike.getPhotos() != null
							&& !bike.getPhotos().isEmpty())
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_IMAGE_URL,
								bike.getPhotos().get(0));
					contentValues.put(FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_URL,
							bike.getUrl());
					contentValues.put(
							FavouriteTable.COLUMN_KEY_FAVOURITE_VEHICLE_TYPE,
							bike.getFavouriteItemType());
					contentValues.put(
							FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_COL_1,
							bike.getBikeClass());
					contentValues.put(
							FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_COL_2,
							bike.getFuel());
					contentValues.put(
							FavouriteTable.COLUMN_KEY_VEHICLE_DETAIL_COL_3,
							bike.getMileage());
					if (bike.getPrice() != null)
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_PRICE,
								" " + bike.getPrice());
					else
						contentValues.put(
								FavouriteTable.COLUMN_KEY_VEHICLE_PRICE,
								" " + bike.getMaxPrice());

				}
				break;

			default:
				break;
			}
		}

		return contentValues;
	}

	/**
	 * used for building list using cursor object.
	 * 
	 * @param cursor
	 *            {@link Cursor}.
	 * @return list of {@link Vehicle}
	 */
	private List<Vehicle> getSuggestionList(Cursor cursor) {

		Favourite favourite = null;
		List<Vehicle> vehicleList = new ArrayList<Vehicle>();

		if (cursor != null) {

			// The cursor starts before the first row, so moveToNext visits each row once, and an
			// empty result gives an empty list.
			while (cursor.moveToNext()) {

				favourite = new Favourite();
				// getColumnIndex gives -1 for a column the query did not return, so reading then
				// fails. The SelectQuery must return all ten columns, as a null column list does.
				favourite.setVehicleID(cursor.getString(cursor
						.getColumnIndex(COLUMN_KEY_VEHICLE_ID)));
				favourite.setVehicleName(cursor.getString(cursor
						.getColumnIndex(COLUMN_KEY_VEHICLE_NAME)));
				favourite.setVehicalType(cursor.getString(cursor
						.getColumnIndex(COLUMN_KEY_VEHICLE_TYPE)));
				favourite.setVehicalImageUrl(cursor.getString(cursor
						.getColumnIndex(COLUMN_KEY_VEHICLE_IMAGE_URL)));
				favourite.setVehicalDetailUrl(cursor.getString(cursor
						.getColumnIndex(COLUMN_KEY_VEHICLE_DETAIL_URL)));
				favourite.setFavouriteVehicleType(cursor.getString(cursor
						.getColumnIndex(COLUMN_KEY_FAVOURITE_VEHICLE_TYPE)));
				favourite.setVehicalDetailCol1(cursor.getString(cursor
						.getColumnIndex(COLUMN_KEY_VEHICLE_DETAIL_COL_1)));
				favourite.setVehicalDetailCol2(cursor.getString(cursor
						.getColumnIndex(COLUMN_KEY_VEHICLE_DETAIL_COL_2)));
				favourite.setVehicalDetailCol3(cursor.getString(cursor
						.getColumnIndex(COLUMN_KEY_VEHICLE_DETAIL_COL_3)));
				favourite.setVehiclePrice(cursor.getString(cursor
						.getColumnIndex(COLUMN_KEY_VEHICLE_PRICE)));

				vehicleList.add(favourite);
			}

		}

		return vehicleList;

	}

}
