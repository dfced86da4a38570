/*
 * Runs a terms-agreement form. When the OK button is clicked, it checks that both agreement boxes
 * are ticked and shows a popup naming the first one that is not. When both are ticked, it builds a
 * key-check request from a device key file on external storage and the saved phone number, then
 * sends it through the form interface. The reply comes back through onRecv as a stream. Its
 * fixed-width fields are passed to the main interface, and depending on the result code the key is
 * written back to the file and the main view is switched through a Handler.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axCheck;
import axis.form.util.ObjectUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.main.MainInterface;
import kr.co.cyvero.moneytab.user.UserSetting;

public class AccessTermsView implements piAxisFormListener
{
	/** 화면 생성 Constructor **/
	public AccessTermsView(Context context, AxisFormInterface FormInterface)
	{

		// The form interface's listener is set to this object before initialize runs, so form
		// callbacks reach onRecv.
		m_pContext = context;
		// FormController 정의
		m_pFormController = this;
		// FormInterface 정의
		m_pFormInterface = FormInterface;
		// Listener 설정
		m_pFormInterface.m_Listener = this;
		// 필요한 Listener 정의
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");

		// Main Interface
		m_pMainInterface = MainActivity.getMainInterface();
		
		initialize();
	}

	// 초기화 함수
	private void initialize()
	{
		// Both check boxes are looked up once here and kept for the click check in onRecvFMEVENT;
		// onRecvFREE clears them.
		m_pUse = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_USE);
		m_pPrivacy = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_PRIVACY);

		// 확인 버튼 클릭 이벤트(101) 등록
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_OK, 101);


		// 화면전환처리 핸들러 생성
		m_pHandler = new Handler()
		{
			// 화면전환처리
			public void handleMessage(Message msg)
			{
				
				// changeMainView posts here, so changeView runs on the thread whose looper this
				// Handler was bound to in initialize; msg.obj must be a numeric string, e.g. "2"
				// becomes view 2, otherwise parseInt throws NumberFormatException.
				switch (msg.what)
				{
				case HANDLE_MSG_CHANGE_MAIN_VIEW:
					m_pMainInterface.changeView(Integer.parseInt((String)msg.obj));
					break;
				}

				super.handleMessage(msg);
			}
		};
	}

	@Override public void onRecv(int nCode, Message msg)
	{
		// For code 1 the message carries the bytes in obj, a size in arg1 and in arg2 the pivot
		// that picks the response handler.
		switch(nCode)
		{
		case 3:	// FMEVENT
			onRecvFMEVENT(msg);
			break;
		case 1:	// STREAM
			onRecvSTREAM((byte[]) msg.obj, msg.arg1, msg.arg2);
			break;
		case 4:	// RUNMETHOD
			onRecvRUNMETHOD(msg);
			break;
		case 2:	// PUSH
			onRecvPUSH(msg);
			break;
		case 5:	// FREE
			onRecvFREE(msg);
			break;
		}

	}

	/** FMEVENT 처리 **/
	private void onRecvFMEVENT(Message msg)
	{
		int nEventCode = msg.arg1;
		AxisEvents.evArgs ev = (AxisEvents.evArgs) msg.obj;

		// Element 0 of the event arguments holds the name of the object that raised the event.
		Object fName = ev.m_obj[0];

		switch (nEventCode)
		{
		case 101:
			if (fName.equals(OBJNAME_BUTTON_OK))
			{
				m_pFormInterface.m_FormInterface.runScript("onRestoreView", "");
				Log.d("mh", "@@ click");
				String errorMsg = "";
				// The terms-of-use box is checked before the privacy box; only when both are
				// ticked does the key check start, and the break skips the dialog.
				if (m_pUse.lu_getchecked() == false)		errorMsg = "서비스 이용약관에 동의하셔야 합니다";
				else if (m_pPrivacy.lu_getchecked() == false)			errorMsg = "개인정보 취급방침에 동의하셔야 합니다";
				else		{
					onComplete();
					break;
				}

				showDialog(errorMsg);
				
			}
			break;

		default:
			break;
		}
	}

	/** STREAM 수신 처리 **/
	private void onRecvSTREAM(byte[] pBuffer, int nSize, int nPivot)
	{
		// Only pivot TRKEY_CHECK_KEY is handled; other pivots are ignored.
		switch(nPivot)
		{
		case TRKEY_CHECK_KEY:
			handlingTRCheckKey(pBuffer, nSize);
			break;
		default:
			break;
		}
	}

	/** RUNMETHOD 수신 처리 **/
	private void onRecvRUNMETHOD(Message msg)
	{

	}

	/** PUSH 처리 **/
	private void onRecvPUSH(Message msg)
	{

	}

	/**
	 * All references are dropped here, so any later changeMainView or stream reply would hit null
	 * fields; code 5 must be the last callback.
	 */
	private void onRecvFREE(Message msg)
	{
		// 자원 해제
		m_pContext = null;
		m_pFormController = null;
		m_pFormInterface = null;
		m_pMainInterface = null;

		m_pUse = null;
		m_pPrivacy = null;

		m_pHandler = null;
	}

	// 화면을 전환해주는 함수
	public void changeMainView(String strViewCode)
	{
		Message msg = new Message();
		msg.what = HANDLE_MSG_CHANGE_MAIN_VIEW;
		msg.obj = strViewCode;
		m_pHandler.sendMessage(msg);
	}


	
	
	// offset부터 nEnd 직전까지의 바이트를 문자열로 변환
	private String GetString(byte[] pData, int offset, int nEnd, boolean bConvert) throws UnsupportedEncodingException
	{
		// Copies bytes from offset up to nEnd into a new array, e.g. offset 36 and nEnd 56 give 20
		// bytes; bConvert picks MS949 instead of the platform default charset, and nEnd below
		// offset throws on the negative array size.
		String s = null;
		int len = nEnd - offset;
		byte[] pTemp = new byte[len];
		for(int i = 0 ; i < len ; i++)
		{
			pTemp[i] = pData[offset+i];
		}
		if(bConvert)
		{
			s = new String(pTemp, "MS949");
		}
		else
		{
			s = new String(pTemp);
		}

		return s;
	}
	
	/** CHECK KEY 처리 **/
	private void handlingTRCheckKey(byte[] pBuffer, int nSize)
	{
		// A reply needs at least 57 bytes; a null or shorter reply is reported through connect
		// with code 22 and nothing else happens.
		if(pBuffer == null || pBuffer.length < 57)
		{
			m_pMainInterface.connect(22, "", 0, null);
			return;
		}

		try
		{
			String strKeyValue = GetString(pBuffer, 0, pBuffer.length, true);

			// Layout: bytes 0–35 key and 36–55 phone, both trimmed, byte 56 the result code, and
			// any bytes from 57 on the message text.
			strKeyValue = GetString(pBuffer, 0, 36, true).trim();
			String strTel = GetString(pBuffer, 36, 56, true).trim();
			String strCode = GetString(pBuffer, 56, 57, true);
			String strMessage = "";
			if(pBuffer.length > 57)
			{
				strMessage = GetString(pBuffer, 57, pBuffer.length, true);
			}	
			// Key and phone are handed over before the code is examined, so this happens for every
			// code.
			m_pMainInterface.getUserInfo(25, 51, strKeyValue);
			m_pMainInterface.getUserInfo(32, 51, strTel);
			
			// 응답 코드에 따라 키 저장, 화면 전환, 연결 처리
			if(strCode.equals("1"))
			{
				// Code "1" only notifies the connection; "3" saves the key, switches to view "2"
				// and notifies; "0" saves and switches without notifying; any other code does
				// nothing more.
				MainActivity.getConnect().OnRecv(6, 0, null);
			}
			else if(strCode.equals("3"))
			{
				writeUUIDtoFile(strKeyValue);
				changeMainView("2");
		 		MainActivity.getConnect().OnRecv(6, 0, null);
			}
			else if(strCode.equals("e"))	// 오류인 경우
			{
			}
			else
			{
				if(strCode.equals("0"))
				{
		 			writeUUIDtoFile(strKeyValue);
		 			changeMainView("2");
		 		}
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}


	// 전송함수
	public void requestTR(int nCodeID, String rqName, byte[] pData, int nPivot)
	{
		// Message 134 carries the request; slot 0 of the six-slot array stays null, and pData must
		// be non-null because its length is read.
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 6;
		ev.m_obj = new Object[ev.m_countObj];
		ev.m_obj[1] = nCodeID;
		ev.m_obj[2] = rqName;
		ev.m_obj[3] = pData;
		ev.m_obj[4] = pData.length;
		ev.m_obj[5] = nPivot;
		msg.obj = ev;
		m_pFormInterface.m_FormInterface.OnMessage(msg);
	}

	// Handler Code ID
	private static final int HANDLE_MSG_CHANGE_MAIN_VIEW = 1;



	// UI Object ID
	private static final String OBJNAME_BUTTON_OK = "btOk";
	private static final String OBJNAME_CHECK_USE = "ckUse";
	private static final String OBJNAME_CHECK_PRIVACY = "ckPrivacy";

	
	// 필요한 클래스 변수와 객체를 아래에 정의한다.
	// Context
	private Context m_pContext = null;
	// FormController 정의
	private AccessTermsView m_pFormController = null;
	// FormInterface 정의
	private AxisFormInterface m_pFormInterface = null;
	// Main Interface
	private MainInterface.piAxisMain m_pMainInterface = null;
	
	private axCheck m_pUse = null;
	private axCheck m_pPrivacy = null;
	private axCheck m_pPhoneNum = null;

	// 화면 전환 핸들러
	private Handler m_pHandler = null;
	

	private static final int TRKEY_CHECK_KEY = 1;
	// 서버에서 부여받은 키 파일을 읽어 키 확인 요청
	public void requestCheckKey()
	{
		String strKeyValue = "";
		String strKey = "";
		// The same path is written by writeUUIDtoFile; only the first line is read, as EUC-KR, and
		// a missing or unreadable file leaves the key empty.
		String pRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String path = pRootPath + "/kr.co.cyvero.StockTalk/deviceKey.txt";		// 키값
		File f = new File(path);
		if(f.exists()) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(path);

				try {
					BufferedReader br = new BufferedReader(new InputStreamReader(fis, "euc-kr"));
					strKey = br.readLine();
					br.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if(strKey != null )
			{	
				strKeyValue = strKey;
			}
		}

		String strTel = "";		// 저장된 전화번호가 없으면 빈 값

		String strKeyValue2 = strKeyValue.trim();
		// A null or empty saved phone falls back to the empty string before trimming.
		String strTel2 = MainActivity.getMainInterface().getStringLoadData(KEY_USER_PHONE, "");
		if (strTel2 == null || strTel2.length() == 0)
			strTel2 = strTel;

		strTel2 = (strTel2 != null) ? strTel2.trim() : strTel2; 


		String strAppKey = "mnt";
		// The app key, device key and phone are passed with widths 8, 36 and 12 and appended in
		// that order; getBytes then uses the platform default charset.
		strAppKey = ObjectUtils.convertStringToNString(strAppKey, 8, true);
		strKeyValue2 = ObjectUtils.convertStringToNString(strKeyValue2, 36, true);
		strTel2 = ObjectUtils.convertStringToNString(strTel2, 12, true);

		StringBuffer sb = new StringBuffer();
		sb.append(strAppKey);
		sb.append(strKeyValue2);
		sb.append(strTel2);

		Log.d("AccessTermsView", "@@ requestCheckKey");
		
		requestTR(TRKEY_CHECK_KEY, "PIMOUUID", sb.toString().getBytes(), 0);
	}

	// 디스크에 파일을 쓴다.
	private void writeUUIDtoFile(String s) 
	{
		String pRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String path = pRootPath + "/kr.co.cyvero.StockTalk/deviceKey.txt";
		File f = new File(path);
		File direct;
		// Failures to create the directory or file are only printed; the stream below still tries
		// to open the file and overwrites its content with the KSC5601 bytes.
		if(!f.exists())
		{
			try {
				direct = new File(Environment.getExternalStorageDirectory(), "/kr.co.cyvero.StockTalk");  
				if(!direct.exists()){
					direct.mkdirs();
				}

				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace(); 
			}
		}

		try (FileOutputStream fos = new FileOutputStream(f)) {
			fos.write(s.getBytes("KSC5601"));

			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static final String KEY_USER_PHONE = "KEY_USER_PHONE";
	private boolean isPhoneNumber(String strPhoneNum)
	{
		// matches() needs the whole string: 01, one of 0, 1, 6, 7, 8 or 9, then 7 or 8 digits,
		// e.g. "01012345678" matches.
		String regex = "01[016789]\\d{3,4}\\d{4}";

		return strPhoneNum.matches(regex);
	}
	
	private void setHintNumber(String strPhoneNum)
	{
		// Only trimmed values of 9 or more characters are stored, under the same key name
		// requestCheckKey looks up.
		if(strPhoneNum.trim().length() >= 9)
		{
			UserSetting.setValue("USER_INFO", KEY_USER_PHONE, strPhoneNum.trim());	
		}
	}
	private void onComplete()
	{
		// Completing the agreement just starts the key check; view switching waits for the reply.
		requestCheckKey();
	}
	
	private void showDialog(String strMessage)
	{
		// The message is handed over under "NOTI_CHECK" before the popup opens, and the popup is
		// sized from 540 by 923 through the shared layout at the origin.
		m_pMainInterface.setPushData("NOTI_CHECK", strMessage);
		
		String strCode = "MT160002";
		int cx = (int)AxisLayout.sharedLayout().convertToWidth(540);
		int cy = (int)AxisLayout.sharedLayout().convertToHeight(923);
		
		Rect r = new Rect(0, 0, cx, cy);
		MainActivity.getMainInterface().createPopup(strCode, r, -2);
	}
}
