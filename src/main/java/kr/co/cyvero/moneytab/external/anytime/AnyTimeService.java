/*
 * Runs the polling loop for push messages. Each start stores the start intent, then a thread waits
 * five minutes and schedules a one-second alarm that delivers those extras to AxisServiceAlarm,
 * which makes the actual request, and repeats until interrupted. When the service is destroyed it
 * clears the static intent, schedules AlarmRecever one second ahead so polling starts again, and
 * stops the thread. The static serviceIntent holds the last start intent until onDestroy clears
 * it.
 */
package kr.co.cyvero.moneytab.external.anytime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import axis.anytime.service.piAnyTimeService;

import java.util.Calendar;

public class AnyTimeService extends piAnyTimeService
{
    public static Intent serviceIntent = null;
    private Thread pollThread;

    /**
     * Schedules a one-shot wakeup broadcast to AxisServiceAlarm one second from now, copying the
     * extras of the last start intent (ip, port, userID, uniqueUserID) so the receiver can build
     * its request.
     */
    public void onAlarmStart()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis( System.currentTimeMillis() );
        calendar.add( Calendar.SECOND, 1);

        Intent intent = new Intent( this, AxisServiceAlarm.class );
        intent.replaceExtras(m_pIntent);
        PendingIntent sender = PendingIntent.getBroadcast( this, 0, intent, 0 );

        AlarmManager am = (AlarmManager)getSystemService( Context.ALARM_SERVICE );
        am.set( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender );
    }

    // 서비스가 소멸될때 호출 (재시작을 위해 필요)
    @Override
    public void onDestroy()
    {
        Log.d("anytime", "AnyTimeService-onDestroy");
        super.onDestroy();

        serviceIntent = null;

        setAlarmTimer();

        if ( pollThread != null )
        {
            pollThread.interrupt();
            pollThread = null;
        }
    }

    @Override
    public void onRebind(Intent intent)
    {
        Log.d("anytime", "AnyTimeService-onRebind[" + intent + "]");
        super.onRebind(intent);

    }

    // 서비스가 onStartService 에 의해 호출되었을 때 호출
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand( intent, flags, startId );

        // m_pIntent must be set before the thread runs, because onAlarmStart copies its extras.
        m_pIntent = intent;
        serviceIntent = intent;
        Log.d("anytime", "AnyTime-onStartCommand[3][" + intent + "]");

        // A repeated start replaces the polling thread, so only one keeps scheduling alarms.
        if ( pollThread != null )
        {
            pollThread.interrupt();
        }

        pollThread = new Thread( new Runnable()
        {
            @Override
            public void run()
            {
                boolean bRunning = true;

                while (bRunning == true)
                {
                    try
                    {
                        // Five minutes (300,000 ms) pass before each alarm, so the first request
                        // goes out about five minutes after a start, not at once.
                        Thread.sleep( 1000 * 60 * 5 );
                        onAlarmStart();
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                        bRunning = false;
                        break;
                    }
                }
            }
        } );

        pollThread.start();
        Log.d("anytime", "AnyTimeService-onStartCommand-end");
        // START_REDELIVER_INTENT makes the system restart the service with the same intent if it
        // is killed, so the extras survive.
        return START_REDELIVER_INTENT;
    }

    // 서비스가 바인드가 전부 해제되었을 때 호출
    @Override
    public boolean onUnbind(Intent intent)
    {
        Log.d("anytime", "AnyTimeService-onUnbind[" + intent + "]");
        return super.onUnbind( intent );
    }

    // 알람매니져에 서비스 등록
    protected void setAlarmTimer()
    {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis( System.currentTimeMillis() );

        c.add( Calendar.SECOND, 1);

        Intent intent = new Intent( this, AlarmRecever.class );
        PendingIntent sender = PendingIntent.getBroadcast( this, 0, intent, 0 );

        AlarmManager am = (AlarmManager)getSystemService( Context.ALARM_SERVICE );
        // Cancelling first drops any pending restart alarm for the same receiver, leaving a single
        // one.
        am.cancel(sender);
        am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender );
    }
}
