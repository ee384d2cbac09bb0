package com.velvino.auto.common.net;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

/**
 * Base class to create a request object for communication. Parse the
 * information in the form of required parameters from the arguments passed for
 * sending the request
 * </p>
 * At the moment the API URL, Method Type, Response Listener and Error Listener
 * are required in Constructor. Optional parameters are Body and request
 * Parameters.
 * </p>
 * All the subclasses creating the request should provide the building the
 * actual request
 *
 * @param <I> : Request Body Type
 * @param <O> : The type of parsed response this request expects.
 */
public abstract class BaseRequestBuilder<I, O>
{
    public static final String STAGE_USERNAME = "STAGE_USERNAME_PLACEHOLDER";
    public static final String STAGE_PASSWORD = "STAGE_PASSWORD_PLACEHOLDER";

    protected final String mUrl;

    protected final int mMethod;

    protected final Response.ErrorListener mErrorListener;

    protected final Response.Listener<O> mListener;

    /**
     * Null until classOfT() sets it.
     */
    protected Class<O> mClassOfT;

    /**
     * Null until headers() is called.
     */
    protected Map<String, String> mHeaders;

    public Map<String, String> mParameters;

    /**
     * Adds android_version=8 to the url. "/cars" becomes "/cars?android_version=8", and
     * "/cars?page=2" becomes "/cars?page=2&android_version=8". A url that already contains the
     * text android_version anywhere is kept as it is.
     */
    public BaseRequestBuilder(String url, int method, Response.Listener<O> listener, Response.ErrorListener errorListener)
    {
        // Append the app version as a query parameter unless the url already has one
        if(url.contains("android_version"))
        {
        }
        else if(url.contains("?"))
        {
            if(url.contains("?"))
            {
                url += "&android_version=" + String.valueOf(8);
            }
        }
        else
        {
            url += "?android_version=" + String.valueOf(8);
        }
        // mUrl is final, so the version parameter is fixed once construction finishes.
        mUrl = url;
        mMethod = method;
        mListener = listener;
        mErrorListener = errorListener;
    }

    /**
     * This method creates the request for the communications
     *
     * @return : The Request object
     */
    public abstract Request build();

    /**
     * The method to set the response class type in the request specified
     * builder
     *
     * @param responseClassType: The reponse class for the builder
     * @return : The Request Builder object in which the response class type is
     * set
     */

    public BaseRequestBuilder classOfT(Class<O> responseClassType)
    {
        // Returns the raw builder type, so chained calls lose the generic parameters.
        mClassOfT = responseClassType;
        return this;
    }

    /**
     * The method to set the headers in the request specified builder
     *
     * @param headers: The headers
     * @return : The Builder object which has the headers set
     */
    public BaseRequestBuilder headers(Map<String, String> headers)
    {
        // Writes into the caller's map, so the map must be non-null and mutable. Caller headers
        // with these names are overwritten.
        headers.put("X-app-api-key", "API_KEY_PLACEHOLDER");
        headers.put("X-app-api-secret", "API_SECRET_PLACEHOLDER");
        headers.put("x-android-version", String.valueOf(8));
        // The map is kept by reference, not copied, so later changes to it are seen here.
        mHeaders = headers;
        return this;
    }

    /**
     * The method to set the request parameters in the request specified builder
     * @param parameters: Map of the string key/value request parameters

     * @return : The Builder object which has the request parameters set
     */
    public BaseRequestBuilder parameters(Map<String, String> parameters)
    {
        // Stored by reference without copying; null is accepted.
        mParameters = parameters;
        return this;
    }


    /**
     * The method to set the request body in the request specified builder
     *
     * @param requestBody: The Request Body
     * @return : The request Body Builder object in which the request body type
     * is set
     */
    public BaseRequestBuilder requestBody(I requestBody)
    {
        return null;
    }

}
