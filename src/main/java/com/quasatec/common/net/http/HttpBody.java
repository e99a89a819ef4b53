package com.quasatec.common.net.http;

import com.quasatec.common.base64.Base64Encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The HttpBody class contains the common portio of an HTTP packet - the
 * headers and the content.
 * 
 *
 */

public class HttpBody
{
	/**
	 * Versions are encoded as major*256 | minor, so 1.0 is 0x0100 and 1.1 is 0x0101. HTTP09 is 9,
	 * which sorts below HTTP10, so ordered comparisons work.
	 */
	public final static int HTTP09 = 9;
	public final static int HTTP10 = 0x0100;
	public final static int HTTP11 = 0x0101;
	
	protected String fContentType;

	/**
	 * Header lookups use the lower-cased name. fKeyRef keeps the spelling of the first add, which
	 * is used for output and for removal from fKeys.
	 */
	class HashValue
	{
		/*
		 * The reference to the key we are "looking" under
		 */
		String fKeyRef;
		
		/*
		 * The values associated with this key
		 */
		ArrayList fValues = new ArrayList();
	}
	
	/*
	 * The hash where we store just the data.
	 */
	private HashMap fHeaders = null;
	private byte []fData = null;
	
	/*
	 * This stores the data we are "writing" into the body.
	 */
	private ByteArrayOutputStream fOutput = null;
	
	/*
	 * The list of keys 
	 */
	private ArrayList fKeys = null;

	/*
	 * The HTTP version (as set/read)
	 */
	protected int fVersion = HTTP11;
	
	/*
	 * Do we keey the connection open?
	 */
	private boolean fCloseFlag = false;
	
	/**
	 * Set the content type to use for this (POST) buffer
	 * @param type the content type.
	 */
	public void setContentType(String type)
	{
		fContentType = type;
	}
	
	/**
	 * Get the content type
	 * @return The content type.
	 */
	public String getContentType()
	{
		return fContentType;
	}
	
	
	/**
	 * Returns true if this response was read with a close-due-to-EOF flag,
	 * indicating that the connection needs to be closed and a new connection
	 * must be opened.
	 * @return 
	 */
	public boolean isReadCloseEOF()
	{
		return fCloseFlag;
	}
	
	/**
	 * Add a key/value pair to the headers of this packet.
	 * 
	 * @param key the key to add
	 * @param val the value associated with this key
	 */
	public void addKeyValue(String key, String val)
	{
		// Header names match without regard to case. "Set-Cookie" and "set-cookie" share one
		// entry, and later values are appended to it.
		String k = key.toLowerCase();
		if (fHeaders == null) fHeaders = new HashMap();
		if (fKeys == null) fKeys = new ArrayList();
		HashValue v = (HashValue)fHeaders.get(k);
		if (v == null)
		{
			v = new HashValue();
			v.fKeyRef = key;
			fHeaders.put(k, v);
			fKeys.add(key);
		}
		// key and val must be non-null. The value is stored trimmed.
		v.fValues.add(val.trim());
	}
	
	/**
	 * Obtain the list of keys available in this body
	 * @return the array of keys available. Note that the array is never
	 * 	returned as null, instead, it is returned as a zero length array.
	 */
	public String []getKeys()
	{
		// Keys come back in the order they were first added, which is also the order writeBody
		// emits them.
		return fKeys == null ? new String[0] : (String [])fKeys.toArray(new String[fKeys.size()]);
	}
	
	/**
	 * Return the first value associated with the key in the headers. If the
	 * key doesn't exist, returns null.
	 * @param key The key
	 * @return the one and only value associated with a key, else null
	 * if it doesn't exist in the header.
	 */
	public String getKeyValue(String key)
	{
		String s = null;
		if (fHeaders != null)
		{
			String k = key.toLowerCase();
			HashValue v = (HashValue)fHeaders.get(k);
			if (v != null)
			{
				// Index 0 always exists, because an entry is created only in addKeyValue, which
				// adds a value at once.
				s = (String)v.fValues.get(0);
			}
		}
		return s;
	}
	
	/**
	 * Return all the values associated with the key in the headers. If the
	 * key doesn't exist, null is returned.
	 * @param key the key
	 * @return the array of values associated with the key, or null if the
	 * 	key doesn't exist.
	 */
	public String[] getKeyValues(String key)
	{
		String [] ss = null;
		if (fHeaders != null)
		{
			String k = key.toLowerCase();
			HashValue v = (HashValue)fHeaders.get(k);
			if (v != null)
			{
				ss = (String [])v.fValues.toArray(new String[v.fValues.size()]);
			}
		}
		return ss;
	}
	
