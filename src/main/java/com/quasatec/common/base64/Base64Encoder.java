package com.quasatec.common.base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64Encoder {
	private static final String ALPHABET =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	private OutputStream fOutputStream;
	private InputStream fInputStream;

	public Base64Encoder(OutputStream out, InputStream in) {
		fOutputStream = out;
		fInputStream = in;
	}

    /**
     * Reads the input to its end and writes it Base64 encoded on one line: each group of 3 bytes
     * gives 4 characters, and a last group of 1 or 2 bytes is padded with '='.
     */
    public void process() throws IOException
    {
        for(;;)
        {
            int epos = 0;
            int eval = 0;
            while (epos < 3)
            {
                int read = fInputStream.read();
                if (-1 == read) break;
                eval |= (read << (16 - epos * 8));
                epos++;
            }
            if (epos == 0) break;

            for (int i = 0; i < 4; i++)
            {
                fOutputStream.write(i <= epos ? ALPHABET.charAt((eval >> (18 - i * 6)) & 0x3f) : '=');
            }
            if (epos < 3) break;
        }
    }
}
