/*
 * Restarts background push polling after an alarm fires. It reads the device key from a text file
 * on external storage and, when the key is non-blank, starts the polling service with the server
 * address, port, user ID and key as string extras. On Android O and later this goes through
 * RestartService, which calls startForeground and then starts AnyTimeService with the same extras;
 * earlier versions start AnyTimeService directly.
 */
package kr.co.cyvero.moneytab.external.anytime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import kr.co.cyvero.moneytab.main.MainInterface;
import kr.co.cyvero.moneytab.user.UserSetting;

public class AlarmRecever extends BroadcastReceiver
{
	/**
	 * Returns the first line of the device key file, decoded as EUC-KR, or an empty string when
	 * the file is absent, empty or unreadable, since every IOException is logged and swallowed.
	 */
	private String getDeviceUUID()
	{
		FileInputStream file = null;
		BufferedReader buf = null;
		String strUniqueUserID = "";

		try
		{
			file = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.StockTalk/deviceKey.txt");

			try
			{
				buf = new BufferedReader(new InputStreamReader(file, "euc-kr"));
				String str = buf.readLine();
				if (str != null)
					strUniqueUserID = str;    //사용자 기기 고유번호 읽기
				buf.close();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			finally
			{
				file.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return strUniqueUserID;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String ip = System.getProperty("moneytab.server", "203.0.113.10");
		int port = MainInterface.PUSH_PORT_REAL;
		String userID;
		String uniqueUserID;

		userID = UserSetting.getValue("USER_INFO", "KEY_USER_ID");
		uniqueUserID = getDeviceUUID();
		// With no device key nothing is started, so polling stays stopped until a later alarm
		// finds the file; a key made only of spaces counts as missing.
		if (uniqueUserID.trim().length() <= 0)
			return;

		{
			int sdkcheck = android.os.Build.VERSION.SDK_INT;
			Intent serviceIntent = null;
			if (sdkcheck >= android.os.Build.VERSION_CODES.O)
			{
				serviceIntent = new Intent(context, RestartService.class);
			}
			else
			{
				serviceIntent = new Intent(context, AnyTimeService.class);
			}

			serviceIntent.putExtra("ip", ip);
			// The port travels as a string; AxisServiceAlarm parses it back and falls back to
			// PUSH_PORT_REAL if parsing fails.
			serviceIntent.putExtra("port", Integer.toString(port));
			serviceIntent.putExtra("userID", userID);
			serviceIntent.putExtra("uniqueUserID", uniqueUserID);

			if (sdkcheck >= android.os.Build.VERSION_CODES.O)
			{
				context.startForegroundService(serviceIntent);
			}
			else
			{
				context.startService(serviceIntent);
			}
		}
	}
}
