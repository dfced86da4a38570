/*
 * Rebuilds a host form's screen as one vertically scrolling column of nine sub-forms, then trims
 * the text-bearing sub-forms to fit their text. The constructor registers this object as the
 * form's listener and calls initialize. initialize looks up the sub-forms and their edits, clears
 * the parent of m_pSubData's view, and installs a ScrollView that wraps a vertical LinearLayout. A
 * later "setLayout" run-method request reads the layout type from push data, adds every sub-form
 * view in one of three orders, and fills the synopsis edit. A "setMarginTop" request then shrinks
 * sub-forms by their measured padding. It reads m_pEditInfo2, which only setCoreInfo assigns, so
 * "setLayout" has to arrive first.
 */
package axis.custom;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import axis.common.AxisEvents;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxResizingEdit;
import axis.form.objects.axOutput;

import kr.co.cyvero.moneytab.main.MainActivity;

public class AlphaGoView implements piAxisFormListener
{
	private final String TAG = getClass().getName();
	private AxisFormInterface m_Interface = null;
	private Context m_context = null;
	
	/**
	 * Resolved once in initialize by the SUB_* names below; every later method dereferences them
	 * without a null check.
	 */
	private axForm m_pSubData;
	private axForm m_pSubInfo1;
	private axForm m_pSubInfo2;
	private axForm m_pSubInfo3;
	private axForm m_pSubChoi;
	private axForm m_pSubPre;
	private axForm m_pSubKim;
	private axForm m_pSubHeaxgon;
	private axForm m_pSubChart;
	
	private ViewGroup m_pParentView;
	private LinearLayout m_pContentView;
	private ScrollView m_pScrollView;
	
	/**
	 * These names are looked up in the host form, while the SUB_EDIT_* names below are looked up
	 * inside their own sub-form through lu_getObject.
	 */
	private final String SUB_DATA = "subData";
	private final String SUB_INFO1 = "subInfo1";
	private final String SUB_INFO2 = "subInfo2";
	private final String SUB_INFO3 = "subInfo3";
	private final String SUB_CHOI = "subChoi";
	private final String SUB_PRE = "subPre";
	private final String SUB_KIM = "subKim";
	private final String SUB_HEAXGON = "subHeaxgon";
	private final String SUB_CHART = "subForm";
	
	private final String SUB_EDIT_KIM = "ctAIChartText";
	private final String SUB_EDIT_INFO3 = "ctContent3";
	private final String SUB_EDIT_CHOI = "ctScoreText";
	private final String SUB_EDIT_INFO2 = "ctContent1";
	
	/**
	 * Kim, Choi and Info3 are fetched in initialize and fetched again in setMarginTop; Info2 is
	 * assigned only by setCoreInfo.
	 */
	private AxResizingEdit 	m_pEditKim;
	private AxResizingEdit 	m_pEditInfo3;
	private AxResizingEdit 	m_pEditChoi;
	private AxResizingEdit 	m_pEditInfo2;
	
	/**
	 * "1" and "2" select the two alternate orders in setLayout; null or any other value gives the
	 * default order.
	 */
	private String m_pStrLayoutType;
	
	public AlphaGoView(Context context, AxisFormInterface axFormInterface)
	{	
		m_pEditKim = null;
		m_pEditInfo3 = null;
		m_pEditChoi = null;
		m_pEditInfo2 = null;
		
		m_pStrLayoutType = null;
		
		m_context = context;
		m_Interface = axFormInterface;
		// The listener is assigned before the setListener calls, so events from the registered
		// kinds are delivered to onRecv on this object.
		m_Interface.m_Listener = this;
	
		// 이벤트 등록
		m_Interface.setListener("FMEVENT_LISTENER");
		m_Interface.setListener("STREAM_LISTENER");
		m_Interface.setListener("RUNMETHOD_LISTENER");

		// Runs last because it reads objects through m_Interface, which is assigned just above.
		initialize();
	}
	
