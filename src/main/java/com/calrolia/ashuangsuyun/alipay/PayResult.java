/*
 * Parses a payment result string of the form key={value};key={value}. It keeps only the
 * resultStatus and result values, and either one stays null when its segment is missing or the
 * input is empty.
 */
package com.calrolia.ashuangsuyun.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回结果：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String param : rawResult.split(";")) {
			// 每段为 key={value}
			int start = param.indexOf("={");
			int end = param.lastIndexOf("}");
			// Skips a segment without "={" or whose last "}" is less than two characters after it.
			// For "memo={}", start is 4 and end is 6, so the segment is kept with an empty value.
			// A value containing ";" is cut apart by the split above.
			if (start < 0 || end < start + 2) {
				continue;
			}
			String key = param.substring(0, start).trim();
			String value = param.substring(start + 2, end);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
