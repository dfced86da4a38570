/*
 * Holds the listener given at construction, so push code can fetch it and ask the host to open the
 * main activity on given forms or exit.
 */
package kr.co.cyvero.moneytab.push.inter;

public class AxisPushInterface {
	private piAxisPushListener m_Listener = null;
	
	public AxisPushInterface(piAxisPushListener listener) {
		m_Listener = listener;
	}
	
	public piAxisPushListener getListener() {
		return m_Listener;
	}
	
	public interface piAxisPushListener
	{
		void startMainActivityWithIntent(String mainFormName, String landFormName, String mainscrIndex, String payload);
		
		void exitActivity();
	}
}
