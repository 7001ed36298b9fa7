/*
 * Fetches football statistics by entity name and hands them to a listener as a map from that name
 * to a list of parsed objects. getEntity routes each request. The cards entity splits a combined
 * link and chains two loads through getTargetas. The team and tournament ids entity runs a
 * CategoryParser with a LeagueHandler inside an AsyncTask. Every other name goes to loadTable,
 * which downloads the URL with HttpTask and picks the Gson target type from the entity name in
 * onTaskComplete. Failed downloads and malformed JSON still reach the listener: with an empty list
 * for known names, or with null for unknown names and empty URLs.
 */
package com.minotia.deportes.android.parsers;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minotia.deportes.android.entity.statistics.Calendar;
import com.minotia.deportes.android.entity.statistics.CalendarMatchItem;
import com.minotia.deportes.android.entity.statistics.EstadisticaDescenso;
import com.minotia.deportes.android.entity.statistics.StadisticArbitro;
import com.minotia.deportes.android.entity.statistics.StadisticCardsByPlayer;
import com.minotia.deportes.android.entity.statistics.StadisticCardsByTeam;
import com.minotia.deportes.android.entity.statistics.StadisticGoalsByPlayer;
import com.minotia.deportes.android.entity.statistics.StadisticGoalsByTeam;
import com.minotia.deportes.android.entity.statistics.StadisticPenales;
import com.minotia.deportes.android.entity.statistics.StadisticPorteros;
import com.minotia.deportes.android.entity.statistics.StatisticsTable;
import com.minotia.deportes.android.entity.statistics.TablaGeneralStatistics;
import com.minotia.deportes.android.entity.statistics.TarjetasStatisticsHolder;
import com.minotia.deportes.android.parsers.parser_handler.LeagueHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StatisticsParser extends Parser
{
	/**
	 * Entity name for the match list of a calendar; getUrl gives it the URL stored under the
	 * "calendar" section key.
	 */
	public static final String CALENDAR_ITEM = "calendar_item";

	public static final String TOURNAMENT_ID_REPLACEMENT = "idTournament";

	public static final String TEAM_ID_REPLACEMENT = "IdTeam";

	public static final String JORNADA_ID_REPLACEMENT = "listadojsonp";

	public static final String ALL = "all";

	/**
	 * Splits the cards link into its team URL and its player URL, in that order.
	 */
	public static final String URL_SEPARATOR = ";";

	public static final String TARJETAS = "tarjetas";

	private int linksLoadedCount = 0;

	private Lock lock = new ReentrantLock( true );

	/**
	 * Dispatches on entityType. A null listener is checked only on the teams_tournaments_ids path;
	 * the other paths call the listener without checking it.
	 */
	public void getEntity( final String entityType, String link, final StatisticsParser.OnDataEntityLoadedListener listener )
	{
		if ( entityType.equals( TARJETAS ) )
		{
			// The link holds the team and the player URLs, separated by URL_SEPARATOR
			final String[] links = link.split( URL_SEPARATOR );
			// A missing part becomes an empty string, which loadTable answers with null. For
			// example, "a;" splits into just ["a"], so the player URL is "" and that side of the
			// holder ends up null.
			getTargetas( links.length > 0 ? links[0] : "", links.length > 1 ? links[1] : "", listener );
		}
		else if ( entityType.equals( "teams_tournaments_ids" ) )
		{
			// With no section links there is no URL to parse, so the listener gets null at once.
			if ( sectionLinks == null )
			{
				if ( listener != null )
				{
					listener.OnDataLoadedEntity( null );
				}
			}
			else
			{
				new AsyncTask<Void, Void, Void>()
				{
					@Override
					protected Void doInBackground( Void... voids )
					{
						CategoryParser parser = new CategoryParser();
						// The URL is looked up under the same key as the entity name, and the
						// parsed list is returned under that key in a new map.
						parser.parse( new LeagueHandler(), sectionLinks.get( entityType ),
								new CategoryParser.ICategoryParserListener()
								{
									@Override
									public void loaded( List<?> objs )
									{
										if ( listener != null )
										{
											Map<String, List<?>> result = new HashMap<String, List<?>>();
											result.put( "teams_tournaments_ids", objs );
											listener.OnDataLoadedEntity( result );
										}
									}
								} );
										return null;
									}
								}.execute();
					}
		}
		else
		{
			// Both calendar names ignore the passed link and take their URL from the section links
			// through getUrl; every other name uses the link as given.
			loadTable( ( entityType.equals( CALENDAR_ITEM ) || entityType.equals( "calendar" ) ) ? getUrl(
					entityType ) : link, entityType, listener );
		}
	}

	/**
	 * Loads the player cards first and starts the team request only inside that callback, so the
	 * two loads run one after the other and the holder is complete before the listener is called.
	 * From each list only the first element is kept.
	 */
	public void getTargetas( String linkPorEquipo, String linkPorJugador,
			final StatisticsParser.OnDataEntityLoadedListener listener )
	{
		
		final TarjetasStatisticsHolder holder = new TarjetasStatisticsHolder();
		getEntity( "Tarjetas Jugador", linkPorJugador, new StatisticsParser.OnDataEntityLoadedListener()
		{
			@Override
			public void OnDataLoadedEntity( Map<String, List<?>> byEntity )
			{
				StadisticCardsByPlayer byPlayer = null;
				if ( byEntity != null && byEntity.containsKey( "Tarjetas Jugador" ) )
				{
					List<StadisticCardsByPlayer> playerCards = (List<StadisticCardsByPlayer>) byEntity
							.get( "Tarjetas Jugador" );
					if ( playerCards != null && !playerCards.isEmpty() )
					{
						byPlayer = playerCards.get( 0 );
					}
				}
				holder.setByPlayer( byPlayer );
				getEntity( "Tarjetas Equipo", linkPorEquipo, new StatisticsParser.OnDataEntityLoadedListener()
				{
					@Override
					public void OnDataLoadedEntity( Map<String, List<?>> byTeamEntity )
					{
						StadisticCardsByTeam byTeam = null;
						if ( byTeamEntity != null && byTeamEntity.containsKey( "Tarjetas Equipo" ) )
						{
							List<StadisticCardsByTeam> teamCards = (List<StadisticCardsByTeam>) byTeamEntity
									.get( "Tarjetas Equipo" );
							if ( teamCards != null && !teamCards.isEmpty() )
							{
								byTeam = teamCards.get( 0 );
							}
						}
						holder.setByTeam( byTeam );
						List<TarjetasStatisticsHolder> targetas = new ArrayList<TarjetasStatisticsHolder>();
						
								// When neither side loaded, the TARJETAS entry is an empty list.
								// Otherwise it holds the one holder, and one of its sides may
								// still be null.
								if ( holder.getByPlayer() == null && holder.getByTeam() == null )
								{
									Map<String, List<?>> res = new HashMap<String, List<?>>();
									res.put( TARJETAS, targetas );
									listener.OnDataLoadedEntity( res );
								}
								else
								{
									targetas.add( holder );
									Map<String, List<?>> res = new HashMap<String, List<?>>();
									res.put( TARJETAS, targetas );
									listener.OnDataLoadedEntity( res );
								}
								
							}
				} );
								}
					} );
					}

	/**
	 * Downloads the URL and parses the body according to entityName. Each known name answers with
	 * a single-entry map whose key equals entityName, which is how getTargetas finds its list. The
	 * callback runs when HttpTask completes, so a non-empty URL gives an asynchronous answer.
	 */
	@SuppressWarnings( "unchecked" )
	public void loadTable( String url, final String entityName, final StatisticsParser.OnDataEntityLoadedListener listener )
	{
		if ( !TextUtils.isEmpty( url ) )
		{
			final HttpTask task = new HttpTask( url, new AsyncTaskListener<String>()
			{
				@Override
				public void onTaskStart()
				{

				}

				@Override
				public void handleException( Exception e )
				{
					// Errors are routed into the normal completion path with an empty body, so
					// known entity names still answer, with an empty list, instead of never
					// calling back.
					onTaskComplete( "" );
				}

				@Override
				public void onTaskComplete( String result )
				{
					if(entityName.equals("calendar"))
					{
						List<Calendar> calendar = new ArrayList<Calendar>();
						
						
						if ( !TextUtils.isEmpty( result ) )
						{
							// Calendar bodies, like calendar_item bodies, are unwrapped with the
							// flag set to true; the table entities pass false.
							String jsonResult = unwrapResult( result, true);
						
							Type listType = new TypeToken<ArrayList<Calendar>>()
							{
							}.getType();
							// A malformed body makes Gson throw here; the error is logged and
							// the list stays empty.
							try
							{
								calendar = (List<Calendar>) new Gson().fromJson( jsonResult, listType );
							}
							catch ( Exception e )
							{
								e.printStackTrace();
							}
						}

						Map<String, List<?>> res = new LinkedHashMap<String, List<?>>();
						res.put( "calendar", calendar );
						listener.OnDataLoadedEntity( res );
						
					}
					else if(entityName.equals("Tabla General"))
					{
						// addTable parses the whole body into a single object, so each table list
						// holds at most one entry.
						List<TablaGeneralStatistics> stadisticTG = new ArrayList<TablaGeneralStatistics>();
												
						if ( !TextUtils.isEmpty( result ) )
						{
							String jsonResult = unwrapResult( result, false);
						
							addTable( stadisticTG, jsonResult, TablaGeneralStatistics.class );
						}

						Map<String, List<?>> res = new LinkedHashMap<String, List<?>>();
						res.put( "Tabla General", stadisticTG );
						listener.OnDataLoadedEntity( res );
						
					}
					else if(entityName.equals("Tabla Descenso"))
					{
						List<EstadisticaDescenso> stadisticD = new ArrayList<EstadisticaDescenso>();
												
						if ( !TextUtils.isEmpty( result ) )
						{
							String jsonResult = unwrapResult( result, false);
							addTable( stadisticD, jsonResult, EstadisticaDescenso.class );
						}

						Map<String, List<?>> res = new LinkedHashMap<String, List<?>>();
						res.put( "Tabla Descenso", stadisticD );
						listener.OnDataLoadedEntity( res );
						
					}
					else if(entityName.equals("Goleo por equipo"))
					{
						List<StadisticGoalsByTeam> stadisticGT = new ArrayList<StadisticGoalsByTeam>();
												
						if ( !TextUtils.isEmpty( result ) )
						{
							String jsonResult = unwrapResult( result, false);
						
							addTable( stadisticGT, jsonResult, StadisticGoalsByTeam.class );
						}

						Map<String, List<?>> res = new LinkedHashMap<String, List<?>>();
						res.put( "Goleo por equipo", stadisticGT );
						listener.OnDataLoadedEntity( res );
						
					}
					else if(entityName.equals("Goleo individual"))
					{
						List<StadisticGoalsByPlayer> stadisticGI = new ArrayList<StadisticGoalsByPlayer>();
												
						if ( !TextUtils.isEmpty( result ) )
						{
							String jsonResult = unwrapResult( result, false);
						
							addTable( stadisticGI, jsonResult, StadisticGoalsByPlayer.class );
						}

						Map<String, List<?>> res = new LinkedHashMap<String, List<?>>();
						res.put( "Goleo individual", stadisticGI );
						listener.OnDataLoadedEntity( res );
						
					}
					else if(entityName.equals("Arbitros"))
					{
						List<StadisticArbitro> stadisticAr = new ArrayList<StadisticArbitro>();
												
						if ( !TextUtils.isEmpty( result ) )
						{
							String jsonResult = unwrapResult( result, false);
						
							addTable( stadisticAr, jsonResult, StadisticArbitro.class );
						}

						Map<String, List<?>> res = new LinkedHashMap<String, List<?>>();
						res.put( "Arbitros", stadisticAr );
						listener.OnDataLoadedEntity( res );
						
					}
					else if(entityName.equals("Tarjetas Jugador"))
					{
						List<StadisticCardsByPlayer> stadisticCP = new ArrayList<StadisticCardsByPlayer>();
												
						if ( !TextUtils.isEmpty( result ) )
						{
							String jsonResult = unwrapResult( result, false);
						
							addTable( stadisticCP, jsonResult, StadisticCardsByPlayer.class );
						}

						Map<String, List<?>> res = new LinkedHashMap<String, List<?>>();
						res.put( "Tarjetas Jugador", stadisticCP );
						listener.OnDataLoadedEntity( res );
						
					}
					else if(entityName.equals("Tarjetas Equipo"))
					{
						List<StadisticCardsByTeam> stadisticCE = new ArrayList<StadisticCardsByTeam>();
												
						if ( !TextUtils.isEmpty( result ) )
						{
							String jsonResult = unwrapResult( result, false);
						
							addTable( stadisticCE, jsonResult, StadisticCardsByTeam.class );
						}

						Map<String, List<?>> res = new LinkedHashMap<String, List<?>>();
						res.put( "Tarjetas Equipo", stadisticCE );
						listener.OnDataLoadedEntity( res );
						
					}
					else if(entityName.equals("Porteros"))
					{
						List<StadisticPorteros> stadisticPor = new ArrayList<StadisticPorteros>();
												
						if ( !TextUtils.isEmpty( result ) )
						{
							String jsonResult = unwrapResult( result, false);
						
							addTable( stadisticPor, jsonResult, StadisticPorteros.class );
						}

						Map<String, List<?>> res = new LinkedHashMap<String, List<?>>();
						res.put( "Porteros", stadisticPor );
						listener.OnDataLoadedEntity( res );
						
					}
					else if(entityName.equals("Penales"))
					{
						List<StadisticPenales> stadisticPen = new ArrayList<StadisticPenales>();
												
						if ( !TextUtils.isEmpty( result ) )
						{
							String jsonResult = unwrapResult( result, false);
						
							addTable( stadisticPen, jsonResult, StadisticPenales.class );
						}

						Map<String, List<?>> res = new LinkedHashMap<String, List<?>>();
						res.put( "Penales", stadisticPen );
						listener.OnDataLoadedEntity( res );
						
					}
					else if ( entityName.equals( CALENDAR_ITEM ) )
					{
						List<CalendarMatchItem> calendar = new ArrayList<CalendarMatchItem>();
						if ( !TextUtils.isEmpty( result ) )
						{
							String jsonResult = unwrapResult( result, true);
						
							Type listType = new TypeToken<ArrayList<CalendarMatchItem>>()
							{
							}.getType();
							try
							{
								calendar = (List<CalendarMatchItem>) new Gson().fromJson( jsonResult, listType );
							}
							catch ( Exception e )
							{
								e.printStackTrace();
							}
						}
						Map<String, List<?>> res = new LinkedHashMap<String, List<?>>();
						res.put( CALENDAR_ITEM, calendar );
						listener.OnDataLoadedEntity( res );
					}else if ( entityName.equals( "statistics_tournaments_ids" ) )
					{
						List<StatisticsTable> stadistic = new ArrayList<StatisticsTable>();
						if ( !TextUtils.isEmpty( result ) )
						{
							try
							{

								// This body is not passed through unwrapResult. It is read as a
								// JSON object keyed by integers, and the values of that map become
								// the list.
								Map<Integer, StatisticsTable> objsHashMap = new Gson().fromJson( result,
										new TypeToken<Map<Integer, StatisticsTable>>()
								{
								}.getType() );
								stadistic = new ArrayList<StatisticsTable>( objsHashMap.values() );

							}
							catch ( Exception e )
							{
								e.printStackTrace();
							}
						}
						
						Map<String, List<?>> res = new LinkedHashMap<String, List<?>>();
						res.put( "statistics_tournaments_ids", stadistic );
						listener.OnDataLoadedEntity( res );
					}
					else
					{
						// Unknown entity names answer null instead of an empty list.
						listener.OnDataLoadedEntity( null );

					}
				}
			} );
			task.execute();
		}
		else
		{
			// An empty or null URL, for example from getUrl when there are no section links,
			// answers null before loadTable returns.
			listener.OnDataLoadedEntity( null );
		}
	}

	/** Adds the table parsed from the JSON to the list; a malformed body is logged and adds nothing. */
	private static <T> void addTable( List<T> tables, String json, Class<T> type )
	{
		try
		{
			tables.add( new Gson().fromJson( json, type ) );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Receives a map from entity name to parsed list, or null when nothing could be requested or
	 * the name is not handled.
	 */
	public interface OnDataEntityLoadedListener
	{
		public void OnDataLoadedEntity( Map<String, List<?>> byEntity );
	}

	/**
	 * calendar_item shares the calendar section link. The looked-up link is passed through
	 * prepareLink, and the method returns null when there are no section links.
	 */
	private String getUrl( String entityName )
	{
		if ( sectionLinks == null )
		{
			return null;
		}
		String url = entityName.equals( CALENDAR_ITEM ) ? sectionLinks.get( "calendar" ) : sectionLinks.get( entityName );
		return prepareLink( url );
	}
}
