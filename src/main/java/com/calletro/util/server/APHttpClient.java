package com.calletro.util.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.util.exception.APException.APConnectionException;
import com.calletro.util.ui.APBitmapFactoryOptionsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.HttpURLConnection;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import unnamed.EncodedStringResponseHandler;
import unnamed.CacheSettingConnection;

/**
 * A thread safe HttpClient to use for all server interaction.
 * To use, simply call the doPost or doGet methods from any thread.
 */
public class APHttpClient extends DefaultHttpClient {
	
	/**
	 * An input stream whose skip keeps going until the requested amount is skipped or the stream ends.
	 */
	static final class SkippingInputStream extends FilterInputStream {
		public SkippingInputStream(final InputStream in) {
			super(in);
		}
		
		@Override 
		public final long skip(long n) throws IOException {
			long nskipped = 0L;
			while (nskipped < n) {
				final long skipped = in.skip(n - nskipped);
				if (skipped == 0L) {
					/* in.skip() skipped nothing; read a single byte to tell the end of the stream apart. */
					if (read() < 0) return nskipped;
					// The byte consumed by read() counts as one skipped byte.
					nskipped += 1L;
				} else {
					nskipped += skipped;
				}
			}
			return nskipped;
		}
	}
	
	/**
	 * A delete request class with a supported DELETE method
	 */
	final class DeleteRequest extends HttpEntityEnclosingRequestBase {
		public static final String METHOD_NAME = "DELETE";
		private APHttpClient owner;
		
		public DeleteRequest(String url){
			setURI(URI.create(url));
		}
		
		public final String getMethod() {
			return METHOD_NAME;
		}
	}
	
	protected static final APHttpClient httpClient;
	
	private static final String LOG_TAG = "APHttpClient";
	
	private static final BitmapFactory.Options baseOptions = APBitmapFactoryOptionsUtil.getBaseConfiguration();
	
	private ArrayList<String> failedUrls = new ArrayList<String>();
	
	private boolean markFailed(final String url){
		synchronized(failedUrls){
			if(failedUrls.contains(url)){
				return false;
			}
			failedUrls.add(url);
			return true;
		}
	}
	
	private File cacheDir;
	
	public static class APResponseCache extends ResponseCache {
		
		private File cacheDirectory;
		
		public APResponseCache(){
			cacheDirectory = CustomApplication.getAppContext().getCacheDir();
		}
		
		/**
		 * For example, "/img/a.png" with query "w=1" becomes "-img-a-pngw-1".
		 */
		private static String sanitizeFileName(final String fileName){
			String result = fileName;
			String[] translate = {"/", ".", "="};
			for(String subject : translate){
				result = result.replace(subject, "-");
			}
			
			return result;
		}
		
		private static String uriToFileName(final URI uri){
			// Path and query are joined with no separator. A null query is appended as the text
			// "null", so "/a" with no query gives "/anull".
			return new StringBuilder(String.valueOf(uri.getPath())).append(uri.getQuery()).toString();
		}
		
		/**
		 * Uses the same name mapping as get and put, so callers can find or delete the file a
		 * response was cached under.
		 */
		public static String getChachedFile(String url){
			return sanitizeFileName(uriToFileName(URI.create(url)));
		}
		
		@Override
		public CacheResponse get(URI uri, String requestMethod,
				Map<String, List<String>> requestHeaders) throws IOException {
			Log.d(LOG_TAG, "CacheResponse::: " + uri);
			
			// Returning null tells the URLConnection to fetch from the network. A hit hands back
			// the request headers as the response headers.
			File cacheFile = new File(cacheDirectory, sanitizeFileName(uriToFileName(uri)));
			
			return (cacheFile.exists() ? new FileCacheResponse(requestHeaders, cacheFile) : null);
		}

		@Override
		public CacheRequest put(URI uri, URLConnection connection) {
			Log.d(LOG_TAG, "CacheRequest::: " + uri);
			try{
				// Keys the file by the connection's own URL when it can be converted to a URI, and
				// otherwise keeps the URI that was passed in.
				uri = connection.getURL().toURI();
			} catch(Exception e){
				e.printStackTrace();
			}
			FileCacheRequest result = null;
			
			String cacheControl = connection.getHeaderField("Cache-Control");
			// A file is written only when the response has no Cache-Control header or its value
			// does not contain "no-cache". Any other case returns null, and nothing is stored.
			if(cacheControl == null || cacheControl.indexOf("no-cache") < 0){
				result = new FileCacheRequest(new File(cacheDirectory, sanitizeFileName(uriToFileName(uri))));
				final Map<String, List<String>> headerFields = connection.getHeaderFields();	
			}
			
			return result;
		}
	}
	
