/*
 * Embeds a video player in a form: a framed layout holds a VideoViewEx with a NetworkImageView
 * poster stacked above it, and state changes reach the form through event 103. lu_loadUrl only
 * stores the URLs and shows the poster. lu_play asks for confirmation, and then onPlay normalizes
 * the URLs, starts loading behind a progress dialog and leaves it to onPrepared to start playback
 * and hide the poster. For non-live clips the AxMediaController shows and hides the standard
 * controls. For live clips the layout touch listener and a Handler message toggle only a reported
 * controller state. lu_stop sets m_bStop, which later prepared, hide and handler callbacks read so
 * they report stop and do not restart playback.
 */
package axis.form.customs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import com.android.video.VideoViewEx;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import kr.co.cyvero.moneytab.main.MainActivity;

public class AxVideoView extends AxisForm
{
	/**
	 * Context and rectangle given to the constructor; setProperties reads both to build the views,
	 * and free clears them.
	 */
	private Context					m_pContext = null;
	private Rect					m_Rect = null;
	
	/**
	 * m_pFrameView is returned by getView and holds m_pLayoutView, which holds the video view and
	 * then the poster image, so the image is drawn on top.
	 */
	private FrameLayout				m_pFrameView = null;		
	private RelativeLayout			m_pLayoutView = null;		
	private VideoViewEx				m_pVideoView = null;		
	private AxMediaController		m_pMediaController = null;
	private NetworkImageView		m_pImageView = null;
	/**
	 * Created by onPlay the first time a non-null URL is played and reused on later plays.
	 */
	private ProgressDialog			m_pProgressDialog = null;
	
	/**
	 * Normalized URLs and live flag of the current clip, set by lu_loadUrl or onPlay and read by
	 * the getters and lu_showLandViedoView.
	 */
	private String					m_strVideoUrl = "";
	private String					m_strImageUrl = "";
	private boolean					m_bLive = false;
	
	/**
	 * Arguments of lu_play, held here until the confirmation dialog's positive button passes them
	 * to onPlay.
	 */
	private String					m_strVideoUrlTemp = "";
	private String					m_strImageUrlTemp = "";
	private boolean					m_bLiveTemp = false;
	
	/**
	 * Last type reported through onChangeEvent, one of the four CHANGE_TYPE values; it stays empty
	 * until the first event.
	 */
	private String					m_strChangeType = "";
	/**
	 * True while the controls are reported as shown; live clips have no attached controller, so
	 * for them this flag alone records the state.
	 */
	private boolean					m_bControllerShow = false;
	private Handler					m_pHandler = null;
	/**
	 * Set by lu_stop and cleared by onPlay; while set, onPrepared does not start playback and hide
	 * events are reported as stop.
	 */
	private boolean					m_bStop = false;
	/**
	 * Set when a touch down reaches the video view during non-live playback, so the layout
	 * listener skips its next down event once and clears the flag.
	 */
	private boolean					m_bVideoViewClick = false;

	private final String TAG = this.getClass().getName();
	
	private final static String		CHANGE_TYPE_PLAY = "play";
	private final static String		CHANGE_TYPE_STOP = "stop";
	private final static String		CHANGE_TYPE_SHOW = "show";
	private final static String		CHANGE_TYPE_HIDE = "hide";

	/**
	 * Posted with a 2000 ms delay after live controls are shown, to report them hidden again.
	 */
	private final static int HANDLER_KEY_CONTROLLER_HIDE				= 1;
	
	/**
	 * Media controller whose show and hide also update m_bControllerShow and fire the change
	 * event, so the form learns when the standard controls appear and disappear.
	 */
	public class AxMediaController extends MediaController implements OnPreparedListener
	{
	    public AxMediaController(Context context)
	    {
	    	super(context);
	    }
	    
	    public AxMediaController(Context context, boolean useFastForward)
	    {
	    	super(context, useFastForward);
	    }
	    
	    public AxMediaController(Context context, AttributeSet attrs)
	    {
	    	super(context, attrs);
	    }

		@Override
		public void onPrepared(MediaPlayer mp)
		{
			
		}

		@Override
		public void show(int timeout)
		{
			// MediaController hides itself after timeout milliseconds, which runs the hide
			// override below.
			super.show(timeout);
			
			m_bControllerShow = true;
			onChangeEvent(CHANGE_TYPE_SHOW);
		}

		@Override
		public void hide()
		{
			super.hide();
			
			m_bControllerShow = false;
			// A hide that follows lu_stop reports stop rather than hide.
			onChangeEvent(m_bStop ? CHANGE_TYPE_STOP : CHANGE_TYPE_HIDE);
		}
	}
	
