/*
 * Runs the stub server's lottery in-process: it sells out one period through Shop.buy, checks that
 * the share numbers are contiguous and the next period opens, then settles at the draw time. It
 * recomputes the lucky number from the last 50 purchase times and checks that the winner's record
 * covers it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The stub server's lottery rule, run in-process through its own purchase path (Shop.buy). */
public class StubDrawTest {

	@Test
	public void aSoldOutPeriodOpensTheNextOneAndIsDrawnByTheRule() throws Exception {
		// A one-second countdown puts drawAt close to the sell-out, so the test settles at fixed
		// instants instead of waiting.
		Shop.countdownMs = 1000;
		Shop.load("stubs/server/seed.txt");
		Shop.Product pr = Shop.products.get(1);
		Shop.Period p = pr.current;
		long t = System.currentTimeMillis();
		// Users 1 and 2 take turns buying 7 shares each, with times 1237 ms apart, so the summed
		// HHmmssSSS values differ from record to record.
		for (int i = 0; p.sold < pr.price; i++) {
			Shop.buy(Shop.users.get(1 + i % 2), p, 7, t + i * 1237);
		}
		Shop.Record last = p.records.get(p.records.size() - 1);
		assertEquals(pr.price, p.sold);
		assertEquals(10000001, p.records.get(0).first);
		// Numbers run on without gaps, so the last record starts at 10000001 plus the price minus
		// its own count, even when that count was cut below 7.
		assertEquals(10000001 + pr.price - last.count, last.first);
		assertSame(pr, pr.current.product);
		assertEquals(p.no + 1, pr.current.no);
		assertEquals(0, pr.current.sold);

		// One millisecond before drawAt, nothing is drawn yet.
		Shop.settle(p.drawAt - 1);
		assertNull(p.winner);
		Shop.settle(p.drawAt);
		int end = Shop.records.indexOf(last) + 1;
		List<Shop.Record> rule = Shop.records.subList(end - 50, end);
		long sum = 0;
		for (Shop.Record r : rule) {
			sum += Long.parseLong(new SimpleDateFormat("HHmmssSSS").format(new Date(r.time)));
		}
		// For example, a sum of 5025160871 with price 100 gives remainder 71, so the lucky number
		// is 10000072.
		assertEquals(sum % pr.price + 10000001, p.lucky);
		boolean holds = false;
		for (Shop.Record r : p.records) {
			holds |= r.user == p.winner && p.lucky >= r.first && p.lucky < r.first + r.count;
		}
		assertTrue(holds);
	}
}
