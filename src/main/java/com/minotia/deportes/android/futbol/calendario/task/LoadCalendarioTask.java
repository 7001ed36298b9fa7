/*
 * Loads the match calendar, the tournament list and the club list from the data service on a
 * background thread, then links them. The calendar gets the current tournament, and each team in
 * each match gets the getImage70x70 value of the club with the same id. When done, the task
 * broadcasts an intent with the given action. Listeners then call getCalendario, which either
 * returns the built calendar or rethrows the DataServiceException caught while loading.
 */
package com.minotia.deportes.android.futbol.calendario.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.futbol.calendario.dataservice.CalendarioDataService;
import com.minotia.deportes.android.futbol.calendario.dto.CalendarioDto;
import com.minotia.deportes.android.futbol.calendario.dto.ClubDto;
import com.minotia.deportes.android.futbol.calendario.dto.JornadaDto;
import com.minotia.deportes.android.futbol.calendario.dto.PartidoDto;
import com.minotia.deportes.android.futbol.calendario.dto.TournamentClubesDto;
import com.minotia.deportes.android.futbol.calendario.dto.TournamentsDto;

public class LoadCalendarioTask extends AsyncTask<Void, Void, CalendarioDto> {

	private String action;
	private Context context;

	private CalendarioDataService calendarioDataService;

	private CalendarioDto calendario;
	private TournamentsDto tournaments;
	private TournamentClubesDto clubes;

	private DataServiceException generatedException;

	public LoadCalendarioTask(String action, Context context, CalendarioDataService calendarioDataService) {
		super();
		this.action = action;
		this.context = context;
		this.calendarioDataService = calendarioDataService;
	}

	/**
	 * The stored exception is checked first, so if getClubes failed after getCalendario succeeded,
	 * this still throws even though the calendar field is already set.
	 */
	public CalendarioDto getCalendario() throws DataServiceException {
		if (generatedException != null) {
			throw generatedException;
		}
		return calendario;
	}

	@Override
	protected CalendarioDto doInBackground(Void... params) {
		try {
			this.calendario = calendarioDataService.getCalendario();
			this.tournaments = calendarioDataService.getTorneos();
			this.clubes = calendarioDataService.getClubes();

			calendario.setTournament(tournaments.getCurrentMxTournament());
			for (JornadaDto jornada : calendario.getJornadas()) {
				for (PartidoDto partido : jornada.getPartidos()) {
					ClubDto clubLocal = clubes.getClub(partido.getEquipoLocal().getId());
					ClubDto clubVisitante = clubes.getClub(partido.getEquipoVisitante().getId());

					// A team whose id has no club in the list keeps whatever logo it already had.
					if (clubLocal != null) {
						partido.getEquipoLocal().setLogoGif(clubLocal.getImage70x70());
					}
					if (clubVisitante != null) {
						partido.getEquipoVisitante().setLogoGif(clubVisitante.getImage70x70());
					}
				}
			}

			return calendario;
		} catch (DataServiceException ex) {
			// Kept for getCalendario to rethrow; the task result becomes null.
			generatedException = ex;
		}
		return null;
	}

	@Override
	protected void onPostExecute(CalendarioDto result) {
		// Sent on success and on failure alike, with no extras.
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);

		super.onPostExecute(result);
	}

}
