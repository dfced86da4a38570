package axis.anytime.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stands in for the AnyTime library's service base: keeps the intent it was started with in
 * m_pIntent; a bind gets no binder.
 */
public abstract class piAnyTimeService extends Service
{
    protected Intent m_pIntent = null;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        m_pIntent = intent;
        return super.onStartCommand(intent, flags, startId);
    }
}
