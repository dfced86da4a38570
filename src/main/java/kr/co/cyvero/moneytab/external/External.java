/*
 * Carries out external actions for the main screen, chosen by a numeric type passed to OnRecv():
 * voice search, video playback, push notifications and badges, and audio streaming. Notification,
 * badge and service-binding calls go to an AxisAnyTime created in the constructor, and audio calls
 * go to a lazily created AudioPlayer. A voice search result comes back through a later OnRecv()
 * call, which writes it into the edit field stored when the search started.
 */
package kr.co.cyvero.moneytab.external;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.util.Log;

import axis.form.objects.axEdit;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.external.anytime.AxisAnyTime;
import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.main.MainInterface;

public class External implements MainInterface.piAxisExternal
{
	private Context 								m_pContext 			= null;
	private MainInterface.piAxisMain 				m_pMainInterface 	= null;
	
	//anytime
	private AxisAnyTime			m_pAnyTime 				= null;
	//anytime end


	//Voice
	private axEdit			m_pEditSearched	    = null;
	private AudioPlayer 			m_pAudioPlayer = null;
	//Voice End


	public External ( Context p_Context, MainInterface.piAxisMain p_MainInterface ) {
		m_pContext 				= p_Context;		
		m_pMainInterface = p_MainInterface;

		// AnyTime is built around the main activity fetched through the static MainActivity
		// interface. Its service binding is stopped at once, so startServiceBind() must be called
		// later to bind it.
		m_pAnyTime = new AxisAnyTime((Activity)MainActivity.getMainInterface().getData(MainInterface.mi_MAIN_ACTIVITY),null,MainInterface.SENDER_ID_REAL, "kr.co.cyvero.moneytab","kr.co.cyvero.moneytab.main.MainActivity");
		m_pAnyTime.stopServiceBind();

	}	

	@Override
	public int OnRecv( int nType, Object p_Object )
	{
		axLog.d("External", "OnRecv nType===" + nType);
		// Handled actions return 0, with two exceptions: type 2 always returns 1, and type 21
		// returns 1 while audio plays and 0 otherwise. Unknown types also return 0.
		switch(nType)
		{		
			case 1: // voice search
			{
				// Without microphone permission only the permission request is made and no search
				// is shown, so the caller has to send type 1 again once permission is granted.
				if(m_pMainInterface.checkVoicePermission())
					showVoiceSearch((axEdit) p_Object);
				else
					m_pMainInterface.reqVoicePermission();
				return 0;
			}
			
			case 2:
			{
				return 1;
			}
			
			case 3: // voice search result
			{				
				// The result is dropped if no search has started since construction or since
				// free() cleared the field.
				if ( m_pEditSearched != null )
					m_pEditSearched.lu_setdata( (String) p_Object );
				return 0;
			}
			case 4: // video
			{
				playVideo(p_Object);			
				return 0;
			}
			case 5: // notification
			{
				showNotification( (String) p_Object );
				return 0;
			}
			case 6: // badge clear
			{
				onPushBadgeClear();
				return 0;
			}
			case 7: // badge add
			{
				onPushBadgeAdd();
				return 0;
			}
			case 19: // audio play
			{
				playAudio( (String) p_Object );
				return 0;
			}
			case 20: // audio stop
			{
				stopAudio();
				return 0;
			}
			case 21: // audio status
			{
				return isAudioPlaying();
			}
			case 22: // audio free
			{
				freeAudio();
				return 0;
			}
			default:
				break;
		}
		
		return 0;
	}

	@Override
	public void free()
	{
		Log.d("External", "@@ free");
		// The audio player is not released here; that is done by type 22 through freeAudio().
		m_pContext = null;
		m_pEditSearched = null;

		if ( m_pAnyTime != null ) {
			m_pAnyTime.free();
			Log.d("External", "@@  m_pAnyTime free" );
			m_pAnyTime = null;
		}
	}

///////////////////////////////////////////anytime//////////////////////////////////////////////
	@Override
	public void onAnyTimeSend(int nType,  Object p_Object)    {
		axLog.d("External", "onAnyTimeSend nType===" + nType);
		axLog.d("External", "onAnyTimeSend obj===" + p_Object);
		axLog.d("External", "onAnyTimeSend m_pAnyTime" + m_pAnyTime);
		if ( m_pAnyTime != null ) {
			m_pAnyTime.onAnyTimeSend(nType, p_Object);
		}
	}

