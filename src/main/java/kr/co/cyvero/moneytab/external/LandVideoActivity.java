/*
 * Plays a video stream in a full-screen activity, showing a poster image and a progress dialog
 * until playback is under way. onCreate reads the LIVE, IMAGE_URL and VIDEO_URL extras, reduces
 * the poster URL and builds the Handler. The first onResume finds the views, sets the video URI,
 * wires the buttons and starts a one-second polling loop through onVideoPlay that removes the
 * loading UI once playback is confirmed. onPause and onResume share m_bStop, m_bPause and the
 * static m_nVideoStopPosition to restart from the saved position. Back asks for confirmation
 * before onVideoStop ends the activity.
 */
package kr.co.cyvero.moneytab.external;

import java.util.Iterator;
import java.util.Set;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.video.VideoViewEx;
import com.android.volley.toolbox.NetworkImageView;

import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.common.axProgressDialog;

@SuppressWarnings("unused")
public class LandVideoActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener {
	/**
	 * Extra keys read in onCreate; LIVE is read as a boolean, the two URL keys through toString,
	 * so any value type is accepted.
	 */
	public static final String LIVE = "LIVE";
	public static final String IMAGE_URL = "IMAGE_URL";
	public static final String VIDEO_URL = "VIDEO_URL";
	
	/**
	 * Poll interval in milliseconds for HANDLER_KEY_VIDEO_PLAY.
	 */
	private static final int HANDLER_DELAYED_TIME_VIDEO_PLAY = 1000;
	/**
	 * Stop and Pause auto-hide two seconds after a touch in live mode shows them.
	 */
	private static final int HANDLER_DELAYED_TIME_CONTROLLER_HIDE = 2000;
	private static final int HANDLER_KEY_STOP_HIDE = 1;
	private static final int HANDLER_KEY_VIDEO_PLAY = 2;
	private static final int HANDLER_KEY_TOAST = 3;
	private static final int HANDLER_KEY_PAUSE_HIDE = 4;
	/**
	 * Live mode gets touch-toggled Stop and Pause buttons and no media controller; non-live mode
	 * gets LandMediaController and a reduced poster choice.
	 */
	private boolean m_bLive = false;
	private String m_strImageUrl = "";
	private String m_strVideoUrl = "";
	private static final String IMAGE_URL_LOADING = "http://image.media.example/static/images/mobile/live/thumb_960_540_loading_1.jpg";
	private static final String IMAGE_URL_GGC_POSTER = "http://image.media.example/static/images/mobile/live/thumb_960_540_ggc.jpg";
	private static final String IMAGE_URL_GGC_THUMB = "http://www.media.example/images/banner/thumb_120_72_ggc.gif";
	private RelativeLayout m_pLayout = null;
	private VideoViewEx m_pVideo = null;
	private LandMediaController m_pMediaController = null;
	private NetworkImageView m_pImage = null;
	private Button m_pPlay = null;
	private Button m_pStop = null;
	private Button m_pPause = null;
	private Button m_pExtend = null;
	private TextView m_pMessage = null;
	private ProgressBar m_pProgressBar = null;
	private axProgressDialog m_pProgressDialog = null;
	private Handler m_pHandler = null;
	/**
	 * Counts polls in which the video reports playing but has not passed 500 ms; reset to 0 on
	 * every new load.
	 */
	private int m_nVideoPlayCount = 0;
	/**
	 * Static, so the saved position is shared across instances; onDestroy resets it to 0.
	 */
	private static int m_nVideoStopPosition = 0;
	private boolean m_bPause = false;
	private boolean m_bStop = false;


