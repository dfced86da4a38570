package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;

/**
 * Part of the stand-in for the form engine's objects: how the objects of this package apply the
 * layout properties they share. m_properties bit 2 shows the object, bit 0x800 paints its back
 * with m_paintColor; m_backImage lies over that. Colours are palette indexes or ARGB values
 * (AxisColor.getARGB), m_fontSize is in points, m_Margin "l,t,r,b" in design units becomes the
 * padding, m_dataAlignment 1 is left, 2 right, anything else centre.
 */
final class axStyle
{
    static final long PROP_VISIBLE = 0x2;
    static final long PROP_PAINTBACK = 0x800;
    static final String IMAGE_FOLDER = "images/";

    private axStyle()
    {
    }

    /** Places view at rect (pixels, relative to the parent) and applies visibility and background. */
    static void setLayout(View view, fmProperties.foLayoutProperties props, Rect rect)
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.TOP | Gravity.LEFT);
        params.setMargins(rect.left, rect.top, 0, 0);
        view.setLayoutParams(params);
        view.setVisibility((props.m_properties & PROP_VISIBLE) != 0 ? View.VISIBLE : View.GONE);
        view.setBackground(getBackground(view.getContext(), props));
    }

    /** The image m_backImage names, else the paint colour when bit 0x800 is set, else none. */
    static Drawable getBackground(Context context, fmProperties.foLayoutProperties props)
    {
        Drawable image = getImage(context, props, props.m_backImage);
        if (image != null)
            return image;
        if ((props.m_properties & PROP_PAINTBACK) != 0)
            return new ColorDrawable(AxisColor.getARGB((int) props.m_paintColor));
        return null;
    }

    /** An image of the folder m_sdHome, else of the resource folder images/; null when none. */
    static Drawable getImage(Context context, fmProperties.foLayoutProperties props, String strFile)
    {
        if (strFile == null || strFile.trim().length() == 0)
            return null;
        String strFolder = props.m_sdHome != null ? props.m_sdHome : IMAGE_FOLDER;
        return axImageManager.getImage(context, strFolder, strFile.trim());
    }

    /** Font, size, text colour, alignment and margin of a text object. */
    static void setText(TextView view, fmProperties.foLayoutProperties props)
    {
        view.setTypeface(AxisFont.getInstance().getFont(props.m_fontName, props.m_fontStyle, 0));
        if (props.m_fontSize > 0)
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(props.m_fontSize));
        view.setTextColor(AxisColor.getARGB((int) props.m_textColor));

        int nGravity = props.m_dataAlignment == 1 ? Gravity.LEFT : props.m_dataAlignment == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        view.setGravity(nGravity | Gravity.CENTER_VERTICAL);

        // 마진 "l,t,r,b" (디자인 단위), 값이 하나면 네 변 모두
        int[] margin = new int[4];
        if (props.m_Margin != null && props.m_Margin.trim().length() > 0)
        {
            String[] values = props.m_Margin.split(",");
            for (int i = 0; i < 4; i++)
            {
                float fValue = Float.parseFloat((values.length == 1 ? values[0] : i < values.length ? values[i] : "0").trim());
                margin[i] = (int) (i % 2 == 0 ? AxisLayout.sharedLayout().convertToWidth(fValue) : AxisLayout.sharedLayout().convertToHeight(fValue));
            }
        }
        view.setPadding(margin[0], margin[1], margin[2], margin[3]);
    }
}
