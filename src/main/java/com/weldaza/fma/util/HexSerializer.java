package com.weldaza.fma.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java-serializes objects and encodes each 4-bit half as a letter 'a'-'p', not standard hex. Both
 * directions must use this alphabet.
 */
public class HexSerializer {

	public static byte[] hexToBytes(String hex)	{
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length(); i+=2)	{
			// Each letter minus 'a' gives a value 0-15. For example, "pa" → (15 << 4) + 0 = 240,
			// stored as byte -16. Odd-length input throws at charAt(i + 1).
			b[i/2] = (byte) ((hex.charAt(i) - 'a') << 4);
			b[i/2] += (hex.charAt(i + 1) - 'a');
		}
		return b;
	}

	public static Object deserialize(String hex) throws IOException, ClassNotFoundException {
		if (hex == null || hex.length() == 0) {
			return null;
		}
		byte[] data = hexToBytes(hex);

		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		ObjectInput in = new ObjectInputStream(bis);
		return in.readObject();
	}

	/**
	 * Convert a byte array to a string, encoding each 4-bit half of a byte
	 * as one of the letters 'a' to 'p'.
	 * @param b - byte array to convert
	 * @return a string of letters representing the byte array
	 */
	public static String bytesToHex(byte[] b) {
		char hexDigit[] = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
		'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p'};
		StringBuffer buf = new StringBuffer();
		for (int j = 0; j < b.length; j++) {
		// The mask is needed because the byte is sign-extended. For example, -16 >> 4 = -1, and &
		// 0x0f gives 15 → 'p'.
		buf.append(hexDigit[(b[j] >> 4) & 0x0f]);
		buf.append(hexDigit[b[j] & 0x0f]);
		}
		return buf.toString();
	}

	public static String serialize(Serializable obj) throws IOException {
		// No need to serialize if it is null (as long as we're comfortable
		// deserializing to null)
		if (obj == null) {
			// "" is mapped back to null by deserialize.
			return "";
		}

		ByteArrayOutputStream bos= new ByteArrayOutputStream();
		ObjectOutput out = new ObjectOutputStream(bos);
		out.writeObject(obj);
		out.close();
		return bytesToHex(bos.toByteArray());
	}
}
