package com.solvilin.harvester.widgets.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GeneratorSHA1
{
	/**
	 * HMAC-SHA1 of the UTF-8 bytes of data under the UTF-8 bytes of key, as lowercase hex (40
	 * characters).
	 */
	public static String hmacSha1(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException
	{
		SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		
		byte[] rawHmac = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
		
		StringBuilder hex = new StringBuilder(rawHmac.length * 2);
		for (byte b : rawHmac)
		{
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
