/*
 * Downloads an XML document over HTTP and runs it through a caller-supplied SAX handler, passing
 * the handler's list to a listener. parse first makes a separate blocking GET to sniff the charset
 * and picks UTF-8 or ISO-8859-1 for the HttpTask. When the task completes, the body's charset is
 * detected again, the text is decoded with it and parsed with external entities disabled where
 * supported. The listener gets handler.getList() on success and null on any HTTP or parse failure,
 * so callers must treat null as an error.
 */
package com.minotia.deportes.android.parsers;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;
import com.minotia.deportes.android.parsers.parser_handler.MainXMLHandler;
import com.minotia.deportes.android.utils.XMLCharsetDetector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;

public class CategoryParser {
	

/**
 * Receives the handler's list, or null when the download or the parse fails.
 */
public interface ICategoryParserListener {
		
		public void loaded(List<?> mapList);
	}
	
	
	public void parse(final MainXMLHandler handler,final String mParseLink,final ICategoryParserListener listener){
		// We need to detect encoding to avoid to use a bad
		// encoding at parsing time
		ServerUtil.EncodingFormat encodingFormat = ServerUtil.EncodingFormat.UTF8;
		
		// If the probe request throws, the UTF-8 default is kept.
		try {
			String mEncoding = getEncoding(mParseLink);
			
			// Any other detected name, including what getEncoding returns for a non-200 probe,
			// selects ISO-8859-1.
			if (!mEncoding.equalsIgnoreCase("utf-8")) {
				encodingFormat = ServerUtil.EncodingFormat.ISO88591;
			}
		} catch (Exception e) {
			// Don't need to break here
		}

		HttpTask httpTask = new HttpTask(mParseLink, false,
				encodingFormat, new AsyncTaskListener<String>() {

			@Override
			public void onTaskStart() {

			}

			@Override
			public void onTaskComplete(String arg0) {
				
				System.err.print(arg0);
				try {

					SAXParserFactory saxParserFactory = SAXParserFactory
							.newInstance();
					saxParserFactory.setNamespaceAware(true);
					// Turning these off stops the parser from loading entities defined outside the
					// document; a parser without these features throws here and parsing goes on
					// with its defaults.
					try {
						saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ignored) {
						// Parser does not support these features
					}
					SAXParser saxParser = saxParserFactory
							.newSAXParser();

					XMLCharsetDetector xmlCharsetDetector = new XMLCharsetDetector();
					
					// The charset is detected from the body converted to bytes, then the same text
					// is re-encoded in that charset and read back with it, so bytes and decoder
					// agree.
					InputStream is = IOUtils.toInputStream(arg0);
					String detected = xmlCharsetDetector.detect(is);
					InputSource inputSource = new InputSource();
					
			        BufferedReader reader = new BufferedReader(new InputStreamReader(IOUtils.toInputStream(arg0, detected), detected));
			        
			        inputSource.setEncoding(detected);
			        inputSource.setCharacterStream(reader);
			        
					saxParser.parse(inputSource,
							handler);
					
					// The handler's list is read only after parse returns, so it holds everything
					// the handler collected.
					listener.loaded(handler
							.getList());

				} catch (Exception e) {
					// log it
					e.printStackTrace();

					listener.loaded(null);
				}
			}

			@Override
			public void handleException(Exception arg0) {
				// log it
				arg0.printStackTrace();

				// Network failures are reported the same way as parse failures, as a null list.
				listener.loaded(null);
			}
		});
		httpTask.execute();
	}
	
	/**
	 * Makes a blocking GET and detects the charset from the response body; a non-200 status
	 * returns the initial empty value and network errors propagate as IOException.
	 */
	private String getEncoding(String parseLink) throws IOException{
		
		String charset = "";
		HttpClient httpClient = new DefaultHttpClient();
	    HttpGet httpGet = new HttpGet(parseLink);
	    HttpResponse httpResponse = httpClient.execute(httpGet);
	    
	    StatusLine statusLine = httpResponse.getStatusLine();
	    if(statusLine.getStatusCode() == HttpStatus.SC_OK){
	        HttpEntity httpEntity = httpResponse.getEntity();
	        InputStream inputStream = httpEntity.getContent();
	        
	        // Encoding detector
	        XMLCharsetDetector xmlCharsetDetector = new XMLCharsetDetector();
	        charset = xmlCharsetDetector.detect(inputStream);
	    }
	    
	  System.err.println(charset);
		
		return charset;
	}

}
