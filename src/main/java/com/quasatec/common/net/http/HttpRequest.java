package com.quasatec.common.net.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents an HTTP request
 */
public class HttpRequest extends HttpBody
{
	/** GET Method: Get a resource */
	public static final String GET = "GET";
	
	/** POST Method: Submit data to the server */
	public static final String POST = "POST";

	/** HEAD Method: Just read the http header */
	public static final String HEAD = "HEAD";
	
	/** PUT Method: Put file to server */
	public static final String PUT = "PUT";
	
	/** DELETE Method: delete a file on the server */
	public static final String DELETE = "DELETE";
	
	private String fMethod;
	private String fResource;
	
	/**
	 * Create an request with specified method, resource and version
	 * @param method the HTTP method type such as GET, POST, HEAD
	 * @param resource the resource, i.e., the URL minus the host/port
	 * @param version the HTTP version code
	 */
	public HttpRequest(String method,String resource,int version)
	{
		fMethod = method;
		fResource = resource;
		fVersion = version;
		fContentType = "application/x-www-form-urlencoded";
	}
	
	/**
	 * Construct an HttpRequest with default GET method and url to the 
	 * default root ("/").
	 */
	public HttpRequest() {
		this("GET","/",257);
	}
	
	/**
	 * Construct an HttpRequest with specified url and defaulting to a 
	 * GET method
	 * @param resource url to follow
	 */
	public HttpRequest(String resource) {
		this("GET",resource,257);
	}
	
	/**
	 * Construct an HttpRequest with specified method and url
	 * @param method Method, which can be GET, POST, HEAD, etc. 
	 * @param resource url to follow
	 */
	public HttpRequest(String method, String resource) {
		this(method,resource,257);
	}

	/**
	 * Get the method associated with this request
	 * @return the method
	 */
	public String getMethod() {
		return fMethod;
	}
	
	/**
	 * Set the method associated with this request
	 * @param method the method
	 */
	public void setMethod(String method) {
		fMethod = method;
	}
	
	/**
	 * Get the resource we're requesting
	 * @return the http resource
	 */
	public String getResource() {
		return fResource;
	}
	
	/**
	 * Set the resource we're requesting
	 * @param resource http resource
	 */
	public void setResource(String resource) {
		fResource = resource;
	}
	
	/**
	 * Write the HTTP request line
	 * @param out output stream to write the request line to
	 * @throws IOException on any error
	 */
	void writeRequestHeader(OutputStream out) throws IOException
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(fMethod).append(' ').append(fResource);
		if (fVersion >= 256) {
			buffer.append(' ').append(this.getHttpVersion(fVersion));
		}
		buffer.append("\r\n");
		out.write(buffer.toString().getBytes("UTF-8"));
	}

	/**
	 * Get the path of the resource, which is the resource without the fragment
	 * or query strings.
	 * 
	 * @return path of resource
	 */
	public String getPath()
	{
		int query = fResource.indexOf('?');
		int frag = fResource.indexOf('#');
		if (frag != -1 && (query == -1 || query > frag))
			query = frag;
		return (query == -1) ? fResource : fResource.substring(0,query);
	}
	
}
