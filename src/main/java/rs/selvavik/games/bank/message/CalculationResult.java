package rs.selvavik.games.bank.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * 
 * Calculation result.
 * 
 * Sent to both players. Informs them current state of the calculation.
 * 
 */
public class CalculationResult extends ServerEvent {

	/**
	 * Values for status: the calculation is still running, won or lost.
	 */
	public static int Playing = 0;
	public static int Winner = 1;
	public static int Loser = 2;

	public int selectedIndex;
	public int currentValue;
	public int status;

	public CalculationResult() {
	}

	public CalculationResult(int selectedIndex, int value, int status) {
		super();
		this.selectedIndex = selectedIndex;
		this.currentValue = value;
		this.status = status;
	}

}
