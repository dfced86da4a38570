package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleySingleton;

/**
 * Stand-in for the Volley NetworkImageView the app was built with (a patched Volley whose
 * one-argument setImageUrl loads through the app's VolleySingleton; no registry here serves it):
 * an ImageView that shows the picture at a URL once VolleySingleton has fetched it.
 */
public class NetworkImageView extends ImageView {
    private String m_strUrl = null;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the picture, then shows the one at strUrl when it arrives; a later call wins over a
     * load still running (list rows are reused).
     */
    public void setImageUrl(String strUrl) {
        m_strUrl = strUrl;
        setImageBitmap(null);
        if (strUrl == null || strUrl.trim().length() == 0) return;

        VolleySingleton.loadImage(strUrl, new VolleySingleton.ImageListener() {
            @Override
            public void onImage(String strLoadedUrl, Bitmap bitmap) {
                if (strLoadedUrl.equals(m_strUrl)) setImageBitmap(bitmap);
            }
        });
    }
}
