package com.ixdelia.DataParse;

/**
 * The user of one participation.
 */
public class Participation_SJ_2 {

	String userName;
	String faceImg;

	public String getUserName() {
		return userName;
	}

	public String getFaceImg() {
		return faceImg;
	}
}
