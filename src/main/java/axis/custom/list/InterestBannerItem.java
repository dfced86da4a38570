/*
 * Builds a list row that holds a banner view sized to the interest item width and a fixed scaled
 * height, and loads the given URL right away. setLoadUrl reloads it; free releases the view and
 * nulls it, after which setLoadUrl does nothing.
 */
package axis.custom.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.InterestView;
import axis.form.customs.AxBannerView;

public class InterestBannerItem extends FrameLayout {

	public static final int BANNER_ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(110);

	/**
	 * Null once free has run; both public methods check it.
	 */
	AxBannerView m_pBannerView = null;

	@SuppressLint("SetJavaScriptEnabled") public InterestBannerItem(
			Context context, String url) {
		super(context);

		setLayoutParams(new AbsListView.LayoutParams(
				InterestView.INTEREST_ITEM_WIDTH, BANNER_ITEM_HEIGHT));
		
		Rect layoutSize = new Rect(0, 0, InterestView.INTEREST_ITEM_WIDTH, BANNER_ITEM_HEIGHT);
		
		// 인터넷 뷰
		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		prop.m_rect = layoutSize;

		m_pBannerView = new AxBannerView(context, prop, prop.m_rect);

		m_pBannerView.lu_loadUrl(url);
		addView(m_pBannerView.getView());

	}

	/**
	 * Safe to call twice: the second call finds null and does nothing.
	 */
	public void free() {

		if(m_pBannerView != null) {
			m_pBannerView.free();
			m_pBannerView = null;
		}
	}

	public void setLoadUrl(String url) {

		if(m_pBannerView != null)
			m_pBannerView.setLoadUrl(url);
	}
}
