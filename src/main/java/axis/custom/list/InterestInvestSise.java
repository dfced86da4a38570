/*
 * Builds one fixed-size list row that shows an item's name, four values labelled PBR, PER, ROE and
 * ROA, a move button and a divider line beneath them. The constructor stores the cell info and
 * line colour, creates every widget at its scaled position, then fills the text through
 * updateInfo. Later updateInfo calls swap in a new InterestCellInfo and refresh the shown values.
 * A press on the move button goes through m_objectListener to the listener given to
 * setOnEventListener, with the current cell's code and name.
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

public class InterestInvestSise extends FrameLayout {

    // 코드명
    private static final int NAME_TOP       = (int)(AxisLayout.sharedLayout().convertToHeight(8));
    private static final int NAME_LEFT      = (int)(AxisLayout.sharedLayout().convertToWidth(20));
    private static final int NAME_WIDTH     = (int)(AxisLayout.sharedLayout().convertToWidth(138));
    private static final int NAME_HEIGHT    = (int)(AxisLayout.sharedLayout().convertToHeight(64));
    /**
     * Each rect is built as (left, top, left + width, top + height) from values scaled one by one,
     * so its edges are sums of separately truncated ints.
     */
    private static final Rect NAME_RECT     = new Rect(NAME_LEFT, NAME_TOP, NAME_WIDTH + NAME_LEFT, NAME_HEIGHT + NAME_TOP);

    // PBR
    private static final int PBR_TOP      = (int)(AxisLayout.sharedLayout().convertToHeight(20));
    /**
     * The value columns start at design x 150, 220, 290 and 360, each 59 wide, so an 11-unit gap
     * separates them; for example, PBR ends at 209 and PER starts at 220.
     */
    private static final int PBR_LEFT     = (int)(AxisLayout.sharedLayout().convertToWidth(150));
    private static final int PBR_WIDTH    = (int)(AxisLayout.sharedLayout().convertToWidth(59));
    private static final int PBR_HEIGHT   = (int)(AxisLayout.sharedLayout().convertToHeight(40));
    private static final Rect PBR_RECT    = new Rect(PBR_LEFT, PBR_TOP, PBR_WIDTH + PBR_LEFT, PBR_HEIGHT + PBR_TOP);

    // PER
    private static final int PER_TOP      = (int)(AxisLayout.sharedLayout().convertToHeight(20));
    private static final int PER_LEFT     = (int)(AxisLayout.sharedLayout().convertToWidth(220));
    private static final int PER_WIDTH    = (int)(AxisLayout.sharedLayout().convertToWidth(59));
    private static final int PER_HEIGHT   = (int)(AxisLayout.sharedLayout().convertToHeight(40));
    private static final Rect PER_RECT    = new Rect(PER_LEFT, PER_TOP, PER_WIDTH + PER_LEFT, PER_HEIGHT + PER_TOP);

    // ROE
    private static final int ROE_TOP      = (int)(AxisLayout.sharedLayout().convertToHeight(20));
    private static final int ROE_LEFT     = (int)(AxisLayout.sharedLayout().convertToWidth(290));
    private static final int ROE_WIDTH    = (int)(AxisLayout.sharedLayout().convertToWidth(59));
    private static final int ROE_HEIGHT   = (int)(AxisLayout.sharedLayout().convertToHeight(40));
    private static final Rect ROE_RECT    = new Rect(ROE_LEFT, ROE_TOP, ROE_WIDTH + ROE_LEFT, ROE_HEIGHT + ROE_TOP);

    // ROA
    private static final int ROA_TOP      = (int)(AxisLayout.sharedLayout().convertToHeight(20));
    private static final int ROA_LEFT     = (int)(AxisLayout.sharedLayout().convertToWidth(360));
    private static final int ROA_WIDTH    = (int)(AxisLayout.sharedLayout().convertToWidth(59));
    private static final int ROA_HEIGHT   = (int)(AxisLayout.sharedLayout().convertToHeight(40));
    private static final Rect ROA_RECT    = new Rect(ROA_LEFT, ROA_TOP, ROA_WIDTH + ROA_LEFT, ROA_HEIGHT + ROA_TOP);

    // btnMove
    private static final int MOVE_TOP = (int)(AxisLayout.sharedLayout().convertToHeight(0));
    /**
     * The button sits just right of ROA (360 + 59 = 419, button at 431) and fills the row from y 0
     * to 79.
     */
    private static final int MOVE_LEFT = (int)(AxisLayout.sharedLayout().convertToWidth(431));
    private static final int MOVE_WIDTH = (int)(AxisLayout.sharedLayout().convertToWidth(100));
    private static final int MOVE_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(79));
    private static final Rect MOVE_RECT = new Rect(MOVE_LEFT, MOVE_TOP, MOVE_WIDTH + MOVE_LEFT, MOVE_HEIGHT + MOVE_TOP);

    private static final String IMAGE_BTN_MOVE = "btn_move.PNG";

    // 구분선
    private static final int DIVIDER_LINE_LEFT = 0;
    /**
     * The divider starts at y 79, where the button's height ends, and spans the full item width.
     */
    private static final int DIVIDER_LINE_TOP = (int)(AxisLayout.sharedLayout().convertToHeight(79));
    private static final int DIVIDER_LINE_WIDTH = InterestView.INTEREST_ITEM_WIDTH;
    private static final int DIVIDER_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
    private static final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_WIDTH + DIVIDER_LINE_LEFT, DIVIDER_LINE_HEIGHT + DIVIDER_LINE_TOP);

    // 폰트 크기
    private static final int FONTSIZE = 23;

    // 등락색상
    private static int EQUAL_COLOR = (int)AxisColor.getColor(0xe8);
    /**
     * These colours are read once, when the class loads, and every output gets UP_COLOR and
     * DOWN_COLOR through makeOutput.
     */
    private static int UP_COLOR = (int)AxisColor.getColor(0x05);
    private static int DOWN_COLOR = (int)AxisColor.getColor(0x06);


    /**
     * updateInfo replaces this value, and getCode and the button handler read whichever cell is
     * current.
     */
    private InterestCellInfo m_cellInfo = null;

    private axOutput m_opName = null;
    private axOutput m_opPBR = null;
    private axOutput m_opPER = null;
    private axOutput m_opROE = null;
    private axOutput m_opROA = null;
    private axLabel  m_lbLine = null;

    private Context m_context = null;
    private axButton m_btnMove = null;

    /**
     * Stays null until setOnEventListener is called, and until then button presses do nothing.
     */
    private InterestSignSise.MoveClickListener m_moveClickListener = null;

    public InterestInvestSise(Context context, InterestCellInfo cellInfo, int lineColor) {
        super(context);

        m_context = context;
        setLayoutParams(new AbsListView.LayoutParams(InterestView.INTEREST_ITEM_WIDTH, InterestView.INTEREST_ITEM_HEIGHT));

        m_cellInfo = cellInfo;
        // Must be set before initializeItems, because makeLabel copies m_nLineColor into the
        // divider's paint colour.
        m_nLineColor = lineColor;

        initializeItems();
        // Needs the outputs from initializeItems, since updateInfo calls setData on each of them.
        updateInfo(cellInfo);
    }

    private void initializeItems() {
        // The name output passes false, false, so it gets neither the 0x800 flag nor blinking; the
        // four value outputs pass true, true.
        m_opName = makeOutput(NAME_RECT, FONTSIZE, 0, 0, 1, null, null, 0, EQUAL_COLOR,false, false);
        m_opPBR = makeOutput(PBR_RECT, FONTSIZE, 0, 0, 2, null, null, 0, EQUAL_COLOR,true, true);
        m_opPER = makeOutput(PER_RECT, FONTSIZE, 0, 0, 2, null, null, 0, EQUAL_COLOR,true, true);
        m_opROE = makeOutput(ROE_RECT, FONTSIZE, 0, 0, 2, null, null, 0, EQUAL_COLOR,true, true);
        m_opROA = makeOutput(ROA_RECT, FONTSIZE, 0, 0, 2, null, null, 0, EQUAL_COLOR,true, true);
        // The divider label is given property 2, so makeLabel sets its flags to 2 | 0x800 | 2 =
        // 0x802.
        m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int)AxisColor.getColor(0x05), 2, null, null, 2);
        m_btnMove = makeButton(IMAGE_BTN_MOVE, "", 0, MOVE_RECT, "0");
        
        // m_objectListener is declared further down but is already set here, because field
        // initializers run before the constructor body.
        m_btnMove.setOnObjectEventListener(m_objectListener);

        addView(m_opName.getView());
        addView(m_opPBR.getView());
        addView(m_opPER.getView());
        addView(m_opROE.getView());
        addView(m_opROA.getView());

        addView(m_btnMove.getView());
        addView(m_lbLine.getView());
    }

    /**
     * Uses properties 3L and a fixed font size of 27, not FONTSIZE.
     */
    private axButton makeButton(String backImage, String data, int dataAlign, Rect rect, String margin) {
        fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
        properties.m_properties = 3L;

        properties.m_backImage  = backImage;
        properties.m_textColor  = 1L;
        properties.m_dataAlignment = dataAlign;
        properties.m_fontSize   = 27;
        properties.m_fontStyle  = 3;
        properties.m_rect       = rect;
        properties.m_Margin = margin;

        return new axButton(m_context, properties, rect);
    }

    private axLabel makeLabel(Rect rect, String data, int fontSize, int color, int dataAlign, String margin, String backImage, int property) {
        fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
        // The 0x800 and 2 bits are always added to the caller's flags.
        properties.m_properties = property | 0x800 | 2;

        properties.m_rect           = rect;
        properties.m_fontSize       = fontSize;
        properties.m_fontStyle      = 3;
        properties.m_dataAlignment  = dataAlign;
        properties.m_textColor      = color;
        properties.m_alpha          = 100;
        properties.m_paintColor     = m_nLineColor;
        properties.m_data           = data;
        properties.m_Margin     = margin;
        properties.m_backImage  = backImage;

        return new axLabel(m_context, properties, rect);
    }

    private axOutput makeOutput(Rect rect, int fontSize, long attribute, long subAttribute, int dataAlign, String editFormat, String margin, long paintColor, long textColor, boolean paintToBack, boolean isBlink) {
        fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
        // Starts from 2L, and with paintToBack the flags become 2 | 0x800 = 0x802, the same as the
        // divider label.
        properties.m_properties = 2L;
        properties.m_subAttribute = 65536L;

        if(paintToBack)
            properties.m_properties = properties.m_properties | 0x800L;

        // Only outputs built with isBlink get blink style 1 and the 0x05 blink paint colour.
        if(isBlink) {
            properties.m_blinkStyle = 1;
            properties.m_bPaintColor = 0x05;
        }
        properties.m_rect = rect;
        properties.m_fontSize = fontSize;
        properties.m_fontStyle = 3;
        properties.m_fontName = "\ub098\ub214\uace0\ub515";

        properties.m_attribute = attribute;
        properties.m_subAttribute = subAttribute;

        properties.m_editFormat = editFormat;

        properties.m_dataAlignment = dataAlign;
        properties.m_textColor = textColor;
        properties.m_upColor = UP_COLOR;
        properties.m_downColor = DOWN_COLOR;
        properties.m_paintColor = paintColor;
        properties.m_Margin = margin;

        return new axOutput(m_context, properties, rect);
    }

    /**
     * A blank or whitespace-only value becomes "****"; anything else comes back untrimmed, so "
     * 1.2" stays " 1.2". A null value throws NullPointerException at trim.
     */
    private String setBlockData(String data) {
        return (data.trim().isEmpty()) ? "****" : data;
    }

    /**
     * Releases the five outputs and the divider label; the move button is not passed to free here.
     */
    public void free() {
        m_opName.free();
        m_opPBR.free();
        m_opPER.free();
        m_opROE.free();
        m_opROA.free();

        m_lbLine.free();
    }

    /**
     * Reads from the cell most recently given to the constructor or updateInfo.
     */
    public String getCode() {
        return m_cellInfo.m_strCode;
    }

    public InterestCellInfo getInfo() {
        return m_cellInfo;
    }

    public void setOnEventListener(InterestSignSise.MoveClickListener moveClickListener) {
        m_moveClickListener = moveClickListener;
    }

    /**
     * m_cellInfo is replaced first, so a button press after a refresh reports the new code. The
     * name goes through unchanged, while each ratio goes through setBlockData, so a blank ratio
     * shows "****". A null cellInfo throws at the first field read.
     */
    public void updateInfo(InterestCellInfo cellInfo) {
        m_cellInfo = cellInfo;

        m_opName.setData(cellInfo.m_strCodeName, true);
        m_opPBR.setData(setBlockData(cellInfo.m_strPBR), true);
        m_opPER.setData(setBlockData(cellInfo.m_strPER), true);
        m_opROE.setData(setBlockData(cellInfo.m_strROE), true);
        m_opROA.setData(setBlockData(cellInfo.m_strROA), true);
    }

    /**
     * Only OnObject does any work; the other callbacks return fixed empty results.
     */
    private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {
        @Override
        public int createView(Rect rect, ViewGroup parent) {
            return 0;
        }

        @Override
        public boolean attachForm(int formID, String strFormName) {
            return false;
        }

        @Override
        public Message OnObject(Message message, Object value) {
            // Any object event from the button reaches this method, and it forwards the current
            // cell's code and name only when a listener is set.
            if(m_moveClickListener != null)
                m_moveClickListener.onClickEvent(m_cellInfo.m_strCode, m_cellInfo.m_strCodeName);
            return null;
        }

        @Override
        public boolean getWait() {
            return false;
        }

        @Override
        public void closeView(int formID, ViewGroup parent) {

        }

        @Override
        public Object getObject(String strName) {
            return null;
        }
    };

    /**
     * Field initializers run before the constructor body, so this value never reaches the divider
     * label. The constructor's lineColor replaces it first.
     */
    private int m_nLineColor = 47;
}
