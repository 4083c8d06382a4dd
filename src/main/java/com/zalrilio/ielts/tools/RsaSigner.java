package com.zalrilio.ielts.tools;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs an order string for the payment: SHA1withRSA over its UTF-8 bytes with a Base64 PKCS#8
 * private key, the signature in Base64.
 */
public class RsaSigner {

	/**
	 * A key that can't sign gives "": the order then goes out with an empty sign and stays
	 * unpaid.
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encode(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
