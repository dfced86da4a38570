/*
 * Drives the app's staged connection to its server as a state machine. OnRecv takes socket
 * callbacks and step jumps, and connectProcess acts on the current step held in a ConnectStatus:
 * it either sends that step's request through the main interface or parses a reply and advances.
 * The steps run from start through version check, asset connect and download, registration check,
 * key check, login and push to end, where the step resets to zero and the first-connect flag
 * clears. Replies are fixed-offset byte blocks. The device key is kept in a text file on external
 * storage that requestCheckKey reads and writeUUIDtoFile writes, and reConnect retries a limited
 * number of times before handing control to a dialog.
 */
package kr.co.cyvero.moneytab.connect;

import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import axis.core.define.piAxisWizard;
import axis.form.util.ObjectUtils;

import axis.custom.data.DataUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.main.MainInterface;

public class Connect implements MainInterface.piAxisConnect
{
	/**
	 * Sub-message keys that connectProcess compares against nSubMessage to tell which reply has
	 * arrived.
	 */
	public static final int		TRKEY_VERSION 		= 1;		// 버전체크
	public static final int 	TRKEY_CHECKKEY		= 2;		// 고유식별번호 조회
	public static final int 	TRKEY_NOTICE 		= 4;		// 공지사항
    public static final int 	TRKEY_ORDER 		= 5;		// 증권사 ORDER
	public static final int 	TRKEY_AUTH 			= 6;

	public static final String 	CHECKKEY_TR 		= "PIMOUUID";		// 고유식별번호 조회		
	public static final String 	REG_SERIAL_TR 		= "PIMOIDFY";		// 고유식별번호 채번 및 등록
	public static final String 	VERSION_TR 			= "PIWOMVER";		// 버전 조회
	public static final String 	NOTICE_TR 			= "PIMOMPOP";		// 공지사항 조회
	public static final String 	LOGON_TR 			= "MNLOGON";		// 로그인 TR
    public static final String 	ORDER_TR 			= "PIMORDER";		// 증권사 ORDER TR
    public static final String 	CHECK_AUTH_TR 		= "PIMOAUTH";		// 인증 TR


    /**
     * Application tag sent as the first field of both the version request and the key-check
     * request.
     */
    public static final String	VERSION_CLASSIFY 	= "mnt";			// 앱 구분값
	public static final String	VERSION_ERROR 		= "0";				// 버전조회 성공 여부 0:실패, 1:성공
	public static final String	VERSION_SUCC 		= "1";	

 	/**
 	 * Reconnects allowed in a row; the fourth consecutive reConnect call exceeds it and shows the
 	 * connect dialog instead.
 	 */
 	private static int 	RECONNECT_MAX_COUNT		= 3;

	private MainInterface.piAxisMain  	m_pMainInterface 	= null;
	private piAxisWizard            	m_pWizard      		= null;
	private Context						m_pContext     		= null;

	private ConnectStatus		m_status			= null;
	/**
	 * Consecutive reconnect attempts, cleared when the End step is reached, when the limit is hit,
	 * or through resetReconnectCnt.
	 */
	private int 				m_nReconnectCount 	= 0;
	/**
	 * Set once the reconnect limit is hit, so reConnect ignores further automatic requests until
	 * ci_RECONNECTUSER or startConnect clears it.
	 */
	private boolean				m_bReconnectUser	= false;
	private boolean     		m_bDupConnection	= false;
	/**
	 * Device key used as the login id, filled from the key file, from a key-check reply, or from
	 * getUserInfo on ci_CREATEKEY.
	 */
	private String    			m_strUUID			= "";
	
	// -----------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public Connect(Context pContext, MainInterface.piAxisMain pOwner, piAxisWizard pParent)
	{
		m_pContext = pContext;
		m_pMainInterface = pOwner;
		m_pWizard = pParent;
		
		initialize();
	}
	// -----------------------------------------------------------------------------
	/**
	 * 접속부 초기화 작업
	 */
	private void initialize()
	{
		// 심플 접속부 생성
		m_status = new ConnectStatus();
		// A new ConnectStatus starts at step 0; marking it as first connect makes the End step
		// report mi_COMPLETE and request the notice instead of reporting mi_RECOMPLETE.
		m_status.isFirstConnect = true;
    }	
	
