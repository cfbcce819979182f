package com.thinkfree.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A read-only block of bytes.
 */
public final class BinaryData {

	private final byte[] bytes;

	private BinaryData(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * Wraps the given array; the array is not copied.
	 */
	public static BinaryData wrap(byte[] bytes) {
		return new BinaryData(bytes);
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(bytes);
	}

	public byte[] getBytes() {
		return bytes;
	}

	public int length() {
		return bytes.length;
	}

	public byte byteAt(int index) {
		return bytes[index];
	}
}
