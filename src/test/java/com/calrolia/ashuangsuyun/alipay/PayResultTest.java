/*
 * Checks that PayResult reads the values inside the braces after resultStatus and result from a
 * semicolon-separated string.
 */
package com.calrolia.ashuangsuyun.alipay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {

	@Test
	public void readsStatusAndResult() {
		PayResult r = new PayResult("resultStatus={9000};result={success=\"true\"};memo={}");
		assertEquals("9000", r.getResultStatus());
		assertEquals("success=\"true\"", r.getResult());
	}
}
