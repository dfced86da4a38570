/*
 * Base list adapter that keeps weak references to views so that recycle() can pass each one to
 * WidgetRecycleUtils.recursiveRecycle.
 */
package kr.co.cyvero.moneytab.widget.utils;

import android.view.View;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class WidgetListAdapter extends BaseAdapter {
    private List<WeakReference<View>> RecycleList = new ArrayList<WeakReference<View>>();


    public void recycle() {
        for(WeakReference<View> v : RecycleList) {
            // A cleared reference passes null through.
            WidgetRecycleUtils.recursiveRecycle(v.get());
        }
    }
}
