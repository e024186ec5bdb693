package com.ixdelia.activity.my.dbutils;

/**
 * Base of the db entities: the field "id" is the auto-increment primary key.
 */
public class EntityBase {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
