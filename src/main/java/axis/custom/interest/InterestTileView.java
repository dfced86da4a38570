/*
 * Lays out hexagon quote tiles in rows of three inside a fixed-width FrameLayout that is sized as
 * a list row. setData rebuilds all tiles on the UI thread from a list of InterestCellInfo and
 * always leaves at least one empty slot at the end. pushData forwards a real-time update to every
 * tile showing that code. Tile events come back through m_onObjectEventListener. A tile with a
 * code pushes the code list and its index, then calls changeView(300); an empty tile opens the add
 * popup. onMeasure takes its height from getTileViewHeight.
 */
package axis.custom.interest;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.InterestView;
import axis.custom.define.AxisFormInterface;
import axis.form.customs.AxHeaxgonSiseTileView;
import axis.form.define.AxisForm;

import java.util.ArrayList;

import kr.co.cyvero.moneytab.main.MainActivity;

public class InterestTileView extends FrameLayout {
	
	private static final int	WIDTH						= (int)AxisLayout.sharedLayout().convertToWidth(240);
	private static final int	WINDOW_HEIGHT				= (int)AxisLayout.sharedLayout().convertToHeight(923);
	private static final int	MAX_COLUMN_COUNT			= 3;
	// One row: margin 6, three tiles of 172 with two gaps of 6, margin 6
	private static final int	TOTAL_WIDTH					= (int)AxisLayout.sharedLayout().convertToWidth(540);
	private static final int	TILE_MARGIN_HORIZONTAL		= (int)AxisLayout.sharedLayout().convertToWidth(6);
	private static final int	TILE_MARGIN_VERTICAL		= (int)AxisLayout.sharedLayout().convertToHeight(6);
	private static final int	TILE_INTERVAL_HORIZONTAL	= (int)AxisLayout.sharedLayout().convertToWidth(6);
	private static final int	TILE_INTERVAL_VERTICAL		= (int)AxisLayout.sharedLayout().convertToHeight(6);
	private static final int	TILE_WIDTH				= (int)AxisLayout.sharedLayout().convertToWidth(172);
	private static final int	TILE_HEIGHT				= (int)AxisLayout.sharedLayout().convertToHeight(120);
	private static final String	HOME_VITAMIN_URL			= "http://banner.example/swmain_banner.html";
	
	private static final String		POPUP_RUN_ALPHAGO	= "ST270001";
	private static final String		POPUP_CREATE_ALPHAGO	= "ST270000";
	private static final String		POPUP_ADD				= "ST050001";
	private static final String		PUSHKEY_CODEFLIP	= "CODE_FLIP_DATA";
	
	private ArrayList<InterestCellInfo>	m_arrCellData				= null;																
	private ArrayList<AxHeaxgonSiseTileView>	m_arrSiseTileView			= null;		
	private InterestView				m_pInterestView				= null;
	
	private AxisFormInterface.piAxisFormInterface	m_pFormInterface			= null;
	

	private AxisForm.OnObjectEventListener	m_onObjectEventListener	= new AxisForm.OnObjectEventListener() {
		
		@Override
		public int createView(Rect rect, ViewGroup layout) {
			return 0;
		}
		
		@Override
		public Message OnObject(Message msg, Object obj) {
			if(obj instanceof AxHeaxgonSiseTileView) {
				switch(msg.what) {	
				// Message 103 publishes the tile's code under the SEARCH_ALPHAGO_DATA push key.
				case 103:
				
					MainActivity.getMainInterface().setPushData("SEARCH_ALPHAGO_DATA", ((AxHeaxgonSiseTileView)obj).lu_getcode());
					break;
					
				case 101:
					AxHeaxgonSiseTileView v = (AxHeaxgonSiseTileView)obj;

					if( v.getCode() != null && v.getCode().trim().length() > 0 ){
					
						// The codes of all tiles are joined in display order. The pushed value is
						// "1/", then that list, then "/" and the tapped tile's index; for codes A,
						// B, C with B tapped it is "1/A,B,C/1".
						String codeList = "";
						for(int i = 0; i < m_arrSiseTileView.size(); i++) {
							if(i > 0) codeList += ",";
							codeList += m_arrSiseTileView.get(i).lu_getcode();
						}	            		
						
						if( v.lu_isNewClicked() ) {
    						// A tile reporting lu_isNewClicked also pushes "4" under
    						// STOCK_CURRENT_TAB before the code flip data.
    						m_pInterestView.pushData("STOCK_CURRENT_TAB", "4");
						}
						MainActivity.getMainInterface().addHisotry(v.lu_getcode());
						m_pInterestView.pushData(PUSHKEY_CODEFLIP, "1/" + codeList + "/" + m_arrSiseTileView.indexOf(v));
						MainActivity.getMainInterface().changeView(300);					
					
					} else {
						// A tile whose code is null or blank opens the ST050001 form as a popup.
						createPopUp(POPUP_ADD);
					}
					break;
					
				}
			}
			
			return null;
		}
		
		@Override
		public void closeView(int nCmd, ViewGroup layout) {
		}
		
		@Override
		public boolean attachForm(int nCmd, String szFormName) {
			return false;
		}
		
		@Override
		public Object getObject(String szObjectName) {
			return null;
		}

		@Override
		public boolean getWait() {
			return false;
		}
	};

	public InterestTileView(Context context, InterestView interestView, AxisFormInterface.piAxisFormInterface formInterface) {
		super(context);
		this.m_arrSiseTileView = new ArrayList<AxHeaxgonSiseTileView>();
		this.m_pInterestView = interestView;
		this.m_pFormInterface = formInterface;
		
		// AbsListView.LayoutParams lets this view be used as a list row. The 600 height is not
		// what gets reported, because onMeasure sets its own size.
		setLayoutParams(new AbsListView.LayoutParams(InterestView.INTEREST_ITEM_WIDTH, 600));
	}
	
