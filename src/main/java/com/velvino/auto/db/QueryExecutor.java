package com.velvino.auto.db;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Asyncronous Task class to execute database operations
 */
public class QueryExecutor extends AsyncTask<Void, Void, Void> {

	/**
	 * Holds the context of the caller.
	 */
	private Context mContext = null;

	/**
	 * Query object that is needs to be executed.
	 */
	private DBQuery mQuery = null;
	/**
	 * data received from the database.
	 */
	private Object mData;

	/**
	 * Contructor to initialize the field
	 * 
	 * @param context
	 *            caller context
	 * @param query
	 *            database query
	 */
	public QueryExecutor(Context context, DBQuery query) {
		mContext = context;
		mQuery = query;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected Void doInBackground(Void... params) {
		SQLiteHelper mSQLLiteHelper = SQLiteHelper.getHelperInstance(mContext);
		// Runs on the background thread. The result is held in mData until onPostExecute delivers
		// it on the UI thread.
		mData = mSQLLiteHelper.executeQuery(mQuery);
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (mQuery != null) {
			if (mQuery.getDataBaseResultNotifier() != null) {
				// mData is null when executeQuery does not recognise the operation id. A query
				// built with a null notifier gets no callback.
				mQuery.getDataBaseResultNotifier().OnDataBaseDataUpdated(mData);
			}
		}

	}

    /**
	 * Executes the query on the calling thread and returns its result.
	 */
    public Object executeSynchronously() {
	    // Blocks the calling thread until the query completes, so the caller must not be the UI
	    // thread.
	    SQLiteHelper mSQLLiteHelper = SQLiteHelper.getHelperInstance(mContext);
	    Object getData = mSQLLiteHelper.executeQuery(mQuery);
	    if (mQuery != null) {
		    return getData;
	    } else {
		    return null;
	    }

    }

}
