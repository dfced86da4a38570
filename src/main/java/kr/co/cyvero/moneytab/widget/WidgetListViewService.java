/*
 * Gives the widget's collection view its row factory: each bind creates a new
 * InterestRemoteViewsFactory on the application context with the binding intent.
 */
package kr.co.cyvero.moneytab.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetListViewService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		// 관심종목 리스트 행은 InterestRemoteViewsFactory 가 만든다.
		return new InterestRemoteViewsFactory(this.getApplicationContext(), intent);
	}
}
