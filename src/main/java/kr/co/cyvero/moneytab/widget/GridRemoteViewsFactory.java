/*
 * Supplies the eight image cells of a collection widget. onCreate builds the item list from
 * built-in default arrays, which entries of the "groups" array in the asset widgetResource.json
 * may overwrite. getViewAt then draws each cell's image and attaches a fill-in click intent whose
 * action depends on the item type. getCount is fixed at eight, so onCreate must have filled eight
 * items before any view is requested; onDestroy empties the list.
 */
package kr.co.cyvero.moneytab.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.common.JSonParser;

import org.json.JSONArray;
import org.json.JSONObject;

class GridRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context mContext;
    private int mAppWidgetId;
    /**
     * Fixed cell count, used by both getCount and the list-building loop in onCreate. Each of the
     * three default arrays holds exactly this many entries.
     */
    private static final int mCount = 8;

    //이미지 이름
    private String mImageName[] = {"thumb_kjc.png", "sum_rth.png", "thumb_lhs.png",
                                    "sum_gtm.png", "bn_stock2.png", "thumb_gby.png",
                                    "thumb_kws.png", "sum_jdw.png"};

    //이미지 주소
    private String mImageURL[] = {"KJK", "RTH", "LHS",
                                    "GTM", "SP", "GBY",
                                    "KWS", "JDW"};

    //이미지 타입
    private int mType[] = {0, 0, 0,
                           0, 0, 0,
                            0, 1};

    /**
     * Filled once in onCreate and cleared in onDestroy. onDataSetChanged leaves it untouched, so
     * the cells change only when the factory is recreated.
     */
    private List<WidgetGridItem> mWidgetItems = new ArrayList<WidgetGridItem>();

    public GridRemoteViewsFactory(Context context, Intent intent) {

        mContext = context;
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

        Log.d("WIDGET","GridView RemoteView");
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public RemoteViews getViewAt(int position) {

        RemoteViews row = new RemoteViews(mContext.getPackageName(), R.layout.widget_grid_item);

        String path = mWidgetItems.get(position).getImgsrc();

        // An item with a null or empty image source keeps the layout's default image.
        if (path == null || path.isEmpty() == true) {
        } else {
            //Asset Image
            Bitmap bitmap = WidgetCommon.getBitmapFromAsset(mContext, path);
            if (bitmap != null) {
                row.setBitmap(R.id.widget_grid_item, "setImageBitmap", bitmap);
            }

            //File Image
            Bitmap fileImage = WidgetCommon.getFileBitMap(path);
            // The file lookup runs after the asset lookup, so when both succeed the file image
            // replaces the asset image in the row.
            if (fileImage != null) {
                row.setBitmap(R.id.widget_grid_item, "setImageBitmap", fileImage);
            }
        }

        //분류에 따른 리스너 동작
        String listener = null;

        // Types 0, 1 and 2 map to the video, banner and PDF actions. Any other type returns the
        // row without a fill-in intent.
        if(mWidgetItems.get(position).getType() == 0){ //Video
            listener = WidgetDefine.ACTION_VIDEOVIEW_RUN;
        }else if(mWidgetItems.get(position).getType() == 1){ //Banner
            listener = WidgetDefine.ACTION_BANNER_RUN;
        }else if(mWidgetItems.get(position).getType() == 2){ //PDF
            listener = WidgetDefine.ACTION_SHOW_PDF;
        }else{
            return row;
        }
        addClickListeners(row, listener, mWidgetItems.get(position).getUrl(), R.id.widget_grid_item);

        return row;
    }

    private void addClickListeners(RemoteViews row, String action, String item, int id) {

        // The platform merges this fill-in intent into the pending intent template set on the
        // collection view, so the click carries the item URL and the action as extras.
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
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which stay stable here because the list never changes after onCreate.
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
    public void onDataSetChanged() {

    }

    @Override
    public void onDestroy() {
        mWidgetItems.clear();
    }

    @Override
    public void onCreate() {

        // A JSonParser is created with the context and not kept, and then the static getJSonString
        // reads the asset file by name.
        new JSonParser(mContext);
        String data = JSonParser.getJSonString("widgetResource.json");

        if(data != null) { //Assets파일 확인
            try {

                JSONObject jsonObject = new JSONObject(data);
                JSONArray jSONArray = jsonObject.getJSONArray("groups");

                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject groupsObject = jSONArray.getJSONObject(i);

                    // Each group overwrites slot i of the defaults, so a file with three groups
                    // replaces only the first three cells. A ninth group, a missing key or a type
                    // that is not an Integer throws, and the catch keeps whatever slots were
                    // already replaced.
                    mImageName[i] =  (String)groupsObject.get("name");
                    mImageURL[i] =  (String)groupsObject.get("url");
                    mType[i] =  (Integer) groupsObject.get("type");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Builds exactly eight items from the arrays, whether or not the JSON was read.
        for (int i = 0; i < mCount; i++) {
            mWidgetItems.add(new WidgetGridItem(mImageName[i], mImageURL[i], mType[i]));
        }
    }

}
