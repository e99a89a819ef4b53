package com.quasatec.common.net.http;

/**
 * A service implementation which provides the interpretation of the request
 * response protocol for the given HttpServerConnection.
 * 
 */
public interface HttpDataConnection 
{
	/**
	 * Do the processing of the data from the given request, and return the
	 * appropriate response.
	 * @param conn the current HttpServerConnection
	 * @param request The incoming request
	 * @return The desired response
	 */
	HttpResponse processRequest(HttpServerConnection conn, HttpRequest request);
}