	/**
	 * Each call is one step of the loading poll started by onResume or Play, and it reschedules
	 * itself through the Handler until playback is confirmed.
	 */
	@SuppressWarnings("deprecation")
	private void onVideoPlay() {
		if(m_pVideo != null )
		{
			if(m_pVideo.isPlaying() == true)
			{
				// Past 500 ms counts as real playback, e.g. a poll that sees 700 ms hides the
				// loading UI and returns without rescheduling, which ends the loop.
				if(m_pVideo.getCurrentPosition() > 500)
				{
					m_nVideoPlayCount = 0;
					if(m_pImage != null){
						m_pImage.setVisibility(View.GONE);
					}
					if(m_pMessage != null){
						m_pMessage.setVisibility(View.GONE);
					}
					if(m_pProgressBar != null){
						m_pProgressBar.setVisibility(View.GONE);
					}
					if(m_pProgressDialog != null){
						m_pProgressDialog.dismiss();
					}
					m_pProgressDialog = null;
					return;
				}
				// If the position stays at or below 500 ms for ten polls (about ten seconds), the
				// message, bar and dialog go away, but the poster stays and polling continues.
				m_nVideoPlayCount++;
				if(m_nVideoPlayCount >= 10)
				{
					m_nVideoPlayCount = 0;
					if(m_pMessage != null){
						m_pMessage.setVisibility(View.GONE);
					}
					if(m_pProgressBar != null){
						m_pProgressBar.setVisibility(View.GONE);
					}
					if(m_pProgressDialog != null){
						m_pProgressDialog.dismiss();
					}
					m_pProgressDialog = null;
				}
			}
			else
			{
				// While not playing, the poster is shown again and the loop keeps polling.
				if(m_pImage != null){
					m_pImage.setVisibility(View.VISIBLE);
				}
			}
			// The loop ends only on the early return above or when m_pVideo is null, which
			// onDestroy causes for any message still queued.
			if(m_pHandler != null)
			{
				m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
			}
		}
		else
		{
			if(m_pImage != null){
				m_pImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Pauses the video, restores the stopped UI and clears live mode. It then calls
	 * super.onBackPressed directly, which skips the confirmation dialog in the override below.
	 */
	@SuppressWarnings("deprecation")
	private void onVideoStop() {
		m_pVideo.pause();
		m_pMediaController.hide();
		m_bLive = false;
		m_pPlay.setVisibility(View.VISIBLE);
		m_pStop.setVisibility(View.GONE);
		m_pPause.setVisibility(View.GONE);
		m_pImage.setVisibility(View.VISIBLE);
		super.onBackPressed();
	}
	
	/**
	 * The dialog is not cancelable, so only the positive button leaves the screen; the negative
	 * button just closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
		.setTitle("알림")
		.setMessage("동영상을 종료하시겠습니까?")
		.setPositiveButton("종료", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dlg, int which) {
				dlg.dismiss();
				onVideoStop();
			}
		})
		.setNegativeButton("취소", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dlg, int which) {
				dlg.dismiss();
			}
		})
		.setCancelable(false)
		.show();
	}

	/**
	 * Receives buffering percentages once onPrepared registers this activity on the MediaPlayer.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if(m_pProgressBar != null)
		{
			m_pProgressBar.setProgress(percent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views are looked up later, in the first onResume, not here.
		setContentView(R.layout.activity_video_view);

		Intent pIntent = new Intent(getIntent());
		Bundle pBundle = pIntent.getExtras();
		if (pBundle != null )
		{
			Set<String> pKeys = pBundle.keySet();
			Iterator<String> pIterator = pKeys.iterator();
			while (pIterator.hasNext())
			{
				String strKey = pIterator.next();
				if(strKey.equals(LIVE))
				{
					m_bLive = pBundle.getBoolean(strKey);
				}
				else if(strKey.equals(IMAGE_URL))
				{
					Object pValue = pBundle.get(strKey);
					m_strImageUrl = pValue.toString();
				}
				else if(strKey.equals(VIDEO_URL))
				{
					Object pValue = pBundle.get(strKey);
					m_strVideoUrl = pValue.toString();
				}
			}
		}

		if(m_strImageUrl != null)
		{
			//이미지 이름변경처리
			m_strImageUrl = m_strImageUrl.trim();
			if(m_strImageUrl.contains(".gif"))
			{
				// Drops everything after the first ".gif", e.g. "a/b.gif?x=1" becomes "a/b.gif".
				int nGif = m_strImageUrl.indexOf(".gif");
				m_strImageUrl = m_strImageUrl.substring(0, nGif + ".gif".length());
			}
			
			// For non-live video the poster is reduced to two choices. IMAGE_URL_GGC_THUMB becomes
			// IMAGE_URL_GGC_POSTER, IMAGE_URL_GGC_POSTER stays, and any other URL becomes
			// IMAGE_URL_LOADING.
			if (!m_bLive) {
				if (m_strImageUrl.equals(IMAGE_URL_GGC_THUMB)) {
					m_strImageUrl = IMAGE_URL_GGC_POSTER;
				} else {
					if (!m_strImageUrl.equals(IMAGE_URL_GGC_POSTER)) {
						m_strImageUrl = IMAGE_URL_LOADING;
					}
				}
			}
			
		}

		// Created without a Looper argument, so it runs on the thread that calls onCreate. The
		// poll loop, the auto-hide of Stop and Pause, and toasts all pass through it.
		m_pHandler = new Handler()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
				case HANDLER_KEY_STOP_HIDE:
					if(m_pStop == null)
					{
						break;
					}
					m_pStop.setVisibility(View.GONE);
					break;
				case HANDLER_KEY_VIDEO_PLAY:
					onVideoPlay();
					break;
				case HANDLER_KEY_TOAST:
				{
					// A toast message must carry its text as a String in msg.obj.
					final String strToast = (String) msg.obj;
					Toast.makeText(getApplicationContext(), strToast, Toast.LENGTH_LONG).show();
					break;
				}
				case HANDLER_KEY_PAUSE_HIDE:
					if(m_pPause != null)
					{
						m_pPause.setVisibility(View.GONE);
					}
					break;
				}
			}
		};
	}

	/**
	 * Nulls the view references so that callbacks and queued Handler messages arriving afterwards
	 * find null and do nothing.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();

		m_pLayout = null;
		m_pVideo = null;
		m_pMediaController = null;
		m_pImage = null;
		m_pPlay = null;
		m_pStop = null;
		m_pPause = null;
		m_pExtend = null;
		m_pMessage = null;
		m_pProgressBar = null;
		if(m_pProgressDialog != null){
			m_pProgressDialog.dismiss();
		}
		m_pProgressDialog = null;
		m_pHandler = null;
		m_nVideoStopPosition = 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		
		// m_bStop makes the next onResume only seek and restart instead of rebuilding the views.
		// m_bPause makes Play resume with start() rather than reloading the URI; after Stop (Play
		// shown, m_bPause false) the player is released, so it stays false and Play reloads.
		m_bStop = true;
		// m_bPause becomes true if Play was hidden, that is, while the video was playing or
		// loading.
		m_bPause = m_bPause || m_pPlay.getVisibility() != View.VISIBLE;
		m_pVideo.pause();
		// The position is saved before Play is shown, so onResume can seek back to it.
		m_nVideoStopPosition = m_pVideo.getCurrentPosition();
		m_pPlay.setVisibility(View.VISIBLE);
		m_pPause.setVisibility(View.GONE);
		m_pStop.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		
		// Only the first onResume after onCreate falls through to the view setup below. After Stop
		// nothing is restarted: Play stays shown and reloads the stream.
		if (m_bStop && !m_bPause) {
			m_bStop = false;
			return;
		}
		// Resume after a pause: seek to the saved position and start. Stop and Pause stay hidden
		// until they are shown again.
		if (m_bStop) {
			m_pVideo.seekTo(m_nVideoStopPosition);
			m_pVideo.start();
			m_pPlay.setVisibility(View.GONE);
			if(m_pImage != null)
			{
				m_pImage.setVisibility(View.GONE);
			}
			m_bStop = false;
			return;
		}

		// First-run setup: the views are found, the URI is loaded and the poll loop starts.
		m_pLayout = (RelativeLayout)findViewById(R.id.lyLayout);
		m_pVideo = (VideoViewEx)findViewById(R.id.vwVideo);
		if (m_pVideo != null) {
			Uri pUri = Uri.parse(m_strVideoUrl);
			m_pVideo.pause();
			m_pVideo.setVideoURI(pUri);
			// Playback starts only once the player is prepared, and the buffering listener can
			// only be attached to the MediaPlayer at that point.
			m_pVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					if(m_pVideo != null)
					{
						m_pVideo.start();
					}
					mediaPlayer.setOnBufferingUpdateListener(LandVideoActivity.this);
				}
			});
			// In live mode each touch toggles Stop and Pause and schedules a two-second hide for
			// any button it shows. Returning false lets the VideoView still handle the touch.
			m_pVideo.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int nAction = event.getAction();
					switch (nAction) {
					case MotionEvent.ACTION_DOWN:
					{
						if(!m_bLive) {
							break;
						}
						if (m_pStop.getVisibility() == View.GONE) {
							m_pStop.setVisibility(View.VISIBLE);
							m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_STOP_HIDE,
									HANDLER_DELAYED_TIME_CONTROLLER_HIDE);
						} else {
							m_pStop.setVisibility(View.GONE);
						}
						if (m_pPause.getVisibility() == View.GONE) {
							m_pPause.setVisibility(View.VISIBLE);
							m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_PAUSE_HIDE,
									HANDLER_DELAYED_TIME_CONTROLLER_HIDE);
						} else {
							m_pPause.setVisibility(View.GONE);
						}
						break;
					}
					case MotionEvent.ACTION_UP:
						break;
					}
					return false;
				}
			});
		}

		m_pMediaController = new LandMediaController(this);
		m_pMediaController.setAnchorView(m_pVideo);
		// With a null controller, live video shows Stop and Pause only through the touch listener
		// above.
		m_pVideo.setMediaController(m_bLive ? null : m_pMediaController);

		m_pImage = (NetworkImageView)findViewById(R.id.ivImage);
		m_pImage.setScaleType(ImageView.ScaleType.FIT_XY);
		m_pImage.setImageUrl(m_strImageUrl);

		m_pPlay = (Button)findViewById(R.id.btPlay);
		m_pPlay.setVisibility(View.GONE);
		// After a pause, Play resumes with start(). Otherwise it reloads the URI and repeats the
		// initial loading sequence, restarting the poll loop with a zeroed count.
		m_pPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(m_bPause) {
					m_pVideo.start();
					m_pPlay.setVisibility(View.GONE);
					if(m_pImage != null)
					{
						m_pImage.setVisibility(View.GONE);
					}
				}
				else 
				{
					Uri pUri = Uri.parse(m_strVideoUrl);
					m_pVideo.pause();
					m_pVideo.setVideoURI(pUri);
					m_pPlay.setVisibility(View.GONE);
					// The message shows for the GGC thumbnail, is left as it is for the GGC
					// poster, and is hidden otherwise and in live mode.
					if (!m_bLive) {
						if (m_strImageUrl.equals(IMAGE_URL_GGC_THUMB)) {
							m_pMessage.setVisibility(View.VISIBLE);
						} else {
							if (m_strImageUrl.equals(IMAGE_URL_GGC_POSTER)) {
								;
							} else {
								m_pMessage.setVisibility(View.GONE);
							}
						}
					} else {
						m_pMessage.setVisibility(View.GONE);
					}
					if (m_pProgressBar != null) {
						m_pProgressBar.setProgress(0);
						m_pProgressBar.setVisibility(View.GONE);
					}
					// The dialog is created only when none exists; onVideoPlay dismisses it and
					// sets it to null once loading ends.
					if (m_pProgressDialog == null) {
						m_pProgressDialog = new axProgressDialog(LandVideoActivity.this);
					}
					if (m_pProgressDialog != null) {
						m_pProgressDialog.show();
					}
					m_nVideoPlayCount = 0;
					if(m_pHandler != null)
					{
						m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
					}
				}
				
			}
		});
		m_pStop = (Button)findViewById(R.id.btStop);
		m_pStop.setVisibility(View.GONE);
		// stopPlayback releases the player, so m_bPause is cleared to make the next Play reload
		// the URI instead of calling start().
		m_pStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_bPause = false;
				m_pVideo.stopPlayback();
				m_pPlay.setVisibility(View.VISIBLE);
				m_pStop.setVisibility(View.GONE);
				m_pPause.setVisibility(View.GONE);
			}
		});
		m_pPause = (Button)findViewById(R.id.btPause);
		m_pPause.setVisibility(View.GONE);
		// Setting m_bPause makes the next Play resume in place with start().
		m_pPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_bPause = true;
				m_pVideo.pause();
				m_pPlay.setVisibility(View.VISIBLE);
				m_pPause.setVisibility(View.GONE);
				m_pStop.setVisibility(View.GONE);
			}
		});
		
		m_pExtend = (Button)findViewById(R.id.btExtend);
		// Closes the screen directly, without the confirmation that Back shows.
		m_pExtend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LandVideoActivity.this.finish();
			}
		});
		
		m_pMessage = (TextView)findViewById(R.id.tvMessage);
		// The same message-visibility rule that Play applies when it reloads.
		if (!m_bLive) {
			if (m_strImageUrl.equals(IMAGE_URL_GGC_THUMB)) {
				m_pMessage.setVisibility(View.VISIBLE);
			} else {
				if (m_strImageUrl.equals(IMAGE_URL_GGC_POSTER)) {
					;
				} else {
					m_pMessage.setVisibility(View.GONE);
				}
			}
		} else {
			m_pMessage.setVisibility(View.GONE);
		}

		m_pProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		m_pProgressBar.setProgress(0);
		m_pProgressBar.setVisibility(View.GONE);
		// Starts the loading UI and the first poll one second later; onVideoPlay then continues
		// the loop on its own.
		if (m_pProgressDialog == null) {
			m_pProgressDialog = new axProgressDialog(LandVideoActivity.this);
		}
		if (m_pProgressDialog != null) {
			m_pProgressDialog.show();
		}
		m_nVideoPlayCount = 0;
		if(m_pHandler != null)
		{
			m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
		}
	}

	/**
	 * Media controller for non-live video that shows and hides the Stop and Pause buttons together
	 * with itself.
	 */
	public class LandMediaController extends MediaController implements MediaPlayer.OnPreparedListener {

		public LandMediaController(Context context) {
			super(context);
		}

		public LandMediaController(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LandMediaController(Context context, boolean useFastForward) {
			super(context, useFastForward);
		}

		@Override
		public void hide() {
			// Hides Stop and Pause along with the controller, null-checking each in case the views
			// are not yet found or already released.
			super.hide();

			if (m_pStop != null) {
				m_pStop.setVisibility(View.GONE);
			}

			if (m_pPause != null) {
				m_pPause.setVisibility(View.GONE);
			}

		}

		@Override
		public void onPrepared(MediaPlayer mediaPlayer) {
			mediaPlayer.setOnBufferingUpdateListener(LandVideoActivity.this);
		}

		@Override
		public void show(int timeout) {
			// Shows Stop and Pause for as long as the controller itself is visible.
			super.show(timeout);

			if (m_pStop != null) {
				m_pStop.setVisibility(View.VISIBLE);
			}

			if (m_pPause != null) {
				m_pPause.setVisibility(View.VISIBLE);
			}

		}

	}

}
