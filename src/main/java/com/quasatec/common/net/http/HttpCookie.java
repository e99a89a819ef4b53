package com.quasatec.common.net.http;

import com.quasatec.common.threads.LockException;
import com.quasatec.common.threads.ReadWriteLock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Stores a Cookie
 */
class HttpCookie
{
	/** Date format for the cookies */
    private static SimpleDateFormat gDateFormat = 
        				new SimpleDateFormat("EEEE, d-MMM-yyyy H:mm:ss z", Locale.US);
    private static ReadWriteLock gLock = new ReadWriteLock();
    
    /**
     * The list of cookies that are to be written
     */
    private static LinkedList	gCookieList = new LinkedList();

    private String		fName;
    private String		fValue;
    private Date		fExpires;		// this can be null
    private String		fPath;			// this defaults to /
    private String		fDomain;
    private boolean		fSecure;

    /**
     * Constructor for a cookie--the header is the value of the Set-Cookie ...
     * header
     * 
     * @param s Cookie Header string
     * @param host host that we came from
     */
    private HttpCookie(String s,String host)
    {
    	fName = null;
    	fValue = null;
    	fExpires = null;
    	fPath = "/";
    	fDomain = host;
    	fSecure = false;
    	
    	StringTokenizer st = new StringTokenizer(s,";");
    	
    	boolean first = true;
    	while (st.hasMoreElements()) {
    		String e = st.nextToken();
    		String var, value;
    		int pos = e.indexOf('=');
    		if (pos != -1) {
    			var = e.substring(0,pos).trim();
    			value = e.substring(pos + 1).trim();
    		} else {
    			var = e.trim();
    			value = null;
    		}
    		
    		if (first) {
    			first = false;
    			fName = var;
    			fValue = value;
    		} else if (var.equalsIgnoreCase("expires")) {
    			synchronized (gDateFormat) {
    				try {
    					fExpires = (value == null) ? null : gDateFormat.parse(value);
    				} catch (ParseException ex) {
    					fExpires = null;
    				}
				}
    		} else if (var.equalsIgnoreCase("path")) {
    			fPath = (value == null) ? "/" : value;
    		} else if (var.equalsIgnoreCase("domain")) {
    			if (value != null && isValidDomain(host,value))
    				fDomain = value;
    		} else if (var.equalsIgnoreCase("secure")) {
    			fSecure = true;
    		}
    	}
    }

    /**
     * Find the cookie by the name, domain and path. We use this to override
     * older cookies with this same name.
     * 
     * @param name cookie name
     * @param domain cookie domain
     * @param path cookie path
     * @return the matching cookie, or null if none
     */
    private static HttpCookie findCookie(String name, String domain, String path) 
    {
    	HttpCookie cookie = null;
		Iterator i = gCookieList.iterator();
		while (i.hasNext()) {
			HttpCookie c = (HttpCookie)i.next();
			if (c.fName.equals(name) &&
					domain.equalsIgnoreCase(c.fDomain) &&
					c.fPath.equals(path)) {
				cookie = c;
				break;
			}
		}
		return cookie;
    }
    
    /**
     * Add a new "Set-Cookie" header into the store
     * 
     * @param s value of the Set-Cookie header
     * @param host Host domain name
     */
	static void addCookie(String s, String host) 
		throws InterruptedException, LockException
	{
		HttpCookie cookie = new HttpCookie(s,host);

		gLock.writeLock();
		try {
			HttpCookie c = findCookie(cookie.fName,cookie.fDomain,cookie.fPath);
			if (c != null) {
				// update
				c.fValue = cookie.fValue;
				c.fExpires = cookie.fExpires;
			} else {
				// add
				gCookieList.addLast(cookie);
			}
		} finally {
			gLock.writeUnlock();
		}
	}

	/**
	 * Get the Cookies for the given URI, or null if no cookie is applicable. 
	 * We filter by domain, secure, paths and expiry.
	 *  
	 * @param domain Domain of the cookie
	 * @param path Path of the resource
	 * @param secure Secure flag
	 * @return value of the Cookie header
	 */
	static String getCookie(String domain, String path, boolean secure) 
		throws InterruptedException, LockException
	{
		boolean find = false;
		StringBuffer buffer = new StringBuffer();
		gLock.readLock();
		try {
			Iterator i = gCookieList.iterator();
			while (i.hasNext()) {
				HttpCookie c = (HttpCookie)i.next();
				if (domainMatches(domain, c.fDomain) &&
						path.startsWith(c.fPath) &&
						(!c.fSecure || secure) &&
						(c.fExpires == null || c.fExpires.after(new Date()))) {
					if (!find) {
						find = true;
					} else {
						buffer.append("; ");
					}
					buffer.append(c.fName).append('=').append(c.fValue);
				}
			}
	
			if (!find)
				return null;
			return buffer.toString();
		} finally {
			gLock.readUnlock();
		}
	}

	private static boolean domainMatches(String domain, String cookieDomain)
	{
		domain = domain.toLowerCase();
		cookieDomain = cookieDomain.toLowerCase();
		if (domain.equals(cookieDomain))
			return true;
		if (cookieDomain.startsWith("."))
			return domain.endsWith(cookieDomain) || domain.equals(cookieDomain.substring(1));
		return domain.endsWith("." + cookieDomain);
	}

	/**
	 * Check to make sure the specified domain is valid to the original host.
	 * Any domain that is the original host or ends with "." plus it is a valid domain.
	 * 
	 * @param host original host
	 * @param cookie domain given by the cookie
	 * @return true if the domain may be used
	 */
	private static boolean isValidDomain(String host,String cookie)
	{
		host = host.toLowerCase();
		cookie = cookie.toLowerCase();
		int dotCount = 3;
		boolean valid = true;
		
		if (!cookie.equals(host) && !cookie.endsWith("." + host)) {
			if (cookie.startsWith(".") ? host.endsWith(cookie) : host.endsWith("." + cookie)) {
				// prevent cookies that have a two-level domain.
				if (cookie.endsWith(".com"))
					dotCount = 2;
				else if (cookie.endsWith(".org"))
					dotCount = 2;
				else if (cookie.endsWith(".net"))
					dotCount = 2;
				else if (cookie.endsWith(".edu"))
					dotCount = 2;
				else if (cookie.endsWith(".gov"))
					dotCount = 2;
				else if (cookie.endsWith(".mil"))
					dotCount = 2;
				else if (cookie.endsWith(".int"))
					dotCount = 2;

				// Verify the number of dots
				int len = cookie.length();
				int n = 0;
				for (int i = 0; i < len; ++i) {
					if (cookie.charAt(i) == '.') {
						++n;
					}
				}
				if (n < dotCount)
					valid = false;
			} else {
				valid = false;
			}
		} 
		
		return valid;
	}
}
