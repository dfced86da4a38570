package axis.custom;

import axis.custom.list.base.ListItemInfo;

// 열거형 switch 문에서 사용하는 ordinal 매핑 테이블
class InterestView$6
{
	static final int[] $SwitchMap$axis$custom$InterestView$SearchType = new int[InterestView.SearchType.values().length];
	static final int[] $SwitchMap$axis$custom$list$base$ListItemInfo$ItemType;
	static final int[] $SwitchMap$axis$custom$InterestView$InterestType;

	static
	{
		try
		{
			$SwitchMap$axis$custom$InterestView$SearchType[InterestView.SearchType.Stock.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$axis$custom$InterestView$SearchType[InterestView.SearchType.ETF.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$axis$custom$InterestView$SearchType[InterestView.SearchType.History.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$axis$custom$InterestView$SearchType[InterestView.SearchType.Interest.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {}

		$SwitchMap$axis$custom$list$base$ListItemInfo$ItemType = new int[ListItemInfo.ItemType.values().length];
		try
		{
			$SwitchMap$axis$custom$list$base$ListItemInfo$ItemType[ListItemInfo.ItemType.Sise.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}

		$SwitchMap$axis$custom$InterestView$InterestType = new int[InterestView.InterestType.values().length];
		try
		{
			$SwitchMap$axis$custom$InterestView$InterestType[InterestView.InterestType.Home.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$axis$custom$InterestView$InterestType[InterestView.InterestType.GroupList.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
	}
}
