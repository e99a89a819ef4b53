package com.quasatec.common.base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

public class Base64Encoder {
	private OutputStream fOutputStream;
	private InputStream fInputStream;

	public Base64Encoder(OutputStream out, InputStream in) {
		fOutputStream = out;
		fInputStream = in;
	}

	/**
	 * Reads the input to its end and writes it Base64 encoded, padded with '=', on one line.
	 */
	public void process() throws IOException
	{
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int read; (read = fInputStream.read(buffer)) != -1;)
		{
			data.write(buffer, 0, read);
		}
		fOutputStream.write(Base64.getEncoder().encode(data.toByteArray()));
	}
}
