package com.velvino.auto.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.db.tables.BaseTable;
import com.velvino.auto.db.tables.DataBaseTableConstants;
import com.velvino.auto.db.tables.FavouriteTable;
import com.velvino.auto.db.tables.PhotoUpload;

import java.text.ParseException;

/**
 * Database Helper Class.
 *
 */
public class SQLiteHelper extends SQLiteOpenHelper implements IDataBaseOperation.DBOperationsID,
        DataBaseTableConstants.TableID {
    /**
     * Constant for the Database name
     */
    private static final String DATABASE_NAME = "carandbike";
    /**
     * Constant for the Database version
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * TAG for logging purpose
     */
    private static final String TAG = SQLiteHelper.class.getName();
    /* database read state */
    private static final byte DB_STATE_READABLE = 111;
    /* database write state */
    private static final byte DB_STATE_WRITABLE = 112;
    /**
     * Self instance variable for the singleton implementation of the class
     */
    private static SQLiteHelper mSqliteHelperInstance = null;

    /**
     * Private Constructor to implement singleton pattern
     * 
     * @param context
     * @param name
     * @param factory
     * @param version
     */
    private SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The name and version arguments are ignored. DATABASE_NAME and DATABASE_VERSION are
        // always used.
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    /**
     * @return Database Version
     */
    public static int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    /**
     * 
     * Method to get the instance of the class
     * 
     * @param mContext
     * 
     * @return SQLiteHelper Instance required to perform DataBase Operations.
     * 
     */
    public static synchronized SQLiteHelper getHelperInstance(Context mContext) {
        // The helper is created once per process with the first caller's context. Later contexts
        // are not used.
        if (mSqliteHelperInstance == null) {
            mSqliteHelperInstance = new SQLiteHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        }
        return mSqliteHelperInstance;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database. sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database .sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Utility.debug(TAG, " oldVersion " + oldVersion);
        Utility.debug(TAG, " newVersion " + newVersion);
        // An upgrade drops and recreates both tables, so raising DATABASE_VERSION removes all
        // stored favourites and photo rows.
        if (newVersion > oldVersion) {
            Utility.debug(TAG, " Updating Database ");
            dropTables(db);
            createTables(db);
        }
    }

    /**
     * method to get the database
     * 
     * @param DB_STATE readable or writable state
     * @return SQLiteDatabase
     */
    private synchronized SQLiteDatabase getDb(byte DB_STATE) {
        SQLiteDatabase db = null;
        // Any state other than DB_STATE_READABLE opens the database for writing.
        if (DB_STATE == DB_STATE_READABLE) {
            db = getReadableDatabase();
        } else {
            db = getWritableDatabase();
        }
        return db;
    }

    /**
     * method to execute queries
     * 
     * @param query
     * 
     * @return object
     */
    public synchronized Object executeQuery(DBQuery query) {
        Object dataObject = null;
        // INSERT returns a boxed long, and UPDATE and DELETE return a boxed int. An unknown
        // operation id returns null.
        switch (query.getOperationId()) {
        case INSERT:
            dataObject = insert(query.getTableId(), query);
            break;
        case UPDATE:
            dataObject = update(query.getTableId(), query);
            break;
        case DELETE:
            dataObject = delete(query.getTableId(), query);
            break;
        case SELECT:
            dataObject = select(query.getTableId(), query);
            break;
        case RAW:
            dataObject = raw(query.getTableId(), query);
            break;
        default:
            break;
        }
        return dataObject;
    }

    /**
     * Returns null for an unknown id. Every caller then skips the table call and returns its
     * default value.
     */
    private BaseTable getTable(int tableID) {
	    BaseTable baseTable = null;
	    // 52: favourites, 53: photo uploads
	    switch (tableID) {

	    case 53:
		    baseTable = new PhotoUpload();
		    break;
	    case 52:
		    baseTable = new FavouriteTable();
		    break;
	    default:
		    break;
	    }
	    return baseTable;

    }

    /**
     * method to insert the data in database
     * 
     * @param tableID
     * @param insertQuery
     * 
     * @return long
     */
    public synchronized long insert(int tableID, DBQuery insertQuery) {
	    long result = 0;
	    SQLiteDatabase database = getDb(DB_STATE_WRITABLE);
	    BaseTable baseTable = getTable(tableID);
	    // Parse and cast errors are printed, not rethrown, so a failed insert returns 0. The
	    // connection is closed after each call, and the next getDb call opens it again.
	    if (database != null && baseTable != null) {
		    try {
			    result = baseTable.insert(database, insertQuery);
		    } catch (ClassCastException e) {
			    e.printStackTrace();
		    } catch (ParseException e) {
			    e.printStackTrace();
		    }
		    database.close();
	    }
	    return result;
    }

    /**
     * method to select the data in database
     * 
     * @param tableID
     * @param selectQuery
     * @return object
     */
    public synchronized <T>T select(int tableID, DBQuery selectQuery) {
	    // This opens the database for writing, like every other operation in this class.
	    SQLiteDatabase database = getDb(DB_STATE_WRITABLE);
	    BaseTable baseTable = getTable(tableID);
	    Object dataObject = null;

	    if (database != null && baseTable != null) {
		    dataObject = baseTable.select(database, selectQuery);
		    database.close();
	    }
	    // This cast is unchecked. If the caller's expected type does not match what the table's
	    // select returns, ClassCastException is thrown at the call site.
	    return (T) dataObject;
    }

    /**
     * method to update the data in database
     * 
     * @param tableID
     * @param updateQuery
     * @return argument
     */
    public synchronized int update(int tableID, DBQuery updateQuery) {
	    int argument = 0;
	    SQLiteDatabase database = getDb(DB_STATE_WRITABLE);
	    BaseTable baseTable = getTable(tableID);
	    if (database != null && baseTable != null) {
		    try {
			    argument = baseTable.update(database, updateQuery);
		    } catch (ParseException e) {
			    e.printStackTrace();
		    } catch (ClassCastException e) {
			    e.printStackTrace();
		    }
		    database.close();
	    }
	    return argument;

    }

    /**
     * utility method to create tables
     * 
     * @param database
     */
    private void createTables(SQLiteDatabase database) {
        Utility.debug(TAG, "Create Tables");
        try {
            // Both tables are created in one try block. An SQLException from the favourites table
            // therefore also skips creating the photo table.
            FavouriteTable favouriteTable = new FavouriteTable();
            favouriteTable.create(database);
            PhotoUpload photoUpload = new PhotoUpload();
            photoUpload.create(database);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * utility method to drop tables
     * 
     * @param database
     */
    private void dropTables(SQLiteDatabase database) {
        Log.d(TAG, "Create Tables");
        try {
            // Both tables are dropped in one try block. A failure on the favourites table also
            // skips dropping the photo table.
            FavouriteTable favouriteTable = new FavouriteTable();
            favouriteTable.drop(database);
            PhotoUpload photoUpload = new PhotoUpload();
            photoUpload.drop(database);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * method to delete data from database
     * 
     * @param tableID
     * @param deleteQuery
     * @return number of deleted rows
     */
    public synchronized int delete(int tableID, DBQuery deleteQuery) {
        int argument = 0;
        SQLiteDatabase database = getDb(DB_STATE_WRITABLE);
        BaseTable baseTable = getTable(tableID);

        if (database != null && baseTable != null) {
            argument = baseTable.delete(database, deleteQuery);
            database.close();
        }
        return argument;
    }

    /**
     * method to run a raw query on the database
     * 
     * @param tableID
     * @param rawQuery
     * @return result of the raw query
     */
    public synchronized Object raw(int tableID, DBQuery rawQuery) {
        SQLiteDatabase database = getDb(DB_STATE_WRITABLE);
        BaseTable baseTable = getTable(tableID);

        // When no table matches or no database is available, the result is the boxed integer 0,
        // not null.
        Object dataObject = 0;

        if (database != null && baseTable != null) {
            dataObject = baseTable.raw(database, rawQuery);
            database.close();
        }
        return dataObject;

    }

    /**
     * @param mContext
     */
    public void DeleteDatabase(Context mContext) {
        Utility.debug(TAG, "deleteDatabase");
        try {
            // This deletes the database file, but the singleton helper instance is left in place.
            mContext.deleteDatabase(DATABASE_NAME);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
