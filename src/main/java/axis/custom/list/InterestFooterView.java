/*
 * Builds a fixed-layout footer row for a list out of labels, an icon and transparent buttons, each
 * placed by an absolute rectangle scaled through AxisLayout. The constructor gives the row fixed
 * list-item dimensions and then picks a layout. Home rows vary by InterestFooterType, while every
 * other InterestView type gets the add/edit layout. All buttons share one listener, which matches
 * the tapped object by identity and opens a popup form of fixed scaled size through MainActivity's
 * main interface. pushData separately forwards a form/data pair to the form interface as a
 * tab-joined message.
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
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;

import kr.co.cyvero.moneytab.main.MainActivity;

public class InterestFooterView extends FrameLayout
{
    /**
     * Selects the Home layout in initializeHome; ConditionSearch matches none of its branches, so
     * a Home footer of that type adds no child views.
     */
    public enum InterestFooterType
    {
        Recent, Interest, OwnerItem, ConditionSearch,
    }

    /**
     * Raw font size handed to every label; makeButton ignores it and uses 27.
     */
    private static final int FONTSIZE      = 25;
    private static final int FONTCOLOR     = (int) AxisColor.getColor(0x0005);
    /**
     * All these rectangle values are computed once, when the class loads, from design units
     * converted by the shared layout, so they reflect the scale in effect at that moment.
     */
    private static final int ADD_TOP       = (int) AxisLayout.sharedLayout().convertToHeight(20.0f);
    private static final int ADD_LEFT      = (int) AxisLayout.sharedLayout().convertToWidth(10.0f);
    private static final int ADD_WIDTH     = (int) AxisLayout.sharedLayout().convertToWidth(180.0f);
    private static final int ADD_HEIGHT    = (int) AxisLayout.sharedLayout().convertToHeight(40.0f);
    /**
     * For example, the right edge is convertToWidth(10) + convertToWidth(180), which is about 190
     * design units, and the bottom is about 60.
     */
    private static final Rect     ADD_RECT = new Rect(ADD_LEFT, ADD_TOP, ADD_LEFT + ADD_WIDTH, ADD_TOP + ADD_HEIGHT);

    private static final int      ADD_BUTTON_TOP    = (int) AxisLayout.sharedLayout().convertToHeight(10f);
    private static final int      ADD_BUTTON_LEFT   = (int) AxisLayout.sharedLayout().convertToWidth(10f);
    private static final int      ADD_BUTTON_WIDTH  = (int) AxisLayout.sharedLayout().convertToWidth(200);
    private static final int      ADD_BUTTON_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
    /**
     * This spans 10–210 across and 10–60 down in design units, enclosing ADD_RECT (10–190, 20–60),
     * so the invisible button gives a larger touch area over the add label.
     */
    private static final Rect     ADD_BUTTON_RECT   = new Rect(ADD_BUTTON_LEFT, ADD_BUTTON_TOP, (ADD_BUTTON_LEFT + ADD_BUTTON_WIDTH), ADD_BUTTON_HEIGHT
                                                                    + ADD_BUTTON_TOP);

    private static final int      EDIT_TOP     = (int) AxisLayout.sharedLayout().convertToHeight(20.0f);
    private static final int      EDIT_LEFT    = (int) AxisLayout.sharedLayout().convertToWidth(467f);
    private static final int      EDIT_WIDTH   = (int) AxisLayout.sharedLayout().convertToWidth(60f);
    private static final int      EDIT_HEIGHT  = (int) AxisLayout.sharedLayout().convertToHeight(40f);
    private static final Rect     EDIT_RECT    = new Rect(EDIT_LEFT, EDIT_TOP, EDIT_LEFT + EDIT_WIDTH, EDIT_TOP + EDIT_HEIGHT);

    private static final int      EDIT_IMG_TOP      = (int) AxisLayout.sharedLayout().convertToHeight(29f);
    private static final int      EDIT_IMG_LEFT     = (int) AxisLayout.sharedLayout().convertToWidth(440f);
    private static final int      EDIT_IMG_WIDTH    = (int) AxisLayout.sharedLayout().convertToWidth(22f);
    private static final int      EDIT_IMG_HEIGHT   = (int) AxisLayout.sharedLayout().convertToHeight(22f);
    private static final Rect     EDIT_IMG_RECT     = new Rect(EDIT_IMG_LEFT, EDIT_IMG_TOP, EDIT_IMG_LEFT + EDIT_IMG_WIDTH, EDIT_IMG_TOP + EDIT_IMG_HEIGHT);

    private static final int      EDIT_BUTTON_TOP    = (int) AxisLayout.sharedLayout().convertToHeight(10f);
    private static final int      EDIT_BUTTON_LEFT   = (int) AxisLayout.sharedLayout().convertToWidth(440f);
    private static final int      EDIT_BUTTON_WIDTH  = (int) AxisLayout.sharedLayout().convertToWidth(90);
    private static final int      EDIT_BUTTON_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
    /**
     * This spans 440–530 across, covering both the edit icon (440–462) and the edit label
     * (467–527), so one tap area serves both.
     */
    private static final Rect     EDIT_BUTTON_RECT   = new Rect(EDIT_BUTTON_LEFT, EDIT_BUTTON_TOP, (EDIT_BUTTON_LEFT + EDIT_BUTTON_WIDTH), EDIT_BUTTON_HEIGHT
                                                                     + EDIT_BUTTON_TOP);

    private static final int      DETAIL_TOP         = (int) AxisLayout.sharedLayout().convertToHeight(20.0f);
    private static final int      DETAIL_LEFT        = (int) AxisLayout.sharedLayout().convertToWidth(440f);
    private static final int      DETAIL_WIDTH       = (int) AxisLayout.sharedLayout().convertToWidth(80f);
    private static final int      DETAIL_HEIGHT      = (int) AxisLayout.sharedLayout().convertToHeight(40f);
    private static final Rect     DETAIL_RECT        = new Rect(DETAIL_LEFT, DETAIL_TOP, DETAIL_LEFT + DETAIL_WIDTH, DETAIL_TOP + DETAIL_HEIGHT);

    private static final int      DETAIL_BUTTON_TOP    = (int) AxisLayout.sharedLayout().convertToHeight(10f);
    private static final int      DETAIL_BUTTON_LEFT   = (int) AxisLayout.sharedLayout().convertToWidth(420f);
    private static final int      DETAIL_BUTTON_WIDTH  = (int) AxisLayout.sharedLayout().convertToWidth(100);
    private static final int      DETAIL_BUTTON_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
    /**
     * This spans 420–520 across and is used by the OwnerItem layout's edit button rather than
     * EDIT_BUTTON_RECT.
     */
    private static final Rect     DETAIL_BUTTON_RECT   = new Rect(DETAIL_BUTTON_LEFT, DETAIL_BUTTON_TOP, (DETAIL_BUTTON_LEFT + DETAIL_BUTTON_WIDTH), DETAIL_BUTTON_HEIGHT
                                                                       + DETAIL_BUTTON_TOP);

    private static final int      DIVIDER_LINE_LEFT   = 0;
    private static final int      DIVIDER_LINE_TOP    = (int) AxisLayout.sharedLayout().convertToHeight(79);
    private static final int      DIVIDER_LINE_WIDTH  = InterestView.INTEREST_ITEM_WIDTH;
    /**
     * The height is added to the top, so the divider rectangle runs from about 79 to about 159
     * design units down.
     */
    private static final int      DIVIDER_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80);

    private static final Rect     DIVIDER_LINE_RECT   = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP,
                                                                      DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT + DIVIDER_LINE_TOP);

    /**
     * ADD_POSSESION_TEXT is shown only in the Home OwnerItem layout; ADD_TEXT appears in the
     * Interest and non-Home layouts.
     */
    private static final String   ADD_TEXT             = "+ 관심종목추가";
    private static final String   ADD_POSSESION_TEXT   ="+ 보유종목추가"; 
    private static final String   EDIT_TEXT            = "편집";
    private static final String   DETAIL_TEXT          = "더보기 >";
    private static final String   EDIT_IMAGE           = "btn_interest_edit.png";

    /**
     * Read only by pushData, which dereferences it without a check, so it must be non-null before
     * pushData runs.
     */
    private AxisFormInterface     m_Interface          = null;
    private Context               m_context            = null;
    private axLabel               m_lbAddCode          = null;
    private axLabel               m_lbEdit             = null;
    private axLabel               m_lbDetail           = null;
    private axButton              m_btAdd              = null;
    private axButton              m_btEdit             = null;
    /**
     * Each layout fills a different subset of these button fields and leaves the rest null; the
     * listener compares by identity, so a null field never matches a real tapped object.
     */
    private axButton              m_btInterestEdit     = null;
    private axButton              m_btOwnerEdit        = null;
    private axLabel               m_lbLine             = null;
    private axImageView           m_ivEdit             = null;
    private InterestFooterType    m_ftype              = InterestFooterType.Recent;
    private InterestView.InterestType m_type           = InterestView.InterestType.Home;

    /**
     * Set to "0" for Recent and "1" for Interest; it is not read anywhere else in this class.
     */
    private String m_strSelectedID = "0";
    
    private axLabel  m_lbPossesionAddCode = null;
    private axButton m_btPossesionAdd     = null;

    private void initializeHome(InterestFooterType type)
    {
        // The divider is created for every footer type, but it is added to the view only inside
        // the three branches below.
        m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int) AxisColor.getColor(0x0005), 2, null, null, 47,
                2);

        if( type == InterestFooterType.Recent )
        {
            m_strSelectedID = "0";
            m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);

            m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
            // No background image and empty text, so the button acts purely as a tap area laid
            // over the label and icon.
            m_btEdit = makeButton(null, "", 0, EDIT_BUTTON_RECT, null);
            m_btEdit.setOnObjectEventListener(m_objectListener );
            
            addView(m_lbEdit.getView());
            addView(m_ivEdit.getView());
            addView(m_btEdit.getView());
            addView(m_lbLine.getView());
        }
        else if( type == InterestFooterType.Interest )
        {
            m_strSelectedID = "1";
            m_lbAddCode = makeLabel(ADD_RECT, ADD_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
            
            m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);

            m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
            
            m_btAdd = makeButton(null, "", 0, ADD_BUTTON_RECT, null);
            m_btInterestEdit =  makeButton(null, "", 2, EDIT_BUTTON_RECT, null);

            m_btAdd.setOnObjectEventListener(m_objectListener );
            m_btInterestEdit.setOnObjectEventListener(m_objectListener);
            
            addView(m_lbAddCode.getView());
            addView(m_lbEdit.getView());
            addView(m_ivEdit.getView());
            addView(m_btAdd.getView());
            addView(m_btInterestEdit.getView());
            addView(m_lbLine.getView());
        }
        else if( type == InterestFooterType.OwnerItem )
        {
            // Although named for detail, this label reuses EDIT_RECT and EDIT_TEXT with alignment
            // 2, and its button uses DETAIL_BUTTON_RECT.
            m_lbDetail = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 2, null, null, 0, 1);

            m_btOwnerEdit = makeButton(null, "", 0, DETAIL_BUTTON_RECT, null);
            m_btOwnerEdit.setOnObjectEventListener(m_objectListener);
            
            m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
            
            m_lbPossesionAddCode = makeLabel(ADD_RECT, ADD_POSSESION_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
            
            m_btPossesionAdd = makeButton(null, "", 0, ADD_BUTTON_RECT, null);
            m_btPossesionAdd.setOnObjectEventListener(m_objectListener);
            
            // FrameLayout draws children in the order they are added, so here the icon and
            // divider, added last, are drawn above both buttons.
            addView(m_lbPossesionAddCode.getView());
            addView(m_lbDetail.getView());
            addView(m_btOwnerEdit.getView());
            addView(m_btPossesionAdd.getView());
            addView(m_ivEdit.getView());
            addView(m_lbLine.getView());
        }
    }

    /**
     * Matches the Home Interest branch, except that the add label uses alignment 0 and no divider
     * line is created or added.
     */
    private void initializeInterest()
    {
        m_lbAddCode = makeLabel(ADD_RECT, ADD_TEXT, FONTSIZE, FONTCOLOR, 0, null, null, 0, 1);

        // set m_lbEdit
        m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);

        // set m_ivEdit
        m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
        
        m_btAdd = makeButton(null, "", 0, ADD_BUTTON_RECT, null);
        m_btInterestEdit =  makeButton(null, "", 2, EDIT_BUTTON_RECT, null);

        m_btAdd.setOnObjectEventListener(m_objectListener );
        m_btInterestEdit.setOnObjectEventListener(m_objectListener);
        
        addView(m_lbAddCode.getView());
        addView(m_lbEdit.getView());
        addView(m_ivEdit.getView());
        addView(m_btAdd.getView());
        addView(m_btInterestEdit.getView());
    }

    /**
     * Every button gets the fixed flag value 3, text color 1, font size 27 and style 3; the rect
     * is stored both in the properties and passed to the constructor.
     */
    private axButton makeButton(String backimage, String data, int align, Rect rect, String strMargin)
    {
        fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
        properties.m_properties = 3;
        properties.m_backImage = backimage;
        properties.m_data = data;
        properties.m_textColor = 1;
        properties.m_dataAlignment = align;
        properties.m_fontSize = 27;
        properties.m_fontStyle = 3;
        properties.m_rect = rect;
        properties.m_Margin = strMargin;
        return new axButton(m_context, properties, rect);

    }

    private axImageView makeImageView(Rect rect, String bgImage, int properties)
    {
        fmProperties.foLayoutProperties layoutprop = new fmProperties.foLayoutProperties();
        // The caller's flags are OR-ed with 2, so the value 1 passed by all callers here becomes
        // 3.
        layoutprop.m_properties = properties | 2;
        layoutprop.m_backImage = bgImage;
        layoutprop.m_rect = rect;

        return new axImageView(m_context, layoutprop, rect);
    }

    private axLabel makeLabel(Rect rect, String text, int fontSize, int color, int align, String strMargin, String backimage,
            int paintcolor, int properties)
    {
        fmProperties.foLayoutProperties layoutprop = new fmProperties.foLayoutProperties();
        // The base flags are 0x800 | 2, and the caller's value is OR-ed in, so properties 1 gives
        // 0x803.
        layoutprop.m_properties = 0x800 | 2;
        layoutprop.m_properties |= properties;
        layoutprop.m_rect = rect;
        layoutprop.m_fontSize = fontSize;
        layoutprop.m_fontStyle = 3;
        layoutprop.m_dataAlignment = align;
        layoutprop.m_textColor = color;
        layoutprop.m_alpha = 100;
        layoutprop.m_data = text;
        layoutprop.m_Margin = strMargin;
        // A paintcolor of 0 leaves the default untouched; only the divider passes a non-zero value
        // (47).
        if (paintcolor != 0)
            layoutprop.m_paintColor = paintcolor;
        layoutprop.m_backImage = backimage;

        return new axLabel(m_context, layoutprop, rect);
    }

    /**
     * m_objectListener is a field initializer, so it already exists when the init methods attach
     * it. m_context is assigned before initialization because every make* helper passes it to the
     * widget constructors.
     */
    public InterestFooterView(Context context, AxisFormInterface interfaceinfo, InterestView.InterestType type, InterestFooterType ftype)
    {
        super(context);
        m_context = context;
        m_Interface = interfaceinfo;
        // Uses AbsListView.LayoutParams so the row can sit in a list at the fixed InterestView
        // item width and height.
        AbsListView.LayoutParams lParam = new AbsListView.LayoutParams(InterestView.INTEREST_ITEM_WIDTH, InterestView.INTEREST_ITEM_HEIGHT);
        setLayoutParams(lParam);
        m_type = type;
        m_ftype = ftype;
        if (m_type == InterestView.InterestType.Home)
        {
            initializeHome(ftype);
        }
        else
        {
            initializeInterest();
        }
    }

    /**
     * Wraps the pair in message code 130 with the two strings joined by a tab; for example, form
     * "A" and data "B" become "A\tB".
     */
    public void pushData(String form, String data)
    {
        Message msg = new Message();
        msg.what = 130;
        msg.obj = form + "\t" + data;
        m_Interface.m_FormInterface.OnMessage(msg);
    }
    
    private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() 
    {
        @Override
        public Message OnObject(Message message, Object object)
        {
            // The first identity match wins, and each button field holds a distinct object, so at
            // most one popup opens per event.
            if( object == m_btAdd )
            {
                createPopUp("AI050001");
            }
            else if( object == m_btPossesionAdd )
            {
                // The IS_HOME flag is set before the popup is created, so it is already in place
                // when the form opens; the other branches do not set it.
                MainActivity.getMainInterface().setPushData("IS_HOME",            "Y");
                createPopUp("AI060002");
            }
            else if( object == m_btEdit )
            {
                createPopUp("AI020002");
            }
            else if( object == m_btInterestEdit )
            {
                createPopUp("AI050010");
            }
            else if( object == m_btOwnerEdit )
            {
                MainActivity.getMainInterface().setPushData("IS_HOME",            "Y");
                createPopUp("AI060010");
            }
            // Every event returns null, whether or not it matched a button.
            return null;
        }
        
        // The remaining callbacks are no-ops returning 0, false or null; this footer only handles
        // button events.
        @Override
        public int createView(Rect rect, ViewGroup viewgroup)
        {
            return 0;
        }
        
        @Override
        public void closeView(int viewid, ViewGroup viewgroup)
        {
        }
        
        @Override
        public boolean getWait()
        {
            return false;
        }
        
        @Override
        public Object getObject(String id)
        {
            return null;
        }
        
        @Override
        public boolean attachForm(int formid, String selectid)
        {
            return false;
        }
    };
    
    private void createPopUp(String strFormID)
    {
        // The popup is 540 by 923 design units at the origin, and -2 is passed through unchanged
        // to createPopup.
        int width = (int) AxisLayout.sharedLayout().convertToWidth(540);
        int height = (int) AxisLayout.sharedLayout().convertToHeight(923);

        Rect popupRect = new Rect(0, 0, width, height);
        
        MainActivity.getMainInterface().createPopup(strFormID, popupRect, -2);
    }
}
