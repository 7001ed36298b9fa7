/*
 * Contract for fetching one PublicidadDto; failures are reported as DataServiceException.
 */
package com.minotia.deportes.android.publicidad.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

public interface PublicidadDataService {

	PublicidadDto getPublicidad() throws DataServiceException;
}
