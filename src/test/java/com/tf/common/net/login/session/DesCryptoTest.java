package com.tf.common.net.login.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.net.URLDecoder;

import org.junit.Test;

public class DesCryptoTest {

	private static final String KEY = "s3cr3tKy";

	@Test
	public void decryptsWhatItEncrypted() throws Exception {
		String plain = "ticket\tuser@example.com \uD55C\uAE00";
		String secret = DesCrypto.encrypt(plain, KEY);
		assertNotEquals(plain, secret);
		assertEquals(plain, DesCrypto.decrypt(secret, KEY));
		assertEquals("", DesCrypto.encrypt("", KEY));
	}

	@Test
	public void writesBase64InLinesOf76WithALineEndAfterEachFullLine() throws Exception {
		String nl = System.lineSeparator();
		// 60 bytes give 64 of cipher text: one full line of 57 bytes and a short one
		String[] lines = URLDecoder.decode(DesCrypto.encrypt("x".repeat(60), KEY), "UTF-8").split(nl, -1);
		assertEquals(2, lines.length);
		assertEquals(76, lines[0].length());
		assertEquals(12, lines[1].length());

		// 450 bytes give 456 of cipher text, eight full lines, each ended
		String text = URLDecoder.decode(DesCrypto.encrypt("y".repeat(450), KEY), "UTF-8");
		assertEquals(9, text.split(nl, -1).length);
		assertEquals(true, text.endsWith(nl));
	}
}
