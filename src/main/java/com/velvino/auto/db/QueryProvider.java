/*
 * Static factories that build the query objects the database layer runs: each sets an operation id
 * from IDataBaseOperation.DBOperationsID, a table id byte, an optional result notifier, and, where
 * needed, a where clause, its arguments and the values to write. SQLiteHelper.executeQuery
 * dispatches on the operation id, and its getTable maps 52 to FavouriteTable and 53 to
 * PhotoUpload. A query built with a null notifier gets no callback from
 * QueryExecutor.onPostExecute, so its result is only seen through executeSynchronously.
 */
package com.velvino.auto.db;

import android.text.TextUtils;

import com.velvino.auto.common.dto.Photo;
import com.velvino.auto.db.tables.DataBaseTableConstants;
import com.velvino.auto.newvehicles.dto.Vehicle;

import java.util.List;

/**
 * Query Provider class to get appropriate query for database operation
 */
public class QueryProvider implements IDataBaseOperation.DBOperationsID,DataBaseTableConstants.TableID {
	
	/**
	 * Sets no where clause, and the table id comes from the caller rather than being fixed to 52
	 * or 53, so the same builder serves any table getTable knows.
	 */
	public static DeleteQuery getDeleteAllQuery(IDataBaseResultNotifier dataBaseResultNotifier,byte table) {
		DeleteQuery deleteTheatresQuery = new DeleteQuery();
		deleteTheatresQuery.setDataBaseResultNotifier(dataBaseResultNotifier);
		deleteTheatresQuery.setOperationId(DELETE);
		deleteTheatresQuery.setTableId(table);
		return deleteTheatresQuery;
	}

	/**
	 * method to get delete favourite item query
	 * @param vehicleId id of the vehicle
	 * @return DeleteQuery
	 */
	public static DeleteQuery deleteFavouriteItemQuery(String vehicleId) {
		DeleteQuery deleteQuery= new DeleteQuery();
		// With no notifier, the row count from an asynchronous run is dropped; callers needing it
		// must use executeSynchronously.
		deleteQuery.setDataBaseResultNotifier(null);
		deleteQuery.setOperationId(DELETE);
		deleteQuery.setTableId((byte) 52);
		// A null or empty vehicleId leaves the where clause and arguments unset, so the query
		// carries no filter at all, e.g. deleteFavouriteItemQuery("") has no "vehicleId = ?".
		if (!TextUtils.isEmpty(vehicleId)) {
	       String whereArgs[] = new String[1];
		   whereArgs[0] = vehicleId;
		  // The single "?" is bound to whereArgs[0], which keeps the id out of the SQL text.
		  deleteQuery.setWhereClause("vehicleId = ?");
		  deleteQuery.setWhereArgs(whereArgs);
		}
		return deleteQuery;
	}
	/**
	 * method to get insert favourite query
	 * @param vehicle vehicle
	 * @return InsertQuery
	 */
	public static InsertQuery<Vehicle> getInsertFavouriteQuery(Vehicle vehicle) {
		InsertQuery<Vehicle> insertFavouriteQuery = new InsertQuery<Vehicle>();
		insertFavouriteQuery.setDataBaseResultNotifier(null);
		insertFavouriteQuery.setOperationId(INSERT);
		insertFavouriteQuery.setTableId((byte) 52);
		// The Vehicle object itself is stored; turning it into column values is left to the
		// table's insert.
		insertFavouriteQuery.setValues(vehicle);
		return insertFavouriteQuery;
	}
	/**
	 * method to get update favourite query
	 * @param dataBaseResultNotifier notifier class
	 * @param vehicle vehicle
	 * @return UpdateQuery
	 */
	public static UpdateQuery<Vehicle> getUpdateFavouriteQuery(IDataBaseResultNotifier dataBaseResultNotifier,Vehicle vehicle) {
		// FavouriteTable.update puts the id the vehicle is stored under in place of this.
		String [] vehicleId ={ "" };
		UpdateQuery<Vehicle> updateQueryFavourite = new UpdateQuery<Vehicle>();
		updateQueryFavourite.setDataBaseResultNotifier(dataBaseResultNotifier);
		updateQueryFavourite.setOperationId(UPDATE);
		updateQueryFavourite.setTableId((byte) 52);
		updateQueryFavourite.setWhereClause("vehicleId = ?");
		updateQueryFavourite.setWhereArgs(vehicleId);
		updateQueryFavourite.setValues(vehicle);
		return updateQueryFavourite;
	}

	/**
	 * method to get insert favourite list query
	 * @param dataBaseResultNotifier notifier class
	 * @param favourite favourite vehicles
	 * @return InsertListQuery
	 */
	public static InsertListQuery<Vehicle> getInsertAllFavouriteQuery
						(IDataBaseResultNotifier dataBaseResultNotifier,List<Vehicle> favourite) {
		// Same as the single insert but carries a List, so the table class must expect a List
		// rather than one Vehicle in getValues.
		InsertListQuery<Vehicle> insertFavouriteQuery = new InsertListQuery<Vehicle>();
		insertFavouriteQuery.setDataBaseResultNotifier(dataBaseResultNotifier);
		insertFavouriteQuery.setOperationId(INSERT);
		insertFavouriteQuery.setTableId((byte) 52);
		insertFavouriteQuery.setValues(favourite);
		return insertFavouriteQuery;
	}

	/**
	 * This overload reports the selected rows to the notifier once QueryExecutor runs it in the
	 * background.
	 */
	public static SelectQuery getAllFavouriteQuery(IDataBaseResultNotifier dataBaseResultNotifier) {
		SelectQuery selectQuery = new SelectQuery();
		selectQuery.setDataBaseResultNotifier(dataBaseResultNotifier);
		selectQuery.setOperationId(SELECT);
		selectQuery.setTableId((byte) 52);
		return selectQuery;
	}
	
