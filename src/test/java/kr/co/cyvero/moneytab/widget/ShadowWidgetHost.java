/*
 * Robolectric shadow that applies a partial update's RemoteViews onto the view the shadow already
 * holds for that widget id, so tests can read the change.
 */
package kr.co.cyvero.moneytab.widget;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The host's partial update, which Robolectric's AppWidgetManager drops: applied onto the widget's views. */
@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {
    @Implementation
    protected void partiallyUpdateAppWidget(int nID, RemoteViews views) {
        View v;
        try {
            // getViewFor throws NullPointerException for an id that was never bound, and that case
            // is treated as nothing to update.
            v = getViewFor(nID);
        } catch (NullPointerException e) {
            return;   // no such widget
        }
        if (v != null)
            views.reapply(RuntimeEnvironment.getApplication(), v);
    }
}
