/*
 * Adapts a list of ListItemInfo entries whose views are already built. getView returns the stored
 * view instead of inflating a view or reusing convertView, after refreshing the thumbnail for the
 * three row types that load images.
 */
package axis.custom.list.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import axis.custom.list.InterestNewsItem;
import axis.custom.list.LectVODItem;
import axis.custom.list.VODItem;

import java.util.List;

public class AxListAdapter extends BaseAdapter {

	private List<ListItemInfo> m_itemList = null;

	public void clear() {
		// The list is the same object passed to updateList, so clearing it also empties the
		// caller's list; a null or empty list skips the change notice.
		if (m_itemList != null && m_itemList.size() > 0) {
			m_itemList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return m_itemList == null ? 0 : m_itemList.size();
	}

	@Override
	public Object getItem(int position) {
		if (m_itemList != null && m_itemList.size() > position)
			return m_itemList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<ListItemInfo> getList() {
		return m_itemList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (m_itemList != null && m_itemList.size() > position) {
			View convert = m_itemList.get(position).getView();
			switch (m_itemList.get(position).type) {
			case VOD :
				((VODItem) convert).refreshThumbnail();
				break;
			case InterestNews:
				((InterestNewsItem) convert).refreshThumbnail();
				break;
			case LectVOD:
				((LectVODItem) convert).refreshThumbnail();
				break;				
			default:
				break;
			}
			return m_itemList.get(position).getView();
		}
		return null;
	}

	public void updateList(List<ListItemInfo> list) {
		m_itemList = list;

		notifyDataSetChanged();
	}
}
