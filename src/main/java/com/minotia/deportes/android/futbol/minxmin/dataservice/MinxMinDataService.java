/*
 * Declares the three data operations, each able to fail with DataServiceException: the results
 * list, one match's detail by id, and the list with every match's detail attached.
 */
package com.minotia.deportes.android.futbol.minxmin.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.futbol.minxmin.dto.DetallePartidoDto;
import com.minotia.deportes.android.futbol.minxmin.dto.MinxMinDto;

public interface MinxMinDataService {

    public MinxMinDto getListaResultados() throws DataServiceException;
    public DetallePartidoDto getDetallePartido(String idResultado) throws DataServiceException;
    public MinxMinDto getListaResultadosConDetalle() throws DataServiceException;

}
