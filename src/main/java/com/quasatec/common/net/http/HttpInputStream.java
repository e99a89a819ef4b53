package com.quasatec.common.net.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an input stream so we can read lines. This is similar to the BufferedReader
 * only we use bytes. The UTF-8 representations of bytes makes this easy.
 *
 */
class HttpInputStream extends InputStream
{
	private InputStream fIn;
	private int fPos;
	private int fLen;
	private byte fBuffer[];
	private int fLineLen;
	private byte fLine[];
	
	/**
	 * Construct a HttpInputStream from the given input stream. <b>Note
	 * that you should always wrap the input stream, since we may read ahead
	 * an arbitrary number of bytes.</b>
	 * @param in The input stream to use
	 */
	public HttpInputStream(InputStream in) {
		fIn = in;
		fPos = 0;
		fLen = 0;
		fBuffer = new byte[1024];
		fLineLen = 0;
		fLine = new byte[256];
	}

	/*
	 * @see java.io.InputStream#available()
	 */
	public int available() throws IOException
	{
		return fIn.available() + fLen - fPos;
	}
	
	/*
	 * @see java.io.InputStream#close()
	 */
	public void close() throws IOException {
		fIn.close();
    }
	
	/**
	 * Ensure there is a byte in the buffer
	 * @return true if no bytes, else false
	 */
	private boolean fill() throws IOException
	{
		if (fLen == -1) return true;
		if (fPos >= fLen) {
			fPos = 0;
			fLen = fIn.read(fBuffer);
			if (fLen == -1) return true;
		}
		return false;
	}
	
	/*
	 * @see java.io.InputStream#read()
	 */
	public int read() throws IOException
	{
		if (fill()) return -1;
		return fBuffer[fPos++] & 0xFF;
	}
	
	/*
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	public int read(byte[] buf, int off, int len) throws IOException {
		if (fill()) return -1;
		
		int count = fLen - fPos;
		if (len <= count) {
			// we've got enough bytes in the buffer. 
			System.arraycopy(fBuffer, fPos, buf, off, len);
			fPos += len;
		} else {
			// we don't have enough, copy what we have, and read the rest
			System.arraycopy(fBuffer, fPos, buf, off, count);
			fPos = fLen;
			
			// Now fill up the buffer... according to the InputStream spec,
			// we shouldn't block here unless absolutely necessary, and thus
			// we'll only read if there are bytes in the underlying stream.
			int tmp = fIn.available();
			if (tmp > 0) {
				tmp = fIn.read(buf, off + count, len - count);
				if (tmp > -1) {
					count += tmp;
				}
			}
			len = count;
		}
		return len;
	}
	
	/**
	 * Read into the given buffer
	 * @param buf buffer to read into
	 * @return the number of bytes read, or -1 at end of stream
	 * @throws IOException on error
	 */
	public int read(byte[] buf) throws IOException {
		return read(buf,0,buf.length);
	}
	
	/**
	 * Push a byte back into the buffer to be read later
	 * @param b byte
	 */
	private void pushByte(byte b) {
		--fPos;
		fBuffer[fPos] = b;
	}
	
	/**
	 * Add character to current line
	 * @param b byte to add
	 */
	private void addToLine(byte b) {
		if (fLineLen >= fLine.length) {
			// The line buffer is not large enough. Make it twice as big.
			byte temp[] = new byte[fLine.length * 2];
			System.arraycopy(fLine,0,temp,0,fLine.length);
			fLine = temp;
		}
		fLine[fLineLen++] = b;
	}
		
	/**
	 * Read the given number of bytes, blocking if necessary
	 * @param buf Buffer to read into
	 * @param off Offset into the buffer
	 * @param len length of data to read
	 * @return the number of bytes read
	 * @throws IOException exception on error
	 */
	public int readFully(byte[] buf, int off, int len) throws IOException {
		int pos = off;
		while (len > 0) {
			int l = read(buf,pos,len);
			if (l == -1) break;
			pos += l;
			len -= l;
		}	
		return pos - off;
	}
	
	/**
	 * Read fully into the given buffer
	 * @param buf buffer to read into
	 * @return the number of bytes read
	 * @throws IOException on error
	 */
	public int readFully(byte[] buf) throws IOException {
		return readFully(buf,0,buf.length);
	}
	
	/**
	 * Read the next line from the input stream. This will block if necessary;
	 * the line, when returned, will not have any linefeed (\n) or carriage
	 * return (\r) characters.<br><br>
	 * The rules are as follows: <br>
	 * <ul>
	 * <li>If a carriage return (\r) is encountered, remove it, and (if it is
	 * followed by a newline (\n), remove that too).
	 * <li>If a newline (\n) is encountered, remove it, and report the line.
	 * <li>A blank line is returned as an empty string.
	 * </ul>
	 * @return the line, or null at end of stream
	 * @throws IOException on error
	 */
	public String readLine() throws IOException
	{
		fLineLen = 0;;

		// Note trimming will happen later.
		int c = read();
		if (-1 == c)
			return null;		// EOF.

		while (true) {
			if (c == '\n') {
				break;			// we found a line; return it.
			}
			
			if (c == '\r') {
				// There is either a newline directly after this, or
				// it is an HTTP error. Pull off one character. If it is 
				// not the newline, push the character back to be read later.
				int d = read();
				if (d != '\n' && d != -1) {
					pushByte((byte)d);
				}
				break;
			}
			
			// We have a valid character. Just add to the line
			addToLine((byte)c);
			c = read();
			if (-1 == c)
				break;
		}
		
		return new String(fLine,0,fLineLen,"UTF-8");
	}
}
