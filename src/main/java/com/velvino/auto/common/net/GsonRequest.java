package com.velvino.auto.common.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request whose response body is parsed by Gson into the class set on its builder. The
 * builder's headers and form parameters are sent with it.
 *
 * @param <T> : The type of parsed response this request expects.
 */
public class GsonRequest<T> extends Request<T>
{
    private final Gson mGson = new Gson();

    private final Class<T> mClassOfT;

    private final Map<String, String> mHeaders;

    private final Map<String, String> mParameters;

    private final Response.Listener<T> mListener;

    private GsonRequest(GsonRequestBuilder<T> builder)
    {
        super(builder.mMethod, builder.mUrl, builder.mErrorListener);
        mClassOfT = builder.mClassOfT;
        mHeaders = builder.mHeaders;
        mParameters = builder.mParameters;
        mListener = builder.mListener;
    }

    /**
     * The builder's headers, or Volley's empty default when headers() was never called.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    /**
     * The builder's form parameters; null sends no body.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError
    {
        return mParameters;
    }

    /**
     * The body is read in the charset the response names, UTF-8 when it names none. A body Gson
     * cannot parse becomes a ParseError for the error listener.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response)
    {
        try
        {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(mGson.fromJson(json, mClassOfT), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch(UnsupportedEncodingException e)
        {
            return Response.error(new ParseError(e));
        }
        catch(JsonSyntaxException e)
        {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response)
    {
        if(mListener != null)
        {
            mListener.onResponse(response);
        }
    }

    /**
     * Builds a GsonRequest. classOfT() must be called before build().
     *
     * @param <T> : The type of parsed response this request expects.
     */
    public static class GsonRequestBuilder<T> extends BaseRequestBuilder<Object, T>
    {
        public GsonRequestBuilder(Context context, String url, int method, Response.Listener<T> listener, Response.ErrorListener errorListener)
        {
            super(url, method, listener, errorListener);
        }

        @Override
        public GsonRequest<T> build()
        {
            return new GsonRequest<T>(this);
        }
    }
}
