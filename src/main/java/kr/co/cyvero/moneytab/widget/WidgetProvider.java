/*
 * Home-screen widget receiver that turns each incoming broadcast into either an activity launch or
 * a refresh of the widget's views. onReceive saves the context in a static field and hands the
 * action to onRunAction, which opens setting screens, stock-app screens, main-app screens, browser
 * or PDF viewers, or changes page or group and refreshes. A refresh goes through the private
 * updateWidget, which shows the progress view, starts StockAppWidgetService with a request list
 * and index codes chosen by the widget's page, and posts a handler message that hides progress 5
 * seconds later. All state is static (page per widget, group list and position, banner index,
 * orientation, context, handler), so every widget and every provider object shares it, and the
 * static helpers dereference m_Context, which onReceive must have set first. onUpdate reloads the
 * group list, refreshes up to 50 widgets and schedules the repeating refresh alarm through delayed
 * handler messages.
 */
package kr.co.cyvero.moneytab.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import axis.common.util.axRepository;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.main.MainConstants;
import kr.co.cyvero.moneytab.widget.setting.WidgetInterestActivity;
import kr.co.cyvero.moneytab.widget.setting.WidgetSettingActivity;

public class WidgetProvider extends AppWidgetProvider {
    /**
     * Shared by the scheduling and cancelling code; each call overwrites both, so they only ever
     * hold the alarm manager and PendingIntent of the most recent call.
     */
    private static AlarmManager mManager;
    private static PendingIntent mSender;

    /**
     * Position in the group list (0 to n-1) mapped to one newline-separated line of
     * HOME_INTEREST_DATA; setInterestGroupData later splits such a line on tabs into code and
     * name.
     */
    private static HashMap<Integer, String> m_InterestlistHash = new HashMap<Integer, String>();

    /**
     * Index codes for page 0, sent to the service as "001\t201" and picked by getJisuCode for the
     * left and right index slots.
     */
    private static final String[] SISE_CODE_P1 = { "001", "201" };
    /**
     * Index codes for page 1, used the same way as SISE_CODE_P1 when the widget has been moved to
     * its second page.
     */
    private static final String[] SISE_CODE_P2 = { "DJI@DJI", "NAS@IXIC" };
    /**
     * Element 0 is used in portrait and element 1 in landscape, chosen from m_bPortraitMode by
     * setVideoImageBitmap.
     */
    private static final String[] VIDEO_IMAGE_NAME = { "img_tv_sp.png", "img_tv_sp_land.png" };
    /**
     * Page per widget id; a widget with no entry is on page 0, and onNavigate only ever stores 0
     * or 1.
     */
    private static HashMap<Integer, Integer> m_JongmokPageNum = new HashMap<Integer, Integer>();

    /**
     * Selected group position, kept within 0 to m_nTotalGroupCnt-1 by the left and right
     * group-change actions and reset by settingInterestGroupInfo.
     */
    private static int m_nSelectedGroupPos = 0;
    private static int m_nTotalGroupCnt = 0;

    /**
     * Replaced by every provider constructor, so messages go to the handler of the newest
     * instance; what 0 hides progress, 100 retries while offline, 120 schedules the refresh alarm.
     */
    private static Handler m_pHandler = null;
    /**
     * Must equal the length of BANNER_IMAG and BANNER_URL, since setBannerImageBitmap draws a
     * random index below it and indexes both arrays.
     */
    private static final int BANNER_LENGTH = 5;
    /**
     * Set at the top of every onReceive and read by the static helpers and the handler.
     */
    private static Context m_Context = null;
    /**
     * Parallel to BANNER_URL: the index that picks an image here also picks the link opened when
     * the banner is tapped.
     */
    private static final String[] BANNER_IMAG = {
            "thumb_sp2_kdj.jpg", "thumb_sp2_kjc.jpg", "thumb_sp2_hjj.jpg",
            "thumb_sp2_lhs.jpg", "thumb_sp2_csw.jpg"
    };
    private static final String[] BANNER_URL = {
            "http://service.example/payment/information.asp?devk=&phno=&tab_no=6&tab_no2=0",
            "http://service.example/payment/information.asp?devk=&phno=&tab_no=8&tab_no2=0",
            "http://service.example/payment/information.asp?devk=&phno=&tab_no=3&tab_no2=0",
            "http://service.example/payment/information.asp?devk=&phno=&tab_no=13&tab_no2=0",
            "http://service.example/payment/information.asp?devk=&phno=&tab_no=2&tab_no2=0"
    };
    /**
     * Random index from 0 to 4 set by setBannerImageBitmap; stays 0 until a banner has been drawn,
     * so a tap before that opens the first URL.
     */
    private static int m_nBannerCnt = 0;
    /**
     * Set by updateWidgetConfigure; read only when the video image is chosen.
     */
    private static boolean m_bPortraitMode = true;

