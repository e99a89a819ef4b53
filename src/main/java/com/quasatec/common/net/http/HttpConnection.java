package com.quasatec.common.net.http;

import com.quasatec.common.threads.WatchDogTimer;
import com.quasatec.common.threads.WatchDogTimerTask;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.net.SocketFactory;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The HttpConnection object encapsulates the logic required for reading and
 * writing an HTTP packet's contents, whether as a request or response, to an
 * HttpStream associated with a socket. This class handles the I/O aspects
 * of HTTP: timeouts for hanging resources, connection creation and tear down,
 * and error handling when we can't connect to a remote host at the moment.
 * 
 */

public class HttpConnection
{
	/*
	 * The socket factory to use to get a socket for SSL connection. 
	 */
	private static SocketFactory gSocketFactory;

	/*
	 * The date format used to create the Date: line. HTTP wants a date
	 * format similar to Mon, 18 Sep 2006 17:52:47 GMT
	 */
	private static SimpleDateFormat gDateFormat = new SimpleDateFormat("EEE, d MMM yyyy H:mm:ss z", Locale.US);
	static
	{
		gDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	
	/*
	 * The timer used to watch for hanging connections.
	 */
	private static WatchDogTimer gTimer = new WatchDogTimer(true);
	
	/**
	 * Idle-connection watchdog task. close() is synchronized, so when the task fires it waits for
	 * any sendRequest in progress.
	 */
	class Close extends WatchDogTimerTask
	{
		public Close()
		{
			super(5000); // 5 second timer
		}
		
		public void run()
		{
			try
			{
				HttpConnection.this.close();
			}
			catch (IOException e) 
			{
				// ignore
			}
		}
	}
	
	/*
	 * The actual socket connection, if defined, and the streams associated
	 * with the connection
	 */
	private Socket fSocket;
	private HttpInputStream fSocketIn;
	private OutputStream fSocketOut;
	
	/*
	 * The timeout task established when the connection has properly been
	 * negotiated and opened. 
	 */
	private Close fTimer;
	
	/*
	 * The host/port used to establish the connection
	 */
	private String fHost;
	private InetAddress fAddress;
	private int fPort;
	
	/*
	 * Set to true if we require an SSL connection
	 */
	private boolean fUseSSL;
	
	/*
	 * Set to true if cookies are enabled (default is true)
	 */
	private boolean fUseCookies;
	
	/**
	 * Creates an HttpConnection with the specified destination.
	 * @param address the hostname of the remote connection
	 * @param port the TCP port to connect to on the remote host
	 * @param usessl true if we should use an secure HTTP connection 
	 * @throws UnknownHostException if the specified hostname is not a 
	 * 	legal address (or network interface else unreachable)
	 */
	public HttpConnection(String address, int port, boolean usessl)
		throws UnknownHostException
	{
		fHost = address;
		// The name is resolved once, here. Reconnects reuse this address, while fHost is still
		// used for the Host header and cookies.
		fAddress = InetAddress.getByName(address);
		fPort = port;
		fUseSSL = usessl;
		fUseCookies = true;
		
	}
	
	/**
	 * Creates an HttpConnection with the specified destination.
	 * @param address the hostname of the remote connection
	 * @param port the TCP port to connect to on the remote host
	 * @throws UnknownHostException if the specified hostname is not a 
	 * 	legal address (or network interface else unreachable)
	 */
	public HttpConnection(String address, int port) throws UnknownHostException
	{
		this(address,port,false);
	}
	
	public HttpConnection(String address) throws UnknownHostException
	{
		this(address,80,false);
	}
	
	/**
	 * Sets if cookies should be used by this connection. By default, cookies
	 * are enabled and read in, and written out to the global cookie jar.
	 * @param flag
	 */
	public void setUseCookies(boolean flag)
	{
		fUseCookies = flag;
	}
	
	/**
	 * Tests if we should be using cookies by default or not.
	 * @return
	 */
	public boolean isUseCookies()
	{
		return fUseCookies;
	}

	/**
	 * Cancel the current timer if it's set.
	 */
	private void endTimer()
	{
		if (fTimer != null)
		{
			fTimer.cancel();
			fTimer = null;
		}
	}
	/**
	 * Starts up the timer used to clean up a connection which hasn't been shut
	 * down for a fixed period of time. Note that endTimer() should be called
	 * before doing anything (or calling into this in most cases) with this
	 * connection!
	 */
	private void startTimer()
	{
		// An existing task is reset rather than a second one being added to gTimer.
		if (fTimer != null)
		{
			fTimer.reset();
		}
		else
		{
			fTimer = new Close();
			gTimer.add(fTimer);
		}
	}
	
	private void verifyConnected() throws IOException
	{
		// A socket with either direction shut down cannot be reused, so it is dropped and a new
		// one is opened.
		if (fSocket != null)
		{
			if (fSocket.isInputShutdown() || fSocket.isOutputShutdown())
			{
				fSocket.close();
				fSocket = null;
			}
		}
		
		if (fSocket == null || !fSocket.isConnected() || fSocket.isClosed())
		{
			if (fUseSSL)
			{
				// One SSL socket factory is created lazily and shared by all connections.
				if (gSocketFactory == null)
				{
					gSocketFactory = SSLSocketFactory.getDefault();
				}
				SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) gSocketFactory).createSocket(
						new Socket(fAddress, fPort), fHost, fPort, true);
				SSLParameters params = ssl.getSSLParameters();
				params.setEndpointIdentificationAlgorithm("HTTPS");
				ssl.setSSLParameters(params);
				fSocket = ssl;
			}
			else
			{
				fSocket = new Socket(fAddress,fPort);
			}
			fSocketIn = new HttpInputStream(fSocket.getInputStream());
			fSocketOut = fSocket.getOutputStream();
		}
	}

	/**
	 * Closes the underlying connection (if it's open).
	 * 
	 * @throws IOException if an error is reported when closing the socket
	 */
	public synchronized void close() throws IOException
	{
		endTimer();
		if (fSocket != null)
		{
			try
			{
				if (fSocket.isConnected())
				{
					fSocket.close();
				}
			}
			finally
			{
				// The fields are cleared even if close() throws, so the next request reconnects.
				fSocket = null;
				fSocketIn = null;
				fSocketOut = null;
			}
		}
	}
	
	/**
	 * Reads the response from the remote server. 
	 */
	private HttpResponse readResponse(int version) throws IOException
	{
		/*
		 * Create the HttpResponse object we now write to
		 */
		
		HttpResponse response = new HttpResponse();
		// 1xx, 204 and 304 responses carry no body, so readBody is false for them.
		boolean readBody;
		
		HttpInputStream in = fSocketIn;
		int tversion;
		int resultCode;
		/*
		 * Read the first line from the response. Note the very good chance
		 * that the connection on the other side may have timed out and returned
		 * no data, so if we hit the end of stream immediately, an EOFException
		 * is thrown.
		 */
		
		if (version >= HttpBody.HTTP10) {
			/*
			 * Read the status line and proceed
			 */
			String status;
			// Blank lines before the status line are skipped. End of stream throws EOFException,
			// which sendRequest treats as a stale connection and retries.
			for (;;)
			{
				status = in.readLine();
				if (status == null)
				{
					throw new EOFException("Input socket closed prematurely.");
				}
				status = status.trim();
				if (status.length() != 0) break;
			}
			
			StringTokenizer tokenizer = new StringTokenizer(status);
			if (!tokenizer.hasMoreElements())
			{
				throw new HttpProtocolException("Error response on line " + status);
			}
			String type = tokenizer.nextToken();
			// An unparseable version becomes 0, and the body is then handled as HTTP/0.9.
			tversion = HttpBody.parseHttpVersion(type);
			if (!tokenizer.hasMoreElements())
			{
				throw new HttpProtocolException("Error response on line " + status);
			}
			try
			{
				resultCode = Integer.parseInt(tokenizer.nextToken().trim());
			}
			catch (NumberFormatException e)
			{
				throw new HttpProtocolException("Error response on line " + status);
			}
		} else {
			/*
			 * HTTP 0.9 only ever returns just the data back.
			 */
			tversion = version;
			// HTTP/0.9 has no status line or headers, so success is assumed and the body is read
			// to end of stream.
			resultCode = 200;
		}
		
		/*
		 * Set the status code
		 */
		
		response.setStatusCode(resultCode);
		
		/*
		 * Determine here if we read the body or not.
		 */
		
		readBody = (!((resultCode >= 100 && resultCode <= 199) ||
				(resultCode == 204) ||
				(resultCode == 304)));
		
		/*
		 * Read in the headers.
		 */
		response.readBody(in, tversion, true, readBody);
		
		return response;
	}
	
	/**
	 * Send the specified request to the remote server. May be repeated once.
	 * Note that retries are for reading the response and handling timed out
	 * sockets. 
	 * 
	 * @param request the request to send
	 * @return the response from the remote server.
	 * @throws IOException if an error occurs while writing, unless we're handling
	 * 	the formation of the http request buffer to be written.
	 */
	public synchronized HttpResponse sendRequest(HttpRequest request) throws IOException
	{
		try
		{
			Date date = new Date();
			
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// The whole request is built in memory first, so it can be resent unchanged on a
			// retry.
			request.writeRequestHeader(buffer);
	
			// An HTTP/0.9 request is only the request line; headers and body are not sent.
			if (request.getVersion() >= HttpBody.HTTP10) {
				/*
				 * Write out the headers common to all HTTP 1.0 requests
				 */
				
				String tmp;
				// The default port is left out of the Host header.
				if (fPort == 80) 
				{
					tmp = "Host: " + fHost + "\r\n";
				}
				else
				{
					tmp = "Host: " + fHost + ":" + fPort + "\r\n";
				}
				buffer.write(tmp.getBytes("UTF-8"));
		
				// SimpleDateFormat is not thread-safe, and gDateFormat is shared across
				// connections.
				synchronized(gDateFormat)
				{
					tmp = "Date: " + gDateFormat.format(date) + "\r\n";
				}
				buffer.write(tmp.getBytes("UTF-8"));
		
				if (fUseCookies)
				{
					try
					{
						// A cookie lookup failure is only printed, and the request goes without a
						// Cookie header.
						String cookie = HttpCookie.getCookie(fHost, 
								request.getPath(), fUseSSL);
						if (cookie != null)
						{
							buffer.write(("Cookie: " + cookie + "\r\n").getBytes("UTF-8"));
						}
					}
					catch (Exception e)
					{ 
						e.printStackTrace();
					}
				}
				
				request.writeBody(buffer);
				buffer.close();
			}
			
			/*
			 * Create the response. If this times out, then we loop around and try again. 
			 */
			HttpResponse response = null;
			boolean done = false;
			boolean repeat = false;
			
			/*
			 * Cancel the timer. If the connection stays open afterwards, set it again.  
			 */
			
			endTimer();
			// The idle timer is cancelled before this loop, so the watchdog cannot close the
			// socket mid-exchange. The loop runs at most twice.
			while (!done)
			{
				verifyConnected();
				OutputStream out = fSocketOut;
				
				/*
				 * Write the buffered data
				 */
				
				out.write(buffer.toByteArray());
				out.flush();
				
				try
				{
					// Interim 100 Continue responses are discarded, and the next response is read.
					do
					{
						response = readResponse(request.getVersion());
					} while (response.getStatusCode() == 100);
					
					done = true;
				}
				catch (EOFException e)
				{
					/*
					 * We catch the EOF. The reason for this is that if we succesfully
					 * write the entire request, but get an EOF right after the write
					 * has completed, the reason is that the server timed out the
					 * connection and hasn't processed our outgoing request to the
					 * point where we have to resubmit the request. This is a good thing,
					 * because we want to minimize the impact on the application. 
					 * 
					 * If we catch a second EOF, a persistent problem exists, so we
					 * stop here. 
					 */
					close();
					// Only one resend is tried. A second EOF gives a made-up 500 response instead
					// of an exception.
					if (repeat)
					{
						/*
						 * Report a server error and close the connection.
						 */
						response = new HttpResponse();
						response.setStatusCode(500);
						response.addKeyValue("Connection", "close");
						done = true;
					}
					else
					{	
						repeat = true;
					}
				}
			}
			
			/*
			 * If we had cookies enabled, read them in as well. 
			 */
			if (fUseCookies)
			{
				String []values = response.getKeyValues("Set-Cookie");
				if (values != null)
				{
					for (int i = 0; i < values.length; ++i)
					{
						try
						{
							HttpCookie.addCookie(values[i], fHost);
						}
						catch (Exception e)
						{ 
							e.printStackTrace();
						}
					}
				}
			}		
			
			// The socket is kept open and the idle timer armed only when neither side asked to
			// close and the peer has not shut its output.
			if (request.isReadCloseEOF() || response.isReadCloseEOF() || (fSocket.isInputShutdown()))
			{
				close();
			}
			else
			{
				startTimer();
			}
			
			return response;
		}
		catch (IOException ex)
		{
			// Any I/O failure drops the socket, so the next request starts on a fresh connection.
			close();
			throw ex;
		}
	}
}
