/*
 * Gives collection widgets a new GridRemoteViewsFactory for each request, built on the application
 * context and the requesting intent.
 */
package kr.co.cyvero.moneytab.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetGridViewService extends RemoteViewsService {
 
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
 
		
		return new GridRemoteViewsFactory(this.getApplicationContext(), intent);
	}
}
