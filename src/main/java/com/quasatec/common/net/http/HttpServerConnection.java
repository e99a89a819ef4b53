package com.quasatec.common.net.http;

import com.quasatec.common.logger.Logger;
import com.quasatec.common.threads.WatchDogTimer;
import com.quasatec.common.threads.WatchDogTimerTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * HttpServerConnection runs as a single socket, but may be used as a runner for
 * a number of HTTP requests. This may run concurrently with other
 * HttpServerConnections -- each HttpServerConnection is fully multithreaded.
 * Note this is recycled if the HTTP header states "keep alive" for the
 * connection.
 * 
 */
public abstract class HttpServerConnection implements Runnable
{
	// Global watchdog timer.
	private static WatchDogTimer	gTimer = new WatchDogTimer(true); 
	
	// Our timer. It is started before we read a request and cancelled once
	// a line has been read. If it expires, the connection is closed.
	private Close fTimer;
	
	private int fID;
	private Socket fSocket;
	private InputStream fInputStream;
	private HttpInputStream fHttpInputStream;
	private OutputStream fOutputStream;
	private HttpDataConnection	fData;

	public HttpServerConnection(int id, Socket socket)
		throws IOException
	{
		fID = id;
		fSocket = socket;
		fInputStream = fSocket.getInputStream();
		fOutputStream = fSocket.getOutputStream();
		fData = getDataConnection();
	}
	
	/**
	 * Get the ID of the request so log entries can be associated.
	 * 
	 * @return ID of the request
	 */
	public int getRequestID() {
		return fID;
	}
	
	/**
	 * Get the InetAddress associated with this server connection
	 * @return InetAddress
	 */
	public InetAddress getInetAddress() {
		return fSocket.getInetAddress();
	}
	
	/**
	 * Get the InetAddress for our local connection
	 * @return local InetAddress
	 */
	public InetAddress getLocalAddress() {
		return fSocket.getLocalAddress();
	}
	
	/**
	 * Get our local port number
	 * @return local port number
	 */
	public int getLocalPort() {
		return fSocket.getLocalPort();
	}
	
	/**
	 * Get our remote port number
	 * @return remote port number
	 */
	public int getPort() {
		return fSocket.getPort();
	}

	/**
	 * End the current timer state. We need to do this before setting any
	 * other timers.
	 */
	private void endTimer()
	{
		if (fTimer != null) {
			fTimer.cancel();
			fTimer = null;
		}
	}
	
	/**
	 * Start the current timer 
	 */
	private void startTimer()
	{
		if (fTimer != null) {
			fTimer.reset();
		} else {
			fTimer = new Close();
			gTimer.add(fTimer);
		}
	}
	
	/**
	 * Run the data on this server connection
	 */
	public void run()
	{
    	Logger.fine("Socket " + fID + ": running"); 
    	try {
    		// Loop to keep the socket alive
    		while (true) {
	    		HttpRequest req = readRequest();
	    		if (null == req)
	    			break;
	    		
	    		boolean readcloseEOF = 
	    						req.isReadCloseEOF() || fSocket.isInputShutdown();
	    		
	    		HttpResponse response = fData.processRequest(this,req);
	    		writeResponse(response);
	    		
	    		// If a close was requested by either side, we treat that
	    		// as a client that's sent HTTP 1.0--close the connection.
	    		if (readcloseEOF || response.isReadCloseEOF())
	    			break;
	    	}
    	} catch (Exception e) {    		
    		Logger.log(3, "Socket " + fID + ": " +
    				"Exception caught while processing data--this can happen " +
    				"when a socket times out");
    	}
    	
		// Close the socket, ignoring any exceptions
		try { 
			fSocket.close(); 
		} catch (Exception e) { 
			/* ignore */ 
		}

		endTimer();	
		Logger.fine("Socket " + fID + ": stopping"); 
	}

