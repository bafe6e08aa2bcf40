/*
 * Downloads a URL into a file with Apache HttpClient 4 and routes each request through the JVM's
 * default ProxySelector. initHttpClient must run before download, because download uses the client
 * it builds, and that one client then serves every later download.
 */
package org.vv.business;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ProxySelector;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

/**
 * Apache HttpClient 4 downloads, through the system's proxy settings.
 */
public class HttpClient4Tools {

	private DefaultHttpClient httpClient;

	public void initHttpClient() {
		httpClient = new DefaultHttpClient();
		// The route planner asks ProxySelector.getDefault() for the route, so proxy system
		// properties such as http.proxyPort decide where requests go.
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
				httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
	}

	/**
	 * GETs the url with the given headers and writes the body to filePath. A failed request leaves
	 * no file behind.
	 */
	public void download(String url, HashMap<String, String> headers, String filePath) {
		HttpGet get = new HttpGet(url);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			get.setHeader(header.getKey(), header.getValue());
		}
		File file = new File(filePath);
		try {
			HttpResponse response = httpClient.execute(get);
			// Any status other than 200, including other 2xx codes, aborts the request and returns
			// before the output file is opened, so no file is made.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				get.abort();
				return;
			}
			OutputStream out = new FileOutputStream(file);
			try {
				response.getEntity().writeTo(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			get.abort();
			// An I/O failure partway through a write removes the partial file.
			file.delete();
		}
	}
}
