/*
 * Maps enum ordinals to small case numbers for switch statements over InterestView.SearchType,
 * ListItemInfo.ItemType and InterestView.InterestType. Each array is sized to its enum's constant
 * count and filled once in the static block, and unlisted constants keep 0.
 */
package axis.custom;

import axis.custom.list.base.ListItemInfo;

// 열거형 switch 문에서 사용하는 ordinal 매핑 테이블
class InterestViewSwitchMaps
{
	static final int[] SEARCH_TYPE = new int[InterestView.SearchType.values().length];
	static final int[] ITEM_TYPE;
	static final int[] INTEREST_TYPE;

	static
	{
		// Each assignment has its own try, so a constant missing at run time leaves only its slot
		// at 0 while the rest of the table still fills.
		try
		{
			SEARCH_TYPE[InterestView.SearchType.Stock.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			SEARCH_TYPE[InterestView.SearchType.ETF.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			SEARCH_TYPE[InterestView.SearchType.History.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			SEARCH_TYPE[InterestView.SearchType.Interest.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {}

		ITEM_TYPE = new int[ListItemInfo.ItemType.values().length];
		try
		{
			ITEM_TYPE[ListItemInfo.ItemType.Sise.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}

		INTEREST_TYPE = new int[InterestView.InterestType.values().length];
		try
		{
			INTEREST_TYPE[InterestView.InterestType.Home.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			INTEREST_TYPE[InterestView.InterestType.GroupList.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
	}
}
