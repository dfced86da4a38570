/*
 * Can send one push-list request each time the polling alarm fires, for hours 8 through 19.
 * onReceive keeps the context and the alarm intent, builds an AxisServicePush once per receiver
 * instance with the server address and port from the intent, and hands it a JSON request with code
 * 5. The reply comes back through onAnyTime: a code-5 reply with a non-empty gridData array opens
 * a popup activity with the key LOOP, and code 9 is only logged.
 */
package kr.co.cyvero.moneytab.external.anytime;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import axis.common.util.axRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.main.MainInterface;
import kr.co.cyvero.moneytab.user.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AxisServiceAlarm extends BroadcastReceiver implements AxisServicePush.OnAnyTimeEventListener
{
	private AxisServicePush m_pServicePush = null;
	private Context m_pContext = null;
	protected Intent m_pIntent = null;
	private SimpleDateFormat m_pDateFormat = new SimpleDateFormat("HH");
	private Calendar m_Calendar = Calendar.getInstance();
	private int m_retryCnt = 0;

	/**
	 * Compares the class name of the top activity in the most recent running task with the given
	 * class; returns false for a null class or when no task is listed.
	 */
	public static boolean isForegroundActivity(Context context, Class<?> activity)
	{
		Log.d("AxisServiceAlarm", "@@ isForegroundActivity");
		if( activity == null )
			return false;

		ActivityManager am = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if( tasks.isEmpty() )	// 앱의 태스크가 없다 (백그라운드)
			return false;
		ComponentName cn = tasks.get(0).topActivity;
		String foregroundActivityName = cn.getClassName();
		String targetActivityName = activity.getName();

		return targetActivityName.equals( foregroundActivityName );
	}

	private boolean isSendTime()
	{
		Log.d("AxisServiceAlarm", "@@ isSendTime");
		// The hour comes from m_Calendar, which is fixed when this instance is created and not
		// read again on each call; for example hour 7 gives false, 19 gives true and 20 gives
		// false.
		int currentHour = Integer.parseInt( m_pDateFormat.format( m_Calendar.getTime() ) );
		if( currentHour >= 8 && currentHour < 20 ) // 8시부터 20시 전까지
			return true;

		return false;
	}

	private void onAnyTimeError() {
		Log.d("AxisServiceAlarm", "@@ onAnyTimeError");
	}

	private void onAnyTimePushDayList(Message msg)
	{
		Log.d("AxisServiceAlarm", "@@ onAnyTimePushDayList");
		try
		{
			String resultMsg = (String)msg.obj;
			// An empty or blank reply ends here with no popup, as does a reply without gridData or
			// with an empty gridData array.
			if( resultMsg == null || resultMsg.trim().length() < 1 )
				return;

			JSONObject results = new JSONObject( resultMsg );
			if(results.isNull("gridData") == true )
				return;

			JSONArray gridData = (JSONArray) results.get("gridData");
			if( gridData.length() < 1 ) return;

			sendAnyTimePushPopup( "LOOP" );
		}
		catch ( JSONException e )
		{
			e.printStackTrace();
		}
	}

	private void onAnyTimePushLoop()
	{
		Log.d("AxisServiceAlarm", "@@ onAnyTimePushLoop");
		try
		{
			if( m_pIntent == null ) return;
			String alramRecv = UserSetting.getValue("ALRAM", "ALRAM_RECV");
			// A missing setting counts as consent; only a stored value other than Y stops the
			// request.
			if ((alramRecv != null) && !(alramRecv.equals ("Y")))
			{
				// 요청 안함
				return;
			}

			JSONObject sendData = new JSONObject();

			sendData.put("registrationInGubn", "l");
			sendData.put("userID", m_pIntent.getStringExtra("userID"));
			sendData.put("uniqueUserID", m_pIntent.getStringExtra("uniqueUserID"));
			// continueKey is sent empty; state 5 is the only value AxisServicePush.onAnyTimeSend
			// acts on.
			sendData.put("continueKey", "");

			onAnyTimeSend( 5, sendData.toString() );
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void onAnyTimeSend(int state, String strParam)
	{
		Log.d("AxisServiceAlarm", "@@ onAnyTimeSend");
		// Before initializePush has run there is no push object, and the request is dropped
		// silently.
		if( m_pServicePush != null )
		{
			Message msg = new Message();
			msg.what = state;
			msg.obj = strParam;

			m_pServicePush.onAnyTimeSend( msg );
		}
	}

	private void sendAnyTimePushPopup(String searchKey)
	{
		Log.d("AxisServiceAlarm", "@@ sendAnyTimePushPopup");
		if( searchKey == null || searchKey.trim().length() < 1 ) return;
		if( m_pContext == null ) return;

		String targetClass;
		// If MainActivity is in front it receives the key; otherwise PushActivity opens. NEW_TASK
		// is needed because m_pContext is a receiver context.
		if( isForegroundActivity( m_pContext, MainActivity.class ) )
			targetClass = "kr.co.cyvero.moneytab.main.MainActivity";
		else
			targetClass = "kr.co.cyvero.moneytab.main.PushActivity";

		Intent targetIntent = new Intent( Intent.ACTION_VIEW );
		targetIntent.setClassName("kr.co.cyvero.moneytab", targetClass );
        targetIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		// MainActivity reads PUSH_SEARCH_KEY, PushActivity msgSkey
		targetIntent.putExtra("PUSH_SEARCH_KEY", searchKey );
		targetIntent.putExtra("msgSkey", searchKey );

        m_pContext.startActivity( targetIntent );
	}

	public void initializePush()
	{
		Log.d("AxisServiceAlarm", "@@ initializePush");
		axRepository.setInstance(m_pContext);
		String ip = m_pIntent.getStringExtra("ip");
		if( ip == null )
		{
			ip = System.getProperty("moneytab.server", "203.0.113.10");
		}
		int port;
		try
		{
			// A null extra also makes parseInt throw, so a missing port falls back to
			// PUSH_PORT_REAL just like a non-numeric one; "5000" would give 5000.
			port = Integer.parseInt(m_pIntent.getStringExtra("port"));
		}
		catch (Exception ex )
		{
			port = MainInterface.PUSH_PORT_REAL;
		}

		if( m_pServicePush == null )
		{
			m_pServicePush = new AxisServicePush(this);
		}

		m_pServicePush.setPushServerIPwithPort( ip, port );
	}

	@Override
	public void onAnyTime(Message msg)
	{
		Log.d("AxisServiceAlarm", "@@ onAnyTime");
		Log.d("anytime", (m_pContext == null) ? "AnyTimeService Context is null " : "AnyTimeService Context is not null ");
		switch (msg.what)
		{
			case 5:
				onAnyTimePushDayList(msg);
				break;
			case 9:
				onAnyTimeError();
				break;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("AxisServiceAlarm", "@@ onReceive");
		m_pContext = context;
		m_pIntent = intent;

		if ( isSendTime() == true )
		{
			// The push object is built only once per receiver instance; later alarms handled by
			// the same instance reuse it with its first address.
			if ( m_pServicePush == null )
			{
				initializePush();
			}

			onAnyTimePushLoop();
		}
	}
}
