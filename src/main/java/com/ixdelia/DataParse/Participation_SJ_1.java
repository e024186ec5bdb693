package com.ixdelia.DataParse;

/**
 * One participation: where and for how much it was bought.
 */
public class Participation_SJ_1 {

	String buyLocal;
	String buyPrice;

	public String getBuyLocal() {
		return buyLocal;
	}

	public String getBuyPrice() {
		return buyPrice;
	}
}