	// -----------------------------------------------------------------------------
	/**
	 * Socket 구현부 콜백
	 * @param nMessage
	 * @param nSubMessage
	 * @param pMessage
	 */
	@Override
	public void OnRecv(int nMessage, int nSubMessage, Message pMessage)
	{
		switch ( nMessage )
		{
		case MainInterface.ci_INIT:
			// Replaces the status object, which drops any step in progress and returns to
			// first-connect behavior.
			initialize();
			break;
			
		// 정상 연결 후 받은 메시지
		case MainInterface.ci_CONNECT:
			axLog.d("connect", "connectProcess[" + m_status.getCurrentStep() + "][" + nSubMessage + "][" + pMessage + "]");
			// Replies and step triggers both come in here: nSubMessage above zero marks a reply
			// whose bytes are in pMessage.obj, while zero or less asks the current step to send
			// its request.
			connectProcess(nSubMessage, pMessage);
			break;
			

		case MainInterface.ci_CLOSECONNECT:				// server disconnect message
			serverDisconnectAxis();
			break;

			
		case MainInterface.ci_RECONNECT:
			reConnect();
			break;
			
		case MainInterface.ci_RECONNECTUSER:
			// 사용자 접속 해제 중단 후 재접속
			m_bReconnectUser = false;
			// The hold must be cleared first because reConnect returns at once while it is set;
			// the count was reset when the hold was set, so this starts a fresh round of attempts.
			reConnect();
			break;

            // Check Key
        case MainInterface.ci_CREATEKEY: {
            // 고유식별번호 조회
            m_strUUID = m_pMainInterface.getUserInfo(25, 52, "");
            axLog.d("Connect", "@@ checkkey - ci_createkey : " + m_strUUID);

            // Jumps past the key check straight to LOGIN and sends the login request at once with
            // the key just read.
            m_status.setCurrentStep(ConnectStatus.ConnectStatusStepLOGIN);
            connectProcess(0, null);
        }
        break;
        case MainInterface.ci_REGREGKEY:
            // 고유식별번호 등록
            axLog.d("Connect", "@@ checkkey - ci_REGREGKEY ");
            // Rewinds to the key-check step and sends the key-check request.
            m_status.setCurrentStep(ConnectStatus.ConnectStatusStepCHECKKEY);
            connectProcess(0, null);
            break;
		}
	}

