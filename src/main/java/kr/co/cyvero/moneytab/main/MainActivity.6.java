package kr.co.cyvero.moneytab.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import axis.anytime.piAxisAnyTime;
import axis.core.define.piAxisWizard;
import axis.services.login.axLogin;
import kr.co.cyvero.moneytab.code.CodeInfo;
import kr.co.cyvero.moneytab.common.AppSetUpParser;

/**
 * Activity that receives wizard, main and anytime events. In onPackageRun it hands a pending
 * order, kept in push data, to an external trading app.
 */
public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, MainInterface.piAxisMain, piAxisAnyTime.OnAnyTimeEventListener
{
    private Context mContext;

    /**
     * The package whose install page is opened. It is set just before the dialog or lookup below
     * and is read again by the dialog listener.
     */
    private String m_strPackageName = null;

    /**
     * Opens the chosen trading app with the pending order values, or, when the app is not
     * installed, sends the user to its install page.
     */
    @Override
    public void onPackageRun(final  String strPackageName, final String strMessage, final boolean bAlert) {
        // onPackageCheck decides between launching the installed app and sending the user to its
        // install page. In both cases bAlert decides whether the step waits for an OK dialog
        // showing strMessage.
        if (onPackageCheck(strPackageName)) {

            if (bAlert) {

                // The launch waits for the OK button. The dialog has no other button, so backing
                // out of it skips the launch and the clears, and the push data stays in place for
                // a later call.
                AlertDialog.Builder notiAlert = new AlertDialog.Builder(this);
                notiAlert.setTitle("알림");
                notiAlert.setMessage(strMessage);
                notiAlert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // Each broker takes its own scheme and parameter layout. The push values
                        // are read when OK is pressed, not when the dialog was opened, so they
                        // reflect the push data at that moment.
                        if (strPackageName.equals("com.miraeasset.trade")){//미래에셋대우
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");
                            Uri uri = Uri.parse(String.format("miraeassetTrade://content?menuId=%s&itemCd=%s", orderMenuID.trim(), orderItem.trim()));

                            Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                            // A passed onPackageCheck does not guarantee that something handles
                            // the scheme. ActivityNotFoundException therefore gets its own toast
                            // asking the user to install the app, and any other failure shows its
                            // message.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[미래에셋대우] 미래에셋대우 New M.Stock 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[미래에셋대우] 주문 연동 오류 입니다  ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.daishin.creon")){//대신증권
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");

                            String orderItemName = "";
                            // The item name is looked up only for a non-blank code. With a blank
                            // code the name stays "", and the link carries an empty code and name.
                            if(!orderItem.trim().isEmpty()) {
                                CodeInfo codeInfo = getCodeInfo(8, orderItem.trim());
                                orderItemName = codeInfo.strCodeName;
                            }

                            Uri uri;
                            // A blank ORDER_VIEW opens the app with no query. Otherwise menu 104
                            // opens with ORDER_VIEW_TAB as the submenu; ORDER_VIEW only picks the
                            // form. Example: tab 1, code 123456 and name N give
                            // ?menu=104&submenu=1&code=123456&name=N.
                            if(orderMenuID.trim().isEmpty()) {
                                uri = Uri.parse(String.format("creonmainapp://com.daishin.creon"));
                            } else {
                                uri = Uri.parse(String.format("creonmainapp://com.daishin.creon?menu=104&submenu=%s&code=%s&name=%s", orderTab.trim(),orderItem.trim(),orderItemName.trim()));
                            }
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                            // 805306368 is 0x30000000, the sum of NEW_TASK (0x10000000) and
                            // SINGLE_TOP (0x20000000). Unlike most other brokers here, CLEAR_TOP
                            // is not included.
                            intent.addFlags(805306368); // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP
                            // startActivity treats every implicit intent as carrying
                            // CATEGORY_DEFAULT, so this line does not change which activities
                            // match.
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[대신증권] 대신 증권 크레온 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[대신증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.linkzen.app")) {//키움증권
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");

                            Uri uri;
                            // A blank ORDER_VIEW opens the host with no query. Otherwise
                            // ORDER_VIEW becomes the menu, e.g. view 0101 and code 123456 give
                            // ?menu=0101&code=123456&from=jusikc.
                            if(orderMenuID.trim().isEmpty()) {
                                uri= Uri.parse(String.format("kiwoomheros://kiwoomheroshost"));
                            }else {
                                uri = Uri.parse(String.format("kiwoomheros://kiwoomheroshost?menu=%s&code=%s&from=jusikc"
                                        ,orderMenuID.trim(),orderItem.trim(),orderTab.trim()));
                            }
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(805306368); // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Adding BROWSABLE narrows matching. An intent filter must list every
                            // category the intent carries, so only activities whose filter
                            // declares both DEFAULT and BROWSABLE can receive this URI.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[키움증권] 영웅문 S 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[키움증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                        else if (strPackageName.equals("com.hanasec.stock")) {//하나금융투자
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");
                            Uri uri;

                            // A blank ORDER_VIEW opens the screen link with no query. Otherwise,
                            // e.g. view 0101, code 123456 and tab 1 give
                            // screenNumber=0101&openData=FROMHANKYUNG;123456;1.
                            if(orderMenuID.trim().isEmpty()) {
                                uri= Uri.parse(String.format("hanaoneqpro://openScreen"));
                            }else {
                                uri=Uri.parse(String.format("hanaoneqpro://openScreen?screenNumber=%s&openData=FROMHANKYUNG;%s;%s", orderMenuID.trim(), orderItem.trim(), orderTab.trim()));  // screenNumber -> ORDER_VIEW
                            }
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            // With NEW_TASK, SINGLE_TOP and CLEAR_TOP together, if the target
                            // activity is already running in its task, the activities above it are
                            // removed. It then receives the new URI through onNewIntent instead of
                            // starting a fresh instance.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[하나금융투자] 하나원큐프로 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[하나금융투자] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.ebest.mine")) {//이베스트
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");
                            String orderItem = getPushData("ORDER_CODE");

                            // The three values are joined with no separator, so a change in the
                            // length of any one shifts where the others start. Example: view 1234,
                            // tab 1 and code 123456 give scrno=12341123456.
                            Uri uri = Uri.parse(String.format("ebest://com.ebest.mine?scrno=%s%s%s", orderMenuID.trim(), orderTab.trim(), orderItem.trim()));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[이베스트] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                        else if (strPackageName.equals("com.yuanta.tradarm")) {
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");

                            String strData = "yuanta://tradarm";

                            if(orderMenuID.trim().isEmpty()) {
                                strData = "yuanta://tradarm";
                            } else {
                                strData = "yuanta://tradarm?menu=" + orderMenuID.trim() + "&code=" + orderItem.trim();
                            }

                            PackageManager pm= getPackageManager();
                            Intent intent = pm.getLaunchIntentForPackage("com.yuanta.tradarm");

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            intent.setData(Uri.parse(strData));

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[유안타증권] 유안타 증권 티레이터 M 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[유안타증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.wooriwm.txsmart")) {//nh증권
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");
                            Uri uri;
                            if(orderMenuID.trim().isEmpty()) {
                                uri= Uri.parse(String.format("txsmart://txrun/"));
                            }else {
                                uri=Uri.parse(String.format("txsmart://txrun/openscreen?scrno="+orderTab.trim()+"&opendata="+orderMenuID.trim()+"^"+orderItem.trim()));
                            }
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[NH투자증권] NH투자증권 나무 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[NH투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.eugenefn.smartchampion2")) {//유진투자증권
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            Uri uri;
                            uri=Uri.parse(String.format("com.eugenefn.smartchampion2://eugenesmartchampion2?openscreen=0201"+"opendata="+orderItem.trim()+"^"+orderMenuID.trim()));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[유진투자증권] 유진투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[유진투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.samsungpop.android.mpop")) {//삼성증권
                            String orderCdoe = getPushData("ORDER_CODE");
                            String orderView = getPushData("ORDER_VIEW");

                            Uri uri;

                            if(orderCdoe.trim().isEmpty()) {
                                uri= Uri.parse(String.format("mpopapp://S/9998/"));
                            } else {
                                if(orderView.trim().equals("1"))
                                    uri= Uri.parse(String.format("mpopapp://S/1149/" + orderCdoe.trim()));
                                else
                                    uri= Uri.parse(String.format("mpopapp://S/1149/" + orderCdoe.trim() + "^1"));
                            }
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[삼성증권] 삼성증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[삼성증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.truefriend.neosmarta")) {//한국투자증권
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");

                            // A blank ORDER_VIEW is sent as "0". Example: code 123456 and view ""
                            // give openData=STOCK_ORDER^SEP2^123456^SEP2^0.
                            Uri uri = Uri.parse(String.format("eFriendNeoSmarta://content?menuNum=0806&openData=" + "STOCK_ORDER^SEP2^%s^SEP2^%s", orderItem, orderMenuID.trim().isEmpty() ? "0" : orderMenuID));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[한국투자증권] 한국투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[한국투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.sks.android.neojoopasoo")) {//SK증권주파수가
                            String orderCdoe = getPushData("ORDER_CODE");

                            Uri uri;
                            // Only the code is passed, and the page is always curprice. A blank
                            // code ends the link with "code=".
                            uri= Uri.parse(String.format("joopasoo://jump?pagename=curprice&code=" + orderCdoe.trim()));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[sk증권] sk증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[sk증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("kr.co.cyvero.StockWinShinhan")) {//신한증권
                            String orderItem = getPushData("ORDER_CODE");
                            String orderTab = getPushData("ORDER_VIEW_TAB");

                            // An ORDER_VIEW_TAB of "2" is sent as tab 0, and any other value
                            // passes through. The comparison runs before trim, so only exactly "2"
                            // is mapped. Example: tab "2" and code 123456 give
                            // tabidx=0&param=scode^123456.
                            Uri uri = Uri.parse(String.format("newshinhanialpha://action?mw=&sno=5006&tabidx=%s&param=scode^%s", (orderTab.equals("2") ? "0" : orderTab).trim(), orderItem.trim()));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[신한증권] 신한i 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[신한증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("kr.com.wink")) {//교보증권
                            String orderCdoe = getPushData("ORDER_CODE");
                            // Only the code is passed. A blank code ends the link with "code=".
                            String strData = "kyoboapp://content?code=" + orderCdoe.trim();

                            Uri uri;
                            uri= Uri.parse(String.format(strData));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(getApplicationContext(), "[교보증권] 교보증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "[교보증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.hmsec.mobile")) {//현대차증권
                            String orderItem = getPushData("ORDER_CODE");

                            CodeInfo codeInfo = getMainInterface().getCodeInfo(8, orderItem);

                            Uri uri= Uri.parse(String.format("thehmoblie://hmsec?code=%s&name=%s&menu=1200",orderItem.trim(), codeInfo.strCodeName));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(getApplicationContext(), "[현대차증권] 현대차증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "[현대차증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                        else {
                            // A package without its own branch gets its launcher intent, and the
                            // order is handed over as extras instead of a URI. The extra keys
                            // match the push data keys. ORDER_PRICE and the user id are sent only
                            // on this path.
                            PackageManager pm = getPackageManager();
                            Intent intent = pm.getLaunchIntentForPackage(strPackageName); //packagename
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            intent.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
                            intent.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
                            intent.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));
                            intent.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
                            // The user id is read from the shared axLogin service at launch time,
                            // not when the order arrived.
                            intent.putExtra("ORDER_USERID", axLogin.sharedService().m_user);

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[" + strPackageName + "] 주문 연동 앱을 찾을 수 없습니다", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[" + strPackageName + "] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        // Each pending order is used once. These keys are emptied after every
                        // launch attempt, whether it started the app or ended in a toast.
                        // ORDER_SEND_GBN is cleared too, although no branch here reads it.
                        setPushData("ORDER_CODE", "");
                        setPushData("ORDER_VIEW", "");
                        setPushData("ORDER_VIEW_TAB", "");
                        setPushData("ORDER_PRICE", "");
                        setPushData("ORDER_SEND_GBN", "");
                    }
                }).show();
            } else {
                // These are the same per-package links as the alert branch, run at once without a
                // dialog. They differ only for Kiwoom on a blank ORDER_VIEW, and this path also
                // calls sendOrderPacket.
                if (strPackageName.equals("com.miraeasset.trade")){//미래에셋대우
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");
                    Uri uri = Uri.parse(String.format("miraeassetTrade://content?menuId=%s&itemCd=%s", orderMenuID.trim(), orderItem.trim()));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[미래에셋대우] 미래에셋대우 New M.Stock 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[미래에셋대우] 주문 연동 오류 입니다  ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.daishin.creon")){//대신증권
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");

                    String orderItemName = "";
                    if(!orderItem.trim().isEmpty()) {
                        CodeInfo codeInfo = getCodeInfo(8, orderItem.trim());
                        orderItemName = codeInfo.strCodeName;
                    }

                    Uri uri;
                    if(orderMenuID.trim().isEmpty()) {
                        uri = Uri.parse(String.format("creonmainapp://com.daishin.creon"));
                    } else {
                        uri = Uri.parse(String.format("creonmainapp://com.daishin.creon?menu=104&submenu=%s&code=%s&name=%s", orderTab.trim(),orderItem.trim(),orderItemName.trim()));
                    }
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(805306368); // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[대신증권] 대신 증권 크레온 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[대신증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.linkzen.app")) {//키움증권
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");


                    Uri uri;
                    if(orderMenuID.trim().isEmpty()) {
                        uri= Uri.parse(String.format("kiwoomheros://kiwoomheroshost?menu=002&code=%s&from=jusikc", orderItem.trim()));
                    }else {
                        uri = Uri.parse(String.format("kiwoomheros://kiwoomheroshost?menu=%s&code=%s&from=jusikc"
                                ,orderMenuID.trim(),orderItem.trim(),orderTab.trim()));
                    }
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(805306368); // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[키움증권] 영웅문 S 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[키움증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
                else if (strPackageName.equals("com.hanasec.stock")) {//하나금융투자
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");
                    Uri uri;

                    if(orderMenuID.trim().isEmpty()) {
                        uri= Uri.parse(String.format("hanaoneqpro://openScreen"));
                    }else {
                        uri=Uri.parse(String.format("hanaoneqpro://openScreen?screenNumber=%s&openData=FROMHANKYUNG;%s;%s", orderMenuID.trim(), orderItem.trim(), orderTab.trim()));  // screenNumber -> ORDER_VIEW
                    }
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[하나금융투자] 하나원큐프로 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[하나금융투자] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.ebest.mine")) {//이베스트
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");
                    String orderItem = getPushData("ORDER_CODE");

                    Uri uri = Uri.parse(String.format("ebest://com.ebest.mine?scrno=%s%s%s", orderMenuID.trim(), orderTab.trim(), orderItem.trim()));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[이베스트] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
                else if (strPackageName.equals("com.yuanta.tradarm")) {
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");

                    String strData = "yuanta://tradarm";

                    if(orderMenuID.trim().isEmpty()) {
                        strData = "yuanta://tradarm";
                    } else {
                        strData = "yuanta://tradarm?menu=" + orderMenuID.trim() + "&code=" + orderItem.trim();
                    }

                    PackageManager pm= getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage("com.yuanta.tradarm");

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.setData(Uri.parse(strData));

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[유안타증권] 유안타 증권 티레이터 M 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[유안타증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.eugenefn.smartchampion2")) {//유진투자증권
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");
                    Uri uri;
                    uri=Uri.parse(String.format("com.eugenefn.smartchampion2://eugenesmartchampion2?openscreen=0201"+"opendata="+orderItem.trim()+"^"+orderMenuID.trim()));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[유진투자증권] 유진투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[유진투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.wooriwm.txsmart")) {//nh증권
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");
                    Uri uri;
                    if(orderMenuID.trim().isEmpty()) {
                        uri= Uri.parse(String.format("txsmart://txrun/"));
                    }else {
                        uri=Uri.parse(String.format("txsmart://txrun/openscreen?scrno="+orderTab.trim()+"&opendata="+orderMenuID.trim()+"^"+orderItem.trim()));
                    }
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[NH투자증권] NH투자증권 나무 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[NH투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.samsungpop.android.mpop")) {//삼성증권
                    String orderCdoe = getPushData("ORDER_CODE");
                    String orderView = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");

                    Uri uri;

                    if(orderCdoe.trim().isEmpty()) {
                        uri= Uri.parse(String.format("mpopapp://S/9998/"));
                    } else {
                        if(orderView.trim().equals("1"))
                            uri= Uri.parse(String.format("mpopapp://S/1149/" + orderCdoe.trim()));
                        else
                            uri= Uri.parse(String.format("mpopapp://S/1149/" + orderCdoe.trim() + "^1"));
                    }
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[삼성증권] 삼성증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[삼성증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.truefriend.neosmarta")) {//한국투자증권
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");

                    Uri uri = Uri.parse(String.format("eFriendNeoSmarta://content?menuNum=0806&openData=" + "STOCK_ORDER^SEP2^%s^SEP2^%s", orderItem, orderMenuID.trim().isEmpty() ? "0" : orderMenuID));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[한국투자증권] 한국투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[한국투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.sks.android.neojoopasoo")) {//SK증권주파수가
                    String orderItem = getPushData("ORDER_CODE");

                    Uri uri = Uri.parse(String.format("joopasoo://jump?pagename=curprice&code="+orderItem.trim()));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[sk증권] sk증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[sk증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("kr.co.cyvero.StockWinShinhan")) {//신한증권
                    String orderItem = getPushData("ORDER_CODE");
                    String orderTab = getPushData("ORDER_VIEW_TAB");

                    // Same tab rule as the alert branch: only an untrimmed "2" becomes tab 0.
                    Uri uri = Uri.parse(String.format("newshinhanialpha://action?mw=&sno=5006&tabidx=%s&param=scode^%s", (orderTab.equals("2") ? "0" : orderTab).trim(), orderItem.trim()));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[신한증권] 신한i 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[신한증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("kr.com.wink")) {//교보증권
                    String orderItem = getPushData("ORDER_CODE");

                    String strData = "kyoboapp://content?code=" + orderItem.trim();

                    Uri uri = Uri.parse(String.format(strData));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(getApplicationContext(), "[교보증권] 교보증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "[교보증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.hmsec.mobile")) {//현대차증권
                    String orderItem = getPushData("ORDER_CODE");

                    CodeInfo codeInfo = getMainInterface().getCodeInfo(8, orderItem.trim());

                    Uri uri= Uri.parse(String.format("thehmoblie://hmsec?code=%s&name=%s&menu=1200",orderItem.trim(), codeInfo.strCodeName));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        ae.printStackTrace();
                        Toast.makeText(getApplicationContext(), "[현대차증권] 현대차증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "[현대차증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    PackageManager pm = getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage(strPackageName); //packagename
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
                    intent.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
                    intent.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));
                    intent.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
                    intent.putExtra("ORDER_USERID", axLogin.sharedService().m_user);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[" + strPackageName + "] 주문 연동 앱을 찾을 수 없습니다", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[" + strPackageName + "] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                // sendOrderPacket runs only on this path without an alert, and it runs while the
                // push values are still set, before the clears that follow. The alert path clears
                // the same keys without calling it.
                sendOrderPacket(strPackageName);
                setPushData("ORDER_CODE", "");
                setPushData("ORDER_VIEW", "");
                setPushData("ORDER_VIEW_TAB", "");
                setPushData("ORDER_PRICE", "");
                setPushData("ORDER_SEND_GBN", "");
            }
            // Returning here means the install-page code below runs only for packages that
            // onPackageCheck reports as absent.
            return;
        }

        // 앱이 설치되어 있지 않으면 설치 페이지로 이동
        m_strPackageName = strPackageName;
        // For this package, the name that was checked differs from the one used to find the
        // install page. Only m_strPackageName is replaced, so both the parser lookup and the
        // market link use com.shinhaninvest.nsmts.
        if (strPackageName.equals("kr.co.cyvero.StockWinShinhan")) {
            m_strPackageName = "com.shinhaninvest.nsmts";
        }

        // The listener reads m_strPackageName when OK is pressed, not when the dialog opens. If
        // this method is called again before then, that call changes which package's install page
        // is shown.
        if (bAlert) {
            AlertDialog.Builder notiAlert = new AlertDialog.Builder(this);
            notiAlert.setTitle("알림");
            notiAlert.setMessage(strMessage);
            notiAlert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                    AppSetUpParser parser = new AppSetUpParser(getApplicationContext());
                    String strUrl = parser.getURLInfo(m_strPackageName);
                    Intent intent;
                    if(strUrl != null) {
                        Uri uri = Uri.parse(strUrl); // 호출할 화면의 주소
                        intent = new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면 지정
                    }
                    else {
                        Uri uri = Uri.parse("market://details?id=" + m_strPackageName); // 호출할 화면의 주소
                        intent = new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면 지정
                    }

                    startActivity(intent); // 화면 이동 실행
                }
            }).show();
        } else {
            // Same lookup as the dialog path, run at once; a null URL falls back to the market
            // link.
            AppSetUpParser parser = new AppSetUpParser(getApplicationContext());
            String strUrl = parser.getURLInfo(m_strPackageName);
            Intent intent;
            if(strUrl != null) {
                Uri uri = Uri.parse(strUrl); // 호출할 화면의 주소
                intent = new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면 지정
            }
            else {
                Uri uri = Uri.parse("market://details?id=" + m_strPackageName); // 호출할 화면의 주소
                intent = new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면 지정
            }

            startActivity(intent); // 화면 이동 실행
        }
    }
}
