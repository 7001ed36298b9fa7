/*
 * Downloads the file at a URL into the app's external cache directory on a background thread, then
 * calls the listener on the UI thread. The constructor fixes the URL, file name and listener. The
 * listener receives what doInBackground returns, which is null on every shown path, whether the
 * download succeeds, fails or is skipped.
 */
package com.calletro.util;

import android.content.Context;
import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FileDownloader extends AsyncTask<String, Void, String> {
	private AsyncTaskListener<String> listener;
	private Context context;
	private String url;
	private String fileName;
	
    public FileDownloader(Context context, String url, String filename, AsyncTaskListener<String> listener) {
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.fileName = filename;
    }

    /**
     * Copies the stream in 1024-byte chunks into filename plus ".jpg", so a name "logo" under
     * cache directory /c becomes /c/logo.jpg; read returns -1 at end of stream, which ends the
     * loop.
     */
    private static void downloadFile(String filename, String url) throws IOException {
        URL u = new URL(url);

        byte[] buffer = new byte[1024];
        int length;

        InputStream is = u.openStream();

        File file = new File(filename + ".jpg");

        FileOutputStream fos = new FileOutputStream(file);
        while ((length = is.read(buffer)) >= 0) {
            fos.write(buffer, 0, length);
        }
        is.close();
        fos.close();
    }

	@Override
	protected String doInBackground(String... vals) {
		// getExternalCacheDir can return null when storage is unavailable. The download is
		// then skipped.
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir == null) {
			return null;
		}
		String filePath = cacheDir.getPath() + File.separator + fileName;
		try {
			downloadFile(filePath, url);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
    @Override
    protected void onPostExecute(String result) {
    	listener.onTaskComplete(result);
    }
}
