package axis.common;

/**
 * Stands in for the form engine's event arguments (missing).
 */
public class AxisEvents {

	public static class evArgs {
		public int m_countObj = 0;
		public Object[] m_obj = null;
	}
}
