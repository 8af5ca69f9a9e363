/*
 * Holds one alphabet letter: an order number, which the alphabets set to array index plus one, a
 * symbol string and a frequency, all replaceable together through setLetter.
 */
package rs.dorbevia.mindster.android.util.alfabet;

public class Letter {

	private int order;
	private String symbol;
	private double freqency;

	public Letter(int order, String symbol, double freqency) {
		this.order = order;
		this.symbol = symbol;
		this.freqency = freqency;
	}

	public void setLetter(int order, String symbol, double freqency) {
		this.order = order;
		this.symbol = symbol;
		this.freqency = freqency;
	}
	
	public int getOrder() {
		return order;
	}

	public String getSymbol() {
		return symbol;
	}

	public double getFrequency() {
		return freqency;
	}

}
