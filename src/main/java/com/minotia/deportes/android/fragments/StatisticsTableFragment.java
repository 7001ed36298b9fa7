/*
 * Loads one statistic type for a tournament and shows it either as a calendar of rounds or as a
 * table built by a per-type strategy. onCreateView reads the arguments, logs an analytics event
 * and asks a StatisticsParser for the data, giving it a link from getTableLink. When the parser
 * calls back, updateView runs on the UI thread and picks the layout. A calendar becomes a
 * ViewPager with day tabs that opens on the round from getCurrentRoundIndex. Other types get an
 * AStatisticStrategy from getCorrectStategy, which fills an expandable list when there are several
 * sections and a plain list with header and legend otherwise.
 */
package com.minotia.deportes.android.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.util.AppData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minotia.deportes.android.Deportes;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import com.minotia.deportes.android.adapters.CalendarTabAdapter;
import com.minotia.deportes.android.adapters.CalendarioPagerAdapter;
import com.minotia.deportes.android.adapters.Section;
import com.minotia.deportes.android.adapters.StatisticsExpandableAdapter;
import com.minotia.deportes.android.adapters.StatisticsTableAdapter;
import com.minotia.deportes.android.entity.LeagueEntity;
import com.minotia.deportes.android.entity.statistics.Calendar;
import com.minotia.deportes.android.entity.statistics.EstadisticaDescenso;
import com.minotia.deportes.android.entity.statistics.ICalendarItem;
import com.minotia.deportes.android.entity.statistics.StadisticArbitro;
import com.minotia.deportes.android.entity.statistics.StadisticGoalsByPlayer;
import com.minotia.deportes.android.entity.statistics.StadisticGoalsByTeam;
import com.minotia.deportes.android.entity.statistics.StadisticPenales;
import com.minotia.deportes.android.entity.statistics.StadisticPorteros;
import com.minotia.deportes.android.entity.statistics.TablaGeneralStatistics;
import com.minotia.deportes.android.entity.statistics.TarjetasStatisticsHolder;
import com.minotia.deportes.android.parsers.StatisticsParser;
import com.minotia.deportes.android.statistics.strategy.AStatisticStrategy;
import com.minotia.deportes.android.statistics.strategy.ArbitroStrategy;
import com.minotia.deportes.android.statistics.strategy.GoleoIndividualStrategy;
import com.minotia.deportes.android.statistics.strategy.GoleoPorEquipoStrategy;
import com.minotia.deportes.android.statistics.strategy.PenalesStrategy;
import com.minotia.deportes.android.statistics.strategy.PorterosStrategy;
import com.minotia.deportes.android.statistics.strategy.TablaDescensoStrategy;
import com.minotia.deportes.android.statistics.strategy.TablaGeneralStrategy;
import com.minotia.deportes.android.statistics.strategy.TarjetasStrategy;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsTableFragment extends DeportesFragment {
	/**
	 * Holds the parser's result for the current type; onCreateView starts it as an empty list so
	 * it is never null before the callback.
	 */
	private List<?> statisticsList;
	/**
	 * Assigned only inside the delayed table build, either the expandable list or the plain list,
	 * so the layout listener can read its height.
	 */
	private ListView statisticList;
	/**
	 * Compared with the fixed type keys ("Tabla General", "calendar", "tarjetas", ...) in every
	 * dispatch method, so a new type needs a branch in each of them.
	 */
	private String statisticType = "";
	private String tournamentName;
	private String tournamentId;
	private LeagueEntity league;

	public static StatisticsTableFragment newInstance(Bundle bundle) {
		StatisticsTableFragment fragment = new StatisticsTableFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View mainView = inflater.inflate(
				R.layout.statistics_table_fragment, container, false);
		Bundle bundle = getArguments();
		tournamentName = "";
		statisticsList = new ArrayList<Object>();

		if (bundle != null) {
			statisticType = bundle.getString("statistic_type");
			// A trailing ", " is appended, so with arguments present the value passed to analytics
			// always ends in that separator.
			tournamentName = bundle.getString("tournament_name") + ", ";
			tournamentId = bundle.getString("tournament_id");
			// The league arrives as JSON in the arguments. getTableLink reads it, so any type
			// other than "calendar" needs a "league" entry; the calendar needs none.
			league = new Gson().fromJson(bundle.getString("league"),
					LeagueEntity.class);
		}
		// Runs before the data request, so the event is recorded even if loading later fails or
		// returns nothing.
		logAnalyticsEvent(tournamentName, statisticType);

		// creating parser
		StatisticsParser parser = new StatisticsParser();
		// Gives the parser the "mxm_json_url" account extension before getEntity is called, so
		// this call must stay first.
		parser.getMxmSectionLink((String) AppData.getAPAccount().getExtension("mxm_json_url"));
		// Only the calendar sends the tournament id as the "idTournament" link argument; every
		// other type sends the link from getTableLink.
		if (statisticType.equals("calendar")) {
			Map<String, String> linkStrings = new HashMap<>();
			linkStrings.put("idTournament", tournamentId);
			parser.setLinkArgs(linkStrings);
		}

		parser.getEntity(statisticType,
				getTableLink(statisticType),
				new StatisticsParser.OnDataEntityLoadedListener() {

					@Override
					public void OnDataLoadedEntity(
							final Map<String, List<?>> values) {
						// The listener may run off the main thread, so view work is posted to the
						// UI thread. A fragment already detached skips it.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The callback map is keyed by statistic type, so only the entry
								// for this fragment's type is used; a missing key yields null,
								// which updateView shows as the empty view.
								statisticsList = values.get(statisticType);
								updateView(statisticsList, statisticType,
										mainView);

							}
						});
					}

				});
		return mainView;
	}

	/**
	 * Maps each table type to a fixed event token; "calendar" and any unknown type keep the empty
	 * token and are not tracked.
	 */
	private void logAnalyticsEvent(String tournamentName, String statisticType) {
		String analyticsEventToken = "";
		if (statisticType.equals("Tabla General")) {
			analyticsEventToken = "tabla-general";
		} else if (statisticType.equals("Tabla Descenso")) {
			analyticsEventToken = "tabla-descenso";
		} else if (statisticType.equals("Goleo por equipo")) {
			analyticsEventToken = "goleo-por-equipos";
		} else if (statisticType.equals("Goleo individual")) {
			analyticsEventToken = "goleo-individual";
		} else if (statisticType.equals("Arbitros")) {
			analyticsEventToken = "arbitros";
		} else if (statisticType.equals("Porteros")) {
			analyticsEventToken = "porteros";
		} else if (statisticType.equals("Penales")) {
			analyticsEventToken = "penales";
		} else if (statisticType.equals("tarjetas")) {
			analyticsEventToken = "tarjetas";
		} else if (statisticType.equals("calendar")) {
			analyticsEventToken = "";
		}
		if (!TextUtils.isEmpty(analyticsEventToken)) {
			getAnalyticsTracker().track(tournamentName,
					"estadisticas", analyticsEventToken);
		}
	}

	/**
	 * Returns the league's link for the chosen statistic; "calendar" and unknown types return an
	 * empty string.
	 */
	private String getTableLink(String selectedStatistic) {
		String statisticToQuery = "";
		LeagueEntity.Statistics statisticTypes = league != null ? league.getStatistics() : null;
		if (selectedStatistic.equals("Tabla General")) {
			statisticToQuery = statisticTypes.getTablaGeneral();
		} else if (selectedStatistic.equals("Tabla Descenso")) {
			statisticToQuery = statisticTypes.getTablaDescenso();
		} else if (selectedStatistic.equals("Goleo por equipo")) {
			statisticToQuery = statisticTypes.getGoleoPorEquipos();
		} else if (selectedStatistic.equals("Goleo individual")) {
			statisticToQuery = statisticTypes.getGoleoIndividual();
		} else if (selectedStatistic.equals("Arbitros")) {
			statisticToQuery = statisticTypes.getArbitros();
		} else if (selectedStatistic.equals("Porteros")) {
			statisticToQuery = statisticTypes.getPorteros();
		} else if (selectedStatistic.equals("Penales")) {
			statisticToQuery = statisticTypes.getPenales();
		} else if (selectedStatistic.equals("tarjetas")) {
			// Cards need two links, team and player, so they are sent as one string joined by ";",
			// for example "teamLink;playerLink".
			statisticToQuery = statisticTypes.getTarjetasEquipo()
					+ ";"
					+ statisticTypes.getTarjetasJugador();
		} else if (selectedStatistic.equals("calendar")) {
			statisticToQuery = "";
		}
		return statisticToQuery;
	}

	/**
	 * Chooses the round to open on in three passes: a round that contains today, else the first
	 * round starting after today, else the last round that already ended. For rounds 1–7 and 8–14
	 * of a month, today the 10th gives 1, a day before the 1st gives 0, and a day after the 14th
	 * gives 1. Returns -1 for an empty list or when no date parses.
	 */
	public int getCurrentRoundIndex(List<Calendar> calendars) {
		int result = -1;
		int length = calendars.size();
		// Today is cut to midnight so that a start or end date that parses to midnight of today
		// matches by equals rather than falling before or after.
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.set(java.util.Calendar.MILLISECOND, 0);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.HOUR_OF_DAY, 0);
		Date currentDate = c.getTime();
		for (int i = 0; i < length; i++) {
			try {
				Calendar calendar = calendars.get(i);
				Date startDate = ICalendarItem.dateFormat.parse(calendar
						.getStartdate());
				Date endDate = ICalendarItem.dateFormat.parse(calendar
						.getEnddate());
				if (currentDate.equals(startDate)
						|| currentDate.after(startDate)) {
					if (currentDate.equals(endDate)
							|| currentDate.before(endDate)) {
						result = i;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (result == -1) {
			for (int i = 0; i < length; i++) {
				try {
					Calendar calendar = calendars.get(i);
					Date startDate = ICalendarItem.dateFormat.parse(calendar
							.getStartdate());
					if (currentDate.before(startDate)) {
						result = i;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (result == -1) {
			// Scans from the end so the latest finished round wins when none is current or
			// upcoming.
			for (int i = length - 1; i >= 0; i--) {
				try {
					Calendar calendar = calendars.get(i);
					Date endDate = ICalendarItem.dateFormat.parse(calendar
							.getEnddate());
					if (currentDate.after(endDate)) {
						result = i;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Lays out legend titles two per row, so the row count is the size rounded up; for five titles
	 * that is 2 + 1 = 3 rows, and the last row leaves its second text unset. Each Integer goes to
	 * TextView.setText(int), so it must be a string resource id. A null or empty list leaves the
	 * container untouched.
	 */
	public static void setupLegend(List<Integer> legendTitles,
			LinearLayout viewContainer, Context context) {
		if (legendTitles != null && legendTitles.size() > 0) {
			LayoutInflater inflater = LayoutInflater.from(context);
			viewContainer.setVisibility(View.VISIBLE);
			int numberOfVerticalItems = (legendTitles.size() / 2)
					+ (legendTitles.size() % 2);
			for (int i = 0; i < numberOfVerticalItems; i++) {
				View view = inflater.inflate(R.layout.statistics_legend_item,
						viewContainer, false);
				TextView tvStatisticLegendFirst = (TextView) view
						.findViewById(R.id.tvStatisticLegendFirst);
				TextView tvStatisticLegendSecond = (TextView) view
						.findViewById(R.id.tvStatisticLegendSecond);
				int firstPosition = i * 2;
				tvStatisticLegendFirst
						.setText(legendTitles.get(firstPosition));
				if (firstPosition + 1 < legendTitles.size()) {
					tvStatisticLegendSecond.setText(legendTitles
							.get(firstPosition + 1));
				}
				viewContainer.addView(view);
			}
		}
	}

	/**
	 * Only the first list element is used, cast to the entity class for the type; a wrong element
	 * class throws ClassCastException. "calendar" and unknown types return null.
	 */
	public AStatisticStrategy getCorrectStategy(String statisticType,
			List<?> statisticsList) {
		AStatisticStrategy strategy = null;
		if (statisticType.equals("Tabla General")) {
			strategy = new TablaGeneralStrategy(
					(TablaGeneralStatistics) statisticsList.get(0));
		} else if (statisticType.equals("Tabla Descenso")) {
			strategy = new TablaDescensoStrategy(
					(EstadisticaDescenso) statisticsList.get(0));
		} else if (statisticType.equals("Goleo por equipo")) {
			strategy = new GoleoPorEquipoStrategy(
					(StadisticGoalsByTeam) statisticsList.get(0), getResources());
		} else if (statisticType.equals("Goleo individual")) {
			strategy = new GoleoIndividualStrategy(
					(StadisticGoalsByPlayer) statisticsList.get(0));
		} else if (statisticType.equals("Arbitros")) {
			strategy = new ArbitroStrategy(
					(StadisticArbitro) statisticsList.get(0));
		} else if (statisticType.equals("Porteros")) {
			strategy = new PorterosStrategy(
					(StadisticPorteros) statisticsList.get(0));
		} else if (statisticType.equals("Penales")) {
			strategy = new PenalesStrategy(
					(StadisticPenales) statisticsList.get(0));
		} else if (statisticType.equals("tarjetas")) {
			strategy = new TarjetasStrategy(
					(TarjetasStatisticsHolder) statisticsList.get(0),
					getResources());
		}
		return strategy;
	}

	/**
	 * Method for updating a view according to a selected statistic.
	 * 
	 * @param statisticsList
	 *            - list of statistic data.
	 * @param statisticType
	 *            - type of statistic according to which it is necessary to
	 *            update view
	 * @param mainView
	 *            - main root view
	 */
	public void updateView(final List<?> statisticsList,
			final String statisticType, final View mainView) {
		// Null and empty results both end here with only the empty view shown.
		if (statisticsList == null || statisticsList.size() <= 0) {
			mainView.findViewById(R.id.statisticsEmptyView).setVisibility(
					View.VISIBLE);
			return;
		}
		if (statisticType.equalsIgnoreCase("calendar")) {
			// creating a pager adapter and setting it to view pager
			List<Calendar> calendarItems = convertToCalendar(statisticsList);
			// The round index is computed before the adapters exist so the matching tab can be
			// clicked once the listener is set.
			final int currentRoundIndex = getCurrentRoundIndex(calendarItems);
			final CalendarioPagerAdapter adapter = new CalendarioPagerAdapter(
					getActivity(), calendarItems, tournamentId);
			final ViewPager pager = (ViewPager) mainView
					.findViewById(R.id.vpStatistics);
			pager.setVisibility(View.VISIBLE);
			pager.setAdapter(adapter);
			// setting up day tabs
			mainView.findViewById(R.id.vStatisticsHeaderGap).setVisibility(
					View.VISIBLE);
			final HListView tabs = (HListView) mainView
					.findViewById(R.id.lvStatisticsHeader);
			tabs.setVisibility(View.VISIBLE);
			final CalendarTabAdapter tabsAdapter = new CalendarTabAdapter(
					getActivity(), adapter);
			tabs.setAdapter(tabsAdapter);
			tabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(
						AdapterView<?> parent,
						View view, final int position, long id) {
					// The tab adapter is told first so the highlighted tab changes at once; the
					// page switch and the scroll to a live game are posted to run after the
					// current event is handled.
					tabsAdapter.notifyDataSetChanged(position);
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							pager.setCurrentItem(position, false);
							adapter.scrollToLiveGame(position);
						}
					});
				}
			});
			// Selecting and clicking the tab in code runs the same listener as a user tap, which
			// moves the pager to the current round.
			tabs.setSelection(currentRoundIndex);
			tabs.performItemClick(tabs.getChildAt(currentRoundIndex),
					currentRoundIndex, currentRoundIndex);
			TextView title = (TextView) mainView
					.findViewById(R.id.tvStatisticTitle);
			title.setText(getResources().getString(R.string.statistics_calendario)
					.toUpperCase());
		} else {
			// Cleared before the delay so the field holds no list from an earlier build while the
			// progress bar shows.
			statisticList = null;
			final AStatisticStrategy strategy = getCorrectStategy(statisticType,
					statisticsList);
			final List<Section> sections = strategy.getSections();
			mainView.findViewById(R.id.pbStatistics).setVisibility(
					View.VISIBLE);
			// Building the table waits 500 ms while the progress bar shows; a fragment detached
			// by then builds nothing.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isAdded()) {
						return;
					}
					// More than one section selects the expandable list; a single section selects
					// the plain list.
					if (sections.size() > 1) {
						statisticList = (ListView) mainView
								.findViewById(R.id.lvStatisticExpandable);
						final StatisticsExpandableAdapter expandableAdapter = new StatisticsExpandableAdapter(
								getParentActivity(), sections,
								statisticList, strategy);
						statisticList.setVisibility(View.VISIBLE);
						statisticList.setAdapter(expandableAdapter);
						((ActionSlideExpandableListView) statisticList)
								.setCollapseExpandListener(expandableAdapter);
						ViewTreeObserver vto = statisticList
								.getViewTreeObserver();
						vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@SuppressLint("NewApi")
							@Override
							public void onGlobalLayout() {
								// The listener removes itself on its first call so the height is
								// computed only once; older API levels use the older method name.
								if (Build.VERSION.SDK_INT <= 16) {
									statisticList.getViewTreeObserver()
											.removeGlobalOnLayoutListener(this);
								} else {
									statisticList.getViewTreeObserver()
											.removeOnGlobalLayoutListener(this);
								}
								// Each item's minimum height is the list height minus one title
								// and one divider per section and the table title. For a 1000 px
								// list, three sections, 60 px titles, 2 px dividers and an 80 px
								// table title: 1000 − 180 − 6 − 80 = 734 px.
								int height = statisticList.getHeight()
										- (getResources()
												.getDimensionPixelSize(
														R.dimen.expandable_title_height)
												* sections.size())
										- (getResources()
												.getDimensionPixelSize(
														R.dimen.mxm_scores_divider_height)
												* sections.size())
										- getResources()
												.getDimensionPixelSize(
														R.dimen.statictic_tabla_general_title_height);
								expandableAdapter.setMinItemHeight(height);
								expandableAdapter.notifyDataSetChanged();
								// Runs after the new minimum height has been applied, so the first
								// section opens at that height.
								expandableAdapter.expandFirstItem();
							}
						});
					} else {
						// Shows rows 0 up to strategy.getListSize() of the single table.
						StatisticsTableAdapter listAdapter = new StatisticsTableAdapter(
								getParentActivity(), strategy, 0,
								strategy.getListSize());
						ViewGroup headerContainer = (ViewGroup) mainView
								.findViewById(R.id.fllistHeaderContainer);
						// The strategy fills the inflated header for position 0 before it is added
						// to the fixed header container above the list.
						headerContainer.addView(strategy.setupHeaderView(
								LayoutInflater.from(getParentActivity())
										.inflate(
												strategy.getHeaderLayoutId(),
												headerContainer, false), 0));
						statisticList = (ListView) mainView
								.findViewById(R.id.lvStatistic);
						statisticList.setVisibility(View.VISIBLE);
						statisticList.setAdapter(listAdapter);
						
						List<Integer> legendItems = strategy.getLegendItems();
						LinearLayout legendsContainer = (LinearLayout) mainView
								.findViewById(R.id.llStatisticsLegend);
						StatisticsTableFragment.setupLegend(
								legendItems,
								legendsContainer,
								getParentActivity());
					}
					TextView title = (TextView) mainView
							.findViewById(R.id.tvStatisticTitle);
					title.setText(strategy.getTableName(getResources())
							.toUpperCase());
					// Hidden only after the table and title are in place, at the end of the
					// delayed build.
					mainView.findViewById(R.id.pbStatistics).setVisibility(
							View.GONE);
				}
			}, 500);
		}
	}

	/**
	 * Maps each statistic type to the Gson collection type of its entity, for use with
	 * TypeToken-based parsing; unknown types give null.
	 */
	private Type getStatisticType(String statisticType) {
		Type collectionType = null;
		if (statisticType.equals("calendar")) {
			collectionType = new TypeToken<ArrayList<Calendar>>() {
			}.getType();
		} else if (statisticType.equals("Tabla General")) {
			collectionType = new TypeToken<ArrayList<TablaGeneralStatistics>>() {
			}.getType();
		} else if (statisticType.equals("Tabla Descenso")) {
			collectionType = new TypeToken<ArrayList<EstadisticaDescenso>>() {
			}.getType();
		} else if (statisticType.equals("Goleo por equipo")) {
			collectionType = new TypeToken<ArrayList<StadisticGoalsByTeam>>() {
			}.getType();
		} else if (statisticType.equals("Goleo individual")) {
			collectionType = new TypeToken<ArrayList<StadisticGoalsByPlayer>>() {
			}.getType();
		} else if (statisticType.equals("Arbitros")) {
			collectionType = new TypeToken<ArrayList<StadisticArbitro>>() {
			}.getType();
		} else if (statisticType.equals("Porteros")) {
			collectionType = new TypeToken<ArrayList<StadisticPorteros>>() {
			}.getType();
		} else if (statisticType.equals("Penales")) {
			collectionType = new TypeToken<ArrayList<StadisticPenales>>() {
			}.getType();
		} else if (statisticType.equals("tarjetas")) {
			collectionType = new TypeToken<ArrayList<TarjetasStatisticsHolder>>() {
			}.getType();
		}
		return collectionType;
	}

	@Override
	public void onResume() {
		super.onResume();
		setBanner(Deportes.statistics_banner);
		((HomeScreenActivity) getParentActivity()).enableSideMenu(false);
	}

	/**
	 * Copies the list element by element with a cast, so every element must be a Calendar or a
	 * ClassCastException is thrown.
	 */
	private List<Calendar> convertToCalendar(List<?> list) {
		List<Calendar> result = new ArrayList<>();
		int length = list.size();
		for (int i = 0; i < length; i++) {
			result.add((Calendar) list.get(i));
		}
		return result;
	}
}
