/*
 * Answers code lookups and history edits for the form layer by forwarding each call to the main
 * interface's code list or history list. A single shared instance is created lazily by the
 * three-argument getInstance. setMainInterface must be called on that instance before the lookups
 * do anything; until then each query returns 0 or an empty string and each history change is
 * ignored. The class does no view work: every AxisForm method has an empty body or returns null,
 * false or 0.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.define.piAxisCode;

import java.util.ArrayList;

import kr.co.cyvero.moneytab.main.MainInterface;

public class AxCodeObj extends AxisForm implements piAxisCode{
	
	/**
	 * Null until setMainInterface is called; each delegating method checks it and falls back
	 * instead of calling through.
	 */
	private MainInterface.piAxisMain m_pMainInterface = null;
	
	// Singleton Instance 를 위한 변수
	private static AxCodeObj singleton;
	
	//GetInstance
	public static AxCodeObj getInstance()
	{
		// Returns null until the three-argument overload has created the instance.
		return singleton;
	}
	
	//GetInstance
	public static AxCodeObj getInstance(Context context, fmProperties.foLayoutProperties props, Rect rect)
	{
		// Only the first call's context, properties and rect are used; later calls return the same
		// object and ignore their arguments.
		if(singleton == null)
			singleton = new AxCodeObj(context, props, rect);
		return singleton;
	}

	/**
	 * The constructor is public, so instances apart from the shared one can be built; each starts
	 * with its own null main interface.
	 */
	public AxCodeObj(Context context, fmProperties.foLayoutProperties props, Rect rect) {
        super(context, props, rect);
        
        
	}
	
	/**
	 * Replaces the reference on each call; passing null puts the object back on its fallback
	 * answers.
	 */
	public void setMainInterface(MainInterface.piAxisMain ptrMain){
		m_pMainInterface = ptrMain;
	}

	@Override
	public void clear() {
	}

	@Override
	public void setData(String strData, boolean bClear) {
	}

	@Override
	public void setData(byte[] data, int nOffset, int nLength) {
	}

	@Override
	public void setAllData(String strData) {
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setVisible(boolean bVisible) {
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setEnable(boolean bEnable) {
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void pushData(String strData) {
	}

	@Override
	public void free() {
	}

	@Override
	public void insert(int nRow, String strData) {
	}

	@Override
	public void remove(int nRow) {        
    }
    
    @Override
    public void setTextColor(long lColor) {
        
    }
   
    @Override
    public void setBackColor(long lColor) {     
        
    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public long getBackColor() {
        return 0;
    }
  
    @Override
    public void setRect(Rect rect) {
        
    }
    
	@Override
	public void reload(){
		
	}
    
    @Override
	public void setLayout(Rect rect, boolean bMove){
		
	}
	@Override
	public Rect getRect(boolean bOrigin){
		return null;
	}
    
    @Override
    public String getItemData(int nRow, int nColumn) {
        return null;
    }
   
    @Override
    public void setItemData(String strData, int nRow, int nColumn, boolean bPaint) {
       
    }
    
    @Override
    public void pushItemData(String strData, int nRow, int nColumn) {
        
    }

    @Override
    public void refresh() {
       
    }

	@Override
	public void timeout(int nIndex) {
		
	}

	@Override
	public void setGridHeader(String strHeader) {
		
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}
	
	@Override
	public int getColCount(){
		return 0;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getValidRowCount(){
		return 0;
	}

	@Override
	public void setDomino() {
		
	}

	@Override
	public void setFocus() {
        
    }
	
	@Override
	public View getView() {
		return null;
	}
	
	/**
	 * 입력된 코드에 해당하는 코드타입을 반환한다.
	 * 
	 * @param strCode 종목코드
	 * @return 코드타입 ( 메인 인터페이스가 없을 경우 0 )
	 */
	@Override
	public int getCodeType(String strCode){
		// Delegates to the code list, and returns 0 only when no main interface has been set.
		if(m_pMainInterface != null){
			return m_pMainInterface.getCodeList().getCodeType(strCode);
		}
		return 0;
	}
	
	/**
	 * 입력된 코드에 해당하는 종목명를 반환한다.
	 * 
	 * @param strCode 종목코드
	 * @return 종목명 ( 메인 인터페이스가 없을 경우 공백반환 )
	 */
	@Override
	public String getCodeName(String strCode){
		// Delegates to the code list; with no main interface set it returns an empty string rather
		// than null.
		if(m_pMainInterface != null){
			return m_pMainInterface.getCodeList().getCodeName(strCode);
		}
		return "";
	}
	
	/**
	 * 입력된 코드에 해당하는 시장구분을 반환한다.
	 * 
	 * @param strCode 종목코드
	 * @return 시장구분 ( 메인 인터페이스가 없을 경우 0 )
	 */
	public int getCodeMarketType(String strCode){
		// Same pattern as getCodeType, but reads the market type through getMarketCodeType.
		if(m_pMainInterface != null){
			return m_pMainInterface.getCodeList().getMarketCodeType(strCode);
		}
		return 0;
	}
	
	/**
	 * 입력된 코드에 해당하는 전체코드 반환
	 * 
	 * @param strCode 종목코드
	 * @return 전체코드 ( 메인 인터페이스가 없을 경우 공백반환 )
	 */
	@Override
	public String getFullCode(String strCode){
		// Delegates to the code list's full-code lookup; an empty string comes back when no main
		// interface is set.
		if(m_pMainInterface != null){
			return m_pMainInterface.getCodeList().getFullCode(strCode);
		}
		return "";
	}
	
	/**
	 * @param nIndex
	 * @param strCode
	 * @param type
	 */
	@Override
	public void addHistoryWithType(int nIndex, String strCode, int type){
		// The arguments are reordered for the history list: the type goes first and the index
		// last.
		if(m_pMainInterface != null){
			m_pMainInterface.getHistoryList().addHistory(type, strCode, nIndex);
		}
	}
	
	/**
	 * @param strCode
	 */
	@Override
	public void addHistory(String strCode){
		// Adds the code without a type or index, using the history list's single-argument
		// overload.
		if(m_pMainInterface != null){
			m_pMainInterface.getHistoryList().addHistory(strCode);
		}
	}
	
	/**
	 * @param nListType (히스토리가져오려는 리스트타입)
	 * @param bDecOrder
	 * @return
	 */
	@Override
	public String getHistory(int nListType, boolean bDecOrder){
		// Passes the list type and order flag through unchanged and returns the history list's
		// string as is.
		if(m_pMainInterface != null){
			return m_pMainInterface.getHistoryList().getHistory(nListType, bDecOrder);
		}
		return "";
	}
	
	/**
	 * 해당 리스트타입의 히스토리를 전체삭제한다.
	 */
	@Override
	public void clearHistory(int nListType){
		// Clears only the given list type; other list types are untouched.
		if(m_pMainInterface != null){
			m_pMainInterface.getHistoryList().clearHistory(nListType);
		}
	}
	
	/**
	 * @param nListType
	 * @param strCode
	 */
	@Override
	public void delHistory(int nListType, String strCode){
		// Removes the given code from the given list type through the history list.
		if(m_pMainInterface != null){
			m_pMainInterface.getHistoryList().delHistory(nListType, strCode);
		}
	}

	@Override
	public void pushObject(String strKey, ArrayList<AxisPush> pushArray,
			AxisPush push) {
		
	}
}
