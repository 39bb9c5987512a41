/*
 * Reads an input stream to its end in 1 KB chunks, closes it, and returns every byte read. An
 * empty stream gives an empty array.
 */
package com.calrolia.ashuangsuyun.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamTool {

	// 读取流中的全部数据
	public static byte[] read(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inStream.read(buffer)) != -1) {
			// Copies only len bytes, because the last read can fill just part of the buffer.
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}
}
