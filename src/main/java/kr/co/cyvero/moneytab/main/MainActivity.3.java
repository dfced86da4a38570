package kr.co.cyvero.moneytab.main;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axStorage;
import axis.core.define.piAxisWizard;
import axis.custom.data.DataUtils;
import axis.form.util.ObjectUtils;
import java.util.HashMap;

import kr.co.cyvero.moneytab.code.CodeHistoryList;
import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.user.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, MainInterface.piAxisMain,
		piAxisAnyTime.OnAnyTimeEventListener {

	private static MainInterface.piAxisConnect m_piAxisConnect;
	private String TAG = getClass().getName();
	private boolean m_bAppUse = true;
	private Message m_lastWizardMsg = null;
	private piAxisWizard m_pWizard = null;
	private CodeHistoryList m_pHistoryList = null;
	public boolean m_bTablet = false;
	public int m_nStatusBarHeight = 0;
	private HashMap<Integer, Rect> m_hRectInfo = null;
	private int m_nCurrentMainViewKey = 0;
	private String m_strPushDayList = "";
	private int m_nIndex = 0;
	private int m_nShowExitPopup;
	private Handler m_pHandler;

	/**
	 * Builds the PIMORDER body as a 4-wide target code, a 6-wide order code, a 1-wide screen flag
	 * and a 36-wide device UUID, in that order.
	 */
	private void sendOrderPacket(String packageName) {
		StringBuffer sb = new StringBuffer();
		String orderCode = getPushData("ORDER_CODE").trim();
		String orderViewTab;
		String orderSendGbn;
		// Each branch turns that target's own push value into the shared flag, "2" or "1". The key
		// read differs per branch: ORDER_VIEW_TAB, ORDER_VIEW or ORDER_SEND_GBN.
		if (packageName.equals("com.miraeasset.trade") || packageName.equals("com.hanasec.stock")) {
			sb.append(packageName.equals("com.hanasec.stock") ? ObjectUtils.convertStringToNString("3", 4, true)
					: ObjectUtils.convertStringToNString("1", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderViewTab = getPushData("ORDER_VIEW_TAB");
			// When the value matches neither case, no flag character is appended, so the UUID
			// starts one position earlier.
			if (orderViewTab.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderViewTab.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			}
		} else if (packageName.equals("com.daishin.creon")) {
			sb.append(ObjectUtils.convertStringToNString("6", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderViewTab = getPushData("ORDER_VIEW_TAB");
			if (orderViewTab.equals("4001")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderViewTab.equals("4002")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			}
		} else if (packageName.equals("com.ebest.mine")) {
			sb.append(ObjectUtils.convertStringToNString("7", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderViewTab = getPushData("ORDER_VIEW_TAB");
			if (orderViewTab.equals("&param=2^^")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderViewTab.equals("&param=1^^")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			}
		} else if (packageName.equals("com.wooriwm.txsmart")) {
			sb.append(ObjectUtils.convertStringToNString("8", 4, true));

			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderViewTab = getPushData("ORDER_VIEW");

			if (orderViewTab.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderViewTab.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			}
		} else if (packageName.equals("com.linkzen.app")) {
			sb.append(ObjectUtils.convertStringToNString("4", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_SEND_GBN");
			if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			} else if (orderSendGbn.equals("2")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			}
		} else if (packageName.equals("com.eugenefn.smartchampion2") || packageName.equals("com.samsungpop.android.mpop")) {
			sb.append(ObjectUtils.convertStringToNString(packageName.equals("com.eugenefn.smartchampion2") ? "9" : "10", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_VIEW");
			if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderSendGbn.equals("2")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			}
		} else if (packageName.equals("com.truefriend.neosmarta")) {
			sb.append(ObjectUtils.convertStringToNString("11", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_VIEW");
			// These branches always append a flag, using "0" when the value matches neither case,
			// so the UUID position stays fixed.
			if (orderSendGbn.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			} else {
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		} else if (packageName.equals("com.sks.android.neojoopasoo")) {
			sb.append(ObjectUtils.convertStringToNString("12", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_VIEW");
			if (orderSendGbn.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			} else {
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		} else if (packageName.equals("com.sks.android.neojoopasoo")) {
			sb.append(ObjectUtils.convertStringToNString("12", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_VIEW");
			if (orderSendGbn.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			} else {
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		} else if (packageName.equals("kr.com.wink")) {
			sb.append(ObjectUtils.convertStringToNString("13", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_VIEW");
			if (orderSendGbn.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			} else {
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		} else if (packageName.equals("com.hmsec.mobile")) {
			sb.append(ObjectUtils.convertStringToNString("14", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_VIEW");
			if (orderSendGbn.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			} else {
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		} else {
			// Only these two packages get a target code here. Any other package falls through with
			// no 4-wide field at all.
			if (packageName.equals("kr.co.cyvero.StockWinShinhan")) {
				sb.append(ObjectUtils.convertStringToNString("2", 4, true));
			} else if (packageName.equals("com.yuanta.tradarm")) {
				sb.append(ObjectUtils.convertStringToNString("5", 4, true));
			}
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderViewTab = getPushData("ORDER_VIEW_TAB");
			if (orderViewTab.trim().equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderViewTab.trim().equals("2")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			}
		}
		String deviceUUID = getDeviceUUID();
		sb.append(ObjectUtils.convertStringToNString(deviceUUID, 36, true));
		// Length is taken from the string, not from the byte array.
		m_pWizard.sendPacket("PIMORDER", 5, sb.toString().getBytes(), sb.toString().length(), 0, 0);
	}

	/**
	 * Sends the device UUID as a single 36-byte PIMOAUTH body. Nothing is sent while the wizard is
	 * null.
	 */
	private void sendUserCheck() {
		String deviceUUID = getMainInterface().getDeviceUUID();
		String sTrKey = ObjectUtils.convertStringToNString(deviceUUID, 36, true);
		byte[] pBuf = DataUtils.SetTRByte(new byte[36], sTrKey, 0, 36, false);
		if (m_pWizard != null) {
			axLog.d(TAG, "@@ sendUserCheck");
			m_pWizard.sendPacket("PIMOAUTH", 6, pBuf, pBuf.length, 0, 0);
		}
	}

	private void setAnyTimePushDayListPopup(String strPush) {
		try {
			// State is cleared before parsing, so empty, unparsable or gridData-less input leaves
			// no list to page through.
			m_strPushDayList = "";
			m_nIndex = 0;
			if (strPush == null || strPush.trim().length() < 1)
				return;
			JSONObject obj = new JSONObject(strPush);
			if (obj.isNull("gridData"))
				return;
			m_strPushDayList = strPush;
			m_nIndex = 0;
			// Shows only the first entry. Each later call to showAnyTimePushDayListPopup shows the
			// next one.
			showAnyTimePushDayListPopup();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setContrastSymbol() {
		HashMap<String, String> hSymbol = new HashMap<String, String>();
		// Both digit codes and sign codes are mapped. "0" and "3" become a blank, so there is no
		// arrow.
		hSymbol.put("1", "↑");
		hSymbol.put("2", "▲");
		hSymbol.put("3", " ");
		hSymbol.put("4", "↓");
		hSymbol.put("5", "▼");
		hSymbol.put("0", " ");
		hSymbol.put("+", "▲");
		hSymbol.put("-", "▼");
		AxisEnvironments.setEnvironment("kr.co.cyvero.moneytab", "MS949", hSymbol);
	}

	/************************************************************************************/
	// Font 적용 - 나눔고딕
	/************************************************************************************/
	private void setFont() {
		AxisFont.getInstance(getBaseContext(), "kr.co.cyvero.moneytab");
		AxisFont.getInstance().setFontBaseSize(0);
		AxisFont.getInstance().setDefaultFont("나눔고딕");
	}

	private void setMainLayout(boolean bPortraite) {
		// Base design size. Note that passing true gives 1280 wide by 800 high.
		int w = 1280;
		int h = 800;
		if (!bPortraite) {
			w = 800;
			h = 1280;
		}
		Display currentDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Phones let AxisLayout size itself from the activity. Tablets pass the real display minus
		// m_nStatusBarHeight, so that must be set first.
		if (!m_bTablet) {
			AxisLayout.initializeLayout(this, w, h);
		} else if(m_bTablet) {
			AxisLayout.initializeLayout(currentDisplay.getWidth(), currentDisplay.getHeight() - m_nStatusBarHeight,
					w, h);
		}
	}

	private void setRect() {
		Display currentDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		float ratio = AxisLayout.sharedLayout().getHeightRatio();
		// Both values scale with the layout height ratio. For example, ratio 0.5 gives gap 640 and
		// tempGap 40, so rect 2 spans y 600 to 640.
		int gap = (int) (1280 * ratio);
		int tempGap = (int) (80 * ratio);

		m_hRectInfo = new HashMap<Integer, Rect>();
		m_hRectInfo.put(1, new Rect(0, 0, currentDisplay.getWidth(), gap));
		m_hRectInfo.put(2, new Rect(0, gap - tempGap, currentDisplay.getWidth(), gap));
		m_hRectInfo.put(3, new Rect(0, 0, gap + tempGap, currentDisplay.getWidth()));
	}

	/**
	 * Sends one popup per call and advances m_nIndex. Past the last entry, or on bad data, the
	 * list resets instead.
	 */
	private void showAnyTimePushDayListPopup() {
		try {
			String strPush = "";
			if (m_strPushDayList == null || m_strPushDayList.trim().length() < 1) {
				m_strPushDayList = "";
				m_nIndex = 0;
				return;
			}
			JSONObject obj = new JSONObject(m_strPushDayList);
			if (obj.isNull("gridData")) {
				m_strPushDayList = "";
				m_nIndex = 0;
				return;
			}
			JSONArray sData = (JSONArray) obj.get("gridData");
			if (m_nIndex >= sData.length()) {
				m_strPushDayList = "";
				m_nIndex = 0;
				return;
			}
			JSONObject objPush = new JSONObject(sData.get(m_nIndex).toString());
			strPush = AxisAnyTimeFunction.getJsonString(objPush, "searchKey");
			sendAnyTimePushPopup(strPush);
			++m_nIndex;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showNotRootingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("알림");
		builder.setMessage("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요.");
		// Not cancelable, so the button, which exits, is the only way out.
		builder.setCancelable(false);
		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitActivity();
			}
		});
		builder.show();
	}

	@SuppressWarnings("deprecation")
	private void showNotification(Context context, String sTiker, int iconID, String title, String text) {
		// ALRAM_SET "1" vibrates, "2" plays the sound, "3" does both. Null or any other value
		// posts silently.
		String strAlramSet = UserSetting.getValue("ALRAM", "ALRAM_SET");

		Uri notiSound = getNotificationSoundUri(context);

		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = null;
		// Fixed request code and notification id 1111. Each new notification replaces the previous
		// one, and FLAG_UPDATE_CURRENT refreshes the pending intent.
		PendingIntent pIntent = PendingIntent.getActivity(context, 1111, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mBuilder = new NotificationCompat.Builder(context.getApplicationContext());
			mBuilder.setContentTitle(title);
			mBuilder.setContentText(text);
			mBuilder.setSmallIcon(iconID);
			mBuilder.setContentIntent(pIntent);
			mBuilder.setTicker(sTiker);
			mBuilder.setAutoCancel(true);

			if (strAlramSet != null && strAlramSet.equals("1")) {
				mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
				long[] vibrates = { 100 };
				mBuilder.setVibrate(vibrates);
			} else if (strAlramSet != null && strAlramSet.equals("2")) {
				mBuilder.setSound(notiSound);
			} else if (strAlramSet != null && strAlramSet.equals("3")) {
				mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
				long[] vibrates = { 100 };
				mBuilder.setVibrate(vibrates);
				mBuilder.setSound(notiSound);
			}

			Notification noti = mBuilder.build();

			nm.notify(1111, noti);
		}
	}

	private void startConnect() {
		// The view change is queued on the handler first, then the connect listener gets events 1
		// and 2 in that order.
		changeView(0);
		m_piAxisConnect.OnRecv(1, 0, null);
		m_piAxisConnect.OnRecv(2, 0, null);
	}

	private void startOrderStock(String packageName, String appName) {
		// The message is empty when the package is installed. Otherwise the install prompt is
		// passed with the flag set.
		if (onPackageCheck(packageName)) {
			onPackageRun(packageName, "", false);
		} else {
			onPackageRun(packageName, appName + " 앱을 설치하셔야 합니다.", true);
		}
	}

	/**
	 * "MT"-prefixed names give 1 and other names give 2. Null, or anything of two characters or
	 * fewer, gives 0. For example, "MT1000" gives 1, "AB12" gives 2 and "MT" gives 0.
	 */
	private int typeForFormName(String formName) {
		int nType = 0;

		if (formName != null && formName.length() > 2) {
			String type = formName.substring(0, 2);
			if (type.equals("MT")) {
				nType = 1;
			} else
				nType = 2;
		}

		return nType;
	}

	@SuppressWarnings("unused")
	private boolean useMenuBar(int nFormID) {
		return (boolean) getMenuInfo(49, nFormID);
	}

	private void verifyVerion() {

		// 각 버전 체크하여 다르면 파일 삭제 및 디렉토리 생성
		axLog.d("axMsg", "@@ CheckVersion " + getAppVersionText() + "Server: " + getRecvVersion());
		// Cached form and image files are deleted before the stored version is updated and the
		// directories are recreated.
		if (!getRecvVersion().equals(getAppVersionText())) {
			
			removeFileList(getStrResourcePath() + "form");
			removeFileList(getStrResourcePath() + "images");
			axStorage.setValue("key.system.version", getAppVersionText(), false);
			
			makeDir();
		}
	}

	@Override
	public void ActivityStart(Intent it) {
		startActivity(it);
	}

	// WIZARD에서 전송되는 메시지를 받을 핸들러
	@Override
	public void OnWizard(Message msg) {
		System.out.println("OnWizard[" + msg.what + "][" + msg.arg1 + "][" + msg.arg2 + "]");

		// While the app is not in use, messages 2, 23 and 24 are held rather than handled. Only
		// the latest is kept, and the older one is recycled.
		if (!m_bAppUse) {
			switch (msg.what) {
			case 2:
			case 24:
			case 23: {
				if (m_lastWizardMsg != null) {
					m_lastWizardMsg.recycle();
				}

				m_lastWizardMsg = new Message();
				// Copied so the held message does not share the caller's instance.
				m_lastWizardMsg.copyFrom(msg);

				return;
			}
			default:
				break;
			}
		}

		msgFromWizard(msg);
	}

	@Override
	public void addHisotry(String formName) {
		m_pHistoryList.addHistory(formName);
	}

	@Override
	public boolean attachForm(int nViewKey, int nMenuID, String sFormName, int nViewCnt) {
		axLog.d("main", "main attachForm["+nViewKey+"]["+nMenuID+"]["+sFormName+"]["+sFormName+"]["+nViewCnt+"]["+nViewCnt+"]");
		boolean bAttach = false;
		int type = typeForFormName(sFormName);

		if (m_pWizard != null) {
			bAttach = m_pWizard.attachForm(nViewKey, sFormName, type);
		}

		// On failure, form 200 is requested after 200 ms, and the current view key and menu bar
		// stay unchanged.
		if (!bAttach) {
			changeView(nMenuID, 200);
			return false;
		}

		m_nCurrentMainViewKey = nViewKey;
		updateMenuBar(nMenuID, nViewCnt);

		return bAttach;
	}

	@Override
	public void changeView(int nFormID) {
		// Handler message 1 carries the form id in arg1. It is dropped silently while m_pHandler
		// is null.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = nFormID;

		if (m_pHandler != null) {
			m_pHandler.sendMessage(msg);
		}
	}

	@Override
	public void changeView(int nFormID, long nDelay) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = nFormID;

		if (m_pHandler != null) {
			m_pHandler.sendMessageDelayed(msg, nDelay);
		}
	}

	public void checkExitActivity() {

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
				android.R.style.Theme_Holo_Light_Dialog));
		// Read once to pick the label. The click handler reads it again, so a key registered in
		// between still takes effect.
		String sAuthkey = getMainInterface().getStringLoadData("REG_KEY", "");
		builder.setTitle("종료하시겠습니까?").setNegativeButton("확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitActivity();
			}
		}).setPositiveButton(sAuthkey.isEmpty() ? "취소" : "홈화면", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				String sAuthkey = MainActivity.getMainInterface().getStringLoadData("REG_KEY", "");

				// Without a registered key the button only dismisses, acting as cancel.
				if (!sAuthkey.isEmpty()) {
					// 화면 모두 닫기
					closeExitView();

					// 홈메뉴로 이동
					changeView(200, 0);
				}

				dialog.dismiss();
			}
		});

		builder.show();

	}
	
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void checkPermission() {
	
		// 권한 요청
		  requestPermissions(new String[] { Manifest.permission.GET_ACCOUNTS,
		    Manifest.permission.READ_PHONE_STATE,
		    Manifest.permission.WRITE_EXTERNAL_STORAGE,
		    Manifest.permission.READ_EXTERNAL_STORAGE , 
		    }, 1001);	
		}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public boolean checkVoicePermission() {
		// API23 이상일때 권한 체크
		if (Build.VERSION.SDK_INT >= 23) {
			if (this.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}
	
	@Override
	public void clearHisotry(int nSize) {
		m_pHistoryList.clearHistory(nSize);
	}

	@Override
	public void close(int nViewKey, String sTrKey, int nInfo) {
		// View keys other than 2 and 4 are ignored.
		switch (nViewKey) {
		case 2:
			m_pWizard.navigateAxis(1, 4, sTrKey, nInfo, 0);
			break;
		case 4:
			m_pWizard.navigateAxis(1, 7, sTrKey, nInfo, 0);
			break;
		default:
			break;
		}
	}
	public void closeExitView() {

		m_pWizard.closeView(m_nShowExitPopup);
		// -1 marks that no exit popup is open.
		m_nShowExitPopup = -1;

	}


}
