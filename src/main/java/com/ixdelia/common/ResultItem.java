package com.ixdelia.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One JSON object of a server reply. Scalars are read as text or int, nested objects as
 * ResultItem, arrays of objects as a list of ResultItem and arrays of values as a list of text.
 */
public class ResultItem {

	private JSONObject json;

	public ResultItem() {
		this(new JSONObject());
	}

	public ResultItem(JSONObject json) {
		this.json = json;
	}

	/**
	 * Numbers come back as their text ("1007", "12.50"); a missing key or a null value gives null.
	 */
	public String getString(String key) {
		return json.getString(key);
	}

	/**
	 * A missing key gives 0; numeric text such as "3" is converted.
	 */
	public int getIntValue(String key) {
		return json.getIntValue(key);
	}

	/**
	 * Null when the key is missing.
	 */
	public ResultItem getItem(String key) {
		JSONObject object = json.getJSONObject(key);
		return object == null ? null : new ResultItem(object);
	}

	/**
	 * A missing key gives an empty list. The items share their objects with this one, so
	 * addValue on an item is seen by every later read.
	 */
	public List<ResultItem> getItems(String key) {
		List<ResultItem> items = new ArrayList<ResultItem>();
		JSONArray array = json.getJSONArray(key);
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				items.add(new ResultItem(array.getJSONObject(i)));
			}
		}
		return items;
	}

	/**
	 * Null when the key is missing.
	 */
	public List<String> getStrings(String key) {
		JSONArray array = json.getJSONArray(key);
		if (array == null) {
			return null;
		}
		List<String> strings = new ArrayList<String>();
		for (int i = 0; i < array.size(); i++) {
			strings.add(array.getString(i));
		}
		return strings;
	}

	/**
	 * Sets or replaces the value under key.
	 */
	public void addValue(String key, String value) {
		json.put(key, value);
	}
}
