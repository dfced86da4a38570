/*
 * Streams audio from a URL with MediaPlayer. start() normalizes the URL, creates the player once
 * and hands it to a Player AsyncTask, which prepares it off the main thread and starts playback if
 * preparation succeeds. stop() cancels the task, then stops and releases the player and clears
 * both references, so the next start() builds a fresh player and task.
 */
package kr.co.cyvero.moneytab.external;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.io.IOException;

public class AudioPlayer {

	private Context 			m_pContext 			= null;
	private Player 				m_pPlayer  			= null;
	private MediaPlayer 		m_pMediaPlayer  	= null;
	private String  			m_strURL			= null;

	
	public AudioPlayer(Context p_Context) {
		
		super();
		this.m_pContext = p_Context;
		
	}

	// / <summary>
	// / 미디어 실행 여부 확인
	// / </summary>
	public boolean isPlaying()
	{
		if(m_pMediaPlayer != null)
		{
			return m_pMediaPlayer.isPlaying();
		}
		return false;
	}

	// / <summary>
	// / 미디어 스트리밍 시작
	// / </summary>
	public void start(String mediaURL){

		// Every "http" becomes "rtsp" (so "https" becomes "rtsps"), and everything from the last
		// "/playlist" on is cut off; a null or blank URL is passed to the task as an empty string.
		if(mediaURL == null || mediaURL.trim().length() <= 0)
			m_strURL = "";
		else {
			m_strURL = mediaURL.trim();

			if (m_strURL.contains("http"))
				m_strURL = m_strURL.replace("http", "rtsp");

			if (m_strURL.contains("/playlist")) {
				int index = m_strURL.lastIndexOf("/playlist");
				m_strURL = m_strURL.substring(0, index);
			}
		}

		// The player has to exist before the Player is constructed, because the task copies this
		// reference in its field initializer.
		if(m_pMediaPlayer == null) {
			m_pMediaPlayer = new MediaPlayer();
			m_pMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}

		// While a task reference is held, start() only updates m_strURL and launches nothing.
		// m_pPlayer is cleared only in stop(), so switching streams needs stop() followed by
		// start().
		if(m_pPlayer == null) {
			m_pPlayer = new Player();
			m_pPlayer.execute(m_strURL);
		}
	}

	// / <summary>
	// / 미디어 재생 중지
	// / </summary>
	public void stop()
	{
		m_strURL = "";

		if (m_pPlayer != null) {
			// A cancelled task never starts its player; a new start() gets a new task.
			m_pPlayer.cancel(true);
			m_pPlayer = null;
		}

        if (m_pMediaPlayer != null) {
			m_pMediaPlayer.stop();
			m_pMediaPlayer.release();
			m_pMediaPlayer = null;
		}

	}



    class Player extends AsyncTask<String, Void, Boolean>
    {
		// The player this task prepares, kept so that stop() and the next start() do not swap it
		// under the running task.
		private MediaPlayer m_pMediaPlayer = AudioPlayer.this.m_pMediaPlayer;

		public Player(){}

		@Override
		protected void onPreExecute()
		{
		    super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
		    Boolean prepared = false;
		
		    try
		    {
		        // prepare() blocks until the stream is ready, which is why it runs here rather
		        // than on the main thread. The completion listener stops and resets the player so
		        // that it returns to the idle state when the stream ends.
		        if(m_pMediaPlayer != null) {
					m_pMediaPlayer.setDataSource(params[0]);
					m_pMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							m_pMediaPlayer.stop();
							m_pMediaPlayer.reset();
						}
					});
					m_pMediaPlayer.prepare();
				}
		        // This line is also reached when no player was captured, and onPostExecute checks
		        // for null before starting. Any caught exception skips it and leaves prepared
		        // false, so playback never starts.
		        prepared = true;
		        		        
		    }
		    catch (IllegalArgumentException e)
		    {			
		        e.printStackTrace();
		    }
		    catch (SecurityException e)
		    {			
		        e.printStackTrace();
		    }
		    catch (IllegalStateException e)
		    {		
		        e.printStackTrace();
		    }
		    catch (IOException e)
		    {		
		        e.printStackTrace();
		    }

		    return prepared;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
		    super.onPostExecute(result);
		
		    if(result && m_pMediaPlayer != null)
				m_pMediaPlayer.start();
		}
	}
}