	/**
	 * A cache response read from a file on disk.
	 */
	static final class FileCacheResponse extends CacheResponse{
		private Map<String, List<String>> headers;
		private File file;
		public FileCacheResponse(final Map<String, List<String>> headers, final File file){
			this.headers = headers;
			this.file = file;
		}

		@Override
		public InputStream getBody() throws IOException {
			try{
				return new FileInputStream(file);
			} catch (IOException e){
				throw e;
			}
		}

		@Override
		public Map<String, List<String>> getHeaders() throws IOException {
			return headers;
		}
	}
	
	/**
	 * A cache request written to a file on disk.
	 */
	static final class FileCacheRequest extends CacheRequest {
		private File file;
		
		public FileCacheRequest(final File file){
			super();
			this.file = file;
		}
		
		@Override
		public final void abort() {
			// Drops the partly written file so a truncated body is never served later.
			file.delete();
		}

		@Override
		public final OutputStream getBody() throws IOException {
			return new FileOutputStream(file);
		}
	}
	
	static {
		final HttpParams params = new BasicHttpParams();
		// Both the connect and read timeouts are 18000 ms, that is 18 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 18000);
		HttpConnectionParams.setSoTimeout(params, 18000);
		
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// This cache is installed process-wide for every URLConnection, not only for this client.
		ResponseCache.setDefault(new APResponseCache());
		// Caching is off by default, so only connections that call setUseCaches(true) read from or
		// write to the cache.
		setDefaultUsingCache(false);
		// The thread-safe manager is what lets the single shared httpClient be used from several
		// threads at once.
		final ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		
		httpClient = (APHttpClient) new APHttpClient(cm, params);
	}

	private static InputStream openTimedStream(HttpURLConnection conn, boolean useCached) throws APConnectionException {
	    final long beg = new Date().getTime();
	    try {
	    	// This must be set before getInputStream(), because that call opens the connection.
	    	conn.setUseCaches(useCached);
	    	InputStream c = conn.getInputStream();
			final long end = new Date().getTime();
			Log.d(LOG_TAG, "Load time for request (URLConnection): " + conn.getURL().toString() + "\n" + ((end - beg) / 1000.0) + " Seconds");
			return c;
		} catch (Exception e) {
			// Every failure, including HTTP errors raised by getInputStream, reaches callers as
			// APConnectionException.
			throw new APConnectionException(e);
		}
	}
	
	private String executeForString(final HttpUriRequest request, final ServerUtil.EncodingFormat format) throws APConnectionException{
		try{
			final long beg = new Date().getTime();
			String encoding = null;
			// The Default format leaves encoding null, and that null is handed to the response
			// handler as is.
			if(ServerUtil.EncodingFormat.UTF8.equals(format)){
				encoding = HTTP.UTF_8;
			} else if (ServerUtil.EncodingFormat.ISO88591.equals(format)){
				encoding = HTTP.ISO_8859_1;
			} 
			final String response = execute(request, new EncodedStringResponseHandler(this, encoding));
			final long end = new Date().getTime();
			Log.d(LOG_TAG, "Load time for request: " + request.getURI() + "\n" + ((end - beg) / 1000.0) + " Seconds");
			return response;
		} catch(Exception e){
			throw new APConnectionException(e);
		}
	}
	
	private ResponseHandler<String> createResponseHandler(final ServerUtil.EncodingFormat format){
		String encoding = null;
		if(ServerUtil.EncodingFormat.UTF8.equals(format)){
			encoding = HTTP.UTF_8;
		} else if (ServerUtil.EncodingFormat.ISO88591.equals(format)){
			encoding = HTTP.ISO_8859_1;
		} 
		return new EncodedStringResponseHandler(this, encoding);
	}
	
	public APHttpClient() {}
	
	public APHttpClient(final File cacheDir)
	{
	}
	
