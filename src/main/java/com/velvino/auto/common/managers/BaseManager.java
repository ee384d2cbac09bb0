package com.velvino.auto.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velvino.auto.common.dto.BaseResponse;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.Utility;

/**
 * Description: Base manager implementing all common methods which may be used
 * by parent manager classes
 */
public abstract class BaseManager
{
    private static final String TAG = BaseManager.class.getSimpleName();

    /**
     * Callback interface which notifies UI thread about response received from
     * server
     *
     * @param <T>: Type of response
     */
    public interface UiCallbacks<T>
    {
        /**
         * When the callback is non-null, each listener below calls exactly one of these two
         * methods. onDownloadFail may receive a null message.
         */
        void onDownloadSuccess(T data);

        void onDownloadFail(String message);
    }

    /**
     * The interface which has showed the Internal Response Code
     */
    public interface ResponseCode
    {
        int ACCESS_TOKEN_EXPIRED = 255;
        int ACCESS_TOKEN_INVALID = 256;
    }

    /**
     * Method handle the success listener for all response from the server.
     * It does not allow the null object to be passed to application layer.
     * If it is null then it returns the default error
     */
    protected <T> Response.Listener<T> getSuccessListener(final UiCallbacks<T> callback)
    {
        return new Response.Listener<T>()
        {
            @Override
            public void onResponse(T response)
            {
                // With no callback, the response is dropped and nothing is reported.
                if(callback == null)
                {
                    return;
                }

                if(response != null)
                {
                    // Only BaseResponse types carry a status code. Any other type counts as a
                    // failure with no message.
                    if(response instanceof BaseResponse)
                    {
                        BaseResponse baseResponse = (BaseResponse) response;
                        Utility.debug(TAG, " baseResponse.statusCode " + baseResponse.statusCode);

                        // A status code of 0 (not set) is treated as success as well
                        if(baseResponse.statusCode == BaseResponse.StatusCode.SUCCESS || baseResponse.statusCode == 0)
                        {
                            callback.onDownloadSuccess(response);
                        }
                        else
                        {
                            callback.onDownloadFail(baseResponse.message);
                        }
                    }
                    else
                    {
                        callback.onDownloadFail(null);
                    }
                }
                else
                {
                    // A null response is reported as a failure with a null message.
                    callback.onDownloadFail(null);
                }

            }
        };
    }

    /**
     * Method check if the response is valid or it contains the error
     *
     * @param response: Object which has has to be checked for error
     * @return boolean which tells whether the hasValidResponse is valid or not
     */
    public <T> boolean hasValidResponse(T response)
    {

        // This is stricter than the success listener: only 200 counts, so a statusCode of 0 is
        // invalid here.
        boolean isDataValid = (response != null && response instanceof
                BaseResponse && ((BaseResponse) response).statusCode == BaseResponse.StatusCode.SUCCESS);
        return isDataValid;
    }

    /**
     * Method extracts the error message from the response if it is a
     * BaseResponse, otherwise it returns null.
     *
     * @param response: Response object which contains any error message
     * @return returns the error message of the response
     */
    public <T> String getErrorMessage(T response)
    {
        // Returns null for a null response, a non-BaseResponse type, or a missing message.
        String message = null;
        if(response != null)
        {
            if(response instanceof BaseResponse)
            {
                BaseResponse baseResponse = (BaseResponse) response;
                if(baseResponse.message != null)
                {
                    message = baseResponse.message;
                }
            }
        }
        return message;
    }

    /**
     * Uses the raw UiCallbacks type because only the error message is passed on, never a T.
     */
    protected Response.ErrorListener getErrorListener(final UiCallbacks callback)
    {
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                if(callback != null)
                {
                    try
                    {
                        // Without a network response, for example when there is no connection,
                        // there is no body to parse.
                        if(volleyError !=null && volleyError.networkResponse!=null)
                        {
                            // The error body is read as UTF-8 JSON in BaseResponse shape. A body
                            // that is not JSON ends in the catch. An empty body makes Gson return
                            // null, which fails on the next line and also ends in the catch. Both
                            // cases report a null message.
                            String errorPostString = new String(volleyError.networkResponse.data, "utf-8");
                            BaseResponse errorResponse = new Gson().fromJson(errorPostString, BaseResponse.class);
                            Log.d(TAG,"Status Code:"+errorResponse.statusCode);
                            callback.onDownloadFail(errorResponse.message);
                        }
                        else
                        {
                            Log.d(TAG, "Inside try");
                            callback.onDownloadFail(null);
                        }

                    }
                    catch(Exception e)
                    {
                        Log.d(TAG,"Inside catch:"+e.getLocalizedMessage());
                        callback.onDownloadFail(null);
                    }
                }
            }
        };
    }
}
