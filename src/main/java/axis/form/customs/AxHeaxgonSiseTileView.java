/*
 * Builds one interest item tile as a FrameLayout holding a hexagon image, a name, a price and a
 * rate, placed by design units that AxisLayout converts to pixels. setData fills these from an
 * InterestCellInfo and keeps that cell, pushData goes through the same path, and getCode and
 * lu_getcode read the kept cell. lu_setBanner adds a web banner over the tile the first time it is
 * called. A tap anywhere on the tile sends event 101.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.custom.interest.InterestCellInfo;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

/**
 * Stand-in for the form engine's hexagon quote tile: one interest item as a tile with its hexagon
 * score image (img_alpha_heaxgon<N>.png), name, price and rate; price and rate take the up or down
 * colour of the diff's sign code (1/2/'+' up, 4/5/'-' down). Without data it is an empty tile. A
 * tap sends event 101. The tile shows no "new" mark, so lu_isNewClicked is always false.
 */
public class AxHeaxgonSiseTileView extends AxisForm
{
    public enum TileType { Interest }

    /**
     * Folder used for the hexagon image when the properties give no m_sdHome.
     */
    private static final String IMAGE_FOLDER = "images/";
    private static final String IMAGE_HEAXGON = "img_alpha_heaxgon";

    // 팔레트 색 (홈 관심종목 행과 같은 색)
    private static final int NAME_COLOR = 144;
    private static final int EQUAL_COLOR = 45;
    /**
     * Palette indices for AxisColor.getARGB; setData picks UP or DOWN from the diff sign code and
     * EQUAL otherwise.
     */
    private static final int UP_COLOR = 147;
    private static final int DOWN_COLOR = 148;
    private static final int BACK_COLOR = 149;

    private FrameLayout m_pLayout = null;
    private ImageView m_ivHeaxgon = null;
    private TextView m_tvName = null;
    private TextView m_tvCurrent = null;
    private TextView m_tvRate = null;
    private AxBannerView m_pBanner = null;

    /**
     * The cell last passed to setData; null marks an empty tile, and both code getters read it.
     */
    private InterestCellInfo m_cellInfo = null;

