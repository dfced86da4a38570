/*
 * Walks a view tree depth first, clearing each view's background and each ImageView's drawable,
 * and detaches the children of every container except adapter views.
 */
package kr.co.cyvero.moneytab.widget.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * 뷰 트리의 배경과 이미지를 떼어 비트맵을 놓아 준다.
 */
public class WidgetRecycleUtils {

    public static void recursiveRecycle(View root) {
        if (root == null)
            return;

        root.setBackground(null);

        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are cleared before their parent removes them, so every view in the tree
                // is reached.
                recursiveRecycle(group.getChildAt(i));
            }
            // AdapterView 는 removeAllViews 를 받지 않는다.
            if (!(root instanceof AdapterView)) {
                group.removeAllViews();
            }
        }

        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
    }
}
