package axis.custom;

import android.content.Context;
import android.os.Message;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxBannerView;

import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.main.MainSaveKey;
import kr.co.cyvero.moneytab.user.UserSetting;

/**
 * The connection notice popup (MT150001). setURL gets "url,seq,cmd" from MainActivity: the page at
 * url shows in wbNotice; btNoToday ("오늘 하루 보지 않기") keeps url, seq + cmd and NOTODAY "1" in
 * CONNECTNOTICE, as MainActivity reads them to skip that notice, and closes the popup.
 */
public class ConnectNoticeView implements piAxisFormListener {

	private String TAG = getClass().getName();

	private AxisFormInterface m_Interface = null;
	private AxBannerView m_pNotice = null;
	private String m_strUrl = "";
	private String m_strSeqn = "";

	public ConnectNoticeView(Context context, AxisFormInterface pInterface) {
		m_Interface = pInterface;
		m_Interface.m_Listener = this;
		m_Interface.setListener("FMEVENT_LISTENER");
		m_Interface.setListener("RUNMETHOD_LISTENER");
		m_Interface.m_FormInterface.setFormEvent("btNoToday", 101);

		m_pNotice = (AxBannerView) m_Interface.m_FormInterface.getObject("wbNotice");
	}

	@Override
	public void onRecv(int nKind, Message msg) {
		AxisEvents.evArgs args = (AxisEvents.evArgs) msg.obj;

		if (nKind == 4 && args.m_obj[0].equals("setURL")) {
			// MainActivity 와 같이 나눈다 : url, 순번 = 둘째 + 셋째 필드
			String[] strSplit = ((String) args.m_obj[1]).split(",");
			m_strUrl = strSplit[0];
			m_strSeqn = strSplit[1] + strSplit[2];
			axLog.d(TAG, "notice " + m_strUrl + " " + m_strSeqn);
			m_pNotice.lu_loadUrl(m_strUrl);
		} else if (nKind == 3 && args.m_obj[0].equals("btNoToday")) {
			// 오늘 하루 보지 않기
			UserSetting.setValue(MainSaveKey.GROUP_CONNOTICE, MainSaveKey.KEY_CONNOTICE_URL, m_strUrl);
			UserSetting.setValue(MainSaveKey.GROUP_CONNOTICE, MainSaveKey.KEY_CONNOTICE_SEQN, m_strSeqn);
			UserSetting.setValue(MainSaveKey.GROUP_CONNOTICE, MainSaveKey.KEY_CONNOTICE_NOTODAY, "1");

			Message close = new Message();
			close.what = 129;
			m_Interface.m_FormInterface.OnMessage(close);
		}
	}
}