	private void initialize()
	{
		m_pSubData = (axForm)m_Interface.m_FormInterface.getObject(SUB_DATA);
		m_pSubInfo1 = (axForm)m_Interface.m_FormInterface.getObject(SUB_INFO1);
		m_pSubInfo2 = (axForm)m_Interface.m_FormInterface.getObject(SUB_INFO2);
		m_pSubInfo3 = (axForm)m_Interface.m_FormInterface.getObject(SUB_INFO3);
		m_pSubChoi = (axForm)m_Interface.m_FormInterface.getObject(SUB_CHOI);
		m_pSubPre = (axForm)m_Interface.m_FormInterface.getObject(SUB_PRE);
		m_pSubKim = (axForm)m_Interface.m_FormInterface.getObject(SUB_KIM);
		m_pSubHeaxgon = (axForm)m_Interface.m_FormInterface.getObject(SUB_HEAXGON);
		m_pSubChart = (axForm)m_Interface.m_FormInterface.getObject(SUB_CHART);
		
		// Each edit is found inside its own sub-form rather than in the host form.
		m_pEditKim = (AxResizingEdit)m_pSubKim.lu_getObject(SUB_EDIT_KIM);
		m_pEditChoi = (AxResizingEdit)m_pSubChoi.lu_getObject(SUB_EDIT_CHOI);
		m_pEditInfo3 = (AxResizingEdit)m_pSubInfo3.lu_getObject(SUB_EDIT_INFO3);
		
		// The parent that held m_pSubData's view becomes the host of the scrolling column.
		m_pParentView = (ViewGroup)m_pSubData.getView().getParent();

		m_pScrollView = new ScrollView(m_context);
		m_pContentView = new LinearLayout(m_context);		
		m_pContentView.setOrientation(LinearLayout.VERTICAL);
		
		// This detaches the parent's current children, including m_pSubData's view; Android
		// refuses to add a view that still has a parent, so setLayout can only re-add it after
		// this.
		m_pParentView.removeAllViews();
		m_pParentView.addView(m_pScrollView);
		// A ScrollView holds a single direct child, so every sub-form goes into m_pContentView and
		// never straight into the scroll view.
		m_pScrollView.addView(m_pContentView);
		
	}
	
	@Override
	public void onRecv(int nMessage, Message message)
	{
		switch(nMessage)
		{
			// Message 4 carries evArgs whose first object names the requested action; names other
			// than the two below are ignored.
			case 4:
			{
				AxisEvents.evArgs args = (AxisEvents.evArgs)message.obj;
				
				
				if(args.m_obj[0].equals("setMarginTop"))
				{
					setMarginTop();
				}
				else if(args.m_obj[0].equals("setLayout"))
				{
					// The layout type is read when the request arrives, so push data "SET_LAYOUT"
					// must already be set by then.
					m_pStrLayoutType =  MainActivity.getMainInterface().getPushData("SET_LAYOUT");
					setLayout();
					setCoreInfo();
				}			
			}
			break;
			case 5:
			{
				// Message 5 empties the parent, which drops the scroll view and every sub-form
				// under it.
				m_pParentView.removeAllViews();
			}
			break;
		}
	}
	
