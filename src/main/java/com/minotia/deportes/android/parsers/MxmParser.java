/*
 * Singleton Parser that, on an AsyncTask thread, resolves the link for an entity type and passes
 * it to CategoryParser with a matching SAX handler. LeagueHandler reads tournament ids,
 * MxmScoresHandler reads scores and DetailHandler reads match detail. The parsed list reaches the
 * caller's listener through defaultParserListener.
 */
package com.minotia.deportes.android.parsers;

import android.os.AsyncTask;

import com.minotia.deportes.android.parsers.parser_handler.DetailHandler;
import com.minotia.deportes.android.parsers.parser_handler.LeagueHandler;
import com.minotia.deportes.android.parsers.parser_handler.MxmScoresHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MxmParser extends Parser {

	public final static String ID_TOURNAMENT = "idTournament";
	public final static String ID_MATCH = "idMatch";

	private static MxmParser mInstance = null;

	public static MxmParser getInstance() {

		if (mInstance == null)
			mInstance = new MxmParser();
		return mInstance;
	}

	@Override
	public void getEntity(final String entityType,
			final Parser.OnDataEntityLoadedListener listener) {

		new AsyncTask<Void, Void, List<?>>() {
			protected List<?> doInBackground(java.lang.Void[] params) {

				// Without links the listener gets null right away, from the background thread.
				if (sectionLinks == null) {
					if (listener != null)
						listener.OnDataLoadedEntity(null);
				} else {
					String link = sectionLinks.get(entityType);

					// prepareLink runs only when link arguments or replacement arguments are set.
					if (mLinkArguments != null || mLinkReplacementArgs != null) {
						link = prepareLink(link);
					}

					// Replacement arguments are cleared on every call, so they must be set again
					// before each request.
					mLinkReplacementArgs = null;

					if (entityType.equals("mxm_tournaments_ids")) {
						new CategoryParser().parse(new LeagueHandler(), link,
								defaultParserListener);

					} else if (entityType.equals("mxm")) {
						// Appending the current time in milliseconds gives repeated requests
						// distinct URLs.
						link = link
								+ "?timestamp="
								+ Calendar.getInstance().getTimeInMillis();
						new CategoryParser().parse(new MxmScoresHandler(),
								link, defaultParserListener);
					} else if (entityType.equals("match_detail")) {
						link = link
								+ "?timestamp="
								+ Calendar.getInstance().getTimeInMillis();
						new CategoryParser().parse(new DetailHandler(), link,
								defaultParserListener);
					}
					// Results go through the listener, not this return value; a type matching no
					// branch is never parsed and never reported.
					return new ArrayList<Object>();
				}

				return null;
			}

			protected void onPostExecute(java.util.List<?> result) {
				super.onPostExecute(result);
			};

			CategoryParser.ICategoryParserListener defaultParserListener = new CategoryParser.ICategoryParserListener() {

				@Override
				public void loaded(List<?> mapList) {

					if (listener != null)
						listener.OnDataLoadedEntity(mapList);

				}
			};

		}.execute();
	}

}
