/*
 * Forwards each Builder and BigPictureStyle setter straight to the platform Notification.Builder
 * and its BigPictureStyle, and build() returns the platform notification.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

/**
 * Stand-in for androidx.core's NotificationCompat (an AAR on Google's repository, not served
 * here): the Builder setters and BigPictureStyle the app calls, over the platform's
 * Notification.Builder. On API 26+ build() creates the builder's channel when it is missing;
 * Builder(Context) uses the channel "notice".
 */
public class NotificationCompat {

    public static class Builder {
        private final Context m_pContext;
        private final String m_strChannelId;
        private final Notification.Builder m_pBuilder;

        public Builder(Context context) {
            // Here the one-argument constructor fixes the channel to "notice", while in androidx
            // it leaves the channel id unset.
            this(context, "notice");
        }

        public Builder(Context context, String strChannelId) {
            m_pContext = context;
            m_strChannelId = strChannelId;
            m_pBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, strChannelId) : new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence title) {
            m_pBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            m_pBuilder.setContentText(text);
            return this;
        }

        public Builder setSmallIcon(int nIcon) {
            m_pBuilder.setSmallIcon(nIcon);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            m_pBuilder.setContentIntent(intent);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            m_pBuilder.setTicker(ticker);
            return this;
        }

        public Builder setAutoCancel(boolean bAutoCancel) {
            m_pBuilder.setAutoCancel(bAutoCancel);
            return this;
        }

        public Builder setDefaults(int nDefaults) {
            m_pBuilder.setDefaults(nDefaults);
            return this;
        }

        public Builder setVibrate(long[] pattern) {
            m_pBuilder.setVibrate(pattern);
            return this;
        }

        public Builder setSound(Uri sound) {
            m_pBuilder.setSound(sound);
            return this;
        }

        public Notification build() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) m_pContext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager.getNotificationChannel(m_strChannelId) == null) {
                    // Unlike androidx, whose build() never creates a channel, this stub adds one
                    // named after its id with default importance.
                    manager.createNotificationChannel(new NotificationChannel(m_strChannelId, m_strChannelId, NotificationManager.IMPORTANCE_DEFAULT));
                }
            }
            return m_pBuilder.build();
        }
    }

    public static class BigPictureStyle {
        private final Builder m_pBuilder;
        private final Notification.BigPictureStyle m_pStyle = new Notification.BigPictureStyle();

        public BigPictureStyle(Builder builder) {
            m_pBuilder = builder;
        }

        public BigPictureStyle bigPicture(Bitmap picture) {
            m_pStyle.bigPicture(picture);
            return this;
        }

        public BigPictureStyle setBigContentTitle(CharSequence title) {
            m_pStyle.setBigContentTitle(title);
            return this;
        }

        public BigPictureStyle setSummaryText(CharSequence text) {
            m_pStyle.setSummaryText(text);
            return this;
        }

        public Notification build() {
            m_pBuilder.m_pBuilder.setStyle(m_pStyle);
            return m_pBuilder.build();
        }
    }
}
