/*
 * Checks Tools.formatDistance: 850 stays in metres, 1250 is cut to 1.2 km rather than rounded,
 * 10000 is 10 km, and 12000 shows as >10千米.
 */
package com.dorverel.business_holder;

import static org.junit.Assert.assertEquals;

import com.dorverel.business_holder.util.Tools;

import org.junit.Test;

public class ToolsTest {

	@Test
	public void distanceShowsMetresThenKilometresCutToOneDecimal() {
		assertEquals("850米", Tools.formatDistance("850"));
		assertEquals("1.2千米", Tools.formatDistance("1250"));
		assertEquals("10千米", Tools.formatDistance("10000"));
		assertEquals(">10千米", Tools.formatDistance("12000"));
	}
}