	/**
	 * Remove a key from the header set
	 * @param key the key to remove
	 */
	public void removeKey(String key)
	{
		if (fHeaders != null)
		{
			HashValue v = (HashValue)fHeaders.get(key.toLowerCase());
			if (v != null)
			{
				// fKeys holds the first-added spelling, so removal uses fKeyRef rather than the
				// caller's casing.
				fKeys.remove(v.fKeyRef);
				fHeaders.remove(key.toLowerCase());
			}
		}
	}
	
	/**
	 * Clear out the header and all data
	 */
	public void clear()
	{
		fHeaders = null;
		fKeys = null;
		fOutput = null;
		fData = null;
	}
	
	/**
	 * Add the username/password to the headers
	 * @param username the username
	 * @param password the password
	 */
	public void addAuthentication(String username, String password)
	{
		try
		{
			// This builds the Basic scheme: Base64 of "username:password".
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PipedOutputStream pos = new PipedOutputStream();
			PipedInputStream pis = new PipedInputStream(pos);
			
			Base64Encoder encoder = new Base64Encoder(baos,pis);
			PrintStream ps = new PrintStream(pos); 
			ps.print(username + ":" + password);
			// Closing the pipe before process() runs lets the encoder see end of stream once the
			// whole credential string is consumed.
			ps.close();
			encoder.process();
			baos.close();

			String s = baos.toString();
			addKeyValue("Authorization","Basic " + s);
		}
		catch (IOException e)
		{
			// We'll never actually get this on a buffer stream. But in any
			// case, we just won't add the authentication. It's a shame if it
			// fails, but...
		}
	}
	
	/**
	 * Obtain the input stream from this response. 
	 * Note that if there is no data, an empty stream is returned instead.
	 * @return The InputStream. It's up to the caller to close this.
	 */
	public InputStream getInputStream()
	{
		byte []b = fData;
		if (b == null) b = new byte[0];
		return new ByteArrayInputStream(b);
	}
	
	/**
	 * Obtain the OutputStream used for writing the data. Connect a
	 * stream into here and <em>do not</em> close() the getOutputStream()
	 * returned, else it will come back empty.
	 * @return the OutputStream used to write to this request.
	 */
	public OutputStream getOutputStream()
	{
		if (fOutput == null) fOutput = new ByteArrayOutputStream();
		return fOutput;
	}
	
	/**
	 * Uses the output stream to write a variable to the body. If the output
	 * stream has not been obtained, then writing this variable starts up the
	 * output stream, by writing the value
	 * 
	 * key=val&key2=val2
	 * 
	 * to the stream, using the UTF-8 encoding
	 * 
	 * @param key the key. This is escaped when written.
	 * @param value the value.
	 * @throws IOException if there is a problem writing this variable 
	 * to the stream.
	 */
	public void writePostVariable(String key, String value) throws IOException
	{
		// URLEncoder turns a space into '+' and reserved characters into %XX UTF-8 escapes.
		String kval = URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
		// An existing fOutput is taken to mean a pair was already written. Adding a=1 and then b=2
		// yields "a=1&b=2".
		if (fOutput != null) kval = "&" + kval;
		OutputStream out = getOutputStream();
		out.write(kval.getBytes("UTF-8"));
	}
	
	/**
	 * Add the specified byte contents as the content of this POST buffer.
	 * @param data the data to write.
	 */
	public void addData(byte []data)
	{
		fData = data;
	}
	
	/**
	 * Obtain the actual data array. Note that the HTTP body itself must be
	 * closed at this point.
	 * @return the byte array of data
	 */
	public byte[] getData()
	{
		return fData;
	}
	
	/**
	 * Write the entire body of the packet to the specified output stream.
	 * @param out the OutputStream to write the body to.
	 * @throws IOException if there is a problem writing to the stream.
	 */
	void writeBody(OutputStream out) throws IOException
	{
		// Header text goes through the platform default charset, while the body bytes are written
		// raw.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(out));
		if (fHeaders != null)
		{
			String []keys = getKeys();
			for (int i = 0; i < keys.length; ++i)
			{
				String []values = getKeyValues(keys[i]);
				for (int j = 0; j < values.length; ++j)
				{
					writer.write(keys[i] + ": " + values[j] + "\r\n");
				}
			}
			// The close flag is recomputed from this packet's own Connection header as it is sent.
			updateCloseFlag();
		}

		if (fOutput != null)
		{
			/*
			 * This converts the output array into a data block for writing.
			 */
			fOutput.close();
			// Stream-written content replaces any array given to addData.
			fData = fOutput.toByteArray();
		}
		if (fData != null)
		{
			// A null content type is written literally as "null".
			writer.write("Content-Type: " + fContentType + "\r\n");
			writer.write("Content-Length: " + fData.length + "\r\n");
		}
		writer.write("\r\n");
		// The writer must be flushed before the raw body, or buffered header text would reach out
		// after the body bytes.
		writer.flush();
		
		/*
		 * Now that we've flushed, write the body as well!
		 */
		
		if (fData != null)
		{
			out.write(fData);
		}
	}