	public void setCoreInfo() 
	{		
		// The trimmed text of output "opSynopsis" becomes the content of the Info2 edit, which is
		// also stored in the field for setMarginTop.
		axOutput op = (axOutput)m_Interface.m_FormInterface.getObject("opSynopsis");
		String strTemp = op.getData().trim();
		
		m_pEditInfo2 = (AxResizingEdit)m_pSubInfo2.lu_getObject(SUB_EDIT_INFO2);
		// Line spacing is set before the text.
		m_pEditInfo2.lu_setLineSpacing("1.5");
		m_pEditInfo2.lu_setdata(strTemp);
	}
	public void setLayout()
	{

		// Every branch adds all nine views, and only the order differs. "1" is the default order
		// with Info2 moved to the end. "2" also moves Info1 so the column ends Info3, Info1,
		// Info2. Calling this a second time would try to add views that already have a parent.
		if(m_pStrLayoutType != null && m_pStrLayoutType.equals("1"))
		{
			m_pContentView.addView(m_pSubData.getView());
			m_pContentView.addView(m_pSubInfo1.getView());
			m_pContentView.addView(m_pSubChoi.getView());
			m_pContentView.addView(m_pSubPre.getView());
			m_pContentView.addView(m_pSubKim.getView());
			m_pContentView.addView(m_pSubHeaxgon.getView());
			m_pContentView.addView(m_pSubChart.getView());
			m_pContentView.addView(m_pSubInfo3.getView());
			m_pContentView.addView(m_pSubInfo2.getView());
		}
		else if(m_pStrLayoutType != null && m_pStrLayoutType.equals("2"))
		{
			m_pContentView.addView(m_pSubData.getView());
			m_pContentView.addView(m_pSubChoi.getView());
			m_pContentView.addView(m_pSubPre.getView());
			m_pContentView.addView(m_pSubKim.getView());
			m_pContentView.addView(m_pSubHeaxgon.getView());
			m_pContentView.addView(m_pSubChart.getView());
			m_pContentView.addView(m_pSubInfo3.getView());
			m_pContentView.addView(m_pSubInfo1.getView());
			m_pContentView.addView(m_pSubInfo2.getView());
		}
		else // 그 외의 값은 기본 배치
		{
			m_pContentView.addView(m_pSubData.getView());
			m_pContentView.addView(m_pSubInfo1.getView());
			m_pContentView.addView(m_pSubInfo2.getView());
			m_pContentView.addView(m_pSubChoi.getView());
			m_pContentView.addView(m_pSubPre.getView());
			m_pContentView.addView(m_pSubKim.getView());
			m_pContentView.addView(m_pSubHeaxgon.getView());
			m_pContentView.addView(m_pSubChart.getView());
			m_pContentView.addView(m_pSubInfo3.getView());
		}
	}
	public void setMarginTop()
	{			
		int intParentWidth;
	
		// This is the raw LayoutParams width, which can be a constant such as MATCH_PARENT rather
		// than pixels. The same value is reused for the column and for each resized sub-form.
		intParentWidth = m_pParentView.getLayoutParams().width;
		
		// FrameLayout params are used because the column's parent is the ScrollView, which is a
		// FrameLayout subclass.
		FrameLayout.LayoutParams dataParams = new FrameLayout.LayoutParams(intParentWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		m_pContentView.setLayoutParams(dataParams);
	
		int intViewHeight;
		int intTextHeight;
		int intPaddingHeight;
		int intChangeHeight;
		
		m_pEditKim = (AxResizingEdit)m_pSubKim.lu_getObject(SUB_EDIT_KIM);
		m_pEditChoi = (AxResizingEdit)m_pSubChoi.lu_getObject(SUB_EDIT_CHOI);
		m_pEditInfo3 = (AxResizingEdit)m_pSubInfo3.lu_getObject(SUB_EDIT_INFO3);
		
		/////패딩
		intTextHeight = m_pEditChoi.getTextLines() * m_pEditChoi.getEditLineHeight();
		// Padding is the edit's height minus the height its text needs. For example, a 200 px edit
		// holding 3 lines of 40 px has 200 - 120 = 80 px of padding.
		intPaddingHeight  =  m_pEditChoi.getView().getHeight() - intTextHeight;
				
		intViewHeight = m_pSubChoi.getView().getHeight();
		// That padding is taken off the sub-form. A 300 px sub-form becomes 300 - 80 = 220 px.
		// getHeight is 0 before the first layout pass, so this only works once the views have been
		// laid out.
		intChangeHeight = intViewHeight - intPaddingHeight;
		
		LinearLayout.LayoutParams choiParams = new LinearLayout.LayoutParams(intParentWidth, intChangeHeight);
		m_pSubChoi.getView().setLayoutParams(choiParams);
		
		/////
		intTextHeight = m_pEditKim.getTextLines() * m_pEditKim.getEditLineHeight();
		intPaddingHeight  =  m_pEditKim.getView().getHeight() - intTextHeight;
				
		// The same padding-removal step is repeated for the Kim sub-form and its chart text edit.
		intViewHeight = m_pSubKim.getView().getHeight();
		intChangeHeight = intViewHeight - intPaddingHeight;

		LinearLayout.LayoutParams kimParams = new LinearLayout.LayoutParams(intParentWidth, intChangeHeight);
		m_pSubKim.getView().setLayoutParams(kimParams);
		
		intTextHeight = m_pEditInfo3.getTextLines() * m_pEditInfo3.getEditLineHeight();
		intPaddingHeight  =  m_pEditInfo3.getView().getHeight() - intTextHeight;

		intViewHeight = m_pSubInfo3.getView().getHeight();
		intChangeHeight = intViewHeight - intPaddingHeight;
		
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(intParentWidth, intChangeHeight);
		m_pSubInfo3.getView().setLayoutParams(infoParams);
		
		// m_pEditInfo2 here is the edit stored by setCoreInfo.
		intTextHeight = m_pEditInfo2.getTextLines() * m_pEditInfo2.getEditLineHeight();
		intPaddingHeight  =  m_pEditInfo2.getView().getHeight() - intTextHeight;

		intViewHeight = m_pSubInfo2.getView().getHeight();
		intChangeHeight = intViewHeight - intPaddingHeight;
		
		LinearLayout.LayoutParams infoParams2 = new LinearLayout.LayoutParams(intParentWidth, intChangeHeight);
		m_pSubInfo2.getView().setLayoutParams(infoParams2);
	}
	
}
