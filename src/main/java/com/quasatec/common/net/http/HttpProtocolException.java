package com.quasatec.common.net.http;

import java.io.IOException;

/**
 * The HTTP Protocol exception is thrown on an HTTP protocol error.
 *
 */
public class HttpProtocolException extends IOException
{
	/**
	 * Construct an HTTP protocol exception
	 */
	public HttpProtocolException() { /* Nothing */ }

	/**
	 * Construct an HTTP protocol exception
	 * @param pattern Error message
	 */
	public HttpProtocolException(String pattern) {
		super(pattern);
	}
}
