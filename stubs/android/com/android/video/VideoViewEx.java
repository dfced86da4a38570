package com.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for com.android.video.VideoViewEx, a VideoView subclass the app was built with whose
 * source is not here and that no registry serves: every member the app calls is
 * android.widget.VideoView's own.
 */
public class VideoViewEx extends VideoView {

    public VideoViewEx(Context context) {
        super(context);
    }

    public VideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