	// -----------------------------------------------------------------------------
	/**
	 * 접속 처리
	 */
	private void connectProcess(int nSubMessage, Message pMessage)
	{
		// Each case either sends its request and falls through to the setNextStep at the bottom,
		// or handles a reply and returns, leaving any advance to the dispatch method it called.
		// Recursive calls pass 0 and null; pMessage is only dereferenced when nSubMessage is above
		// zero.
		switch (m_status.getCurrentStep())
		{
		// A request here restarts the socket, and the bottom setNextStep then moves to VERSION.
		// The notice reply is handled here because the End step resets the step to 0 before
		// requestNotice is sent, so that reply arrives while the step is Start; returning keeps it
		// there.
		case ConnectStatus.ConnectStatusStepStart:// 0				// 접속 시작
			axLog.d("Connect", "@@ connect step : ConnectStatusStepStart");
			// 1. 접속 시작
			if (nSubMessage <= 0)
			{
				// Request
				startConnect();
			}
			else
			{
				// recv
                switch(nSubMessage)
                {
                    case TRKEY_NOTICE:
                    {
                        byte [] data = (byte [])pMessage.obj;
                        dispatchNotice(data);
                    }
                    break;
                }
                return;
            }
            break;
		case ConnectStatus.ConnectStatusStepVERSION:// 1			// 2. 버전체크
            // The reply path returns without advancing; dispatchVersion advances and continues
            // only when the server version is not newer than the app's.
            if (nSubMessage <= 0)
            {
                // Request
                requestVersion();
            }
            else
            {
                // recv
                switch(nSubMessage)
                {
                    case TRKEY_VERSION:
                    {
                        byte [] data = (byte [])pMessage.obj;
                        dispatchVersion(data);
                    }
                    break;
                }
            }
            return;
		case ConnectStatus.ConnectStatusStepASSET:// 2		// 3. 종목정보 
			axLog.d("Connect", "@@ connect step : ConnectStatusStepASSET");
			// After the asset connection is requested, the bottom setNextStep moves to
			// ASSETDownload, where the download progress messages arrive.
			resourceConnectAsset();
			break;
		case ConnectStatus.ConnectStatusStepASSETDownload:// 3			// 4. 종목정보 Download
            axLog.d("Connect", "@@ connect step : ConnectStatusStepASSETDownload");
            axLog.d("Connect", "@@ ConnectStatusStepASSETDownload nSubType=" + nSubMessage);

            // Only sub-type 3 ends the download: the asset link is closed, the code list is
            // reloaded and the flow moves on to RegMoneyTab at once. Any other sub-type leaves the
            // step at ASSETDownload to wait for more.
            if ( !checkASSETDownload(nSubMessage) )
            {
                MainActivity.getMainInterface().reloadCodeList();
                m_status.setNextStep();
                connectProcess(0, null);
            }
            return;
		case ConnectStatus.ConnectStatusStepRegMoneyTab:  // 4 머니탭 단말 등록
        	axLog.d("Connect", "@@ connect step : ConnectStatusStepRegMoneyTab");
        	
        	// 동시 접속 테스트 
        	if ( !MainActivity.getMainInterface().getDeviceTest() ) {
                checkRegKeyMoneyTab();
        	} else {
        		m_status.setNextStep();
        		connectProcess(0, null);
        	}
            return;
		case ConnectStatus.ConnectStatusStepCHECKKEY:// 5			// 5. 고유식별번호 조회
            axLog.d("Connect", "@@ connect step : ConnectStatusStepCHECKKEY");
            axLog.d("Connect", "@@ ConnectStatusStepCHECKKEY : "+ nSubMessage );
            
            // The request may stop the flow by switching views when the key file is missing or
            // holds a bad key; the reply advances only for a recognized result flag.
            if (nSubMessage <= 0)
            {
                // Request
                requestCheckKey();
            }
            else
            {
                // recv
                switch(nSubMessage)
                {
                    case TRKEY_CHECKKEY:
                    {
                        byte [] data = (byte [])pMessage.obj;
                        dispatchCheckKey(data);
                    }
                    break;
                }
            }
            return;
		case ConnectStatus.ConnectStatusStepLOGIN:// 6			// 6. 로그인
            axLog.d("Connect", "@@ connect step : ConnectStatusStepLOGIN");
            // No reply is awaited here: the bottom setNextStep moves straight to PUSH.
            requestLogin();
            break;
		case ConnectStatus.ConnectStatusStepPUSH:// 7				// 7. PUSH
            // Only the first connection opens the push link and returns at this step without
            // advancing; reconnections skip to End immediately.
            if ( m_status.isFirstConnect )
            {
                axLog.d("Connect", "@@ connect step : ConnectStatusStepPUSH");
                m_pMainInterface.connect(MainInterface.mi_ANYTIME_PUSH, m_pMainInterface.getIP(MainInterface.mi_PUSH), m_pMainInterface.getPort(MainInterface.mi_PUSH), null);      // Push(TCP)
            }
            else
            {
            	axLog.d("Connect", "@@ skipPush");
            	
                m_status.setNextStep();
                connectProcess(0, null);
            }
            return;
		case ConnectStatus.ConnectStatusStepEnd:// 8				// 8. 모든 접속 완료
            axLog.d("Connect",   "@@ connect step : ConnectStatusStepEnd " + "m_status.isFirstConnect : "+ m_status.isFirstConnect);
            // Reset to Start before notifying, so a later ci_CONNECT carrying the notice reply
            // lands in the Start case.
            m_status.initStep();
            
            if ( m_status.isFirstConnect )
            	m_pMainInterface.connect(MainInterface.mi_COMPLETE, "", 0, pMessage );	// Main Window Active
            else
            	m_pMainInterface.connect(MainInterface.mi_RECOMPLETE, "", 0, pMessage ); 	// 장애 후 재 접속 완료
            
            
            // isFirstConnect must still be true when it is checked here; clearing it afterwards
            // makes later completions report mi_RECOMPLETE and skip both push and the notice.
            if ( m_status.isFirstConnect )
            {
	            requestNotice();	// 공지사항 요청
            }
            m_status.isFirstConnect = false;
            m_nReconnectCount = 0;
            return;
		default:
			break;
		}

		//현재 스텝 정보에 따른 다음 스텝 설정
		m_status.setNextStep();
    }
	
	// -----------------------------------------------------------------------------
	/**
	 * Request Notice
	 * 공지사항 요청
	 */
	@Override
	public void requestNotice()
	{
		// The single space with length 1 is the whole request body.
		m_pMainInterface.connect(MainInterface.mi_NOTICE, " ", 1, null );
	}

	// -----------------------------------------------------------------------------
	/**
	 * Request Version
	 * 버전 요청
	 */
	public void requestVersion()
	{
		StringBuffer strRequest = new StringBuffer();
		// The body is the app tag in a width-3 field followed by the app's own version "010114" in
		// a width-16 field; dispatchVersion compares the server's version against the same digits.
		strRequest.append(ObjectUtils.convertStringToNString(VERSION_CLASSIFY, 3, true));
		strRequest.append(ObjectUtils.convertStringToNString("010114", 16, true));

		m_pMainInterface.connect(MainInterface.mi_VERSION, strRequest.toString(), strRequest.length(), null );
    }
	
