package com.calletro.util.server;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.calletro.util.internalserver.InternalHttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

/**
 * Serves the files of one directory over HTTP inside the app: a path names a file under the root,
 * a directory gives its index.html.
 */
public class InternalWebServer extends InternalHttpServer {
	private final File root;

	/**
	 * @param context the caller's context (the root directory is resolved by the caller)
	 */
	public InternalWebServer(Context context, String hostname, int port, File root) {
		super(hostname, port);
		this.root = root;
	}

	@Override
	protected Response serve(String method, String uri, Map<String, String> headers) {
		// The uri is resolved under root, e.g. "/a/b.css" becomes root/a/b.css.
		File file = new File(root, uri);
		if (file.isDirectory()) {
			// A directory request, including "/" for the root itself, serves that directory's
			// index.html.
			file = new File(file, "index.html");
		}
		// keep requests inside the root
		if (uri.contains("..") || !file.isFile()) {
			return new Response("404 Not Found", "text/plain", "Not found: " + uri);
		}
		try {
			// The stream is not closed here; it is handed to the Response to send.
			return new Response("200 OK", mimeType(file.getName()), new FileInputStream(file));
		} catch (FileNotFoundException e) {
			// The file can disappear or become unreadable between the isFile check and opening it.
			return new Response("404 Not Found", "text/plain", "Not found: " + uri);
		}
	}

	private static String mimeType(String name) {
		int dot = name.lastIndexOf('.');
		// The extension is lower-cased before lookup, so "LOGO.PNG" maps like "logo.png". A
		// missing or unknown extension gives application/octet-stream.
		String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		return type == null ? "application/octet-stream" : type;
	}
}
