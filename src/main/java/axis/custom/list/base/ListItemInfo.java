/*
 * Pairs a list row's type with its prebuilt view and raw string data, which AxListAdapter returns
 * as the row and uses to choose the thumbnail refresh by type.
 */
package axis.custom.list.base;

import android.view.View;

public class ListItemInfo {
	
	public enum ItemType {
		
		ItemTiles, Sise, Banner, InterestNews, InterestHead, Form, News,
		InvestStrategy, VOD, InfoNote, TradeStrategy, NetInfoNote, Footer, Famous, Image,
		LectVOD
	};
	
	public ItemType type;
	
	private View m_view;
	
	private String[] m_data;
	
	public boolean bActionBar = false;
	
	public String[] getData() {
		return m_data;
	}
	
	public View getView() {
		return m_view;
	}
	
	public void setData(String[] data) {
		m_data = data;
	}
	
	public void setView(View view) {
		m_view = view;
	}
	
	@Override
	public String toString() {
		// Reads m_data[0] and m_data[1], so setData must be given an array of at least two
		// elements before this is called.
		return "type [" + type +"] view [" + m_view + "] data [" + m_data[0] + ";" + m_data[1] + "]";
	}
}