	// -----------------------------------------------------------------------------
	/**
	 * Request Resource
	 * 타종목 정보 요청
	 */
	private void resourceConnectAsset()
	{
        // Opens the separate file-download connection for asset data; its progress comes back
        // through the ASSETDownload step.
        m_pMainInterface.connect(MainInterface.mi_LOGINASSET, m_pMainInterface.getIP(MainInterface.mi_ASSET), m_pMainInterface.getPort(MainInterface.mi_ASSET), null);      // FileDown
    }
	
	// -----------------------------------------------------------------------------
	private void resourceDisconnectAsset()
	{
		// send disconnect
        m_pMainInterface.close(MainInterface.mi_CLOSEASSET, m_pMainInterface.getIP(MainInterface.mi_ASSET), m_pMainInterface.getPort(MainInterface.mi_ASSET) );
	}

	// -----------------------------------------------------------------------------
	/**
	 * Request CheckKey
	 * 고유식별번호 조회
	 */
	public void requestCheckKey()
	{
		axLog.d("Connect", " @@ requestcheckkey");
		
		// Cleared first so the length check below sees only what this read produced.
		m_strUUID      = "";
		String strPhoneNumber  = "";
		
		// The key file lives under a fixed folder on external storage, at the same path
		// writeUUIDtoFile writes.
		String root  = Environment.getExternalStorageDirectory().getAbsolutePath();
		String fName = "/kr.co.cyvero.StockTalk/deviceKey.txt";
		
		fName = root + fName;
		
		File pFile = new File(fName);
		
		if ( true == pFile.exists() )
		{
			FileInputStream in     = null;
			BufferedReader reader = null;
			String         strLine= null;
			
			try
			{
				in     = new FileInputStream(fName);
			}
			catch (FileNotFoundException exception)
			{
				exception.printStackTrace();
			}
			
			if ( in != null )
			{
				try
				{// euc-kr
					// Only the first line is read, decoded as EUC-KR; a read error leaves strLine
					// null and the key empty.
					reader = new BufferedReader(new InputStreamReader(in,"euc-kr"));
					
					strLine = reader.readLine();
					
					reader.close();
					
					in = null;
					reader = null;
				}
				catch (FileNotFoundException exception)
				{
					exception.printStackTrace();
				}
				catch (IOException exception)
				{
					exception.printStackTrace();
				}
			}

			axLog.d("Connect", "@@ requestCheckKey-file[" + strLine + "]");
			
			if(strLine != null)
			{
				int nLength = strLine.trim().length();
			}

            axLog.d("Connect", "@@ requestCheckKey-strUUID[" + strLine + "]");
			
			if(strLine != null && strLine.trim().length() > 0)
			{
				m_strUUID = strLine.trim();
			}
			
			// A valid key is exactly 36 characters after trimming, the length of a standard
			// hyphenated UUID. Anything else, an empty file included, deletes the file and
			// switches to view 1 without sending a request.
			if(m_strUUID.length() != 36)		// UUID가 36byte가 아닌 경우 키 파일 삭제 후 화면 전환
			{
                axLog.d("Connect", "@@ remove Key file");

                pFile.delete();
                MainActivity.getMainInterface().changeView(1);
				return;
			}
			else
			{
				// The phone number comes from saved data under KEY_USER_PHONE and stays empty when
				// none is stored.
				String strTemp = MainActivity.getMainInterface().getStringLoadData("KEY_USER_PHONE", "");
				if ( strTemp != null && strTemp.length() != 0 )
					strPhoneNumber = strTemp;
			}
			
			if ( strPhoneNumber != null )
				strPhoneNumber = strPhoneNumber.trim();
			
			axLog.d("Connect", "@@ requestCheckKey=[" + m_strUUID + "]");

			// request전문
			String strRequest = DataUtils.ConvertStringToNString( VERSION_CLASSIFY, 8);
			// The fields are built with widths 8, 36 and 12, in the order app tag, key, phone
			// number.
			strRequest = strRequest + DataUtils.ConvertStringToNString(m_strUUID, 36);
			strRequest = strRequest + DataUtils.ConvertStringToNString(strPhoneNumber, 12);

            Log.d("Connect", "@@ requestCheckKey["+strRequest+"]["+m_strUUID +"]["+strPhoneNumber+"]");

            MainActivity.getMainInterface().connect(6, strRequest, strRequest.length(), null );
		}
		else
		{
			// key가 없으면 화면 전환한다.
			axLog.d("Connect", "@@ requestCheckKey-not file");
            MainActivity.getMainInterface().changeView(1);
		}
    }
	
