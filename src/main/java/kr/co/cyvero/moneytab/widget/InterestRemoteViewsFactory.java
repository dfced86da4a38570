/*
 * Supplies the rows of an interest-stock list widget from items held by a
 * WidgetInterestItemManager. onDataSetChanged copies the manager's current items into a local list
 * and reads its mode into the detail flag. getCount and getViewAt then work only on that copy,
 * picking one of two row layouts by the flag and filling name, price, volume, change and rate with
 * colours. Each row gets three fill-in click intents carrying the item code, and onDestroy clears
 * the manager's data.
 */
package kr.co.cyvero.moneytab.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.moneytab.R;

class InterestRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context m_Context;
    /**
     * Set in onDataSetChanged from the manager's mode. True selects widget_list_item2, and false
     * selects widget_list_item1.
     */
    private boolean m_bDetail = false;

    /**
     * A snapshot rebuilt on every onDataSetChanged. Until the first call it is empty, and getCount
     * returns 0.
     */
    private List<WidgetItem> m_arrItems = new ArrayList<WidgetItem>();

    WidgetInterestItemManager m_itemManager = new WidgetInterestItemManager();

    public InterestRemoteViewsFactory(Context context, Intent intent) {
        m_Context = context;
    }

    private void addClickListeners(RemoteViews row, String action, String item, int id){
        row.setOnClickFillInIntent(id, getFillIntent(action, item));
    }

    private Intent getFillIntent(String action, String item){
        //번들에 액션과 아이템을 추가
        Bundle extras = new Bundle();

        extras.putString(WidgetDefine.EXTRA_ITEM, item);
        extras.putString(WidgetDefine.EXTRA_ACTION, action);
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);

        return fillInIntent;
    }
    @Override
    public int getCount() {
       // The size comes from the local snapshot, not from the manager, so it matches what
       // getViewAt can index.
       if(m_arrItems != null && m_arrItems.size() >0) {
           return m_arrItems.size();
       }else{
           return 0;
       }

    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = null;
        int nLayoutId = R.layout.widget_list_item1;

        if (m_bDetail == true) {
            nLayoutId = R.layout.widget_list_item2;
        } else {
            nLayoutId = R.layout.widget_list_item1;
        }
        row = new RemoteViews(m_Context.getPackageName(), nLayoutId);

        // An out-of-range or null item yields the chosen layout with its default texts instead of
        // throwing.
        if (m_arrItems != null && m_arrItems.isEmpty() == false) {
            if (m_arrItems.size() >= position + 1 ) {

                if (m_arrItems != null && m_arrItems.size() > position &&
                        m_arrItems.get(position) != null) {
                    row.setTextViewText(R.id.tvCodeName, m_arrItems.get(position).getName());
                    // Current price, change and rate each take their text colour from
                    // ConditionColor of the same raw value. For the rate, "%" is appended to
                    // whatever ChangeDiffStyle returns.
                    row.setTextViewText(R.id.tvCurrent, WidgetCommon.SignCommaDot(m_arrItems.get(position).getCurrent(), true));
                    row.setTextColor(R.id.tvCurrent, WidgetCommon.ConditionColor(m_arrItems.get(position).getCurrent()));

                    row.setTextViewText(R.id.tvTradeVol, WidgetCommon.FormatCommaDot(m_arrItems.get(position).getVol()));

                    row.setTextViewText(R.id.tvDiff, WidgetCommon.ChangeDiffStyle(m_arrItems.get(position).getDiff(),false));

                    row.setTextColor(R.id.tvDiff, WidgetCommon.ConditionColor(m_arrItems.get(position).getDiff()));
                    row.setTextViewText(R.id.tvRate, WidgetCommon.ChangeDiffStyle(m_arrItems.get(position).getRate(),false)+"%");

                    row.setTextColor(R.id.tvRate, WidgetCommon.ConditionColor(m_arrItems.get(position).getRate()));

                    String strHexImage = m_arrItems.get(position).getHexagon();
                    // The asset name is built from the item's hexagon value; for a value of "3" it
                    // is img_alpha_heaxgon3.png. If the value is blank or the asset cannot be
                    // loaded, the hexagon view is made invisible rather than gone, so the row
                    // keeps its layout.
                    if (strHexImage != null && strHexImage.trim().length() > 0) {
                        String strImage = "img_alpha_heaxgon" + strHexImage + ".png";

                        Bitmap hexagon = WidgetCommon.getBitmapFromAsset(m_Context, strImage);

                        if (hexagon != null) {
                            row.setBitmap(R.id.ivHexgon, "setImageBitmap", hexagon);
                            row.setViewVisibility(R.id.ivHexgon, View.VISIBLE);
                        } else {
                            row.setViewVisibility(R.id.ivHexgon, View.INVISIBLE);
                        }

                    } else {
                        row.setViewVisibility(R.id.ivHexgon, View.INVISIBLE);
                    }

                    // All three targets carry the same item code but different actions: the whole
                    // row, the hexagon image and the stock icon.
                    addClickListeners(row,WidgetDefine.ACTION_CURRENTVIEW_RUN,m_arrItems.get(position).getCode(),R.id.llListItem);
                    addClickListeners(row, WidgetDefine.ACTION_ALPHAGOVIEW_RUN, m_arrItems.get(position).getCode(), R.id.ivHexgon);
                    addClickListeners(row, WidgetDefine.ACTION_STOCKVIEW_RUN, m_arrItems.get(position).getCode(), R.id.ivStock);
                }
            }
        }

        return row;
    }
    @Override
    public int getViewTypeCount() {
        // Matches the two row layouts chosen in getViewAt.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }
    @Override
    public boolean hasStableIds() {
        return true;
    }
    @Override
    public void onCreate() {
    }
    @Override
    public void onDataSetChanged() {
        if(m_arrItems != null){
            m_arrItems.clear();
        }

        // The local list is separate from the manager's list, so later additions or removals there
        // do not alter the rows until the next onDataSetChanged.
        if(m_itemManager.getItems() != null) {
            for(int i = 0; i < m_itemManager.getItems().size(); i++){
                m_arrItems.add(m_itemManager.getItems().get(i));
            }
        }

        // The mode is read after the items, and both take effect together on the redraw that
        // follows.
        if (m_itemManager.getMode()) {
            m_bDetail = true;
        } else {
            m_bDetail = false;
        }
    }

    //위젯 삭제될때 호출 - 캐시에 담아놓은 데이터 clear
    @Override
    public void onDestroy() {
        // Clears the manager's cached data, not the local snapshot.
        if(m_itemManager != null){
            m_itemManager.clear();
        }
    }
}
