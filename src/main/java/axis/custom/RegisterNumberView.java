/*
 * Runs a device registration screen that collects a phone number and a serial number, sends them
 * in a check-key request, and handles the reply. The constructor registers this object for four
 * listener kinds, then initialize pre-fills and locks the serial edit from system properties,
 * binds the OK button to event 101, and builds a Handler. Pressing OK checks both fields and calls
 * requestCheckKey, which packs a fixed-width body and sends it through requestTR. The reply
 * arrives as a stream message in dispatchCheckKeyTR. On "Y" it writes the UUID to a file, saves
 * both values, and posts a completion dialog; otherwise it posts the server message as a popup.
 * All dialogs and view changes go through m_pHandler.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axEdit;
import axis.form.util.ObjectUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.main.MainInterface;

public class RegisterNumberView implements piAxisFormListener
{
	private final String TAG = getClass().getName();
	private Context m_pContext = null;
	private AxisFormInterface m_pFormInterface = null;
	/**
	 * Fetched once in the constructor and used by the handler, showDialog and dispatchCheckKeyTR.
	 */
	private MainInterface.piAxisMain		m_pMainInterface = null;

	private axEdit	m_pSerialNum = null;
	private axEdit	m_pPhoneNum = null;

	/**
	 * Receives the HANDLE_* codes below, so dialogs and view changes run on the handler's thread
	 * rather than the one delivering stream data.
	 */
	private Handler m_pHandler = null;

	private static final String OBJNAME_EDIT_PHONE	= "etPhone";
	private static final String OBJNAME_EDIT_SERIAL	= "etSN";
	private static final String OBJNAME_BUTTON_OK	= "btOk";

	/**
	 * Passed as the request key through requestTR.
	 */
	private static final int TRKEY_CHECK_KEY = 1;

	private static final int HANDLE_MSG_CHANGE_MAIN_VIEW	= 1;
	private static final int HANDLE_MAKE_TOAST			= 2;
	private static final int HANDLE_CHECK_POPUP			= 3;
	private static final int HANDLE_CHECK_COMPLETE			= 4;


	public RegisterNumberView(Context context, AxisFormInterface axFormInterface)
	{
		m_pContext = context;
		m_pFormInterface = axFormInterface;
		m_pFormInterface.m_Listener = this;

		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");

		m_pMainInterface = MainActivity.getMainInterface();

		initialize();
	}

	private void initialize()
	{
		m_pPhoneNum = (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_PHONE);
		m_pSerialNum = (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_SERIAL);

		// The lookup can return "unknown", which is non-empty, so that text would be filled in and
		// the edit disabled.
		String strSerialNum = getManufacturerSerialNumber();

		if (strSerialNum != null && strSerialNum.length() > 0)
		{
			if (m_pSerialNum != null)
			{
				m_pSerialNum.lu_setdata(strSerialNum);
				m_pSerialNum.lu_setenable(false);
			}
		}

		// The number 101 must match the arg1 check in onRecvFMEVENT, so the two change together.
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_OK, 101);

		// The no-argument Handler constructor binds to the looper of the thread running
		// initialize, which is the thread that constructs this view.
		m_pHandler = new Handler()
		{
			public void handleMessage(Message msg) 
			{
				switch(msg.what)
				{
					case HANDLE_MSG_CHANGE_MAIN_VIEW : 
					{
						// obj must be a numeric string; anything else makes Integer.parseInt throw
						// a NumberFormatException.
						m_pMainInterface.changeView(Integer.parseInt((String)msg.obj));
					}					
					break;

					case HANDLE_MAKE_TOAST : 
					{
						String str = (String)msg.obj;
						showDialog(str);
					}
					break;

					case HANDLE_CHECK_POPUP : 
					{	
						// The dialog is not cancelable, so the completion step only runs when its
						// button is pressed.
						new AlertDialog.Builder(m_pContext)
								.setTitle("알림")
								.setMessage("머니탭 등록이 완료되었습니다.")
								.setPositiveButton("확인",new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										m_pHandler.sendEmptyMessage(HANDLE_CHECK_COMPLETE);
									}
								})
								.setCancelable(false)
								.show();
					}
					break;

					case HANDLE_CHECK_COMPLETE :
					{
						// When the reauth flag is "Y", the view also switches to 1600 and the flag
						// is cleared to "", so the next completion takes the plain branch.
						String strReAuth = m_pMainInterface.getPushData("MONEY_TAB_REAUTH");
						axLog.d(TAG, "@@ strReAuth : " + strReAuth);
						
						if (strReAuth != null && strReAuth.equals("Y"))
						{
							MainActivity.getConnect().OnRecv(7, 0, null);
							m_pMainInterface.changeView(1600);
							m_pMainInterface.setPushData("MONEY_TAB_REAUTH", "");
						}
						else
						{
							MainActivity.getConnect().OnRecv(7, 0, null);
						}
					}
					break;

				}
			};
		};
	}

	public static String getManufacturerSerialNumber()	
	{
		String serialNumber = null;

		try  
		{
			// SystemProperties is reached by reflection. Its get(key, default) returns the
			// default, here "unknown", when the key is unset.
			Class cls = Class.forName("android.os.SystemProperties");
			Method get = cls.getMethod("get", String.class, String.class);
			serialNumber=(String)(get.invoke(cls, "ril.serialnumber", "unknown"));
			
			// The properties are tried in order, and each later key is read only while the value
			// is still "unknown".
			if (serialNumber.equals("unknown")) 
			{
				serialNumber = (String) get.invoke(cls, "sys.serialnumber", "unknown");
			}

			if (serialNumber.equals("unknown")) 
			{
				serialNumber = (String) get.invoke(cls, "ro.serialno", "unknown");
			}
		} 
		catch (Exception e)  
		{
		}

		// Returns null only if reflection fails before the first get returns. If all three keys
		// are unset, it returns "unknown".
		return serialNumber;
	}

	private void onComplete()
	{	
		requestCheckKey();
	}

	private void onRecvFMEVENT(Message msg)
	{
		AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;
		
		if (args.m_obj[0].equals(OBJNAME_BUTTON_OK)==true)
		{
			if (msg.arg1 == 101)
			{	
				// The script runs before validation, on every OK press.
				m_pFormInterface.m_FormInterface.runScript("onRestoreView", "");
				
				String strMessage = null;

				// The phone number is checked first, so at most one error popup appears per press.
				if (m_pPhoneNum.lu_getdata() != null && m_pPhoneNum.lu_getdata().length() != 0)
				{
					if (m_pSerialNum.lu_getdata() != null && m_pSerialNum.lu_getdata().length() != 0)
					{
						onComplete();
					}
					else
					{
						strMessage = "시리얼 넘버를 입력해주세요";
						showDialog(strMessage);
					}
				}
				else
				{
					strMessage = "전화번호를 입력해주세요";
					showDialog(strMessage);
				}
				
			}
		}
	}

	private void onRecvRUNMETHOD(Message msg)
	{
	
	}

	private void onRecvFREE(Message msg)
	{
		// Releases every reference. After this, m_pHandler is null and any later message handling
		// that uses it would fail.
		m_pContext = null;
		m_pFormInterface = null;
		m_pMainInterface = null;
		m_pSerialNum = null;
		m_pPhoneNum = null;
		m_pHandler = null;
	}
	
	private void onRecvPUSH(Message msg)
	{ 
	}

	private void onRecvSTREAM(byte[] rbyte, int nFlag, int recvErrFlag)
	{
		// Only an error flag of 1 routes to the check-key reply. Any other value is dropped.
		switch(recvErrFlag)
		{
			case 1:
			{
				dispatchCheckKeyTR(rbyte, nFlag);
			}
			break;
		}
	}

	private void dispatchCheckKeyTR(byte[] byRecv,int trkey)
	{
	
		// A full reply is at least 549 bytes. A null or shorter buffer triggers connect(22, ...)
		// instead of parsing.
		if (byRecv == null || byRecv.length < 549)
		{
			m_pMainInterface.connect(22, "", 0, null);
		}
		else
		{
			try
			{
				// The reply layout is one flag byte, bytes 1 to 36 (36 bytes) for the UUID, and
				// bytes 37 to 548 (512 bytes) for the message.
				String strCHK = GetString(byRecv, 0, 1, true);	// 1
				axLog.d(TAG, "@@ dispatchCheckKeyTR strCHK : " + strCHK);

				String strUUID = GetString(byRecv, 1, 37, true).trim();	// 2
				axLog.d(TAG, "@@ dispatchCheckKeyTR strUUID : " + strUUID);

				String strMsg = GetString(byRecv, 37, 549, true).trim();	//3
				axLog.d(TAG, "@@ dispatchCheckKeyTR strMsg : " + strMsg);

				if (strCHK.equals("Y"))
				{
					axLog.d(TAG, "@@ dispatchCheckKeyTR m_pSerialNum : " + m_pSerialNum.lu_getdata());
					axLog.d(TAG, "@@ dispatchCheckKeyTR m_pPhoneNum : " + m_pPhoneNum.lu_getdata());

					if (strUUID != null && strUUID.length() > 0)
					{
						// An empty UUID skips the file write, but the serial and phone are still
						// saved.
						writeUUIDtoFile(strUUID);
					}

					MainActivity.getMainInterface().setStringSaveData("REG_KEY",m_pSerialNum.lu_getdata());	// 이 값이 시리얼넘버임.. ㅡ,.ㅡ;;
					MainActivity.getMainInterface().setStringSaveData("KEY_USER_PHONE",m_pPhoneNum.lu_getdata());

					// The dialog is posted rather than shown here, so it is built on the handler's
					// thread.
					m_pHandler.sendEmptyMessage(HANDLE_CHECK_POPUP);
				}
				else
				{
					if (strMsg != null)
					{
						// The server's message text is shown through showDialog, which opens the
						// notice popup.
						m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLE_MAKE_TOAST, strMsg));
					}
				}
			}
			catch(java.io.UnsupportedEncodingException errUnSupported)
			{
				errUnSupported.printStackTrace();
			}
		}
	}
	
	
	private String GetString(byte[] readBuf, int n, int n2, boolean convert) throws UnsupportedEncodingException {
		
		// Copies the half-open range [n, n2). For example, n = 1 and n2 = 37 give 36 bytes. If n2
		// < n, the array allocation throws; if readBuf is shorter than n2, the copy throws.
		int leg = n2 - n;
		String str;
		byte[] byteBuf = new byte[leg];
		
		for (int i=0;i<leg;i++) byteBuf[i] = readBuf[n+i];
		
		// MS949 is a Korean charset. With convert false, the platform default charset is used.
		if(convert) str = new String(byteBuf, "MS949");
		else str =   new String(byteBuf);

		return str;
	}

	@Override
	public void onRecv(int nMessage, Message msg)
	{
		// Routing: 3 is a form event, 1 is stream data (obj bytes, arg1 flag, arg2 error flag), 2
		// is push, 4 is run-method, and 5 releases the screen.
		switch(nMessage)
		{
			case 3:
			{
				onRecvFMEVENT(msg);
			}
			break;

			case 1:
			{
				onRecvSTREAM((byte[])msg.obj, msg.arg1, msg.arg2);

			}
			break;

			case 2:
			{
				onRecvPUSH(msg);
			}
			break;

			case 4:
			{
				onRecvRUNMETHOD(msg);
			}
			break;

			case 5:
			{
				onRecvFREE(msg);
			}
			break;
		}
	}

	public void changeMainView(String strMainViewNum)
	{
		// The view number is passed as a String and parsed on the handler side.
		Message msg = new Message();
		msg.what = HANDLE_MSG_CHANGE_MAIN_VIEW;			
		msg.obj = strMainViewNum;
		m_pHandler.sendMessage(msg);
	}

	private void showDialog(String s) 
	{
		// The popup reads its text from push data "NOTI_CHECK", so the text is stored before the
		// popup is created.
		m_pMainInterface.setPushData("NOTI_CHECK", s);
		
		// The popup size 540 × 923 is scaled by AxisLayout into the current screen's width and
		// height.
		int intWidth = (int)AxisLayout.sharedLayout().convertToWidth((float)540);
		int intHeight = (int)AxisLayout.sharedLayout().convertToHeight((float)923);
		Rect rt = new Rect(0, 0, intWidth, intHeight);

		m_pMainInterface.createPopup("MT160002", rt, -2);
	}

	private void writeUUIDtoFile(String strUUID)
	{
		String strFilePath = Environment.getExternalStorageDirectory().getPath();
		

		File file = new File(strFilePath + "/kr.co.cyvero.StockTalk/deviceKey.txt");

		// The folder and file are created only when the file is missing. Failures are printed, and
		// the write below is still attempted.
		if(!file.exists()) 
		{
			try 
			{
				//폴더 생성
				File dir = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk");
				if(!dir.exists()) dir.mkdirs();

				file.createNewFile();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
 
		// A non-appending FileOutputStream truncates the file, so each successful reply replaces
		// the previous UUID. try-with-resources closes the stream.
		try (FileOutputStream fos = new FileOutputStream(file))
		{
			fos.write(strUUID.getBytes("KSC5601"));
			fos.flush();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

	}

	public void requestCheckKey()
	{
		// The body is three fields of widths 1, 16 and 36 built by ObjectUtils. getBytes() below
		// encodes it with the platform default charset.
		StringBuffer sbTRBody = new StringBuffer();
		sbTRBody.append(ObjectUtils.convertStringToNString("0", 1, true));	// 1 사용자 코드(구분자)
		sbTRBody.append(ObjectUtils.convertStringToNString(m_pPhoneNum.lu_getdata(), 16, true));	// 16 전화번호
		sbTRBody.append(ObjectUtils.convertStringToNString(m_pSerialNum.lu_getdata(), 36, true));	// 36 안드로이드에서는 일련번호

		String strTRBody = sbTRBody.toString();

		// Size is sent as 0, and requestTR also records the actual body length separately.
		requestTR(TRKEY_CHECK_KEY
				,"PIMOIDFY"
				,strTRBody.getBytes()
				,0);

		axLog.d(TAG, "@@ requestCheckKey string : " + strTRBody);
	}

	public void requestTR(int key, String pCode , byte[] Data, int Size )
	{	
		Message msg = new Message();
		// The message uses what code 134. Slot 0 of the six-slot argument array is left null, and
		// slots 1 to 5 carry key, code, body, body length and Size.
		msg.what = 134;

		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[args.m_countObj];
		
		args.m_obj[1] = key;
		args.m_obj[2] = pCode;
		args.m_obj[3] = Data;
		args.m_obj[4] = Data.length;
		args.m_obj[5] = Size;
		msg.obj = args;
		
		// The request goes to the form interface, and its reply comes back through onRecv as
		// stream message 1.
		m_pFormInterface.m_FormInterface.OnMessage(msg);
	}

}