	// -----------------------------------------------------------------------------
	/**
	 * Request Login
	 * 로그인 요청
	 */	
	public void requestLogin()
	{
		// LoginTRstruct assembles the login body from the current key with an empty password, plus
		// device details, the app version code and the push key; if no key has been set yet, the
		// id is empty.
		LoginTRstruct	    mLoginTR = new LoginTRstruct();
		mLoginTR.setId(m_strUUID);
		mLoginTR.setPassword("");
		mLoginTR.setOptn("G11");
		mLoginTR.setAppName("mnt");
		mLoginTR.setPhoneFlag(m_pMainInterface.getDevice(MainInterface.mi_DEVICE_PHONE_NUMBER));
		mLoginTR.setMapAddress(m_pMainInterface.getDevice(MainInterface.mi_DEVICE_MAC_ADDRESS));
		mLoginTR.setDeviceID(m_pMainInterface.getDevice(MainInterface.mi_DEVICE_DEVICE_ID));
        mLoginTR.setFiller(m_pMainInterface.getAppVersionCode());
        mLoginTR.setEmail(m_pMainInterface.getDevice(MainInterface.mi_DEVICE_EMAIL));
        mLoginTR.setPushkey(m_pMainInterface.getPushKey());
		
		byte [] byRequest = mLoginTR.getByte();
		
		axLog.d("Connect", "@@ requestLogin pushkey=[" + m_pMainInterface.getPushKey() + "]");
		axLog.d("Connect", "@@ requestLogin : " + new String(byRequest));
		
		// The bytes are turned back into a String with the platform default charset, and the byte
		// count is passed as the length.
		m_pMainInterface.connect(MainInterface.mi_LOGIN, new String(byRequest), byRequest.length, null );

	}
	
	// -----------------------------------------------------------------------------
	/**
	 * 머니탭 단말 등록 여부 확인
	 */
	public void checkRegKeyMoneyTab()
	{
		axLog.d("Connect", " @@ checkRegKeyMoneyTab");

		String strRegKey = MainActivity.getMainInterface().getStringLoadData("REG_KEY", "");
		if ( strRegKey == null || strRegKey.length() == 0)
		{
             // This stops the flow, and the step stays at RegMoneyTab.
             MainActivity.getMainInterface().changeView(3);
		}
		else
		{
            axLog.d("Connect", " @@ checkRegKeyMoneyTab strRegKey : " + strRegKey);
			m_status.setNextStep();
			connectProcess(0, null);
		}
    }
	
	// -----------------------------------------------------------------------------
	@Override
	public void setNextStep()
	{
		// Lets outside code advance the step without running it; the next ci_CONNECT then acts on
		// the new step.
		m_status.setNextStep();
	}
	
	// -----------------------------------------------------------------------------
	@Override
	public void resetReconnectCnt()
	{
		m_nReconnectCount = 0;		
	}

	// -----------------------------------------------------------------------------
	/**
	 * 접속 시작
	 */
	private void startConnect()
	{
		// Clears the reconnect hold, closes any existing socket and resets to Start before opening
		// a new one; the calling Start case then advances to VERSION.
		m_bReconnectUser = false;
		serverDisconnectAxis();
		m_status.initStep();
		serverConnectAxis();		
	}
	
	// -----------------------------------------------------------------------------
	/**
	 * 접속 중단
	 */
	private void stopConnect()
	{
		m_status.initStep();
	}

	// -----------------------------------------------------------------------------
	/**
	 * 재 접속
	 */
	private void reConnect()
	{
		// Ignored while the hold set after too many failures is in place.
		if ( m_bReconnectUser ) return;
		
		serverDisconnectAxis();
		m_status.initStep();	

		//재접속 횟수 증가 및 처리
		if ( ++m_nReconnectCount > RECONNECT_MAX_COUNT )
		{
			// Trace: the count goes 1, 2, 3 with a connect each time. The fourth call makes it 4,
			// which exceeds 3, so the hold is set, the count is reset and the connect dialog is
			// shown instead.
			m_bReconnectUser = true;
			m_nReconnectCount = 0;

			m_pMainInterface.connect(MainInterface.mi_CONNECTDIALOG, "", 0, null );
		}
		else
		{
			serverConnectAxis();		
			// Advances from Start to VERSION, just as the Start case does after startConnect.
			m_status.setNextStep();
		}
    }
	