    public AxHeaxgonSiseTileView(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        super(context, properties, layoutRc);

        m_pLayout = new FrameLayout(context);
        m_pLayout.setLayoutParams(makeParams(layoutRc.left, layoutRc.top, layoutRc.width(), layoutRc.height()));
        m_pLayout.setBackgroundColor(AxisColor.getARGB(BACK_COLOR));

        // 디자인 단위: 육각 이미지 8,8 (31x26), 종목명 그 오른쪽, 현재가와 등락률은 아래 오른쪽 정렬
        int nPad = (int) AxisLayout.sharedLayout().convertToWidth(8);
        // Width of the price and rate rows, with the pad taken off each side; for example, a 300
        // px tile with an 8 px pad gives 284 px.
        int nWidth = layoutRc.width() - nPad * 2;
        m_ivHeaxgon = new ImageView(context);
        m_ivHeaxgon.setScaleType(ImageView.ScaleType.FIT_XY);
        m_ivHeaxgon.setLayoutParams(makeParams(nPad, nPad, (int) AxisLayout.sharedLayout().convertToWidth(31), (int) AxisLayout.sharedLayout().convertToHeight(26)));
        // The name starts 37 design units right of the pad, which clears the 31-wide image plus a
        // 6-unit gap, and it runs to the right pad.
        int nNameLeft = nPad + (int) AxisLayout.sharedLayout().convertToWidth(37);
        m_tvName = makeText(nNameLeft, 0, layoutRc.width() - nNameLeft - nPad, (int) AxisLayout.sharedLayout().convertToHeight(42), 22, Gravity.LEFT);
        // The rows stack down the tile: the name at 0 to 42, the price at 42 to 82 and the rate at
        // 82 to 112 design height units.
        m_tvCurrent = makeText(nPad, (int) AxisLayout.sharedLayout().convertToHeight(42), nWidth, (int) AxisLayout.sharedLayout().convertToHeight(40), 26, Gravity.RIGHT);
        m_tvRate = makeText(nPad, (int) AxisLayout.sharedLayout().convertToHeight(82), nWidth, (int) AxisLayout.sharedLayout().convertToHeight(30), 20, Gravity.RIGHT);
        m_tvName.setTextColor(AxisColor.getARGB(NAME_COLOR));

        // Add order sets drawing order, so later children draw over earlier ones, and a banner
        // added later covers them all.
        m_pLayout.addView(m_ivHeaxgon);
        m_pLayout.addView(m_tvName);
        m_pLayout.addView(m_tvCurrent);
        m_pLayout.addView(m_tvRate);
        m_pLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                eventCall(101, 0, 0);
            }
        });
    }

    /**
     * FrameLayout children are placed at absolute offsets by their top and left margins.
     */
    private FrameLayout.LayoutParams makeParams(int nLeft, int nTop, int nWidth, int nHeight)
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(nWidth, nHeight, Gravity.TOP | Gravity.LEFT);
        params.setMargins(nLeft, nTop, 0, 0);
        return params;
    }

    private TextView makeText(int nLeft, int nTop, int nWidth, int nHeight, int nPoints, int nGravity)
    {
        TextView view = new TextView(m_pContext);
        view.setLayoutParams(makeParams(nLeft, nTop, nWidth, nHeight));
        view.setTypeface(AxisFont.getInstance().getFont("나눔고딕", Typeface.BOLD_ITALIC, 0));
        // The size is converted from points to pixels and set in PX units, so the TextView applies
        // no further scaling.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(nPoints));
        view.setGravity(nGravity | Gravity.CENTER_VERTICAL);
        return view;
    }

    /** Interest is the only type, so the tile looks the same whatever is set. */
    public void setType(TileType type)
    {
    }

    /** Shows cellInfo; null empties the tile. */
    public void setData(InterestCellInfo cellInfo)
    {
        // The cell is stored before the null check, so emptying the tile also makes the code
        // getters return their empty values.
        m_cellInfo = cellInfo;
        if (cellInfo == null)
        {
            m_ivHeaxgon.setImageDrawable(null);
            m_tvName.setText("");
            m_tvCurrent.setText("");
            m_tvRate.setText("");
            return;
        }

        // The image shows only for a non-blank hexagon code, which is trimmed into the file name;
        // for example, " 3" gives img_alpha_heaxgon3.png.
        boolean bHeaxgon = cellInfo.m_strHexagon != null && cellInfo.m_strHexagon.trim().length() > 0;
        String strFolder = m_pProperties.m_sdHome != null ? m_pProperties.m_sdHome : IMAGE_FOLDER;
        m_ivHeaxgon.setImageDrawable(bHeaxgon ? axImageManager.getImage(m_pContext, strFolder, IMAGE_HEAXGON + cellInfo.m_strHexagon.trim() + ".png") : null);
        m_tvName.setText(cellInfo.m_strCodeName);

        String strDiff = cellInfo.m_strDiff == null ? "" : cellInfo.m_strDiff.trim();
        // Only the first character of the trimmed diff counts: "+120" gives '+' and the UP colour,
        // "5" gives DOWN, and "3" or an empty diff (read as ' ') gives EQUAL.
        char c = strDiff.length() > 0 ? strDiff.charAt(0) : ' ';
        int nColor = (c == '1' || c == '2' || c == '+') ? UP_COLOR : (c == '4' || c == '5' || c == '-') ? DOWN_COLOR : EQUAL_COLOR;
        m_tvCurrent.setTextColor(AxisColor.getARGB(nColor));
        m_tvRate.setTextColor(AxisColor.getARGB(nColor));

        // 부호는 색으로만 보인다
        String strCurrent = unsigned(cellInfo.m_strCurrent);
        // Only an unsigned number such as "12500" (from "-12500") goes through makeCommaFormat;
        // any other text is shown as it is.
        m_tvCurrent.setText(strCurrent.matches("[0-9]+(\\.[0-9]*)?") ? ObjectUtils.makeCommaFormat(strCurrent) : strCurrent);
        String strRate = unsigned(cellInfo.m_strRate);
        // For example, "+1.25" shows as "1.25%", and a blank rate shows nothing rather than a bare
        // "%".
        m_tvRate.setText(strRate.length() > 0 ? strRate + "%" : "");
    }

    private String unsigned(String strValue)
    {
        // Null becomes "", and only one leading sign is dropped before trimming again; for
        // example, " - 3.5" becomes "3.5".
        String str = strValue == null ? "" : strValue.trim();
        return str.startsWith("+") || str.startsWith("-") ? str.substring(1).trim() : str;
    }

    /** A real-time update of the same item. */
    public void pushData(InterestCellInfo cellInfo)
    {
        // The tile is redrawn in full from the given cell, and that cell replaces the kept one.
        setData(cellInfo);
    }

    /** The item's code, null on an empty tile. */
    public String getCode()
    {
        // An empty tile returns null here but "" from lu_getcode.
        return m_cellInfo == null ? null : m_cellInfo.m_strCode;
    }

    public String lu_getcode()
    {
        return m_cellInfo == null ? "" : m_cellInfo.m_strCode;
    }

    public boolean lu_isNewClicked()
    {
        return false;
    }

    /** Shows the web page strUrl over the whole tile. */
    public void lu_setBanner(String strUrl)
    {
        // The banner is made once, at 0,0 with the tile's full size and fresh properties, and
        // added last so it lies over the other children; later calls only load the new URL.
        if (m_pBanner == null)
        {
            fmProperties.foLayoutProperties props = new fmProperties.foLayoutProperties();
            m_pBanner = new AxBannerView(m_pContext, props, new Rect(0, 0, m_rcLayout.width(), m_rcLayout.height()));
            m_pLayout.addView(m_pBanner.getView());
        }
        m_pBanner.lu_loadUrl(strUrl);
    }

    @Override
    public View getView()
    {
        return m_pLayout;
    }
}
