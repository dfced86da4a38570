package kr.co.cyvero.moneytab.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 처리 중 표시: 제목 없는 투명 다이얼로그에 회전 ProgressBar 하나. 뒤로 가기로 닫히지 않는다.
 */
public class axProgressDialog extends Dialog {

    public axProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }
}
