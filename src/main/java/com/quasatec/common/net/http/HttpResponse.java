package com.quasatec.common.net.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents an HTTP response 
 */
public class HttpResponse extends HttpBody
{
	private int fStatusCode;
	
	/**
	 * Create a new response.
	 */
	public HttpResponse()
	{
		fContentType = "text/html";
		fStatusCode = 200;
	}
	
	/**
	 * Get the status code
	 * @return status code
	 */
	public int getStatusCode() {
		return fStatusCode;
	}

	/**
	 * Set the status code
	 * @param resultCode status code
	 */
	public void setStatusCode(int resultCode) {
		fStatusCode = resultCode;
	}
	
	/**
	 * Write the HTTP response status line
	 * @param out output stream to write the status line to
	 * @throws IOException on any error
	 */
	void writeResponseHeader(OutputStream out) throws IOException
	{
		// We always use the 1.1 protocol for writing
		StringBuffer buffer = new StringBuffer();
		buffer.append("HTTP/1.1 ").append(fStatusCode).append("\r\n");
		out.write(buffer.toString().getBytes("UTF-8"));
	}
}
