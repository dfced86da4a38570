/*
 * Loads images by URL for the whole process: loadImage first checks a shared in-memory LRU cache,
 * else hands the download to a three-thread pool, decodes the HTTP body to a Bitmap, caches it and
 * posts the listener call to the main thread. initVolley builds the pool, the main-thread handler
 * and the cache once, and loadImage calls it itself, so callers need no separate setup step.
 */
package com.android.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 앱 전역 이미지 로더 (NetworkImageView.setImageUrl 이 쓴다): 작업 스레드에서 URL 을 HTTP 로 받아
 * Bitmap 으로 풀고 메인 스레드에서 넘겨 준다. 받은 그림은 작은 메모리 캐시에 둔다.
 */
public class VolleySingleton {
    private static final String TAG = "VolleySingleton";

    public interface ImageListener {
        void onImage(String strUrl, Bitmap bitmap);
    }

    private static ExecutorService m_pExecutor = null;
    private static Handler m_pHandler = null;
    private static LruCache<String, Bitmap> m_pCache = null;

    /**
     * Only the first call builds the shared objects and later calls return at once; the context
     * argument is never used, which is why loadImage can pass null.
     */
    public static synchronized void initVolley(Context context) {
        if (m_pExecutor != null) return;

        m_pExecutor = Executors.newFixedThreadPool(3);
        m_pHandler = new Handler(Looper.getMainLooper());
        // The limit is 8 * 1024 * 1024 = 8,388,608 and sizeOf counts bitmap bytes, so a 1000x1000
        // ARGB_8888 bitmap weighs 4,000,000 and about two fit before the least recently used one
        // is evicted.
        m_pCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
            @Override
            protected int sizeOf(String strUrl, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    /**
     * 캐시에 있으면 바로, 없으면 받은 뒤 메인 스레드에서 listener 를 부른다. 받지 못하면 부르지 않는다.
     */
    public static void loadImage(final String strUrl, final ImageListener listener) {
        initVolley(null);

        // A cache hit calls the listener straight away on the calling thread, not through the
        // handler.
        Bitmap cached = m_pCache.get(strUrl);
        if (cached != null) {
            listener.onImage(strUrl, cached);
            return;
        }

        m_pExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(strUrl);
                // A failed or undecodable download ends here, so the listener is never called and
                // nothing is cached; a later request for the same URL tries again.
                if (bitmap == null) return;

                // The cache is filled on the worker thread, so two requests for one URL made
                // before either finishes both download it.
                m_pCache.put(strUrl, bitmap);
                m_pHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImage(strUrl, bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap download(String strUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(strUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null when the body is not a decodable image, which
                // loadImage treats like a failed download.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            Log.d(TAG, "@@ image load failed : " + strUrl + " " + e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
