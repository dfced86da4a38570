/*
 * Reports whether the device has a Wi-Fi or mobile data connection, using a different
 * ConnectivityManager query depending on the platform level.
 */
package kr.co.cyvero.moneytab.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class ConnectUtil
{

	public static boolean checkNetwork(Context pContext)
	{
		int nSDKVersion = Build.VERSION.SDK_INT;
		ConnectivityManager connManager =(ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		    // From API 23 on, only the active network is checked, and it counts when its type is
		    // Wi-Fi or mobile; no active network gives false.
		    if(nSDKVersion >= 23)
		    {
				if(connManager.getActiveNetworkInfo() != null) {
					NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
							networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
						return true;
		    	}
			}
		    else
		    {
        		// Older levels check mobile, then Wi-Fi, and return true when either one is
        		// connected.
        		if(connManager != null )
        		{
        			//mobile 
        			NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        			// Wifi
        			NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        			if(mobile != null && mobile.isConnected()) return true; 

        			if(wifi != null && wifi.isConnected())  return true;
        					
        		}
        	}

			return false;
		}
}
