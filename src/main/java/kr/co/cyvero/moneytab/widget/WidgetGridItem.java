/*
 * Holds one grid cell's image source, URL and integer type, which are set once in the constructor
 * and only read afterwards through the getters.
 */
package kr.co.cyvero.moneytab.widget;

public class WidgetGridItem {

	private String mImgsrc;
	private String mUrl;
	private int mType = 0;
	
	
	
	public WidgetGridItem(String strImgsrc, String strUrl, int nType) {
		
		this.mImgsrc = strImgsrc;
		this.mUrl = strUrl;
		this.mType = nType;
		
	}
	
	public int getType() {
		return mType;
	}


	public String getImgsrc() {
		return mImgsrc;
	}
	

	public String getUrl() {
		return mUrl;
	}

	
	
}
