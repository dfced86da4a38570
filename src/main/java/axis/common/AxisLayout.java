package axis.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Stands in for the form engine's layout scale (missing): sizes given in the design space of
 * the forms (800x1280 portrait) are converted to screen pixels.
 */
public class AxisLayout {

	private static AxisLayout m_sharedLayout = null;

	private int m_nWidth = 0;
	private float m_fWidthRatio = 1f;
	private float m_fHeightRatio = 1f;

	private AxisLayout(int nWidth, int nHeight, int nDesignWidth, int nDesignHeight) {
		m_nWidth = nWidth;
		m_fWidthRatio = (float) nWidth / nDesignWidth;
		m_fHeightRatio = (float) nHeight / nDesignHeight;
	}

	// 화면 크기는 디스플레이 정보에서 가져온다
	public static void initializeLayout(Context context, int nDesignWidth, int nDesignHeight) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		initializeLayout(metrics.widthPixels, metrics.heightPixels, nDesignWidth, nDesignHeight);
	}

	public static void initializeLayout(int nWidth, int nHeight, int nDesignWidth, int nDesignHeight) {
		m_sharedLayout = new AxisLayout(nWidth, nHeight, nDesignWidth, nDesignHeight);
	}

	/**
	 * Never null: before initializeLayout the layout is the display itself at ratio 1, so classes
	 * with static sizes can load.
	 */
	public static AxisLayout sharedLayout() {
		if (m_sharedLayout == null) {
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			initializeLayout(metrics.widthPixels, metrics.heightPixels, metrics.widthPixels, metrics.heightPixels);
		}
		return m_sharedLayout;
	}

	public float convertToWidth(float fWidth) {
		return fWidth * m_fWidthRatio;
	}

	public float convertToHeight(float fHeight) {
		return fHeight * m_fHeightRatio;
	}

	// Forms share the layout's design height.
	public float convertToFormHeight(float fHeight) {
		return convertToHeight(fHeight);
	}

	public float getWidthRatio() {
		return m_fWidthRatio;
	}

	public float getHeightRatio() {
		return m_fHeightRatio;
	}

	public int getWidth() {
		return m_nWidth;
	}
}