	/**
	 * Null-notifier overload meant for executeSynchronously, whose return value is the only way to
	 * get these rows.
	 */
	public static SelectQuery getAllFavouriteQuery() {
		SelectQuery selectQuery = new SelectQuery();
		selectQuery.setDataBaseResultNotifier(null);
		selectQuery.setOperationId(SELECT);
		selectQuery.setTableId((byte) 52);
		return selectQuery;
	}

	public static SelectQuery getSelectFavouriteQuery(IDataBaseResultNotifier dataBaseResultNotifier, String vid) {
		SelectQuery selectQuery = new SelectQuery();
		selectQuery.setDataBaseResultNotifier(dataBaseResultNotifier);
		selectQuery.setOperationId(SELECT);
		selectQuery.setTableId((byte) 52);
		// As with the favourite delete, an empty vid drops the filter, so this then selects the
		// same rows as getAllFavouriteQuery.
		if (!TextUtils.isEmpty(vid)) {
			String whereArgs[] = new String[1];
			whereArgs[0] = vid;
			selectQuery.setWhereClause("vehicleId = ?");
			selectQuery.setWhereArgs(whereArgs);
		}
		return selectQuery;
   }
	 
	public static InsertQuery<Photo> getInsertPhotoQuery(Photo photo) {
		InsertQuery<Photo> insertPhotoQuery = new InsertQuery<Photo>();
		insertPhotoQuery.setDataBaseResultNotifier(null);
		insertPhotoQuery.setOperationId(INSERT);
		insertPhotoQuery.setTableId((byte) 53);
		insertPhotoQuery.setValues(photo);
		return insertPhotoQuery;
	}	
	
	 public static SelectQuery getPhotoQueryByClassified(IDataBaseResultNotifier dataBaseResultNotifier, String idClassified) {
		 SelectQuery selectQuery = new SelectQuery();
			selectQuery.setDataBaseResultNotifier(dataBaseResultNotifier);
			selectQuery.setOperationId(SELECT);
			selectQuery.setTableId((byte) 53);
			// Unlike the vehicleId builders, the filter is always set here, with no emptiness
			// check on idClassified.
			String whereArgs[] = new String[1];
			whereArgs[0] = idClassified;
			selectQuery.setWhereClause("id_classified = ?");
			selectQuery.setWhereArgs(whereArgs);
		   return selectQuery;
		 }	
	
	public static SelectQuery getAllPhotoQuery(IDataBaseResultNotifier dataBaseResultNotifier) {
		 SelectQuery selectQuery = new SelectQuery();
			selectQuery.setDataBaseResultNotifier(dataBaseResultNotifier);
			selectQuery.setOperationId(SELECT);
			selectQuery.setTableId((byte) 53);
			String whereArgs[] = new String[1];
			// The status filter value is passed as the string "1" through a bound argument rather
			// than written into the clause.
			whereArgs[0] = "1";
			selectQuery.setWhereClause("status = ?");
			selectQuery.setWhereArgs(whereArgs);
		   return selectQuery;
		 }	
	
	public static UpdateQuery<Photo>getUpdatePhotoItemQuery(String idClassified,String id,Photo photo) {
		UpdateQuery<Photo> updateQueryPhoto = new UpdateQuery<Photo>();
		updateQueryPhoto.setDataBaseResultNotifier(null);
		updateQueryPhoto.setOperationId(UPDATE);
		updateQueryPhoto.setTableId((byte) 53);
		// Argument order follows the placeholders, not the parameter order:
		// getUpdatePhotoItemQuery("7", "3", photo) gives _id = "3" and id_classified = "7".
		String whereArgs[] = new String[2];
		whereArgs[0] = id;
		whereArgs[1] = idClassified;
		updateQueryPhoto.setWhereClause("_id = ? and id_classified = ?");
		updateQueryPhoto.setWhereArgs(whereArgs);
		updateQueryPhoto.setValues(photo);
		return updateQueryPhoto;
	}
	
	public static DeleteQuery deletePhotoItemQuery(String id) {
		DeleteQuery deletePhotoQuery= new DeleteQuery();
		deletePhotoQuery.setDataBaseResultNotifier(null);
		deletePhotoQuery.setOperationId(DELETE);
		deletePhotoQuery.setTableId((byte) 53);
		// An empty or null id leaves the query without a where clause, the same rule as
		// deleteFavouriteItemQuery.
		if (!TextUtils.isEmpty(id)) {
	       String whereArgs[] = new String[1];
		   whereArgs[0] = id;
		  deletePhotoQuery.setWhereClause("_id = ?");
		  deletePhotoQuery.setWhereArgs(whereArgs);
		}
		return deletePhotoQuery;
	}
	
	public static SelectQuery getPhotoQueryStatus(IDataBaseResultNotifier dataBaseResultNotifier, String idClassified,String id) {
		 SelectQuery selectQuery = new SelectQuery();
			selectQuery.setDataBaseResultNotifier(dataBaseResultNotifier);
			selectQuery.setOperationId(SELECT);
			selectQuery.setTableId((byte) 53);
			// Built the same way as getUpdatePhotoItemQuery, so the same row the update targets is
			// the one read back here.
			String whereArgs[] = new String[2];
			whereArgs[0] = id;
			whereArgs[1] = idClassified;
			selectQuery.setWhereClause("_id = ? and id_classified = ?");
			selectQuery.setWhereArgs(whereArgs);
		   return selectQuery;
		 }	
	
	
}