	public APHttpClient(ClientConnectionManager cm, HttpParams params) {
		super(cm, params);
	}
	
	public static void setDefaultUsingCache(boolean doCache){
		URLConnection connection = new CacheSettingConnection(null);
		connection.setDefaultUseCaches(doCache);
	}
	
	/**
	 * Executes a delete call using the supplied url and params
	 * @param url
	 * @param params
	 * @return boolean value
	 * @throws APConnectionException 
	 */
	public boolean doDelete(String url, Map<String,String> params) throws APConnectionException {
		
		DeleteRequest httpDelete = new DeleteRequest(url);
		AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpDelete);
		
		if (params != null) {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			for (String currKey : params.keySet()) {
				paramList.add(new BasicNameValuePair(currKey, params.get(currKey)));
			}
			
			// This content type is set only when params is non-null; a null map sends a DELETE
			// with no body.
			httpDelete.setHeader("Content-Type", "application/x-www-form-urlencoded");
			
			UrlEncodedFormEntity entity = null;
			
			try {
				// No charset is given here, so HttpClient's default content charset (ISO-8859-1)
				// is used, unlike the UTF-8 used by doPost and doPutOrPost.
				entity = new UrlEncodedFormEntity(paramList);
			} catch (UnsupportedEncodingException e) {
				throw new APConnectionException(e);
			}
			
			if(entity!=null) {
				httpDelete.setEntity(entity);
			}
		}
				
