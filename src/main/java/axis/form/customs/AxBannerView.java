package axis.form.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * Stand-in for the form engine's web banner: a WebView at its rect, with JavaScript on for the
 * banner pages.
 */
public class AxBannerView extends AxisForm
{
    private WebView m_pWebView = null;

    @SuppressLint("SetJavaScriptEnabled")
    public AxBannerView(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        super(context, properties, layoutRc);

        m_pWebView = new WebView(context);
        m_pWebView.getSettings().setJavaScriptEnabled(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutRc.width(), layoutRc.height(), Gravity.TOP | Gravity.LEFT);
        params.setMargins(layoutRc.left, layoutRc.top, 0, 0);
        m_pWebView.setLayoutParams(params);
    }

    public void lu_loadUrl(String strUrl)
    {
        m_pWebView.loadUrl(strUrl);
    }

    public void setLoadUrl(String strUrl)
    {
        lu_loadUrl(strUrl);
    }

    /** Releases the WebView; the banner is not used after this. */
    @Override
    public void free()
    {
        m_pWebView.destroy();
    }

    @Override
    public View getView()
    {
        return m_pWebView;
    }
}
