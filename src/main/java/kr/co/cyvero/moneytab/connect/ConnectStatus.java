package kr.co.cyvero.moneytab.connect;

/**
 * ConnectProcess Status정보
 *
 */
public class ConnectStatus
{
	public static final int ConnectStatusStepStart 			= 0;				// 접속 시작
	public static final int ConnectStatusStepVERSION 		= 1;				// 2. 버전체크
	public static final int ConnectStatusStepASSET 			= 2;				// 3. 종목정보 
	public static final int ConnectStatusStepASSETDownload 	= 3;				// 4. 종목정보 Download
	public static final int ConnectStatusStepRegMoneyTab	= 4;				// 4.5 Moneytab단말 등록여부
	public static final int ConnectStatusStepCHECKKEY 		= 5;				// 5. 고유식별번호 조회
	public static final int ConnectStatusStepLOGIN 			= 6;				// 6. 로그인
	public static final int ConnectStatusStepPUSH 			= 7;				// 7. PUSH
	public static final int ConnectStatusStepEnd 			= 8;				// 8. 모든 접속 완료
	public static final int COUNT_FINAL_STEP 				= ConnectStatusStepPUSH;
	
	private int 			m_currentStepIndex = 0;
	public  boolean			isFirstConnect 	= true;

	//-----------------------------------------------------------------
	public int getCurrentStep() 
	{
		return m_currentStepIndex;
	}
	//-----------------------------------------------------------------
	public void initStep()
	{
		m_currentStepIndex = 0;
	}	
	//-----------------------------------------------------------------
	/**
	 * STEP이 마지막 STEP을 넘어서는지 여부를 정해주는 함수
	 * @return - 마지막 STEP을 넘어서는 지 여부
	 */
	public boolean isFinished()
	{
		return m_currentStepIndex >= COUNT_FINAL_STEP;
	}
	//-----------------------------------------------------------------
	/**
	 * 다음 STEP 정보 설정 함수
	 */
	public void setNextStep()
	{
		m_currentStepIndex++;
	}
	//-----------------------------------------------------------------
	/**
	 * 이전 STEP 정보 설정 함수
	 */
	public void setBeforeStep()
	{
		m_currentStepIndex--;
	}	
	//-----------------------------------------------------------------
	/**
	 * STEP 정보 설정 함수
	 */
	public void setCurrentStep(int currentStepIndex)
	{
		m_currentStepIndex = currentStepIndex;
	}	
	//-----------------------------------------------------------------
}