	/*
	 * Helper function to read a bunch of data from the input stream
	 */

	private static void copyData(OutputStream out, InputStream in, int len)
		throws IOException
	{
		// Copies exactly len bytes in blocks of up to 1024 bytes. An early end of stream throws
		// EOFException.
		byte []buffer = new byte[1024];
		if (buffer == null) buffer = new byte[1024];
		int p = 0;
		while (p < len)
		{
			int r = len - p;
			if (r > buffer.length) r = buffer.length;
			r = in.read(buffer, 0, r);
			if (r == -1) throw new EOFException();
			out.write(buffer, 0, r);
			p += r;
		}
	}
	
	private static boolean isSpace(char ch)
	{
		return (ch == ' ' || ch == '\t');
	}
	
	/**
	 * Reads header lines up to the first blank line. A pending key/value pair is stored only when
	 * the next header starts or the blank line arrives.
	 */
	private void readHeaders(HttpInputStream in) throws IOException
	{
		String key = null;
		String val = null;
		for (;;)
		{
			String line = in.readLine();
			if (line == null)
			{
				throw new EOFException();
			}
			if (line.trim().length() == 0)
			{
				if (key != null)
				{
					addKeyValue(key,val);
				}
				break;
			}
			
			char ch = line.charAt(0);
			if (isSpace(ch))
			{
				if (val != null)
				{
					val = val + " " + line.trim();
				}
			}
			else
			{
				if (key != null)
				{
					addKeyValue(key,val);
				}
				int index = line.indexOf(':');
				// A line without ':' becomes a header with an empty value.
				if (index == -1)
				{
					key = line.trim();
					val = "";
				}
				else
				{
					key = line.substring(0,index);
					// The value keeps its leading space here; addKeyValue trims it.
					val = line.substring(index + 1);
				}
			}			
		}
	}
	
	/**
	 * Read the entire body of an HTTP packet from the specified InputStream.
	 * Note that reading the body <em>does not</em> read the first line of an
	 * HTTP packet -- this has to be read and handled elsewhere.
	 * @param in the input stream to read the body from
	 * @param protoVersion the protocol version number of this packet
	 * @param reply true if this packet is a reply
	 * @param readBody if true, read the body. If false, assume no body
	 * @throws IOException
	 * @throws HttpProtocolException
	 */
	boolean readBody(HttpInputStream in, int protoVersion, boolean reply, boolean readBody) throws IOException
	{
		// The order matters: version first, then headers (HTTP/1.0 and up only), then the close
		// flag, which reads the Connection header.
		setVersion(protoVersion);
		
		if (protoVersion >= HTTP10)
		{
			readHeaders(in);
		}
		updateCloseFlag();
		
		if (readBody)
		{
			/*
			 * For HTTP, we read either the transfer-encoding chucked, if set,
			 * or Content-Length all at at time if set, or read it all at once
			 * until EOF, then close.
			 */
			
			String val = getKeyValue("Transfer-Encoding");
			// Any Transfer-Encoding value selects chunked reading, and it takes priority over
			// Content-Length.
			if (val != null)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				for (;;)
				{
					String readLine = in.readLine();
					if (readLine == null)
					{
						throw new EOFException();
					}
					String lenLine = readLine;
					
					// Per HTTP RFC, remove the ;$label and ignore
					
					int off = lenLine.indexOf(';');
					if (off != -1) lenLine = lenLine.substring(0,off);
					
					/*
					 * Read an integer, in hex (!), of the length chunk
					 */
					int len = 0;
					try
					{
						// The chunk size is hexadecimal. "1a;name=x" means a chunk of 26 bytes.
						len = Integer.parseInt(lenLine.trim(),16);
					}
					catch (NumberFormatException e)
					{
						throw new HttpProtocolException("Error on line " + readLine);
					}
					// A zero-size chunk ends the body.
					if (len == 0) break;
					// After each chunk's data, the readLine below consumes the CRLF that follows
					// it.
					copyData(baos,in,len);
					
					/*
					 * Run through the linebreak
					 */
					
					in.readLine();
				}
				baos.close();
				this.addData(baos.toByteArray());
				// Trailer headers after the last chunk are read up to the blank line and merged
				// into the headers.
				readHeaders(in);
			}
			else if (getKeyValue("Content-Length") != null)
			{
				val = getKeyValue("Content-Length");
				if (val != null)
				{
					int len = 0;
					try
					{
						len = Integer.parseInt(val.trim());
					}
					catch (NumberFormatException e)
					{
						throw new HttpProtocolException("Content length invalid syntax: " + val);
					}
					if (len < 0)
					{
						throw new HttpProtocolException("Content length invalid syntax: " + val);
					}
					// The initial allocation is capped at 1024 bytes whatever length is declared.
					// A length of 0 skips the loop and yields an empty body.
					ByteArrayOutputStream baos = new ByteArrayOutputStream(Math.min(len, 1024));
					byte []buffer = new byte[Math.min(len, 1024)];
					int p = 0;
					while (p < len)
					{
						byte []chunk = buffer;
						// The last piece uses an exact-size array, so no more than len bytes are
						// read. For len 2500, the reads are 1024, 1024 and 452.
						if (len - p < buffer.length) chunk = new byte[len - p];
						if (chunk.length != in.readFully(chunk))
						{
							throw new HttpProtocolException("Underflow on read");
						}
						baos.write(chunk, 0, chunk.length);
						p += chunk.length;
					}
					baos.close();
					addData(baos.toByteArray());
				}
			}
			else if ((reply && fCloseFlag) || (getKeyValue("Content-Type") != null))
			{
				/*
				 * If there is a content-type but no content length passed back,
				 * this means the connection must be closed and the body length
				 * read. 
				 */
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// With no length information, the body runs to end of stream, which also ends the
				// connection.
				byte []buffer = new byte[1024];
				for (;;)
				{
					int rlen = in.read(buffer);
					if (-1 == rlen) break;
					baos.write(buffer,0,rlen);
				}
				baos.close();
				this.addData(baos.toByteArray());
				fCloseFlag = true;
			}
		}
		
