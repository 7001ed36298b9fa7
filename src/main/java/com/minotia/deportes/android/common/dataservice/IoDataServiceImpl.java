/*
 * Reads and writes text files in the app's private storage through the Context, and appends lines
 * to a file under a directory on external storage. Each private-file method opens its own stream
 * and closes it quietly in finally, so the stream is released even when a write or read fails.
 * IOExceptions are wrapped in DataServiceException.
 */
package com.minotia.deportes.android.common.dataservice;

import android.content.Context;
import android.os.Environment;

import com.minotia.deportes.android.common.exception.DataServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/*
 * Implementacion de la interfaz para manejo de entrada y salida
 */
public class IoDataServiceImpl implements IoDataService {
	
	private Context context;
	
	public IoDataServiceImpl(Context context) {
        this.context = context;
    }

	@Override
	public void write(String filename, String filelines) throws DataServiceException {
		
		FileOutputStream outputStream = null;
		
		try {
			// MODE_PRIVATE replaces any existing content, whereas appendLine opens the file with
			// MODE_APPEND.
			outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
			IOUtils.write(filelines, outputStream);
		}
		catch (IOException e) {
			throw new DataServiceException(e);
		}
		finally { 
			IOUtils.closeQuietly(outputStream);
		}
	}

	@Override
	public String read(String filename) throws DataServiceException {
		
		FileInputStream inputStream = null;
		
		try {
			inputStream = context.openFileInput(filename);
			String fileStr = IOUtils.toString(inputStream);
			return fileStr;
		}
		catch (IOException e) {
			throw new DataServiceException(e);
		}
		finally {
			IOUtils.closeQuietly(inputStream);
		}
	}
	
	@Override
	public void appendLine(String filename, String line) throws DataServiceException {
		
		FileOutputStream outputStream = null;
		
		try {
			outputStream = context.openFileOutput(filename, Context.MODE_APPEND);
			// The newline is added here, so callers pass the line without one.
			IOUtils.write(line + "\n" , outputStream);
		}
		catch (IOException e) {
			throw new DataServiceException(e);
		}
		finally { 
			IOUtils.closeQuietly(outputStream);
		}
	}
	
	
	
	

	@Override
	public void appendLine(String path, String filename, String line)
			throws DataServiceException {
		
		// When external storage is not mounted, this fails with a plain message before any file is
		// touched.
		if ( ! Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED) ) {
			throw new DataServiceException("External Storage not Mounted");
		}
		
		// path is joined directly onto the storage root with no separator, so it must start with
		// one; for example, "/logs" gives <root>/logs.
		File file = new File(Environment.getExternalStorageDirectory() + path, filename);
		
		try {
			// The true flag appends, and commons-io creates the file and any missing parent
			// directories.
			FileUtils.write(file, line + "\n", true);
		} catch (IOException e) {
			throw new DataServiceException(e);
		}
		
	}
	
}
