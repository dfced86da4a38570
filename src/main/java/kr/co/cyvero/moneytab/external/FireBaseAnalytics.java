/*
 * Sends select-content events to Firebase Analytics. The constructor gets the FirebaseAnalytics
 * instance for the context, and each sendEvent() call writes the item name and content type to the
 * debug log, then logs a SELECT_CONTENT event whose bundle carries both values.
 */
package kr.co.cyvero.moneytab.external;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import kr.co.cyvero.moneytab.common.axLog;

public class FireBaseAnalytics {
    private String TAG = this.getClass().getName();
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    public FireBaseAnalytics(Context context)
    {
        mContext = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void sendEvent(String itemName, String contentType)
    {
        axLog.d(TAG, "@@ sendEvent screen: "+itemName+", content : "+ contentType);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