		String response = executeForString(httpDelete,ServerUtil.EncodingFormat.Default); 
		// Only a body equal to "true", ignoring case, yields true; an empty or any other body
		// yields false.
		return Boolean.parseBoolean(response);
	}
	
	/**
	 * Executes a get call using the supplied url and encoding format
	 * @param url
	 * @param format
	 * @return
	 * @throws APConnectionException 
	 */
	public String doGet(String url, ServerUtil.EncodingFormat format) throws APConnectionException {
		HttpGet httpGet = new HttpGet(url);
		AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpGet);
		return executeForString(httpGet, format);
	}
	
	/**
	 * Executes a post call using the supplied url
	 * @param url
	 * @return
	 * @throws APConnectionException 
	 */
	public String doPost(String url) throws APConnectionException {
		return doPost(url, null);
	}
	
	/**
	 * Executes a post call using the supplied uri, headers, and entity
	 * @param url
	 * @param headers
	 * @param entity
	 * @return
	 * @throws APConnectionException 
	 */
	public String doPost(String url, List<Header> headers, HttpEntity entity) throws APConnectionException {
		HttpPost httpPost = new HttpPost(url);
		AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpPost);
		
		if (headers != null) {
			for(Header header : headers){
				httpPost.setHeader(header);
			}
		}
		
		if(entity!=null) {
			httpPost.setEntity(entity);
		}
		
		return executeForString(httpPost,ServerUtil.EncodingFormat.Default);
	}
	
	/**
	 * Executes a post call using the supplied uri and query params
	 * @param url
	 * @param params
	 * @return
	 * @throws APConnectionException 
	 */
	public String doPost(String url, Map<String,String> params) throws APConnectionException {
		
		List<Header> headers = null;
		UrlEncodedFormEntity entity = null;
		
		// A null map sends a POST with no body and no Content-Type header.
		if (params != null) {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			for (String currKey : params.keySet()) {
				paramList.add(new BasicNameValuePair(currKey, params.get(currKey)));
			}
			
			Header typeHeader = new BasicHeader("Content-Type", "application/x-www-form-urlencoded"); 
			headers = new ArrayList<Header>();
			headers.add(typeHeader);
			
			try {
				entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new APConnectionException(e);
			}
		}
		
		return doPost(url, headers, entity);
	}
	
	/**
	 * Executes a put call using the supplied url and query params
	 * @param url
	 * @param params
	 * @return
	 * @throws APConnectionException 
	 */
	public String doPut(String url, Map<String,String> params) throws APConnectionException {
		HttpPut httpPut = new HttpPut(url);
		AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpPut);
		return doPutOrPost(url, httpPut, params);
	}
	
	public String doPutOrPost(String url, List<Header> headers, HttpEntity entity, HttpEntityEnclosingRequestBase httpPutOrPost) throws APConnectionException {
		
		if (headers != null) {
			for(Header header : headers)
				httpPutOrPost.setHeader(header);
		}

		if(entity!=null)
			httpPutOrPost.setEntity(entity);
		
		return executeForString(httpPutOrPost,ServerUtil.EncodingFormat.Default); 
	}
	
	/**
	 * Executes a put or post call using the supplied url and query params
	 * @param url
	 * @param httpPutOrPost - Either HttpPut or HttpPost
	 * @param headers
	 * @param params
	 * @return
	 * @throws APConnectionException 
	 */
	public String doPutOrPost(String url, HttpEntityEnclosingRequestBase httpPutOrPost, List<Header> headers, Map<String,String> params) throws APConnectionException {
		
		UrlEncodedFormEntity entity = null;
		List<Header> finalHeaders = headers;

		if (params != null) {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			for (String currKey : params.keySet()) {
				paramList.add(new BasicNameValuePair(currKey, params.get(currKey)));
			}
			
			if(headers==null) {
				Header typeHeader = new BasicHeader("Content-Type", "application/x-www-form-urlencoded");
				headers = new ArrayList<Header>();
				headers.add(typeHeader);
			}

			try {
				// Parameters are always encoded as UTF-8.
				entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new APConnectionException(e);
			}
		}
		
		return doPutOrPost(url, finalHeaders, entity, httpPutOrPost);
	}
	
	/**
	 * Executes a put or post call using the supplied url and query params
	 * @param url
	 * @param httpPutOrPost - Either HttpPut or HttpPost
	 * @param params
	 * @return
	 * @throws APConnectionException 
	 */
	public String doPutOrPost(String url, HttpEntityEnclosingRequestBase httpPutOrPost, Map<String,String> params) throws APConnectionException {
		
		return doPutOrPost(url, httpPutOrPost, null, params);
	}
	
	/**
	 * <p><strong>Deprecated!!!</strong><p>
	 * Fetches an instance of a Bitmap based on the supplied url
	 * @param url
	 * @return
	 * @throws APConnectionException 
	 */
	@Deprecated
	public Bitmap loadBitmap(String url, final boolean canCache) throws APConnectionException {
		return loadBitmap(url, canCache, baseOptions);
	}
	
	/**
	 * <p><strong>Deprecated!!!</strong><p>
	 * Fetches an instance of a Bitmap based on the supplied url and {@link android.graphics.BitmapFactory.Options}
	 * @param url
	 * @return
	 * @throws APConnectionException 
	 */
	@Deprecated
	public Bitmap loadBitmap(String url, final boolean canCacheImages, final BitmapFactory.Options opts) throws APConnectionException {
		HttpURLConnection urlConn = null;

		Bitmap b = null;
		try {
			urlConn = (HttpURLConnection)(new URL(url).openConnection());
			// The raw stream is wrapped so that skip() covers the full requested count.
			final InputStream is = new SkippingInputStream(openTimedStream(urlConn, canCacheImages));
			
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			// Reuses the caller's inTempStorage buffer when one is given, and otherwise uses 16
			// KB.
			byte[] buf = (null != opts ? opts.inTempStorage : null);
			if(null == buf){
				buf = new byte[16 * 1024]; // 16KB
			}
			int read = -1;
			while(true){
				read = is.read(buf);
				// Reading stops at end of stream (-1) and also at a zero-length read.
				if(read <= 0){
					break;
				}
				bout.write(buf, 0, read);
			}
			
			buf = bout.toByteArray();
			is.close();
			b = BitmapFactory.decodeByteArray(buf, 0, buf.length, opts);

			// a failed decode drops the cached file and retries once
			if(null == b && (null == opts || false == opts.inJustDecodeBounds) && markFailed(url)){
				final File cachedFile = new File(CustomApplication.getAppContext().getCacheDir(), APResponseCache.getChachedFile(url));
				if(cachedFile.exists()){
					cachedFile.delete();
				}
				
				return loadBitmap(url, true, opts);
			}
			
			if(null != b && null != opts && false == opts.inScaled){
				// With inScaled off, a density of 0 keeps the bitmap from being rescaled for the
				// screen density when it is drawn.
				b.setDensity(0);
			}

		} catch (Exception e){
			throw new APConnectionException(e);
		} finally {
			// The connection is disconnected on every path, including after the retry returns. A
			// failure while disconnecting replaces any earlier exception.
			if(null != urlConn){
				try{
					urlConn.disconnect();
				} catch(Throwable t){
					Log.d(LOG_TAG, "Failed to close connection.");
					throw new APConnectionException(t);
				}
			}
		}

		return b;
	}
	
	/**
	 * <p><strong>Deprecated!!!</strong><p>
	 * Fetches an instance of a Drawable based on the supplied url and {@link android.graphics.BitmapFactory.Options}
	 * @param url
	 * @return
	 * @throws APConnectionException 
	 */
	@Deprecated
	public Drawable loadImage(String url, BitmapFactory.Options bitmapOptions, boolean shouldCache) throws APConnectionException {
		Bitmap b = loadBitmap(url, shouldCache, bitmapOptions);
		return (null == b ? null : new BitmapDrawable(b));
	}
	
	/**
	 * <p><strong>Deprecated!!!</strong><p>
	 * Fetches an instance of a Drawable based on the supplied url
	 * @param url
	 * @return
	 * @throws APConnectionException 
	 */
	@Deprecated
	public Drawable loadImage(String url, boolean shouldCache) throws APConnectionException {
		Bitmap b = loadBitmap(url, shouldCache);
		return (null == b ? null : new BitmapDrawable(b));
	}
	
	/**
	 * <p><strong>Deprecated!!!</strong><p>
	 * Scales image using a sample size
	 * @param url
	 * @param sampleSize
	 * @return
	 * @throws APConnectionException
	 */
	@Deprecated
	public Drawable loadScaledImage(String url, final int sampleSize) throws APConnectionException {
		Bitmap b = loadBitmap(url, true,
				APBitmapFactoryOptionsUtil.getSampleSizeOptions(sampleSize));
		return (null == b ? null : new BitmapDrawable(CustomApplication.getAppContext().getResources(), b));
	}
	
	/**
	 * <p><strong>Deprecated!!!</strong><p>
	 * Scales image to supplied height and width
	 * @param url
	 * @param desiredWidth
	 * @param desiredHeight
	 * @return
	 * @throws APConnectionException
	 */
	@Deprecated
	public Drawable loadScaledImage(String url, final int desiredWidth, final int desiredHeight) throws APConnectionException {
		// The first load decodes bounds only, to fill outWidth and outHeight for computing the
		// scaled options used in the second load.
		final BitmapFactory.Options options = APBitmapFactoryOptionsUtil.getInJustBounds();
		loadBitmap(url, true, options);
		
		Bitmap b = loadBitmap(url, true,
				APBitmapFactoryOptionsUtil.getScalelImageOptions(options.outWidth, options.outHeight, desiredWidth, desiredHeight));
		return (null == b ? null : new BitmapDrawable(CustomApplication.getAppContext().getResources(), b));
	}
	
	/**
	 * Loads an xml file from the given url
	 * @param url
	 * @return
	 * @throws APConnectionException
	 */
	public Document loadXml(String url) throws APConnectionException {
		Document doc = null;
		try{
			URL xmlUrl = new URL(url);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// keep external entities out of the parsed document
			dbf.setExpandEntityReferences(false);
			// Parsers that do not support these features throw; this is ignored, and the
			// setExpandEntityReferences setting still applies.
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(new InputSource(xmlUrl.openStream()));
			// normalize() merges adjacent text nodes, so each element's text is read as a single
			// node.
			doc.getDocumentElement().normalize();
			
		} catch(Exception e){
			Log.d(LOG_TAG, "Failed to load xml: " + e.getMessage());
			throw new APConnectionException(e);
		}
		
		return doc;
	}
	
	/**
	 * Attempts to issue a call to the supplied url
	 * @param url
	 */
	public static void testHttpUrl(String url){
		try{
			HttpURLConnection urlConn = (HttpURLConnection)(new URL(url).openConnection());
			System.out.println("Follows redirect " + urlConn.getInstanceFollowRedirects());
			
			// getResponseCode() performs the request and follows redirects according to the flag
			// printed above.
			System.out.println("" + urlConn.getResponseCode() + " :: " + urlConn.getResponseMessage());
		} catch(IOException e){
			System.out.println("testUrl error " + e.getMessage());
		}
	}
	
}
