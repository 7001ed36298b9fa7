/*
 * Contract for writing, reading and appending lines to named files, plus an appendLine overload
 * that also takes a directory path; failures surface as DataServiceException.
 */
package com.minotia.deportes.android.common.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;

/*
 * interfaz para manejo de entrada y salida
 */
public interface IoDataService {

	public void write(String filename, String data) throws DataServiceException; 

	public String read(String filename) throws DataServiceException; 
	
	public void appendLine(String filename, String data) throws DataServiceException;
	
	public void appendLine(String path, String filename, String data) throws DataServiceException;
}
