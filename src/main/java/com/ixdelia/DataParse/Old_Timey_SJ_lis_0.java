/*
 * Serializable wrapper holding one list of Old_Timey_SJ_lis_1 entries, null until set, with a
 * plain getter and setter.
 */
package com.ixdelia.DataParse;

import java.io.Serializable;
import java.util.List;

//所有信息
public class Old_Timey_SJ_lis_0 implements Serializable {
	List<Old_Timey_SJ_lis_1> lis_1s;

	public List<Old_Timey_SJ_lis_1> getLis_1s() {
		return lis_1s;
	}

	public void setLis_1s(List<Old_Timey_SJ_lis_1> lis_1s) {
		this.lis_1s = lis_1s;
	}

}