	// -----------------------------------------------------------------------------
    public void serverConnectAxis()
    {
    	// The host comes from the moneytab.server system property with a built-in fallback, and
    	// the port is the fixed real-server port.
    	m_bDupConnection = true;
    	m_pMainInterface.connect(MainInterface.mi_LOGINAXIS, System.getProperty("moneytab.server", "203.0.113.10"), MainInterface.SERVER_PORT_REAL, null);      // TCP
    }
	
	// -----------------------------------------------------------------------------
    private void serverDisconnectAxis()
    {
    	m_bDupConnection = false;
    	m_pMainInterface.close(MainInterface.mi_CLOSEAXIS, System.getProperty("moneytab.server", "203.0.113.10"), MainInterface.SERVER_PORT_REAL );
    }
	
	// -----------------------------------------------------------------------------
    private String DeleteChar(String strData, char chData)
	{
		// Returns a copy with every chData removed, or an empty string for null input; for example
		// "01.01.15" with '.' gives "010115".
		String strResult ="";
		if ( strData != null )
		{
			StringBuffer sbuffer = new StringBuffer();
			for (int i = 0; i < strData.length(); i++)
			{
				if ( strData.charAt(i) != chData )
					sbuffer.append(strData.charAt(i));
			}
			strResult = sbuffer.toString();
		}
		return strResult;
	}

	// -----------------------------------------------------------------------------
	private String GetString(byte []byData, int nStart, int nEnd, boolean bMS949 ) throws UnsupportedEncodingException
	{
		// Copies bytes from nStart up to but not including nEnd, then decodes them as MS949 when
		// bMS949 is set and with the platform default charset otherwise; an nEnd past the array
		// end throws ArrayIndexOutOfBoundsException.
		String strRead = "";
		int nData_pos = 0;
		int nLen = nEnd - nStart;
		byte [] byRead = new byte[nLen];
		
		for ( int i=0; i<nLen; i++ )
		{
			nData_pos = nStart + i;
			byRead[i] = byData[nData_pos];
		}
		
		if ( bMS949 )
			strRead = new String(byRead, "MS949");
		else
			strRead = new String(byRead);

		return strRead;
	}	
	
