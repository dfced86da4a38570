package c.b.a.a.a.i;

/**
 * Chart data property as axChartSingleTrProperty reads it: the code, copied by the copy
 * constructor.
 */
public class f {
	public String code;

	public f() {
	}

	public f(f other) {
		code = other.code;
	}
}
