/*
 * Handles the broadcast received after the device boots. It opens MainActivity, then starts push
 * polling the same way AlarmRecever does, passing the server address, port, user ID and device key
 * as string extras to AnyTimeService, through RestartService as a foreground service on Android O
 * and later.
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

import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.main.MainInterface;
import kr.co.cyvero.moneytab.user.UserSetting;

public class AxisBootReceiver extends BroadcastReceiver
{
	/**
	 * Reads the first line of the device key file as EUC-KR; returns an empty string if the file
	 * is missing, empty or any read fails.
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
	// 부팅완료 되었을 때 받는 리시버
	@Override
	public void onReceive(Context context, Intent mintent) 
	{
		// 부팅 후 MainActivity 실행
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("FROM", "BOOT");
		// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity;
		// SINGLE_TOP avoids a second MainActivity when one is already on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);

		String ip = System.getProperty("moneytab.server", "203.0.113.10");
		int port = MainInterface.PUSH_PORT_REAL;
		String userID;
		String uniqueUserID;

		userID = UserSetting.getValue("USER_INFO", "KEY_USER_ID");
		uniqueUserID = getDeviceUUID();
		// MainActivity has already been launched by this point, so a missing device key skips only
		// the polling service, not the app launch.
		if (uniqueUserID.trim().length() <= 0)
			return;

		{
			int sdkcheck = android.os.Build.VERSION.SDK_INT;
			Intent serviceIntent = null;
			if(sdkcheck >= android.os.Build.VERSION_CODES.O)
			{
				serviceIntent = new Intent(context, RestartService.class);
			}
			else
			{
				serviceIntent = new Intent(context, AnyTimeService.class);
			}

			serviceIntent.putExtra("ip", ip);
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
