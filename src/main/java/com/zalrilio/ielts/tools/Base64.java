/*
 * Encodes bytes to and decodes them from Base64 text using the A-Z, a-z, 0-9, '+', '/' alphabet
 * with '=' padding. Both lookup tables are built in the static block. Decoding first strips
 * spaces, tabs and line breaks, then works in groups of four characters and handles padding only
 * in the last group. Any bad length, character or padding returns null rather than throwing.
 */
package com.zalrilio.ielts.tools;

public final class Base64 {
	/**
	 * Maps each ASCII code below 128 to its 6-bit value, or to -1 when the character is outside
	 * the alphabet, '=' included.
	 */
	private final static byte[] DECODE_TABLE;
	private final static char[] ENCODE_TABLE;
	
	private final static boolean isPadding(char c){
		return c == '=';
	}
	
	private final static boolean isValidBase64Char(char c){
		
		// The c < 128 test comes first, so a non-ASCII character is rejected before it can index
		// past the table.
		return (c < 128 && DECODE_TABLE[c]!=-1);
	}
	
	private final static byte[] decode(char[] data, int len) {
		byte[] out;
		char c0, c1, c2, c3;
		byte v0, v1, v2, v3;

		int ipos = 0;

		int opos = 0;
		// Requires len to be a positive multiple of 4. It reserves 3 bytes per group, so len 8
		// gives 6, and a padded last group later trims the result.
		int buf_len = len / 4 * 3;

		out = new byte[buf_len];
		int work_len = len / 4 - 1;
		for (int i = 0; i < work_len; i++) {
			c0 = data[ipos++];

			if (!isValidBase64Char(c0)) {

				return null;
			}
			c1 = data[ipos++];
			if (!isValidBase64Char(c1)) {
				return null;
			}
			c2 = data[ipos++];
			if (!isValidBase64Char(c2)) {
				return null;
			}
			c3 = data[ipos++];
			if (!isValidBase64Char(c3)) {
				return null;
			}
			v0 = DECODE_TABLE[c0];

			v1 = DECODE_TABLE[c1];
			v2 = DECODE_TABLE[c2];
			v3 = DECODE_TABLE[c3];
			// The three bytes take v0's 6 bits and v1's top 2, then v1's low 4 and v2's top 4,
			// then v2's low 2 and all of v3; the byte casts drop the bits already used.
			out[opos++] = (byte) ((v0 << 2) | (v1 >> 4));
			out[opos++] = (byte) (((v1 & 0x0F) << 4) | ((v2 >> 2) & 0x0F));
			out[opos++] = (byte) ((v2 << 6) | v3);
		}
		c0 = data[ipos++];
		if (!isValidBase64Char(c0)) {
			return null;
		}
		c1 = data[ipos++];
		if (!isValidBase64Char(c1)) {

			return null;
		}
		v0 = DECODE_TABLE[c0];
		v1 = DECODE_TABLE[c1];
		c2 = data[ipos++];
		c3 = data[ipos++];
		if (isValidBase64Char(c2) && isValidBase64Char(c3)) {
			v2 = DECODE_TABLE[c2];
			v3 = DECODE_TABLE[c3];
			out[opos++] = (byte) ((v0 << 2) | (v1 >> 4));
			out[opos++] = (byte) (((v1 & 0x0F) << 4) | ((v2 >> 2) & 0x0F));
			out[opos++] = (byte) ((v2 << 6) | v3);
		} else {
			// "xx==" yields one byte and is accepted only if v1's unused low 4 bits are zero; for
			// "QQ==", v0 = v1 = 16 and the byte is 64 | 1 = 65.
			if (isPadding(c2) && isPadding(c3)) {

				if ((v1 & 0xF) == 0) {

					byte[] tmp = new byte[opos + 1];

					System.arraycopy(out, 0, tmp, 0, opos);

					tmp[opos++] = (byte) ((v0 << 2) | (v1 >> 4));

					return tmp;
				}

				return null;
			}
			// "xxx=" yields two bytes and is accepted only if v2's unused low 2 bits are zero.
			if (!isPadding(c2) && isPadding(c3)) {
				v2 = DECODE_TABLE[c2];

				if ((v2 & 0x3) == 0) {

					byte[] tmp = new byte[opos + 2];

					System.arraycopy(out, 0, tmp, 0, opos);
					tmp[opos++] = (byte) ((v0 << 2) | (v1 >> 4));
					tmp[opos++] = (byte) (((v1 & 0xF) << 4) | ((v2 >> 2) & 0xF));
					return tmp;
				}

				return null;
			}

			// Any other last group, such as "xy=z", is rejected.
			return null;
		}
		return out;
	}

