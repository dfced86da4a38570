package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (an AAR on Google's repository, not served here): the members
 * the app calls; each event is written to the log instead of being sent.
 */
public class FirebaseAnalytics {

    public static class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    private static FirebaseAnalytics m_pInstance = null;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (m_pInstance == null) m_pInstance = new FirebaseAnalytics();
        return m_pInstance;
    }

    public void logEvent(String strName, Bundle params) {
        Log.d("FirebaseAnalytics", "logEvent " + strName + " " + params);
    }
}
