/*
 * Encrypts and decrypts short strings with DES in ECB mode and PKCS5 padding. Encrypt produces
 * URL-encoded MIME Base64 text so the result can go straight into a query string, and decrypt
 * undoes those steps in reverse order.
 */
package com.tf.common.net.login.session;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCrypto {

	public static String encrypt(String plainText, String key) throws Exception{
		if(plainText==null || plainText.length()==0) return "";
		Cipher ecipher;
		ecipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		ecipher.init(Cipher.ENCRYPT_MODE, toDesKey(key));
		byte[] enc= ecipher.doFinal(plainText.getBytes("UTF8"));
		// MIME lines of 76 characters, and a line end after every full line, as BASE64Encoder wrote them
		String text = Base64.getMimeEncoder(76, System.lineSeparator().getBytes()).encodeToString(enc);
		// 57 bytes fill exactly one 76-character line, and the MIME encoder only puts separators
		// between lines. So for lengths such as 57 or 114 the last full line gets its separator
		// here; PKCS5 padding means enc is never empty.
		if (enc.length % 57 == 0) text += System.lineSeparator();
		return URLEncoder.encode(text, "UTF-8");
		
	}

	public static String decrypt(String secret, String key) throws Exception{
		secret = URLDecoder.decode(secret, "UTF-8");
 		if(secret==null || secret.length()==0) return "";
		Cipher dcipher;
		dcipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		dcipher.init(Cipher.DECRYPT_MODE, toDesKey(key));
		// The MIME decoder skips line separators, so the line breaks written by encrypt do not
		// disturb decoding.
		byte[] encrypted = Base64.getMimeDecoder().decode(secret);
		byte[] dec= dcipher.doFinal(encrypted);
		return new String(dec, "UTF8");			
	}
	
	private static SecretKey toDesKey(String key) throws Exception{
		// The key string becomes bytes in the platform default charset; DESKeySpec uses the first
		// 8 bytes and rejects a shorter key with an InvalidKeyException.
		byte[] keyBytes = key.getBytes();
		DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		return keyFactory.generateSecret(desKeySpec);
	}
}