	// bitLen is the input length in bits
	private final static char[] encode(byte[] data, int bitLen) {

		char[] out;
		byte b1;
		byte b2;
		byte b3;
		// Only whole bytes come in, so rem is 0, 8 or 16, and the output is rounded up to the next
		// multiple of 4 characters.
		int work_len = bitLen / 24;

		int rem = bitLen % 24;

		if (rem != 0) {

			out = new char[(work_len + 1) * 4];
		} else {

			out = new char[work_len * 4];
		}
		int ipos = 0;
		int opos = 0;

		for (int i = 0; i < work_len; i++) {
			b1 = data[ipos++];
			b2 = data[ipos++];
			b3 = data[ipos++];

			byte lowBits1 = (byte) (b1 & 0x03);
			byte lowBits2 = (byte) (b2 & 0x0F);

			// shift right without keeping the sign-extended bits
			byte s1;
			if ((b1 & ~0x7F) == 0) {
				s1 = (byte) (b1 >> 2);
			} else {
				// For a negative byte the XOR clears the copied sign bits: 0xFF >> 2 gives -1, and
				// -1 ^ 0xC0 cast to byte is 63, the same as an unsigned shift.
				s1 = (byte) ((b1 >> 2) ^ 0xC0);
			}

			byte s2;
			if ((b2 & ~0x7F) == 0) {
				s2 = (byte) (b2 >> 4);
			} else {
				s2 = (byte) ((b2 >> 4) ^ 0xF0);
			}

			byte s3;
			if ((b3 & ~0x7F) == 0) {
				s3 = (byte) (b3 >> 6);
			} else {
				s3 = (byte) ((b3 >> 6) ^ 0xFC);
			}
			out[opos++] = ENCODE_TABLE[s1];
			out[opos++] = ENCODE_TABLE[s2 | (lowBits1 << 4)]; // low 2 bits of byte 1
																// and high 4 bits of
																// byte 2
			out[opos++] = ENCODE_TABLE[s3 | (lowBits2 << 2)]; // low 4 bits of byte 2
																// and high 2 bits of
																// byte 3
			out[opos++] = ENCODE_TABLE[b3 & 0x3F];
		}

		// With one leftover byte such as 65, s1 = 16 and its low bits 01 also become 16, giving
		// "QQ==".
		if (rem == 8) {
			b1 = data[ipos++];

			byte lowBits1 = (byte) (b1 & 0x03);

			byte s1;
			if ((b1 & ~0x7F) == 0) {
				s1 = (byte) (b1 >> 2);
			} else {
				s1 = (byte) ((b1 >> 2) ^ 0xC0);
			}

			out[opos++] = ENCODE_TABLE[s1];
			out[opos++] = ENCODE_TABLE[lowBits1 << 4];
			out[opos++] = '=';
			out[opos++] = '=';
		} else {

			if (rem == 16) {

				b1 = data[ipos++];
				b2 = data[ipos++];
				byte lowBits2 = (byte) (b2 & 0x0F);
				byte lowBits1 = (byte) (b1 & 0x03);

				byte s1;
				if ((b1 & ~0x7F) == 0) {
					s1 = (byte) (b1 >> 2);
				} else {
					s1 = (byte) ((b1 >> 2) ^ 0xC0);
				}

				byte s2;
				if ((b2 & ~0x7F) == 0) {
					s2 = (byte) (b2 >> 4);
				} else {
					s2 = (byte) ((b2 >> 4) ^ 0xF0);
				}

				out[opos++] = ENCODE_TABLE[s1];
				out[opos++] = ENCODE_TABLE[s2 | (lowBits1 << 4)];
				out[opos++] = ENCODE_TABLE[lowBits2 << 2];
				out[opos++] = '=';
			}
		}
		return out;
	}

	/* start private helper routines */

	private static int removeWhitespace(char[] data) {
		// Compacts the array in place; entries past the returned length are stale and must be
		// ignored.
		if (data != null) {

			// move non-whitespace characters to the front and count them
			int newSize = 0;
			int len = data.length;

			for (int i = 0; i < len; i++) {
				if (!isWhitespace(data[i])) {
					data[newSize++] = data[i];
				}

			}
			return newSize;
		}

		return 0;
	}

	private static boolean isWhitespace(char c) {
		return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
	}

	/* start public routines */

	public static byte[] decode(String encoded) {
		if (encoded == null) {
			return null;
		}
		char[] base64Data = encoded.toCharArray();

		int len = removeWhitespace(base64Data);
		// Returns null unless the stripped length is a multiple of 4; a length of zero gives an
		// empty array.
		if (len % 4 != 0) {
			return null;
		}
		int numberQuadruple = (len / 4);
		if (numberQuadruple == 0) {
			return new byte[0];
		}
		return decode(base64Data, len);
	}

	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		int len = data.length * 8;
		if (len == 0) {

			return "";
		}
		return new String(encode(data, len));
	}

	static {

		DECODE_TABLE = new byte[128];
		ENCODE_TABLE = new char[64];

		// Every entry starts at -1, so any character not set below fails isValidBase64Char.
		for (int s = 0; s < 128; s++) {
			DECODE_TABLE[s] = (byte) -1;
		}
		// populate the upper case letters (A-Z)
		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		// populate the lower case letters (a-z)
		for (int j = 'z'; j >= 'a'; j--) {
			DECODE_TABLE[j] = (byte) (j - 'a' + 26);
		}
		// populate the digits (0-9)
		for (int k = '9'; k >= '0'; k--) {
			DECODE_TABLE[k] = (byte) (k - '0' + 52);
		}

		// populate '+' and '/'
		DECODE_TABLE['+'] = (byte) 62;
		DECODE_TABLE['/'] = (byte) 63;

		// populate the value table
		for (int r = 0; r <= 25; r++) {
			ENCODE_TABLE[r] = (char) ('A' + r);
		}
		int lowerIndex = 26;

		for (int n = 0; lowerIndex <= 51; n++) {
			ENCODE_TABLE[lowerIndex] = (char) ('a' + n);
			lowerIndex++;
		}

		int digitIndex = 52;

		for (int n = 0; digitIndex <= 61; n++) {
			ENCODE_TABLE[digitIndex] = (char) ('0' + n);
			digitIndex++;
		}

		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/* end public routines */

}
