package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * Stand-in for the form engine's image: an ImageView whose background, stretched over its rect,
 * is the image m_backImage names.
 */
public class axImageView extends AxisForm
{
    private ImageView m_pView = null;

    public axImageView(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        super(context, properties, layoutRc);

        m_pView = new ImageView(context);
        // 이미지는 배경으로 rect 전체에 늘려 그린다
        axStyle.setLayout(m_pView, properties, layoutRc);
    }

    @Override
    public View getView()
    {
        return m_pView;
    }

    public void lu_setvisible(boolean bVisible)
    {
        setVisible(bVisible);
    }
}
