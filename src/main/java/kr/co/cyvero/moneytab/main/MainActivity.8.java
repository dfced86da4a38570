package kr.co.cyvero.moneytab.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

import axis.anytime.piAxisAnyTime;
import axis.common.util.axRepository;
import axis.core.define.piAxisWizard;
import kr.co.cyvero.moneytab.common.axLog;

public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, MainInterface.piAxisMain, piAxisAnyTime.OnAnyTimeEventListener {

    private static MainInterface.piAxisConnect m_piAxisConnect;

    private String TAG = getClass().getName();

    private piAxisWizard m_pWizard = null;

    private int m_nMenuKey = -1;

    // 주식톡 앱의 해당 화면으로 이동
    @Override
    public void startStockTalk(String action, String stockCode) {
        // A null action launches nothing.
        if (action == null) {
            return;
        }

        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("kr.co.cyvero.StockTalk");
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, so a toast is shown instead of launching.
        if (launchIntent == null) {
            makeToast("주식창 앱을 설치 후 이용 가능합니다.");
            return;
        }

        // The intent targets another app's package, so it is started in a new task.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An unrecognized action still launches the app, just without any screen extras.
        switch (action) {
            case "ACTION_LOCATION_CHAT":
                launchIntent.putExtra("PUSH_VIEW", "2400");
                launchIntent.putExtra("PUSH_VIEW_TAB", "0");
                break;
            case "ACTION_LOCATION_CURRENT":
                // Without a stock code the app is not launched at all.
                if (stockCode == null) {
                    return;
                }
                launchIntent.putExtra("PUSH_VIEW", "0300");
                launchIntent.putExtra("PUSH_CODE", stockCode);
                launchIntent.putExtra("PUSH_VIEW_TAB", "1");
                break;
            case "ACTION_LOCATION_JISUCHART":
                if (stockCode == null) {
                    return;
                }
                launchIntent.putExtra("PUSH_VIEW", "0701");
                launchIntent.putExtra("PUSH_CODE", stockCode);
                break;
            // 관심종목 추가
            case "ACTION_ADD_INTEREST":
                launchIntent.putExtra("PUSH_VIEW", "0200");
                launchIntent.putExtra("PUSH_VIEW_TAB", "1");
                // 선택된 관심종목 코드 전달

                String groupCode = axRepository
                        .getInstance("kr.co.cyvero.moneytab")
                        .getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
                axLog.d(TAG, "@@ groupCode : " + groupCode);

                // 관심 그룹 코드가 없으면 기본값 00을 전달
                if (groupCode == null) {
                    launchIntent.putExtra("PUSH_VIEW_GROUP", "00");
                } else {
                    launchIntent.putExtra("PUSH_VIEW_GROUP", groupCode);
                }
                break;
            // 관심종목 편집
            case "ACTION_EDIT_INTEREST":
                launchIntent.putExtra("PUSH_VIEW", "0200");
                launchIntent.putExtra("PUSH_VIEW_TAB", "2");
                // 선택된 관심종목 코드 전달
                String groupCode2 = axRepository
                        .getInstance("kr.co.cyvero.moneytab")
                        .getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
                axLog.d(TAG, "@@ groupCode : " + groupCode2);
                // 관심 그룹 코드가 없으면 기본값 00을 전달
                if (groupCode2 == null) {
                    launchIntent.putExtra("PUSH_VIEW_GROUP", "00");
                } else {
                    launchIntent.putExtra("PUSH_VIEW_GROUP", groupCode2);
                }
                break;
            // 관심종목 검색
            case "ACTION_SEARCH_INTEREST":
                launchIntent.putExtra("PUSH_VIEW", "0200");
                launchIntent.putExtra("PUSH_VIEW_TAB", "3");
                break;

        }

        getMainInterface().ActivityStart(launchIntent);
    }

    @Override
    public void updateMenuBar(int cmd, int nBadge) {
        if (useMenuBar(cmd) == true) {
            // -1 means the menu view has not been created yet. It is created and the form attached
            // only once, so nBadge takes effect only on that first call.
            if (m_nMenuKey == -1) {
                // create view
                Rect rc = getRectInfo(6);
                m_nMenuKey = createView(rc);

                attachForm(m_nMenuKey, -1, "MT000001", nBadge);
            }

            // cmd is sent as decimal text, e.g. 3 becomes "3". The trigger is skipped while
            // m_pWizard is null.
            if (m_pWizard != null) {
                m_pWizard.trigger(m_nMenuKey, "updateMenuBar", String.format("%d", cmd));
            }
        }
    }

    @Override
    public void versionCheck(int result) {
        AlertDialog.Builder alert = null;

        switch (result) {
            case 64:
                alert = new AlertDialog.Builder(this).setTitle("알림").setMessage("업데이트 버전이있습니다.")
                        .setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                String url = getUserInfo(33, 52, "");
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);

                                exitActivity();
                            }
                        })
                        .setNegativeButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                // Only result 64 lets the user carry on without updating.
                                // setNextStep is called before OnRecv(2, 0, null) is delivered.
                                m_piAxisConnect.setNextStep();
                                m_piAxisConnect.OnRecv(2, 0, null);
                            }
                        });
                break;
            // Same prompt as 64 but with no decline button, so the only way out is to open the
            // update link and exit.
            case 65:
                alert = new AlertDialog.Builder(this).setTitle("알림").setMessage("업데이트 버전이있습니다.")
                        .setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                String url = getUserInfo(33, 52, "");
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);

                                exitActivity();
                            }
                        });
                break;
            case 66:
                alert = new AlertDialog.Builder(this).setTitle("알림").setMessage("업데이트 오류입니다.")
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                exitActivity();
                            }
                        });
                break;
        }

        // Any result other than 64, 65 or 66 builds no dialog, so nothing is shown and nothing
        // further happens here.
        if (alert == null) {
            return;
        }

        // Not cancelable, so back or an outside tap cannot close it. The user must press a button,
        // and every button either exits or hands the flow back through m_piAxisConnect.
        alert.setCancelable(false).show();
    }

}
