/*
 * Singleton Parser that fetches JSON for three team-related entity types and passes the Gson
 * result to a listener. getUrl looks the type up in the inherited sectionLinks and fills in
 * arguments with prepareLink. The HttpTask body goes through unwrapResult and is then deserialized
 * into TablaGeneralStatistics, DataPlayerEntity or WorldCupFiguraEntity, depending on the type.
 */
package com.minotia.deportes.android.parsers;

import android.text.TextUtils;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.minotia.deportes.android.entity.DataPlayerEntity;
import com.minotia.deportes.android.entity.WorldCupFiguraEntity;
import com.minotia.deportes.android.entity.statistics.TablaGeneralStatistics;

import java.util.ArrayList;
import java.util.List;

public class EquiposParser  extends Parser{

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static EquiposParser parser;
	
	public static final String PLAYER_ID_REPLACEMENT = "idPlayer";
	
	public static EquiposParser getInstance() {

		if (parser == null)
			parser = new EquiposParser();
		return parser;
	}
	
	/**
	 * The listener always receives a list holding at most one parsed object, or null for an
	 * unknown type, an HTTP error or a malformed body. An empty link means no
	 * request and no callback.
	 */
	@Override
	public void getEntity(final String entityType,
			final OnDataEntityLoadedListener listener) {

		// The link is resolved before the request, so arguments set on the parser beforehand apply
		// to this call.
		final String link = getUrl(entityType);
		if (!TextUtils.isEmpty(link)) {
			HttpTask task = new HttpTask(link,
					new AsyncTaskListener<String>() {

						@Override
						public void onTaskStart() {

						}

						@Override
						public void onTaskComplete(String arg0) {

							// An empty body skips Gson and delivers an empty list rather than
							// null; the two branches below follow the same pattern.
							if(entityType.equals("teams_tournament")){
								final List<TablaGeneralStatistics> list = new ArrayList<TablaGeneralStatistics>();
								if (!TextUtils.isEmpty(arg0)) {
									String finalResult;

									// The body is passed through unwrapResult before Gson sees it.
									finalResult = unwrapResult(arg0, false);

									TablaGeneralStatistics teamsClassification;
									try {
										teamsClassification = new Gson()
												.fromJson(finalResult,
														TablaGeneralStatistics.class);
									} catch (JsonParseException e) {
										// Returning here keeps the empty list from also being
										// delivered after the null.
										listener.OnDataLoadedEntity(null);
										return;
									}

									list.add(teamsClassification);
									
								}

								listener.OnDataLoadedEntity(list);
							}
							else if(entityType.equals("team_detail")){
								final List<DataPlayerEntity> list = new ArrayList<DataPlayerEntity>();
								if (!TextUtils.isEmpty(arg0)) {
									String finalResult;

									finalResult = unwrapResult(arg0, false);

									DataPlayerEntity players;
									try {
										players = new Gson()
												.fromJson(finalResult,
														DataPlayerEntity.class);
									} catch (JsonParseException e) {
										listener.OnDataLoadedEntity(null);
										return;
									}

									list.add(players);
									
								}

								listener.OnDataLoadedEntity(list);
							}
							else if(entityType.equals("detail_player")){
								final List<WorldCupFiguraEntity> list = new ArrayList<WorldCupFiguraEntity>();
								if (!TextUtils.isEmpty(arg0)) {
									String finalResult;

									finalResult = unwrapResult(arg0, false);

									WorldCupFiguraEntity players;
									try {
										players = new Gson()
												.fromJson(finalResult,
														WorldCupFiguraEntity.class);
									} catch (JsonParseException e) {
										listener.OnDataLoadedEntity(null);
										return;
									}

									list.add(players);
									
								}

								listener.OnDataLoadedEntity(list);
							}
							else{
								// An unknown type still makes a request when it has a link, and
								// then reports null.
								listener.OnDataLoadedEntity(null);
							}
						}

						@Override
						public void handleException(Exception arg0) {

							listener.OnDataLoadedEntity(null);

						}
					});

			task.execute();
		}
	}
	
	/**
	 * Depends on sectionLinks holding an entry for the type; prepareLink turns it into the final
	 * URL.
	 */
	private String getUrl(String entityType) {

		String link = sectionLinks.get(entityType);
		String updatedLink = prepareLink(link);

		return updatedLink;
	}
}
