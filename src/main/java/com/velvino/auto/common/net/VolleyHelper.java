package com.velvino.auto.common.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue and the image loader that NetworkImageView uses.
 */
public class VolleyHelper
{
    /**
     * Number of decoded bitmaps kept in memory by the image loader.
     */
    private static final int IMAGE_CACHE_SIZE = 20;

    private static VolleyHelper sInstance;

    private final RequestQueue mRequestQueue;

    private final ImageLoader mImageLoader;

    private VolleyHelper(Context context)
    {
        // The application context keeps the queue from holding on to an activity.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache()
        {
            private final LruCache<String, Bitmap> mCache = new LruCache<>(IMAGE_CACHE_SIZE);

            @Override
            public Bitmap getBitmap(String url)
            {
                return mCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap)
            {
                mCache.put(url, bitmap);
            }
        });
    }

    public static synchronized VolleyHelper getInstance(Context context)
    {
        if(sInstance == null)
        {
            sInstance = new VolleyHelper(context);
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request)
    {
        mRequestQueue.add(request);
    }

    public ImageLoader getImageLoader()
    {
        return mImageLoader;
    }
}
