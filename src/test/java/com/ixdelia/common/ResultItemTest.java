/*
 * Tests, run without Android, how ResultItem values built from JSON text by
 * BeanUtils.getResultItemByJson and HttpRequestHelper.processJson read back. Missing keys, numbers
 * read as text and the reverse, nested items and lists, sharing between reads, and a body that is
 * not a JSON object are each covered.
 */
package com.ixdelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdelia.activity.my.utils.BeanUtils;

import org.junit.Test;

import java.util.Arrays;

public class ResultItemTest {

	@Test
	public void aMissingKeyReadsAsNullOrZeroOrEmpty() {
		// Only "stats" is present, so every other read is of a missing key.
		ResultItem r = BeanUtils.getResultItemByJson("{\"stats\":0}");
		assertNull(r.getString("mark"));
		assertEquals(0, r.getIntValue("cont"));
		assertNull(r.getItem("object"));
		// getItems on a missing key gives an empty list, while getStrings gives null.
		assertTrue(r.getItems("object").isEmpty());
		assertNull(r.getStrings("object"));
	}

	@Test
	public void numbersReadAsTextAndNumericTextAsNumbers() {
		ResultItem r = HttpRequestHelper.processJson("{\"productType\":1007,\"endTime\":1489999999999,\"balance\":12.50,\"stats\":\"3\"}");
		assertEquals("1007", r.getString("productType"));
		assertEquals("1489999999999", r.getString("endTime"));
		// Numbers read as text keep their written form: 12.50 keeps its trailing zero, and the
		// 13-digit value keeps every digit.
		assertEquals("12.50", r.getString("balance"));
		assertEquals(3, r.getIntValue("stats"));
	}

	@Test
	public void anItemAListOfItemsOrAListOfTextUnderAKey() {
		ResultItem r = HttpRequestHelper.processJson("{\"object\":{\"latestlottery\":[{\"userName\":\"a\"},{\"userName\":\"b\"}],\"ids\":[\"101\",102]}}");
		ResultItem object = r.getItem("object");
		assertEquals("b", object.getItems("latestlottery").get(1).getString("userName"));
		// A list mixing the text "101" and the number 102 reads back as two strings.
		assertEquals(Arrays.asList("101", "102"), object.getStrings("ids"));
		object.getItems("latestlottery").get(0).addValue("userName", "c");
		// The change made through one read shows in a later read from the top, so items returned
		// by getItems share their data with the parsed result.
		assertEquals("c", r.getItem("object").getItems("latestlottery").get(0).getString("userName"));
	}

	/**
	 * Text that does not parse as a JSON object makes processJson throw a RuntimeException.
	 */
	@Test(expected = RuntimeException.class)
	public void aBodyThatIsNoJsonObjectIsAnError() {
		HttpRequestHelper.processJson("<html>502</html>");
	}
}
