/*
 * A fixed-size list row that shows a name and two volume figures from an InterestCellInfo, plus a
 * move button and a divider label. The constructor sizes the row for an AbsListView, stores the
 * cell info and line color, builds the child controls, then fills them through updateInfo.
 * updateInfo can be called again to rebind the same row to another cell. A click on the move
 * button reaches m_objectListener, which passes the current cell's code and name to the listener
 * set by setOnEventListener.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.InterestView;
import axis.custom.interest.InterestCellInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class InterestTradeSise extends FrameLayout {
    private static final int FONTSIZE = 23;

    private static final String IMAGE_BTN_MOVE = "btn_move.PNG";

    /**
     * Every rect below is computed once, at class load, by scaling layout units through the shared
     * AxisLayout, so all rows share the same geometry.
     */
    private static final int NAME_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
    private static final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20);
    private static final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(178);
    private static final int NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(64);
    private static final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);

    private static final int FGVOL_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
    private static final int FGVOL_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(198);
    private static final int FGVOL_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(90);
    private static final int FGVOL_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
    /**
     * The first volume column runs from 198 to 288 layout units and the second starts at 294,
     * leaving a 6-unit gap; the name column ends exactly where the first volume begins, at 198.
     */
    private static final Rect FGVOL_RECT = new Rect(FGVOL_LEFT, FGVOL_TOP, FGVOL_LEFT + FGVOL_WIDTH, FGVOL_TOP + FGVOL_HEIGHT);

    private static final int KGVOL_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
    private static final int KGVOL_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(294);
    private static final int KGVOL_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100);
    private static final int KGVOL_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
    private static final Rect KGVOL_RECT = new Rect(KGVOL_LEFT, KGVOL_TOP, KGVOL_LEFT + KGVOL_WIDTH, KGVOL_TOP + KGVOL_HEIGHT);

    private static final int MOVE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(0);
    private static final int MOVE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(431);
    private static final int MOVE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100);
    private static final int MOVE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(79);
    private static final Rect MOVE_RECT = new Rect(MOVE_LEFT, MOVE_TOP, MOVE_LEFT + MOVE_WIDTH, MOVE_TOP + MOVE_HEIGHT);

    private static final int DIVIDER_LINE_LEFT = 0;
    private static final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(79);
    private static final int DIVIDER_LINE_WIDTH = InterestView.INTEREST_ITEM_WIDTH;
    private static final int DIVIDER_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
    /**
     * The divider starts at 79 units, the bottom of the move button, and spans the full item
     * width.
     */
    private static final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_WIDTH + DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP + DIVIDER_LINE_HEIGHT);

    private static int EQUAL_COLOR = (int)AxisColor.getColor(0xe8L);
    private static int UP_COLOR = (int)AxisColor.getColor(0x05L);
    private static int DOWN_COLOR = (int)AxisColor.getColor(0x06L);

    private Context m_context = null;

    private InterestCellInfo m_cellInfo = null;

    private axOutput m_opName;
    private axOutput m_opFGVol;
    private axOutput m_opKGVol;
    private axLabel m_lbLine;
    private axButton m_btnMove;

    private InterestSignSise.MoveClickListener m_moveClickListener = null;

    /**
     * The default 47 is always replaced in the constructor before any control is built.
     */
    private int m_nLineColor = 47;

    public InterestTradeSise(Context context, InterestCellInfo cellInfo, int nLineColor) {
        super(context);

        m_context = context;

        int nWidth = InterestView.INTEREST_ITEM_WIDTH;
        int nHeight = InterestView.INTEREST_ITEM_HEIGHT;
        // AbsListView.LayoutParams is used so the row can be handed directly to a list view at a
        // fixed width and height.
        this.setLayoutParams(new AbsListView.LayoutParams(nWidth, nHeight));

        m_cellInfo = cellInfo;
        // The line color must be stored before initializeItems, because makeLabel reads
        // m_nLineColor as the divider's paint color.
        m_nLineColor = nLineColor;
        initializeItems(cellInfo);
        updateInfo(cellInfo);
    }

    private void initializeItems(InterestCellInfo cellInfo) {
        // The name output has neither back painting nor blinking, while both volume outputs enable
        // both; all three start in EQUAL_COLOR.
        m_opName = makeOutput(NAME_RECT, FONTSIZE, 0L, 0L, 1, null, null, 0L, EQUAL_COLOR, false, false);

        m_opFGVol = makeOutput(FGVOL_RECT, FONTSIZE, 65L, 96L, 2, null, null, 0L, EQUAL_COLOR, true, true);

        m_opKGVol = makeOutput(KGVOL_RECT, FONTSIZE, 65L, 96L, 2, null, null, 0L, EQUAL_COLOR, true, true);

        m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int)AxisColor.getColor(0x05L), 2, null, null, 2);

        m_btnMove = makeButton(IMAGE_BTN_MOVE, "", 0, MOVE_RECT, "0", cellInfo);
        // m_objectListener is an instance field initializer, so it already holds its object when
        // the constructor body reaches this call.
        m_btnMove.setOnObjectEventListener(m_objectListener);

        addView(m_opName.getView());
        addView(m_opFGVol.getView());
        addView(m_opKGVol.getView());
        addView(m_btnMove.getView());
        addView(m_lbLine.getView());
    }

    /**
     * Font size is fixed at 27 here rather than taken from FONTSIZE.
     */
    private axButton makeButton(String backImage, String optionImage, int userAlign, Rect rect, String margin, InterestCellInfo cellInfo) {
        fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
        prop.m_properties = 3L;

        prop.m_backImage = backImage;
        prop.m_textColor = 1L;
        prop.m_dataAlignment = userAlign;
        prop.m_fontSize = 27;
        prop.m_fontStyle = 3;
        prop.m_rect = rect;
        prop.m_Margin = margin;

        return new axButton(m_context, prop, rect);
    }

    private axLabel makeLabel(Rect rect, String label_title, int size, int color, int _stringalign, String margin, String backImage, int _posMode){
        fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
        // With the divider's _posMode of 2, the flags come to 2 | 0x800 | 2 = 0x802, since the
        // duplicate 2 adds nothing.
        prop.m_properties = _posMode | 0x800 | 2;
        prop.m_rect = rect;
        prop.m_fontSize = size;
        prop.m_fontStyle = 3;
        prop.m_dataAlignment = _stringalign;
        prop.m_textColor = color;
        prop.m_alpha = 100;
        prop.m_paintColor = m_nLineColor;
        prop.m_data = label_title;
        prop.m_Margin = margin;
        prop.m_backImage = backImage;
        axLabel label = new axLabel(m_context, prop, rect);
        return label;
    }

    private axOutput makeOutput(Rect rect, int size, long _attribute, long _subattribute, int _stringalign, String editFormat, String _margin, long _paintColor, long textColor, boolean paintBack, boolean bTwinkling){
        fmProperties.foLayoutProperties foProp;

        foProp = new fmProperties.foLayoutProperties();
        foProp.m_properties = 2L;
        foProp.m_subAttribute = 0x10000L;
        if(paintBack) {
            // Outputs that paint their back add the 0x800 flag on top of the base property 2.
            foProp.m_properties = 2L | 0x800L;
        }

        // Blinking sets blink style 1 and blink paint color 5 on the output.
        if(bTwinkling) {
            foProp.m_blinkStyle = 1;
            foProp.m_bPaintColor = 5L;
        }

        foProp.m_rect = rect;
        foProp.m_fontSize = size;
        foProp.m_fontStyle = 3;
        foProp.m_fontName = "나눔고딕";

        // The caller's attribute and subattribute are written last, so the 0x10000 set above never
        // reaches the output.
        foProp.m_attribute = _attribute;
        foProp.m_subAttribute = _subattribute;

        foProp.m_editFormat = editFormat;
        foProp.m_dataAlignment = _stringalign;
        foProp.m_textColor = textColor;
        // Up and down colors come from the shared static values, so every output in every row uses
        // the same rise and fall colors.
        foProp.m_upColor = UP_COLOR;
        foProp.m_downColor = DOWN_COLOR;
        foProp.m_paintColor = _paintColor;
        foProp.m_Margin = _margin;

        axOutput outObj = new axOutput(m_context, foProp, rect);

        return outObj;
    }

    /**
     * Releases the three outputs and the divider label; the move button is not passed to free
     * here.
     */
    public void free() {
        m_opName.free();
        m_opFGVol.free();
        m_opKGVol.free();

        m_lbLine.free();
    }

    /**
     * Reads whatever cell was bound last, so after updateInfo it returns the new cell's code.
     */
    public String getCode() {
        return m_cellInfo.m_strCode;
    }

    public InterestCellInfo getInfo() {
        return m_cellInfo;
    }

    public void setOnEventListener(InterestSignSise.MoveClickListener listener) {
        m_moveClickListener = listener;
    }

    /**
     * Replacing m_cellInfo first makes later move clicks report the newly bound cell; a null info
     * throws at the first setData.
     */
    public void updateInfo(InterestCellInfo info) {
        m_cellInfo = info;

        m_opName.setData(info.m_strCodeName, true);
        m_opFGVol.setData(info.m_strFGVol, true);
        m_opKGVol.setData(info.m_strKGVol, true);
    }

    private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {
        // Every callback except OnObject is a stub that returns null, 0 or false.
        @Override
        public Object getObject(String itemName) {
            return null;
        }

        @Override
        public int createView(Rect rtContainer, ViewGroup layout) {
            return 0;
        }

        @Override
        public void closeView(int form_id, ViewGroup rLayout) {
        }

        @Override
        public boolean attachForm(int form_id, String param) {
            return false;
        }

        // Any object event from the move button is handled as a click; msg and controller are
        // ignored and null is returned.
        @Override
        public Message OnObject(Message msg, Object controller) {
            // Code and name are read from m_cellInfo at click time, so they follow the latest
            // updateInfo; with no listener set the click does nothing.
            if (m_moveClickListener != null) {
                m_moveClickListener.onClickEvent(m_cellInfo.m_strCode, m_cellInfo.m_strCodeName);
            }

            return null;
        }

        @Override
        public boolean getWait() {
            return false;
        }
    };
}
