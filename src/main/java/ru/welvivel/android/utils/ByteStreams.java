package ru.welvivel.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole streams, and big-endian 16-bit values from them.
 */
public final class ByteStreams {

	public static byte[] toByteArray(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static short makeShort(byte hi, byte lo) {
		return (short) ((hi << 8) | (lo & 0xFF));
	}

	/** Each pair of bytes is one value; the stream holds no count. */
	public static short[] toShortArray(InputStream is) throws IOException {
		byte[] data = toByteArray(is);
		short[] values = new short[data.length / 2];
		for (int i = 0; i < values.length; i++) {
			values[i] = makeShort(data[2 * i], data[2 * i + 1]);
		}
		return values;
	}
}