	/**
	 * Write the given response onto the socket
	 * @param response response
	 * @throws IOException on I/O error
	 */
	private void writeResponse(HttpResponse response) throws IOException
	{
		response.writeResponseHeader(fOutputStream);
		response.writeBody(fOutputStream);
		fOutputStream.flush();
	}
	
	/**
	 * Read the entire HTTP request header, parse it, read the stuff into
	 * the HttpRequest, and return. If there are any errors or problems with 
	 * the stream, throw an IOException. If the socket is closed or an EOF 
	 * encountered, this will return a null; likewise if the reader times out.
	 * @return request HTTP request
	 * @throws IOException on error
	 */
	private HttpRequest readRequest() throws IOException
	{
		// Set a timer--if we take longer than 5 seconds to read the request
		// line, something is wrong and we should boot this connection.
		startTimer();
		
		// The Request begins with a line. We get a line, which is fairly flexible,
		// and we then feed that to the StringTokenizer, which should allow
		// us to get a request and the HTTP version with little problem.
		//
		// However, we need to be very flexible with the request line: we may get a 
		// spurious blank line, or we may get a spurious carriage return line, 
		// which we'll skip.
		String methodLine = null;
		if (fHttpInputStream == null)
			fHttpInputStream = new HttpInputStream(fInputStream);
		HttpInputStream in = fHttpInputStream;
		while (true) {
			methodLine = in.readLine();
			endTimer();
			
			if (methodLine == null)
				return null;			// EOF or timeout. This is normal;
			methodLine = methodLine.trim();
			if (methodLine.length() != 0)
				break;
			// keep reading till we get a real line
			continue;
		}
		
		StringTokenizer st = new StringTokenizer(methodLine);
		if (!st.hasMoreElements())
			throw new HttpProtocolException("Malformed request: blank line");
		String method = st.nextToken();
		if (!st.hasMoreElements())
			throw new HttpProtocolException("Malformed request: no URL (got '" + methodLine + "')");
		
		String resource = st.nextToken();
		String httpVersion = st.hasMoreElements() ? st.nextToken() : "HTTP/0.9";
		
		// It is possible, when talking to a proxy server which implements an 
		// HTTP 1.1 proxy, to have the HTTP request formatted as a full URL, 
		// that is "GET http://host:port/resource". We split the host off
		// and keep only the resource.
		String hostname = null;
		if (resource.startsWith("http://")) {
			// an HTTP 1.1 compound URI was supplied; split it out
			String tmp = resource.substring(7);	// Get everything after 'http://'
			int i = tmp.indexOf('/');
			if (i == -1) {
				// No trailing slash: only the root resource is requested
				hostname = tmp;
				resource = "/";
			} else {
				// Otherwise slice out the hostname and the resource
				// fragment (with the leading /).
				hostname = tmp.substring(0,i);
				resource = tmp.substring(i);
			}
		}
		
		int version = HttpBody.parseHttpVersion(httpVersion);
		HttpRequest req = new HttpRequest(method,resource,version);

		if (version >= 256) {
			req.readBody(in,version,false,true);
		}			

		// If the host came with the URL and no Host header was given,
		// set the Host header from it.
		if (hostname != null && req.getKeyValue("Host") == null)
			req.addKeyValue("Host",hostname);
		return req;
	}

	/**
	 * Get the data connection for this server connection. This function is
	 * used to allow an extender of HttpServerConnection to add a custom
	 * data specific to their application.
	 * @return the data handler
	 */
	public abstract HttpDataConnection getDataConnection();
	

	/**
	 * Watchdog task that closes the socket when it expires.
	 *
	 */
	class Close extends WatchDogTimerTask
	{
		Close() {
			super(5000);
		}
		
		/*
		 * @see java.lang.Runnable#run()
		 */
		public void run()
		{
			try {
				fSocket.close();
			} catch (IOException e) {
				/* ignore */
			}
		}
	}
}
