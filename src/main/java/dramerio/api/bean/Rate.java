/*
 * Pairs a numeric rate with its display string; Device keeps a list, indexed by rateIndex.
 */
package dramerio.api.bean;

public class Rate {
	private int rate;
	private String value;

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
