/*
 * Holds a list of CodeInfo entries and a current index into it, and lets the user step through
 * that list by swiping or tapping a transparent frame. lu_setListType builds the list either from
 * a slash-separated string of codes or from the main interface's history list. lu_codeChanged
 * reloads the history list and moves the index to a given code. lu_codeFlicking moves the index
 * one step with wraparound and then raises event 103 through ObjectUtils. The getters read the
 * entry at the index and its neighbours. initializeObjects runs from the constructor and creates
 * the empty list the other methods read, so it must come first.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axStorage;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

import kr.co.cyvero.moneytab.code.CodeInfo;
import kr.co.cyvero.moneytab.main.MainActivity;

public class AxCodeFlip extends AxisForm {
	
    // layout properties
	public static final int SIDEMARGIN_LABEL	 = (int) AxisLayout.sharedLayout().convertToWidth(15);
	/**
	 * Both margins are computed once, when the class is first loaded, from the shared layout's
	 * width scaling.
	 */
	public static final int BOTTOMMARGIN_LABEL   = (int) AxisLayout.sharedLayout().convertToWidth(10);
	
	/**
	 * Keys matched against the name side of each name=value pair in the layout property string.
	 */
	public static final String	OBJNAME_LBWIDTH 		= "lbWidth";
	public static final String	OBJNAME_LBHEIGHT 		= "lbHeight";
	public static final String	OBJNAME_CODE_TYPE 	= "CodeType";

    private Context mContext 			= null;
    private fmProperties.foLayoutProperties mProps 	= null;
    private Rect mRect 					= null;
    /**
     * Tap zones: a tap left of m_nLeftArea steps back and one right of m_nRightArea steps forward;
     * both are set from the frame width in the constructor.
     */
    private int m_nLeftArea				= 0;
    private int m_nRightArea   		  	= 0;

    private ArrayList<CodeInfo> mCodeList = null;
    
    private FrameLayout mLayout 		= null;
    
    /**
     * Code type passed to the main interface when fetching history and code info; the CodeType
     * layout property replaces this default.
     */
    private int m_nCodeType 				= 8;

    public static final int LIST_TYPE_HISTORY 	= 0;
    public static final int LIST_TYPE_INTEREST 	= 1;
    public static final int LIST_TYPE_ALARM	 	= 2;
    public static final int LIST_TYPE_RANKING	= 3;
	public static final int LIST_TYPE_JISU		= 4;
	
	/**
	 * One of the LIST_TYPE constants, or whatever number the type string gave; only
	 * LIST_TYPE_INTEREST changes how codes are looked up.
	 */
	private int m_nListType						= LIST_TYPE_HISTORY;
	private String m_strCodeList				= "";
	
	/**
	 * Index into mCodeList of the entry shown; each getter checks it against the list size before
	 * reading.
	 */
	private int currentCode = 0;
    
	public AxCodeFlip(Context context, fmProperties.foLayoutProperties props, Rect rect) {
        super(context, props, rect);
        
        mContext    = context;
        mProps      = props;
        mRect       = rect;
        
        // Splits the width into thirds: with a width of 300, taps below x 100 step back, taps
        // above x 200 step forward, and the middle third does nothing.
        m_nLeftArea = mRect.width()/3;
        m_nRightArea = 2*m_nLeftArea;
        
        mLayout = new FrameLayout(mContext); 
        FrameLayout.LayoutParams layout_params = new FrameLayout.LayoutParams(mRect.width(), mRect.height());
        mLayout.setBackgroundColor(Color.TRANSPARENT);
        mLayout.setLayoutParams(layout_params);
        // Swipes and taps are both decided on ACTION_UP, by comparing the release x with the x
        // stored at ACTION_DOWN.
        mLayout.setOnTouchListener(new View.OnTouchListener() {
        	float startPos = 0;
        	@Override
            public boolean onTouch(View v, MotionEvent event) {
            	if(event.getAction() == MotionEvent.ACTION_DOWN){
            		startPos = event.getX();
            	}
           	
                if(event.getAction() == MotionEvent.ACTION_UP){
                	// A horizontal move of at least 100 px counts as a swipe: pressing at 400 and
                	// releasing at 250 moves 150 px leftwards, which steps forward.
                	if (Math.abs(event.getX() - startPos) >= 100){  // 가로스크롤
                		if(startPos >= event.getX()){
                			lu_codeFlicking(true);
                		}else if(startPos < event.getX()){
                			lu_codeFlicking(false);
                		}
                	}else{  // 클릭                	
                		// Shorter moves are treated as taps and decided only by where the finger
                		// was lifted.
                		if(event.getX() < m_nLeftArea){
                			lu_codeFlicking(false);
                		}else if(event.getX() > m_nRightArea){
                			lu_codeFlicking(true);
                		}
                	}
                }
                
				// Returning true consumes every event, which Android needs on ACTION_DOWN so that
				// the later ACTION_UP is delivered to this listener.
				return true;
            }
        });
        
        // Must run here: it sets m_nCodeType from the properties and creates the list the other
        // methods read.
        initializeObjects();
	}
	
	/**
	 * Called after every step, so observers of event 103 see the index already moved.
	 */
	private void onChange(){
		ObjectUtils.eventCall(this, 103);
    }
	
	/**
	 * Replaces the list with the history list for m_nCodeType and points the index at strCode. If
	 * no entry matches, the index keeps its old value; if several match, the last one wins.
	 */
	public void lu_codeChanged(String strCode){
    	// 코드변경 콜 들어왔을때 기준 코드 찾기
    	mCodeList = MainActivity.getMainInterface().getHistroyList(m_nCodeType);
    	for(int i=0; i<mCodeList.size(); i++){
    		CodeInfo objTmp = mCodeList.get(i);
    		if(objTmp.strCode.equals(strCode)){
    			currentCode = i;
    		}
    	}
	}
	
	/**
	 * @param bNext > true : 다음코드, false : 이전코드 
	 */
	public void lu_codeFlicking(boolean bNext){    	
    	
    	// Forward wraps from the last index to 0: with 5 entries, index 4 becomes 0.
    	if(bNext == true){
    		if(currentCode == (mCodeList.size()-1)){
    			currentCode = 0;
    		}else{
    			currentCode++;
    		}
    	}else{
    		// Backward from 0 first jumps to the size so that the shared decrement lands on the
    		// last index: with 5 entries, 0 becomes 5 and then 4.
    		if(currentCode == 0){
    			currentCode = mCodeList.size();
    		}    	
    		currentCode--;
    	}    	
    	// The event fires even when the list has one entry and the index comes back unchanged.
    	onChange();
    }
    
	/**
	 * Parses a string of the form type/codes/index/blocks, where codes and blocks are
	 * comma-separated and matched by position. An empty, blank or nil string, or one with no codes
	 * part, falls back to the history list with index 0.
	 */
	public void lu_setListType(String strType){
    	
		if(strType == null || strType.trim().length() <= 0 || strType.trim().equals("nil")){
    		m_nListType = LIST_TYPE_HISTORY;
    		mCodeList = MainActivity.getMainInterface().getHistroyList(m_nCodeType);
    		currentCode = 0;
    		return;
    	}
    	
    	String arr[] = strType.split("/");
    	if(arr != null && arr.length > 0){
    		if(arr[0] != null && arr[0].trim().length() > 0){
    			// A non-numeric type, or a non-numeric index below, makes Integer.parseInt throw
    			// NumberFormatException out of this method; fields set before that point keep
    			// their new values.
    			m_nListType = (Integer.parseInt(arr[0]));
    		}else{
    			m_nListType = LIST_TYPE_HISTORY;
    		}
    		
    		
    		m_strCodeList = arr.length > 1 ? arr[1] : "";
    		
    		if(arr.length > 2 && arr[2] != null && arr[2].trim().length() > 0){
    			// The index is taken as given and is not checked against the size of the rebuilt
    			// list; the neighbour-name getters answer null when it is out of range.
    			currentCode = (Integer.parseInt(arr[2]));
    		}else{
    			currentCode = 0;
    		}
    		
    		// The optional fourth part holds one block state per code, for example 0,1 for two
    		// codes.
    		String strBlockstate = null;
    		if(arr.length > 3){
    			strBlockstate = arr[3];
    		}
    		
    		if(m_strCodeList != null && m_strCodeList.trim().length() > 0){
    			String tempStr[] = null;
    			tempStr = m_strCodeList.split(",");

    			String tempBlockStr[] = null;
    			if(arr.length > 3){
    				tempBlockStr = strBlockstate.split(",");
    			}
    			
    			if(tempStr != null && tempStr.length > 0){
    				// The list is emptied and refilled. Codes the lookup cannot resolve are
    				// dropped, so the list may end up shorter than the code count.
    				mCodeList.clear();
	    			for(int i=0; i < tempStr.length; i++){
	    				int nCodeType = m_nCodeType;
	    				String strCode = tempStr[i];
	    				// A 7-character code starting with A or J loses that first character, so
	    				// A123456 is looked up as 123456.
	    				if((strCode.trim().length() == 7 && strCode.charAt(0) == 'A') || (strCode.trim().length() == 7 && strCode.charAt(0) == 'J')){
	    					strCode = strCode.substring(1);
	    				}
	    				
	    				// In the interest list a 4-character code, checked after stripping, is
	    				// looked up with code type 7 instead of m_nCodeType.
	    				if(strCode.trim().length() == 4 && m_nListType == LIST_TYPE_INTEREST){
	    					nCodeType = 7;
	    				}
	    				
	    				CodeInfo objTmp = MainActivity.getMainInterface().getCodeInfo(nCodeType, strCode);
	    				// Block states are applied only when there are no more of them than codes,
	    				// and by input position i, so a dropped code still uses up its block
	    				// entry.
	    				if(objTmp != null && tempBlockStr != null && tempBlockStr.length <= tempStr.length && i < tempBlockStr.length && tempBlockStr[i] != null){
	    					objTmp.strBlock = tempBlockStr[i];
	    				}	    				
	    				if(objTmp != null){
	    					mCodeList.add(objTmp);	    				
	    				}     	    			
	    			}
	    			// Returning here skips the fallback below, even when no code resolved and the
	    			// list ended empty.
	    			return;
    			}
    		}
    	}
		
		// Reached when the codes part is missing or blank; this also resets the type and index
		// parsed above.
		m_nListType = LIST_TYPE_HISTORY;
		mCodeList = MainActivity.getMainInterface().getHistroyList(m_nCodeType);
		currentCode = 0;
    };
    
    public String lu_getCurrentCode(){
    	String strRet = "";
    	
    	// Gives an empty string rather than null when the index is outside the list, including for
    	// an empty list.
    	if(currentCode >= 0 && currentCode < mCodeList.size()){
    		CodeInfo obj = mCodeList.get(currentCode);
    		strRet = obj.strCode;
    	}
    	
    	return strRet;
    }
    
    /**
     * Name of the previous entry, wrapping to the last entry at index 0. Returns null for a null
     * or empty list, or when currentCode is out of range.
     */
    public String lu_getLeftCodeName(){
    	String strRet = null;
    	
    	if(mCodeList != null && currentCode >= 0 && currentCode < mCodeList.size()){
    		int nIdx = currentCode-1;
    		if(currentCode == 0){
    			nIdx = mCodeList.size()-1;
    		}
    		CodeInfo objTmp = mCodeList.get(nIdx);
    		strRet = objTmp.strCodeName;
    	}
    	
    	return strRet;
    }
    
    /**
     * Name of the next entry, wrapping to index 0 at the last entry. Returns null for a null or
     * empty list, or when currentCode is out of range.
     */
    public String lu_getRightCodeName(){
    	String strRet = null;
    	
    	if(mCodeList != null && currentCode >= 0 && currentCode < mCodeList.size()){
    		int nIdx = currentCode+1;
    		if(currentCode == mCodeList.size()-1){
    			nIdx = 0;
    		}
    		CodeInfo objTmp = mCodeList.get(nIdx);
    		strRet = objTmp.strCodeName;
    	}
    	
    	return strRet;
    }
    
    public String lu_getBlockState(){
    	String strBlockstate = "0";
    	
    	// Falls back to "0" when the index is out of range; otherwise returns whatever strBlock
    	// the entry holds.
    	if(currentCode >= 0 && currentCode < mCodeList.size()){
    		
    		CodeInfo obj = mCodeList.get(currentCode);
    		strBlockstate = obj.strBlock;
    	}
    	
    	return strBlockstate;
    }
    
	
    private void initializeObjects() {
    	// m_data is a colon-separated list of name=value pairs; for example,
    	// lbWidth=120:CodeType=3 sets m_nCodeType to 3.
    	String[] arr = mProps.m_data.split(":");
        for (String s : arr) {
            String[] entry = s.split("=");
            
            if (entry[0].equals(OBJNAME_LBWIDTH) && !entry[1].equals("") && entry[1] != null){
            	int nW = Integer.parseInt(entry[1].trim());	
            }else if (entry[0].equals(OBJNAME_LBHEIGHT) && !entry[1].equals("") && entry[1] != null){
            	int nH = Integer.parseInt(entry[1].trim());	
            }else if(entry[0].equals(OBJNAME_CODE_TYPE)  && !entry[1].equals("") && entry[1] != null){
            	m_nCodeType = Integer.parseInt(entry[1].trim());
            }
        }
        
        // Starts empty so the getters find a list, and return their fallback values, before
        // lu_setListType or lu_codeChanged fills it.
        mCodeList = new ArrayList<CodeInfo>();
    }

    /**
     * Returns the touch frame, which has a transparent background and no child views.
     */
    @Override
    public View getView() {
        return mLayout;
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
        axStorage.getValue("PARENTSVIEW_FLIP","");
        return null;
    }

    @Override
    public void pushData(String strData) {
        // No push data
    }

    /**
     * Drops every reference and empties the list; after this the form holds no view or list.
     */
    @Override
    public void free() {
        mContext        = null;
        mProps          = null;
        mRect           = null;
        if (mCodeList != null) {
        	mCodeList.clear();
        	mCodeList = null;
        }
        mLayout=null;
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
	public void pushObject(String strKey, ArrayList<AxisPush> pushArray,
			AxisPush push) {
		
	}
}