	public AxVideoView(Context context, fmProperties.foLayoutProperties layoutInfo, Rect rect)
	{
		// setProperties runs only after m_pContext and m_Rect are stored, because it reads both;
		// the frame size comes from rect.
		super(context, layoutInfo, rect);
		
		m_pContext = context;
		m_Rect = rect;
		
		setProperties(layoutInfo);
		
		// Created without a Looper argument, so it binds to the constructing thread's looper; its
		// only message reports the live controls hidden after the touch listener's delay.
		m_pHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
					case HANDLER_KEY_CONTROLLER_HIDE:
					{
						m_bControllerShow = false;
						onChangeEvent(m_bStop ? CHANGE_TYPE_STOP : CHANGE_TYPE_HIDE);
						
						break;
					}
				}
			}
		};
	}
	
	private void onChangeEvent(String strChangeType)
	{
		// Stored before the event fires, so a handler of event 103 can read it through
		// lu_getChangeType during the call.
		m_strChangeType = strChangeType;
		// 103: change event
		ObjectUtils.eventCall(this, 103);
	}
	
	private void setProperties(fmProperties.foLayoutProperties layoutInfo)
	{
		/***********************************************************************************************************
		 * Frame View
		 ***********************************************************************************************************/
		
		m_pFrameView = new FrameLayout(m_pContext); 
		
		// The frame takes the form rectangle's size, e.g. a 720 by 405 rect gives a 720 by 405
		// frame, and its children fill it with MATCH_PARENT.
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.CENTER);
		frameParams.setMargins(0, 0, 0, 0);
		
		m_pFrameView.setLayoutParams(frameParams);

		/***********************************************************************************************************
		 * Video View
		 ***********************************************************************************************************/
		
		m_pLayoutView = new RelativeLayout(m_pContext);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);
		m_pLayoutView.setLayoutParams(layoutParams);
		m_pLayoutView.setGravity(Gravity.CENTER);
		m_pLayoutView.setBackgroundColor(Color.BLACK);
		// A touch down on the layout during playback toggles the controls: shown ones are hidden,
		// hidden ones are shown for 2000 ms. Every path returns false, so the event is never
		// consumed here.
		m_pLayoutView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						if(m_pVideoView != null && m_pVideoView.isPlaying())
						{
							// A down event already marked by the video view listener is skipped
							// once here.
							if(m_bVideoViewClick)
								m_bVideoViewClick = false;
							else
							{
								if(m_bControllerShow)
								{
									// Live clips have no attached controller, so only the flag and
									// the event change.
									if(m_bLive)
									{
										m_bControllerShow = false;
										onChangeEvent(CHANGE_TYPE_HIDE);
									}
									else
									{
										if(m_pMediaController != null)
											m_pMediaController.hide();
									}

									// Guards the removeMessages call at the end of the toggle,
									// which drops a pending delayed hide after a manual hide.
									if(m_pHandler == null)
										return false;
								}
								else
								{
									if(m_bLive)
									{
										m_bControllerShow = true;
										onChangeEvent(CHANGE_TYPE_SHOW);
										
										// After 2000 ms the handler reports the live controls
										// hidden; this branch returns before removeMessages, so
										// the message just posted stays queued.
										if(m_pHandler != null)
											m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CONTROLLER_HIDE, 2000);
										
										return false;
									}
									else
									{
										// The controller hides itself after 2000 ms, which reaches
										// AxMediaController.hide.
										if(m_pMediaController != null)
											m_pMediaController.show(2000);
										
										if(m_pHandler == null)
											return false;
									}
								}
								
								m_pHandler.removeMessages(HANDLER_KEY_CONTROLLER_HIDE);
							}
						}

						break;
					}
				}
				
				return false;
			}
		});
		
		m_pVideoView = new VideoViewEx(m_pContext);
		
		RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		videoViewParams.setMargins(0, 0, 0, 0);
		videoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_pVideoView.setLayoutParams(videoViewParams);
		m_pVideoView.setBackgroundColor(Color.BLACK);
		m_pVideoView.setOnPreparedListener(new OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				Log.d(TAG, "@@ onPrepared m_bStop : " + m_bStop);
				
				// Playback starts only if lu_stop has not run since onPlay; otherwise the prepared
				// clip stays idle with the poster still visible.
				if(!m_bStop)
				{
					if(m_pVideoView != null) 
						m_pVideoView.start();
					
					if(m_pProgressDialog != null) 
						m_pProgressDialog.dismiss();	
					
					if(m_pImageView != null) 
						m_pImageView.setVisibility(View.GONE);
				}
			}
		});
		
		m_pVideoView.setOnInfoListener(new OnInfoListener()
		{				
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra)
			{
				if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
				{
					Log.d(TAG, "@@ MEDIA_INFO_BUFFERING_START");
				}
				
				if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
				{
					Log.d(TAG, "@@ MEDIA_INFO_BUFFERING_END");
					
					// Clears the black background set by lu_loadUrl, onPlay and lu_stop once
					// buffering ends.
					m_pVideoView.setBackgroundColor(Color.TRANSPARENT);
				}
				
				return false;
			}
		});
		
		m_pVideoView.setOnCompletionListener(new OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				Log.d(TAG, "@@ onCompletion");
				
				// Only the progress dialog is dismissed; no change event is fired on completion.
				if(m_pProgressDialog != null) 
					m_pProgressDialog.dismiss();
			}
		});
				
		m_pVideoView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						// Live clips never set the flag, so the layout listener handles every down
						// event for them.
						if(m_bLive == false && m_pVideoView.isPlaying())
							m_bVideoViewClick = true;
						
						break;
					}
				}
				
				return false;
			}
		});
		
		m_pMediaController = new AxMediaController(m_pContext);
		// Anchored to the video view so the controls are placed over it; onPlay attaches it to the
		// player only for non-live clips.
		m_pMediaController.setAnchorView(m_pVideoView);
		
		m_pLayoutView.addView(m_pVideoView);
		
		/***********************************************************************************************************
		 * Image View
		 ***********************************************************************************************************/

		m_pImageView = new NetworkImageView(m_pContext);
		
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		imageViewParams.setMargins(0, 0, 0, 0);
		imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_pImageView.setLayoutParams(imageViewParams);
		// FIT_XY stretches the poster over the whole frame without keeping its aspect ratio.
		m_pImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_pImageView.setVisibility(View.VISIBLE);
		m_pLayoutView.addView(m_pImageView);

		/***********************************************************************************************************
		 * Main
		 ***********************************************************************************************************/
		
		m_pFrameView.addView(m_pLayoutView);
	}
	
	public String lu_getVideoUrl()
	{
		return m_strVideoUrl;
	}
	
	public String lu_getImageUrl()
	{
		return m_strImageUrl;
	}
	
	/**
	 * Meant to be read while event 103 is being handled, to learn which of play, stop, show or
	 * hide happened.
	 */
	public String lu_getChangeType()
	{
		return m_strChangeType;
	}
	
	public boolean lu_getLive()
	{
		return m_bLive;
	}
	
	@Override
	public void setLayout(Rect rect, boolean bMove)
	{
	}

	@Override
	public void setItemData(String strData, int rowIndex, int colIndex, boolean bPaint)
	{
	}

	@Override
	public void pushObject(String objectId, ArrayList<AxisPush> list, AxisPush pData)
	{
	}

	@Override
	public void pushItemData(String strData, int rowIndex, int colIndex)
	{
	}

	@Override
	public void pushData(String strData)
	{
	}

	@Override
	public boolean isVisible()
	{
		return false;
	}

	@Override
	public boolean isEnable()
	{
		return false;
	}

	@Override
	public int getValidRowCount()
	{
		return 0;
	}

	@Override
	public long getTextColor()
	{
		return 0;
	}

	@Override
	public View getView()
	{
		// The frame built in setProperties is the single view this control hands to the form.
		return m_pFrameView;
	}

	@Override
	public String getGridHeader()
	{
		return null;
	}

	@Override
	public int getGridHeaderLength()
	{
		return 0;
	}

	@Override
	public String getItemData(int rowIndex, int colIndex)
	{
		return null;
	}

	@Override
	public int getColCount()
	{
		return 0;
	}

	@Override
	public int getRowCount()
	{
		return 0;
	}

	@Override
	public String getData()
	{
		return null;
	}

	@Override
	public long getBackColor()
	{
		return 0;
	}

	@Override
	public void setFocus()
	{		
	}

	@Override
	public void setEnable(boolean bEnable)
	{		
	}

	@Override
	public void setDomino()
	{		
	}

	@Override
	public void setData(String strData, boolean bClear)
	{		
	}

	@Override
	public void setData(byte[] data, int nOffset, int nLength)
	{		
	}

	@Override
	public void setBackColor(long bkColor)
	{		
	}

	@Override
	public void setAllData(String strData)
	{		
	}

	@Override
	public void remove(int iRowIdx)
	{		
	}

	@Override
	public void reload()
	{		
	}

	@Override
	public void refresh()
	{		
	}

	@Override
	public Rect getRect(boolean bAll)
	{
		return null;
	}

	@Override
	public void free()
	{
		// Only drops references; playback is not stopped and the dialog is not dismissed here.
		m_pContext = null;
		m_Rect = null;
		
		m_pFrameView = null;		
		m_pLayoutView = null;		
		m_pVideoView = null;		
		m_pMediaController = null;
		
		m_pProgressDialog = null;
	}

	@Override
	public void clear()
	{		
	}

	@Override
	public void insert(int iRowIdx, String strData)
	{		
	}

	@Override
	public void setVisible(boolean show)
	{
		// INVISIBLE rather than GONE keeps the frame's space in the layout.
		m_pFrameView.setVisibility(show == true ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void setTextColor(long txColor)
	{		
	}

	@Override
	public void setGridHeader(String gridHeader)
	{		
	}

	@Override
	public void setRect(Rect rect)
	{		
	}

	@Override
	public void timeout(int iTimerID)
	{		
	}

	public void lu_setVisible(boolean bVisible)
	{
		Log.d(TAG, "@@ lu_setVisible visible : " + bVisible);
		
		m_pFrameView.setVisibility(bVisible == true ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * Prepares a clip without playing it: stores the normalized URLs and live flag and shows the
	 * poster, and the player gets only its black background.
	 */
	public void lu_loadUrl(String strVideoUrl, String strImageUrl, boolean bLive)
	{
		Log.d(TAG, "@@ lu_loadUrl strVideoUrl : " + strVideoUrl);
		Log.d(TAG, "@@ lu_loadUrl strImageUrl : " + strImageUrl);
		Log.d(TAG, "@@ lu_loadUrl bLive : " + bLive);
		
		m_strVideoUrl = strVideoUrl;
		if(m_strVideoUrl != null)
		{
			m_strVideoUrl = m_strVideoUrl.trim();
			
			if(m_strVideoUrl.contains("http"))
				m_strVideoUrl = m_strVideoUrl.replace("http", "rtsp");

			if(m_strVideoUrl.contains("/playlist"))
			{
				int nIndex = m_strVideoUrl.lastIndexOf("/playlist");
				m_strVideoUrl = m_strVideoUrl.substring(0, nIndex);
			}

			if(m_strVideoUrl.contains(".mp4"))
			{
				int nIndex = m_strVideoUrl.indexOf(".mp4");
				m_strVideoUrl = m_strVideoUrl.substring(0, nIndex + ".mp4".length());
			}
		}
		
		m_strImageUrl = strImageUrl;
		if(m_strImageUrl != null)
		{
			m_strImageUrl = m_strImageUrl.trim();
			
			if(m_strImageUrl.contains(".gif"))
			{
				int nIndex = m_strImageUrl.indexOf(".gif");
				m_strImageUrl = m_strImageUrl.substring(0, nIndex + ".gif".length());
			}
		}
			
		m_bLive = bLive;
		
		if(m_pVideoView != null)
			m_pVideoView.setBackgroundColor(Color.BLACK);
		if(m_pImageView != null) 
		{
			m_pImageView.setImageUrl(m_strImageUrl);
			m_pImageView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Playback starts only through the dialog's positive button, and the negative button only
	 * dismisses it; setCancelable(false) means back presses and outside touches cannot close it.
	 */
	public void lu_play(String strVideoUrl, String strImageUrl, boolean bLive)
	{
		Log.d(TAG, "@@ lu_play strVideoUrl : " + strVideoUrl);
		Log.d(TAG, "@@ lu_play strImageUrl : " + strImageUrl);
		Log.d(TAG, "@@ lu_play bLive : " + bLive);
		
		// Kept in fields that the positive button's listener reads when it is pressed.
		m_strVideoUrlTemp = strVideoUrl;
		m_strImageUrlTemp = strImageUrl;
		m_bLiveTemp = bLive;
		
		new AlertDialog.Builder(m_pContext).setTitle("알림").setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.").setPositiveButton("실행", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				onPlay(m_strVideoUrlTemp, m_strImageUrlTemp, m_bLiveTemp);
			}
		})
		.setNegativeButton("중지", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		})
		.setCancelable(false).show();
	}

	public void lu_stop()
	{
		Log.d(TAG, "@@ lu_stop");
		
		// Set before stopPlayback so that an onPrepared still pending does not restart the clip
		// and later hide events report stop.
		m_bStop = true;
		onChangeEvent(CHANGE_TYPE_STOP);
		
		if(m_pVideoView != null)
		{
			m_pVideoView.stopPlayback();
			m_pVideoView.setBackgroundColor(Color.BLACK);
		}
		
		if(m_pProgressDialog != null) 
			m_pProgressDialog.dismiss();
		
		if(m_pImageView != null)
		{
			m_pImageView.setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 * Repeats lu_loadUrl's URL normalization, resets the stop and controller flags, fires play and
	 * loads the clip; playback itself starts in onPrepared.
	 */
	public void onPlay(String strVideoUrl, String strImageUrl, boolean bLive)
	{
		m_strVideoUrl = strVideoUrl;
		
		Log.d(TAG, "@@ onPlay strVideoUrl : " + strVideoUrl);
		Log.d(TAG, "@@ onPlay strImageUrl : " + strImageUrl);
		Log.d(TAG, "@@ onPlay bLive : " + bLive);
		
		if(m_strVideoUrl != null)
		{
			m_strVideoUrl = m_strVideoUrl.trim();
			
			if(m_strVideoUrl.contains("http"))
				m_strVideoUrl = m_strVideoUrl.replace("http", "rtsp");

			if(m_strVideoUrl.contains("/playlist"))
			{
				int nIndex = m_strVideoUrl.lastIndexOf("/playlist");
				m_strVideoUrl = m_strVideoUrl.substring(0, nIndex);
			}

			if(m_strVideoUrl.contains(".mp4"))
			{
				int nIndex = m_strVideoUrl.indexOf(".mp4");
				m_strVideoUrl = m_strVideoUrl.substring(0, nIndex + ".mp4".length());
			}
		}
		
		m_strImageUrl = strImageUrl;
		
		if(m_strImageUrl != null)
		{
			m_strImageUrl = m_strImageUrl.trim();
			
			if(m_strImageUrl.contains(".gif"))
			{
				int nIndex = m_strImageUrl.indexOf(".gif");
				m_strImageUrl = m_strImageUrl.substring(0, nIndex + ".gif".length());
			}
		}
		
		m_bLive = bLive;
		m_bStop = false;
		m_bControllerShow = false;
		m_bVideoViewClick = false;
		
		// Fired before setVideoURI, so the form receives play before any prepared or buffering
		// callback.
		onChangeEvent(CHANGE_TYPE_PLAY);

		if(m_pVideoView != null)
		{
			if(m_strVideoUrl != null)
			{
				// A null URL skips loading and the dialog, and the player keeps its previous
				// source.
				Uri videoUri = Uri.parse(m_strVideoUrl);
				
				m_pVideoView.pause();
				m_pVideoView.setVideoURI(videoUri);
				m_pVideoView.setBackgroundColor(Color.BLACK);		
	
				// One dialog is reused across plays. It is dismissed in onPrepared,
				// onCompletion or lu_stop.
				if(m_pProgressDialog == null)
					m_pProgressDialog = new ProgressDialog(m_pContext);
	
				m_pProgressDialog.setTitle("알림");
				m_pProgressDialog.setMessage("Loading, Please Wait...");
				m_pProgressDialog.setIndeterminate(false);
				m_pProgressDialog.setCancelable(false);
				m_pProgressDialog.show();
			}
	
			// Live clips get no controller, so touches on the layout toggle only the reported
			// state.
			if(m_pMediaController != null && m_bLive == false) 
				m_pVideoView.setMediaController(m_pMediaController);
			else 
				m_pVideoView.setMediaController(null);
		}
		
		if(m_pImageView != null) 
		{
			m_pImageView.setImageUrl(m_strImageUrl);
			m_pImageView.setVisibility(View.VISIBLE);
		}
		
		/***********************************************************************************************************
		 * Analytics
		 ***********************************************************************************************************/
		
		if(strVideoUrl != null && strVideoUrl.equals("http://live.broadcast.example/stream_channel/livestream/playlist.m3u8"))
			MainActivity.getMainInterface().sendAnalytics("생방송", "생방송");
		else
			MainActivity.getMainInterface().sendAnalytics("프로모션", "프로모션");
	}
	
	public void lu_showLandViedoView()
	{
		// Passes the normalized URLs and live flag of the current clip, with false as the last
		// argument.
		MainActivity.getMainInterface().showLandViedoView(m_strVideoUrl, m_strImageUrl, m_bLive, false);
	}
}