		// Moving Content-Type into fContentType keeps writeBody from emitting it twice.
		String contentType = getKeyValue("Content-Type");
		if (contentType != null)
		{
			/*
			 * Move the Content-Type header into the content type field, removing
			 * the header key from the header values to prevent duplicating the
			 * Content-Type. 
			 */
			
			removeKey("Content-Type");
			setContentType(contentType);
		}
		
		/*
		 * Remove other header lines
		 */
		
		removeKey("Content-Length");
		// The body is now stored whole with a known size, so the framing headers are dropped.
		// writeBody writes a fresh Content-Length.
		removeKey("Transfer-Encoding");
	
		return fCloseFlag;
	}
	
	/**
	 * Update the internal state of the close flag.
	 */
	private void updateCloseFlag()
	{
		String tmp;
		// 0.9 always closes. 1.0 closes unless "keep-alive" is sent. 1.1 stays open unless "close"
		// is sent. An unparsed version of 0 counts as 0.9.
		if (fVersion <= HTTP09)
		{
			fCloseFlag = true;
		}
		else if (fVersion == HTTP10)
		{
			tmp = getKeyValue("Connection");
			if (tmp == null || !tmp.equalsIgnoreCase("keep-alive"))
			{
				fCloseFlag = true;
			}
			else
			{
				fCloseFlag = false;
			}
		}
		else
		{
			tmp = getKeyValue("Connection");
			if (tmp == null || !tmp.equalsIgnoreCase("close"))
			{
				fCloseFlag = false;
			}
			else
			{
				fCloseFlag = true;
			}
		}
	}
	
	/**
	 * Obtain the HTTP version value. See HTTP10 and HTTP11 for valid
	 * bit mapped values to compare this with. 
	 * @return the HTTP version (if read in on the first line of a packet)
	 */
	public int getVersion()
	{
		return fVersion;
	}
	
	/**
	 * Set the HTTP version for this packet.
	 * @param version the HTTP version to write.
	 */
	public void setVersion(int version)
	{
		fVersion = version;
		// This only ever sets the flag; clearing it is left to updateCloseFlag.
		if (version < HTTP10)
		{
			fCloseFlag = true;
		}
	}
	
	/**
	 * "HTTP/1.1" gives 1*256 | 1 = 0x0101. A missing prefix, a missing dot or non-numeric parts
	 * give 0.
	 */
	static int parseHttpVersion(String httpstr)
	{
		String s = httpstr.toUpperCase();
		if (!s.startsWith("HTTP/")) return 0;
		s = s.substring(5);
		int index = s.indexOf('.');
		if (index == -1) return 0;
		try
		{
			int retVal;
			retVal = Integer.parseInt(s.substring(0, index));
			retVal = retVal * 256;
			retVal = retVal | Integer.parseInt(s.substring(index+1));
			return retVal;
		}
		catch (NumberFormatException e) {}
		return 0;
	}
	
	/**
	 * This reverses the encoding: 0x0101 gives "HTTP/1.1", and HTTP09 (9) gives "HTTP/0.9".
	 */
	static String getHttpVersion(int version)
	{
		int major = (version >> 8);
		int minor = (version & 0xff);
		return "HTTP/" + major + "." + minor;
	}
}
