package com.tf.common.net.login.session;

import com.tf.common.util.CommonUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes the typed password before it leaves the sign-in panel. The hash is the hex text of the
 * SHA-256 digest of the password's UTF-8 bytes, so it stays readable text when the sign-in sends
 * it as the Basic password.
 */
class PasswordHasher {
	private static final String ALGORITHM = "SHA-256";

	String getAlgorithmName() {
		return ALGORITHM;
	}

	byte[] hash(String plainText) {
		try {
			byte[] digest = MessageDigest.getInstance(ALGORITHM).digest(plainText.getBytes(StandardCharsets.UTF_8));
			return CommonUtil.bytesToHex(digest).getBytes(StandardCharsets.US_ASCII);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
