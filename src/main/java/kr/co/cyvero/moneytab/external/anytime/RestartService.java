package kr.co.cyvero.moneytab.external.anytime;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.main.MainActivity;

/**
 * Foreground bridge for Android O and later: shows a notification, starts AnyTimeService with the
 * same extras, then leaves the foreground and stops itself.
 */
public class RestartService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    // 서비스가 최초 생성되었을 때 호출
    public void onCreate()
    {
        super.onCreate();
    }

    // 서비스가 소멸 되었을 때 호출
    public void onDestroy()
    {
        super.onDestroy();
    }

    // 서비스가 onStartService 에 의해 호출되었을 때 호출
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        String CHANNEL_ID = "default";
        NotificationCompat.Builder builder = null;

        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle( null );
        builder.setContentText( null );

        Intent openMainActivity = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openMainActivity, 0);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // IMPORTANCE_MIN keeps this channel's notifications as quiet as a foreground service's
            // may be (the system refuses one on an IMPORTANCE_NONE channel); the channel must exist
            // before the notification is shown on O and later.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "기본 채널", NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(channel);
        }

        // A service started with startForegroundService must call startForeground promptly or the
        // system stops the app; the notification id must not be 0.
        startForeground(9, builder.build());

        Intent serviceIntent = new Intent(this, AnyTimeService.class);
        // Carries ip, port, userID and uniqueUserID over to AnyTimeService.
        serviceIntent.replaceExtras(intent);
        startService(serviceIntent);

        stopForeground(true);
        stopSelf();

        // START_NOT_STICKY: the service is not recreated after being killed, since it stops itself
        // right away.
        return START_NOT_STICKY;
    }

    // 서비스가 바인드가 전부 해제되었을 때 호출
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }
}
