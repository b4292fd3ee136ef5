/*
 * Builds one request queue and one image loader lazily on the first init, then hands them to every
 * caller through static methods. The two image methods call init themselves, while addRequest
 * relies on an earlier init. Loaded images are kept in memory by URL in an LruCache.
 */
package com.quaviro.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.quaviro.R;

/**
 * 全应用共用一个请求队列和一个图片加载器
 */
public class VolleyUtils {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    public static synchronized void init(Application application) {
        // Later calls return at once; synchronized keeps two threads from building two queues.
        if (requestQueue == null) {
            // Built from the Application, so the queue does not hold a shorter-lived Context.
            requestQueue = Volley.newRequestQueue(application);
            // The default sizeOf counts each bitmap as one, so this keeps the 20 most recently
            // used images.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
            imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
    }

    public static void addRequest(Request<?> request) {
        // Throws NullPointerException if init has not run yet.
        requestQueue.add(request);
    }

    /** 加载图片到ImageView，加载中和失败时显示logo */
    public static void loadImageByVolley(ImageView imageView, String url, Application application) {
        init(application);
        imageLoader.get(url, ImageLoader.getImageListener(imageView, R.drawable.logo, R.drawable.logo));
    }

    /** 用NetworkImageView加载图片 */
    public static void networkImageViewVolley(NetworkImageView imageView, String url, Context context) {
        // The cast holds for the usual application context of an app.
        init((Application) context.getApplicationContext());
        imageView.setDefaultImageResId(R.drawable.logo);
        imageView.setErrorImageResId(R.drawable.logo);
        imageView.setImageUrl(url, imageLoader);
    }
}