	/**
	 * Sends message 132 straight to the form interface, with the form name in slot 0 and the popup
	 * width and height in slots 6 and 7.
	 */
	private void createPopUp(String sFormName) {
		Message msg = new Message();
		msg.what = 132;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 8;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[0] = sFormName;
		args.m_obj[1] = 1;
		args.m_obj[2] = 0;
		args.m_obj[3] = 1;
		args.m_obj[4] = 0;
		args.m_obj[5] = 0;
		args.m_obj[6] = WIDTH;
		args.m_obj[7] = WINDOW_HEIGHT;
		msg.obj = args;
		m_pFormInterface.OnMessage(msg);
	}
	
	public float getTileViewHeight() {		
		// (size + 2) / 3 rounds up to whole rows, and an empty view still gets one row. For
		// example, 6 tiles give 2 rows, so the height is 2 tiles, one vertical gap and two
		// margins.
		int nRow = m_arrSiseTileView.size() == 0?1:((m_arrSiseTileView.size() + 2) / MAX_COLUMN_COUNT);
		return (TILE_HEIGHT * nRow + TILE_INTERVAL_VERTICAL * (nRow - 1) + TILE_MARGIN_VERTICAL * 2);		
	}

	@Override
	protected void onMeasure(int nWidthMeasureSpec, int nHeightMeasureSpec) {

		// This view's own size ignores the parent's measure specs, but its children are still
		// measured with them.
		setMeasuredDimension(TOTAL_WIDTH, (int)getTileViewHeight());
		
	    for (int i = 0; i < getChildCount(); i++) {
	      final View child = getChildAt(i);
	      if (child.getVisibility() != GONE) {
	        measureChild(child, nWidthMeasureSpec, nHeightMeasureSpec);
	      }
	    }
	}
	
	public void pushData(String code, InterestCellInfo cell) {
		// Every tile with a matching code gets the update, so a code shown twice updates both
		// tiles.
		for(AxHeaxgonSiseTileView hv: m_arrSiseTileView) {
			if(hv.getCode() != null && hv.getCode().equals(code))
				hv.pushData(cell);
		}
	}

	public void setData(ArrayList<InterestCellInfo> arrCellData) {
		this.m_arrCellData = arrCellData;
		
		// The rebuild is deferred to the view's UI queue. m_arrCellData is read when the runnable
		// runs, so a later setData call made before then decides which tiles are built.
		post(new Runnable() {
			
			@Override
			public void run() {
				removeAllViews();
				m_arrSiseTileView.clear();
				
				int nXPos = TILE_MARGIN_HORIZONTAL;
				int nYPos = TILE_MARGIN_VERTICAL;
				// Rounds down to whole rows and then adds one more row. For example, 4 cells give
				// 6 tiles, 3 cells also give 6, and 0 cells give 3 empty tiles.
				int nCount = m_arrCellData.size()/MAX_COLUMN_COUNT * MAX_COLUMN_COUNT + MAX_COLUMN_COUNT;				
				
				for(int i = 0; i < nCount; i++) {
					fmProperties.foLayoutProperties layoutProp = new fmProperties.foLayoutProperties();
					layoutProp.m_alpha = 100;
					layoutProp.m_sdHome = AxisEnvironments.sdHomePath;
					layoutProp.m_rect = new Rect(nXPos, nYPos, nXPos + TILE_WIDTH, nYPos + TILE_HEIGHT);
					layoutProp.m_properties = 2L;
					
					AxHeaxgonSiseTileView view = new AxHeaxgonSiseTileView(getContext(), layoutProp, layoutProp.m_rect);
					view.setOnObjectEventListener(m_onObjectEventListener);
					view.setType(AxHeaxgonSiseTileView.TileType.Interest);
					
					// Slots past the end of the data are given null, which produces the empty
					// tiles.
					if( i >= 0 && i < m_arrCellData.size() ) {
						view.setData(m_arrCellData.get(i));						
					} else {
						view.setData(null);
					}
					
					addView(view.getView());
					
					// After the third column, x returns to the left margin and y moves down by one
					// tile plus the vertical gap. Otherwise x moves right by one tile plus the
					// horizontal gap.
					if(i % MAX_COLUMN_COUNT == MAX_COLUMN_COUNT - 1)	{
						nXPos = TILE_MARGIN_HORIZONTAL;
						nYPos += TILE_HEIGHT + TILE_INTERVAL_VERTICAL;
					} else {
						nXPos += TILE_WIDTH + TILE_INTERVAL_HORIZONTAL;
					}
					
					m_arrSiseTileView.add(view);
				}
								
				
				// One more tile is built at the position after the last slot, hidden, and given
				// the banner page.
				fmProperties.foLayoutProperties layoutProp = new fmProperties.foLayoutProperties();
				layoutProp.m_alpha = 100;
				layoutProp.m_sdHome = AxisEnvironments.sdHomePath;
				layoutProp.m_rect = new Rect(nXPos, nYPos, nXPos + TILE_WIDTH, nYPos + TILE_HEIGHT);
 
				AxHeaxgonSiseTileView view = new AxHeaxgonSiseTileView(getContext(), layoutProp, layoutProp.m_rect);
				view.setOnObjectEventListener(m_onObjectEventListener);
				view.setType(AxHeaxgonSiseTileView.TileType.Interest);
				view.setVisible(false);
				view.lu_setBanner(
						HOME_VITAMIN_URL);
			}
		});
	}
}
