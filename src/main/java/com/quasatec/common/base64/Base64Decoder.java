/*
 * Decodes Base64 text read from the input stream into raw bytes on the output stream; process()
 * reads until end of stream or the first '='.
 */
package com.quasatec.common.base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64Decoder {
	private OutputStream fOutputStream;
	private InputStream fInputStream;

	public Base64Decoder(OutputStream out, InputStream in) {
		fOutputStream = out;
		fInputStream = in;
	}

    /**
     * Maps a Base64 character to its 6-bit value; '=' gives -1 and any other character gives -2,
     * which process() skips, such as line breaks.
     */
    private int getValue(int ch)
    {
        if ((ch >= (int)'A') && (ch <= (int)'Z'))
            return ch - (int)'A';
        else if ((ch >= (int)'a') && (ch <= (int)'z'))
            return ch - (int)'a' + 26;
        else if ((ch >= (int)'0') && (ch <= (int)'9'))
            return ch - (int)'0' + 52;
        else if (ch == (int)'+')
            return 62;
        else if (ch == (int)'/')
            return 63;
        else if (ch == (int)'=')
            return -1;
        else
            return -2;  // skip everything else
    }
    
    public void process() throws IOException
    {
        int epos = 0;
        int eval = 0;
        
        for(;;)
        {
            int read = fInputStream.read();
            if (-1 == read) break;
            
            int v = getValue(read);
            if (v == -2) continue;
            if (v == -1) break;
            
            // Packs four 6-bit values into one 24-bit group from the top down: epos 0 shifts by
            // 18, epos 3 by 0.
            eval |= (v << (18 - epos * 6));
            if (++epos >= 4)
            {
            	fOutputStream.write((eval >> 16) & 0xff);
            	fOutputStream.write((eval >> 8) & 0xff);
            	fOutputStream.write(eval & 0xff);
                epos = 0;
                eval = 0;
            }
        }
        
        // A partial group of 2 characters (12 bits) yields one byte, 3 characters (18 bits) yield
        // two; a lone character is dropped.
        if (epos >= 2)
        {
        	fOutputStream.write((eval >> 16) & 0xff);  // at least 1 character is available
            if (epos >= 3)
            {
            	fOutputStream.write((eval >> 8) & 0xff);   // we have two characters!
            }
        }
    }
}
