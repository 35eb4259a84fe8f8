package com.taltefen.fangpian.client.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads server responses and downloaded database files that may come gzip-compressed.
 */
public class GzipStreamReader {

	public GzipStreamReader() {
	}

	/**
	 * Reads the whole stream as UTF-8 text; when gzipped is set and the body starts with the gzip
	 * magic bytes it is unpacked first, a plain body is read as it is.
	 */
	public String readGzipString(InputStream in, boolean gzipped) throws IOException {
		InputStream source = new BufferedInputStream(in);
		if (gzipped) {
			source.mark(2);
			int b1 = source.read();
			int b2 = source.read();
			source.reset();
			if (b1 == 0x1f && b2 == 0x8b) {
				source = new GZIPInputStream(source);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(source, out);
		return out.toString("UTF-8");
	}

	/** Unpacks the gzip stream in into out and closes both. */
	public void copyGzipStream(InputStream in, OutputStream out) throws IOException {
		try {
			copy(new GZIPInputStream(in), out);
			out.flush();
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
	}
}