    /**
     * A new Handler is installed each time the system creates a provider; the no-argument Handler
     * binds to the looper of the constructing thread.
     */
    public WidgetProvider() {
        m_pHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.d("WIDGET", "@@ Provider Handler what : " + msg.what);
                switch (msg.what) {
                    case 0:
                        // A fresh views object carrying only the progress visibility, pushed as a
                        // partial update so the rest of the widget is left as it is.
                        RemoteViews pViews = new RemoteViews(m_Context.getPackageName(), R.layout.widget_moneytab_provider);
                        showProgress(pViews, msg.arg1, false);
                        break;
                    case 120:
                        // arg1 is the widget id; this calls the overload that cancels and re-arms
                        // the repeating refresh alarm.
                        updateWidget(m_Context, msg.arg1);
                        break;
                    case 100:
                        // No network yet: retry the same request later
                        if (!WidgetCommon.isNetwork(m_Context)) {
                            // A new Message is built because the delivered one is recycled once
                            // handleMessage returns, so it cannot be sent again; retries repeat
                            // every 5 seconds until a network is found.
                            Message newMsg = Message.obtain();
                            newMsg.arg1 = msg.arg1;
                            newMsg.arg2 = msg.arg2;
                            newMsg.obj = msg.obj;
                            newMsg.what = 100;
                            sendMessageDelayed(newMsg, 5000);
                        }else {
                            // arg2 is the refresh period parsed in onUpdate: 0 means no repeating
                            // refresh, so only data is requested; any other value schedules the
                            // alarm, whose first firing is immediate.
                            if(msg.arg2 == 0 ){
                                RemoteViews views = new RemoteViews(m_Context.getPackageName(), R.layout.widget_moneytab_provider);
                                updateWidget(m_Context, views, msg.arg1);
                            }else {
                                updateWidget(m_Context, msg.arg1);
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Picks the code for the tapped index slot from the widget's current page; for example a left
     * tap on page 1 gives "DJI@DJI", a right tap on page 0 gives "201", and a missing widget id
     * falls back to page 0.
     */
    private String getJisuCode(String strAction, Bundle pBundle) {
        axLog.d("WIDGET", "@@ getJisuCode action : " + strAction);
        String strCode = "";
        int nWidgetId = pBundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        int nCurrentPage = m_JongmokPageNum.containsKey(nWidgetId) ? m_JongmokPageNum.get(nWidgetId) : 0;

        if (nCurrentPage == 0) {
            if (strAction.equals(WidgetDefine.ACTION_JISUCURRENT_LEFT_RUN)) {
                strCode = SISE_CODE_P1[0];
            }else {
                strCode = SISE_CODE_P1[1];
            }
        }else {
            if (strAction.equals(WidgetDefine.ACTION_JISUCURRENT_LEFT_RUN)) {
                strCode = SISE_CODE_P2[0];
            }else {
                strCode = SISE_CODE_P2[1];
            }
        }

        axLog.d("WIDGET", "@@ getJisuCode code : " + strCode);
        return strCode;
    }

    /**
     * bDetail true stores MODE as true and shows the detail button in place of the small one; the
     * changed visibility reaches the widget through the partial update that showProgress does
     * inside updateWidget.
     */
    private void onChangeInterest(Context context, Bundle pBundle, boolean bDetail) {
        int nWidgetId = pBundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        AppWidgetManager pAppWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews pViews = new RemoteViews(context.getPackageName(), R.layout.widget_moneytab_provider);
        if(bDetail){
            WidgetStorage.sharedStorage().SetData(context,"MODE",true);
            pViews.setViewVisibility(R.id.btnInterestSmall,View.GONE);
            pViews.setViewVisibility(R.id.btnInterestDetail,View.VISIBLE);
        }else {
            WidgetStorage.sharedStorage().SetData(context,"MODE",false);
            pViews.setViewVisibility(R.id.btnInterestDetail,View.GONE);
            pViews.setViewVisibility(R.id.btnInterestSmall,View.VISIBLE);
        }
        axLog.d("WIDGET", "@@ onChangeInterest  widgetId : " + nWidgetId);
        updateWidget(context, pViews, nWidgetId);
    }

    /**
     * The widget has only two pages: going forward on page 1 or back on page 0 returns without a
     * refresh; for example forward on page 0 stores 1 and refreshes, which switches the request to
     * the foreign index codes.
     */
    private void onNavigate(Context context, Bundle pBundle, boolean bNext) {
        int nWidgetId = pBundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        int nPageNum = m_JongmokPageNum.containsKey(nWidgetId) ? m_JongmokPageNum.get(nWidgetId) : 0;

        axLog.d("WIDGET", "onNavigate m_nPageNum : " + nPageNum + " bNext : " + bNext);
        if ((bNext && nPageNum == 1) || (!bNext && nPageNum == 0)) {
            return;
        }

        // Reads m_Context rather than context; both are the same here because onReceive has just
        // assigned it.
        RemoteViews pViews = new RemoteViews(m_Context.getPackageName(), R.layout.widget_moneytab_provider);
        if (bNext) {
            m_JongmokPageNum.put(nWidgetId, 1);
        }else {
            m_JongmokPageNum.put(nWidgetId, 0);
        }

        updateWidget(context, pViews, nWidgetId);
    }

    /**
     * Branches that return handle the action themselves; branches that build an intent and fall
     * through reach the single startActivity at the end. An action matching nothing returns
     * quietly.
     */
    private void onRunAction(Context context, String action, Bundle pExtras) {
        int nWidgetId = -1;
        Intent intent = null;

        Log.d("WIDGET", "@@ onRunAction : " + action);

        if (action.equals(WidgetDefine.ACTION_REPEAT_RUN)) {
            // getInt without a default yields 0 when the extra is absent.
            nWidgetId = pExtras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            intent = new Intent(context, WidgetSettingActivity.class);             // 알림시간설정
            intent.putExtra(WidgetDefine.Intent_WID, nWidgetId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else if (action.equals(WidgetDefine.ACTION_GROUP_RUN)) {
            nWidgetId = pExtras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            intent = new Intent(context, WidgetInterestActivity.class);                    // 관심종목그룹선택
            intent.putExtra(WidgetDefine.Intent_WID, nWidgetId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else if (action.equals(WidgetDefine.ACTION_LEFT_SWIPE)) {
            onNavigate(context, pExtras, false);
            return;
        }else if (action.equals(WidgetDefine.ACTION_RIGHT_SWIPE)) {
            onNavigate(context, pExtras, true);
            return;
        }else if (action.equals(WidgetDefine.ACTION_SMALL_RUN)) {
            onChangeInterest(context, pExtras, true);
            return;
        }else if (action.equals(WidgetDefine.ACTION_DETAIL_RUN)) {
            onChangeInterest(context, pExtras, false);
            return;
        }else if (action.equals(WidgetDefine.ACTION_CHATTING_RUN)) {
            startStockTalk(context, action, "");
            return;
        }else if (action.equals(WidgetDefine.ACTION_JISUCURRENT_LEFT_RUN)
                || action.equals(WidgetDefine.ACTION_JISUCURRENT_RIGHT_RUN)) {
            String strCode = getJisuCode(action, pExtras);
            startStockTalk(context, action, strCode);
            return;
        }else if (action.equals(WidgetDefine.ACTION_ADD_RUN)
                || action.equals(WidgetDefine.ACTION_EDIT_RUN)
                || action.equals(WidgetDefine.ACTION_SEARCH_RUN)
                || action.equals(WidgetDefine.ACTION_STOCK_MAIN_RUN)) {
            startStockTalk(context, action, "");
            return;
        }else if (action.equals(WidgetDefine.ACTION_MAIN_RUN)) {
            intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("FROM", "WIDGET");
            intent.putExtra("ACTION", "ACTION_MONEY_HOME");
            context.startActivity(intent);

            return;
        }else if (action.equals(WidgetDefine.ACTION_REG_GOOGLE)) {
            // Opens this application's own store page.
            Uri marketUri = Uri.parse("market://details?id=" + "kr.co.cyvero.moneytab");
            intent = new Intent(Intent.ACTION_VIEW, marketUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            return;
        }else if (action.equals(WidgetDefine.ACTION_REG_WIFI)) {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            return;
        }else if (action.equals(WidgetDefine.ACTION_BANNER_RUN)) {
            // Uses the index of the banner image drawn last, so the link matches the picture the
            // user saw.
            String url = BANNER_URL[m_nBannerCnt];
            String strUrl = WidgetCommon.onUrlLoading(url, m_Context);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else if(action.equals(WidgetDefine.ACTION_CHART_RUN)) {
            // Toggles the stored chart flag: "1" becomes "0", and any other value, including no
            // value, becomes "1"; the main screen is then opened on its home view.
            String strState = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "HOME", "KEY_HOME_JISU_CHART");
            boolean bVisible = false;

            if ("1".equals(strState)) {
                bVisible = true;
            }

            if(bVisible) {
                axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "KEY_HOME_JISU_CHART", "0");
            }else {
                axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "KEY_HOME_JISU_CHART", "1");
            }

            intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("FROM", "WIDGET");
            intent.putExtra("ACTION", "ACTION_MONEY_HOME");
            context.startActivity(intent);

            return;
        }else if (action.equals(WidgetDefine.INTERST_LIST_ACTION)) {
            // List-row clicks carry the row's item in EXTRA_ITEM and which button was pressed in
            // EXTRA_ACTION.
            String strItem = pExtras.getString(WidgetDefine.EXTRA_ITEM);
            String strAction = pExtras.getString(WidgetDefine.EXTRA_ACTION);
            Log.d("WIDGET", "ITEM : " + strItem + " ACTION " + strAction);

            if(strAction.equals(WidgetDefine.ACTION_CURRENTVIEW_RUN)) {
                // The stock app may not be installed, in which case no launch intent exists; a
                // toast is shown and nothing is started.
                intent = context.getPackageManager().getLaunchIntentForPackage(WidgetDefine.PACKAGE_STOCKTALK_NAME);
                if(intent == null) {
                    Toast.makeText(context, "주식창을 설치해주세요.", Toast.LENGTH_LONG).show();
                    return;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("PUSH_VIEW", "300");
                intent.putExtra("PUSH_CODE", strItem);
            }else if(strAction.equals(WidgetDefine.ACTION_ALPHAGOVIEW_RUN)) {
                // Launch intent of this application itself, with the screen to open passed in the
                // ACTION extra and the item as CODE.
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("FROM", "WIDGET");
                intent.putExtra("ACTION", "ACTION_MONEY_ALPHAGO");
                intent.putExtra("CODE", strItem);
            }else {
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("FROM", "WIDGET");
                intent.putExtra("ACTION", "ACTION_MONEY_ORDER");
                intent.putExtra("CODE", strItem);
            }
        }else if (action.equals(WidgetDefine.GRID_ACTION)) {
            String strItem = pExtras.getString(WidgetDefine.EXTRA_ITEM);
            String strAction = pExtras.getString(WidgetDefine.EXTRA_ACTION);

            if(strAction.equals(WidgetDefine.ACTION_VIDEOVIEW_RUN)) {
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("FROM", "WIDGET");
                intent.putExtra("ACTION", "ACTION_MONEY_DETAIL_VDEIO");
                intent.putExtra("CODE", strItem);
            }else {
                if (strAction.equals(WidgetDefine.ACTION_SHOW_PDF)) {
                    // The item name becomes a file under the resource path's tab folder.
                    String strFilePath = MainConstants.getStrResourcePath() + "/tab/" + strItem;
                    File file = new File(strFilePath);
                    // Canonical paths resolve ".." and links, so an item such as "../x.pdf"
                    // resolves to the parent folder, fails the prefix test, and nothing is opened.
                    if (!isInsideFolder(new File(MainConstants.getStrResourcePath() + "/tab/"), file)) {
                        return;
                    }
                    Uri filePath = Uri.fromFile(file);

                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(filePath, "application/pdf");
                } else {
                    // Any other grid item is taken as a URI and opened with ACTION_VIEW.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strItem));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        }else {
            if(action.equals(WidgetDefine.ACTION_CHANGE_GROUP_LEFT_RUN)) {

                // Decrement then clamp: at position 0 the value goes to -1, is put back to 0, and
                // the method returns without a refresh.
                m_nSelectedGroupPos--;
                if (m_nSelectedGroupPos < 0) {
                    m_nSelectedGroupPos = 0;
                    return;
                }

                // Persists the newly selected group's code and name before the refresh is
                // requested.
                setInterestGroupData(m_InterestlistHash.get(m_nSelectedGroupPos));

                int nID =  pExtras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                RemoteViews pViews = new RemoteViews(context.getPackageName(), R.layout.widget_moneytab_provider);

                axLog.d("WIDGETS", "SET ALARM REPEAT WIDGETS ACTION_CHANGE_GROUP_LEFT_RUN REFRESH ID : " + nID);

                updateWidget(context, pViews, nID);
                return;
            }else if(action.equals(WidgetDefine.ACTION_CHANGE_GROUP_RIGHT_RUN)) {
                // Increment then clamp: with 3 groups and position 2, the value becomes 3, is put
                // back to 2, and nothing is refreshed.
                m_nSelectedGroupPos++;
                if(m_nSelectedGroupPos >= m_nTotalGroupCnt) {
                    m_nSelectedGroupPos = m_nTotalGroupCnt - 1;
                    return;
                }

                setInterestGroupData(m_InterestlistHash.get(m_nSelectedGroupPos));

                int nID =  pExtras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                RemoteViews pViews = new RemoteViews(context.getPackageName(), R.layout.widget_moneytab_provider);

                axLog.d("WIDGETS", "SET ALARM REPEAT WIDGETS ACTION_CHANGE_GROUP_RIGHT_RUN REFRESH ID : " + nID);

                updateWidget(context, pViews, nID);

                return;
            }else if (action.equals(WidgetDefine.ACTION_REFRESH_RUN)
                    || action.equals(WidgetDefine.ACTION_REFRESH_DATA)
                    || action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    || action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)){

                // Each helper pushes its own RemoteViews with partiallyUpdateAppWidget. The order
                // here is video image, data refresh, these views, then the banner.
                nWidgetId = pExtras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                // 시스템 APPWIDGET_UPDATE 는 EXTRA_APPWIDGET_IDS 로 오고 onUpdate 가 처리한다.
                if (nWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
                    return;
                setVideoImageBitmap(nWidgetId);

                RemoteViews pViews = new RemoteViews(context.getPackageName(), R.layout.widget_moneytab_provider);
                updateWidget(context, pViews, nWidgetId);

                AppWidgetManager pAppWidgetManager = AppWidgetManager.getInstance(context);
                // Pushes pViews once more after updateWidget; at this point it carries the
                // progress view shown.
                pAppWidgetManager.partiallyUpdateAppWidget(nWidgetId, pViews);

                setBannerImageBitmap(nWidgetId);

                return;
            }

            return;
        }

        context.startActivity(intent);
    }

    /**
     * Compares canonical paths and appends a separator to the base, so a sibling folder such as
     * "tab2" does not pass as inside "tab"; if a path cannot be resolved, the answer is false.
     */
    private static boolean isInsideFolder(File baseDir, File file) {
        try {
            String strBasePath = baseDir.getCanonicalPath();
            String strPath = file.getCanonicalPath();
            return strPath.startsWith(strBasePath.endsWith(File.separator) ? strBasePath : strBasePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Draws a random banner index, decodes that asset, and sets it only if decoding gave a bitmap;
     * the same views then go through updateWidget, which also starts a data refresh, and are
     * pushed once more.
     */
    private static void setBannerImageBitmap(int nWidgetId){
        m_nBannerCnt = (int)(Math.random() * BANNER_LENGTH);
        String strFilename = BANNER_IMAG[m_nBannerCnt];

        RemoteViews pViews = new RemoteViews(m_Context.getPackageName(), R.layout.widget_moneytab_provider);
        Bitmap bImag = WidgetCommon.getBitmapFromAsset(m_Context, strFilename);

        if(bImag != null) {

            pViews.setBitmap(R.id.ivBanner, "setImageBitmap", bImag);
        }

        updateWidget(m_Context, pViews, nWidgetId);
        AppWidgetManager pAppWidgetManager = AppWidgetManager.getInstance(m_Context);
        pAppWidgetManager.partiallyUpdateAppWidget(nWidgetId, pViews);

        return;
    }

    /**
     * Expects a line of tab-separated fields with the group code first and the name second; for
     * example "01\tGroup A" stores "01" and "Group A", while a line with no tab stores nothing.
     */
    private void setInterestGroupData(String strData) {
        axLog.d("WIDGET", "setInterestGroupData : " + strData);

        String[] strInfo = strData.split("\t");
        if (strInfo.length <= 1) {
            return;
        }

        axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", strInfo[0]);
        axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_NAME", strInfo[1]);
    }

    /**
     * Loads the orientation's video image from a file; when loading gives no bitmap the image view
     * is left unchanged, but a refresh is still started and the views pushed.
     */
    private static void setVideoImageBitmap(int nWidgetId){
        Log.d("WIDGET", "@@ setVideoImageBitmap widgetId : " + nWidgetId);
        Log.d("WIDGET", "@@ setVideoImageBitmap m_Context : " + m_Context);

        RemoteViews pViews = new RemoteViews(m_Context.getPackageName(), R.layout.widget_moneytab_provider);
        String strFilename = m_bPortraitMode ? VIDEO_IMAGE_NAME[0] : VIDEO_IMAGE_NAME[1];
        Bitmap bImag = WidgetCommon.getFileBitMap(strFilename);

        if(bImag != null) {
            pViews.setBitmap(R.id.widget_video_image, "setImageBitmap", bImag);
        }

        updateWidget(m_Context, pViews, nWidgetId);
        AppWidgetManager pAppWidgetManager = AppWidgetManager.getInstance(m_Context);
        pAppWidgetManager.partiallyUpdateAppWidget(nWidgetId, pViews);

        return;
    }

    /**
     * Rebuilds the group list from the stored newline-separated data; the selected position
     * becomes the last line that contains the stored group code anywhere as a substring. With no
     * stored data, the list, count and position keep their previous values.
     */
    private static void settingInterestGroupInfo() {
        String strIDATA = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "HOME","HOME_INTEREST_DATA");
        String strTabCode = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");

        if (strIDATA != null && !strIDATA.isEmpty()) {
            String[] strInfo = strIDATA.split("\n");

            if (strInfo.length > 0) {
                m_InterestlistHash.clear();
            }

            for (int i=0; i<strInfo.length; i++) {
                m_InterestlistHash.put(i, strInfo[i]);

                if(strInfo[i].contains(strTabCode)) {
                    m_nSelectedGroupPos = i;
                }
            }

            // Count of loaded lines, the upper bound for the right group-change clamp.
            m_nTotalGroupCnt = m_InterestlistHash.size();
        }

        axLog.d("WIDGET", "IDATA : " + strIDATA + " Index : " + m_nSelectedGroupPos + " Size : " + m_InterestlistHash.size() + " GET DATA : " + m_InterestlistHash.get(m_nSelectedGroupPos));
    }

    /**
     * partiallyUpdateAppWidget merges only the actions recorded on pViews, so views not touched
     * here keep their current state.
     */
    private static void showProgress(RemoteViews pViews, int nWidgetId, boolean bShow) {
        pViews.setViewVisibility(R.id.progress, bShow?View.VISIBLE:View.INVISIBLE);

        AppWidgetManager pAppWidgetManager = AppWidgetManager.getInstance(m_Context);
        pAppWidgetManager.partiallyUpdateAppWidget(nWidgetId, pViews);
    }

    /**
     * Opens the stock app with screen extras chosen by action; the PUSH_VIEW and PUSH_VIEW_TAB
     * values are passed through unchanged. A toast is shown instead when the app is not installed.
     */
    private void startStockTalk(Context context, String strAction, String strCode) {
        Intent stockTalkIntent = context.getPackageManager().getLaunchIntentForPackage(WidgetDefine.PACKAGE_STOCKTALK_NAME);

        if(stockTalkIntent == null) {
            Toast.makeText(context, "주식창을 설치해주세요.", Toast.LENGTH_LONG).show();
            return;
        }

        axLog.d("axMsg", "startStockTalk");

        if(strAction.equals(WidgetDefine.ACTION_CHATTING_RUN)) {
            stockTalkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            stockTalkIntent.putExtra("PUSH_VIEW", "2400");
            stockTalkIntent.putExtra("PUSH_VIEW_TAB", "0");
        }else if(strAction.equals(WidgetDefine.ACTION_ADD_RUN)) {
            stockTalkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            stockTalkIntent.putExtra("PUSH_VIEW", "0200");
            stockTalkIntent.putExtra("PUSH_VIEW_TAB", "1");

            // Forwards the selected group code, or "00" when none has been stored.
            String strGroupCode = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
            if(strGroupCode != null) {
                stockTalkIntent.putExtra("PUSH_VIEW_GROUP", strGroupCode);
            }else {
                stockTalkIntent.putExtra("PUSH_VIEW_GROUP", "00");
            }
        }else if(strAction.equals(WidgetDefine.ACTION_EDIT_RUN)) {
            stockTalkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            stockTalkIntent.putExtra("PUSH_VIEW", "0200");
            stockTalkIntent.putExtra("PUSH_VIEW_TAB", "2");

            String strGroupCode = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
            if(strGroupCode != null) {
                stockTalkIntent.putExtra("PUSH_VIEW_GROUP", strGroupCode);
            }else {
                stockTalkIntent.putExtra("PUSH_VIEW_GROUP", "00");
            }
        }else if(strAction.equals(WidgetDefine.ACTION_SEARCH_RUN)) {
            stockTalkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            stockTalkIntent.putExtra("PUSH_VIEW", "0200");
            stockTalkIntent.putExtra("PUSH_VIEW_TAB", "3");
        }else if(strAction.equals(WidgetDefine.ACTION_JISUCURRENT_LEFT_RUN)
                || strAction.equals(WidgetDefine.ACTION_JISUCURRENT_RIGHT_RUN)) {
            stockTalkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            stockTalkIntent.putExtra("PUSH_VIEW", "0701");
            stockTalkIntent.putExtra("PUSH_CODE", strCode);
        }

        // Actions matching no branch above, such as ACTION_STOCK_MAIN_RUN, launch the stock app
        // with no extra added.
        context.startActivity(stockTalkIntent);
    }

    // Schedules (or cancels) the repeating refresh alarm for the widget
    public static void updateWidget(Context context, int nWidgetId) {
        // The alarm fires ACTION_REFRESH_DATA back at this provider with the widget id, which
        // onRunAction treats as a refresh.
        Intent intent = new Intent(context, WidgetProvider.class);
        intent.setAction(WidgetDefine.ACTION_REFRESH_DATA);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nWidgetId);

        mManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The widget id is the request code, so each widget has its own PendingIntent, and
        // FLAG_UPDATE_CURRENT keeps its extras current.
        mSender = PendingIntent.getBroadcast(context, nWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (mManager != null) {
            // Cancelling first means a changed period replaces the old alarm rather than adding a
            // second one.
            mManager.cancel(mSender);
        }

        String strSetTime = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "WIDGET", "WIDGET_PERIOD");

        if(!strSetTime.equals("0")) {
            // The stored period is in milliseconds, and the first trigger is the current time:
            // "60000" refreshes at once and then every minute, waking the device because of
            // RTC_WAKEUP.
            long lTime = Long.parseLong(strSetTime);
            mManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), lTime, mSender);
        }else {
            if (mManager!= null) {
                mManager.cancel(mSender);
            }
        }
    }

    /**
     * Public refresh entry that reloads the group list from storage before requesting data; the
     * passed manager is not used.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int nWidgetId) {
        settingInterestGroupInfo();
        RemoteViews pViews = new RemoteViews(context.getPackageName(), R.layout.widget_moneytab_provider);
        updateWidget(context, pViews, nWidgetId);
    }

    /**
     * Builds the request list from the widget's page: on page 0 it is TR_INTEREST, TR_NOTICE,
     * TR_SISE_DOMAIN_1 and TR_SISE_DOMAIN_2, with SISE_CODE "001\t201"; page 1 swaps in the
     * foreign entries and codes.
     */
    private static void updateWidget(Context context, RemoteViews pViews, int nWidgetId) {
        ArrayList<String> TR_LIST = new ArrayList<String>();
        TR_LIST.add("TR_INTEREST");
        TR_LIST.add("TR_NOTICE");

        Intent intent = new Intent(context, StockAppWidgetService.class);
        int nCurrentPage = m_JongmokPageNum.containsKey(nWidgetId) ? m_JongmokPageNum.get(nWidgetId) : 0;

        if (nCurrentPage == 0) {
            TR_LIST.add("TR_SISE_DOMAIN_1");
            TR_LIST.add("TR_SISE_DOMAIN_2");
            intent.putExtra("SISE_CODE", SISE_CODE_P1[0] + "\t" + SISE_CODE_P1[1]);
        }else {
            TR_LIST.add("TR_SISE_FOREIGN_1");
            TR_LIST.add("TR_SISE_FOREIGN_2");
            intent.putExtra("SISE_CODE", SISE_CODE_P2[0] + "\t" + SISE_CODE_P2[1]);
        }

        // Hide the progress indicator again after 5 seconds
        if(m_pHandler != null) {
            Message msg = Message.obtain();
            msg.arg1 = nWidgetId;
            msg.what = 0;
            // Earlier hide messages are never removed, so each refresh queues its own hide 5
            // seconds after it started.
            m_pHandler.sendMessageDelayed(msg, 5000);
        }

        // Pushing the progress view here is also how any view changes the caller has already put
        // on pViews reach the widget.
        showProgress(pViews, nWidgetId, true);

        intent.putStringArrayListExtra("TR_LIST", TR_LIST);
        intent.putExtra("id", nWidgetId);
        intent.setAction(WidgetDefine.ACTION_UPDATE);
        Log.d("WIDGET", "@@ updateWidget startservice");

        // From Android 8.0, a service started from the background must be started with
        // startForegroundService, which requires the service to call startForeground soon after
        // starting.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(intent);
        }else {
            context.startService(intent);
        }
    }

    /**
     * Called with a new orientation: stores it, redraws the matching video image, requests data,
     * draws a new banner, then pushes the views. It relies on m_Context having been set by an
     * earlier broadcast.
     */
    public static void updateWidgetConfigure(int nWidgetId, boolean bPortraitMode) {
        Log.d("WIDGET", "@@ updateWidgetConfigure context : " + m_Context + ", widgetId : " + nWidgetId + ", isPortrait :" + bPortraitMode);
        m_bPortraitMode = bPortraitMode;

        setVideoImageBitmap(nWidgetId);

        RemoteViews pViews = new RemoteViews(m_Context.getPackageName(), R.layout.widget_moneytab_provider);
        updateWidget(m_Context, pViews, nWidgetId);
        setBannerImageBitmap(nWidgetId);
        AppWidgetManager pAppWidgetManager = AppWidgetManager.getInstance(m_Context);
        pAppWidgetManager.partiallyUpdateAppWidget(nWidgetId, pViews);
    }

    @Override
    public void onDeleted(Context context, int appWidgetIds[]) {
        Log.d("WIDGET", "@@  SET ALARM REPEAT WIDGETS DELTED");
        for (int i=0; i<appWidgetIds.length; i++) {
            mManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent refreshIntent = new Intent(context, WidgetProvider.class);
            refreshIntent.setAction(WidgetDefine.ACTION_REFRESH_DATA);
            mSender = PendingIntent.getBroadcast(context, appWidgetIds[i], refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (mManager!= null) {
                mManager.cancel(mSender);
            }
        }

        if (mManager!= null) {
            mManager.cancel(mSender);
        }

        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        Log.d("WIDGET", "@@ SET ALARM REPEAT WIDGETS DISABLE");
        context.stopService(new Intent(context, StockAppWidgetService.class));
    }

    @Override
    public void onEnabled(Context context) {
        Log.d("WIDGET", "@@ SET ALARM REPEAT WIDGETS onEnabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        m_Context = context;
        String action = intent.getAction();
        Bundle pExtras = intent.getExtras();

        Log.d("WIDGET", "@@ onReceive action: " + action + ", nID : " + intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        onRunAction(context, action, pExtras);

        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        Log.d("WIDGET", "SET ALARM REPEAT WIDGETS ONUPDATE");

        settingInterestGroupInfo();

        String strSetTime = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "WIDGET", "WIDGET_PERIOD");

        appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));

        // A missing stored period is treated as "0", so no alarm is scheduled and only a single
        // refresh is made.
        if (strSetTime == null) {
            strSetTime = "0";
        }

        int nSize = appWidgetIds.length > 50 ? 50 : appWidgetIds.length;
        Log.d("WIDGET", "Widget Update Cnt : " + nSize);

        for (int j=0; j < nSize; j++) {
            int widgetId = appWidgetIds[j];

            if(!WidgetCommon.isNetwork(context)){
                Message msg = Message.obtain();
                msg.arg1 = widgetId;
                // arg2 carries the period so the offline retry can tell whether it must also set
                // the alarm.
                msg.arg2 = Integer.parseInt(strSetTime);
                msg.obj = appWidgetManager;
                msg.what = 100;
                m_pHandler.sendMessageDelayed(msg, 5000);
                continue;
            }

            // Uses m_Context, which onReceive has set before super dispatched to this method.
            RemoteViews remoteViews = new RemoteViews(m_Context.getPackageName(), R.layout.widget_moneytab_provider);
            updateWidget(context, remoteViews, widgetId);
            Log.d("WIDGET", "updateWidget strSetTime : " + strSetTime);
            if(strSetTime.equals("0")){
                continue;
            }

            Message msg = Message.obtain();
            msg.arg1 = widgetId;
            msg.arg2 = Integer.parseInt(strSetTime);
            msg.obj = appWidgetManager;
            msg.what = 120;
            // The period doubles as the delay: "300000" waits five minutes before the alarm is
            // armed, and the alarm's first firing is immediate once it is set.
            m_pHandler.sendMessageDelayed(msg, Integer.parseInt(strSetTime));
        }

    }
}
