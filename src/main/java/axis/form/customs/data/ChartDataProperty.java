package axis.form.customs.data;

/**
 * Chart data property as axChartSingleTrProperty reads it: the code, copied by the copy
 * constructor.
 */
public class ChartDataProperty {
	public String code;

	public ChartDataProperty() {
	}

	public ChartDataProperty(ChartDataProperty other) {
		code = other.code;
	}
}
