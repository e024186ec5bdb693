/*
 * Serializable wrapper holding one list of Banner_SJ entries, read and replaced through a plain
 * getter and setter.
 */
package com.ixdelia.DataParse;

import java.io.Serializable;
import java.util.List;

public class Banner implements Serializable {
	List<Banner_SJ> banner_SJs;

	public List<Banner_SJ> getBanner_SJs() {
		return banner_SJs;
	}

	public void setBanner_SJs(List<Banner_SJ> banner_SJs) {
		this.banner_SJs = banner_SJs;
	}

}