	@Override
	public void startServiceBind()
	{
		if ( m_pAnyTime != null ) {
			m_pAnyTime.startServiceBind();
		}
	}
	@Override
	public void stopServiceBind()
	{
		if ( m_pAnyTime != null ) {
			m_pAnyTime.stopServiceBind();
		}
	}


	private void showNotification ( String p_Obj ) {

		if ( m_pAnyTime != null ) {
			m_pAnyTime.showNotification(p_Obj);
		}
	}

	private void onPushBadgeAdd ( ) {

		if ( m_pAnyTime != null ) {
			m_pAnyTime.onPushBadgeAdd();
		}
	}

	private void onPushBadgeClear ( ) {

		if ( m_pAnyTime != null ) {
			m_pAnyTime.onPushBadgeClear();
		}
	}
///////////////////////////////////////////anytime end//////////////////////////////////////////////


///////////////////////////////////////////Voice//////////////////////////////////////////////


	private void showVoiceSearch (axEdit p_pData){
		// Kept so that the recognized text, which arrives later as type 3, goes into this same
		// field.
		m_pEditSearched = p_pData;

		try {


			// Launched from the main activity (getData(mi_MAIN_ACTIVITY)), with request code 1.
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "종목 음성검색");

			((Activity) (m_pMainInterface
					.getData(MainInterface.mi_MAIN_ACTIVITY)))
					.startActivityForResult(intent, 1);

		} catch (ActivityNotFoundException e) {

			axLog.d("External", "@@ showVoiceSearch exception : " + e.getMessage());

			// The user is told that voice search is turned off only when no activity can handle
			// speech recognition; if handlers exist, the failure is just logged.
			final PackageManager pm = m_pContext.getPackageManager();
			final Intent intent = new Intent(
					RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			final List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
			if (list.size() == 0) {
				m_pMainInterface.makeToast("구글 음성검색이 [사용안함]으로 설정되어 있습니다. [사용]으로 변경 후 다시 이용해주세요.");
			}
		}

	}

	private void playVideo(Object p_Object) {
		
		// The list must hold the video URL as a String at index 0, the image URL as a String at
		// index 1 and a Boolean live flag at index 2; other types or a shorter list throw at the
		// casts or at get().
		ArrayList<Object> param = (ArrayList<Object>) p_Object; 

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName("kr.co.cyvero.moneytab","kr.co.cyvero.moneytab.external.LandVideoActivity");
		// If the video activity is already in the task, the activities above it are cleared and
		// that instance receives this intent instead of a second one being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

		intent.putExtra("VIDEO_URL", (String) param.get(0) );
		intent.putExtra("IMAGE_URL", (String) param.get(1));
		intent.putExtra( "LIVE", (Boolean) param.get(2));
		((Activity) m_pMainInterface.getData(MainInterface.mi_MAIN_ACTIVITY)).startActivity(intent);
		
	}


	private void playAudio( String p_Url ){

		// One AudioPlayer is reused across calls until freeAudio() drops it.
		if ( m_pAudioPlayer == null ) {
			m_pAudioPlayer = new AudioPlayer(m_pContext);
		}

		m_pAudioPlayer.start(p_Url);
	}

	private void stopAudio(){
		// Unlike freeAudio(), this keeps the AudioPlayer object, so the next play reuses it.
		if ( m_pAudioPlayer != null ) {
			m_pAudioPlayer.stop();
		}
	}

	private int isAudioPlaying(){
		if( m_pAudioPlayer != null )
			return m_pAudioPlayer.isPlaying() ? 1 : 0;
		else
			return 0;
	}

	private void freeAudio(){
		if ( m_pAudioPlayer != null )
		{
			// The stream is stopped and released before the reference is dropped, and the next
			// playAudio() then creates a new AudioPlayer.
			m_pAudioPlayer.stop();
			m_pAudioPlayer = null;
		}
	}
	
	
}
