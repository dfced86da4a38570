/*
 * Backs a single-choice list of name/code pairs drawn as radio rows, with the selected code held
 * in m_strGCode. setDataList supplies two parallel lists and setDefaultCode seeds the selection.
 * Lifting a finger on a row replaces both the code and the name, then redraws. getSelectKey and
 * getSelectValue report the choice to the owning screen.
 */
package kr.co.cyvero.moneytab.widget.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.widget.utils.WidgetImageUtil;
import kr.co.cyvero.moneytab.widget.utils.WidgetListAdapter;

public class WidgetConfigureListAdapter extends WidgetListAdapter {
	private String TAG = this.getClass().getName();
	
	/**
	 * Parallel to m_arrCode: index i of each list describes the same row, and getCount uses only
	 * this list's size.
	 */
	private ArrayList<String> m_arrName = new ArrayList<>();
	private ArrayList<String> m_arrCode = new ArrayList<>();
	
	/**
	 * Selected code; it stays "00" unless setDefaultCode or a tap replaces it, and it need not be
	 * one of the listed codes.
	 */
	public String m_strGCode = "00";
	public String m_strGName = null;
	
	private Context m_context = null;
	private LayoutInflater m_Inflater;
	public WidgetConfigureListAdapter(Context context) {
		m_context = context;
		m_Inflater = LayoutInflater.from(m_context);
	}
	
	@Override
	public int getCount() {
		return m_arrName.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public String getSelectKey() {
		return m_strGCode;
	}
	
	public String getSelectValue() {
		// Looks the selected code up in the code list and takes the name at the same index. With
		// codes ["0","60"] and names ["수동","1분"], code "60" gives index 1 and "1분". If the code is
		// absent, the name already held (which a caller may set directly) is returned unchanged.
		int nIndex = m_arrCode.indexOf(m_strGCode);
		if( nIndex >= 0 ) m_strGName = m_arrName.get(nIndex);
		
		return m_strGName;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if( convertView == null ) {
			convertView = m_Inflater.inflate(R.layout.widget_setting_list, null);
			holder = new ViewHolder();
			holder.tvRadio = convertView.findViewById(R.id.widget_setting_list_tvRadio);
			holder.tvData = convertView.findViewById(R.id.widget_setting_list_tvData);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String itemCode = m_arrCode.get( position );
		Drawable radioImage = null;
		// The row whose code matches the selection gets the pressed radio image; every other row
		// gets the plain one.
		if( itemCode.equals(m_strGCode) ) {
			radioImage = WidgetImageUtil.getImage(m_context, "btn_radio_select_dn.png");
		}else {
			radioImage = WidgetImageUtil.getImage(m_context, "btn_radio_select.png");
		}
		if( radioImage != null) {
			holder.tvRadio.setBackgroundDrawable(radioImage);
			holder.tvData.setText( m_arrName.get(position) );
		}
		
		convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	// Returning true for the down event keeps the later move, up and cancel events of
            	// the same gesture coming to this listener.
            	if( event.getAction() == MotionEvent.ACTION_DOWN ) {
            		v.setBackgroundResource(R.color.colorBg_list_select);
            		return true;
				}else if ( event.getAction() == MotionEvent.ACTION_CANCEL ) {
					v.setBackgroundResource( R.color.colorWhite );
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
					v.setBackgroundResource( R.color.colorWhite );
					
					// A lift selects this row; notifyDataSetChanged redraws all rows so only the
					// new choice shows the pressed radio.
					m_strGCode = m_arrCode.get(position);
					m_strGName = m_arrName.get(position);
					notifyDataSetChanged();
				}
				return false;
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		TextView tvRadio;
		TextView tvData;
	}
	
	/**
	 * Stores the given list objects themselves, so later changes to them reach the adapter; the
	 * caller must call notifyDataSetChanged afterwards.
	 */
	public void setDataList(ArrayList<String> arrName, ArrayList<String> arrCode ) {
		m_arrName = arrName;
		m_arrCode = arrCode;
	}
	
	public void setDefaultCode( String code ) {
		if( code == null ) return;
		
		m_strGCode = code;
	}
}
