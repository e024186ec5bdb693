/*
 * Serializable holder for one stats string, read and set through a plain getter and setter.
 */
package com.ixdelia.DataParse;

import java.io.Serializable;

public class Register_jieguo implements Serializable {

	String stats;

	public void setStats(String stats) {
		this.stats = stats;
	}

	public String getStats() {
		return stats;
	}
}
