package com.minotia.deportes.android.fotos.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.fotos.dto.FotoDto;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;

import java.util.List;

/**
 * Resuelve la obtencion de datos para las imagenes
 */
public interface FotosDataService {

	/**
	 * Obtiene lista de galerias 
	 * @return obtiene lista de galerias de fotos
	 * @throws DataServiceException
	 *             Excepcion al ejecutar el metodo
	 */
	List<GaleriaDto> getGalleryList() throws DataServiceException;

	/**
	 * Obtiene la galeria
	 * @param urlGallery 
	 * 				url de la galeria
	 * @return obtiene lista de fotos pertenencientes a la galeria
	 * @throws DataServiceException
	 *             Excepcion al ejecutar el metodo
	 */
	List<FotoDto> getGallery(String urlGallery) throws DataServiceException;

}
