package com.minotia.deportes.android.futbol.estadisticas.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaAscensoDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaDescensoDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGeneralDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGoleoEquipoDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGoleoIndividualDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGruposDto;

/** Interface del servicio de datos de las estadisticas de la aplicacion. */
public interface EstadisticasDataService {

	/**
	 * Realiza la llamada para obtener el objeto que contiene la informacion de la tabla general tal
	 * y como la muestra el sitio de internet.
	 * 
	 * @return El objeto Tabla General.
	 * @throws DataServiceException
	 *           Si hubo algun error.
	 * */
	public TablaGeneralDto getTablaGeneral() throws DataServiceException;

	/**
	 * Realiza la llamada para obtener el objeto que contiene la informacion de los grupos de la
	 * tabla general tal y como la muestra el sitio de internet.
	 * 
	 * @return El objeto Tabla por Grupos.
	 * @throws DataServiceException
	 *           Si hubo algun error.
	 * */
	public TablaGruposDto getTablaGrupos() throws DataServiceException;

	/**
	 * Realiza la llamada para obtener el objeto que contiene la informacion de los goleo individua.
	 * 
	 * @return El objeto Tabla Goleo Individual.
	 * @throws DataServiceException
	 *           Si hubo algun error.
	 * */
	public TablaGoleoIndividualDto getTablaGoleoIndividual() throws DataServiceException;

	/**
	 * Realiza la llamada para obtener el objeto que contiene la informacion de los goleo por equipo.
	 * 
	 * @return El objeto Tabla Goleo por Equipo.
	 * @throws DataServiceException
	 *           Si hubo algun error.
	 * */
	public TablaGoleoEquipoDto getTablaGoleoEquipo() throws DataServiceException;

	/**
	 * Realiza la llamada para obtener el objeto que contiene la informacion de la tabla descenso tal
	 * y como la muestra el sitio de internet.
	 * 
	 * @return El objeto Tabla por de Descenso.
	 * @throws DataServiceException
	 *           Si hubo algun error.
	 * */
	public TablaDescensoDto getTablaDescenso() throws DataServiceException;
	
	/**
	 * Realiza la llamada para obtener el objeto que contiene la informacion de la tabla Ascenso tal
	 * y como la muestra el sitio de internet.
	 * 
	 * @return El objeto Tabla por de Ascenso.
	 * @throws DataServiceException
	 *           Si hubo algun error.
	 * */
	public TablaAscensoDto getTablaAscenso() throws DataServiceException;
}