	// -----------------------------------------------------------------------------
    /**
     * checkKey
     * @param byData
     */
    private void dispatchCheckKey(byte [] byData)
    {
        axLog.d("Connect", "@@ dispatchCheckKey[" + (byData == null ? 0 : byData.length) + "]");

        // The reply holds 36 bytes of key, 20 bytes of phone number and one result byte at offset
        // 56, so at least 57 bytes are needed.
        if(byData != null && byData.length >= 57 )
        {
            String strUUID      = "";
            String strPhoneNum  = "";
            String strSerialKey = "";

            try
            {
                String strAllDate = GetString(byData, 0, byData.length, true);

                strUUID       = GetString(byData, 0, 36, true);
                strUUID       = strUUID.trim();

                strPhoneNum   = GetString(byData, 36, 56,true);
                strPhoneNum   = strPhoneNum.trim();

                strSerialKey  = GetString(byData, 56, 57,true);

                axLog.d("Connect", "dispatchCheckKey[" + strUUID + "][" + strPhoneNum + "][" + strSerialKey + "]");

                MainActivity.getMainInterface().getUserInfo(25, 51, strUUID);
                MainActivity.getMainInterface().getUserInfo(32, 51, strPhoneNum);

                // The key from the reply replaces the local one and is what login will send.
                m_strUUID = strUUID;

                // Result 1 advances; 3 and 0 also save the key to the file first; e or any other
                // value returns without advancing and leaves the flow at CHECKKEY.
                if ( strSerialKey.equals("1") )
                {
                    axLog.d("Connect", "@@ dispatchCheckKey-1");
                    // 추가 진행
                    m_status.setNextStep();
                }
                else if ( strSerialKey.equals("3") )
                {
                    axLog.d("Connect", "@@ dispatchCheckKey-3");
                    writeUUIDtoFile(strUUID);       // 파일 처리
                    m_status.setNextStep();
                }
                else if ( strSerialKey.equals("e") ) // 에러 발생시
                {
                    return;
                }
                else if ( strSerialKey.equals("0") ) // 신규 발급
                {
                    axLog.d("Connect", "@@ dispatchCheckKey-new");
                    writeUUIDtoFile(strUUID);       // 파일 처리
                    // 추가 진행
                    m_status.setNextStep();
                }
                else
                {
                    return;
                }

                // Runs the LOGIN step straight away with the newly set key.
                connectProcess(0, null);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            axLog.d("Connect", "@@ dispatchCheckKey size error -> reConnect afer 1seconds");

            // A reply shorter than 57 bytes does not advance the step and is passed to the main
            // interface with code 22 instead.
            MainActivity.getMainInterface().connect(22, "", 0, null);
        }
    }
	
	// -----------------------------------------------------------------------------
	/**
	 * version
	 * @param byData
	 */
	private void dispatchVersion(byte [] byData )
	{
		String strMaxVersion = "";
		String strMinVersion = "";

		try
		{
			// Any length other than 273 bytes asks the main interface for a reconnect one second
			// later and stops here.
			if(byData == null || byData.length != 273)
			{
                axLog.d("Connect", "@@ dispatchVersion size error -> reConnect afer 1seconds");

                m_pMainInterface.connect(MainInterface.mi_CONNECT1SEC, "", 0, null);
				return;
			}
            axLog.d("Connect", "@@ dispatchVersion[" + byData.length + "]");

			// Layout: 1 result character, then the version at 1 to 17, the comment at 17 to 145
			// and the URL at 145 to 273.
			String strAllData = GetString(byData,0, byData.length,true);

            // 성공 여부 (1:성공)
            String strSuccState = strAllData.substring(0, 1);
            strSuccState = strSuccState.trim();

            axLog.d("Connect", "@@ dispatchVERSION-strSuccState["+strSuccState+"]");

            // The store page is stored as the update URL first, so it stays set even when the
            // reply reports failure; a success reply overwrites it with the server URL.
            m_pMainInterface.getUserInfo(MainInterface.mi_USER_UPDATE_URL, MainInterface.mi_DATA_SET, "market://details?id=kr.co.cyvero.moneytab");

            if ( strSuccState.equals("1") )
            {
                String strVersion = strAllData.substring(1, 17);
                strVersion = strVersion.trim();
                String strVersionCode = DeleteChar(strVersion, '.');

                String strComment = strAllData.substring(17, 145);
                strComment = strComment.trim();

                String strUrl = strAllData.substring(145, 273);
                strUrl = strUrl.trim();

                m_pMainInterface.getUserInfo(MainInterface.mi_USER_UPDATE_URL, MainInterface.mi_DATA_SET, strUrl);

                axLog.d("Connect", "@@ dispatchVERSION[" + strSuccState + "]["+strVersion+"]["+strComment+"]["+strUrl+"]");

                // The server's version text is recorded before deciding, whether or not an update
                // is needed.
                m_pMainInterface.setRecvVersion(strVersion);

                // Compares the app's digits with the server version after dots are removed. For
                // example "01.01.15" gives "010115", which parses as 10115; that is above 10114,
                // so the update path runs, while "01.01.14" or lower continues to ASSET.
                if ( StringToDouble("0101"+"14") >= StringToDouble(strVersionCode) )
                {
                    // 추가 진행
                    m_status.setNextStep();
                    connectProcess(0, null);
                    return;
                }

                int nCnt = 0;
                ArrayList<String> arVer = new ArrayList<String>();
                // Splits on dots, so "01.01.15" gives "01", "01" and "15" with a count of 3.
                nCnt = ParsingCharString(strVersion, arVer,".");

                if ( nCnt > 0 )
                {
                    strMaxVersion   = arVer.get(0);
                    strMinVersion   = arVer.get(1);
                }

                // 가이드 메시지 표시하는 버전(01.01)의 경우
                if ( strMaxVersion.equals("01") &&
                        strMinVersion.equals("01") )
                {
                    // A newer version whose first two parts are "01" and "01" only prompts and
                    // leaves the step at VERSION; any other newer version resets to Start and
                    // requires the update.
                    m_pMainInterface.versionCheck(MainInterface.mi_VERSION_CHECK_UPDATE_PASS);
                    return;
                }

                // 필수 업데이트
                stopConnect();
                m_pMainInterface.versionCheck(MainInterface.mi_VERSION_CHECK_UPDATE);
            }
            else
            {
                axLog.d("Connect", "@@ dispatchVERSION-error");
                // A failure result resets to Start and cancels through versionCheck.
                stopConnect();
                m_pMainInterface.versionCheck(MainInterface.mi_VERSION_CHECK_CANCEL);
            }
        }
    	catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
    }
     // -----------------------------------------------------------------------------
    /**
     * @param byData
     */
    private void dispatchNotice(byte [] byData)
    {
        // Null or empty replies are ignored.
        if ( byData == null || byData.length < 1)
        	return;
        	
        axLog.d("connect", "dispatchNotice[" + byData.length + "]");
       
        String strTitle   = "";
        String strMessage = "";
        String strCommand = "";
        
        try
        {
            // The title takes the first 120 bytes.
            strTitle    = GetString(byData, 0,   120,true);
            strTitle    = strTitle.trim();


        	
        	// From 130 bytes on, the last byte is the command and the message is everything in
        	// between; for example, 200 bytes give message bytes 120 to 198 and the command at
        	// 199. Shorter replies leave the command empty, so the popup is skipped below.
        	if ( byData.length >= 130 )
        	{
	            strMessage  = GetString(byData, 120, byData.length-1,true);
	            strMessage  = strMessage.trim();
	            
	            strCommand  = GetString(byData, byData.length-1, byData.length, true);
	            strCommand = strCommand.trim();
        	}
        	else
        	{     
	            strMessage  = GetString(byData, 120, byData.length,true);
	            strMessage  = strMessage.trim();

        	}
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        axLog.d("connect", "dispatchNotice[" + strTitle + "][" + strMessage + "]");

        // A popup is shown only when the title, message and command are all non-empty after
        // trimming.
        if ( strTitle.equals("") ||
             strMessage.equals("") ||
                strCommand.equals("")) {
            return;
        }

        // The three parts are joined with commas into one string.
        m_pMainInterface.connect(MainInterface.mi_NOTICEPOPUP, strTitle + "," + strMessage + "," + strCommand, 0, null );
    }
    

	/**
	 * Returns true while the download should keep waiting; only sub-type 3 closes the asset link
	 * and returns false, which lets connectProcess move on.
	 */
	private boolean checkASSETDownload(int nSubtype)
	{
		// 실패한 경우 종료함
		if(nSubtype == 3 )
		{
			// end
			resourceDisconnectAsset();
			return false;
		}
		return true;
	}
    

	// -----------------------------------------------------------------------------
    /**
     * @param strData
     * @param strSplitter
     * @return
     */
    private int ParsingCharString(String strData, ArrayList<String> arTmp, String strSplitter)
    {
    	String strSource = strData;
    	String strLeft;
    	String strRight; 
    	int nPos     = -1;
    	int nCount   = 0;

    	// Appends each piece of strData split on strSplitter to arTmp and returns how many were
    	// added. With no splitter the whole string is one piece; an empty trailing piece is
    	// dropped, so "01." yields just "01" and 1, but empty middle pieces are kept.
    	nPos = strSource.indexOf(strSplitter);
    	if (nPos < 0)
    	{
    		arTmp.add(strData);
    		nCount = 1;
    	}
    	else
    	{
		    while (nPos >= 0 ) 
		    {
	    		strLeft = strSource.substring(0, nPos);
	    		arTmp.add(strLeft);
	    		
	    		strRight = strSource.substring(nPos+1);
	    		strSource = strRight;

	    		nPos = strSource.indexOf(strSplitter);
	    		if ( nPos < 0 && strSource.length() > 0 )
	    		{
	    			arTmp.add(strSource.substring(0, strSource.length()));
	    			nCount++;
	    		}	    		
	    		nCount++;
	    	}
    	}
    	return nCount;
	}	

	/**
	 * String -> Double
	 * @param strData
	 * @return Double
	 */
    private double StringToDouble(String strData)
    {
    	// Empty input gives 0. A leading '.' gains a 0 and a leading '+' is dropped before
    	// parsing, so ".5" gives 0.5 and "+3" gives 3.0; other non-numeric text throws
    	// NumberFormatException.
    	if ( strData.length() <= 0 ) return (double)0;
    	
    	char cCheck = strData.charAt(0);

		if ( cCheck == '.' )
			strData = "0" + strData;

		if ( cCheck == '+' )
			strData = strData.substring(1);
    	
    	return Double.parseDouble(strData);
    }


	// -----------------------------------------------------------------------------
    /**
     * @param strID
     */
    private void writeUUIDtoFile(String strID)
    {
    	axLog.d ("Connect", "@@ writeUUIDtoFile["+m_strUUID+"]");
    	// Replaces the content of the same file requestCheckKey reads, encoding the key as
    	// KSC5601, while the read side decodes as EUC-KR.
    	File sdCard      = Environment.getExternalStorageDirectory();
    	File deviceKey   = new File(sdCard, "/kr.co.cyvero.StockTalk/deviceKey.txt" );
    	FileOutputStream fsOut;
    	
        try 
        {
        	fsOut   = new FileOutputStream( deviceKey );
        	fsOut.write(strID.getBytes("KSC5601"));
        	
        	fsOut.flush();
        	fsOut.close();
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


}
