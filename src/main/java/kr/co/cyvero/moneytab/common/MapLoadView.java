/*
 * A transparent FrameLayout that hosts a named form through either an AxisForm or an
 * AxisFormInterface. Its layout params come from the given Rect: a list cell gets only the size,
 * other types get the size plus top and left margins. createView obtains the view key that
 * attachForm, getObject and runScript then pass along. closeView releases the key and resets it to
 * -1, and free also drops every reference.
 */
package kr.co.cyvero.moneytab.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;

public class MapLoadView extends FrameLayout {
	private String m_strFormName		= "";
	/**
	 * -1 means no view has been created, and closeView only forwards keys above zero.
	 */
	private int m_nViewKey				= -1;
	private AxisForm m_axisForm			= null;
	private AxisFormInterface m_formInterface	= null;
	private Rect m_rect					= null;
	private int m_type					= 0;

	public static int MAPLOADVIEW_TYPE_NORMAL		= 1;
	public static int MAPLOADVIEW_TYPE_LISTCELL	= 2;

	public MapLoadView(Context context, AxisForm inputAxisForm, Rect rect, String strFormName, int type) {
		super(context);
		Log.d("AAA", "MapLoadView : " + strFormName);
	    m_axisForm		= inputAxisForm;
		m_rect			= rect;
		m_strFormName	= strFormName;
		m_type			= type;

		initialize();
	}

	public MapLoadView(Context context, AxisFormInterface inputAxisFormInterface, Rect rect, String strFormName, int type) {
		super(context);
		m_formInterface	= inputAxisFormInterface;
		m_rect			= rect;
		m_strFormName	= strFormName;
		m_type			= type;

		initialize();
	}

	private void initialize() {
		setBackgroundColor(Color.TRANSPARENT);
		ViewGroup.LayoutParams linearlayoutParams;

		// List cells need AbsListView params, which carry no margins, so the rect's position is
		// ignored there.
		if(m_type == MAPLOADVIEW_TYPE_LISTCELL) {
			linearlayoutParams = new AbsListView.LayoutParams(m_rect.width(), m_rect.height());
		} else {
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(m_rect.width(), m_rect.height(), Gravity.TOP | Gravity.LEFT);
			frameParams.topMargin = m_rect.top;
			frameParams.leftMargin = m_rect.left;
			linearlayoutParams = frameParams;
		}

		setLayoutParams(linearlayoutParams);
	}

	public boolean attachForm() {
		boolean rst = false;
		if(m_axisForm != null) {
			rst = m_axisForm.attachForm(m_nViewKey, m_strFormName);
		}

		if(m_formInterface != null) {
			// When both backends are set, this result overwrites the AxisForm one.
			rst = m_formInterface.m_FormInterface.attachForm(m_nViewKey, m_strFormName);
		}

		return rst;
	}

	public void closeView() {
		if(m_nViewKey > 0) {
			if(m_axisForm != null) {
				m_axisForm.closeView(m_nViewKey, this);
			}
			if(m_formInterface != null) {
				m_formInterface.m_FormInterface.closeView(m_nViewKey, this);
			}
		}

		m_nViewKey = -1;
	}

	public void createView() {

		 // The rect is moved to the origin with its size kept, and getRect returns this moved rect
		 // from then on.
		 m_rect = new Rect(0, 0, m_rect.width(), m_rect.height());


		if(m_axisForm != null) {
			m_nViewKey = m_axisForm.createView(m_rect, this);
		}
		if(m_formInterface != null) {
			// When both backends are set, the interface's key overwrites the AxisForm's key.
			m_nViewKey = m_formInterface.m_FormInterface.createView(m_rect, this);
		}
	}

	public void free() {
		closeView();

		m_strFormName			= "";
		m_axisForm				= null;
		m_formInterface			= null;
		m_rect					= null;
		m_type					= 0;

	}

	public String getFormName() {
		return m_strFormName;
	}

	public Object getObject(final String objName) {
		Message msg		= new Message();
		// get-object request
		msg.what		= 133;
		msg.obj			= objName;
		msg.arg1		= m_nViewKey;

		if(m_axisForm != null) {
			m_axisForm.OnObjectEvent(msg, m_axisForm);
		}

		if(m_formInterface != null) {
			m_formInterface.m_FormInterface.OnMessage(msg);
		}

		// The result is read back from msg.obj after the handlers run. Only an AxisForm is
		// returned, so a msg.obj left as the name string, or anything else, gives null.
		Object result = msg.obj;

		if(result != null) {
			if(result instanceof AxisForm) {
				return result;
			}
		}

		return null;
	}

	public Rect getRect() {
		return this.m_rect;
	}

	public MapLoadView getView() {
		return this;
	}

	public int getViewKey() {
		return m_nViewKey;
	}

	public void runScript(final String objName, final String scriptName) {
		Message msg		= new Message();
		// run-script request
		msg.what		= 135;

		AxisEvents.evArgs args		= new AxisEvents.evArgs();
		// The arguments are packed in the order view key, object name, script name.
		args.m_countObj	= 3;
		args.m_obj		= new Object[args.m_countObj];
		args.m_obj[0]	= m_nViewKey;
		args.m_obj[1]	= objName;
		args.m_obj[2]	= scriptName;

		msg.obj				= args;

		// Unlike getObject, only one backend gets the request, and the AxisForm takes precedence.
		if(m_axisForm != null) {
			m_axisForm.OnObjectEvent(msg, m_axisForm);
		} else if(m_formInterface != null) {
			m_formInterface.m_FormInterface.OnMessage(msg);
		}
	}
}
