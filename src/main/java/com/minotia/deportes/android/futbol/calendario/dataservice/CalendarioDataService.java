/*
 * Declares the three fetch operations for the calendar feature: the fixture calendar, the
 * tournament list and a tournament's clubs. Each returns a DTO or throws DataServiceException on
 * failure.
 */
package com.minotia.deportes.android.futbol.calendario.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.futbol.calendario.dto.CalendarioDto;
import com.minotia.deportes.android.futbol.calendario.dto.TournamentClubesDto;
import com.minotia.deportes.android.futbol.calendario.dto.TournamentsDto;

public interface CalendarioDataService {
	public CalendarioDto getCalendario() throws DataServiceException;
	
	public TournamentsDto getTorneos() throws DataServiceException;
	
	public TournamentClubesDto getClubes() throws DataServiceException;	
}
